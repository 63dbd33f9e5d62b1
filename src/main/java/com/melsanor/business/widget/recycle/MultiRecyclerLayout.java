/*
 * Combines the multi-state layout with pull-to-refresh around an IRecyclerView. initViews inflates
 * the empty and error views and builds the IRecyclerView with a linear or grid layout manager
 * chosen from XML attributes. It links the list back to this layout so adapter changes toggle
 * empty and content, then wraps the list in a swipe refresh layout that becomes the content view.
 * Each swipe layout routes its pull gesture to onRefresh, which fans out to the listeners, and
 * stopRefreshing clears every indicator and fires the completion listener.
 */
package com.melsanor.business.widget.recycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melsanor.support.ui.R;
import com.melsanor.support.ui.UmuSwipeRefreshLayout;
import com.melsanor.util.WindowInsetsUtil;

import java.util.ArrayList;

public class MultiRecyclerLayout extends MultiStateLayout implements SwipeRefreshLayout.OnRefreshListener {
	public SwipeRefreshLayout.OnRefreshListener refreshListener;

	/**
	 * Extra refresh listeners, created lazily by addRefreshListener and run after refreshListener.
	 * Duplicates are kept, so a listener added twice runs twice.
	 */
	public ArrayList<SwipeRefreshLayout.OnRefreshListener> refreshListeners;

	public IRecyclerView recyclerView;

	/**
	 * The view-added hooks also read this, so a value set before the empty or error view is added
	 * still applies to it.
	 */
	public boolean refreshEnabled = true;

	public OnRefreshCompleteListener refreshCompleteListener;

	public RecyclerView.Adapter adapter;

	public int orientation;

	/**
	 * Extra top padding in px from XML. It is always added to the recycler view, and added to the
	 * empty, error and progress views only when notNormalFollowPaddingTop is set.
	 */
	public int paddingTop;

	public boolean notNormalFollowPaddingTop;

	public int insetsBottom;

	@Override
	public void onEmptyViewAdded(View emptyView) {
		super.onEmptyViewAdded(emptyView);

		// Applies an inset already set through setInsetsBottom to an empty view that is added
		// afterwards.
		if (insetsBottom > 0) {
			WindowInsetsUtil.addBottomPadding(emptyView, insetsBottom);
		}

		if (emptyView instanceof SwipeRefreshLayout) {
			SwipeRefreshLayout emptySwipeRefreshLayout = (SwipeRefreshLayout) emptyView;
			emptySwipeRefreshLayout.setEnabled(refreshEnabled);
			emptySwipeRefreshLayout.setOnRefreshListener(this);

			// 获取到emptyView为RefreshLayout中的第二个child
			if (emptySwipeRefreshLayout.getChildCount() > 1) {
				// Child 0 of a SwipeRefreshLayout is its own spinner view, so index 1 is the
				// inflated content that receives the extra top padding.
				View view = emptySwipeRefreshLayout.getChildAt(1);
				if (view != null) {
					view.setPaddingRelative(
							view.getPaddingStart(),
							view.getPaddingTop() + (notNormalFollowPaddingTop ? paddingTop : 0),
							view.getPaddingEnd(),
							view.getPaddingBottom()
					);
				}
			}
		}
	}

	@Override
	public void onErrorViewAdded(View errorView) {
		super.onErrorViewAdded(errorView);

		if (insetsBottom > 0) {
			WindowInsetsUtil.addBottomPadding(errorView, insetsBottom);
		}

		// 错误view可能也是refreshLayout，所以也增加刷新事件
		if (errorView instanceof SwipeRefreshLayout) {
			SwipeRefreshLayout errorSwipeView = (SwipeRefreshLayout) errorView;
			// Mirrors the empty-view handling: the enabled state and the refresh target follow
			// this layout's settings.
			errorSwipeView.setEnabled(refreshEnabled);
			errorSwipeView.setOnRefreshListener(this);

			// 获取到errorView为RefreshLayout中的第二个child
			if (errorSwipeView.getChildCount() > 1) {
				View view = errorSwipeView.getChildAt(1);
				if (view != null) {
					view.setPaddingRelative(
							view.getPaddingStart(),
							view.getPaddingTop() + (notNormalFollowPaddingTop ? paddingTop : 0),
							view.getPaddingEnd(),
							view.getPaddingBottom()
					);
				}
			}
		}
	}

	@Override
	public void onProgressBarAdded(ViewGroup mProgressBar) {
		super.onProgressBarAdded(mProgressBar);
		// The progress container gets only the top padding; it gets no refresh listener and no
		// bottom inset here.
		if(mProgressBar != null){
			mProgressBar.setPaddingRelative(
					mProgressBar.getPaddingStart(),
					mProgressBar.getPaddingTop() + (notNormalFollowPaddingTop ? paddingTop : 0),
					mProgressBar.getPaddingEnd(),
					mProgressBar.getPaddingBottom()
			);
		}
	}

	public MultiRecyclerLayout(final Context context) {
		this(context, null);
	}

	public MultiRecyclerLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiRecyclerLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

    public RecyclerView.Adapter getAdapter() {
		return adapter;
	}

	public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
		return refreshListener;
	}

	/**
	 * RecyclerView
	 */
	public IRecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Override
	public void onRefresh() {
		// All three swipe layouts target this method. The single listener runs first, then the
		// list in the order the listeners were added.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}

		if (refreshListeners != null) {
			for (SwipeRefreshLayout.OnRefreshListener listener : refreshListeners) {
				listener.onRefresh();
			}
		}
	}

	public void addRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
		if (refreshListeners == null) {
			refreshListeners = new ArrayList<SwipeRefreshLayout.OnRefreshListener>();
		}
		this.refreshListeners.add(listener);
	}

	public void initViews(final Context context, final AttributeSet attrs) {
		ViewGroup emptyView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_refresh_empty_view, null);
		((TextView) emptyView.findViewById(R.id.tv_empty)).setText(context.getString(com.melsanor.i18n.R.string.public_hint_empty));
		setEmptyView(emptyView);

		ViewGroup errorView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_refresh_error_view, null);
		((TextView) errorView.findViewById(R.id.tv_error)).setText(context.getString(com.melsanor.i18n.R.string.public_hint_load_error));
		setErrorView(errorView);

		recyclerView = new IRecyclerView(context);
		recyclerView.setHasFixedSize(true);
		recyclerView.setVerticalScrollBarEnabled(true);
		// Links the list back to this layout so its adapter observer can switch this layout
		// between empty and content.
		recyclerView.setMultiStateLayout(this);
		final TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MultiRecyclerLayout);
		final RecyclerView.LayoutManager layoutManager;
		int manager;
		int column;
		try {
			manager = ta.getInt(R.styleable.MultiRecyclerLayout_manager, 0);
			column = ta.getInt(R.styleable.MultiRecyclerLayout_column, 4);
			orientation = ta.getInt(R.styleable.MultiRecyclerLayout_orientation, 0);
			paddingTop = ta.getDimensionPixelSize(R.styleable.MultiRecyclerLayout_paddingTop, 0);
			notNormalFollowPaddingTop = ta.getBoolean(R.styleable.MultiRecyclerLayout_notNormalStateFollowPaddingTop, false);
		} finally {
			// Recycling in finally releases the TypedArray even if a read throws.
			ta.recycle();
		}

		// A manager of 0 selects a linear layout and any other value a grid with column spans
		// (default 4). Orientation 0 is vertical; anything else is horizontal.
		if (manager == 0) {
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
			linearLayoutManager.setOrientation(orientation == 0 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
			layoutManager = linearLayoutManager;

		} else {
			GridLayoutManager gridLayoutManager = new GridLayoutManager(context, column);
			gridLayoutManager.setOrientation(orientation == 0 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(final int position) {
					// Queries the adapter on every lookup, so an adapter must be set before the
					// grid lays out.
					final int type = recyclerView.getAdapter().getItemViewType(position);
					// View types -1 and -2 fill a whole row. With 4 columns such a row takes 4
					// spans, while other items take 1 span each, four to a row.
					if (type == -2 || type == -1) {
						return column;
					}
					return 1;

				}
			});

			layoutManager = gridLayoutManager;
		}
		recyclerView.setLayoutManager(layoutManager);

		if (insetsBottom > 0) {
			WindowInsetsUtil.addBottomPadding(recyclerView, insetsBottom);
			// Turning clipToPadding off lets items scroll through the bottom padding instead of
			// being cut off at it.
			recyclerView.setClipToPadding(false);
		}

		SwipeRefreshLayout swipeRefreshLayout = new UmuSwipeRefreshLayout(context);
		// Adds the XML paddingTop to the list's own top padding, so the first item starts below
		// it.
		recyclerView.setPaddingRelative(recyclerView.getPaddingStart(), recyclerView.getPaddingTop() + paddingTop, recyclerView.getPaddingEnd(), recyclerView.getPaddingBottom());
		swipeRefreshLayout.setEnabled(refreshEnabled);
		swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A pull on the list reaches onRefresh, the same entry point used by the empty and error
		// views.
		swipeRefreshLayout.setOnRefreshListener(this);
		// swipeLayout is the default content view
		setContentView(swipeRefreshLayout);
	}

	public void startRefreshing() {
		// State codes, per the case comments: 0 content, 3 error, 2 empty. Any other value leaves
		// every indicator untouched.
		switch (this.state) {
			// 内容
			case 0:
				// Assumes the content view is still the SwipeRefreshLayout set in initViews; any
				// other type would throw ClassCastException.
				ViewGroup contentView = (ViewGroup) this.contentView;
				((SwipeRefreshLayout) contentView).setRefreshing(true);
				break;

			// 错误
			case 3:
				if (this.errorView != null && this.errorView instanceof SwipeRefreshLayout) {
					((SwipeRefreshLayout)this.errorView).setRefreshing(true);
				}
				break;

			// 空
			case 2:
				if (this.emptyView != null && this.emptyView instanceof SwipeRefreshLayout) {
					((SwipeRefreshLayout)this.emptyView).setRefreshing(true);
				}
				break;
		}
	}

	public void setAdapter(final RecyclerView.Adapter adapter) {
		// Kept for getAdapter. IRecyclerView.setAdapter also moves its data observer to the new
		// adapter.
		this.adapter = adapter;
		recyclerView.setAdapter(adapter);
	}

	public void setInsetsBottom(int bottom) {
		this.insetsBottom = bottom;
		if (recyclerView != null) {
			// Unlike the check in initViews, padding is applied here even when bottom is zero or
			// negative; clipToPadding is turned off only for a positive inset.
			WindowInsetsUtil.addBottomPadding(recyclerView, insetsBottom);
			if (insetsBottom > 0) {
				recyclerView.setClipToPadding(false);
			}
		}
		if (this.emptyView != null) {
			WindowInsetsUtil.addBottomPadding(this.emptyView, insetsBottom);
		}
		if (this.errorView != null) {
			WindowInsetsUtil.addBottomPadding(this.errorView, insetsBottom);

		}
	}

	public void setOnRefreshCompleteListener(final OnRefreshCompleteListener l) {
		refreshCompleteListener = l;
	}

	public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setRefreshEnable(final boolean enable) {
		// Updates the field read by views added later, then each existing swipe layout; views that
		// are not swipe layouts are left alone.
		this.refreshEnabled = enable;
		if (this.contentView != null && this.contentView instanceof SwipeRefreshLayout) {
			this.contentView.setEnabled(enable);
		}
		if (this.emptyView != null && this.emptyView instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout)this.emptyView).setEnabled(enable);
		}
		if (this.errorView != null && this.errorView instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout)this.errorView).setEnabled(enable);
		}
	}

	public void stopRefreshing() {
		// Clears all three indicators whatever the current state is, so a spinner stops even if
		// the state changed during the refresh.
		ViewGroup contentViewGroup = (ViewGroup) this.contentView;
		((SwipeRefreshLayout) contentViewGroup).setRefreshing(false);

		if (this.errorView != null && this.errorView instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout)this.errorView).setRefreshing(false);
		}

		if (this.emptyView != null && this.emptyView instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout)this.emptyView).setRefreshing(false);
		}
		// Fires on every call, after the indicators are cleared, even when no refresh was showing.
		if (refreshCompleteListener != null) {
			refreshCompleteListener.onRefreshComplete();
		}
	}

	public interface OnRefreshCompleteListener {
		void onRefreshComplete();
	}

}
