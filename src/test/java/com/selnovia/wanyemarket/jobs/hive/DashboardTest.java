/*
 * Checks what the seed shop owner sees on the hive tab: the shop name and phone, the shop type,
 * the income figure and a to-ship badge of one.
 */
package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selnovia.wanyemarket.R;

import org.junit.Test;

/** H1: the shop owner opens the hive tab of Main and sees the shop, its figures and the to-ship badge. */
public class DashboardTest extends HiveTest {

    @Test
    public void ownerSeesShopFiguresAndToShipBadge() {
        View hive = ownerTab();
        assertEquals(View.VISIBLE, hive.findViewById(R.id.view_content).getVisibility());
        // button1 is the apply-for-shop button (applyForShop taps it), so an owner must not see
        // it.
        assertEquals(View.GONE, hive.findViewById(R.id.button1).getVisibility());
        assertEquals("王家小店 13800000001", text(hive, R.id.textView1));
        assertEquals("实体店-已认证", text(hive, R.id.textView2));
        assertTrue(text(hive, R.id.textView2_5).contains("120.00"));
        // The badge count may come after the figures, so the test waits for it instead of
        // asserting it at once.
        waitUntil(() -> badge(hive.findViewById(R.id.imageButton6)) == 1);
    }
}
