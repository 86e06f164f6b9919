/*
 * Lists goods for commenting: each row shows the good's image, name and import location, and then
 * switches on its comment flag. A good whose flag is the string "1" has its edit button hidden and
 * the other label shown. Any other value shows the edit button, and tapping it posts message 13,
 * carrying that good, to the handler from the constructor.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

/**
 * 商品评论
 */
public class GoodsCommentAdapter extends BaseListAdapter {
    Handler handler;

    public GoodsCommentAdapter(Context context, List<? extends Object> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final Good good = (Good) getItem(i);
        if (view == null) {
            view = inflater.inflate(R.layout.item_good_comment, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImageView imageView = holder.getImageView();
        // The holder's name slot shows the import location and its price slot shows the name, so
        // the holder's getters are matched to this layout's views by position, not by meaning.
        TextView importLoc = holder.getNameView();
        TextView name = holder.getPriceView();
        importLoc.setText(good.getImportLoc());
        name.setText(good.getName());
        Glide.with(context).load(good.getImg()).into(imageView);
        if (good.getIsComment().equals("1")) {
            holder.getEditButton().setVisibility(View.GONE);
            holder.getLsPriceView().setVisibility(View.VISIBLE);
        } else {
            holder.getEditButton().setVisibility(View.VISIBLE);
            holder.getEditButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.obtainMessage(13, good).sendToTarget();
                }
            });
            holder.getLsPriceView().setVisibility(View.GONE);
        }

        return view;
    }
}
