/*
 * Builds each grid cell in code as a vertical LinearLayout: a RatioImageView on top of a centred
 * name TextView. Recycled cells are reused by reading those two children back by index. Each bind
 * sets the name, then either loads the image with Glide or hides the image view.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Gifts;

import java.util.ArrayList;

/**
 * 首页活动格子：活动图片（isShowImage 时）与活动名称。
 * kind 1 的图片为 2:1 横幅，kind 2 的图片为正方形。
 */
public class GiftsAdapter extends BaseListAdapter {
    final int kind;

    public GiftsAdapter(Context context, ArrayList<Gifts> gifts, int kind) {
        super(context, gifts);
        this.kind = kind;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView imageView;
        TextView nameView;
        if (view == null) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // Kind 1 gives ratio 0.5, so a 300 px wide cell gets a 150 px tall image. Any other
            // kind gives 1, a square.
            imageView = new RatioImageView(context, kind == 1 ? 0.5f : 1f);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            nameView = new TextView(context);
            nameView.setGravity(Gravity.CENTER);
            nameView.setTextColor(Color.DKGRAY);
            cell.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = cell;
        } else {
            // Child 0 is the image and child 1 is the name, matching the order they are added
            // above. Changing that order breaks reuse.
            imageView = (ImageView) ((ViewGroup) view).getChildAt(0);
            nameView = (TextView) ((ViewGroup) view).getChildAt(1);
        }
        Gifts gifts = (Gifts) getItem(position);
        nameView.setText(gifts.getName());
        if (gifts.isShowImage()) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(gifts.getImg()).placeholder(R.mipmap.network).into(imageView);
        } else {
            // GONE rather than INVISIBLE, so the cell shrinks to the name alone.
            imageView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 高度为宽度乘以 ratio 的图片
     */
    static class RatioImageView extends ImageView {
        final float ratio;

        RatioImageView(Context context, float ratio) {
            super(context);
            this.ratio = ratio;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows width only and the height spec is not consulted. For example, width
            // 400 with ratio 0.5 measures 400 by 200.
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}
