/*
 * Pays a confirmed order on OrderPay, either from change behind the pay-password keyboard or with
 * Alipay covering what change cannot. openPay() fills the cart, confirms it through
 * OrderConfirmTest and returns the pay screen once the 80.00 balance shows. type() presses keys in
 * the latest dialog, and paid() waits for the screen to finish and returns the order sent to the
 * success page. balance() asks the server directly. PayTask's test switch is reset after every
 * test, so each Alipay attempt starts unpaid.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
    /**
     * Index i is the key for digit i, with index 0 being delete, so type() maps a character c to
     * KEYS[c - '0']. Only '0' to '6' are mapped; any other character throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] KEYS = {R.id.pay_keyboard_del, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
            R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex};

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void changePaysOnceThePayPasswordIsRight() throws Exception {
        OrderPay screen = openPay(false);
        screen.findViewById(R.id.button_1).performClick();
        waitUntil(() -> OrderConfirmTest.text(screen, R.id.textView3).startsWith("我的余额") && ShadowDialog.getLatestDialog().isShowing());
        // A wrong password is refused with a toast. The right one is then typed with a '0' that
        // deletes the digit before it, so eight presses enter six digits.
        type("111111");
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        type("12310456");
        assertEquals("零钱", paid(screen).getPs_type());
        // 80.00 less the 68.60 order leaves 11.40.
        assertEquals("11.40", balance());
        Activity done = WebPagesTest.open(OrderConfirmSuc.class, shadowOf(screen).getNextStartedActivity());
        done.findViewById(R.id.button1).performClick();
        assertEquals(Main.class.getName(), OrderConfirmTest.next(done));
    }

    @Test
    public void alipayUnpaidUntilPaidWithChangeForTheRest() throws Exception {
        OrderPay screen = openPay(true);
        // The order is 123.60 and change holds 80.00, so 43.60 remains.
        assertEquals("还需支付：￥43.60", OrderConfirmTest.text(screen, R.id.textView0));
        screen.findViewById(R.id.button_1).performClick();
        assertEquals("余额不足，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        // Paying from change alone was refused. After selecting layout_1, paying fails while
        // PayTask is not marked paid, and the balance stays at 80.00.
        screen.findViewById(R.id.layout_1).performClick();
        screen.findViewById(R.id.button_1).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("80.00", balance());
        PayTask.setPaidForTest(true);
        screen.findViewById(R.id.button_1).performClick();
        assertEquals("支付宝+零钱", paid(screen).getPs_type());
        // Alipay covers the 43.60 and the whole 80.00 of change is spent.
        assertEquals("0.00", balance());
    }

    /** The pay screen of the cart's two goods (68.60), or with a 5kg apple more (123.60). */
    static OrderPay openPay(boolean more) throws Exception {
        CartTest.buyerWithTwoGoods();
        if (more) {
            CartTest.put("1", "102", 1);
        }
        Intent intent = new Intent().putExtra(Order.class.getSimpleName(), OrderConfirmTest.confirm());
        OrderPay pay = Robolectric.buildActivity(OrderPay.class, intent).setup().get();
        waitUntil(() -> "80.00".equals(OrderConfirmTest.text(pay, R.id.textView4)));
        return pay;
    }

    /** The order handed to the success page (after a 2 s pause). */
    static Order paid(OrderPay screen) {
        waitUntil(() -> {
            // Each poll advances the main looper by half a second, so the 2 s pause passes within
            // a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.isFinishing();
        });
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(OrderConfirmSuc.class.getName(), next.getComponent().getClassName());
        // Here the extra key is the full class name, whereas submit() reads the order under the
        // simple name.
        return (Order) next.getSerializableExtra(Order.class.getName());
    }

    /** Types on the pay password keyboard ('0' deletes). */
    static void type(String keys) {
        for (char c : keys.toCharArray()) {
            ShadowDialog.getLatestDialog().findViewById(KEYS[c - '0']).performClick();
        }
        // Advances the looper 400 ms after the last key, so whatever the keyboard triggers runs
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static String balance() throws Exception {
        AccountParser parser = new AccountParser();
        // Reads change from a fresh account request instead of from any screen.
        parser.parse(new AccountInfoRequest().execute());
        return parser.getAccountInfo().getAccount().getLqye();
    }
}
