/*
 * Drives the Me tab of the main screen from guest to logged-in user. tab() builds Main, selects a
 * bottom radio button and returns the view of the fragment in the content container. The test then
 * taps the tab's rows in order, logging in between the first and second tap, and checks which
 * activity each tap starts. Each tab() call replaces the shared static main controller, and
 * ShareTest reuses tab() too.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.me.Identity;
import com.selnovia.wanyemarket.ui.redpacket.ExchangeRedPacket;
import com.selnovia.wanyemarket.ui.redpacket.RedPacketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** B16: the Me tab sends a guest to log in, then shows the user's figures and opens its screens. */
public class MineTest extends ServerTest {
    /**
     * Holds the controller from the latest tab() call, so the test can pause, resume and read
     * started activities from the same Main.
     */
    static ActivityController<Main> main;

    @Test
    public void guestLogsInThenSeesFiguresAndOpensScreens() {
        WalletTest.inCounty("330110", "余杭区");
        View mine = tab(R.id.radio4);
        assertEquals("登录 / 注册", AdaptersTest.text(mine, R.id.textView1));
        // screens[i] is the activity expected when rows[i] is tapped; layout_1 appears twice
        // because as a guest it opens Login, and after logging in the same row opens
        // RedPacketActivity.
        Class<?>[] screens = {Login.class, RedPacketActivity.class, ExchangeRedPacket.class, Identity.class};
        int[] rows = {R.id.layout_1, R.id.layout_1, R.id.layout_2, R.id.layout_3};
        for (int i = 0; i < rows.length; i++) {
            if (i == 1) {
                logIn("13800000002", "abc123");
                // Pauses and resumes Main after logging in, then waits for the change field to
                // fill: the logged-in buyer shows 80.00 change and 50 points.
                main.pause().resume();
                waitUntil(() -> AdaptersTest.text(mine, R.id.textView2).length() > 0);
                assertEquals("零钱：80.00", AdaptersTest.text(mine, R.id.textView2));
                assertEquals("积分：50", AdaptersTest.text(mine, R.id.textView3));
            }
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), OrderConfirmTest.next(main.get()));
        }
    }

    static View tab(int radio) {
        main = Robolectric.buildActivity(Main.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.radioGroup1)).check(radio);
        idleFor(10);
        return main.get().getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }
}
