/*
 * Row-building steps ListDataAdapter.getView calls: createView and createHolder for new rows, and
 * bindView for every row.
 */
package com.selnovia.wanyemarket.ui.hive.adapter;

import android.view.View;
import android.widget.ListAdapter;

public interface ViewBinder<VH extends ViewHolder> extends ListAdapter {
    public View createView(int position);

    public void bindView(VH holder, int position);

    public VH createHolder(View convertView);

}
