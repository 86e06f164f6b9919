/*
 * Base row holder that keeps the row's root view for subclasses.
 */
package com.selnovia.wanyemarket.ui.hive.adapter;

import android.view.View;

public abstract class ViewHolder {

    View rootView;

    public ViewHolder(View v) {
        rootView = v;
    }



}
