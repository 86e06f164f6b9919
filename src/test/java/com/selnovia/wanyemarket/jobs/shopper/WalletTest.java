/*
 * Checks the wallet screen's figures and record pages, and the withdraw (exchange) rules, against
 * the server. buyer() logs in and sets the county. withdraw() opens ExchangeRedPacket, waits for
 * it to load, enters an amount and returns the toast. page() taps a wallet button, builds the web
 * screen it starts and returns the page's text.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.redpacket.ExchangeRedPacket;
import com.selnovia.wanyemarket.ui.redpacket.RedPacketActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OfflineCharge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** B12 wallet figures and record pages; B13 exchanging (withdrawing) change. */
public class WalletTest extends ServerTest {

    @Test
    public void walletShowsFiguresAndOpensRecordPages() throws Exception {
        buyer();
        // Withdrawing 30.00 first drops change from 80.00 to 50.00 and adds the record line
        // checked below.
        withdraw("30");
        RedPacketActivity wallet = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        waitUntil(() -> OrderConfirmTest.text(wallet, R.id.textView1_1).length() > 0);
        assertEquals("零钱：50.00", OrderConfirmTest.text(wallet, R.id.textView1_1));
        assertEquals("积分：50.00", OrderConfirmTest.text(wallet, R.id.textView2_1));

        assertTrue(page(wallet, R.id.imagebutton1_2, IBrowser.class, "零钱记录").contains("提现申请 -30.00"));
        assertTrue(page(wallet, R.id.imagebutton1_3, OfflineCharge.class, "线下充值").contains("当前零钱：￥50.00"));
    }

    @Test
    public void withdrawChecksAmountAndOpenApplication() throws Exception {
        buyer();
        assertEquals("请输入兑换金额！", withdraw(""));
        // The order matters: 80.01 is one cent over the 80.00 balance, 30 is accepted, and 10 is
        // then refused because the 30 application is still pending.
        assertEquals("已超过可兑换总额！", withdraw("80.01"));
        assertEquals("申请已提交!", withdraw("30"));
        assertEquals("您存在未处理的提现申请！", withdraw("10"));
    }

    static void buyer() {
        logIn("13800000002", "abc123");
        inCounty("330110", "余杭区");
    }

    /**
     * Builds a County with the given id and name and stores it with CountyDataStore; tests call
     * this before building screens.
     */
    static void inCounty(String id, String name) {
        County county = new County();
        county.setId(id);
        county.setName(name);
        CountyDataStore.putCounty("", county);
    }

    /** Withdraws the amount on the exchange screen; returns the toast that answers. */
    static String withdraw(String amount) {
        Activity screen = Robolectric.buildActivity(ExchangeRedPacket.class).setup().get();
        // Waits until the screen has filled textView1 before typing the amount.
        waitUntil(() -> OrderConfirmTest.text(screen, R.id.textView1).length() > 0);
        ((EditText) screen.findViewById(R.id.editText1)).setText(amount);
        // Reset so the wait stops only on the toast from this tap.
        ShadowToast.reset();
        screen.findViewById(R.id.button1).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a wallet button and returns the page of the web screen it opens. */
    static String page(Activity from, int button, Class<? extends Activity> screen, String title) throws Exception {
        from.findViewById(button).performClick();
        // Peeked before next() pops it, so the same intent can build the web screen.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), OrderConfirmTest.next(from));
        Activity web = WebPagesTest.open(screen, next);
        assertEquals(title, OrderConfirmTest.text(web, R.id.textView));
        return WebPagesTest.page(web);
    }
}
