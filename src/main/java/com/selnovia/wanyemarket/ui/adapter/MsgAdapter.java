/*
 * System messages are shown one per row with date, content and title. A marker view is shown only
 * for messages whose flag is "0". Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;

import java.util.List;

/**
 * 系统消息
 */
public class MsgAdapter extends BaseListAdapter {

	public MsgAdapter(Context cxt, List<? extends Object> list) {
		super(cxt, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Msg msg = (Msg) getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_msg_sys, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Flag "0" makes textView2 visible and any other flag hides it. getFlag must not return
		// null because equals is called on it.
		viewHolder.getTextView2().setVisibility(msg.getFlag().equals("0") ? View.VISIBLE : View.GONE);
		viewHolder.getTextView3().setText(msg.getDate());
		viewHolder.getTextView4().setText(msg.getContent());
		viewHolder.getTextView5().setText(msg.getTitle());
		return view;
	}

}
