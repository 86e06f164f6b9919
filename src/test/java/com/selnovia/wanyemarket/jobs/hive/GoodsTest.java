/*
 * Exercises the goods manager of the seed shop through its lists. Tests read each list through the
 * fragment's private adapter field, in adapter order. They click buttons on rows that the adapter
 * builds for a named good. The all-goods list is the fragment tagged GoodsFragment-1, the shop's
 * own list is GoodsFragment1 once tab2 is chosen, and the sort screen's list is GoodsFragment.
 * Each step waits for the server's reply before the next one runs.
 */
package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.hive.adapter.GoodsAdapter;
import com.selnovia.wanyemarket.ui.hive.goods.GoodsManager;
import com.selnovia.wanyemarket.ui.hive.goods.GoodsSortActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** H9: the owner stocks a good, stops stocking another, searches, filters and puts a good on top. */
public class GoodsTest extends HiveTest {

    @Test
    public void stockStopSearchAndFilter() {
        GoodsManager manager = tapOpens(ownerTab().findViewById(R.id.imageButton5), GoodsManager.class);
        Fragment all = manager.getSupportFragmentManager().findFragmentByTag("GoodsFragment-1");
        // The seed data has three goods.
        waitUntil(() -> names(all).size() == 3);
        assertEquals("添加日期：2024/01/01", text(row(all, "烟台红富士苹果"), R.id.addTime_tv));
        row(all, "有机小白菜").findViewById(R.id.button1).performClick();
        Dialog stock = ShadowDialog.getLatestDialog();
        // Confirming with no stock entered must be refused.
        stock.findViewById(R.id.button1).performClick();
        waitToast("请输入自发库存");
        ((EditText) stock.findViewById(R.id.editText1)).setText("100000");
        stock.findViewById(R.id.button1).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("库存数量须在1到"));
        ((EditText) stock.findViewById(R.id.editText1)).setText("10");
        stock.findViewById(R.id.button1).performClick();
        waitToast("自发成功");
        // The good reads status 1 and stock "10" once the reply has refreshed the list.
        waitUntil(() -> good(all, "有机小白菜").getStatus() == 1 && "10".equals(good(all, "有机小白菜").getKc()));
        // This good's stock button is hidden, unlike those of the other two goods.
        assertEquals(View.INVISIBLE, row(all, "洗衣液 2L").findViewById(R.id.button1).getVisibility());

        row(all, "烟台红富士苹果").findViewById(R.id.button1).performClick();
        // The same button on a stocked good stops stocking it, returning its status to 0.
        waitUntil(() -> good(all, "烟台红富士苹果").getStatus() == 0);

        EditText search = all.getView().findViewById(R.id.editText1);
        search.setText("白菜");
        // The search runs on the keyboard's search action, not on typing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> names(all).equals(List.of("有机小白菜")));

        ((RadioGroup) manager.findViewById(R.id.radioGroup1)).check(R.id.tab2);
        // Lets the fragment switch happen before its tag is looked up.
        idleFor(10);
        Fragment own = manager.getSupportFragmentManager().findFragmentByTag("GoodsFragment1");
        // Only the good stocked above appears in the shop's own list.
        waitUntil(() -> names(own).equals(List.of("有机小白菜")));
    }

    @Test
    public void putAGoodOnTopAndMoveAnotherDown() {
        GoodsManager manager = tapOpens(ownerTab().findViewById(R.id.imageButton5), GoodsManager.class);
        ((RadioGroup) manager.findViewById(R.id.radioGroup1)).check(R.id.tab2);
        idleFor(10);
        Fragment own = manager.getSupportFragmentManager().findFragmentByTag("GoodsFragment1");
        GoodsSortActivity sort = tapOpens(own.getView().findViewById(R.id.layout_sort), GoodsSortActivity.class);
        Fragment list = sort.getSupportFragmentManager().findFragmentByTag("GoodsFragment");
        // The starting order of the shop's own goods on the sort screen.
        waitUntil(() -> names(list).equals(List.of("烟台红富士苹果", "有机小白菜", "洗衣液 2L")));
        // button3 puts the row's good on top.
        row(list, "洗衣液 2L").findViewById(R.id.button3).performClick();
        waitToast("已置顶");
        waitUntil(() -> names(list).equals(List.of("洗衣液 2L", "烟台红富士苹果", "有机小白菜")));
        // button1 moves the good one place down, past its neighbour.
        row(list, "烟台红富士苹果").findViewById(R.id.button1).performClick();
        waitUntil(() -> names(list).equals(List.of("洗衣液 2L", "有机小白菜", "烟台红富士苹果")));
        // button4 cancels the top position; here the good ends up last.
        row(list, "洗衣液 2L").findViewById(R.id.button4).performClick();
        waitToast("已取消置顶");
        waitUntil(() -> names(list).equals(List.of("有机小白菜", "烟台红富士苹果", "洗衣液 2L")));
    }

    static List<String> names(Fragment goods) {
        List<String> names = new ArrayList<>();
        // Reads the fragment's private field named adapter; the names come back in adapter order.
        GoodsAdapter a = (GoodsAdapter) field(goods, "adapter");
        for (int i = 0; i < a.getCount(); i++) {
            names.add(a.getItem(i).getName());
        }
        return names;
    }

    static Good good(Fragment goods, String name) {
        // The name must be in the list; an absent name gives index -1.
        return ((GoodsAdapter) field(goods, "adapter")).getItem(names(goods).indexOf(name));
    }

    /** The row the list draws for the named good. */
    static View row(Fragment goods, String name) {
        // The good is looked up by name on each call, so the row matches the list order at the
        // time of the call.
        return ((GoodsAdapter) field(goods, "adapter")).getView(names(goods).indexOf(name), null, goods.getView().findViewById(R.id.listView));
    }
}
