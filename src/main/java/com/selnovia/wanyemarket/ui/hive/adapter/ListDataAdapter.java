/*
 * Base ListAdapter that keeps a list of items and an optional mode value, and builds rows through
 * the ViewBinder methods a subclass supplies. getView creates a row and its holder only when no
 * recycled view is given, stores the holder in the view's tag, and binds on every call. Observers
 * registered by the list are told of changes through notifyDataChanged, which setList calls after
 * swapping the list.
 */
package com.selnovia.wanyemarket.ui.hive.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<E, T, VH extends ViewHolder> implements
        ViewBinder<VH> {

    /**
     * The constructors replace this default with the caller's list reference, so the adapter reads
     * that list directly rather than a copy; a null list makes getCount fail.
     */
    protected List<E> items = new ArrayList<E>();

    protected Context context;
    /**
     * Read by subclasses to vary binding; it is null when the two-argument constructor is used.
     */
    public T mode;
    protected LayoutInflater inflater;
    private final DataSetObservable dataObservable = new DataSetObservable();

    public ListDataAdapter(Context context, List<E> items, T mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    public ListDataAdapter(Context context, List<E> items) {
        this(context, items, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VH holder = null;
        if (convertView == null) {
            convertView = createView(position);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The tag was set when this view was first created here, so it holds a VH of this
            // adapter.
            holder = (VH) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setList(List<E> items) {
        this.items = items;
        notifyDataChanged();
    }

    String getStringRes(int resId) {
        // These helpers return an empty string, null or -1 when there is no context instead of
        // throwing.
        return context == null ? "" : context.getString(resId);
    }

    String getFormattedString(int resId, Object... format) {
        return context == null ? "" : context.getString(resId, format);
    }

    String[] getStringArrayRes(int resId) {

        return context == null ? null : context.getResources().getStringArray(
                resId);
    }

    int getColorRes(int resId) {
        return context == null ? -1 : context.getResources().getColor(resId);
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0 and ids are reported as unstable, so lists cannot track rows by id.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataObservable.unregisterObserver(observer);
    }

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    public void notifyDataChanged() {
        dataObservable.notifyChanged();
    }

    /**
     * Notifies the attached observers that the underlying data is no longer
     * valid or available. Once invoked this adapter is no longer valid and
     * should not report further data set changes.
     */
    public void notifyDataInvalidated() {
        dataObservable.notifyInvalidated();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public View obtainView(int position, View convertView, ViewGroup parent) {

        return getView(position, convertView, parent);

    }

    @Override
    public int getItemViewType(int position) {

        // There is a single row type, so any recycled view can be rebound to any position.
        return 0;

    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }
}
