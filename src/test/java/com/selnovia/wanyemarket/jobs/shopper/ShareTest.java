package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.hivehome.HiveFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B15: a good (goods detail) and a shop (hive tab) are shared through the share dialog. */
public class ShareTest extends ServerTest {

    @Test
    public void goodIsSharedToQqAndToWechatOnceInstalled() {
        WalletTest.buyer();
        GoodsDetail screen = Robolectric.buildActivity(GoodsDetail.class,
                new Intent().putExtra("goods_id", "1").putExtra("groupid", "")).setup().get();
        idleFor(500);
        share(screen.findViewById(R.id.bt_share), R.id.qq_share, "分享成功");
        share(screen.findViewById(R.id.bt_share), R.id.weixin_share, "未安装微信");
        installWechat();
        share(screen.findViewById(R.id.bt_share), R.id.friend_share, "分享成功");
        share(screen.findViewById(R.id.bt_share), R.id.cancle_share, null);
    }

    @Test
    public void shopIsSharedFromTheHiveTab() {
        logIn("13800000001", "123456");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.radioGroup1)).check(R.id.radio1);
        idleFor(10);
        View hive = main.getSupportFragmentManager().findFragmentByTag(HiveFragment.class.getSimpleName()).getView();
        waitUntil(() -> hive.findViewById(R.id.view_content).getVisibility() == View.VISIBLE);
        share(hive.findViewById(R.id.imageButton4), R.id.friend_share, "未安装微信");
        share(hive.findViewById(R.id.imageButton4), R.id.qzone_share, "分享成功");
    }

    /** Taps the share button, then the channel in the dialog; waits for the toast (or checks there is none). */
    static void share(View button, int channel, String toast) {
        ShadowToast.reset();
        button.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(channel) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(channel).performClick();
        if (toast == null) {
            idleFor(50);
            assertNull(ShadowToast.getTextOfLatestToast());
        } else {
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(false, dialog.isShowing());
    }

    static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }
}
