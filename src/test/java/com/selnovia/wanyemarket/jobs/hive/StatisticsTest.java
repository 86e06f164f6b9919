package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.hive.Statistics;

import org.junit.Test;

/** H7: the owner opens the statistics of the shop's two orders and three goods. */
public class StatisticsTest extends HiveTest {

    @Test
    public void ownerSeesOrderAndGoodsFigures() {
        View hive = hiveTab("13800000001", "123456");
        waitUntil(() -> text(hive, R.id.textView2_6).contains("520.00"));
        Statistics stats = tapOpens(hive.findViewById(R.id.imageButton8), Statistics.class);
        View v = stats.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.textView2_1).equals("总订单：2"));
        assertEquals("王店主", text(v, R.id.textView1_1));
        assertEquals("总销售：86.20", text(v, R.id.textView2_2));
        assertEquals("总收入：520.00", text(v, R.id.textView2_3));
        assertEquals("在售商品：3", text(v, R.id.textView5_1));
        assertEquals("已售商品：2", text(v, R.id.textView5_2));
    }

    @Test
    public void unreachableServerOffersToCloseTheScreen() {
        View hive = hiveTab("13800000001", "123456");
        waitUntil(() -> text(hive, R.id.textView2_6).contains("520.00"));
        System.setProperty("wanyemarket.server", "http://localhost:1/");
        Statistics stats = tapOpens(hive.findViewById(R.id.imageButton8), Statistics.class);
        assertEquals("请稍后重试", confirm());
        assertTrue(stats.isFinishing());
    }
}
