/*
 * Shares a good from its detail screen and a shop from the hive tab through the share dialog's
 * channel buttons, checking the toast each one answers with. share() clears earlier toasts, taps
 * the share button, taps the channel once its dialog shows and returns the next toast. shown()
 * searches every shown dialog, not just the latest.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B15: a good (goods detail) and a shop (hive tab) are shared through the share dialog. */
public class ShareTest extends ServerTest {

    @Test
    public void goodIsSharedToQqAndToWechatOnceInstalled() {
        WalletTest.buyer();
        View share = WebPagesTest.open(GoodsDetail.class, new Intent().putExtra("goods_id", "1").putExtra("groupid", "")).findViewById(R.id.bt_share);
        // QQ succeeds at once. WeChat is refused until a package named com.tencent.mm is installed
        // in Robolectric's package manager, after which the WeChat friend channel succeeds.
        assertEquals("分享成功", share(share, R.id.qq_share));
        assertEquals("未安装微信", share(share, R.id.weixin_share));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        assertEquals("分享成功", share(share, R.id.friend_share));
    }

    @Test
    public void shopIsSharedFromTheHiveTab() {
        logIn("13800000001", "123456");
        // The hive content is used once it is visible. WeChat is not installed here, so that
        // channel is refused while Qzone succeeds.
        View hive = MineTest.tab(R.id.radio1);
        waitUntil(() -> hive.findViewById(R.id.view_content).getVisibility() == View.VISIBLE);
        assertEquals("未安装微信", share(hive.findViewById(R.id.imageButton4), R.id.friend_share));
        assertEquals("分享成功", share(hive.findViewById(R.id.imageButton4), R.id.qzone_share));
    }

    /** Shares to the channel; returns the toast that answers. */
    static String share(View button, int channel) {
        // Reset so the wait below stops only on a toast raised by this share.
        ShadowToast.reset();
        button.performClick();
        waitUntil(() -> shown(channel) != null);
        shown(channel).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The channel's button in the share dialog on screen (a request's progress dialog may show above it). */
    static View shown(int channel) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(channel) != null) {
                return dialog.findViewById(channel);
            }
        }
        return null;
    }
}
