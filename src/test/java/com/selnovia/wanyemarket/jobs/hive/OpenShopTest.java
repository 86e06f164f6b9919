/*
 * Drives the shop-opening flow through the hive tab under the 13800000002 login, from filling the
 * application form to its final outcome. Each test reaches the real-name screen, AuthInfoCenter,
 * through the application and then returns to the tab to read the shop state it now shows. In one
 * test the real name is sent without the id-card photos, so the application is rejected and then
 * cancelled. In the other all four photos are sent, so the shop opens. The shared photos helper
 * reads the real-name fragment's AuthInfo by reflection, so a test can wait for each upload to
 * land.
 */
package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;
import com.selnovia.wanyemarket.ui.hive.OpenHive;
import com.selnovia.wanyemarket.ui.web.HiveOpenDetail;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H2 apply to open a shop, H3 see the application and cancel it, H4 the real-name check with four photos. */
public class OpenShopTest extends HiveTest {

    @Test
    public void buyerAppliesForAShop() {
        View hive = hiveTab("13800000002", "abc123");
        waitUntil(() -> tabShop() != null);
        // Before any application the tab's button offers to open a shop, and the form then starts
        // with the logged-in phone number filled in.
        assertEquals("去开通", text(hive, R.id.button1));
        OpenHive form = tapOpens(hive.findViewById(R.id.button1), OpenHive.class);
        View v = form.findViewById(R.id.container);
        assertEquals("13800000002", text(v, R.id.editText2));
        // Three submits walk the form's checks: an empty contact name gets the name hint, and a
        // seven-digit phone gets the phone hint. Only the third submit, with a valid number and
        // the second radio chosen, goes through.
        type(v, R.id.editText1, "");
        form.findViewById(R.id.button).performClick();
        waitToast("请输入联系人姓名");
        type(v, R.id.editText1, "李店主");
        type(v, R.id.editText2, "1380000");
        form.findViewById(R.id.button).performClick();
        waitToast("手机号码不正确");
        type(v, R.id.editText2, "13900000009");
        v.findViewById(R.id.radio2).performClick();
        form.findViewById(R.id.button).performClick();
        waitStarted(form, AuthInfoCenter.class);
        User user = form.getUser();
        // After the submit the user's shop has status 2 and a non-empty id, and the tab's shop
        // later reports type 2.
        assertEquals(2, user.getShop().getStatus());
        assertFalse(user.getShop().getId().isEmpty());
        backToHiveTab();
        // Back on the tab, the button waits for the 审核中 label, and the shop text carries the new
        // phone rather than the login one.
        waitUntil(() -> text(hive, R.id.button1).contains("审核中"));
        assertTrue(text(hive, R.id.textView1).contains("13900000009"));
        assertEquals(2, tabShop().getShopType());
    }

    @Test
    public void rejectedApplicationIsCancelled() {
        View hive = hiveTab("13800000002", "abc123");
        // applyForShop returns the real-name screen, which is left open behind the tab and used
        // again further down.
        AuthInfoCenter check = applyForShop(hive, "李店主");
        backToHiveTab();
        waitUntil(() -> text(hive, R.id.button1).contains("审核中"));
        HiveOpenDetail detail = tapOpens(hive.findViewById(R.id.button1), HiveOpenDetail.class);
        idleFor(300);
        // While the application is pending the detail page hides its bottom bar, so no cancel
        // button is offered.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
        // a pull-down over the page (which takes the touch on a device) reloads it
        BGARefreshLayout refresh = detail.findViewById(R.id.refresh);
        // A down at y 0 and a move to y 400 at the same x make a 400 pixel vertical pull, and the
        // release then refreshes, so the web view's reload count is 1.
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals(1, shadowOf((WebView) detail.findViewById(R.id.webview)).getReloadInvocations());
        // The real name is sent without the id-card photos: the review rejects the application.
        View form = check.findViewById(R.id.content);
        // The wait makes sure the real-name form has loaded before it is filled.
        waitUntil(() -> form.findViewById(R.id.button2).getVisibility() == View.VISIBLE);
        type(form, R.id.editText1, "李买家");
        type(form, R.id.editText2, "330106198505054327");
        form.findViewById(R.id.button2).performClick();
        waitUntil(check::isFinishing);
        backToHiveTab();
        waitUntil(() -> text(hive, R.id.button1).contains("未通过"));
        detail = tapOpens(hive.findViewById(R.id.button1), HiveOpenDetail.class);
        // After the rejection the detail page shows its bottom bar, and its button1 cancels the
        // application and finishes the page.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());
        detail.findViewById(R.id.button1).performClick();
        waitToast("申请已取消");
        assertTrue(detail.isFinishing());
        backToHiveTab();
        // The tab then shows status 2 and the 去开通 button again.
        waitUntil(() -> tabShop().getStatus() == 2 && text(hive, R.id.button1).equals("去开通"));
    }

    @Test
    public void realNameWithFourPhotosOpensTheShop() throws Exception {
        View hive = hiveTab("13800000002", "abc123");
        AuthInfoCenter check = applyForShop(hive, "李店主");
        View form = check.findViewById(R.id.content);
        // The screen starts as not verified. The first id number differs from the accepted one
        // only in its last digit, and it is turned down with the id-number hint.
        waitUntil(() -> "未认证".equals(text(form, R.id.textView1)));
        type(form, R.id.editText1, "李买家");
        type(form, R.id.editText2, "330106198505054320");
        form.findViewById(R.id.button2).performClick();
        waitToast("请输入正确的身份证号");
        type(form, R.id.editText2, "330106198505054327");
        int[] images = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        // Each photo is picked and its address awaited before the next one is picked. n copies k
        // because the lambda needs an effectively final value.
        for (int k = 0; k < 4; k++) {
            pickPhoto(check, form.findViewById(images[k]), k);
            int n = k;
            waitUntil(() -> !photos(check)[n].isEmpty());
        }
        form.findViewById(R.id.button2).performClick();
        waitToast("申请已提交");
        assertTrue(check.isFinishing());
        backToHiveTab();
        // view_content becoming visible on the tab marks the shop as opened.
        waitUntil(() -> hive.findViewById(R.id.view_content).getVisibility() == View.VISIBLE);
        // Opened again, the check shows as passed with all four photos kept.
        AuthInfoCenter again = Robolectric.buildActivity(AuthInfoCenter.class).setup().get();
        waitUntil(() -> "已认证".equals(text(again.findViewById(R.id.content), R.id.textView1)));
        for (String url : photos(again)) {
            assertFalse(url.isEmpty());
        }
    }

    /** The photo addresses the real-name form holds: id front, back, shareholder, licence. */
    static String[] photos(AuthInfoCenter screen) {
        // The fragment is found by its tag and its private authInfo field is read by reflection.
        // An empty string means the photo has not been uploaded yet.
        AuthInfo a = (AuthInfo) field(screen.getSupportFragmentManager().findFragmentByTag("RealNameFragment"), "authInfo");
        return new String[] {a.getImg_z(), a.getImg_f(), a.getImg_sh(), a.getImg_yy()};
    }
}
