/*
 * Checks the owner's order manager against orders that a buyer login places through
 * OrderGenRequest. The owner's hive tab then opens OrderManager, whose pager tabs split the orders
 * by state. Helpers tap a tab and read the pager's current page, read each list's private orders
 * field, and open one order's detail screen. The tests ship an order, re-price, re-address and
 * cancel an unpaid one, and page through six. Going by the labels asserted here, tab index 0 lists
 * all orders, 1 those to ship, 2 those to pay, 3 those to receive and 5 the closed ones.
 */
package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.request.order.OrderGenRequest;
import com.selnovia.wanyemarket.ui.hive.adapter.OrderAdapter;
import com.selnovia.wanyemarket.ui.hive.order.OrderDetail;
import com.selnovia.wanyemarket.ui.hive.order.OrderManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import v3.widget.listview.RefreshListView;

/** H10: the owner lists the shop's orders by state, ships one, and re-prices, re-addresses and cancels another. */
public class OrdersTest extends HiveTest {

    /** The buyer places unpaid orders (apples, detergent, apples, ...) in the owner's county; the owner opens the orders. */
    OrderManager unpaidOrders(int count) throws Exception {
        // The orders are placed under the buyer login before the owner's tab is opened under the
        // other account.
        logIn("13800000002", "abc123");
        for (int k = 0; k < count; k++) {
            Good good = new Good();
            // Even k orders two of good 1 and odd k one of good 2, so two calls give one of each
            // and six calls give three of each.
            good.setId(k % 2 == 0 ? "1" : "2");
            good.setBuy_sum(k % 2 == 0 ? 2 : 1);
            ArrayList<Good> goods = new ArrayList<>(List.of(good));
            Address a = new Address();
            a.setName("李买家");
            a.setTel("13800000002");
            a.setAddress("文三路1号");
            new OrderGenRequest("330106", null, goods, a, "", "").execute();
        }
        View hive = hiveTab("13800000001", "123456");
        // The badge on imageButton6 reaching 1 shows the orders have arrived on the owner's side,
        // and tapping the button opens the manager.
        waitUntil(() -> badge(hive.findViewById(R.id.imageButton6)) == 1);
        return tapOpens(hive.findViewById(R.id.imageButton6), OrderManager.class);
    }

    /** Taps a tab of the order pager; returns the list it shows. */
    static Fragment tab(OrderManager manager, int index) {
        tabView(manager, index).performClick();
        // The short idle lets the pager switch before its private currentPage is read; read too
        // soon, it could still be the previous tab's list.
        idleFor(10);
        return (Fragment) field(manager.findViewById(R.id.pager), "currentPage");
    }

    static TextView tabView(OrderManager manager, int index) {
        // The tab strip's first child holds one TextView per tab, in the same index order tab
        // uses.
        return (TextView) ((ViewGroup) ((ViewGroup) manager.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index);
    }

    @SuppressWarnings("unchecked")
    static List<Order> orders(Fragment list) {
        return (List<Order>) field(list, "orders");
    }

    /** Taps the n-th order of a list; returns its detail screen once the detail has arrived. */
    static OrderDetail open(Fragment list, int n) {
        ListView view = list.getView().findViewById(R.id.pull);
        // n + 1 is the list position of the n-th order. The detail counts as arrived once
        // textView4, which later shows the amount, is non-empty.
        OrderDetail detail = tapOpens(view, OrderDetail.class, () -> view.performItemClick(null, n + 1, 0));
        waitUntil(() -> !text(detail.getWindow().getDecorView(), R.id.textView4).isEmpty());
        return detail;
    }

    @Test
    public void shipTheOrderWaitingToBeSent() throws Exception {
        OrderManager manager = unpaidOrders(2);
        // the screen opens on 全部, which lists every order (two of them from before)
        Fragment all = (Fragment) field(manager.findViewById(R.id.pager), "currentPage");
        // Four orders are listed: the two just placed and two that were already there.
        waitUntil(() -> orders(all).size() == 4);
        Fragment toShip = tab(manager, 1);
        // Labels carry their count in brackets, so 待付款(2) counts the two new unpaid orders.
        waitUntil(() -> orders(toShip).size() == 1 && text(tabView(manager, 2)).equals("待付款(2)"));
        assertEquals("待发货(1)", text(tabView(manager, 1)));
        OrderDetail detail = open(toShip, 0);
        View v = detail.getWindow().getDecorView();
        assertEquals("待发货", text(v, R.id.textView2));
        android.widget.Spinner express = v.findViewById(R.id.spinner1);
        // The test waits for the courier spinner to have more than one entry before shipping.
        waitUntil(() -> express.getAdapter() != null && express.getAdapter().getCount() > 1);
        detail.findViewById(R.id.button3).performClick();
        // The first press has no tracking number and gets the hint. The second press, after a
        // number is typed, ships the order and moves it to 待收货.
        waitToast("请输入快递单号");
        type(v, R.id.editText5, "SF1234567890");
        detail.findViewById(R.id.button3).performClick();
        waitToast("操作成功");
        waitUntil(() -> text(v, R.id.textView2).equals("待收货"));
        assertEquals(View.GONE, v.findViewById(R.id.layout_ship).getVisibility());
        // The manager is resumed so its lists and labels pick up the shipped order.
        resume(manager);
        Fragment shipped = tab(manager, 3);
        // With no order left to ship, the 待发货 label drops its bracketed count, and the shipped
        // order now sits in the 待收货 tab.
        waitUntil(() -> orders(shipped).size() == 1 && text(tabView(manager, 1)).equals("待发货"));
        assertEquals("待收货(1)", text(tabView(manager, 3)));
        // chosen again, 全部 lists the orders as they are now
        Fragment allAgain = tab(manager, 0);
        waitUntil(() -> orders(allAgain).stream().anyMatch(o -> o.getStatus() == 3));
    }

    @Test
    public void repriceReaddressAndCancelAnUnpaidOrder() throws Exception {
        OrderManager manager = unpaidOrders(2);
        Fragment toPay = tab(manager, 2);
        waitUntil(() -> orders(toPay).size() == 2);
        OrderDetail detail = open(toPay, 0);
        View v = detail.getWindow().getDecorView();
        detail.findViewById(R.id.button1).performClick();
        waitToast("请输入新的价格");
        // The price check refuses an empty field and 0 with their hints, then accepts 30 and shows
        // it to two decimals as ￥30.00.
        type(v, R.id.editText1, "0");
        detail.findViewById(R.id.button1).performClick();
        waitToast("价格必须大于0");
        type(v, R.id.editText1, "30");
        detail.findViewById(R.id.button1).performClick();
        waitUntil(() -> text(v, R.id.textView4).equals("订单金额：￥30.00"));

        // An empty consignee gets the combined hint. Once a name and a street are filled, the
        // address text shows both.
        type(v, R.id.editText2, "");
        detail.findViewById(R.id.button2).performClick();
        waitToast("请填写收货人、电话和地址");
        type(v, R.id.editText2, "王五");
        type(v, R.id.editText4, "文二路8号");
        detail.findViewById(R.id.button2).performClick();
        waitUntil(() -> text(v, R.id.textView5).contains("王五") && text(v, R.id.textView5).contains("文二路8号"));

        detail.findViewById(R.id.button4).performClick();
        // confirm accepts the dialog and returns its message. The order then reads 已关闭 and its
        // price section is hidden.
        assertEquals("确定取消该订单？", confirm());
        waitUntil(() -> text(v, R.id.textView2).equals("已关闭"));
        assertEquals(View.GONE, v.findViewById(R.id.layout_price).getVisibility());
        // Tab 5 lists the closed order, and tab 2 keeps the other unpaid one, so its label drops
        // to one.
        Fragment closed = tab(manager, 5);
        waitUntil(() -> orders(closed).size() == 1);
        Fragment stillToPay = tab(manager, 2);
        waitUntil(() -> orders(stillToPay).size() == 1 && text(tabView(manager, 2)).equals("待付款(1)"));
    }

    /** Six orders come as a page of five, then the sixth with the all-loaded footer; rows show state and day. */
    @Test
    public void ordersComeInPagesOfFive() throws Exception {
        OrderManager manager = unpaidOrders(6);
        Fragment toPay = tab(manager, 2);
        // Six unpaid orders fill a first page of five, and the footer read from RefreshListView's
        // private field invites loading more.
        waitUntil(() -> orders(toPay).size() == 5);
        TextView footer = (TextView) field(toPay.getView().findViewById(R.id.pull), RefreshListView.class, "footerText");
        assertEquals("加载更多", text(footer));
        // Tapping the footer loads the sixth order, after which the footer reports everything as
        // loaded.
        footer.performClick();
        waitUntil(() -> orders(toPay).size() == 6);
        assertEquals("订单已全部加载", text(footer));
        OrderAdapter rows = (OrderAdapter) field(toPay, "adapter");
        // Row 5 is the sixth order, bound without a convert view. It shows 待付款 and today's date in
        // yyyy-MM-dd, since the order was placed during this test.
        View row = rows.getView(5, null, null);
        assertEquals("待付款", text(row, R.id.textView4));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.textView3));
    }

    static String text(TextView v) {
        return v.getText().toString();
    }
}
