/*
 * Category images are shown in a grid or list of no more than ten cells. Each cell loads its
 * type's image through Glide, with a placeholder while it loads. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * 前十的分类 排序按会影响前十的种类
 */
public class MainTypeAdapter extends BaseListAdapter {

	public MainTypeAdapter(Context cxt, List<? extends Object> list) {
		super(cxt, list);
	}

	@Override
	public int getCount() {
		// The count is capped at ten: a list of 15 types shows only the first ten in list order,
		// and a list of 4 shows all four.
		return list.size() <= 10 ? list.size() : 10;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Type type = (Type) getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the view to it.
			view = inflater.inflate(R.layout.item_main_type, parent, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ImageView imageView = viewHolder.getImageView();
		com.bumptech.glide.Glide.with(context).load(type.getImg())
				.placeholder(context.getResources().getDrawable(R.mipmap.network))
				.into(imageView);
		return view;
	}

}
