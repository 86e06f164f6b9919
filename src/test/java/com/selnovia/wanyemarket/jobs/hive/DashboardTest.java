package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.hivehome.HiveFragment;
import com.selnovia.wanyemarket.widget.IndexImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H1: the shop owner opens the hive tab of Main and sees the shop, its figures and the to-ship badge. */
public class DashboardTest extends ServerTest {

    @Test
    public void ownerSeesShopFiguresAndToShipBadge() {
        logIn("13800000001", "123456");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.radioGroup1)).check(R.id.radio1);
        idleFor(10);
        View hive = main.getSupportFragmentManager().findFragmentByTag(HiveFragment.class.getSimpleName()).getView();
        TextView income = hive.findViewById(R.id.textView2_6);
        waitUntil(() -> income.getText().toString().contains("520.00"));
        assertEquals(View.VISIBLE, hive.findViewById(R.id.view_content).getVisibility());
        assertEquals(View.GONE, hive.findViewById(R.id.button1).getVisibility());
        assertEquals("王家小店 13800000001", ((TextView) hive.findViewById(R.id.textView1)).getText().toString());
        assertEquals("实体店-已认证", ((TextView) hive.findViewById(R.id.textView2)).getText().toString());
        assertTrue(((TextView) hive.findViewById(R.id.textView2_5)).getText().toString().contains("120.00"));
        waitUntil(() -> badge(hive.findViewById(R.id.imageButton6)) == 1);
    }

    /** The number the order button draws in its badge (0 draws none). */
    static int badge(View button) {
        try {
            java.lang.reflect.Field f = IndexImageButton.class.getDeclaredField("badgeNum");
            f.setAccessible(true);
            return f.getInt(button);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
