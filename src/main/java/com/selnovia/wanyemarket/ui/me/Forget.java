/*
 * Password recovery screen that sets its title and layout and fills the phone field from the "tel"
 * extra, so the user need not type it again; without the extra the field is left empty.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 找回密码 (recover password); opened by Login with the typed phone in extra "tel".
 */
public class Forget extends Base {

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.forget_pwd);
        ((EditText) findViewById(R.id.editText1)).setText(getIntent().getStringExtra("tel"));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget;
    }
}
