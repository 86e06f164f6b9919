/*
 * Shows goods as list rows, each with a name, an xsm subtitle, both prices, optional
 * struck-through old prices, a rounded image and an add button. Old prices of zero are hidden. The
 * pf old price uses INVISIBLE, so it keeps its space, while the ls old price uses GONE and
 * collapses. The add button sets buy_sum to qiding_sum. It then sends a CartSubmitRequest with the
 * Base activity's county id, or opens Login with EXTRA_BACK if the user is not logged in.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.List;

public class GoodsListAdapter extends BaseListAdapter {
    Handler handler;

    public GoodsListAdapter(Context context, List<? extends Object> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder;
        final Good good = (Good) getItem(i);
        if (view == null) {
            view = inflater.inflate(R.layout.item_goods_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Holder getters are matched to this layout by position, not by name. The price slot takes
        // the name, the ls price slot the subtitle, the pf price slot the pf price and the spec
        // slot the ls price.
        TextView tvName = holder.getPriceView();
        TextView tvSub = holder.getLsPriceView();
        TextView priceView = holder.getPfPriceView();
        TextView lsPriceView = holder.getSpecView();
        TextView pfOldView = holder.getPfOldView();
        TextView lsOldView = holder.getRetailOldView();
        View add = holder.getBuyButton();
        tvName.setText(good.getName());
        tvSub.setText(good.getXsm());
        // Float.parseFloat throws on an empty or non-numeric string, so pf_old, ls_old, pf_price
        // and ls_price must all hold numbers.
        if (Float.parseFloat(good.getPf_old()) == 0) {
            pfOldView.setVisibility(View.INVISIBLE);
        } else {
            pfOldView.setVisibility(View.VISIBLE);
            pfOldView.setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getPf_old())));
            pfOldView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线并去除锯齿
        }
        if (Float.parseFloat(good.getLs_old()) == 0) {
            lsOldView.setVisibility(View.GONE);
        } else {
            lsOldView.setVisibility(View.VISIBLE);
            lsOldView.setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getLs_old())));
            lsOldView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线并去除锯齿
        }
        priceView.setText(Html.fromHtml(context.getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(good.getPf_price()))), null, getTagHandler()));
        lsPriceView.setText(Html.fromHtml(context.getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(good.getLs_price()))), null, getTagHandler()));
        Glide.with(context).load(good.getImg()).transform(new RoundedCornersTransform(context, 5)).placeholder(R.mipmap.network).into(holder.getImageView());
        // The listener is replaced on every bind and captures this row's good, so a recycled view
        // never adds the good it showed before.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                good.setBuy_sum(good.getQiding_sum());
                if (((Base) context).isLoggedIn())
                    ((Base) context).sendRequest(new CartSubmitRequest(good, ((Base) context).getCountyId()));
                else context.startActivity(new Intent(context, Login.class).putExtra(Login.EXTRA_BACK, true));
            }
        });
        // Goods for which isActivity() is true get no add button. Visibility is set on every bind,
        // so a recycled row does not carry over the previous good's state.
        add.setVisibility(good.isActivity() ? View.GONE : View.VISIBLE);

        return view;
    }

}
