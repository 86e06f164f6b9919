/*
 * The cart keeps one goods list that it shares with the adapter. Changes flow through the handler:
 * the adapter is given this handler, and each message code updates the total, the check-all box or
 * a quantity, or shows a toast or the quantity dialog. A quantity change updates the total locally
 * at once and then sends CartUpdateRequest. A delete sends CartDeleteRequest and reloads the list
 * once done. Each reload resets the check-all box and the total.
 */
package com.selnovia.wanyemarket.ui.hivehome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.goodparser.CartListParser;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.request.order.CartDeleteRequest;
import com.selnovia.wanyemarket.request.order.CartListRequest;
import com.selnovia.wanyemarket.request.order.CartUpdateRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.TrolleyGoodAdapter;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;
import com.selnovia.wanyemarket.widget.QuantityDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * The cart: lists the goods, changes quantities, deletes and checks goods, shows the checked total
 * and hands the checked goods to OrderConfirm. Requests go out through the host activity, which
 * hands the replies back (Main through handleResponse, ShopCart through onRequestSuccess).
 */
public class ShopCartFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the back-button flag; missing arguments read as false.
     */
    static final String EXTRA_BACK = "BACK";

    /**
     * The same instance lasts for the cart's whole life: showGoods refills it in place, and the
     * adapter, the total and the checked list all read from it.
     */
    List<Good> goods = new ArrayList<>();
    TrolleyGoodAdapter adapter;
    ListView listView;
    CheckBox checkAll;
    TextView totalView;
    Button editButton;
    Button submitButton;

    /**
     * Bound to the thread that creates the fragment; returning true marks every message as
     * handled.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // Code 10 carries a total that was already summed as a Float. Code 11 sets the
                    // box without firing its click listener, so the goods' checks are not
                    // rewritten.
                    showTotal((Float) msg.obj);
                    break;
                case 11:
                    checkAll.setChecked((Boolean) msg.obj);
                    break;
                case 12:
                case 17:
                    // Codes 12 and 17 both lead to a quantity update for the given good.
                    updateQuantity((Good) msg.obj);
                    break;
                case 13:
                    // Code 13 carries a position. The dialog edits the adapter's good at that
                    // position, and its callback redraws the rows and runs updateQuantity whatever
                    // yesOrNo holds.
                    new QuantityDialog(getActivity(), (Good) adapter.getItem((Integer) msg.obj), new QuantityDialog.OnNumChangeListener() {
                        @Override
                        public void onNumConfirmed(boolean yesOrNo, Good good) {
                            adapter.notifyDataSetChanged();
                            updateQuantity(good);
                        }
                    }).show();
                    break;
                case 14:
                    Good stockGood = (Good) msg.obj;
                    ((Base) getActivity()).showToast(getString(R.string.HINT_KC_MORE, stockGood.getInventory_sum()));
                    break;
                case 15:
                    Good limitGood = (Good) msg.obj;
                    ((Base) getActivity()).showToast(getString(R.string.tx_limit_buy_detail4, limitGood.getName(), String.valueOf(limitGood.getS_lsum()), String.valueOf(limitGood.getS_lsum_buy()), String.valueOf(limitGood.getS_lsum() - limitGood.getS_lsum_buy())));
                    break;
            }
            return true;
        }
    });

    /**
     * Needed so the system can recreate the fragment; an instance made this way has no arguments
     * and shows no back button.
     */
    public ShopCartFragment() {
    }

    /**
     * @param showBack true when the cart is a screen of its own (ShopCart), which shows a back
     *                 button; false as a tab of Main
     */
    public ShopCartFragment(boolean showBack) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_BACK, showBack);
        setArguments(args);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopcart, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back view gets its listener even when it is hidden; a tap finishes the host
        // activity.
        boolean showBack = getArguments() != null && getArguments().getBoolean(EXTRA_BACK);
        view.findViewById(R.id.left).setVisibility(showBack ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.left).setOnClickListener(this);
        editButton = (Button) view.findViewById(R.id.right);
        editButton.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listView1);
        checkAll = (CheckBox) view.findViewById(R.id.checkBox_all);
        checkAll.setOnClickListener(this);
        totalView = (TextView) view.findViewById(R.id.textView_total);
        submitButton = (Button) view.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);

        adapter = new TrolleyGoodAdapter(getActivity(), goods, handler, false);
        listView.setAdapter(adapter);
        showTotal(0);
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When a transaction shows the fragment again, the cart reloads; hiding it does nothing.
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Reloads the cart; with nobody logged in the cart is shown empty.
     */
    public void refresh() {
        Base base = (Base) getActivity();
        if (base.isLoggedIn()) {
            // Sent through the host Base for the current county.
            base.sendRequest(new CartListRequest(base.getCountyId()), -1);
        } else {
            showGoods(new ArrayList<Good>());
        }
    }

    public void handleResponse(HttpRequest request, String data) throws Exception {
        if (request instanceof CartListRequest) {
            CartListParser parser = new CartListParser();
            parser.parse(data);
            showGoods(parser.getGoods());
        } else if (request instanceof CartUpdateRequest) {
            // Only checked here: the total was already updated before the request went out, and
            // nothing is reloaded.
            new ResultParser().parse(data);
        } else if (request instanceof CartDeleteRequest) {
            new ResultParser().parse(data);
            // After a delete the whole list reloads, which also resets the check-all box and the
            // total.
            refresh();
        }
    }

    public void handleError(HttpRequest request, Throwable e) {
        // Only a failed list load empties the cart; a failed update or delete leaves the list as
        // it is.
        if (request instanceof CartListRequest) {
            showGoods(new ArrayList<Good>());
        }
    }

    public void onRequestSuccess(HttpRequest request, String data) throws Exception {
        handleResponse(request, data);
    }

    public void onRequestError(HttpRequest request, Throwable e) {
        handleError(request, e);
    }

    void showGoods(List<Good> list) {
        // The list is refilled in place rather than reassigned, so the adapter's reference stays
        // valid.
        goods.clear();
        goods.addAll(list);
        adapter.setList(goods);
        checkAll.setChecked(false);
        showTotal(0);
        // Needs the fragment's view; an empty list shows the empty layout.
        getView().findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
    }

    void updateQuantity(Good good) {
        // The total changes before the server answers; the update's reply is only parsed.
        showTotal(checkedTotal());
        ((Base) getActivity()).sendRequest(new CartUpdateRequest(((Base) getActivity()).getCountyId(), good), -1);
    }

    void showTotal(float total) {
        totalView.setText(Html.fromHtml(getString(R.string.use_xj, UiConstants.priceFormat.format(total)), null, new TagStyleHandler()));
    }

    /**
     * Sum of buy_price × buy_sum over the checked goods, as the adapter reports it.
     */
    float checkedTotal() {
        float total = 0;
        for (Good good : goods) {
            if (good.isCheck()) {
                // For example, checked goods at "12.5" × 2 and "3" × 1 give 28.0. A price that is
                // not a number makes parseFloat throw.
                total += Float.parseFloat(good.getBuy_price()) * good.getBuy_sum();
            }
        }
        return total;
    }

    ArrayList<Good> checkedGoods() {
        ArrayList<Good> checked = new ArrayList<>();
        for (Good good : goods) {
            if (good.isCheck()) {
                checked.add(good);
            }
        }
        return checked;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                getActivity().finish();
                break;
            case R.id.right:
                // Edit mode changes what the submit button does: it deletes in edit mode and
                // settles otherwise.
                adapter.setEditMode(!adapter.getEditMode());
                editButton.setText(adapter.getEditMode() ? R.string.cart_done : R.string.cart_edit);
                submitButton.setText(adapter.getEditMode() ? R.string.cart_delete : R.string.cart_settle);
                break;
            case R.id.checkBox_all:
                for (Good good : goods) {
                    // By the time onClick runs the box has already toggled, so its new state is
                    // applied to every good.
                    good.setCheck(checkAll.isChecked());
                }
                adapter.notifyDataSetChanged();
                showTotal(checkedTotal());
                break;
            case R.id.button_submit:
                ArrayList<Good> checked = checkedGoods();
                if (checked.size() == 0) {
                    ((Base) getActivity()).showToast(getString(R.string.cart_choose_goods));
                } else if (adapter.getEditMode()) {
                    ((Base) getActivity()).sendRequest(new CartDeleteRequest(((Base) getActivity()).getCountyId(), checked), 0);
                } else {
                    // Settling passes the checked goods as a single ArrayList extra keyed by
                    // Good's simple class name.
                    startActivity(new Intent(getActivity(), OrderConfirm.class).putExtra(Good.class.getSimpleName(), checked));
                }
                break;
        }
    }
}
