/*
 * Shows the user's income figures and whether a bank card is bound. Buttons lead to the two
 * withdrawal screens, the record pages and the verification tabs. Each onResume sends
 * IncomeInfoRequest and BankInfoRequest. Their replies replace incomeInfo and set hasBank, which
 * the buttons read. Until the first reply, incomeInfo is an empty IncomeInfo, so the refreshViews
 * call in setupLayout shows its default values. A failed income request shows a dialog that can
 * close the screen; other errors go to the base handler.
 */
package com.selnovia.wanyemarket.ui.hive;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.IncomeInfo;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.protocol.request.bank.BankInfoRequest;
import com.selnovia.wanyemarket.request.stats.IncomeInfoRequest;
import com.selnovia.wanyemarket.protocol.response.BankInfoProtocol;
import com.selnovia.wanyemarket.protocol.response.IncomeInfoProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.exchange.IncomeTx;
import com.selnovia.wanyemarket.ui.hive.exchange.Tx;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;
import com.selnovia.wanyemarket.widget.ConfirmDialog2;

import org.cj.http.protocol.HttpRequest;

public class Income extends Base {
    TextView tvYjHk, tvKtx, tvBindStatus, tvTotalIn, tvYtx, tvJyz;
    /**
     * False until a BankInfoRequest reply gives a non-empty getKhyh on the new bank. It gates the
     * button that opens IncomeTx.
     */
    boolean hasBank;
    Shop shop;
    /**
     * Starts empty so refreshViews can run before any reply. Each IncomeInfoRequest reply replaces
     * the object rather than updating it.
     */
    IncomeInfo incomeInfo = new IncomeInfo();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_income;
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.incom_title);
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        tvYjHk = (TextView) findViewById(R.id.textView0);
        tvKtx = (TextView) findViewById(R.id.textView1);
        tvBindStatus = (TextView) findViewById(R.id.textView2);
        tvTotalIn = (TextView) findViewById(R.id.textView1_1);
        tvYtx = (TextView) findViewById(R.id.textView1_2);
        tvJyz = (TextView) findViewById(R.id.textView1_3);
        refreshViews();

    }

    @Override
    public void onResponse(HttpRequest r, String result) throws Exception {
        super.onResponse(r, result);
        if (r instanceof IncomeInfoRequest) {
            IncomeInfoProtocol protocol = new IncomeInfoProtocol();
            protocol.parse(result);
            incomeInfo = protocol.getIncomeInfo();
            refreshViews();
        }
        if (r instanceof BankInfoRequest) {
            BankInfoProtocol protocol = new BankInfoProtocol();
            protocol.parse(result);
            // An empty or null getKhyh string counts as no bound card.
            hasBank=!TextUtils.isEmpty(protocol.getBankInfo().getNewBank().getKhyh());
                tvBindStatus.setText(hasBank?getString(R.string.binded):getString(R.string.unbind));
        }
    }

    @Override
    public void onError(HttpRequest request, Throwable error) {
        // Only the income request gets the retry-later dialog, and confirming it finishes the
        // activity. Errors from the bank request fall through to super.onError.
        if (request instanceof IncomeInfoRequest) {
            new ConfirmDialog2(this, getString(R.string.retry_later), new ConfirmDialog2.DialogCallback() {
                @Override
                public void onDialogResult(boolean ok, Bundle args) {
                    if (ok) finish();
                }
            }).show();
        } else super.onError(request, error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are sent again on every resume, so the figures refresh after returning
        // from the withdrawal or verification screens.
        sendRequest(new IncomeInfoRequest());
        sendRequestWithDialog(new BankInfoRequest(shop.getId()),-1);
    }

    public void Click(View view) {
        switch (view.getId()) {
            case R.id.button1: {//提现
                // Passes the current incomeInfo, which is still the empty default if no reply has
                // arrived yet.
                startActivity(new Intent(this, Tx.class).putExtra(IncomeInfo.class.getName(), incomeInfo));
                break;
            }
            case R.id.button2://交易记录
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录")
                        .putExtra("URL", "yh_sr_jyjl_1_0.html?sid="+ AppConfig.getInstance().getSessionId()+"&c_s="+ AppConfig.getInstance().getClientSign()));
                break;
            case R.id.button3://提现记录
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "提现记录")
                        .putExtra("URL", "yh_sr_txjl_1_0.html?sid="+ AppConfig.getInstance().getSessionId()+"&c_s="+ AppConfig.getInstance().getClientSign()));
                break;
            case R.id.button4:
               startActivity(new Intent(this,AuthInfoCenter.class).putExtra(Shop.class.getName(),shop).putExtra(AuthInfoCenter.class.getName(),1));
                break;
            case R.id.button: {//银豆提现
                // Without a bound card, the dialog callback opens the bank tab of AuthInfoCenter
                // whatever the value of ok.
                if(!hasBank){
                    new ConfirmDialog2(this, getString(R.string.NEED_YHK), new ConfirmDialog2.DialogCallback() {
                        @Override
                        public void onDialogResult(boolean ok, Bundle args) {
                            startActivity(new Intent(Income.this, AuthInfoCenter.class).putExtra(Shop.class.getName(), shop).putExtra(AuthInfoCenter.class.getName(), 1));
                        }
                    }, R.string.bt_sure).show();
                    // Returns so that IncomeTx below is not started.
                    return;
                }
                startActivity(new Intent(this, IncomeTx.class).putExtra(IncomeInfo.class.getName(), incomeInfo));
                break;
            }

            case R.id.button5://实名认证
                startActivity(new Intent(this, AuthInfoCenter.class).putExtra(Shop.class.getName(), shop).putExtra(AuthInfoCenter.class.getName(), 0));
                break;
            default:
                break;

        }
    }

    void refreshViews() {
        // Ktx gets a yuan sign prefixed directly. The three totals below go through Html.fromHtml
        // with TagStyleHandler at 1.0, so tags in _1_f_s are styled.
        tvKtx.setText("￥"+incomeInfo.getKtx());
        tvYjHk.setText(getString(R.string.yj_1_s_2_s, incomeInfo.getYj(), incomeInfo.getHk()));
        tvTotalIn.setText(Html.fromHtml(getString(R.string._1_f_s, getString(R.string.total_in), incomeInfo.getTotal_sr()),null,new TagStyleHandler(1.0F)));
        tvYtx.setText(Html.fromHtml(getString(R.string._1_f_s, getString(R.string.ytx_in), incomeInfo.getYtx()),null,new TagStyleHandler(1.0F)));
        tvJyz.setText(Html.fromHtml(getString(R.string._1_f_s, getString(R.string.jyz_in), incomeInfo.getJyz()),null,new TagStyleHandler(1.0F)));
        ((TextView) findViewById(R.id.tv_remark)).setText(Html.fromHtml(getString(R.string.income_sm)));
    }

}
