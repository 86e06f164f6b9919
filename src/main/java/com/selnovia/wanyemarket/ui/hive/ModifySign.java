/*
 * Edits a shop's signature. The field starts with the current sign, and the right button sends
 * FengchaoModifyRequest. On reply, the shop is returned with RESULT_OK to the caller, such as
 * HiveInfo's REQUEST_SIGN.
 */
package com.selnovia.wanyemarket.ui.hive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.request.stats.FengchaoModifyRequest;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.HttpRequest;

public class ModifySign extends Base {
    EditText etSign;
    Shop shop;

    @SuppressLint("ResourceAsColor")
    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        showTitle(getString(R.string.change_sign));
        setRightButton(R.string.bt_sure);
        etSign = (EditText) findViewById(R.id.editText1);
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        etSign.setText(shop.getSign());
        // Puts the cursor after the existing text; the shop must carry a non-null sign, because
        // its length is read here.
        etSign.setSelection(shop.getSign().length());

    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Whitespace-only input is rejected, but the untrimmed text is what gets saved and sent.
        if (TextUtils.isEmpty(etSign.getText().toString().trim()))
            showToast(getString(R.string.srqm));
        else {
            // shop is changed before the request succeeds; it only reaches the caller through
            // setResult in onResponse.
            shop.setSign(etSign.getText().toString());
            sendRequestWithDialog(new FengchaoModifyRequest(etSign.getText().toString(), shop.getId()), R.string.wait);
        }
    }

    @Override
    public void onResponse(HttpRequest r, String result) throws Exception {
        super.onResponse(r, result);
        if (r instanceof FengchaoModifyRequest) {
            ResultParser p = new ResultParser();
            p.parse(result);
            showToast(getString(R.string.xgcg));
            // The caller reads the updated shop from this extra.
            setResult(Activity.RESULT_OK,new Intent().putExtra(Shop.class.getName(),shop));
            finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_me_modifyname;
    }
}
