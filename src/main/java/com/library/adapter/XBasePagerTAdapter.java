package com.library.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages built from a list of items (image urls, image infos) over an activity: one page per item,
 * each page a view. Subclasses build and remove the pages.
 */
public abstract class XBasePagerTAdapter<T> extends PagerAdapter {

    public final Activity activity;
    public ArrayList<T> items;

    public XBasePagerTAdapter(Activity activity, ArrayList<T> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
