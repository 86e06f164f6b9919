/*
 * Covers the owner's shop profile screens, each reached from ownerTab. One test binds a bank card
 * in AuthInfoCenter with a texted code, and another changes the logo by gallery and camera and the
 * signature through HiveInfo and ModifySign. The last reads the figures in Statistics after a
 * shopper views and collects a good. Each test checks the screen and then tabShop or a newly built
 * screen, so a change is seen to persist. The card test also advances the main looper's clock to
 * run the code button's count-down to its end.
 */
package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.hive.HiveInfo;
import com.selnovia.wanyemarket.ui.hive.ModifySign;
import com.selnovia.wanyemarket.ui.hive.Statistics;
import com.selnovia.wanyemarket.widget.picker.OptionPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** H5 bind a bank card with a texted code (and its count-down), H6 the shop logo (twice) and signature, H7 statistics with the customer figures. */
public class ShopProfileTest extends HiveTest {

    @Test
    public void ownerBindsAnotherCardWithTheTextedCode() {
        HiveInfo info = tapOpens(ownerTab().findViewById(R.id.head), HiveInfo.class);
        AuthInfoCenter center = tapOpens(info.findViewById(R.id.button4), AuthInfoCenter.class);
        View form = center.findViewById(R.id.content);
        // The form starts with a bound card, and button3, shown for that card, lets it be changed.
        waitUntil(() -> text(form, R.id.textView2).equals("中国银行"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.button3).getVisibility());
        form.findViewById(R.id.button3).performClick();
        form.findViewById(R.id.layout2).performClick();
        // Tapping layout2 opens the bank picker as a dialog. Setting its wheel to index 1 and
        // clicking the second child of the first group of its layout applies the choice, as the
        // next assertion shows.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OptionPicker);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) field(picker, OptionPicker.class, "wheel")).setValue(1);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("工商银行", text(form, R.id.textView2));
        type(form, R.id.editText4, "6222020000000002");
        // With a card number and editText1 filled but no code, the submit stops at the code hint.
        type(form, R.id.editText1, "123456");
        form.findViewById(R.id.button2).performClick();
        waitToast("请输入验证码");

        View getCode = form.findViewById(R.id.button1);
        getCode.performClick();
        waitToast("验证码已发送到您的手机");
        // The count-down: the button waits 60 seconds before a new code may be asked for.
        int left = Integer.parseInt(text(form, R.id.button1).replace("秒后重新获取", ""));
        assertTrue(left >= 59 && !getCode.isEnabled());
        String code = server.textedCode("13800000001");
        // A code other than the texted one is typed first: 222222 when the real code is 111111,
        // and 111111 otherwise, so the wrong-code hint is always reached.
        type(form, R.id.editText2, code.equals("111111") ? "222222" : "111111");
        form.findViewById(R.id.button2).performClick();
        waitToast("验证码不正确");
        type(form, R.id.editText2, code);
        form.findViewById(R.id.button2).performClick();
        waitToast("银行卡绑定成功");
        assertEquals(View.VISIBLE, form.findViewById(R.id.button3).getVisibility());
        // Thirty seconds on, the count has dropped by exactly 30, for example from 60 to 30. After
        // 31 more, 61 in all, the count is over and the button is enabled with its reset text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals((left - 30) + "秒后重新获取", text(form, R.id.button1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取验证码", text(form, R.id.button1));
        assertTrue(getCode.isEnabled());

        // A screen built from the same intent shows the new bank and a card number ending in the
        // last four digits typed.
        AuthInfoCenter again = Robolectric.buildActivity(AuthInfoCenter.class, center.getIntent()).setup().get();
        waitUntil(() -> "工商银行".equals(text(again.findViewById(R.id.content), R.id.textView2)));
        assertTrue(text(again.findViewById(R.id.content), R.id.editText4).endsWith("0002"));
    }

    @Test
    public void ownerChangesLogoAndSignature() throws Exception {
        HiveInfo info = tapOpens(ownerTab().findViewById(R.id.head), HiveInfo.class);
        View v = info.getWindow().getDecorView();
        // The profile shows the sign, the store type with its check state, and that a card is
        // bound.
        waitUntil(() -> "新鲜到家".equals(text(v, R.id.textView1)));
        assertEquals("实体店-已认证", text(v, R.id.textView2));
        assertEquals("已绑定", text(v, R.id.textView3));
        String logo = tabShop().getLogo();
        // There are two gallery uploads in a row. Each must give a logo address containing /img/u
        // that differs from the one before, so the second upload cannot be mistaken for the first.
        for (int n = 1; n <= 2; n++) {
            pickPhoto(info, info.findViewById(R.id.button1), n);
            // The compressed copy is deleted once the upload is answered.
            waitUntil(() -> info.picturePath != null && !new File(info.picturePath).exists());
            backToHiveTab();
            String before = logo;
            waitUntil(() -> tabShop().getLogo() != null && tabShop().getLogo().contains("/img/u")
                    && !tabShop().getLogo().equals(before));
            logo = tabShop().getLogo();
        }
        // a camera photo stays on coming back, and a camera answer without its photo does nothing
        info.findViewById(R.id.button1).performClick();
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The chooser's second option starts the camera for a result, and the test writes an 800
        // by 600 JPEG where imageUri points.
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(info.imageUri.getPath())) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        resume(info);
        assertTrue(((Shop) field(info, "shop")).getLogo().startsWith("file://"));
        shadowOf(info).callOnActivityResult(2, Activity.RESULT_OK, null);
        // The compressed copy at picturePath is gone afterwards, as it was after each gallery
        // upload.
        waitUntil(() -> !new File(info.picturePath).exists());

        ModifySign sign = tapOpens(info.findViewById(R.id.button2), ModifySign.class);
        View s = sign.getWindow().getDecorView();
        // The editor starts with the current sign, and a sign of only spaces is refused as empty.
        assertEquals("新鲜到家", text(s, R.id.editText1));
        type(s, R.id.editText1, "  ");
        sign.findViewById(R.id.right).performClick();
        waitToast("请输入签名");
        type(s, R.id.editText1, "今日特价");
        sign.findViewById(R.id.right).performClick();
        waitToast("修改成功");
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // Robolectric does not pass a result from one activity to another by itself, so
        // ModifySign's OK result intent is handed to HiveInfo here, which is then resumed to show
        // the new sign.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(sign).getResultIntent());
        resume(info);
        assertEquals("今日特价", text(v, R.id.textView1));
        backToHiveTab();
        // The tab's shop picks up the new sign as well.
        waitUntil(() -> "今日特价".equals(tabShop().getSign()));
    }

    @Test
    public void ownerSeesOrderGoodsAndCustomerFigures() {
        // a shopper views one of the shop's goods and collects it
        hiveTab("13800000002", "abc123");
        // The shopper opens good 1 and collects it, which gives the single view and single collect
        // counted in the figures below.
        GoodsDetail good = Robolectric.buildActivity(GoodsDetail.class, new Intent().putExtra("goods_id", "1").putExtra("groupid", "")).setup().get();
        // specDialog being set marks the good as loaded before the collect button is pressed.
        waitUntil(() -> good.specDialog != null);
        good.findViewById(R.id.button2).performClick();
        waitToast(good.getString(R.string.HINT_COLLECT_ED));
        Statistics stats = tapOpens(ownerTab().findViewById(R.id.imageButton8), Statistics.class);
        View v = stats.getWindow().getDecorView();
        // The figures are read once the order count has loaded. The collect made today counts
        // toward the total, while the yesterday figure stays 0.
        waitUntil(() -> text(v, R.id.textView2_1).equals("总订单：2"));
        assertEquals("王店主", text(v, R.id.textView1_1));
        assertEquals("总销售：86.20", text(v, R.id.textView2_2));
        assertEquals("总收入：520.00", text(v, R.id.textView2_3));
        assertEquals("在售商品：3", text(v, R.id.textView5_1));
        assertEquals("已售商品：2", text(v, R.id.textView5_2));
        assertEquals("昨日收藏：0", text(v, R.id.textView6_1));
        assertEquals("总收藏：1", text(v, R.id.textView6_3));
        assertEquals("总浏览：1", text(v, R.id.textView6_4));
    }
}
