/*
 * Tests the category tab and the key search of FilterSearch against the test server, counting only
 * the list rows that hold goods. Each test first stores county 330110, the county the served goods
 * belong to.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.FilterSearch;

import org.junit.Test;
import org.robolectric.Robolectric;

/** B2: a category from the category tab lists its goods by sub-class; a typed key finds goods or none. */
public class CategorySearchTest extends ServerTest {

    static int rows(ListView list) {
        // getCount includes header and footer views, so they are subtracted. The tests read the
        // first good at position 1, which fits a single header row ahead of the goods.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void search(FilterSearch screen, String key) {
        ((EditText) screen.findViewById(R.id.editText1)).setText(key);
        // Setting the text alone does not search; tapping button1 runs the search with the typed
        // key.
        screen.findViewById(R.id.button1).performClick();
    }

    @Test
    public void categoryTabOpensGoodsOfTheCategoryAndItsSubClasses() {
        HomeTest.pickCounty("330110", "余杭区");
        Main main = HomeTest.openHome();
        main.findViewById(R.id.radio2).performClick();
        idleFor(10);
        // The category grid belongs to the fragment tagged CategoryFragment. It is looked up only
        // after radio2 switches tabs and idleFor lets that fragment attach.
        GridView types = (GridView) main.getSupportFragmentManager().findFragmentByTag("CategoryFragment").getView()
                .findViewById(R.id.gridView);
        assertEquals(2, types.getAdapter().getCount());
        types.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        FilterSearch screen = Robolectric.buildActivity(FilterSearch.class, open).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> rows(list) == 2);
        RadioGroup classes = screen.findViewById(R.id.radioGroup1);
        assertEquals(3, classes.getChildCount());
        // The third radio button narrows the list to one sub-class, which holds only the cabbage.
        classes.check(classes.getChildAt(2).getId());
        waitUntil(() -> rows(list) == 1);
        assertEquals("有机小白菜", ((Good) list.getItemAtPosition(1)).getName());
        search(screen, "苹果");
        // No goods match here, so the list is empty and the empty layout is shown.
        waitUntil(() -> rows(list) == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void searchByKeyFindsGoodsByNameOrBrand() {
        HomeTest.pickCounty("330110", "余杭区");
        FilterSearch screen = Robolectric.buildActivity(FilterSearch.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The key 果 matches exactly one good, and 洗衣 matches only 洗衣液 2L.
        search(screen, "果");
        waitUntil(() -> rows(list) == 1);
        search(screen, "洗衣");
        waitUntil(() -> rows(list) == 1 && "洗衣液 2L".equals(((Good) list.getItemAtPosition(1)).getName()));
    }
}
