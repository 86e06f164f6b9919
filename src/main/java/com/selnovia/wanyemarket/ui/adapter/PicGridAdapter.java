/*
 * Shows a grid of image paths plus one trailing add cell, so the count is always the path count
 * plus one. Every cell is built fresh in getView. Clicks are only turned into messages for the
 * handler, so the shown list changes only when the owner calls setData.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已上传图片格子，最后一格为添加图片。
 * 点添加格向 handler 发 what 1；点图片右上角的 × 向 handler 发 what 2，obj 为图片位置（Integer）。
 */
public class PicGridAdapter extends BaseAdapter {
    List<String> paths;
    final Context context;
    final Handler handler;

    public PicGridAdapter(List<String> paths, Context context, Handler handler) {
        this.paths = paths == null ? new ArrayList<String>() : paths;
        this.context = context;
        this.handler = handler;
    }

    public void setData(List<String> paths) {
        // Null becomes an empty list, which leaves only the add cell.
        this.paths = paths == null ? new ArrayList<String>() : paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so its position returns null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new cell is built on every call and the recycled view is not used, so no state from an
        // old cell carries over.
        FrameLayout cell = new FrameLayout(context);
        // Cells are 72 dp square. At density 2 that is 144 px, and the delete mark below is a
        // quarter of it, 36 px.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // The position equal to the path count is the add cell. With two paths, positions 0 and 1
        // are images and 2 is the add cell.
        if (position == paths.size()) {
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextSize(32);
            add.setTextColor(Color.GRAY);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.rgb(238, 238, 238));
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(1).sendToTarget();
                }
            });
            return cell;
        }
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(paths.get(position)).placeholder(R.mipmap.network).into(image);
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(Color.RED);
        delete.setGravity(Gravity.CENTER);
        int deleteSize = size / 4;
        cell.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured here, so each × reports the index its cell was
                // built for.
                handler.obtainMessage(2, Integer.valueOf(position)).sendToTarget();
            }
        });
        return cell;
    }
}
