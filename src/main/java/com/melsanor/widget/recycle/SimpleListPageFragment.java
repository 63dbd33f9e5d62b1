/*
 * Base fragment for a paged list screen. It inflates a layout with a swipe-refresh list, a
 * progress view and stubs for the empty and error views, then installs a layout manager and
 * adapter from the subclass. It follows the view model's load state and data list through
 * LiveData. Each change decides again whether progress, error, empty view or list shows, mostly
 * based on whether the data list is empty. Scrolling down near the end asks the view model's
 * footer to load more, and non-empty data is shown with that footer appended as the last row.
 * viewModel must be set before onViewCreated and initData run.
 */
package com.melsanor.widget.recycle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseFragment;
import com.melsanor.componentffmpeg2.R;
import com.melsanor.support.ui.UmuSwipeRefreshLayout;
import com.melsanor.util.LoadState;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.widget.atomic.EmptyViewType;

import java.util.ArrayList;
import java.util.List;

import listpage.BaseItem;
import listpage.PageModel;

public abstract class SimpleListPageFragment<CD, PM extends PageModel, CVM extends BaseItem, PVM extends SimpleListPageViewModel<CD, PM, CVM>> extends BaseFragment {
    /**
     * Must be non-null before onViewCreated, because listeners, observers and every update method
     * read it.
     */
    public PVM viewModel;
    public SwipeRefreshLayout refreshLayout;// 列表刷新
    public RecyclerView recyclerView;// 列表
    /**
     * Assigned only when the empty stub inflates, in bindEmptyView.
     */
    public UmuSwipeRefreshLayout emptyRefreshLayout;// 空视图专用刷新布局(内容为空的时候可刷新)
    public SimpleListPageAdapter adapter;
    public ViewStub emptyStub;// 空视图占位
    /**
     * Null until the empty stub first inflates; after that only its visibility is toggled.
     */
    public View emptyView;// 空视图
    public TextView emptyButton;// 空视图-按钮
    public ViewStub errorStub;// 错误视图占位
    /**
     * Same lifecycle as emptyView, but filled from the error stub.
     */
    public View errorView;// 错误视图
    public TextView errorButton;// 错误视图-按钮
    public View progressLayout; // 加载视图

    /**
     * Target of the main list's pull-to-refresh.
     */
    private void refreshData() {
        viewModel.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_with_abnormal_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = view.findViewById(com.melsanor.support.ui.R.id.progressbar_layout);
        emptyStub = view.findViewById(R.id.vs_empty);
        errorStub = view.findViewById(R.id.vs_error);

        // The view can be rebuilt while this fragment instance lives on. Listeners and references
        // from the old view are dropped so the fresh stubs inflate and bind again.
        if (emptyRefreshLayout != null) {
            emptyRefreshLayout.setOnRefreshListener(null);
            emptyRefreshLayout = null;
        }
        if (emptyButton != null) {
            emptyButton.setOnClickListener(null);
            emptyButton = null;
        }
        if (errorButton != null) {
            errorButton.setOnClickListener(null);
            errorButton = null;
        }
        emptyView = null;
        errorView = null;

        // 刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this::refreshData);
        recyclerView = view.findViewById(R.id.recyclerView);

        FragmentActivity activity = getActivity();
        RecyclerView.LayoutManager layoutManager = createLayoutManager();

        // Only grid and linear managers are accepted because the scroll listener casts to
        // LinearLayoutManager, which GridLayoutManager extends.
        if (layoutManager instanceof GridLayoutManager) {
            recyclerView.setLayoutManager(layoutManager);
        } else if (layoutManager instanceof LinearLayoutManager) {
            recyclerView.setLayoutManager(layoutManager);
        } else {
            throw new IllegalArgumentException("仅支持GridLayoutManager、LinearLayoutManager");
        }

        adapter = createAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls, where dy is positive, can trigger loading more.
                if (dy <= 0) {
                    return;
                }
                int lastVisibleItemPosition;
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Fires once the last visible row is within one page of the end. With 25 adapter
                // items (footer included) and a page size of 10, position 15 or later calls
                // loadMore. It fires again on each further scroll event in that range.
                if (lastVisibleItemPosition >= layoutManager.getItemCount() - viewModel.getPageSize()) {
                    viewModel.getFooter().loadMore();
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // Both observers are bound to the view lifecycle, so they stop with the view and are
        // registered again on the next onViewCreated.
        viewModel.getLoadState().observe(getViewLifecycleOwner(), state -> updateState((LoadState) state));

        viewModel.getDataList().observe(getViewLifecycleOwner(), data -> onDataChanged((List) data));

        WindowInsetsUtil.setRecyclerInsetsPadding(recyclerView);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After the view is rebuilt, sets the list spinner to match the current load state.
        refreshLayout.setRefreshing(viewModel.getLoadState().getValue() == LoadState.LOADING);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first load, so viewModel must already be set here.
        viewModel.refresh();
    }

    private void updateState(LoadState loadState) {
        // Updates are skipped while this fragment is not added.
        if (!isAdded()) {
            return;
        }
        // Each step reads the same data list, so all four views agree on whether the screen is
        // empty.
        updateProgress(loadState);
        updateErrorView(loadState);
        updateEmptyView(loadState);
        updateRefreshing(loadState);
    }

    public void onDataChanged(List data) {
        if (!isAdded()) {
            return;
        }

        // Data can change without a new state event, so the last known load state is reused.
        LoadState loadState = (LoadState) viewModel.getLoadState().getValue();
        updateEmptyView(loadState);
        updateRefreshing(loadState);
        // The footer is appended only to non-empty data; for example, 20 rows become 21 adapter
        // items with the footer last. Empty or null data clears the adapter so the empty or error
        // view can take over.
        if (data != null && !data.isEmpty()) {
            List<BaseItem> items = new ArrayList<>(data);
            items.add(viewModel.getFooter());
            adapter.setItems(items);
        } else {
            adapter.setItems(new ArrayList<>());
        }
    }

    /**
     * Empty-view button action; it does nothing unless overridden.
     */
    public void onEmptyClick() {
    }

    /**
     * The default is a vertical linear list. An override may return a GridLayoutManager; any other
     * type is rejected in onViewCreated.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    public abstract SimpleListPageAdapter createAdapter(Context context);

    /**
     * A null list counts as empty, so before any data arrives the screen is treated as empty.
     */
    public final boolean isDataEmpty() {
        List<CVM> data = (List<CVM>) viewModel.getDataList().getValue();
        return data == null || data.isEmpty();
    }

    public final void updateEmptyView(LoadState loadState) {
        // Shown only after a successful load with no rows. The stub inflates on first need, and
        // its listener binds the view before inflate returns.
        if (loadState == LoadState.SUCCESS && isDataEmpty()) {
            if (emptyView == null) {
                emptyStub.setOnInflateListener(this::bindEmptyView);
                emptyView = emptyStub.inflate();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void bindEmptyView(ViewStub viewStub, View view) {
        ImageView imageView = view.findViewById(com.melsanor.support.ui.R.id.iv_empty);
        int imgId = getEmptyImageRes();
        // A non-positive resource id hides the image, so an override can return 0 to show no
        // picture.
        if (imgId <= 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imgId);
        }

        TextView textView = view.findViewById(com.melsanor.support.ui.R.id.tv_empty);
        textView.setText(getEmptyHint());

        TextView contentTv = view.findViewById(com.melsanor.support.ui.R.id.tv_empty_content);
        String contentStr = getEmptyContent();
        if (TextUtils.isEmpty(contentStr)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(contentStr);
        }

        emptyButton = view.findViewById(com.melsanor.support.ui.R.id.bt_empty);
        emptyButton.setVisibility(View.VISIBLE);
        String buttonText = getEmptyButtonText();
        // getEmptyButtonText returns null by default, so no empty button shows unless it is
        // overridden.
        if (TextUtils.isEmpty(buttonText)) {
            emptyButton.setVisibility(View.GONE);
        } else {
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText(buttonText);
            emptyButton.setOnClickListener(this::onEmptyButtonClick);
        }

        // Lets the user pull to reload while the empty view covers the list.
        emptyRefreshLayout = view.findViewById(com.melsanor.support.ui.R.id.rv_empty);
        emptyRefreshLayout.setOnRefreshListener(this::onEmptyRefresh);
    }

    /**
     * Uses the same view ids as the empty layout, but adds no pull-to-refresh. Retry comes only
     * from the button, whose default text is the refresh string and which calls onErrorRetry.
     */
    public final void bindErrorView(ViewStub viewStub, View view) {
        ImageView imageView = view.findViewById(com.melsanor.support.ui.R.id.iv_empty);
        int imgId = getErrorImageRes();

        if (imgId <= 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imgId);
        }

        TextView textView = view.findViewById(com.melsanor.support.ui.R.id.tv_empty);
        textView.setText(getErrorText());

        TextView contentTv = view.findViewById(com.melsanor.support.ui.R.id.tv_empty_content);
        String contentStr = getErrorContent();
        if (TextUtils.isEmpty(contentStr)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(contentStr);
        }

        errorButton = view.findViewById(com.melsanor.support.ui.R.id.bt_empty);
        errorButton.setVisibility(View.VISIBLE);
        String buttonText = getErrorButtonText();
        if (TextUtils.isEmpty(buttonText)) {
            errorButton.setVisibility(View.GONE);
        } else {
            errorButton.setVisibility(View.VISIBLE);
            errorButton.setText(buttonText);
            errorButton.setOnClickListener(this::onErrorButtonClick);
        }
    }

    public final void onEmptyButtonClick(View v) {
        onEmptyClick();
    }

    public final void onErrorButtonClick(View v) {
        onErrorRetry();
    }

    public final void onEmptyRefresh() {
        viewModel.refresh();
        // The empty view's spinner is cleared at once; progress for that load then follows the
        // load state through updateProgress.
        emptyRefreshLayout.setRefreshing(false);
    }

    public final void updateErrorView(LoadState loadState) {
        // The error view shows only when a load failed and there are no rows; a failure with rows
        // leaves the list visible.
        if (loadState == LoadState.FAILURE && isDataEmpty()) {
            if (errorView == null) {
                errorStub.setOnInflateListener(this::bindErrorView);
                errorView = errorStub.inflate();
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
        } else if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public final void updateRefreshing(LoadState loadState) {
        // With no rows the whole list container is hidden, so the empty, error or progress view
        // can show instead. With rows, the spinner follows LOADING.
        if (isDataEmpty()) {
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            boolean loading = loadState == LoadState.LOADING;
            refreshLayout.setRefreshing(loading);
        }
    }

    public final void updateProgress(LoadState loadState) {
        // The full-screen progress view shows only while loading with no rows yet; loads that
        // happen while rows are shown use the pull spinner instead.
        boolean showProgress = loadState == LoadState.LOADING && isDataEmpty();
        progressLayout.setVisibility((showProgress) ? View.VISIBLE : View.GONE);
    }

    public int getEmptyImageRes() {
        return EmptyViewType.Empty2.getImageId();
    }

    public String getEmptyHint() {
        return getString(com.melsanor.i18n.R.string.public_hint_empty);
    }


    public int getErrorImageRes() {
        return EmptyViewType.Empty5.getImageId();
    }

    public String getErrorText() {
        return getString(com.melsanor.i18n.R.string.service_error);
    }

    public String getErrorButtonText() {
        return getString(com.melsanor.i18n.R.string.refresh);
    }

    /**
     * Returning null hides the empty button; override to offer an action and handle it in
     * onEmptyClick.
     */
    public String getEmptyButtonText() {
        return null;
    }

    /**
     * Null or empty text hides the content line under the hint.
     */
    public String getEmptyContent() {
        return null;
    }

    public String getErrorContent() {
        return null;
    }

    /**
     * By default, retry calls refresh, the same call the pull-to-refresh gesture makes.
     */
    public void onErrorRetry() {
        viewModel.refresh();
    }
}
