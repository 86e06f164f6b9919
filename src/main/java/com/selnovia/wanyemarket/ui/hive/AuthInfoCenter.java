/*
 * Hosts two tabs inside R.id.content, a real-name verification fragment and a bank-binding
 * fragment, switched by a RadioGroup so that only one is shown at a time. The intent carries the
 * Shop and a tab index, 0 for real-name and 1 for bank, which picks the starting tab. The
 * fragments call back through getShop and submitRequest. Network replies come to this activity and
 * are forwarded only to whichever fragment is visible. A local broadcast receiver, registered in
 * setupLayout and unregistered in onDestroy, refreshes the real-name fragment when a type 101 push
 * arrives.
 */
package com.selnovia.wanyemarket.ui.hive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.auth.BankBindFragment;
import com.selnovia.wanyemarket.ui.hive.auth.RealNameFragment;

import org.cj.timer.CountdownTimer;
import org.cj.http.protocol.HttpRequest;
import org.cj.http.protocol.BaseRequest;

/**
 * 认证信息管理
 */

public class AuthInfoCenter extends Base implements RadioGroup.OnCheckedChangeListener {
    /**
     * Both fragments are created lazily the first time their radio button is checked and kept
     * afterwards. Each stays null until then, so every use checks it first.
     */
    RealNameFragment personalFragment; //实名认证
    BankBindFragment bankFragment;//银行认证和解绑
    Shop shop;
    int tabIndex;//标示第几个TAB
    /**
     * Acts only on messages of type 101, and only while the real-name fragment is visible. Other
     * types, or a hidden fragment, are ignored.
     */
    BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data.getAction().equals("com.selnovia.market.xmf.push.notice")) {
                Msg m = (Msg) data.getSerializableExtra(Msg.class.getName());
                switch (m.getType()) {
                    case 101:
                        if(personalFragment!=null&&personalFragment.isVisible()){
                            personalFragment.requestAuthInfo();
                        }
                        break;
                }
            }
        }
    };//实名认证消息推送接听器

    @Override
    public int getLayoutResId() {
        return R.layout.activity_me_authinfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared CountdownTimer singleton when this screen is destroyed.
        CountdownTimer.getInstance().cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);

        setBackNavigation();
        setTitle(R.string.renzheng_title);
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        // Index 0 checks the real-name button and 1 checks the bank button. Any other value checks
        // neither, so no fragment is added until the user taps one.
        tabIndex = getIntent().getIntExtra(AuthInfoCenter.class.getName(), 0);
        ((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(this);
        switch (tabIndex) {//检查哪个tab显示
            case 0:
                ((RadioButton) findViewById(R.id.radioButton1)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.radioButton2)).setChecked(true);
                break;
        }

        IntentFilter f = new IntentFilter();
        f.addAction("com.selnovia.market.xmf.push.notice");
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, f);
    }

    public Shop getShop() {
        return shop;
    }

    /**
     * Lets a fragment switch back to the real-name tab. Checking the button goes through
     * onCheckedChanged just like a tap.
     */
    public void selectPersonalTab() {
        ((RadioButton) findViewById(R.id.radioButton1)).setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the real-name fragment, without the result code. If that fragment was
        // never created, the result is dropped.
        if (personalFragment != null) {
            personalFragment.handleActivityResult(requestCode, data);
        }
    }

    /**
     * Public entry for the fragments; replies come back through onResponse and onError below.
     */
    public void submitRequest(BaseRequest request) {
        sendRequest(request);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(
                R.anim.fade_in, R.anim.fade_out);
        // Both fragments are hidden first in the same transaction, so only the one shown or added
        // afterwards stays visible.
        hideFragments(ft);
        switch (checkedId) {
            case R.id.radioButton1:
                if (personalFragment == null) {
                    personalFragment = new RealNameFragment();
                    // Only the first add of each fragment goes on the back stack.
                    // commitAllowingStateLoss lets the switch commit even after the activity state
                    // has been saved.
                    ft.addToBackStack(null);
                    ft.add(R.id.content, personalFragment, RealNameFragment.class.getSimpleName()).commitAllowingStateLoss();
                } else {
                    //刷新界面
                    ft.show(personalFragment).commitAllowingStateLoss();
                }
                break;
            case R.id.radioButton2:
                if (bankFragment == null) {
                    bankFragment = new BankBindFragment();
                    ft.addToBackStack(null);
                    ft.add(R.id.content, bankFragment, BankBindFragment.class.getSimpleName()).commitAllowingStateLoss();
                } else {
                    //刷新界面
                    ft.show(bankFragment).commitAllowingStateLoss();
                    // Re-showing the bank tab reloads its data every time, while the real-name tab
                    // is simply shown again.
                    bankFragment.loadAuthInfo();
                }
                break;
        }
    }

    void hideFragments(FragmentTransaction ft) {
        if (personalFragment != null) ft.hide(personalFragment);
        if (bankFragment != null) ft.hide(bankFragment);
    }

    @Override
    public void onResponse(HttpRequest r, String result) throws Exception {
        super.onResponse(r, result);
        // Visibility decides who receives the reply. A reply that arrives after the user has
        // switched tabs goes to the fragment now visible, not the one that sent the request.
        if (personalFragment != null && personalFragment.isVisible())//只会让一个responsee有效
            personalFragment.handleResponse(r, result);
        if (bankFragment != null && bankFragment.isVisible())//只会让一个responsee有效
            bankFragment.handleResponse(r, result);
    }

    @Override
    public void onError(HttpRequest r, Throwable error) {
        super.onError(r, error);
        // Errors are forwarded only to the bank fragment; the real-name fragment never receives
        // them.
        if (bankFragment != null && bankFragment.isVisible())
            bankFragment.handleError(r, error);
    }

    @Override
    public void onBackPressed() {
        OpenHive f = (OpenHive) MyApplication.getInstance().findActivity(OpenHive.class.getName());
        if (f != null) f.finish();
        finish();
    }
}
