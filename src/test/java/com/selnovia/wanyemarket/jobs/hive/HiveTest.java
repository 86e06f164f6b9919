package com.selnovia.wanyemarket.jobs.hive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.hivehome.HiveFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the shop-owner job tests: the hive tab, the screens it starts, typing and toasts. */
public abstract class HiveTest extends ServerTest {
    protected Main main;

    /** Logs in (in county 330110) and opens the hive tab of Main; returns its view. */
    protected View hiveTab(String tel, String pwd) {
        County county = new County();
        county.setId("330110");
        county.setName("余杭区");
        CountyDataStore.putCounty("", county);
        logIn(tel, pwd);
        main = Robolectric.buildActivity(Main.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.radioGroup1)).check(R.id.radio1);
        idleFor(10);
        return main.getSupportFragmentManager().findFragmentByTag(HiveFragment.class.getSimpleName()).getView();
    }

    /** Taps a view; returns the screen it started, created and resumed with the intent it was given. */
    protected static <T extends Activity> T tapOpens(View v, Class<T> screen) {
        Activity from = (Activity) v.getContext();
        while (shadowOf(from).getNextStartedActivity() != null) {
            idleFor(0);
        }
        v.performClick();
        return Robolectric.buildActivity(screen, waitStarted(from, screen)).setup().get();
    }

    /** Waits until a screen of the given class is started (skipping others); returns its intent. */
    protected static Intent waitStarted(Activity from, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        waitUntil(() -> next[0] != null && screen.getName().equals(next[0].getComponent().getClassName())
                || (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
