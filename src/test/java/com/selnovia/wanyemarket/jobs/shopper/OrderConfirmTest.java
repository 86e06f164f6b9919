package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.ui.me.order.SelLinkMan;
import com.selnovia.wanyemarket.ui.redpacket.AutoIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B9: the buyer confirms an order of the cart's goods: the address of the county, remarks, then on to paying. */
public class OrderConfirmTest extends ServerTest {

    @Test
    public void twoGoodsAreOrderedToTheCountysAddress() throws Exception {
        CartTest.buyerWithTwoGoods();
        OrderConfirm screen = open(CartTest.serverCart());
        waitUntil(() -> "李买家".equals(text(screen, R.id.textView_1)));
        assertTrue(text(screen, R.id.textView_3).contains("余杭区文一西路99号"));
        assertTrue(text(screen, R.id.textView2_0), text(screen, R.id.textView2_0).contains("68.60"));
        Order order = submit(screen);
        assertEquals("68.60", order.getTotal_price());
        assertEquals("烟台红富士苹果", order.getGood().getName());
        assertTrue(CartTest.serverCart().isEmpty());
    }

    @Test
    public void withNoAddressInTheCountyTheBuyerMustPickOne() throws Exception {
        CartTest.buyerWithTwoGoods();
        County county = new County();
        county.setId("330106");
        county.setName("西湖区");
        CountyDataStore.putCounty("", county);
        OrderConfirm screen = open(CartTest.serverCart());
        idleFor(300);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_6).getVisibility());
        screen.findViewById(R.id.button1).performClick();
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.selloc_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        SelLinkMan picker = Robolectric.buildActivity(SelLinkMan.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.listView1);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("李四", text(screen, R.id.textView_1));
        assertEquals("68.60", submit(screen).getTotal_price());
    }

    @Test
    public void notEnoughPointsOffersTheExchange() throws Exception {
        CartTest.buyerWithTwoGoods();
        CartTest.put("3", "301", 1);
        OrderConfirm screen = open(CartTest.serverCart());
        waitUntil(() -> "李买家".equals(text(screen, R.id.textView_1)));
        screen.findViewById(R.id.button1).performClick();
        tap("去兑换");
        assertEquals(AutoIn.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, CartTest.serverCart().size());
    }

    static OrderConfirm open(List<Good> goods) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        Intent intent = new Intent().putExtra(Good.class.getSimpleName(), new ArrayList<>(goods));
        return Robolectric.buildActivity(OrderConfirm.class, intent).setup().get();
    }

    /** Taps submit and returns the order handed on to the pay screen. */
    static Order submit(Activity screen) {
        screen.findViewById(R.id.button1).performClick();
        waitUntil(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPay.class.getName(), next.getComponent().getClassName());
        return (Order) next.getSerializableExtra(Order.class.getSimpleName());
    }

    /** Waits for a dialog showing a button with the given text, and taps it. */
    static void tap(String label) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), label);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        View v = screen.findViewById(id);
        if (v == null && screen.findViewById(R.id.listView1) != null) {
            v = CartTest.row(screen.findViewById(R.id.listView1), 0).findViewById(id);
        }
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
