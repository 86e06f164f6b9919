package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.io.File;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.hive.HiveInfo;
import com.selnovia.wanyemarket.ui.hive.ModifySign;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** H6: the owner changes the shop logo (twice, from the album) and the signature. */
public class ShopProfileTest extends HiveTest {

    @Test
    public void ownerChangesLogoAndSignature() throws Exception {
        View hive = hiveTab("13800000001", "123456");
        waitUntil(() -> text(hive, R.id.textView2_6).contains("520.00"));
        HiveInfo info = tapOpens(hive.findViewById(R.id.head), HiveInfo.class);
        assertEquals("新鲜到家", text(info.getWindow().getDecorView(), R.id.textView1));
        assertEquals("实体店-已认证", text(info.getWindow().getDecorView(), R.id.textView2));
        assertEquals("已绑定", text(info.getWindow().getDecorView(), R.id.textView3));
        String logo = tabShop().getLogo();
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

        ModifySign sign = tapOpens(info.findViewById(R.id.button2), ModifySign.class);
        assertEquals("新鲜到家", text(sign.getWindow().getDecorView(), R.id.editText1));
        type(sign.getWindow().getDecorView(), R.id.editText1, "  ");
        sign.findViewById(R.id.right).performClick();
        waitToast("请输入签名");
        type(sign.getWindow().getDecorView(), R.id.editText1, "今日特价");
        sign.findViewById(R.id.right).performClick();
        waitToast("修改成功");
        assertTrue(sign.isFinishing());
        ShadowActivity done = shadowOf(sign);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                done.getResultIntent());
        resume(info);
        assertEquals("今日特价", text(info.getWindow().getDecorView(), R.id.textView1));
        backToHiveTab();
        waitUntil(() -> "今日特价".equals(tabShop().getSign()));
    }
}
