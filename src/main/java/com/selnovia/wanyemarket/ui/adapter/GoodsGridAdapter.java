/*
 * Shows goods as a grid of square cards, each with a name, both prices, optional struck-through
 * old prices, a rounded image and a button that adds the good to the cart. The image size is
 * computed once in the constructor from the screen width and applied to every bound view. The cart
 * button needs the context to be a Base activity. A logged-in user gets a CartSubmitRequest built
 * from the good and the activity's county id, and anyone else is sent to Login with EXTRA_BACK
 * set.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.utils.RoundedCornerTransform;

import java.util.List;

public class GoodsGridAdapter extends BaseListAdapter {

    int itemWidth;
    int itemHeight;

    public GoodsGridAdapter(Context context, List<? extends Object> items) {
        super(context, items);
        // Each card is half the screen width after 20dp is taken off; for example, a 1080px screen
        // at density 3 gives (1080 - 60) / 2 = 510px. The height uses the same formula, so the
        // images are square.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - AppUtils.dp2px(context, 20.0F)) / 2;
        itemHeight = (AppConfig.getInstance().getScreenWidth() - AppUtils.dp2px(context, 20.0F)) / 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        final Good good = (Good) getItem(i);
        if (view == null) {
            view = inflater.inflate(R.layout.item_goods_grid, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The image's existing layout params are reused and only resized, so any other fields the
        // layout set on them stay as they are.
        ViewGroup.LayoutParams layoutParams = holder.getImageView().getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.getImageView().setLayoutParams(layoutParams);
        holder.getNameView().setText(good.getName());
        // Price strings are parsed as floats and re-formatted with UiConstants.priceFormat before
        // going into the use_xj string. That string is rendered as HTML with the base adapter's
        // tag handler. A price that is empty or not a number makes parseFloat throw
        // NumberFormatException.
        holder.getPriceView().setText(Html.fromHtml(context.getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(good.getPf_price()))), null, getTagHandler()));
        holder.getLsPriceView().setText(Html.fromHtml(context.getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(good.getLs_price()))), null, getTagHandler()));
        // An old price of zero hides its view; any other value is shown struck through. setFlags
        // replaces all of the paint's flags with just these two.
        if (Float.parseFloat(good.getPf_old()) == 0) {
            holder.getOldPriceView().setVisibility(View.GONE);
        } else {
            holder.getOldPriceView().setVisibility(View.VISIBLE);
            holder.getOldPriceView().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getPf_old())));
            holder.getOldPriceView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线并去除锯齿
        }
        if (Float.parseFloat(good.getLs_old()) == 0) {
            holder.getLsOldView().setVisibility(View.GONE);
        } else {
            holder.getLsOldView().setVisibility(View.VISIBLE);
            holder.getLsOldView().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getLs_old())));
            holder.getLsOldView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线并去除锯齿
        }
        Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network).transform(new RoundedCornerTransform(context, 5)).into(holder.getImageView());
        holder.getCartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity sent to the cart is set to the good's qiding_sum before the request
                // is built, so each tap submits that amount.
                good.setBuy_sum(good.getQiding_sum());
                if (((Base) context).isLoggedIn())
                    ((Base) context).sendRequest(new CartSubmitRequest(good, ((Base) context).getCountyId()));

                else context.startActivity(new Intent(context, Login.class).putExtra(Login.EXTRA_BACK, true));
            }
        });

        return view;
    }

}
