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
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.protocol.request.wallet.WithdrawRequest;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.DepositDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.ui.web.OrderDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B14: the web pages open with the session, channel and county, and do what their buttons and links say. */
public class WebPagesTest extends ServerTest {

    @Test
    public void pagesShowTheUsersDataAndKeepCaughtLinksInTheView() throws Exception {
        WalletTest.buyer();
        AdvDetail adv = Robolectric.buildActivity(AdvDetail.class, new Intent().putExtra("adv_id", "2")).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WebView web = adv.findViewById(R.id.webview);
        assertTrue(page(adv).contains("活动：周末特惠"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String link = server.getUrl() + "client/page/goods_detail.html?goodid=1";
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        Order order = new Order();
        order.setId("1");
        order.setStatus(4);
        Activity detail = Robolectric.buildActivity(OrderDetail.class,
                new Intent().putExtra(Order.class.getSimpleName(), order)).setup().get();
        assertEquals("订单详情", OrderConfirmTest.text(detail, R.id.textView));
        String text = page(detail);
        assertTrue(text, text.contains("订单号：201") && text.contains("烟台红富士苹果 ￥29.90 ×2"));

        Activity service = Robolectric.buildActivity(IBrowser1.class, new Intent().putExtra("TITLE", "客服")
                .putExtra("URL", "yh_user_service_1_0.html?id=1&")).setup().get();
        assertTrue(page(service).contains("客服电话"));
    }

    @Test
    public void complaintIsWithdrawnOnceThenDeleted() throws Exception {
        WalletTest.buyer();
        ComplainDetail screen = complaint(1);
        assertTrue(page(screen).contains("状态：处理中"));
        screen.findViewById(R.id.button2).performClick();
        OrderConfirmTest.tap("确定");
        waitUntil(screen::isFinishing);

        screen = complaint(1);
        screen.findViewById(R.id.button2).performClick();
        OrderConfirmTest.tap("确定");
        waitUntil(() -> "投诉已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, complaint(2).findViewById(R.id.button2).getVisibility());

        screen.findViewById(R.id.button1).performClick();
        OrderConfirmTest.tap("确定");
        waitUntil(screen::isFinishing);
        assertTrue(page(screen).contains("投诉不存在"));
    }

    @Test
    public void withdrawalIsCancelledThenDeleted() throws Exception {
        WalletTest.buyer();
        assertEquals(View.GONE, deposit("1", "2").findViewById(R.id.right).getVisibility());
        ResultParser made = new ResultParser();
        made.parse(new WithdrawRequest("30").execute());
        DepositDetail screen = deposit(made.getId(), "1");
        assertTrue(page(screen).contains("状态：处理中"));
        assertEquals("撤销申请", OrderConfirmTest.text(screen, R.id.right));
        screen.findViewById(R.id.right).performClick();
        OrderConfirmTest.tap("确定");
        waitUntil(screen::isFinishing);
        assertEquals("已取消申请", ShadowToast.getTextOfLatestToast());
        assertEquals("80.00", PayTest.balance());

        screen = deposit(made.getId(), "3");
        assertEquals("删除申请", OrderConfirmTest.text(screen, R.id.right));
        screen.findViewById(R.id.right).performClick();
        OrderConfirmTest.tap("确定");
        waitUntil(screen::isFinishing);
        assertEquals("已关闭申请", ShadowToast.getTextOfLatestToast());
        assertTrue(page(screen).contains("记录不存在"));
    }

    /** The complaint screen as a type 4 push message opens it. */
    static ComplainDetail complaint(int status) {
        Complain complain = new Complain();
        complain.setId("1");
        complain.setStatus(status);
        return Robolectric.buildActivity(ComplainDetail.class,
                new Intent().putExtra(Complain.class.getName(), complain)).setup().get();
    }

    static DepositDetail deposit(String id, String status) {
        com.selnovia.wanyemarket.bean.DepositDetail deposit = new com.selnovia.wanyemarket.bean.DepositDetail();
        deposit.setId(id);
        deposit.setStatus(status);
        return Robolectric.buildActivity(DepositDetail.class, new Intent()
                .putExtra(com.selnovia.wanyemarket.bean.DepositDetail.class.getName(), deposit).putExtra("url", "")).setup().get();
    }

    /** The page the screen's web view loaded, fetched from the server. */
    static String page(Activity screen) throws Exception {
        return WalletTest.get(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
