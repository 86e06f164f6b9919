/*
 * Cart rows are rendered here with the Good objects from the shared list. The same row layout
 * switches between a normal view and an edit view that has minus and plus buttons and a quantity
 * field. Clicks change the Good objects in place, and each outcome is sent to the screen's Handler
 * as a message code: 10 and 11 from the checkbox, 12 and 17 after a quantity change, 13 from the
 * quantity field, and 14 and 15 when a limit is reached. calcCheckedTotal and isAllChecked scan
 * the whole list each time a checkbox is clicked.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.GlideUtil;

import java.util.List;

/**
 * 购物车商品列表
 */
public class TrolleyGoodAdapter extends BaseListAdapter {
	/**
	 * This is the screen's Handler. Message 10 carries the checked total as a Float, 11 the
	 * all-checked Boolean, 12 and 17 the changed Good, 13 the row position, and 14 and 15 the Good
	 * that hit the stock or purchase limit.
	 */
	Handler handler;
	boolean editMode = false;

	public TrolleyGoodAdapter(Context context, List<? extends Object> list, Handler handler, boolean editMode) {
		super(context, list);
		this.handler = handler;
		this.editMode = editMode;
	}

	public boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Every visible row is redrawn so that all rows switch layouts together.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// 通过ViewHolder的构造将布局文件中的组件和ViewHolder中的组件绑定
		ViewHolder viewHolder;

		final Good good = (Good) getItem(position);
		if (view == null) {
			view = inflater.inflate(R.layout.item_trolley_good, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final ImageView imageView = viewHolder.getImageView();
		final LinearLayout editLayout = viewHolder.getLinearLayout();
		final RelativeLayout formalLayout = viewHolder.getRelativeLayout();
		final Button lessBtn = viewHolder.getMinusButton();
		final EditText buyNumText = viewHolder.getEditText();
		final TextView formalBuyNumText = (TextView) viewHolder.getConvertView().findViewById(R.id.textView3_1);

		// Edit mode hides the normal layout with INVISIBLE, so it keeps its space, and removes the
		// spec line with GONE.
		if (editMode) { // 编辑模式
			editLayout.setVisibility(View.VISIBLE);
			formalLayout.setVisibility(View.INVISIBLE);
			viewHolder.getTextView4().setVisibility(View.GONE);
		} else {
			editLayout.setVisibility(View.INVISIBLE);
			formalLayout.setVisibility(View.VISIBLE);
			viewHolder.getTextView4().setVisibility(View.VISIBLE);
		}
		
		// 商品图标
		com.bumptech.glide.Glide.with(this.context).load(good.getImg())
				.transform(new GlideUtil.RoundCornerTransform(this.context, 5))
				.placeholder(R.mipmap.network).into(imageView);
		viewHolder.getTextView2().setText(good.getName());// 商品名称
		viewHolder.getTextView4().setText("规格：" + good.getGuige_cs());// 商品规格
		formalBuyNumText.setText("x" + good.getBuy_sum());
		// pf_price and pf_old are parsed with Float.parseFloat, so a non-numeric string throws
		// NumberFormatException while the row is drawn.
		viewHolder.getTextView7().setText(Html.fromHtml(this.context.getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(good.getPf_price()))), null, getTagHandler())); // 现金金额
		// An original price of 0 hides the struck-through label. Any other value shows it with the
		// strike-through flag set on its paint.
		if (Float.parseFloat(good.getPf_old()) == 0) {
			viewHolder.getTextView1().setVisibility(View.GONE);
		} else {
			viewHolder.getTextView1().setVisibility(View.VISIBLE);
			viewHolder.getTextView1().setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getPf_old())));// 原价
			viewHolder.getTextView1().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		
		viewHolder.getCheckBox().setChecked(good.isCheck());
		// Listeners are set again on every bind so that they use this position's Good rather than
		// the one a recycled row showed before.
		viewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The check flag is flipped first, so that the total and the all-checked state are
				// computed from the new state.
				good.setCheck(!good.isCheck());
				// 计算选中的总金额
				handler.sendMessage(handler.obtainMessage(10, calcCheckedTotal()));
				// 是否已全部选中
				handler.sendMessage(handler.obtainMessage(11, isAllChecked()));
			}
		});

		viewHolder.getEditText().setText(String.valueOf(good.getBuy_sum())); // 购买数量
		viewHolder.getMinusButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Minus works only while the quantity is above the minimum order quantity. With
				// qiding_sum 2, a quantity of 3 drops to 2, and the next press only shows the
				// minimum message.
				if (good.getBuy_sum() > good.getQiding_sum()) {
					good.setBuy_sum(good.getBuy_sum() - 1); // 更改数量
					buyNumText.setText(String.valueOf(good.getBuy_sum()));
					// 修改服务器上的购买数量
					handler.obtainMessage(17, good).sendToTarget();
					MyApplication.getInstance().getLogger().log("购买数量减  -- " + good.getBuy_sum());
				} else {
					((Base) context).showMessage(context.getString(R.string.qd_1_s, good.getQiding_sum(), ""));
				}
			}
		});
		viewHolder.getPlusButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When a purchase limit exists, the smaller of the remaining allowance (s_lsum -
				// s_lsum_buy) and the stock caps the quantity. For example, with s_lsum 5,
				// s_lsum_buy 2 and stock 10, the allowance of 3 is smaller, so at a quantity of 3
				// message 15 is sent and nothing is incremented.
				if (good.getS_lsum() > 0) {// 限购
					if (good.getS_lsum() - good.getS_lsum_buy() > good.getInventory_sum()) {// 限购数量 - 已购买数量 > 库存数量时
						if (good.getBuy_sum() >= good.getInventory_sum()) {
							handler.obtainMessage(14, good).sendToTarget();
							return;
						}
					} else {// 限购数量 - 已购买数量 <= 库存数量时
						if (good.getBuy_sum() >= good.getS_lsum() - good.getS_lsum_buy()) {
							handler.obtainMessage(15, good).sendToTarget();
							return;
						}
					}
					good.setBuy_sum(good.getBuy_sum() + 1); // 更改数量
					buyNumText.setText(String.valueOf(good.getBuy_sum()));
					// 修改服务器上的购买数量
					handler.obtainMessage(12, good).sendToTarget();
				} else {// 非限购
					// Without a limit, only the stock caps the quantity, and message 14 is sent
					// when the cap is reached.
					if (good.getBuy_sum() >= good.getInventory_sum()) { // 当购买数量大于库存数量时
						handler.obtainMessage(14, good).sendToTarget();
						return;
					}
					good.setBuy_sum(good.getBuy_sum() + 1); // 更改数量
					buyNumText.setText(String.valueOf(good.getBuy_sum()));
					// 修改服务器上的购买数量
					handler.obtainMessage(12, good).sendToTarget();
				}

			}
		});
		viewHolder.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The check reads the Good's quantity rather than the edited text, so minus is
				// disabled exactly when buy_sum is 1.
				if (good.getBuy_sum() == 1) {
					lessBtn.setEnabled(false);
				} else {
					lessBtn.setEnabled(true);
				}
			}
		});
		viewHolder.getEditText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is sent so that the Handler can find the good being edited.
				handler.obtainMessage(13, position).sendToTarget();
			}
		});

		return view;
	}

	/**
	 * 计算选中的商品总金额
	 */
	private float calcCheckedTotal() {
		// Each checked good adds buy_price × buy_sum to a float total, so 12.5 × 2 plus 3 × 1
		// gives 28.0. buy_price must be numeric.
		float total = 0;
		for (int i = 0; i < list.size(); i++) {
			Good good = (Good) list.get(i);
			if (good.isCheck()) {
				total = Float.parseFloat(good.getBuy_price()) * good.getBuy_sum() + total;
			}
		}
		return total;
	}

	/**
	 * This returns false at the first unchecked good, and an empty list returns true.
	 */
	private boolean isAllChecked() {
		for (int i = 0; i < list.size(); i++) {
			Good good = (Good) list.get(i);
			if (!good.isCheck()) {
				return false;
			}
		}
		return true;
	}

}
