/*
 * Binds each BuyPara to a row showing its name and a tag cloud of its values, with the value at
 * the para's stored position marked as selected. Tapping a different tag writes the new position
 * back into the BuyPara and redraws the selection. It then posts message 17, carrying the para, to
 * the handler given at construction.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.BuyPara;
import com.selnovia.wanyemarket.widget.TagCloudView;

import java.util.List;

public class BuyParaAdapter extends BaseListAdapter {
    Handler handler;

    public BuyParaAdapter(Context context, List<? extends Object> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder;
        final BuyPara para = (BuyPara) getItem(i);
        if (view == null) {
            view = inflater.inflate(R.layout.item_good_para, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The holder is copied into a final local so that the anonymous tag listener below can
        // capture this row's holder.
        final ViewHolder sameHolder = holder;
        holder.getNameView().setText(para.getName());
        holder.getTagCloudView().setTags(para.getValues());
        holder.getTagCloudView().setSelectedPosition(para.getPosition(), para.getValues());
        holder.getTagCloudView().setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Tapping the tag that is already selected does nothing, so the handler only hears
                // real changes of position.
                if (para.getPosition() != position) {
                    para.setPosition(position);
                    sameHolder.getTagCloudView().setSelectedPosition(position, para.getValues());
                    handler.obtainMessage(17, para).sendToTarget();
                }
            }
        });
        return view;
    }
}
