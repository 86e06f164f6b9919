/*
 * Packs goods two to a row: row i shows item 2i on the left and, if it exists, item 2i+1 on the
 * right. Both halves show a name, prices, an image sized by one shared layout-params object, and
 * optional struck-through old prices. Tapping a half opens GoodsDetail with that good as an extra
 * keyed by the Good class name. Tapping its imageView3 or imageView3_0 posts message 21 with that
 * good to the handler. The right half's views are looked up with findViewById on every bind rather
 * than through the holder.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import org.cj.util.DensityUtil;

import java.util.List;

public class GoodsPairGridAdapter extends BaseListAdapter {
    /**
     * A single LayoutParams instance is set on every image view of every row; it is sized once in
     * the constructor and not changed afterwards.
     */
    FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    Handler handler;
    int itemSize;

    public GoodsPairGridAdapter(Context context, List<? extends Object> items, Handler handler) {
        super(context, items);
        this.handler = handler;
        // The side length for both images is half the screen width after 30dp is taken off; for
        // example, 1080px at density 3 gives (1080 - 90) / 2 = 495px.
        itemSize = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 30)) / 2;
        imageLayoutParams.width = itemSize;
        imageLayoutParams.height = itemSize;
    }

    // each row shows two goods
    @Override
    public int getCount() {
        // The count rounds up: 5 goods give 5/2 + 5%2 = 2 + 1 = 3 rows, and the last row has only
        // a left half. An empty list gives 0 rows.
        return items.size() / 2 + items.size() % 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_goods_grid_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Here i is a row index rather than an item index, so the left good sits at item 2i.
        final Good good = (Good) getItem(i * 2);
        holder.getNameView().setText(good.getName());
        // Unlike the old prices below, these prices go into use_xj as the raw strings, without
        // passing through priceFormat.
        holder.getPriceView().setText(Html.fromHtml(context.getString(R.string.use_xj, good.getPf_price()), null, getTagHandler()));
        holder.getLsPriceView().setText(Html.fromHtml(context.getString(R.string.use_xj, good.getLs_price()), null, getTagHandler()));

        holder.getImageView().setLayoutParams(imageLayoutParams);
        Glide.with(context).load(good.getImg()).transform(new RoundedCornersTransform(context, 5)).placeholder(R.mipmap.network).into(holder.getImageView());
        // Listeners are replaced on every bind and each captures this row's good, so a recycled
        // view never acts on the good it showed before.
        holder.getRootView().findViewById(R.id.imageView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.obtainMessage(21, good).sendToTarget();
            }
        });
        holder.getRootView().findViewById(R.id.layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), good));
            }
        });

        // An old price of zero hides its view; any other value is re-formatted and struck through.
        // Parsing throws if the string is not a number.
        if (Float.parseFloat(good.getPf_old()) == 0) {
            holder.getOldPriceView().setVisibility(View.GONE);
        } else {
            holder.getOldPriceView().setVisibility(View.VISIBLE);
            holder.getOldPriceView().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getPf_old())));
            holder.getOldPriceView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        if (Float.parseFloat(good.getLs_old()) == 0) {
            holder.getLsOldView().setVisibility(View.GONE);
        } else {
            holder.getLsOldView().setVisibility(View.VISIBLE);
            holder.getLsOldView().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getLs_old())));
            holder.getLsOldView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // For example, with 5 goods, row 2 checks 2*2+1 = 5, which is not below 5, so that row's
        // right half is hidden.
        if (i * 2 + 1 < items.size()) {
            holder.getRootView().findViewById(R.id.layout2).setVisibility(View.VISIBLE);
            // The right good's listeners are set the same way as the left one's, capturing
            // rightGood so that taps reach the good currently shown.
            final Good rightGood = (Good) getItem(i * 2 + 1);
            ((TextView) holder.getRootView().findViewById(R.id.textView1_0)).setText(rightGood.getName());
            ((TextView) holder.getRootView().findViewById(R.id.textView2_0)).setText(Html.fromHtml(context.getString(R.string.use_xj, rightGood.getPf_price()), null, getTagHandler()));
            ((TextView) holder.getRootView().findViewById(R.id.textView3_0)).setText(Html.fromHtml(context.getString(R.string.use_xj, rightGood.getLs_price()), null, getTagHandler()));
            holder.getRootView().findViewById(R.id.imageView1_0).setLayoutParams(imageLayoutParams);
            Glide.with(context).load(rightGood.getImg()).transform(new RoundedCornersTransform(context, 5)).placeholder(R.mipmap.network).into((ImageView) holder.getRootView().findViewById(R.id.imageView1_0));
            holder.getRootView().findViewById(R.id.imageView3_0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.obtainMessage(21, rightGood).sendToTarget();
                }
            });
            holder.getRootView().findViewById(R.id.layout2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), rightGood));
                }
            });
            if (Float.parseFloat(rightGood.getPf_old()) == 0) {
                holder.getSecondOldPriceView().setVisibility(View.GONE);
            } else {
                holder.getSecondOldPriceView().setVisibility(View.VISIBLE);
                holder.getSecondOldPriceView().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(rightGood.getPf_old())));
                holder.getSecondOldPriceView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if (Float.parseFloat(rightGood.getLs_old()) == 0) {
                holder.getSecondLsOldView().setVisibility(View.GONE);
            } else {
                holder.getSecondLsOldView().setVisibility(View.VISIBLE);
                holder.getSecondLsOldView().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(rightGood.getLs_old())));
                holder.getSecondLsOldView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty right half occupying its space in the
            // row; its old content stays bound but is not seen.
            holder.getRootView().findViewById(R.id.layout2).setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
