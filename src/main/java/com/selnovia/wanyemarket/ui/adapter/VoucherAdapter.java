/*
 * Vouchers are shown as list rows: usage range, a styled value, the spending condition, the
 * validity dates and a mark for one kind of use. The value is built as a SpannableString with a
 * small and a big text style. Usable vouchers get yellow styles and the decorate background, and
 * unusable ones get dark gray styles and decorate2. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.config.UiConstants;

import java.util.List;

import org.cj.MyApplication;
import org.cj.util.DateUtil;

/**
 * 我的卡券列表
 */
public class VoucherAdapter extends BaseListAdapter {

	public VoucherAdapter(Context cxt, List<? extends Object> list, Handler handler) {
		// The three-argument base constructor receives the Handler, and this class does not use it
		// directly.
		super(cxt, list, handler);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Vouchers mVouchers = (Vouchers) getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_vouchers_sel, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Types 1, 2 and 3 each set a range text, with 2 naming the limit area. Any other type
		// sets no range text.
		switch (mVouchers.getType()) { // 卡券的使用范围
		case 1: // 全国
			viewHolder.getTextView3().setText("无地区使用限制");
			break;
		case 2:// 地方
			viewHolder.getTextView3().setText("仅限" + mVouchers.getLimit_area() + "使用");
			break;
		case 3:// 商家
			viewHolder.getTextView3().setText("商家");
			break;
		}

		SpannableString styledText = null;
		// Only statuses 0 and 1 build the value text. Any other status leaves styledText null, and
		// that null is what textView2 receives.
		if (mVouchers.getStatus() == 0 || mVouchers.getStatus() == 1) {
			if (mVouchers.isUseAble()) {
				viewHolder.getImageView().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate));
				viewHolder.getTextView3().setTextColor(context.getResources().getColor(R.color.black_light));
				// Type 1 shows "￥" and the limit, with the first character in the small style and
				// the rest in the big style. For "￥20", "￥" is small and "20" is big.
				if (mVouchers.getVouchers_type() == 1) {
					String price = "￥" + mVouchers.getLimit();
					styledText = new SpannableString(price);
					styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_small), 0, 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_big), 1, price.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (mVouchers.getVouchers_type() == 2) {
					// Type 2 divides the limit by 10, formats it with ratioFormat and appends "折",
					// so a limit of "85" becomes 8.5 before formatting. An empty limit gives an
					// empty string.
					String new_price = "";
					if (!TextUtils.isEmpty(mVouchers.getLimit())) {
						float d = Float.parseFloat(mVouchers.getLimit()) / 10.0F;
						new_price = UiConstants.ratioFormat.format(d) + "折";
					}
					styledText = new SpannableString(new_price);
					MyApplication.getInstance().getLogger().log("new_price -- " + new_price + "\nstyledText.length -- " + styledText.length());
					// This guard is needed because on an empty string length() - 1 is -1, which
					// would be an invalid span start. Otherwise the trailing "折" is small and the
					// number before it is big.
					if (new_price.length() > 0) {
						styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_big), 0, new_price.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_small), new_price.length() - 1, new_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			} else {
				viewHolder.getImageView().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate2));
				viewHolder.getTextView3().setTextColor(context.getResources().getColor(R.color.black_lght));
				// The unusable branch builds the same two layouts as the usable one, but with the
				// dark gray styles.
				if (mVouchers.getVouchers_type() == 1) {
					String price = "￥" + mVouchers.getLimit();
					styledText = new SpannableString(price);
					styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), 0, 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 1, price.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (mVouchers.getVouchers_type() == 2) {
					String new_price = "";
					if (!TextUtils.isEmpty(mVouchers.getLimit())) {
						float d = Float.parseFloat(mVouchers.getLimit()) / 10.0F;
						new_price = UiConstants.ratioFormat.format(d) + "折";
					}
					styledText = new SpannableString(new_price);
					MyApplication.getInstance().getLogger().log("new_price -- " + new_price + "\nstyledText.length -- " + styledText.length());
					if (new_price.length() > 0) {
						styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 0, new_price.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), new_price.length() - 1, new_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		viewHolder.getTextView2().getPaint().setFakeBoldText(true); // 加粗
		viewHolder.getTextView2().setText(styledText, TextView.BufferType.SPANNABLE);
		// Type 0 shows the spending threshold, or an any-goods text when limit_money is not above
		// 0. Types 1 and 2 produce the same text that names the limited goods. limit_money must be
		// numeric for Float.parseFloat.
		switch (mVouchers.getLimit_good_type()) { // 卡券的使用范围
		case 0: // 满减
			if (Float.parseFloat(mVouchers.getLimit_money()) > 0) {
				viewHolder.getTextView4().setText("满" + mVouchers.getLimit_money() + "元可用");
			} else {
				viewHolder.getTextView4().setText("购买任意商品都可使用");
			}
			break;
		case 1:// 想要的购物满减
			if (Float.parseFloat(mVouchers.getLimit_money()) > 0) {
				viewHolder.getTextView4().setText("购买" + mVouchers.getLimit_goods() + "满" + mVouchers.getLimit_money() + "元可用");
			} else {
				viewHolder.getTextView4().setText("购买" + mVouchers.getLimit_goods() + "可用");
			}
			break;
		case 2:// 指定商品满减
			if (Float.parseFloat(mVouchers.getLimit_money()) > 0) {
				viewHolder.getTextView4().setText("购买" + mVouchers.getLimit_goods() + "满" + mVouchers.getLimit_money() + "元可用");
			} else {
				viewHolder.getTextView4().setText("购买" + mVouchers.getLimit_goods() + "可用");
			}
			break;
		}

		// Start and end dates are passed to DateUtil with the source pattern "yyyy-MM-dd HH:mm:ss"
		// and the target pattern "yyyy.MM.dd" and are joined with "-".
		viewHolder.getTextView5().setText("使用期限：" + DateUtil.formatDate(mVouchers.getS_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd") + "-"
				+ DateUtil.formatDate(mVouchers.getE_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));
		// Only useWay 1 shows the mark view with the sdq image, and every other value hides it.
		if (mVouchers.getUseWay() == 1) {
			viewHolder.getMarkView().setVisibility(View.VISIBLE);
			viewHolder.getMarkView().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sdq));
		} else {
			viewHolder.getMarkView().setVisibility(View.GONE);
		}
		// The checkbox only mirrors isCheck here, because no click listener is attached in this
		// adapter.
		viewHolder.getCheckBox().setChecked(mVouchers.isCheck());
		return view;
	}
}
