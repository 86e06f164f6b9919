/*
 * Reviews a received good from the web order page and checks what the server stores. orderPage()
 * opens OrderDetail for an order id. review() finds the page's evaluate link and calls the
 * JavaScript bridge with its two numbers to open OrderEvaluate. addPhoto() returns generated JPEG
 * files as album picks, and get() reads a server page over HTTP to check the saved review. The
 * page text captured first is used twice, so a second review is sent and the server refuses it.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.me.order.OrderEvaluate;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.ui.web.OrderDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B11: the buyer reviews a received good from the order's page, with two photos picked from the album. */
public class ReviewTest extends ServerTest {

    @Test
    public void reviewFromTheOrderPageWithTwoPhotosIsSavedOnTheGoodAndOnlyOnce() throws Exception {
        WalletTest.buyer();
        Activity order = orderPage("1");
        String shown = WebPagesTest.page(order);
        OrderEvaluate screen = review(order, shown);
        ((EditText) screen.findViewById(R.id.editText1)).setText("很甜很新鲜");
        screen.findViewById(R.id.radio1).performClick();
        GridView grid = screen.findViewById(R.id.gridView);
        addPhoto(screen, grid, 1);
        addPhoto(screen, grid, 2);
        addPhoto(screen, grid, 3);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        screen.findViewById(R.id.right).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("感谢您的评论", ShadowToast.getTextOfLatestToast());
        // The review screen finishes with result code 5 for the order page.
        assertEquals(5, shadowOf(screen).getResultCode());
        String page = get("client/page/yh_user_goods_commentlist.html?goods_id=1");
        assertTrue(page, page.contains(" ★★★ 很甜很新鲜"));
        // Splitting on the image path prefix gives one more piece than there are matches, so two
        // extra pieces means two photos were saved.
        assertEquals(2, page.split("img/u").length - 1);
        // the page shown, not yet reloaded, still offers the review: a second one is refused with the server's reason
        OrderEvaluate again = review(order, shown);
        again.findViewById(R.id.right).performClick();
        waitUntil(() -> "已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** The buyer's order page (web.OrderDetail), as a pushed order notice opens it. */
    static Activity orderPage(String orderId) {
        Order order = new Order();
        order.setId(orderId);
        return WebPagesTest.open(OrderDetail.class, new Intent().putExtra(Order.class.getSimpleName(), order));
    }

    /** Taps the review link of the page shown: its script calls the app's bridge; returns the review screen that opens. */
    static OrderEvaluate review(Activity orderPage, String shown) {
        // Captures the two quoted digit strings of the first ANY.evaluate('…','…') call in the
        // page's HTML.
        Matcher link = Pattern.compile("ANY\\.evaluate\\('(\\d+)','(\\d+)'\\)").matcher(shown);
        assertTrue(link.find());
        WebView web = orderPage.findViewById(R.id.webview);
        ((JsBridge) shadowOf(web).getJavascriptInterface("ANY")).evaluate(link.group(1), link.group(2));
        return Robolectric.buildActivity(OrderEvaluate.class, shadowOf(orderPage).getNextStartedActivity()).setup().get();
    }

    /** Taps the add cell, picks "album" and returns a new photo from the gallery; waits for the upload. */
    static void addPhoto(Activity screen, GridView grid, int count) throws Exception {
        // The grid has children only after measure and layout; its last child is the add cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        ViewGroup add = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
        add.getChildAt(0).performClick();
        idleFor(0);
        Dialog pick = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        File photo = new File(screen.getCacheDir(), "gallery" + count + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1600×900 JPEG is written to the cache dir and returned as the picked URI; the name
            // includes count so each photo is a new file.
            Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // count photos plus the add cell.
        waitUntil(() -> grid.getAdapter().getCount() == count + 1);
    }

    String get(String path) throws Exception {
        // server comes from ServerTest; path is appended to its URL and the body is read as UTF-8.
        try (InputStream in = new URL(server.getUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
