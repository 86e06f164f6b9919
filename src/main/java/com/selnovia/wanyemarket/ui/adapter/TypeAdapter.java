/*
 * Adds nothing to MainTypeAdapter; the constructor passes the context and types straight through.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;

import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * 首页分类格子，即 {@link MainTypeAdapter}
 */
public class TypeAdapter extends MainTypeAdapter {

    public TypeAdapter(Context context, List<Type> types) {
        super(context, types);
    }
}
