/*
 * Binds Good items into list rows with a cover image, price, counts, add date and up to four
 * action buttons. The mode passed to the constructor decides what the buttons do. In
 * GoodsFragment.TYPE_SHOP_ONLY mode the three buttons and a visible top button report numbered
 * actions to the GoodsActionListener. In other modes one button reports an action, one opens
 * GoodsDetail and one hands the good to the GoodsSelectListener. ListDataAdapter calls createView,
 * createHolder and bindView, and the caller sets the listeners, which the clicks call without a
 * null check.
 */
package com.selnovia.wanyemarket.ui.hive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.hive.auth.GoodsFragment;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.GlideUtil;

import org.cj.util.Tools;

import java.util.List;

public class GoodsAdapter extends ListDataAdapter<Good, Integer, ViewHolder> {

    /**
     * Receives codes 1 to 6 from the row buttons, and must be set before any button that reports
     * an action is clicked.
     */
    GoodsActionListener actionListener;
    /**
     * Called by the share button outside shop-only mode.
     */
    GoodsSelectListener selectListener;

    @Override
    public void bindView(ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a GoodsHolder.
        bindGoods((GoodsHolder) holder, position);

    }

    @Override
    public ViewHolder createHolder(View convertView) {
        return newHolder(convertView);
    }

    public GoodsAdapter(Context context, List<Good> items, Integer mode) {
        super(context, items, mode);

    }

    public GoodsHolder newHolder(View convertView) {
        return new GoodsHolder(convertView);
    }

    @Override
    public View createView(int position) {
        // With a null parent, the root element's layout_ attributes in item_goods are not applied.
        return inflater.inflate(R.layout.item_goods, null);
    }

    public void bindGoods(GoodsHolder holder, int position) {
        final Good good = getItem(position);
        holder.nameView.setText(good.getName());
        // The price text is the retail price behind a full-width yen sign.
        holder.priceView.setText("\uffe5"+good.getLs_price());
        holder.ylView.setText(context.getString(R.string.yl_1_s, good.getYl()));
        holder.saleView.setText(context.getString(R.string.xl_1_s, good.getXl()));
        holder.dealAmountView.setText(context.getString(R.string.cje_1_s, good.getCje()));
        holder.storageView.setText(context.getString(R.string.kc_1_s, good.getKc()));
        // The stored time is expected as yyyy-MM-dd HH:mm:ss and is shown as year/month/day with
        // slashes.
        holder.addTimeView.setText(context.getString(R.string.tjrq_1_s, Tools.convertDate(good.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")));

        // The cover is scaled to 100 dp square, passed through RoundedCornersTransform with 5, and
        // shows a placeholder while loading.
        Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network).override(
                Tools.dipToPx(context, 100), Tools.dipToPx(context, 100)).transform(
                new GlideUtil.RoundedCornersTransform(context, 5)).into(holder.coverView);

        // Status 0 hides the date but keeps its space, since INVISIBLE still takes layout room.
        holder.addTimeView.setVisibility(good.getStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
        // mode -2 is the top-list mode
        holder.editButton
                .setImageResource((mode.intValue() == GoodsFragment.TYPE_SHOP_ONLY) ? R.drawable.xiayi
                        : (good.getStatus() == 0 ? R.drawable.zifa : R.drawable.qxzifa));
        // The icons follow the same split as the click handlers below. Shop-only mode shows xiayi,
        // shangyi and zhiding; otherwise the edit icon depends on whether the status is 0.
        holder.detailButton
                .setImageResource((mode.intValue() == GoodsFragment.TYPE_SHOP_ONLY) ? R.drawable.shangyi
                        : R.drawable.yulan);
        holder.shareButton
                .setImageResource((mode.intValue() == GoodsFragment.TYPE_SHOP_ONLY) ? R.drawable.zhiding
                        : R.drawable.share1);
        holder.statusView.setImageResource(good.getStatus() == 0 ? R.drawable.fenxiao : R.drawable.zifa2);

        holder.editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In shop-only mode this sends 2. Otherwise status 0 sends 6 and any other status
                // sends 1.
                actionListener
                        .onAction(
                                (mode.intValue() == GoodsFragment.TYPE_SHOP_ONLY) ? 2
                                        : (good.getStatus() == 0 ? 6
                                        : 1), good);
            }
        });

        holder.detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode.intValue() == GoodsFragment.TYPE_SHOP_ONLY) {
                    actionListener.onAction(3, good);
                } else {
                    // Opens the detail screen with the good under its class-name key and EXTRA set
                    // to true.
                    context.startActivity(new Intent(context,
                            GoodsDetail.class)
                            .putExtra("EXTRA", true).putExtra(
                                    Good.class.getName(), good));
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode.intValue() == GoodsFragment.TYPE_SHOP_ONLY) {
                    actionListener.onAction(4, good);
                } else {
                    selectListener.onGoodSelected(good);
                }
            }
        });

        // The top button gets visibility and a listener only in shop-only mode, where it sends 5.
        // In other modes the edit button is hidden, keeping its space, when Fx_type is 0.
        if (mode.intValue() == GoodsFragment.TYPE_SHOP_ONLY) {
            holder.topButton.setVisibility(View.VISIBLE);
            holder.topButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onAction(5, good);
                }
            });
        } else {
            holder.editButton
                    .setVisibility(good.getFx_type() == 0 ? View.INVISIBLE
                            : View.VISIBLE);
        }

    }

    /**
     * Looks up each row child once, so bindGoods reuses them when rows are recycled.
     */
    class GoodsHolder extends ViewHolder {

        ImageView coverView;
        ImageView statusView;
        TextView nameView;
        TextView priceView;
        TextView ylView;
        TextView saleView;
        TextView dealAmountView;
        TextView storageView;
        TextView addTimeView;
        ImageButton editButton;
        ImageButton detailButton;
        ImageButton shareButton;
        ImageButton topButton;

        public GoodsHolder(View v) {
            super(v);
            coverView = (ImageView) v.findViewById(R.id.imageView1);
            nameView = (TextView) v.findViewById(R.id.name_tv);
            ylView = (TextView) v.findViewById(R.id.textView1);
            priceView = (TextView) v.findViewById(R.id.price_tv);
            saleView = (TextView) v.findViewById(R.id.sale_tv);
            dealAmountView = (TextView) v.findViewById(R.id.dealAmount_tv);
            storageView = (TextView) v.findViewById(R.id.storage_tv);
            addTimeView = (TextView) v.findViewById(R.id.addTime_tv);
            editButton = (ImageButton) v.findViewById(R.id.button1);
            detailButton = (ImageButton) v.findViewById(R.id.button2);
            shareButton = (ImageButton) v.findViewById(R.id.button3);
            topButton = (ImageButton) v.findViewById(R.id.button4);
            statusView = (ImageView) v.findViewById(R.id.iv_status);
        }

        public View getRootView() {
            return rootView;
        }

    }

    public interface GoodsActionListener {
        public void onAction(int action, Good good);
    }

    public void setActionListener(GoodsActionListener l) {
        actionListener = l;
    }

    public void setSelectListener(GoodsSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface GoodsSelectListener {
        void onGoodSelected(Good good);
    }


}
