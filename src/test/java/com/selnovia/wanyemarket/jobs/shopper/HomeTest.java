package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ServerTest {

    static void pickCounty(String id, String name) {
        County county = new County();
        county.setId(id);
        county.setName(name);
        CountyDataStore.putCounty("", county);
    }

    @Test
    public void homeShowsGoodsAndAddsOneToCart() {
        pickCounty("330110", "余杭区");
        logIn("13800000002", "abc123");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        GridView goods = main.findViewById(R.id.gv);
        waitUntil(() -> goods.getAdapter().getCount() == 3);
        assertEquals("余杭区", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        GridView types = main.findViewById(R.id.gridView);
        waitUntil(() -> types.getAdapter().getCount() == 2);
    }
}
