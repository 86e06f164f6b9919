/*
 * Keeps one backing list, reachable through both list and items, and answers count, item and id
 * from it. setList, setData and setGoods all replace that list and notify the view. The class also
 * supplies the tag handler and image getter that subclasses use when rendering HTML text.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：list 与 items 是同一个列表。
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<?> list;
    protected List<?> items;
    protected Handler handler;

    public BaseListAdapter(Context context, List<? extends Object> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<Object>() : list;
        this.items = this.list;
    }

    public BaseListAdapter(Context context, List<? extends Object> list, Handler handler) {
        this(context, list);
        this.handler = handler;
    }

    public void setList(List<? extends Object> list) {
        this.list = list == null ? new ArrayList<Object>() : list;
        this.items = this.list;
        // Stores the given reference without copying, so changes the caller later makes to that
        // list show after the next notify.
        notifyDataSetChanged();
    }

    public void setData(List<? extends Object> list) {
        setList(list);
    }

    public void setGoods(ArrayList<Good> goods) {
        setList(goods);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when it moves.
        return position;
    }

    /**
     * 价格文字里的自定义标签（删除线、字号、红色）
     */
    public Html.TagHandler getTagHandler() {
        return new TagStyleHandler(0.7f);
    }

    /**
     * 文字里的 &lt;img src="名称"&gt; 取应用内同名的 drawable 或 mipmap
     */
    public Html.ImageGetter getImageGetter() {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Looks the name up as a drawable first and falls back to mipmap. A name found in
                // neither gives id 0 both times, and null is returned.
                int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                if (id == 0)
                    id = context.getResources().getIdentifier(source, "mipmap", context.getPackageName());
                if (id == 0)
                    return null;
                Drawable drawable = context.getResources().getDrawable(id);
                // Setting the bounds to the intrinsic size replaces the zero-size default bounds,
                // so the image shows at its natural size in the text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
    }
}
