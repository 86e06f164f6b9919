/*
 * Tests that the collect button on a good's detail and on its reviews page toggles the collect
 * flag the server keeps. Each state change is checked twice: by the resource id of the button's
 * drawable, and by reopening the good so its data comes fresh from the server. open is also used
 * by other shopper tests to reach a loaded detail screen from a goods_id link.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.GoodEvaluate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** B4: the collect button of a good's detail and of its reviews page toggles the collection kept by the server. */
public class CollectTest extends ServerTest {

    static int icon(android.app.Activity screen) {
        // Returns the resource id the button's drawable was created from: sc_bg for not collected
        // and ysc_bg for collected in these tests.
        return shadowOf(((ImageButton) screen.findViewById(R.id.button2)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the good by its link as the server sees it now, waiting for its data. */
    static GoodsDetail open(String id) {
        GoodsDetail screen = Robolectric.buildActivity(GoodsDetail.class,
                new Intent().putExtra("goods_id", id).putExtra("groupid", "")).setup().get();
        waitUntil(() -> screen.specDialog != null);
        return screen;
    }

    @Test
    public void collectThenUncollectFromDetailAndReviews() {
        HomeTest.pickCounty("330110", "余杭区");
        logIn("13800000002", "abc123");
        GoodsDetail detail = open("1");
        assertEquals(R.drawable.sc_bg, icon(detail));
        detail.findViewById(R.id.button2).performClick();
        waitUntil(() -> icon(detail) == R.drawable.ysc_bg);
        assertEquals(detail.getString(R.string.HINT_COLLECT_ED), ShadowToast.getTextOfLatestToast());
        // Reopening builds a new detail screen, so is_collect here is the server's value rather
        // than the one the first screen changed locally.
        Good collected = open("1").good;
        assertEquals(1, collected.getIs_collect());
        // the reviews page of the same good uncollects it
        GoodEvaluate reviews = Robolectric.buildActivity(GoodEvaluate.class,
                new Intent().putExtra(Good.class.getSimpleName(), collected)).setup().get();
        assertEquals(R.drawable.ysc_bg, icon(reviews));
        // The reviews WebView loads the comment list page for goods_id=1 with an sid parameter.
        assertTrue(shadowOf((WebView) reviews.findViewById(R.id.webview)).getLastLoadedUrl()
                .contains("client/page/yh_user_goods_commentlist_1_0.html?goods_id=1&sid="));
        reviews.findViewById(R.id.button2).performClick();
        waitUntil(() -> icon(reviews) == R.drawable.sc_bg);
        assertEquals(0, open("1").good.getIs_collect());
    }

    @Test
    public void groupBuyGoodCannotBeCollected() {
        HomeTest.pickCounty("330110", "余杭区");
        logIn("13800000002", "abc123");
        GoodsDetail detail = open("2");
        detail.findViewById(R.id.button2).performClick();
        // There is no state change to wait for when the collect is refused, so the test idles a
        // fixed time before reading the toast.
        idleFor(100);
        assertEquals(detail.getString(R.string.can_collect_tg_good), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.sc_bg, icon(detail));
        // The refused collect leaves both the icon and the server's flag at 0.
        assertEquals(0, open("2").good.getIs_collect());
    }
}
