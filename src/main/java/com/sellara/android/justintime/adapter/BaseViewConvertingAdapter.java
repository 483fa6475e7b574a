package com.sellara.android.justintime.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are views of type V: a row is created once by createView and then
 * reused, and populateView binds each item to it.
 */
public abstract class BaseViewConvertingAdapter<T, V extends View> extends BaseAdapter {

    private final List<T> items = new ArrayList<>();

    protected abstract V createView(ViewGroup parent);

    protected abstract void populateView(T item, V view);

    public void populate(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        V view = convertView == null ? createView(parent) : (V) convertView;
        populateView(getItem(position), view);
        return view;
    }
}
