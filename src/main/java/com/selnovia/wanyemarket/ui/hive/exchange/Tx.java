/*
 * Withdraws a typed commission amount. The available commission comes from the Shop extra when one
 * is present, and from the IncomeInfo extra otherwise. The request carries the shop's id, or the
 * logged-in user's id when no shop was passed. A successful reply closes the screen with
 * RESULT_OK.
 */
package com.selnovia.wanyemarket.ui.hive.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.IncomeInfo;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.request.stats.CommissionWithdrawRequest;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.HttpRequest;

/**
 * 佣金提现。AccountManager 传 Shop，Income 传 IncomeInfo。
 */
public class Tx extends Base {
    Shop shop;
    IncomeInfo incomeInfo;
    EditText etMoney;

    @Override
    public int getLayoutResId() {
        return R.layout.hive_tx;
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        showTitle(getString(R.string.hive_tx));
        // The order here is the reverse of IncomeTx: shop wins over incomeInfo, shown as
        // getDqyjye() or else getYj().
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        incomeInfo = (IncomeInfo) getIntent().getSerializableExtra(IncomeInfo.class.getName());
        etMoney = (EditText) findViewById(R.id.editText1);
        ((TextView) findViewById(R.id.textView1)).setText(getString(R.string.hive_tx_available,
                shop != null ? shop.getDqyjye() : incomeInfo.getYj()));
    }

    public void Click(View view) {
        if (view.getId() == R.id.button1) {
            // The text is trimmed so that spaces alone count as empty; it is sent as typed, with
            // no number check here.
            String money = etMoney.getText().toString().trim();
            if (TextUtils.isEmpty(money))
                showToast(getString(R.string.hive_input_money));
            else
                sendRequestWithDialog(new CommissionWithdrawRequest(money, shop != null ? shop.getId() : getUser().getId()), R.string.wait);
        }
    }

    @Override
    public void onResponse(HttpRequest r, String result) throws Exception {
        super.onResponse(r, result);
        if (r instanceof CommissionWithdrawRequest) {
            // The toast, the result and finish() run only if parsing returns without throwing.
            new ResultParser().parse(result);
            showToast(getString(R.string.hive_tx_success));
            // AccountManager reloads its figures when any Intent comes back.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }
}
