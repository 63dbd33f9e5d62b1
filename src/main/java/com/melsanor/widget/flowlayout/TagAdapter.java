package com.melsanor.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Tags of a TagFlowLayout: the data and the view made for each item. Every change of the data rebuilds
 * the layout's tag views.
 */
public abstract class TagAdapter<T> implements mention.MentionSource {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> data = new ArrayList<>();
    private OnDataChangedListener listener;

    public TagAdapter() {
    }

    public TagAdapter(List<T> data) {
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @SafeVarargs
    public TagAdapter(T... data) {
        if (data != null) {
            this.data.addAll(Arrays.asList(data));
        }
    }

    /** The view that shows the item at position; parent is the layout it goes in. */
    public abstract View getView(FlowLayout parent, int position, T t);

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The adapter's own list (changes through it show after notifyDataChanged). */
    public List<T> getData() {
        return data;
    }

    public List<T> getItems() {
        return data;
    }

    public List<T> getTags() {
        return data;
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public void setData(Collection<? extends T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataChanged();
    }

    public void setItems(Collection<? extends T> items) {
        setData(items);
    }

    public void setTags(Collection<? extends T> items) {
        setData(items);
    }

    public void add(T item) {
        data.add(item);
        notifyDataChanged();
    }

    public void add(int index, T item) {
        data.add(index, item);
        notifyDataChanged();
    }

    public void addData(int index, T item) {
        add(index, item);
    }

    public void addAll(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataChanged();
    }

    public void addAll(int index, Collection<? extends T> items) {
        data.addAll(index, items);
        notifyDataChanged();
    }

    public void addDataList(int index, Collection<? extends T> items) {
        addAll(index, items);
    }

    public void insertItems(int index, Collection<? extends T> items) {
        addAll(index, items);
    }

    public void setItem(int index, T item) {
        data.set(index, item);
        notifyDataChanged();
    }

    public T remove(int position) {
        T removed = data.remove(position);
        notifyDataChanged();
        return removed;
    }

    /** Removes the tag equal to item, if shown, and redraws; true when one was removed. */
    public boolean remove(T item) {
        boolean removed = data.remove(item);
        notifyDataChanged();
        return removed;
    }

    public T removeItem(int position) {
        return remove(position);
    }

    public T removeData(int position) {
        return remove(position);
    }

    public void clear() {
        data.clear();
        notifyDataChanged();
    }
}
