/*
 * Lists a county's pick-up sites on SiteList with distances from a preset position and returns the
 * one tapped. The amap.location system property sets the position before the screen opens.
 * clearPosition() removes it and destroys the LocationHelper instance, so no position carries into
 * the next test. row() builds a list row and joins its name and distance fields with " | ".
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Site;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.shopcart.SiteList;
import com.selnovia.wanyemarket.utils.location.LocationHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** B8: the pick-up sites of the county, nearest first from the device's position; one is picked and returned. */
public class SiteListTest extends ServerTest {

    @After
    public void clearPosition() {
        System.clearProperty("amap.location");
        LocationHelper.getInstance(null).destroy();
    }

    /**
     * Builds the view for the position straight from the adapter, so rows can be read without
     * laying the list out.
     */
    static String row(ListView list, int position) {
        android.view.View view = list.getAdapter().getView(position, null, list);
        return GoodsDetailTest.text(view, R.id.textView2) + " | " + GoodsDetailTest.text(view, R.id.textView3);
    }

    @Test
    public void nearestSiteFirstAndPickedOneIsReturned() {
        System.setProperty("amap.location", "30.28,120.06");
        HomeTest.pickCounty("330110", "余杭区");
        SiteList screen = Robolectric.buildActivity(SiteList.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> CategorySearchTest.rows(list) == 2);
        // Positions 1 and 2 hold the two sites, nearer first: 1.0km before 4.0km. No dialog is
        // showing by then.
        assertEquals("五常自提点 五常大道8号 | 1.0km", row(list, 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("文一西路自提点 文一西路100号 | 4.0km", row(list, 2));
        // Tapping a site finishes the screen with that Site in the result intent under the class's
        // full name.
        list.performItemClick(null, 2, 0);
        assertTrue(screen.isFinishing());
        Site picked = (Site) shadowOf(screen).getResultIntent().getSerializableExtra(Site.class.getName());
        assertEquals("文一西路自提点", picked.getName());
    }

    @Test
    public void locationOffIsToldAndSitesShowWithoutDistance() {
        System.setProperty("amap.location", "30.28,120.06");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the screen says so in a dialog and shows the distance as
        // unknown, even though amap.location is set.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeTest.pickCounty("330110", "余杭区");
        SiteList screen = Robolectric.buildActivity(SiteList.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> CategorySearchTest.rows(list) == 2);
        assertEquals("无法获取位置，请打开定位", GoodsDetailTest.dialogText(ShadowDialog.getLatestDialog(), "确定"));
        assertEquals("文一西路自提点 文一西路100号 | 距离未知", row(list, 1));
    }
}
