/*
 * Helpers shared by the shop-owner tests. hiveTab logs in, builds Main and switches its radio
 * group to the hive tab. It keeps Main in a field that backToHiveTab and tabShop rely on, and that
 * tests pass to waitStarted. A screen started by a tap is followed by catching its started intent
 * with waitStarted and building the named activity from that intent, since Robolectric only
 * records started intents. Private fields, such as the tab's shop and a button's badge, are read
 * by reflection, and reflection failures become assertion errors. The dialog helpers rely on the
 * order of a dialog's child views.
 */
package com.selnovia.wanyemarket.jobs.hive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;
import com.selnovia.wanyemarket.ui.hive.OpenHive;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.IndexImageButton;
import com.selnovia.wanyemarket.widget.PhotoPickDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the shop-owner job tests: the hive tab, the screens it starts, typing, dialogs, toasts. */
public abstract class HiveTest extends ServerTest {
    protected Main main;

    /** Logs in (county 330110) and opens the hive tab of Main; returns its view. */
    protected View hiveTab(String tel, String pwd) {
        County county = new County();
        // The county id is set before login, so the app has a county when Main is built.
        county.setId("330110");
        CountyDataStore.putCounty("", county);
        logIn(tel, pwd);
        // Built after login, so the tab reads the logged-in user.
        main = Robolectric.buildActivity(Main.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.radioGroup1)).check(R.id.radio1);
        // Lets the tab fragment attach before it is looked up by tag.
        idleFor(10);
        return main.getSupportFragmentManager().findFragmentByTag("HiveFragment").getView();
    }

    /** The seed owner's hive tab, once the shop's figures have arrived. */
    protected View ownerTab() {
        View hive = hiveTab("13800000001", "123456");
        // Waits for a figure from the server, so callers start with a loaded tab.
        waitUntil(() -> text(hive, R.id.textView2_6).contains("520.00"));
        return hive;
    }

    /** To the home tab and back, as a user does to see the hive tab again. */
    protected void backToHiveTab() {
        ((RadioGroup) main.findViewById(R.id.radioGroup1)).check(R.id.radio0);
        idleFor(10);
        ((RadioGroup) main.findViewById(R.id.radioGroup1)).check(R.id.radio1);
        idleFor(10);
    }

    protected Shop tabShop() {
        // Reads the fragment's private shop field, which is null until the tab has its data.
        return (Shop) field(main.getSupportFragmentManager().findFragmentByTag("HiveFragment"), "shop");
    }

    /** From the hive tab of a user without a shop: applies with a contact name; returns the check screen. */
    protected AuthInfoCenter applyForShop(View hive, String contact) {
        // The apply button is used only once the tab knows the user's shop state.
        waitUntil(() -> tabShop() != null);
        OpenHive form = tapOpens(hive.findViewById(R.id.button1), OpenHive.class);
        type(form.findViewById(R.id.container), R.id.editText1, contact);
        form.findViewById(R.id.button).performClick();
        // The check screen is started from the form, so its intent is awaited on the form.
        return Robolectric.buildActivity(AuthInfoCenter.class, waitStarted(form, AuthInfoCenter.class)).setup().get();
    }

    /** Taps an image, chooses the album and returns a new 1600x900 photo to the screen. */
    protected static void pickPhoto(Activity screen, View image, int n) throws Exception {
        image.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PhotoPickDialog);
        Dialog pick = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Captures the intent that the album choice started for a result, so the result below
        // answers that request.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // n keeps the file names distinct when a test picks several photos.
        File photo = new File(screen.getCacheDir(), "photo" + n + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a blank 1600x900 image at JPEG quality 90.
            Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers as an album would, with a file Uri.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Taps a view; returns the screen it started, created and resumed with the intent it was given. */
    protected static <T extends Activity> T tapOpens(View v, Class<T> screen) {
        return tapOpens(v, screen, v::performClick);
    }

    protected static <T extends Activity> T tapOpens(View v, Class<T> screen, Runnable gesture) {
        Activity from = (Activity) v.getContext();
        // Drains intents left over from earlier taps, so waitStarted cannot match a stale one.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // Even idleFor(0) idles the main looper between polls.
            idleFor(0);
        }
        gesture.run();
        // setup runs create, start and resume on the new screen.
        return Robolectric.buildActivity(screen, waitStarted(from, screen)).setup().get();
    }

    protected static Intent waitStarted(Activity from, Class<? extends Activity> screen) {
        // A one-element array lets the lambda keep the intent across polls.
        Intent[] next = new Intent[1];
        // Once an intent for the wanted screen is held, the first clause short-circuits. Otherwise
        // the next started intent is fetched, and one for another screen is overwritten on the
        // next poll. For example, if a tap starts A and then B and the test waits for B, A is
        // fetched, dropped, and then B is fetched.
        waitUntil(() -> next[0] != null && screen.getName().equals(next[0].getComponent().getClassName())
                || (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Brings a screen back to the front, as when the screen it opened closes. */
    protected static void resume(Activity screen) {
        // Runs onResume on the screen without pausing it first; tests call this after a screen
        // they opened has finished.
        new Instrumentation().callActivityOnResume(screen);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void waitToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Waits for the confirm dialog, taps its confirm button; returns its message. */
    protected static String confirm() {
        // Waits for a ConfirmDialog that is still showing, not one left over from earlier.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 of the dialog root is the message, and child 1 is the button row.
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        // The last button in the row is the confirm button.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // Runs whatever the confirm button posts before returning.
        idleFor(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    static int badge(View button) {
        // badgeNum is declared on IndexImageButton, so the field is looked up there rather than on
        // the button's runtime class.
        return (Integer) field(button, IndexImageButton.class, "badgeNum");
    }

    static Object field(Object o, String name) {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones.
        return field(o, o.getClass(), name);
    }

    static Object field(Object o, Class<?> declaring, String name) {
        try {
            java.lang.reflect.Field f = declaring.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Turns a missing field into a test failure.
            throw new AssertionError(e);
        }
    }
}
