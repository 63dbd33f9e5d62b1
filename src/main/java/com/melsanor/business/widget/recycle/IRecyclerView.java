/*
 * A RecyclerView that asks its adapter for the next page when scrolling nears the end. It also
 * keeps a linked MultiStateLayout showing either the empty view or the content, depending on the
 * adapter's item count. setAdapter moves a shared data observer from the old adapter to the new
 * one and records the new one in dataAdapter. Both the scroll listener and updateStateLayout read
 * dataAdapter. Paging works only when that adapter implements PagingController and the layout
 * manager is a LinearLayoutManager or one of its subclasses.
 */
package com.melsanor.business.widget.recycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.upload.listener.PagingController;

/**
 * 封装的RecyclerView，滑到底部时自动加载更多
 *
 */

public class IRecyclerView extends TouchInterceptRecyclerView {
	public boolean autoLoadMore = true; // 在最后一条的时候自动加载跟多data

	/**
	 * How close to the end the last visible position must be: with 20 items and a value of 1,
	 * loading starts once position 19 is visible; with 3, at position 17.
	 */
	public int autoLoadEndCount = 1;

	public Adapter dataAdapter; // 主要用于在判断是否是最后一条组件时使用

    public MultiStateLayout multiStateLayout;

	public boolean scrollEnabled = true;

	public boolean flingEnabled = true;

	public boolean nestedScrollEnabled = true;

	public IRecyclerView(final Context context) {
		this(context, null);
	}

	public IRecyclerView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IRecyclerView(final Context context, final AttributeSet attrs, final int defStyleAtr) {
		super(context, attrs, defStyleAtr);
		addLoadMoreListener();
	}

	private void addLoadMoreListener() {
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
				// 不进行自动加载，就不进行check
				if (!autoLoadMore) {
					return;
				}

				LayoutManager layoutManager = getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
					int pos = manager.findLastVisibleItemPosition();
					final int count = manager.getItemCount();
					// Only downward scrolls (dy > 0) trigger this. It can fire on every such
					// scroll event while the condition holds, so repeated requests are held back
					// only by what canLoadMore returns.
					if (dy > 0 && dataAdapter instanceof PagingController && ((PagingController) dataAdapter).canLoadMore() && pos >= count - autoLoadEndCount) {
						((PagingController) dataAdapter).loadMore();
					}
				}
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	public void setAutoLoadMore(final boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setAutoLoadEndCount(final int autoLoadEndCount) {
		this.autoLoadEndCount = autoLoadEndCount;
	}

    /**
     * Needs both the state layout and an adapter, and changes nothing if either is missing. Zero
     * items shows the empty view; any other count shows the content.
     */
    public void updateStateLayout() {
		if (multiStateLayout == null || dataAdapter == null) {
			return;
		}

		if (dataAdapter.getItemCount() == 0) {
			multiStateLayout.showEmpty();
		} else {
			multiStateLayout.showContent();
		}
	}

	/**
	 * Every kind of adapter notification funnels into updateStateLayout, so inserts, removals,
	 * moves and full refreshes all recheck the empty state.
	 */
	public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

		@Override
		public void onChanged() {
			updateStateLayout();
		}

		@Override
		public void onItemRangeChanged(final int positionStart, final int itemCount) {
			updateStateLayout();
		}

		@Override
		public void onItemRangeInserted(final int positionStart, final int itemCount) {
			updateStateLayout();
		}

		@Override
		public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
			updateStateLayout();
		}

		@Override
		public void onItemRangeRemoved(final int positionStart, final int itemCount) {
			updateStateLayout();
		}

	};

    public MultiStateLayout getMultiStateLayout() {
        return multiStateLayout;
    }

	@Override
    public void setAdapter(final Adapter adapter) {
		// Detaching from the previous adapter stops its later notifications from switching this
		// view's state layout.
		final RecyclerView.Adapter old = getAdapter();
		if (old != null) {
			old.unregisterAdapterDataObserver(dataObserver);
		}

		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(dataObserver);
		}
		// Paging and updateStateLayout both read this field. Registering does not recompute the
		// state by itself; the empty/content switch happens on the adapter's next notification.
		dataAdapter = adapter;
	}

	public void setMultiStateLayout(final MultiStateLayout multiStateLayout) {
		this.multiStateLayout = multiStateLayout;
	}

	public void setOnScrollDirectionChangedListener(final OnScrollDirectionChangedListener scrollDirectionListener) {
	}

	public void setScrollState(final boolean enable) {
		this.scrollEnabled = enable;
	}

	public interface OnScrollDirectionChangedListener {
	}
}
