package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;
import com.selnovia.wanyemarket.ui.hive.HiveInfo;
import com.selnovia.wanyemarket.widget.picker.OptionPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** H5: the owner binds another bank card, with a verify code texted to the phone. */
public class BankTest extends HiveTest {

    @Test
    public void ownerBindsAnotherCardWithTheTextedCode() {
        View hive = hiveTab("13800000001", "123456");
        waitUntil(() -> text(hive, R.id.textView2_6).contains("520.00"));
        HiveInfo info = tapOpens(hive.findViewById(R.id.head), HiveInfo.class);
        AuthInfoCenter center = tapOpens(info.findViewById(R.id.button4), AuthInfoCenter.class);
        View form = center.findViewById(R.id.content);
        waitUntil(() -> form.findViewById(R.id.button3).getVisibility() == View.VISIBLE);
        assertEquals("中国银行", text(form, R.id.textView2));
        form.findViewById(R.id.button3).performClick();
        form.findViewById(R.id.layout2).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OptionPicker);
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals("工商银行", text(form, R.id.textView2));
        type(form, R.id.editText4, "6222020000000002");
        type(form, R.id.editText1, "123456");
        form.findViewById(R.id.button2).performClick();
        waitToast("请输入验证码");

        form.findViewById(R.id.button1).performClick();
        waitToast("验证码已发送到您的手机");
        String code = server.textedCode("13800000001");
        idleFor(1100);
        assertFalse(form.findViewById(R.id.button1).isEnabled());
        type(form, R.id.editText2, code.equals("111111") ? "222222" : "111111");
        form.findViewById(R.id.button2).performClick();
        waitToast("验证码不正确");
        type(form, R.id.editText2, code);
        form.findViewById(R.id.button2).performClick();
        waitToast("银行卡绑定成功");
        assertEquals(View.VISIBLE, form.findViewById(R.id.button3).getVisibility());

        AuthInfoCenter again = Robolectric.buildActivity(AuthInfoCenter.class, center.getIntent()).setup().get();
        View shown = again.findViewById(R.id.content);
        waitUntil(() -> "工商银行".equals(text(shown, R.id.textView2)));
        assertTrue(text(shown, R.id.editText4).endsWith("0002"));
    }

    /** Turns the picker's wheel to a position and confirms. */
    static void pick(Dialog picker, int position) {
        ((NumberPicker) field(picker, OptionPicker.class, "wheel")).setValue(position);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        idleFor(0);
    }
}
