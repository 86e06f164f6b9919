/*
 * Shows a shop's four account amounts and lets the user open the withdrawal-record and
 * trading-data pages or start a withdrawal. The Shop arrives in the launching intent. setupLayout
 * draws its values at once and then sends FcZhInfoRequest. onResponse hands that same Shop object
 * to ShopUpdateProtocol and redraws, so the screen first shows the passed-in values and then the
 * refreshed ones. Coming back from the withdrawal screen with result data sends the request again.
 * Withdrawal is allowed only when the shop status and both of its auth fields pass the checks in
 * Click.
 */
package com.selnovia.wanyemarket.ui.hive;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.stats.FcZhInfoRequest;
import com.selnovia.wanyemarket.protocol.response.ShopUpdateProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.exchange.Tx;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.ConfirmDialog2;

import org.cj.http.protocol.HttpRequest;

/**
 * 我的钱包
 */
public class AccountManager extends Base {
    TextView tvDqyjye, tvLjyjze, tvJrfxe, tvLjfxze;
    /**
     * Must be present in the intent, because setupLayout calls getId on it without a check.
     * onResponse refreshes this same object, and it is passed on to Tx and AuthInfoCenter.
     */
    Shop shop;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hive_account;
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.account_manager);
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        tvDqyjye = (TextView) findViewById(R.id.textView1_1);
        tvLjyjze = (TextView) findViewById(R.id.textView1_2);
        tvJrfxe = (TextView) findViewById(R.id.textView1_3);
        tvLjfxze = (TextView) findViewById(R.id.textView1_4);
        // Draws the values carried in by the intent first, so the amounts are visible before the
        // request below replies.
        refreshAmounts();
        loadData(new FcZhInfoRequest(shop.getId()),null,0 );
    }

    /**
     * Reads only from shop, so it works both before and after the reply has updated it. Two of the
     * four format strings go through Html.fromHtml and may hold markup; the other two are set as
     * plain text.
     */
    void refreshAmounts() {
        tvDqyjye.setText(Html.fromHtml(getString(R.string.dqyjye_$, shop.getDqyjye())));
        tvLjyjze.setText(getString(R.string.ljyjze_$, shop.getLjyjze()));
        tvJrfxe.setText(Html.fromHtml(getString(R.string.jrfxe_$, shop.getJrfxe())));
        tvLjfxze.setText(getString(R.string.ljfxze_$, shop.getLjfxze()));
    }

    public void Click(View view) {
        switch (view.getId()) {
            case R.id.imagebutton1_1://提现记录
                // The session id and client sign are appended to the page query, as in the
                // trading-data entry below.
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.txjl))
                        .putExtra("URL", "yh_yj_zh_jy_1_0.html?id="+shop.getId()+"&sid="+ AppConfig.getInstance().getSessionId()+"&c_s="+AppConfig.getInstance().getClientSign()));
                break;
            case R.id.imagebutton1_2://提现
                // Status 5 blocks withdrawal and only shows the shop_cancle message; HiveInfo
                // applies the same check to its buttons.
                if(shop.getStatus()==5){
                    new ConfirmDialog2(this, getString(R.string.shop_cancle),null, R.string.bt_sure).show();
                }else{
                    // Withdrawal needs auth_sm equal to 1 and auth_bank equal to 3. Tx is started
                    // for result so that onActivityResult can reload the amounts.
                    if(shop.getAuth_sm()==1&&shop.getAuth_bank()==3){
                        startActivityForResult(new Intent(this,Tx.class).putExtra(Shop.class.getName(), shop), 0);
                    }else{
                        // authFlag picks both the message and the tab AuthInfoCenter opens on. For
                        // example, auth_sm 0 gives flag 0, the need_auth text and the real-name
                        // tab. auth_sm 1 with auth_bank 2 gives flag 1, the need_bank text and the
                        // bank tab.
                        final int authFlag=(shop.getAuth_sm()==1 ? 1: 0);//0表示未实名认证
                        new ConfirmDialog2(this, getString(authFlag==0 ?R.string.need_auth : R.string.need_bank), new ConfirmDialog2.DialogCallback() {
                            @Override
                            public void onDialogResult(boolean ok, Bundle args) {
                                if (ok) {
                                    startActivity(new Intent(AccountManager.this, AuthInfoCenter.class).
                                            putExtra(Shop.class.getName(), shop).
                                            putExtra(AuthInfoCenter.class.getName(), authFlag));
                                }
                            }
                        }, R.string.bt_sure).show();
                    }
                }
                break;
            case R.id.imagebutton1_3://交易数据
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.jysj))
                        .putExtra("URL", "yh_fc_zh_jysj_1_0.html?id="+shop.getId()+"&sid="+ AppConfig.getInstance().getSessionId()+"&c_s="+AppConfig.getInstance().getClientSign()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(HttpRequest r, String result) throws Exception {
        super.onResponse(r, result);
        if (r instanceof FcZhInfoRequest) {
            // Only FcZhInfoRequest replies are handled. The parser is given the existing shop, and
            // refreshAmounts then reads the amounts back from it.
            new ShopUpdateProtocol(shop).parse(result);
            refreshAmounts();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent re-sends FcZhInfoRequest, whatever the request or result code. A
        // null intent leaves the amounts as they are.
        if (data != null) {
            loadData(new FcZhInfoRequest(shop.getId()), null,0);
        }
    }
}
