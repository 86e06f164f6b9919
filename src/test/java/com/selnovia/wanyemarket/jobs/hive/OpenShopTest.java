package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;
import com.selnovia.wanyemarket.ui.hive.OpenHive;
import com.selnovia.wanyemarket.ui.web.HiveOpenDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H2 apply to open a shop, H3 see the application and cancel it. */
public class OpenShopTest extends HiveTest {

    /** The buyer fills the form from the hive tab; the application is kept and the check screen opens. */
    OpenHive apply(View hive) {
        waitUntil(() -> text(hive, R.id.button1).equals("去开通") && shopOfTab() != null);
        OpenHive form = tapOpens(hive.findViewById(R.id.button1), OpenHive.class);
        assertEquals("13800000002", text(form.getWindow().getDecorView(), R.id.editText2));
        return form;
    }

    Shop shopOfTab() {
        return (Shop) field(main.getSupportFragmentManager().findFragmentByTag("HiveFragment"), "shop");
    }

    @Test
    public void buyerAppliesForAShop() {
        View hive = hiveTab("13800000002", "abc123");
        OpenHive form = apply(hive);
        View v = form.getWindow().getDecorView();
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
        assertEquals(2, user.getShop().getStatus());
        assertFalse(user.getShop().getId().isEmpty());
        // The tab now shows the application under review, with the contact typed in.
        main.getSupportFragmentManager().findFragmentByTag("HiveFragment").onHiddenChanged(false);
        waitUntil(() -> text(hive, R.id.button1).contains("审核中"));
        assertTrue(text(hive, R.id.textView1).contains("13900000009"));
        assertEquals(2, shopOfTab().getShopType());
    }

    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
