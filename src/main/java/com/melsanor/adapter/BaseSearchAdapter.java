/*
 * Recycler adapter base that keeps search state in public fields for subclasses: the keyword,
 * whether a search is active, and the colour used to highlight matches.
 */
package com.melsanor.adapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.support.ui.R;

/**
 * <p>
 * description:   搜索基类适配器
 */
public abstract class BaseSearchAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public String keyword;
    public boolean searching;
    /**
     * Zero means not yet resolved; startSearch fills it from the primary colour the first time a
     * search starts.
     */
    public int highlightColor;

    public BaseSearchAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    /**
     * 搜索状态
     *
     * @param keyword keyword
     */
    public void startSearch(String keyword) {
        searching = true;
        // The colour is resolved only once per adapter, and a nonzero colour set earlier is kept.
        if (highlightColor == 0) {
            highlightColor = ContextCompat.getColor(activity, R.color.primary);
        }
        this.keyword = keyword;
    }

}
