/*
 * Each Site is shown as a row with its name and detail formatted as HTML, plus a distance. The
 * distance depends on the hosting SiteList screen, which must be the adapter's context. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Site;
import com.selnovia.wanyemarket.ui.shopcart.SiteList;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;

import java.util.List;

public class SiteAdapter extends BaseListAdapter {
	public SiteAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Site site = (Site) getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_md, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Name and detail fill the qhmd HTML template, and TagStyleHandler with 0.8f handles its
		// custom tags.
		viewHolder.getTextView2().setText(Html.fromHtml(context.getString(R.string.qhmd, site.getName(), site.getDetail()), null, new TagStyleHandler(0.8f)));
		
		// The context is cast to SiteList, so this adapter fails with any other context. A
		// latitude of exactly 0.0 counts as no location and shows the unknown text instead of
		// "<distance>km".
		if(((SiteList)context).getLatitude()==0.0){
			viewHolder.getTextView3().setText(R.string.unknow);
		}else{
			viewHolder.getTextView3().setText(site.getDistance() + "km");
		}
		return view;
	}

}
