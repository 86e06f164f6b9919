/*
 * Confirmation screen shown after an order is submitted. It fills in the order id, delivery type,
 * the current time (not a time taken from the order), the total price, and an icon picked by
 * buy_way: pi for "1", ling otherwise. The boolean "EXTRA" marks a launch from the order list.
 * Without it, back navigation, the back key and button1 each open Main first.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;

import org.cj.util.DateUtil;

public class OrderConfirmSuc extends Base implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.me_orderconfirm_suc;
    }

    Order order = new Order();
    boolean fromOrderList = false;

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();

        showTitle("订单提交");

        fromOrderList = getIntent().getBooleanExtra("EXTRA", false);
        // The order is read under Order's fully qualified class name, not its simple name.
        order = (Order) getIntent().getExtras().get(Order.class.getName());

        payWayDrawable = getResources().getDrawable(R.drawable.pi);
        // Bounds are set because setCompoundDrawables draws a drawable using only the bounds it
        // already has.
        payWayDrawable.setBounds(0, 0, payWayDrawable.getIntrinsicWidth(), payWayDrawable.getIntrinsicHeight());
        otherPayWayDrawable = getResources().getDrawable(R.drawable.ling);
        otherPayWayDrawable.setBounds(0, 0, otherPayWayDrawable.getIntrinsicWidth(), otherPayWayDrawable.getIntrinsicHeight());

        ((TextView) findViewById(R.id.textView1)).setText(getString(R.string.order_id, order.getOrder_id()));
        ((TextView) findViewById(R.id.textView2)).setText(getString(R.string.order_pay_mode, order.getPs_type()));
        ((TextView) findViewById(R.id.textView3)).setText(getString(R.string.order_tm, DateUtil.formatNow("yyyy-MM-dd HH:mm")));
        ((TextView) findViewById(R.id.textView2_)).setText(Html.fromHtml(getString(R.string.use_xj,
                        UiConstants.priceFormat.format(Float.parseFloat(order.getTotal_price()))), null,
                new TagStyleHandler(0.7f)));

        ((TextView) findViewById(R.id.textView2_)).setCompoundDrawables(order.getBuy_way().equals("1") ? payWayDrawable : otherPayWayDrawable, null, null, null);

        findViewById(R.id.button1).setOnClickListener(this);
    }

    Drawable payWayDrawable;
    Drawable otherPayWayDrawable;

    @Override
    protected void onBack() {
        // When fromOrderList is true, only the base back handling runs.
        if (!fromOrderList) {
            startActivity(new Intent(this, Main.class));
        }
        super.onBack();
    }

    @Override
    public void onBackPressed() {
        if (!fromOrderList) {
            startActivity(new Intent(this, Main.class));
        }
        super.onBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                if (!fromOrderList) {
                    startActivity(new Intent(this, Main.class));
                }
                // After button1, the screen closes whether or not Main was opened.
                finish();
                break;
        }
    }
}
