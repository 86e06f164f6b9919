/*
 * Each group-buy Good is drawn into a list row, and recycled row views are reused through a
 * ViewHolder kept in the view's tag. The price line uses one of three HTML string templates,
 * chosen by the good's type. The row also fills the joined and total counts, loads the picture
 * with rounded corners through Glide and shows a status label.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.GlideUtil;

import java.util.List;

/**
 * 团购列表
 */
public class GroupBuyAdapter extends BaseListAdapter {
	public GroupBuyAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The item is cast straight to Good, so the list given to the constructor must hold only
		// Good objects or this throws ClassCastException.
		Good good = (Good) getItem(position);
		ViewHolder viewHolder;
		// A null view means nothing was recycled, so the row is inflated and its holder is stored
		// as the tag. Otherwise the holder from the tag is reused and the child views are not
		// looked up again.
		if (view == null) {
			view = inflater.inflate(R.layout.item_goods_tg_list, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.getTextView2().setText(good.getName());
		// The type picks the template and its third value: 1 adds getHb, 2 adds getJf, and 0 shows
		// only the two prices. Any other type sets no price text.
		if (good.getType() == 1) { // 华币
			viewHolder.getTextView4().setText(Html.fromHtml(context.getString(R.string.tg_price_hb, good.getPf_price(), good.getLs_price(), good.getHb()), getImageGetter(), getTagHandler()));
		} else if (good.getType() == 2) { // U币
			viewHolder.getTextView4().setText(Html.fromHtml(context.getString(R.string.tg_price_jf, good.getPf_price(), good.getLs_price(), good.getJf()), getImageGetter(), getTagHandler()));
		} else if (good.getType() == 0) { // 现金
			viewHolder.getTextView4().setText(Html.fromHtml(context.getString(R.string.tg_price_xj, good.getPf_price(), good.getLs_price()), getImageGetter(), getTagHandler()));
		}
		// The tg_num template gets the current group count first and the total second.
		viewHolder.getTextView5().setText(Html.fromHtml(context.getString(R.string.tg_num, good.getTgNumNow(), good.getTgNumAll())));
		com.bumptech.glide.Glide.with(context).load(good.getImg())
				.transform(new GlideUtil.RoundCornerTransform(context, 5))
				.placeholder(R.mipmap.network).into(viewHolder.getImageView());
		// Status 0 shows the tgz label and 1 shows over. Other values leave the label as it was.
		switch (good.getTgStatus()) {
		case 0:
			viewHolder.getTextView6().setText(R.string.tgz);
			break;
		case 1:
			viewHolder.getTextView6().setText(R.string.over);
			break;
		}
		return view;
	}

}
