/*
 * Collects a phone number and password, checks them locally, and sends a LoginRequest through the
 * inherited sendRequest. The reply comes back in onRequestSuccess, which caches the user under
 * "USR" and a tel-plus-MD5 string under "LOGIN", binds push, and then closes the screen. The
 * fromBack flag, read from the EXTRA_BACK extra, decides whether leaving this screen (back
 * navigation or a successful login) starts Main first. Register is opened for result with request
 * code 19, and the result codes RESULT_RELOGIN and 19 both make Login finish.
 */
package com.selnovia.wanyemarket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.protocol.request.common.PushBindRequest;
import com.selnovia.wanyemarket.protocol.request.account.LoginRequest;
import com.selnovia.wanyemarket.protocol.account.UserResponse;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.me.Forget;

import org.cj.util.CryptoUtil;
import org.cj.util.StringUtil;
import org.cj.http.protocol.HttpRequest;

public class Login extends Base implements View.OnClickListener {
    /**
     * Result code checked in onActivityResult: a child screen that returns it makes Login reopen
     * Main and then finish.
     */
    public static final int RESULT_RELOGIN = 0xAA;//重新登录

    public static String EXTRA_BACK = "BACK"; //登录返回不回主界面
    public static String EXTRA_TIMEOUT = "TIMEOUT";

    EditText phoneInput;
    EditText passwordInput;

    /**
     * True only when launched with EXTRA_BACK set to true; back navigation and a successful login
     * then just finish, otherwise Main is started first.
     */
    boolean fromBack = false;

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.login);
        setRightButton(R.string.rigist);

        if (getIntent().hasExtra(EXTRA_BACK)) {
            // The extra must hold a Boolean: the cast throws ClassCastException for another type,
            // and unboxing a null value throws NullPointerException.
            fromBack = (Boolean) getIntent().getExtras().get(EXTRA_BACK);
        }
        phoneInput = (EditText) findViewById(R.id.editText1);
        passwordInput = (EditText) findViewById(R.id.editText2);
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        // Prefills the phone field from the User cached under "USR", the key onRequestSuccess
        // writes, so the last logged-in number reappears; the instanceof test already excludes
        // null.
        if(MyApplication.getInstance().getCache("USR")!=null && MyApplication.getInstance().getCache("USR") instanceof User){
            User user=(User)MyApplication.getInstance().getCache("USR");
            phoneInput.setText(user.getTel());
        }
    }

    @Override
    protected void onBack() {
        if (!fromBack) {
            // The extra keyed by Login's class name tells Main.onNewIntent that a login screen
            // returned, so Main refreshes its mine tab 300 ms later.
            startActivity(new Intent(this, Main.class).putExtra(Login.class.getName(), Login.class.getName()));
        }
        super.onBack();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // Passes whatever is typed, even an empty string, as "tel" so Forget can prefill
                // it.
                startActivity(new Intent(this, Forget.class).putExtra("tel", phoneInput.getText().toString()));
                break;
            case R.id.btn2:
                if (validateInput()) {
                    // Sent only after validateInput passes; the reply arrives in onRequestSuccess
                    // or onRequestFailure below.
                    sendRequest(new LoginRequest(phoneInput.getText().toString(), passwordInput.getText().toString(), ""), 0);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!fromBack) {
            startActivity(new Intent(this, Main.class).putExtra(Login.class.getName(), Login.class.getName()));
        }
        super.onBackPressed();
    }

    /**
     * Checks run in order (phone empty, phone format plus exactly 11 characters, password empty),
     * and the first failure shows its toast and returns false; e.g. a 10-digit "1381234567" gives
     * PHONE_NOT_RIGHT even if the password is also empty.
     */
    boolean validateInput() {
        boolean valid = false;
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            showToast(R.string.TEL_NOT_NULL);
        } else if (StringUtil.isPhoneNumber(phoneInput.getText().toString()) && phoneInput.getText().toString().length() == 11) {
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                showToast(R.string.PW_NOT_NULL);
            } else
                valid = true;
        } else
            showToast(R.string.PHONE_NOT_RIGHT);

        return valid;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String data) throws Exception {
        super.onRequestSuccess(request, data);

        if (request instanceof LoginRequest) {
            UserResponse ur = new UserResponse();
            ur.parse(data);
            User user = ur.getUser();
            // The password comes from the input field, so the cached User carries exactly what was
            // typed.
            user.setPwd(passwordInput.getText().toString());
            MyApplication.getInstance().putCache("USR", user);
            // A second cache in org.cj's application stores "tel,md5(password)", e.g.
            // "13800000000," followed by the hash.
            org.cj.MyApplication.getInstance().putCache("LOGIN", user.getTel() + "," + CryptoUtil.MD5.encode(user.getPwd()));
            showTip(true, "登录成功");
            // Failures of the push bind request are swallowed in onRequestFailure, so they never
            // show an error here.
            requestPushBind();
            if (!fromBack) {
                startActivity(new Intent(this, Main.class));
            }
            // Result code 21 is reported to the caller whether or not Main was started.
            setResult(21);
            finish();
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        if (request instanceof PushBindRequest)
            return;

        super.onRequestFailure(request, error);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Request code 19; if Rigister finishes with result code 19, onActivityResult closes Login
        // as well.
        startActivityForResult(new Intent(this, Rigister.class),19);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent  data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, not requestCode, so any child screen returning
        // RESULT_RELOGIN sends the user back to Main.
        if(resultCode==RESULT_RELOGIN){
            startActivity(new Intent(this, Main.class).putExtra(Login.class.getName(), Login.class.getName()));
            finish();
        }
        if(resultCode==19){
            finish();
        }
    }
}
