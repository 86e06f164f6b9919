package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.goodparser.AccountParser;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.net.request.account.AccountInfoRequest;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirmSuc;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B10: the buyer pays a confirmed order with change (pay password) or with Alipay plus change. */
public class PayTest extends ServerTest {
    static final int[] KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
            R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex,
            R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void changePaysTheOrderOnceThePayPasswordIsRight() throws Exception {
        OrderPay screen = openPay(false);
        screen.findViewById(R.id.button_1).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        idleFor(200);
        type("111111");
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("80.00", balance());
        type("1231");
        findKey(R.id.pay_keyboard_del).performClick();
        type("456");
        Order order = paid(screen);
        assertEquals("零钱", order.getPs_type());
        assertEquals("11.40", balance());

        OrderConfirmSuc done = Robolectric.buildActivity(OrderConfirmSuc.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("订单号：" + order.getOrder_id(), OrderConfirmTest.text(done, R.id.textView1));
        done.findViewById(R.id.button1).performClick();
        assertEquals(Main.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayAnswersUnpaidUntilPaidThenChangeCoversTheRest() throws Exception {
        OrderPay screen = openPay(true);
        assertEquals("还需支付：￥43.60", OrderConfirmTest.text(screen, R.id.textView0));
        screen.findViewById(R.id.button_1).performClick();
        assertEquals("余额不足，请选择其他支付方式", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.layout_1).performClick();
        screen.findViewById(R.id.button_1).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("80.00", balance());

        PayTask.setPaidForTest(true);
        screen.findViewById(R.id.button_1).performClick();
        assertEquals("支付宝+零钱", paid(screen).getPs_type());
        assertEquals("0.00", balance());
    }

    /** A confirmed order of the cart's two goods (68.60), or with a 5kg apple more (123.60), on the pay screen. */
    static OrderPay openPay(boolean more) throws Exception {
        CartTest.buyerWithTwoGoods();
        if (more) {
            CartTest.put("1", "102", 1);
        }
        Order order = OrderConfirmTest.submit(waitForAddress(OrderConfirmTest.open(CartTest.serverCart())));
        Intent intent = new Intent().putExtra(Order.class.getSimpleName(), order);
        OrderPay screen = Robolectric.buildActivity(OrderPay.class, intent).setup().get();
        waitUntil(() -> "80.00".equals(OrderConfirmTest.text(screen, R.id.textView4)));
        return screen;
    }

    static <T extends android.app.Activity> T waitForAddress(T screen) {
        waitUntil(() -> "李买家".equals(OrderConfirmTest.text(screen, R.id.textView_1)));
        return screen;
    }

    /** Waits for the success page the pay screen hands the order to, after the pay notice and its 2 s pause. */
    static Order paid(OrderPay screen) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.isFinishing();
        });
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(OrderConfirmSuc.class.getName(), next.getComponent().getClassName());
        return (Order) next.getSerializableExtra(Order.class.getName());
    }

    static void type(String digits) {
        for (char c : digits.toCharArray()) {
            findKey(KEYS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static View findKey(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static String balance() throws Exception {
        AccountParser parser = new AccountParser();
        parser.parse(new AccountInfoRequest().execute());
        return parser.getAccountInfo().getAccount().getLqye();
    }
}
