package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.hivehome.MineFragment;
import com.selnovia.wanyemarket.ui.me.Identity;
import com.selnovia.wanyemarket.ui.redpacket.ExchangeRedPacket;
import com.selnovia.wanyemarket.ui.redpacket.RedPacketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** B16: the Me tab asks a guest to log in, then shows the user's change and points and opens the wallet screens. */
public class MineTest extends ServerTest {

    @Test
    public void guestLogsInThenSeesFiguresAndOpensTheWalletScreens() {
        WalletTest.inCounty();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        ((RadioGroup) main.findViewById(R.id.radioGroup1)).check(R.id.radio4);
        idleFor(10);
        View mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName()).getView();
        assertEquals("登录 / 注册", text(mine, R.id.textView1));
        mine.findViewById(R.id.layout_1).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(Login.EXTRA_BACK, false));

        logIn("13800000002", "abc123");
        controller.pause().resume();
        waitUntil(() -> text(mine, R.id.textView2).length() > 0);
        assertEquals("13800000002", text(mine, R.id.textView1));
        assertEquals("零钱：80.00", text(mine, R.id.textView2));
        assertEquals("积分：50", text(mine, R.id.textView3));
        int[] rows = {R.id.layout_1, R.id.layout_2, R.id.layout_3};
        Class<?>[] screens = {RedPacketActivity.class, ExchangeRedPacket.class, Identity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
