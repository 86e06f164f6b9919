/*
 * Binds Order items into item_shop_order rows: the order code and consignee name as HTML from
 * format strings, the order date, a status label and the good's image. Holders are built once per
 * row view by ListDataAdapter and reused when rows are recycled.
 */
package com.selnovia.wanyemarket.ui.hive.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.utils.GlideUtil;

import org.cj.util.Tools;

import java.util.List;

public class OrderAdapter extends ListDataAdapter<Order, Integer, ViewHolder> {

    View headerView;

    @Override
    public void bindView(ViewHolder holder, int position) {
        bindOrder((OrderHolder) holder, position);

    }

    @Override
    public ViewHolder createHolder(View convertView) {
        return newHolder(convertView);
    }

    public OrderAdapter(Context context, List<Order> items, Integer mode) {
        super(context, items, mode);

    }


    public OrderHolder newHolder(View convertView) {
        return new OrderHolder(convertView);
    }

    @Override
    public View createView(int position) {
        return inflater.inflate(R.layout.item_shop_order, null);
    }

    public void bindOrder(OrderHolder holder, int position) {

        Order item = getItem(position);

        holder.codeText.setText(Html.fromHtml(getFormattedString(R.string.order_code, item.getOrder_id())));
        // getAddress() and getGood() must not be null for any order, since both are read without
        // checks.
        holder.addressText.setText(Html.fromHtml(getFormattedString(R.string.order_sh, item.getAddress().getName())));
        // Dates arrive as yyyyMMddHHmmss and show only year, month and day with dashes.
        holder.dateText.setText(Tools.convertDate(item.getDate(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        // The status is used directly as an index into the orders string array, so it must lie
        // between 0 and the array length minus 1, or an exception is thrown.
        holder.statusText.setText(context.getResources().getStringArray(R.array.orders)[item.getStatus()]);
        Glide.with(context).load(item.getGood().getImg()).placeholder(R.mipmap.network).transform(
                new GlideUtil.RoundedCornersTransform(context, 5))
                .into(holder.imageView);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Finds the five row views once per inflated row.
     */
    class OrderHolder extends ViewHolder {

        ImageView imageView;
        TextView codeText;
        TextView addressText;
        TextView dateText;
        TextView statusText;

        public OrderHolder(View v) {
            super(v);
            codeText = (TextView) v.findViewById(R.id.textView1);
            addressText = (TextView) v.findViewById(R.id.textView2);
            dateText = (TextView) v.findViewById(R.id.textView3);
            statusText = (TextView) v.findViewById(R.id.textView4);
            imageView = (ImageView) v.findViewById(R.id.imageView);
        }

    }

}
