/*
 * Opens each simple screen with a bare or minimal intent and checks its toolbar title and any
 * prefilled field. open points the given intent at the screen class and runs the full activity
 * lifecycle, and title reads the text view inside the toolbar. The test walks a table of screen
 * and title-resource pairs through both helpers.
 */
package com.selnovia.wanyemarket.jobs.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Rigister;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.home.message.NotifyMessage;
import com.selnovia.wanyemarket.ui.me.Forget;
import com.selnovia.wanyemarket.ui.me.Identity;
import com.selnovia.wanyemarket.ui.me.wallet.VertifyTel;
import com.selnovia.wanyemarket.ui.qrcode.ScanActivity;
import com.selnovia.wanyemarket.ui.redpacket.AutoIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain screens open with their title and the extras their callers give. */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    /**
     * setClass fills in the component, so callers can pass a bare intent carrying only extras; it
     * modifies and returns the caller's own intent.
     */
    static Activity open(Class<? extends Activity> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static String title(Activity screen) {
        // Looks up textView inside the toolbar only, since the screen content may hold its own
        // view with that id.
        return ((TextView) screen.findViewById(R.id.id_toolbar).findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void eachOpensWithItsTitle() {
        // Each row pairs a screen class with the string resource expected as its title; the rows
        // are Object arrays, so both entries are cast back below.
        Object[][] screens = {{Rigister.class, R.string.rigist}, {AYMessage.class, R.string.ay_message},
                {NotifyMessage.class, R.string.notify_message}, {ScanActivity.class, R.string.scan},
                {AutoIn.class, R.string.auto_in}, {VertifyTel.class, R.string.vertify_tel},
                {Identity.class, R.string.identity}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<? extends Activity>) screen[0], new Intent());
            assertEquals(activity.getString((Integer) screen[1]), title(activity));
        }
        // Forget is kept out of the table because it needs the tel extra, which it copies into
        // editText1.
        Activity forget = open(Forget.class, new Intent().putExtra("tel", "13800000002"));
        assertEquals(forget.getString(R.string.forget_pwd), title(forget));
        assertEquals("13800000002", ((EditText) forget.findViewById(R.id.editText1)).getText().toString());
        // getContentView from Base must return the layout the screen actually shows, so the same
        // EditText is found through it.
        assertEquals(forget.findViewById(R.id.editText1), ((Base) forget).getContentView().findViewById(R.id.editText1));
    }
}
