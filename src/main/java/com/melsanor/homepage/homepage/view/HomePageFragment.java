/*
 * Hosts the home page list, made of a pull-to-refresh layout, a RecyclerView fed by
 * HomePageAdapter, an optional tips area and a failure page inflated on demand. onAttach gets the
 * activity-scoped HomePageViewModel and registers with EventBus. onViewCreated then relies on that
 * view model: it observes load state, sections and footer state with the view lifecycle, and
 * passes sections and footer states to the adapter. Scrolling down near the end requests the next
 * page. Pull-to-refresh, the retry button and the EmptyPlaceholder event each reload through
 * load(false). EventBus registration lasts from onAttach to onDetach, and events are handled on
 * the main thread.
 */
package com.melsanor.homepage.homepage.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseFragment;
import com.melsanor.business.common.ugc.block.UgcBlockedEvent;
import com.melsanor.component.homepage.R;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.homepage.homepage.component.footer.FooterState;
import com.melsanor.homepage.homepage.viewmodel.HomePageViewModel;
import com.melsanor.homepage.tabs.HomePageTabsViewModel;
import com.melsanor.util.LoadState;

import app.lifecycle2.HomePageLoadTracker;

import app.event.EmptyPlaceholder;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.flags.NotifyTipsFactory;

/**
 * HomePage module entry
 */
public class HomePageFragment extends BaseFragment {
    /**
     * Created with the fragment, using the compact state from DisplaySize at that moment.
     */
    public final NotifyTipsFactory tipsController = new NotifyTipsFactory(DisplaySize.isCompact());

    public SwipeRefreshLayout refreshLayout;
    public ViewStub failureViewStub;
    /**
     * Stays null until the stub is first inflated, and onLoadStateChanged uses that null to choose
     * between inflating the stub and showing the existing view.
     */
    public View failureView;
    public ViewGroup tipsContainer;
    public HomePageViewModel viewModel;
    public HomePageAdapter adapter;
    /**
     * Fetched lazily by onRefresh the first time it is needed.
     */
    public HomePageTabsViewModel tabsViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homepage_fragment_homepage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        failureViewStub = view.findViewById(R.id.failureViewStub);
        // Reset on each new view, so a recreated view inflates its own stub instead of reusing a
        // view from the old hierarchy.
        failureView = null;
        tipsContainer = view.findViewById(R.id.tips_container);
        if (tipsController.shouldShowTips()) {
            // clearTips is the dismiss callback, and it empties the tips container.
            tipsController.createViewHolder(getContext(), tipsContainer, this::clearTips);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        RecyclerView recycleView = view.findViewById(R.id.recyclerView);
        FragmentActivity activity = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycleView.setLayoutManager(layoutManager);
        // viewModel was set in onAttach, which runs before onViewCreated, so the adapter receives
        // a non-null instance.
        this.adapter = new HomePageAdapter(activity, viewModel);
        recycleView.setAdapter(this.adapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Reacts only to downward scrolls while the footer is NORMAL, so LOADING, HIDE and
                // NO_MORE all block paging.
                if (dy > 0 && getViewModel(HomePageFragment.this).getFooterState().getValue() == FooterState.NORMAL) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // The item count includes the footer: with 10 items the threshold is 8, so
                    // loading starts once the last section (index 8) or the footer (index 9) is
                    // visible.
                    if (lastPosition >= layoutManager.getItemCount() - 2) {
                        // loadMore returns early on its own while any load subscription is active.
                        getViewModel(HomePageFragment.this).loadMore();
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        // Calling getLoadState also starts the first load(true) when no state exists yet, so
        // attaching this observer starts the initial load.
        viewModel.getLoadState().observe(getViewLifecycleOwner(), this::onLoadStateChanged);
        viewModel.getSections().observe(getViewLifecycleOwner(), this::onSectionsLoaded);
        viewModel.getFooterState().observe(getViewLifecycleOwner(), this::onFooterStateChanged);
    }

    public final void onFooterStateChanged(FooterState footerState) {
        adapter.setFooterState(footerState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Makes the refresh spinner match the current load state again after view state restore.
        refreshLayout.setRefreshing(viewModel.getLoadState().getValue() == LoadState.LOADING);
    }

    public final void clearTips() {
        tipsContainer.removeAllViews();
    }

    public final void onLoadStateChanged(LoadState loadState) {
        refreshLayout.setRefreshing(loadState == LoadState.LOADING);
        // The full-screen failure page appears only when no section list has ever been published;
        // a failed refresh over existing content keeps the list visible.
        if (loadState == LoadState.FAILURE && viewModel.getSections().getValue() == null) {
            if (failureView == null) {
                // The listener is set before inflate so that it fires during inflation and fills
                // in the texts and the retry handler.
                failureViewStub.setOnInflateListener(this::onFailureViewInflated);
                failureView = failureViewStub.inflate();
            } else {
                failureView.setVisibility(View.VISIBLE);
            }
        } else if (failureView != null) {
            failureView.setVisibility(View.GONE);
        }
        if (loadState == LoadState.SUCCESS) {
            // Reported on each SUCCESS value delivered, which may include both the cached result
            // and the remote one.
            HomePageLoadTracker.INSTANCE.onLoadSuccess();
        }
    }

    private void onSectionsLoaded(List sections) {
        adapter.setItems(sections);
    }

    public final void onFailureViewInflated(ViewStub viewStub, View view) {
        TextView hint = view.findViewById(com.melsanor.support.ui.R.id.tv_hint);
        hint.setText(com.melsanor.i18n.R.string.service_error);
        TextView retryButton = view.findViewById(com.melsanor.business.widget.R.id.bt_try_again);
        retryButton.setText(com.melsanor.i18n.R.string.refresh);
        retryButton.setOnClickListener(this::onRetryClick);
    }

    public final void onRetryClick(View view) {
        viewModel.load(false);
    }

    private void onRefresh() {
        if (tabsViewModel == null) {
            // Activity scope, so this is the same tabs view model the adapter reads its compact
            // flag from.
            tabsViewModel = new ViewModelProvider(getActivity()).get(HomePageTabsViewModel.class);
        }
        // Refreshes the search title as well as the sections.
        tabsViewModel.refreshSearchTitle();
        this.viewModel.load(false);
    }

    /**
     * Static accessor used by the anonymous scroll listener to reach the current view model.
     */
    public static HomePageViewModel getViewModel(HomePageFragment fragment) {
        return fragment.viewModel;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Activity scope means the view model, and its loaded sections, outlive this fragment's
        // view.
        this.viewModel = new ViewModelProvider(activity).get(HomePageViewModel.class);
        HomePageTabsViewModel tabsViewModel = new ViewModelProvider(activity).get(HomePageTabsViewModel.class);
        // Recommend sections are enabled only in compact mode, and this must be set before
        // onViewCreated triggers the first load.
        viewModel.setRecommendEnabled(tabsViewModel.isCompact());
        EventBus.getDefault().register(this);
    }

    public void refreshPendingData() {
        // Returns early before onAttach, because the view model does not exist yet.
        if (this.viewModel == null) {
            return;
        }
        // Each call fetches only when the repository marks that part as dirty.
        this.viewModel.loadBeforePage();
        this.viewModel.loadAfterPage();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPlaceholder event) {
        // Handled the same way as pull-to-refresh.
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUGCBlocked(UgcBlockedEvent event) {
        // The view model filters out the blocked content and republishes the sections.
        viewModel.onUgcBlocked(event.type, event.content);
    }
}
