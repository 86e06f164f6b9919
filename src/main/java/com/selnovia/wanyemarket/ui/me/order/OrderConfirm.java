/*
 * Checkout screen for the goods passed in the launching intent: it lists them under a header that
 * shows the delivery address, totals their prices and submits the order. setupLayout loads the
 * goods and an optional libao_id. It computes the totals and requests the address list. onResponse
 * then picks a default address, and tapping the header opens SelLinkMan so the user can choose
 * another. button1 validates the order and sends OrderGenRequest. Its reply either opens a dialog
 * that leads to AutoIn or opens OrderPay and closes this screen. The fields goods, address and
 * addressIndex are shared across these steps.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.request.order.OrderGenRequest;
import com.selnovia.wanyemarket.net.request.account.AddressListRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.protocol.account.AddressListResponse;
import com.selnovia.wanyemarket.net.protocol.order.OrderSubmitResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.OrderGoodsAdapter;
import com.selnovia.wanyemarket.ui.redpacket.AutoIn;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;

/**
 * 订单确认
 */
public class OrderConfirm extends Base implements View.OnClickListener {

    ListView listView;
    ArrayList<Good> goods = new ArrayList<Good>();
    OrderGoodsAdapter adapter;
    /**
     * 订单的总价
     */
    String totalPrice = "0.00";
    /**
     * 礼包ID
     */
    String libaoId = "";
    /**
     * 总数
     */
    int totalCount = 0;

    Address address = new Address();
    /**
     * Position of the chosen address in the fetched list, passed to SelLinkMan under the "INDEX"
     * extra.
     */
    int addressIndex;
    View headView;

    @SuppressLint("ResourceAsColor")
    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();

        setTitle(R.string.order_confirm);

        headView = getLayoutInflater().inflate(R.layout.view_order_confirm_head, null);
        headView.findViewById(R.id.selloc_layout).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView1);
        // The header is added before setAdapter because older Android ListView versions only
        // accept header views added before an adapter is set.
        listView.addHeaderView(headView);
        adapter = new OrderGoodsAdapter(this, goods);
        listView.setAdapter(adapter);

        goods.clear();
        if (getIntent().hasExtra("libao_id")) {
            libaoId = getIntent().getExtras().getString("libao_id");
        }

        // The list built above is replaced by the one stored in the extras under Good's simple
        // class name, so the adapter is pointed at the new list right after.
        goods = (ArrayList<Good>) getIntent().getExtras().get(Good.class.getSimpleName());
        adapter.setGoods(goods);

        listView.setFocusable(false);

        findViewById(R.id.button1).setOnClickListener(this);

        calculateTotals();

        startRequest(new AddressListRequest(), -1);
        // Until an address arrives, the address block stays hidden and the textView_6 placeholder
        // is shown.
        headView.findViewById(R.id.loc_layout).setVisibility(View.INVISIBLE);
        headView.findViewById(R.id.textView_6).setVisibility(View.VISIBLE);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onResponse(HttpRequest request, String json) throws Exception {
        super.onResponse(request, json);

        if (request instanceof AddressListRequest) {
            AddressListResponse resp = new AddressListResponse();
            resp.parse(json);
            // The first address whose county name equals the current county becomes the default,
            // and returning here skips the placeholder reset below; with addresses in counties A,
            // B, B and current county B, index 1 is chosen.
            for (int i = 0; i < resp.getList().size(); i++) {
                Address item = (Address) resp.getList().get(i);
                if (item.getCounty_name().equals(getCounty().getName())) {
                    addressIndex = i;
                    address = item;
                    showAddress(address);
                    return;
                }
            }
            // No address matched, so the placeholder stays and address keeps its earlier value.
            headView.findViewById(R.id.loc_layout).setVisibility(View.INVISIBLE);
            headView.findViewById(R.id.textView_6).setVisibility(View.VISIBLE);
        }

        if (request instanceof OrderGenRequest) {
            OrderSubmitResponse resp = new OrderSubmitResponse();
            resp.parse(json);
            // A 501 code shows the server message in a dialog whose confirming button opens
            // AutoIn, and no OrderPay screen is opened.
            if (resp.code == 501) {
                new ConfirmDialog(this, resp.message, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean yes, Bundle extra) {
                        if (yes) {
                            startActivity(new Intent(OrderConfirm.this,
                                    AutoIn.class));
                        }
                    }
                }, true).setButtonTexts("不用了", "去兑换").show();
            } else {
                Order order = resp.getOrder();
                // The returned order is given only the first good before going to OrderPay under
                // Order's simple class name; finish() then removes this screen.
                order.setGood(goods.get(0));
                startActivity(new Intent(this, OrderPay.class)
                        .putExtra(Order.class.getSimpleName(), order));
                finish();
            }


        }
    }

    public void showAddress(Address address) {
        // An address without a name leaves the header unchanged; the full address joins province,
        // city, county and street with no separator inside the rec_loc string.
        if (!TextUtils.isEmpty(address.getName())) {

            headView.findViewById(R.id.loc_layout).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.textView_6).setVisibility(View.GONE);
            ((TextView) headView.findViewById(R.id.textView_1)).setText(address.getName());
            ((TextView) headView.findViewById(R.id.textView_2)).setText(address.getTel());
            ((TextView) headView.findViewById(R.id.textView_3)).setText(getString(R.string.rec_loc,
                    address.getProvince_name() + address.getCity_name()
                            + address.getCounty_name() + address.getAddress()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button1:
                if (validateOrder()) {

                    // The remark from editText1 and libaoId, which is empty when the intent had no
                    // libao_id, are sent along with the county, user, goods and address.
                    sendRequest(new OrderGenRequest(getCountyId(), getUser(), goods, address, ((EditText) findViewById(R.id.editText1)).getText().toString(), libaoId));


                }
                break;

            case R.id.selloc_layout:
                // Opens the address picker with request code 20; onActivityResult takes its reply
                // by result code 20.
                startActivityForResult(new Intent(this, SelLinkMan.class)
                        .putExtra("INDEX", addressIndex), 20);
                break;

        }
    }

    @SuppressLint("SimpleDateFormat")
    public boolean validateOrder() {
        // An address whose id equals the empty string counts as not chosen.
        if (address.getId().equals("")) {
            showMessage(false, "请选择收货地址！");
            return false;
        }

        // goods is reloaded from the adapter before checking. Every good whose need_bz is "1" must
        // have a non-empty order remark; the first one without it shows its name and bz_tishi hint
        // and blocks the order.
        goods = adapter.getGoods();
        for (Good good : goods) {
            if (good.getNeed_bz().equals("1") && TextUtils.isEmpty(good.getOrderRemark())) {
                showMessage(false, good.getName() + "\n" + good.getBz_tishi());
                return false;

            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The address is replaced only when data is present and the result code is 20.
        if (data != null && resultCode == 20) {
            address = (Address) data.getExtras().get(
                    Address.class.getSimpleName());
            showAddress(address);
        }
    }

    @SuppressLint("StringFormatMatches")
    public void calculateTotals() {

        // Multiplies each unit price by its quantity and counts the units; goods priced "2.50"×2
        // and "1.00"×3 give a total of 8.00 and totalCount 5. Each good's pay_money is set to its
        // unit price, not its line total, and a non-numeric price makes Double.parseDouble throw
        // NumberFormatException.
        totalCount = 0;
        double total = 0;
        for (int i = 0; i < goods.size(); i++) {
            Good good = goods.get(i);
            int quantity = good.getBuy_sum();
            double price = Double.parseDouble(good.getPf_price());
            totalCount += good.getBuy_sum();
            total += (price * quantity);
            good.setPay_money(good.getPf_price());
        }

        totalPrice = UiConstants.priceFormat.format(total);

        // A total of zero or less is shown as 0; the formatted amount fills use_xj, which is
        // rendered as HTML through TagStyleHandler(0.7f).
        total = 0 >= total ? 0 : total;
        ((TextView) findViewById(R.id.textView2_0))
                .setText(Html.fromHtml(getString(R.string.use_xj,
                                UiConstants.priceFormat.format(total)), null,
                        new TagStyleHandler(0.7f)));
    }

}
