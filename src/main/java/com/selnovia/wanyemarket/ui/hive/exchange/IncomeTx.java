/*
 * Lets the user move income out either as a bank-card withdrawal or as a typed amount transferred
 * into change. setupLayout reads the Intent extras and shows the available amount. Click checks
 * the input and sends one of the two requests with a wait dialog. onResponse checks the reply,
 * shows a toast, returns RESULT_OK and closes the screen.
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
import com.selnovia.wanyemarket.request.stats.IncomeTransferRequest;
import com.selnovia.wanyemarket.request.stats.IncomeWithdrawRequest;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.HttpRequest;

/**
 * 收入提现：可提现金额提现到银行卡，或按金额转入零钱。Income 传 IncomeInfo，HiveFragment 传 Shop。
 */
public class IncomeTx extends Base {
    Shop shop;
    IncomeInfo incomeInfo;
    EditText etMoney;

    @Override
    public int getLayoutResId() {
        return R.layout.hive_income_tx;
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        showTitle(getString(R.string.hive_income_tx));
        // Both extras are keyed by their class names. The available amount comes from
        // incomeInfo.getKtx() when an IncomeInfo was passed, and from shop.getDqsrye() otherwise.
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        incomeInfo = (IncomeInfo) getIntent().getSerializableExtra(IncomeInfo.class.getName());
        etMoney = (EditText) findViewById(R.id.editText1);
        ((TextView) findViewById(R.id.textView1)).setText(getString(R.string.hive_tx_available,
                incomeInfo != null ? incomeInfo.getKtx() : shop.getDqsrye()));
    }

    public void Click(View view) {
        switch (view.getId()) {
            case R.id.button1://提现到银行卡
                // The bank-card withdrawal sends no amount from the field; only the transfer below
                // reads it.
                sendRequestWithDialog(new IncomeWithdrawRequest(), R.string.wait);
                break;
            case R.id.button2: {//转入零钱
                // The text is trimmed, so input made only of spaces counts as empty and gets the
                // prompt instead of a request.
                String money = etMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money))
                    showToast(getString(R.string.hive_input_money));
                else
                    sendRequestWithDialog(new IncomeTransferRequest(money), R.string.wait);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResponse(HttpRequest r, String result) throws Exception {
        super.onResponse(r, result);
        if (r instanceof IncomeWithdrawRequest || r instanceof IncomeTransferRequest) {
            // Parsing comes first: if it throws, the toast, the result and finish() below are
            // skipped and the screen stays open.
            new ResultParser().parse(result);
            showToast(getString(r instanceof IncomeWithdrawRequest ? R.string.hive_tx_success : R.string.hive_transfer_success));
            // RESULT_OK tells the caller that the figures changed; the Intent itself carries no
            // data.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }
}
