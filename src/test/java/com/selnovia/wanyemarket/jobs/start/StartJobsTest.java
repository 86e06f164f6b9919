/*
 * Covers the app start: Loading with its guide pages, upgrade offer and county lookup, then Main's
 * tabs, the login screen and push messages, all against the test server from ServerTest. Location
 * comes from system properties set by deviceIn, and clearSettings removes them after each test.
 * run advances simulated time in 20 ms steps, and most tests poll with it for a bounded number of
 * steps until a screen is started or a view shows the expected text. launch wraps the usual path:
 * start Loading, tap through any guide, and return the intent Loading starts.
 */
package com.selnovia.wanyemarket.jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.me.Forget;
import com.selnovia.wanyemarket.ui.Rigister;
import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.hivehome.CategoryFragment;
import com.selnovia.wanyemarket.ui.service.MyReceiver;

import java.time.Duration;

import com.selnovia.wanyemarket.MyApplication;
import org.cj.util.PreferenceHelper;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** S1–S8: the start from Loading to Main, the shell's tabs, login and push. */
public class StartJobsTest extends ServerTest {

    /**
     * System properties are JVM-wide, so without this a location or version set by one test would
     * steer the next.
     */
    @After
    public void clearSettings() {
        System.clearProperty("amap.location");
        System.clearProperty("amap.address");
        System.clearProperty("wanyemarket.server.app_version");
    }

    static void deviceIn(String address) {
        // The coordinates are fixed; only the address, given as province, city and district joined
        // by commas, changes which county Loading picks.
        System.setProperty("amap.location", "30.27,120.15");
        System.setProperty("amap.address", address);
    }

    /** Runs the app's clock and looper for the given time, as the device would. */
    static void run(long millis) {
        // Works in 20 ms steps: run(2000) is 100 steps, run(20) is one, and run(30) rounds up to
        // two because t takes the values 0 and 20. Each step calls ServerTest's idleFor(5) before
        // advancing the main looper.
        for (long t = 0; t < millis; t += 20) {
            idleFor(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Launches Loading as the launcher does and runs it until it starts another screen. */
    static Intent launch(Intent intent) {
        // Empties the queue of started intents, so the one returned below belongs to this Loading
        // and not to a screen an earlier step opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens that earlier steps opened
        }
        Loading loading = Robolectric.buildActivity(Loading.class, intent).setup().get();
        // At most 300 rounds of 20 ms, which is six simulated seconds. The guide is tapped
        // whenever it appears, so a first launch also gets through, and the method returns null if
        // nothing was started by then.
        for (int i = 0; i < 300 && shadowOf(loading).peekNextStartedActivity() == null; i++) {
            run(20);
            ViewPager guide = find(loading.getWindow().getDecorView(), ViewPager.class);
            if (guide != null) {
                tapThrough(guide);
            }
        }
        return shadowOf(loading).getNextStartedActivity();
    }

    static Intent launcher() {
        // Builds the intent the home screen would send, so Loading starts with the launcher action
        // and category.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    static void notFirstLaunch() throws Exception {
        // Setting First to false makes Loading skip the guide.
        PreferenceHelper.getInstance().put("First", false);
    }

    static void tapThrough(ViewPager guide) {
        // Visits every page without smooth scrolling before the tap.
        for (int page = 0; page < guide.getAdapter().getCount(); page++) {
            guide.setCurrentItem(page, false);
        }
        // Clicks the pager's last child view; the guide is expected to go on from there.
        guide.getChildAt(guide.getChildCount() - 1).performClick();
    }

    /**
     * Depth-first with parents before children, so the first match in layout order wins and the
     * root itself counts; returns null when nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Button findButton(View view, String text) {
        // contentEquals compares against any CharSequence, so styled button text still matches its
        // plain label.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static County county() {
        // The Login is built but never set up, so none of its lifecycle runs; it only serves to
        // read the county that Base has stored.
        return ((com.selnovia.wanyemarket.ui.Base) Robolectric.buildActivity(Login.class).get()).getCounty();
    }

    @Test
    public void launchFindsTheCountyByLocationAndLogsInWithTheSavedAccount() throws Exception {
        logIn("13800000002", "abc123");
        // Replaces the cached user with an empty one, so the tel checked at the end can only come
        // from Loading logging in again with the saved account.
        MyApplication.getInstance().putValue("USR", new User());
        notFirstLaunch();
        deviceIn("浙江省,杭州市,余杭区");
        Intent main = launch(launcher());
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        // The address names a district the test server is expected to map to 330110.
        assertEquals("330110", county().getId());
        assertEquals("13800000002", ((User) MyApplication.getInstance().getCache("USR")).getTel());
    }

    @Test
    public void firstLaunchShowsTheThreeGuidePagesAndGoesOnFromTheLastTappedBeforeTheRegions() {
        deviceIn("浙江省,杭州市,西湖区");
        Loading loading = Robolectric.buildActivity(Loading.class, launcher()).setup().get();
        ViewPager[] guide = new ViewPager[1];
        // Waits up to 100 steps for the guide; the pager is captured in the loop condition so it
        // can be used afterwards.
        for (int i = 0; i < 100 && (guide[0] = find(loading.getWindow().getDecorView(), ViewPager.class)) == null; i++) {
            run(20);
        }
        assertEquals(3, guide[0].getAdapter().getCount());
        // Tapping this early means Loading has to remember the guide is done and go on once the
        // data arrives later.
        tapThrough(guide[0]); // before the config and the region list have arrived
        for (int i = 0; i < 100 && shadowOf(loading).peekNextStartedActivity() == null; i++) {
            run(20);
        }
        assertEquals(Main.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // Even with the guide finished early, the county is still resolved from the location, here
        // 330106.
        assertEquals("330106", county().getId());
    }

    @Test
    public void aFirstLaunchThatCannotReachTheServerGoesOnFromTheGuide() {
        // With the server stopped, the config request fails while the guide shows; the start must
        // not hang on it.
        server.stop();
        deviceIn("浙江省,杭州市,西湖区");
        Loading loading = Robolectric.buildActivity(Loading.class, launcher()).setup().get();
        run(2000); // the config request fails while the guide shows
        tapThrough(find(loading.getWindow().getDecorView(), ViewPager.class));
        run(500);
        assertNotNull(shadowOf(loading).getNextStartedActivity());
        // Restarts the server so the field holds a running one again.
        server = ShopServer.start(0);
    }

    @Test
    public void anOlderClientIsOfferedTheUpgradeOnTheFirstLaunchAndLaterGoesOnFromTheGuide() throws Exception {
        // Set before the restart so the new server reports 1.1 as the latest version; its URL may
        // change, so the app's server property is updated too.
        System.setProperty("wanyemarket.server.app_version", "1.1");
        server.stop();
        server = ShopServer.start(0);
        System.setProperty("wanyemarket.server", server.getUrl());
        deviceIn("浙江省,杭州市,西湖区");
        Loading loading = Robolectric.buildActivity(Loading.class, launcher()).setup().get();
        // Polls up to 100 steps for a showing dialog, which is the upgrade offer.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            run(20);
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(find(offer.getWindow().getDecorView(), TextView.class).getText().toString().contains("1.1"));
        // Declining the offer must not skip the guide: nothing may be started in the half second
        // that follows.
        findButton(offer.getWindow().getDecorView(), "以后再说").performClick();
        run(500);
        assertNull("the county waits for the guide", shadowOf(loading).peekNextStartedActivity());
        tapThrough(find(loading.getWindow().getDecorView(), ViewPager.class));
        for (int i = 0; i < 100 && shadowOf(loading).peekNextStartedActivity() == null; i++) {
            run(20);
        }
        assertEquals(Main.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptingTheUpgradeDownloadsThePackageAndAsksToInstallIt() throws Exception {
        System.setProperty("wanyemarket.server.app_version", "1.1");
        server.stop();
        server = ShopServer.start(0);
        System.setProperty("wanyemarket.server", server.getUrl());
        // Not a first launch, so no guide stands between the offer and the download.
        notFirstLaunch();
        deviceIn("浙江省,杭州市,西湖区");
        Loading loading = Robolectric.buildActivity(Loading.class, launcher()).setup().get();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            run(20);
        }
        findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新").performClick();
        // Allows up to 200 steps, four seconds, for the download and the install request.
        for (int i = 0; i < 200 && shadowOf(loading).peekNextStartedActivity() == null; i++) {
            run(20);
        }
        Intent install = shadowOf(loading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data is a file path; a non-empty file shows the package was written before
        // installing was requested.
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void aSharedGoodsLinkOpensTheGoodInItsCounty() throws Exception {
        notFirstLaunch();
        deviceIn("浙江省,杭州市,余杭区");
        // A share link; its goodsid and groupid later become the goods_id and groupid extras.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("wanyemarket://goods_detail?goodsid=2&groupid=7&county_id=330110"));
        Intent main = launch(link);
        // Loading hands the goods id on to Main rather than opening the detail itself.
        assertEquals("2", main.getStringExtra("goods_id"));
        Main screen = Robolectric.buildActivity(Main.class, main).setup().get();
        // run(600) is 30 steps of 20 ms, a little past that delay.
        run(600); // Main opens the link half a second after its layout
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goods_id"));
        assertEquals("7", detail.getStringExtra("groupid"));
    }

    @Test
    public void withoutALocationTheUserPicksTheCountyAndAClosedOneIsRefused() throws Exception {
        notFirstLaunch();
        // There is no deviceIn here, so without a location Loading sends the user to pick a
        // county.
        Intent pick = launch(launcher());
        assertEquals(SetSupplyCityActivity.class.getName(), pick.getComponent().getClassName());
        SetSupplyCityActivity city = Robolectric.buildActivity(SetSupplyCityActivity.class, pick).setup().get();
        ListView list = city.findViewById(R.id.listView1);
        // The first list holds the two provinces the server knows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Each click narrows the list by one level, province then city then district, so each
        // position refers to the list shown at that moment.
        list.performItemClick(null, 0, 0); // 浙江省
        list.performItemClick(null, 1, 0); // 宁波市
        list.performItemClick(null, 0, 0); // 海曙区: no agent yet
        assertEquals(city.getString(R.string.county_not_open), ShadowToast.getTextOfLatestToast());
        // Back goes up one level rather than closing the screen.
        city.onBackPressed(); // back to the cities of 浙江省
        list.performItemClick(null, 0, 0); // 杭州市
        list.performItemClick(null, 1, 0); // 余杭区
        // Picking an open district finishes the screen with the County as its result and also
        // stores it, so county() reads the same id.
        assertTrue(city.isFinishing());
        County chosen = (County) shadowOf(city).getResultIntent().getSerializableExtra(County.class.getName());
        assertEquals("330110", chosen.getId());
        assertEquals("330110", county().getId());
    }

    @Test
    public void loginRefusesEmptyAndWrongInputAndKeepsTheUser() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText tel = login.findViewById(R.id.editText1);
        EditText password = login.findViewById(R.id.editText2);
        // The checks run in order: empty tel, then empty password, each with its own toast.
        login.findViewById(R.id.btn2).performClick();
        assertEquals(login.getString(R.string.TEL_NOT_NULL), ShadowToast.getTextOfLatestToast());
        tel.setText("13800000002");
        login.findViewById(R.id.btn2).performClick();
        assertEquals(login.getString(R.string.PW_NOT_NULL), ShadowToast.getTextOfLatestToast());
        password.setText("wrong1");
        login.findViewById(R.id.btn2).performClick();
        // A wrong password is refused by the server; the wait ends on its toast mentioning the
        // password.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("密码"));
        assertTrue(!login.isLoggedIn());
        login.findViewById(R.id.btn1).performClick();
        assertEquals(Forget.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.right).performClick();
        assertEquals(Rigister.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // ServerTest's logIn signs in with the correct password and returns the user the server
        // holds.
        User user = logIn("13800000002", "abc123");
        assertEquals("李买家", user.getName());
    }

    @Test
    public void theFiveTabsShowTheServersData() throws Exception {
        logIn("13800000001", "123456");
        County county = new County();
        county.setId("330106");
        county.setName("西湖区");
        // Stores the county before Main is built, so the tabs load data for 330106.
        com.selnovia.wanyemarket.data.CountyDataStore.putCounty("", county);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.radioGroup1);
        // The text each tab must show, in tab order; the last entry is the signed-in tel.
        String[] expected = {"烟台红富士苹果", "王家小店", "西湖区", "购物车", "13800000001"};
        int[] ids = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4};
        for (int i = 0; i < ids.length; i++) {
            tabs.check(ids[i]);
            String text = expected[i];
            // Polls up to 100 steps per tab until that tab's text is visible.
            for (int k = 0; k < 100 && !visibleText(main.findViewById(R.id.content)).contains(text); k++) {
                run(20);
            }
            assertTrue(text, visibleText(main.findViewById(R.id.content)).contains(text));
        }
        // the category tab shows the home data's types as pictures; one opens its goods
        GridView types = main.getSupportFragmentManager().findFragmentByTag(CategoryFragment.class.getSimpleName())
                .getView().findViewById(R.id.gridView);
        // The home data supplies two categories, each shown as a picture.
        assertEquals(2, types.getAdapter().getCount());
        types.performItemClick(null, 0, 0);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterSearch.class.getName(), search.getComponent().getClassName());
        // The clicked category is passed whole, keyed by the Type class's simple name.
        assertEquals("生鲜水果", ((Type) search.getSerializableExtra(Type.class.getSimpleName())).getName());
    }

    static String visibleText(View view) {
        // Only a view inside a hierarchy is measured. It is laid out at 480 by 800 so that lists
        // fill their rows before the text is read.
        if (view.getParent() instanceof View) {
            // lays the tab out as the screen would before it is seen
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        return texts(view);
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // An invisible or gone view drops out together with all its children, so hidden tabs add
        // nothing.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                // Each TextView's text is followed by a newline; a Button is a TextView and counts
                // too.
                out.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void aPushMessageIsNotifiedAndOpensItsTarget() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bundle registration = new Bundle();
        registration.putString(JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
        // The registration broadcast stores its id under PUSH_CID.
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtras(registration));
        assertEquals("reg-42", MyApplication.getInstance().getValue("PUSH_CID", ""));

        Bundle push = new Bundle();
        // A type 3 message about order 2, which the receiver turns into a notification.
        push.putString(JPushInterface.EXTRA_MESSAGE,
                "{\"type\":3,\"title\":\"订单已发货\",\"content\":\"您的订单202已发货\",\"id\":\"2\"}");
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtras(push));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        // The notification's PendingIntent keeps the intent it wraps, and that intent carries the
        // parsed Msg.
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Msg msg = (Msg) open.getSerializableExtra(Msg.class.getSimpleName());
        assertEquals("订单已发货", msg.getTitle());

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Handling the push opens the order screen with an Order whose id is the push's id.
        main.handlePushMessage(msg);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(com.selnovia.wanyemarket.ui.web.OrderDetail.class.getName(), order.getComponent().getClassName());
        assertEquals("2", ((com.selnovia.wanyemarket.bean.Order) order.getSerializableExtra("Order")).getId());
    }
}
