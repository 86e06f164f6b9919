package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H4: the applicant checks the real name with an id number and four photos; the shop opens. */
public class RealNameTest extends HiveTest {

    @Test
    public void realNameWithFourPhotosOpensTheShop() throws Exception {
        View hive = hiveTab("13800000002", "abc123");
        AuthInfoCenter check = applyForShop(hive, "李店主");
        View form = check.findViewById(R.id.content);
        waitUntil(() -> "未认证".equals(text(form, R.id.textView1)));
        type(form, R.id.editText1, "李买家");
        type(form, R.id.editText2, "330106198505054320");
        form.findViewById(R.id.button2).performClick();
        waitToast("请输入正确的身份证号");
        type(form, R.id.editText2, "330106198505054327");
        int[] images = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        for (int k = 0; k < 4; k++) {
            pickPhoto(check, form.findViewById(images[k]), k);
            int n = k;
            waitUntil(() -> !photos(check)[n].isEmpty());
        }
        form.findViewById(R.id.button2).performClick();
        waitToast("申请已提交");
        assertEquals(true, check.isFinishing());
        backToHiveTab();
        waitUntil(() -> hive.findViewById(R.id.view_content).getVisibility() == View.VISIBLE);
        // Opened again, the check shows as passed with all four photos kept.
        AuthInfoCenter again = Robolectric.buildActivity(AuthInfoCenter.class).setup().get();
        View shown = again.findViewById(R.id.content);
        waitUntil(() -> "已认证".equals(text(shown, R.id.textView1)));
        for (String url : photos(again)) {
            assertFalse(url.isEmpty());
        }
        assertEquals(View.VISIBLE, shown.findViewById(R.id.relativelayout3).getVisibility());
    }

    /** The photo addresses the real-name form holds: id front, back, shareholder, licence. */
    static String[] photos(AuthInfoCenter screen) {
        AuthInfo a = (AuthInfo) field(screen.getSupportFragmentManager().findFragmentByTag("RealNameFragment"), "authInfo");
        return new String[] {a.getImg_z(), a.getImg_f(), a.getImg_sh(), a.getImg_yy()};
    }
}
