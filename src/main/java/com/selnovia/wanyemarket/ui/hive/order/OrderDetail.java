/*
 * Shows one shop order and lets the seller act on it according to its state. setupLayout shows the
 * code and status from the passed Order at once, then asks for the detail. The reply replaces
 * order, and showOrder(true) fills in the date, price and address and opens only the panels that
 * the state allows. Each action sends its request with a wait dialog, and every successful action
 * fetches the detail again, so the screen redraws from the server's state. The express list is
 * loaded once, the first time the order is waiting to ship.
 */
package com.selnovia.wanyemarket.ui.hive.order;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.Post;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.protocol.response.OrderProtocol;
import com.selnovia.wanyemarket.protocol.response.PostListProtocol;
import com.selnovia.wanyemarket.request.stats.ExpressListRequest;
import com.selnovia.wanyemarket.request.stats.ShopOrderCancelRequest;
import com.selnovia.wanyemarket.request.stats.ShopOrderChangeAddressRequest;
import com.selnovia.wanyemarket.request.stats.ShopOrderChangePriceRequest;
import com.selnovia.wanyemarket.request.stats.ShopOrderInfoRequest;
import com.selnovia.wanyemarket.request.stats.ShopOrderShipRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.ConfirmDialog2;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.Tools;

/**
 * 店铺订单详情：改价、改地址、发货、取消
 */
public class OrderDetail extends Base {
    /**
     * Order states, as indexes of R.array.orders.
     */
    static final int WAIT_PAY = 1, WAIT_SEND = 2;
    /**
     * Replaced by each detail reply; Click reads ids and the address from whichever order is
     * current.
     */
    Order order;
    /**
     * Express companies in the spinner's order, so a spinner position indexes this list directly.
     * The list stays empty until the express list reply arrives.
     */
    ArrayList<Post> posts = new ArrayList<>();
    TextView tvCode, tvStatus, tvDate, tvPrice, tvAddress;
    EditText etPrice, etName, etTel, etAddress, etPostCode;
    Spinner spPost;

    @Override
    public int getLayoutResId() {
        return R.layout.hive_order_detail;
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        showTitle(getString(R.string.hive_order_detail));
        order = (Order) getIntent().getSerializableExtra(Order.class.getName());
        tvCode = (TextView) findViewById(R.id.textView1);
        tvStatus = (TextView) findViewById(R.id.textView2);
        tvDate = (TextView) findViewById(R.id.textView3);
        tvPrice = (TextView) findViewById(R.id.textView4);
        tvAddress = (TextView) findViewById(R.id.textView5);
        etPrice = (EditText) findViewById(R.id.editText1);
        etName = (EditText) findViewById(R.id.editText2);
        etTel = (EditText) findViewById(R.id.editText3);
        etAddress = (EditText) findViewById(R.id.editText4);
        etPostCode = (EditText) findViewById(R.id.editText5);
        spPost = (Spinner) findViewById(R.id.spinner1);
        showOrder(false);
        sendRequest(new ShopOrderInfoRequest(order));
    }

    /**
     * @param detail true once the detail reply (with address and price) has been read
     */
    void showOrder(boolean detail) {
        int status = order.getStatus();
        tvCode.setText(Html.fromHtml(getString(R.string.order_code, order.getOrder_id())));
        // The status is used directly as an index into R.array.orders, so it must lie within that
        // array's length.
        tvStatus.setText(getResources().getStringArray(R.array.orders)[status]);
        if (!detail)
            return;
        // The server time is parsed as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm.
        tvDate.setText(getString(R.string.hive_order_date, Tools.convertDate(order.getTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm")));
        tvPrice.setText(getString(R.string.hive_order_price, order.getPrice()));
        // Reached only after the detail reply, whose order carries the address used here.
        Address a = order.getAddress();
        tvAddress.setText(getString(R.string.hive_order_address, a.getName(), a.getTel(),
                a.getProvince_name() + a.getCity_name() + a.getCounty_name() + a.getAddress()));
        etName.setText(a.getName());
        etTel.setText(a.getTel());
        etAddress.setText(a.getAddress());
        // For example, status 1 (WAIT_PAY) shows the price, address and cancel controls, and
        // status 2 (WAIT_SEND) shows the address, cancel and shipping controls; any other status
        // hides all four.
        findViewById(R.id.layout_price).setVisibility(status == WAIT_PAY ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_address).setVisibility(status == WAIT_PAY || status == WAIT_SEND ? View.VISIBLE : View.GONE);
        findViewById(R.id.button4).setVisibility(status == WAIT_PAY || status == WAIT_SEND ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_ship).setVisibility(status == WAIT_SEND ? View.VISIBLE : View.GONE);
        // The posts check keeps the express list from being requested again on each reload after
        // an action.
        if (status == WAIT_SEND && posts.isEmpty())
            sendRequest(new ExpressListRequest());
    }

    public void Click(View view) {
        switch (view.getId()) {
            case R.id.button1: {//改价
                String price = etPrice.getText().toString().trim();
                if (TextUtils.isEmpty(price))
                    showToast(getString(R.string.hive_input_price));
                else
                    sendRequestWithDialog(new ShopOrderChangePriceRequest(order.getId(), price), R.string.wait);
                break;
            }
            case R.id.button2: {//改地址
                // Name, phone and street are required. Province, city and county cannot be edited
                // here and are copied from the current address.
                if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(etTel.getText().toString().trim())
                        || TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                    showToast(getString(R.string.hive_input_address));
                    break;
                }
                // A new Address is built instead of editing the current one, so the shown order
                // keeps its old address until the reload after success.
                Address a = order.getAddress();
                Address address = new Address();
                address.setName(etName.getText().toString().trim());
                address.setTel(etTel.getText().toString().trim());
                address.setProvince_name(a.getProvince_name());
                address.setCity_name(a.getCity_name());
                address.setCounty_name(a.getCounty_name());
                address.setAddress(etAddress.getText().toString().trim());
                sendRequestWithDialog(new ShopOrderChangeAddressRequest(order.getId(), address), R.string.wait);
                break;
            }
            case R.id.button3: {//发货
                String code = etPostCode.getText().toString().trim();
                // The position is checked as well as the list, because getSelectedItemPosition()
                // is negative while nothing is selected.
                if (posts.isEmpty() || spPost.getSelectedItemPosition() < 0)
                    showToast(getString(R.string.hive_select_express));
                else if (TextUtils.isEmpty(code))
                    showToast(getString(R.string.hive_input_express_code));
                else {
                    // Writes the chosen express id and the tracking code into the current order's
                    // post, which is then handed to the ship request along with the order.
                    order.getPost().setId(posts.get(spPost.getSelectedItemPosition()).getId());
                    order.getPost().setCode(code);
                    sendRequestWithDialog(new ShopOrderShipRequest(order), R.string.wait);
                }
                break;
            }
            case R.id.button4://取消订单
                // Cancelling asks for confirmation first; only an OK answer sends the request.
                new ConfirmDialog2(this, getString(R.string.hive_cancel_order_confirm), new ConfirmDialog2.DialogCallback() {
                    @Override
                    public void onDialogResult(boolean ok, Bundle args) {
                        if (ok)
                            sendRequestWithDialog(new ShopOrderCancelRequest(order.getId()), R.string.wait);
                    }
                }, R.string.bt_sure).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(HttpRequest r, String result) throws Exception {
        super.onResponse(r, result);
        if (r instanceof ShopOrderInfoRequest) {
            OrderProtocol p = new OrderProtocol();
            p.parse(result);
            // When the reply holds no order, the old one is kept, but showOrder(true) still runs
            // on it.
            if (p.getOrder() != null) {
                // The detail reply carries no goods, so the good from the list row is kept.
                p.getOrder().setGood(order.getGood());
                order = p.getOrder();
            }
            showOrder(true);
        }
        if (r instanceof ExpressListRequest) {
            PostListProtocol p = new PostListProtocol();
            p.parse(result);
            // The list is replaced, and the names are added in the same order, so spinner
            // positions and posts indexes stay in step.
            posts = p.getPosts();
            ArrayList<String> names = new ArrayList<>();
            for (Post post : posts)
                names.add(post.getName());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spPost.setAdapter(adapter);
        }
        if (r instanceof ShopOrderChangePriceRequest || r instanceof ShopOrderChangeAddressRequest
                || r instanceof ShopOrderShipRequest || r instanceof ShopOrderCancelRequest) {
            // The toast and the reload run only when parsing returns without throwing. The reload
            // then redraws the panels for the order's new state.
            new ResultParser().parse(result);
            showToast(getString(R.string.hive_op_success));
            sendRequest(new ShopOrderInfoRequest(order));
        }
    }
}
