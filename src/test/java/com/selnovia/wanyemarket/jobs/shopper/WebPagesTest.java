/*
 * Drives the app's web detail screens (advert, order, complaint and withdrawal) against the test
 * server and reads back the HTML each one loads. open builds a screen from an intent. page checks
 * that the URL the screen's WebView last loaded carries the session, channel and county
 * parameters, then fetches that URL itself. confirm and handsOutside exercise the buttons and the
 * link handling. Each test starts with WalletTest.buyer because page insists on a non-empty sid
 * parameter, and later steps rely on server state that earlier confirms changed.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.bean.DepositDetail;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.protocol.request.wallet.WithdrawRequest;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.OrderDetail;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B14: web pages open with session, channel and county; their buttons and links do what they say. */
public class WebPagesTest extends ServerTest {

    @Test
    public void pagesShowUsersDataAndKeepCaughtLinks() throws Exception {
        WalletTest.buyer();
        Activity adv = open(AdvDetail.class, new Intent().putExtra("adv_id", "2"));
        // The screen shows a progress dialog while its page loads; onPageFinished below has to
        // dismiss it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page(adv).contains("活动：周末特惠"));
        WebView web = adv.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView does not report page loads by itself, so the client's callback is
        // called by hand.
        client.onPageFinished(web, "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A link on the app's own host is taken over (true) and loaded in the same WebView, unlike
        // the outside link that handsOutside checks.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/a.html"));
        assertEquals("http://localhost/a.html", shadowOf(web).getLastLoadedUrl());
        handsOutside(adv, web);

        // Only the id is set, so the order number and goods line must come from the server's page
        // for order 1; the extra key is the class's simple name.
        Order order = new Order();
        order.setId("1");
        String text = page(open(OrderDetail.class, new Intent().putExtra(Order.class.getSimpleName(), order)));
        // The whole page is the failure message, so a mismatch shows what was actually served.
        assertTrue(text, text.contains("订单号：201") && text.contains("烟台红富士苹果 ￥29.90 ×2"));
    }

    @Test
    public void complaintIsWithdrawnOnceThenDeleted() throws Exception {
        WalletTest.buyer();
        // Status 1 leaves the withdraw button (button2) on screen.
        Activity screen = complaint(1);
        handsOutside(screen, screen.findViewById(R.id.webview));
        // The first confirm withdraws the complaint on the server.
        confirm(screen, R.id.button2);
        // A fresh screen still built with status 1 offers the button again, so the second confirm
        // reaches the server, which answers with the toast checked next rather than withdrawing
        // twice.
        screen = complaint(1);
        confirm(screen, R.id.button2);
        assertEquals("投诉已处理", ShadowToast.getTextOfLatestToast());
        // With status 2 the screen hides button2 entirely.
        assertEquals(View.GONE, complaint(2).findViewById(R.id.button2).getVisibility());
        // button1 deletes the complaint; afterwards the same page URL serves the not-found text,
        // read through page.
        confirm(screen, R.id.button1);
        assertTrue(page(screen).contains("投诉不存在"));
    }

    @Test
    public void withdrawalIsCancelledThenDeleted() throws Exception {
        WalletTest.buyer();
        // A withdrawal record with status 2 offers no action button.
        assertEquals(View.GONE, deposit("1", "2").findViewById(R.id.right).getVisibility());
        ResultParser made = new ResultParser();
        // Creates a real withdrawal of 30 on the server so cancelling it has something to refund;
        // the parser supplies its id.
        made.parse(new WithdrawRequest("30").execute());
        Activity screen = deposit(made.getId(), "1");
        assertEquals("撤销申请", OrderConfirmTest.text(screen, R.id.right));
        confirm(screen, R.id.right);
        assertEquals("已取消申请", ShadowToast.getTextOfLatestToast());
        // Cancelling returns the 30 to the wallet; PayTest.balance reads the balance the buyer
        // then has.
        assertEquals("80.00", PayTest.balance());
        // Status 3 turns the same button into a delete action for the same record.
        screen = deposit(made.getId(), "3");
        assertEquals("删除申请", OrderConfirmTest.text(screen, R.id.right));
        confirm(screen, R.id.right);
        assertEquals("已关闭申请", ShadowToast.getTextOfLatestToast());
        assertTrue(page(screen).contains("记录不存在"));
    }

    /** As a type 4 push opens it. */
    static Activity complaint(int status) {
        // Only id and status are set; the status decides which buttons the screen shows (1 shows
        // button2, 2 hides it). The extra key is the full class name.
        Complain complain = new Complain();
        complain.setId("1");
        complain.setStatus(status);
        return open(ComplainDetail.class, new Intent().putExtra(Complain.class.getName(), complain));
    }

    /**
     * The bean and the screen share the simple name DepositDetail, so the screen is named in full
     * below; the extra key is the bean's full class name and the url extra is supplied empty.
     */
    static Activity deposit(String id, String status) {
        DepositDetail deposit = new DepositDetail();
        deposit.setId(id);
        deposit.setStatus(status);
        return open(com.selnovia.wanyemarket.ui.web.DepositDetail.class,
                new Intent().putExtra(DepositDetail.class.getName(), deposit).putExtra("url", ""));
    }

    /** A link off the app's host opens outside the app, never beside the page's bridge. */
    static void handsOutside(Activity screen, WebView web) {
        // Remembers what the WebView showed, so the check below proves the outside link was not
        // loaded into it.
        String shown = shadowOf(web).getLastLoadedUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/x"));
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // the next started screen.
        Intent outside = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://example.com/x", outside.getDataString());
    }

    static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setup runs create, start, resume and makes the screen visible, so it has already asked
        // for its page when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the button and confirms; waits for the screen to close or a toast. */
    static void confirm(Activity screen, int button) {
        // Clearing first stops a toast from an earlier step from ending the wait at once.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        OrderConfirmTest.tap("确定");
        // The wait ends on whichever comes first; callers tell which one by reading the toast.
        waitUntil(() -> screen.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    static String page(Activity screen) throws Exception {
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        // matches must cover the whole URL, so sid, c_s and county_id must be the last three
        // parameters in that order, with county_id exactly 330110. For example,
        // "...?id=2&sid=s1&c_s=3&county_id=330110" passes, but adding "&x=1" after it fails. The
        // URL itself is the failure message.
        assertTrue(url, url.matches(".*[?&]sid=[^&]+&c_s=\\d+&county_id=330110"));
        // Fetches the page over HTTP from the host the URL names and decodes it as UTF-8;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
