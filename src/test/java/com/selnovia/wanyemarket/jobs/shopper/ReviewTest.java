package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.me.order.OrderEvaluate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B11: the buyer reviews a received good of an order, with two photos picked from the album. */
public class ReviewTest extends ServerTest {

    @Test
    public void reviewWithTwoPhotosIsSavedOnTheGood() throws Exception {
        logIn("13800000002", "abc123");
        OrderEvaluate screen = open("1");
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
        assertEquals(5, shadowOf(screen).getResultCode());
        String page = get("client/page/yh_user_goods_commentlist.html?goods_id=1");
        assertTrue(page, page.contains(" ★★★ 很甜很新鲜"));
        assertEquals(2, page.split("img/u").length - 1);
    }

    @Test
    public void goodOfAnOrderNotYetReceivedIsRefused() {
        logIn("13800000002", "abc123");
        OrderEvaluate screen = open("2");
        screen.findViewById(R.id.right).performClick();
        waitUntil(() -> "该商品不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
    }

    /** Opened with the good of an order, as the order screen hands it on. */
    static OrderEvaluate open(String orderId) {
        Good good = new Good();
        good.setId(orderId.equals("1") ? "1" : "2");
        good.setName("烟台红富士苹果");
        try {
            java.lang.reflect.Field f = Good.class.getDeclaredField("order_id");
            f.setAccessible(true);
            f.set(good, orderId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent().putExtra(Good.class.getSimpleName(), good);
        return Robolectric.buildActivity(OrderEvaluate.class, intent).setup().get();
    }

    /** Taps the add cell, picks "album" and returns a new photo from the gallery; waits for the upload. */
    static void addPhoto(Activity screen, GridView grid, int count) throws Exception {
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
            Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> grid.getAdapter().getCount() == count + 1);
    }

    String get(String path) throws Exception {
        try (InputStream in = new URL(server.getUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
