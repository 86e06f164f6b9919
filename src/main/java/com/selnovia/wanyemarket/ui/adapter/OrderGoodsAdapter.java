/*
 * Renders the goods on an order confirmation. Each row shows the name, the quantity as "x" plus
 * buy_sum, a spec line, the image, the pf price, an optional struck-through old price and an
 * editable remark. Every bind inflates a fresh view, so no state carries over between rows. When
 * the context is an OrderConfirm, typing in the remark field writes straight back into the Good.
 * getGoods then hands the same list, with its remarks, back to the caller.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.utils.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter extends BaseListAdapter {

	public OrderGoodsAdapter(Context context, List<? extends Object> items) {
		super(context, items);
	}

	public ArrayList<Good> getGoods() {
		// The list given to the constructor must be an ArrayList, or this cast throws
		// ClassCastException.
		return (ArrayList<Good>) items;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		final Good good = (Good) getItem(i);
		view = inflater.inflate(R.layout.item_good_orderconfirm, null);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		holder.getNameView().setText(good.getName());
		holder.getPfPriceView().setText("x" + good.getBuy_sum());
		// Without guige_cs, the spec is built by joining the paras' values with two spaces. For
		// example, values "Red" and "L" give "规格：Red  L", and no paras give "规格：" alone.
		if (!TextUtils.isEmpty(good.getGuige_cs())) {
			holder.getSpecView().setText("规格：" + good.getGuige_cs());
		} else {
			String para = "";
			for (int index = 0; index < good.getParas().size(); index++)
				if (index == 0)
					para += good.getParas().get(index).getValue();
				else
					para += "  " + good.getParas().get(index).getValue();
			holder.getSpecView().setText("规格：" + para);
		}
		Glide.with(context).load(good.getImg()).transform(new RoundedCornerTransform(context, 5)).into(holder.getImageView());
		holder.getRemarkContainer().setVisibility(View.VISIBLE);
		// A saved remark is restored as the field's text. Otherwise the hint comes from bz_tishi,
		// or from the NEED_BZ string when bz_tishi is empty.
		if (TextUtils.isEmpty(good.getOrderRemark())) {
			if (TextUtils.isEmpty(good.getBz_tishi()))
				((EditText) holder.getRootView().findViewById(R.id.editText1)).setHint(R.string.NEED_BZ);
			else ((EditText) holder.getRootView().findViewById(R.id.editText1)).setHint(good.getBz_tishi());
		} else {
			((EditText) holder.getRootView().findViewById(R.id.editText1)).setText(good.getOrderRemark());
		}
		// The watcher is added only after the text is set, so restoring the saved remark does not
		// trigger it. Because each bind creates a new EditText, only one watcher is ever attached
		// to each field.
		if (context instanceof OrderConfirm)
			((EditText) holder.getRootView().findViewById(R.id.editText1)).addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int end) {

				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					good.setOrderRemark(s.toString());
				}
			});
		holder.getPriceView().setText(Html.fromHtml(context.getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(good.getPf_price()))), null, getTagHandler()));
		if (Float.parseFloat(good.getPf_old()) == 0) {
			holder.getOldPriceView().setVisibility(View.GONE);
		} else {
			holder.getOldPriceView().setVisibility(View.VISIBLE);
			holder.getOldPriceView().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getPf_old())));
			holder.getOldPriceView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线并去除锯齿
		}
		return view;
	}

}
