package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.redpacket.ExchangeRedPacket;
import com.selnovia.wanyemarket.ui.redpacket.RedPacketActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OfflineCharge;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** B12 wallet figures and record pages; B13 exchanging (withdrawing) change. */
public class WalletTest extends ServerTest {

    @Test
    public void walletShowsTheFiguresAndOpensTheRecordPages() throws Exception {
        buyer();
        withdraw("30");
        RedPacketActivity wallet = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        waitUntil(() -> OrderConfirmTest.text(wallet, R.id.textView1_1).length() > 0);
        assertEquals("零钱充值总额：100.00", OrderConfirmTest.text(wallet, R.id.textView1_0));
        assertEquals("零钱：50.00", OrderConfirmTest.text(wallet, R.id.textView1_1));
        assertEquals("累计零钱总额：100.00", OrderConfirmTest.text(wallet, R.id.textView1_2));
        assertEquals("收入转零钱总额：0.00", OrderConfirmTest.text(wallet, R.id.textView1_3));
        assertEquals("积分：50.00", OrderConfirmTest.text(wallet, R.id.textView2_1));

        String records = page(wallet, R.id.imagebutton1_2, IBrowser.class, "零钱记录");
        assertTrue(records, records.contains("提现申请 -30.00"));
        assertTrue(page(wallet, R.id.imagebutton2_2, IBrowser.class, "积分记录").contains("暂无记录"));
        assertTrue(page(wallet, R.id.imagebutton1_3, OfflineCharge.class, "线下充值").contains("当前零钱：￥50.00"));
    }

    @Test
    public void withdrawChecksTheAmountAndOneOpenApplication() throws Exception {
        buyer();
        ExchangeRedPacket screen = withdraw("");
        assertEquals("请输入兑换金额！", ShadowToast.getTextOfLatestToast());
        screen = withdraw("80.01");
        assertEquals("已超过可兑换总额！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        withdraw("30");
        assertEquals("申请已提交!", ShadowToast.getTextOfLatestToast());
        screen = withdraw("10");
        assertEquals("您存在未处理的提现申请！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("50.00", PayTest.balance());
    }

    /** The buyer logged in, in county 330110. */
    static void buyer() {
        logIn("13800000002", "abc123");
        inCounty();
    }

    static void inCounty() {
        County county = new County();
        county.setId("330110");
        county.setName("余杭区");
        CountyDataStore.putCounty("", county);
    }

    /** Opens the exchange screen, types the amount and taps the button; waits for its answer. */
    static ExchangeRedPacket withdraw(String amount) {
        ExchangeRedPacket screen = Robolectric.buildActivity(ExchangeRedPacket.class).setup().get();
        waitUntil(() -> OrderConfirmTest.text(screen, R.id.textView1).length() > 0);
        ((EditText) screen.findViewById(R.id.editText1)).setText(amount);
        CharSequence before = ShadowToast.getTextOfLatestToast();
        screen.findViewById(R.id.button1).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != before || screen.isFinishing());
        idleFor(50);
        return screen;
    }

    /** Taps a wallet button, opens the web screen it starts and returns the page that screen loads. */
    String page(Activity from, int button, Class<? extends Activity> screen, String title) throws Exception {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(screen, next).setup().get();
        assertEquals(title, OrderConfirmTest.text(web, R.id.textView));
        return get(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    static String get(String url) throws Exception {
        assertTrue(url, url.matches(".*[?&]sid=[^&]+&c_s=\\d+&county_id=330110"));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
