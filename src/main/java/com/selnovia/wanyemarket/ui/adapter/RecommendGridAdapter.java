/*
 * Shows recommended goods as a grid of square cards, each with a name, pf and ls prices, both old
 * prices struck through, and a rounded image with a network placeholder. The image size is
 * computed once in the constructor and applied to every bound view. The adapter sets no click
 * listeners.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.utils.RoundedCornerTransform;

import java.util.List;

public class RecommendGridAdapter extends BaseListAdapter {

    int itemWidth;
    int itemHeight;

    public RecommendGridAdapter(Context context, List<? extends Object> items) {
        super(context, items);
        // Width and height are both half the screen width after 20dp is taken off, so the images
        // are square; for example, a 1080px screen at density 3 gives (1080 - 60) / 2 = 510px.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - AppUtils.dp2px(context, 20.0F)) / 2;
        itemHeight = (AppConfig.getInstance().getScreenWidth() - AppUtils.dp2px(context, 20.0F)) / 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        final Good good = (Good) getItem(i);
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_goods_tj_grid, null);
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
        holder.getPriceView().setText(Html.fromHtml(context.getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(good.getPf_price()))), null, getTagHandler()));
        holder.getLsPriceView().setText(Html.fromHtml(context.getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(good.getLs_price()))), null, getTagHandler()));
        // Old prices are always shown, even when zero, and are formatted through priceFormat like
        // any other price. Every price string must parse as a float, or this throws.
        holder.getOldPriceView().setVisibility(View.VISIBLE);
        holder.getOldPriceView().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getPf_old())));
        // setFlags replaces all of the paint's flags with just strike-through and anti-aliasing.
        holder.getOldPriceView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线并去除锯齿

        holder.getLsOldView().setVisibility(View.VISIBLE);
        holder.getLsOldView().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getLs_old())));
        holder.getLsOldView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线并去除锯齿
        Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network).transform(new RoundedCornerTransform(context, 5)).into(holder.getImageView());

        return view;
    }

}
