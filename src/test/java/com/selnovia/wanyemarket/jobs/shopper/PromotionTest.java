/*
 * Opens a promotion from a home-tab grid and checks its goods list, its countdown and its end,
 * plus the chosen-goods page. openPromotion() picks the county, opens home and taps the grid's
 * only item. It builds ActivityGoods from the started intent and returns once the loading layout
 * is gone. The countdown test advances the main looper by hours to reach the end. The chosen-goods
 * test pages past the last item and adds a good to the cart.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.ActivityGoods;
import com.selnovia.wanyemarket.ui.home.ChosenGoods;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B7: a promotion from the home tab lists its goods under a countdown and closes when it ends; chosen goods page. */
public class PromotionTest extends ServerTest {

    /**
     * grid selects the promotion: the tests below use gridView0 for a running one and gridView1
     * for an ended one.
     */
    static ActivityGoods openPromotion(int grid) {
        HomeTest.pickCounty("330110", "余杭区");
        Main main = HomeTest.openHome();
        GridView gifts = main.findViewById(grid);
        waitUntil(() -> gifts.getAdapter().getCount() == 1);
        gifts.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityGoods screen = Robolectric.buildActivity(ActivityGoods.class, open).setup().get();
        waitUntil(() -> screen.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void promotionListsGoodsCountsDownAndClosesAtTheEnd() {
        ActivityGoods screen = openPromotion(R.id.gridView0);
        ListView list = screen.findViewById(R.id.gridView1);
        assertEquals(2, CategorySearchTest.rows(list));
        assertEquals("周末特惠", GoodsDetailTest.text(list, R.id.textView1));
        // Runs pending countdown ticks so the day and time fields are filled.
        idleFor(0);
        // 48 hours less the moments gone: 1 day 23 hours 59 minutes
        assertEquals("01", GoodsDetailTest.text(list, R.id.tv_day));
        assertEquals("23:59", GoodsDetailTest.text(list, R.id.tv_hour) + ":" + GoodsDetailTest.text(list, R.id.tv_min));
        // Position 2 is the second good. The started intent carries it under the Good class's full
        // name, flagged as a promotion good.
        list.performItemClick(null, 2, 0);
        Good second = (Good) shadowOf(screen).getNextStartedActivity().getSerializableExtra(Good.class.getName());
        assertEquals("洗衣液 2L", second.getName());
        assertTrue(second.isActivity());
        // After 47 more hours less than a day remains, so the day field reads 00. One more hour
        // reaches the 48-hour end, which shows the ended dialog and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(47));
        assertEquals("00", GoodsDetailTest.text(list, R.id.tv_day));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals("活动已结束", GoodsDetailTest.dialogText(ShadowDialog.getLatestDialog(), "确定"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void endedPromotionShowsNoCountdownAndNoGoods() {
        ActivityGoods screen = openPromotion(R.id.gridView1);
        assertEquals(View.GONE, screen.findViewById(R.id.count).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void chosenGoodsPageToTheEndAndAddToCart() throws Exception {
        HomeTest.pickCounty("330110", "余杭区");
        logIn("13800000002", "abc123");
        ChosenGoods screen = Robolectric.buildActivity(ChosenGoods.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> CategorySearchTest.rows(list) == 3);
        // Asking for more after the three goods brings the no-more toast and adds no rows.
        screen.loadMore();
        waitUntil(() -> screen.getString(R.string.HINT_HAS_NO_MORE_GOODS).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, CategorySearchTest.rows(list));
        // Builds the row view at adapter position 3 directly and taps its add button; the server
        // cart then holds that good first.
        list.getAdapter().getView(3, null, list).findViewById(R.id.button1).performClick();
        waitUntil(() -> screen.getString(R.string.HINT_ADD_TROLLEY).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("洗衣液 2L", CartTest.serverCart().get(0).getName());
    }
}
