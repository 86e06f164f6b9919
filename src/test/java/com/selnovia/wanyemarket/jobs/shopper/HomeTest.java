/*
 * Tests of the home tab of Main, plus pickCounty and openHome, which other shopper tests use.
 * pickCounty stores a county under an empty key in CountyDataStore before any screen reads it.
 * openHome builds Main and waits until the goods grid holds the three goods served for that
 * county. The tests check the listed sections, paging past the end, and the row cart button with
 * and without a login.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.hivehome.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** B1: the home tab lists goods, categories and promotions, pages to the end and adds a row's good to the cart. */
public class HomeTest extends ServerTest {

    static void pickCounty(String id, String name) {
        County county = new County();
        county.setId(id);
        county.setName(name);
        // Stored under an empty key, the same way CartTest.buyerWithTwoGoods stores it.
        CountyDataStore.putCounty("", county);
    }

    static Main openHome() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        GridView goods = main.findViewById(R.id.gv);
        // Three goods is the full list served for county 330110, so callers can rely on all rows
        // being present.
        waitUntil(() -> goods.getAdapter().getCount() == 3);
        return main;
    }

    @Test
    public void homeShowsGoodsPagesToTheEndAndAddsOneToCart() throws Exception {
        pickCounty("330110", "余杭区");
        logIn("13800000002", "abc123");
        Main main = openHome();
        GridView goods = main.findViewById(R.id.gv);
        // The city label shows the stored county's name.
        assertEquals("余杭区", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        GridView types = main.findViewById(R.id.gridView);
        waitUntil(() -> types.getAdapter().getCount() == 2);
        assertEquals(1, ((GridView) main.findViewById(R.id.gridView0)).getAdapter().getCount());
        assertEquals(1, ((GridView) main.findViewById(R.id.gridView1)).getAdapter().getCount());
        ViewGroup banners = main.findViewById(R.id.slider);
        // The slider's first child is a ViewPager, and it holds two banners.
        waitUntil(() -> ((ViewPager) banners.getChildAt(0)).getAdapter().getCount() == 2);
        // pull up: the page after the last good is empty, so the list stays and the end is told
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Calls the footer refresh directly, as pulling up on the list would.
        home.onFooterRefresh(main.findViewById(R.id.pull));
        waitUntil(() -> main.getString(R.string.HINT_HAS_NO_MORE_GOODS).equals(ShadowToast.getTextOfLatestToast()));
        // The goods count stays at 3 after the empty next page, so the existing rows are kept.
        assertEquals(3, goods.getAdapter().getCount());
        // the cart button of the first row (most sold first: 有机小白菜 is sold 30 times)
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.button1).performClick();
        CartTest.waitForCart(c -> c.size() == 1);
        assertEquals("有机小白菜", CartTest.serverCart().get(0).getName());
    }

    @Test
    public void cartButtonWithoutLoginOpensLogin() {
        pickCounty("330110", "余杭区");
        Main main = openHome();
        GridView goods = main.findViewById(R.id.gv);
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.button1).performClick();
        // Without a login, the cart button starts Login instead of adding the good.
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
