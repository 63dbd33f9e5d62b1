/*
 * Runs a tabbed home screen, with the tab state in a view model shared across the activity. The
 * fragment starts loading once and then watches four values: load state, search title, tab list
 * and selected index. The load state decides which one shows: the progress layout, a failure view
 * with a retry button, or the tab container. Picking a tab writes its index back to the view
 * model, and the index observer then swaps the child fragment in the container. Each content swap
 * and each visibility change starts or stops a BizLogPoint timer, typed by whether the home page
 * or a category tab is shown.
 */
package com.melsanor.homepage.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.HomePageCategoryFragment;
import com.library.base.BaseFragment;
import com.melsanor.activity.home.fragment.PageTabListener;
import com.melsanor.component.homepage.R;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.homepage.homepage.model.HomePageSectionManager;
import com.melsanor.homepage.homepage.view.HomePageFragment;
import com.melsanor.homepage.tabs.component.category.HomePageTabLayout;
import com.melsanor.homepage.tabs.component.header.HomePageHeaderView;
import com.melsanor.homepage.tabs.model.HomePageTabModel;
import com.melsanor.util.LoadState;
import com.melsanor.util.log.BizLogPoint;

import app.lifecycle2.LifecycleDispatcher;

import app.navigation.HomeNavigator;

import java.util.List;

public class HomePageTabsFragment extends BaseFragment implements PageTabListener {
    public FrameLayout tabContainer;

    public View progressbarLayout;
    @Nullable
    public View failureView;
    public ViewStub failureViewStub;
    public ViewStub tabViewStub;

    public HomePageTabLayout tabLayout;

    public HomePageTabsViewModel viewModel;
    public Fragment homePageFragment;
    public HomeNavigator categoryAdapter;

    public BizLogPoint bizLogPoint;

    @Override
    public void onAttach(@NonNull Context mContext) {
        super.onAttach(mContext);
        // Scoped to the activity, so the loaded tabs and selected index outlive this fragment's
        // view and are not fetched again when the view is rebuilt.
        viewModel = new ViewModelProvider(getActivity()).get(HomePageTabsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homepage_fragment_homepage_tabs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before the header and tab layout read isCompact() to pick the PHONE or PAD
        // config.
        viewModel.setCompact(DisplaySize.isCompact());

        HomePageHeaderView headerView = view.findViewById(R.id.headerView);
        headerView.inflateView(viewModel.isCompact() ? HomePageHeaderView.ViewConfig.PHONE : HomePageHeaderView.ViewConfig.PAD);
        tabViewStub = view.findViewById(R.id.tabViewStub);
        // Both are null until their stubs are inflated; they are reset here because a new view
        // brings new, uninflated stubs.
        tabLayout = null;
        progressbarLayout = view.findViewById(com.melsanor.support.ui.R.id.progressbar_layout);
        failureViewStub = view.findViewById(R.id.failureViewStub);
        failureView = null;

        tabContainer = view.findViewById(R.id.tabContainer);

        // Loads only when no state was ever set; on a rebuilt view the observers below just replay
        // the retained values.
        if (null == viewModel.getLoadState().getValue()) {
            viewModel.load();
        }
        viewModel.getLoadState().observe(getViewLifecycleOwner(), this::updateLoadState);

        viewModel.getSearchTitle().observe(getViewLifecycleOwner(), headerView::setSearchTitle);
        viewModel.getTabs().observe(getViewLifecycleOwner(), this::updateTabs);
        viewModel.getSelectedIndex().observe(getViewLifecycleOwner(), this::onSelectedIndexChanged);
    }

    /**
     * LOADING shows only the progress layout, and FAILURE shows only the failure view. Any other
     * value shows only the tab container.
     */
    private void updateLoadState(LoadState loadState) {
        if (loadState == LoadState.LOADING) {
            progressbarLayout.setVisibility(View.VISIBLE);
            if (null != failureView) {
                failureView.setVisibility(View.GONE);
            }
            tabContainer.setVisibility(View.GONE);
            return;
        }
        if (loadState == LoadState.FAILURE) {
            progressbarLayout.setVisibility(View.GONE);
            tabContainer.setVisibility(View.GONE);
            if (null == failureView) {
                // The listener is set before inflate() so it fills the texts and wires retry to
                // load() during this first inflation. Later failures just reveal the same view
                // again.
                failureViewStub.setOnInflateListener((stub, inflated) -> {
                    TextView tvHint = inflated.findViewById(com.melsanor.support.ui.R.id.tv_hint);
                    tvHint.setText(com.melsanor.i18n.R.string.service_error);
                    TextView btTryAgain = inflated.findViewById(com.melsanor.business.widget.R.id.bt_try_again);
                    btTryAgain.setText(com.melsanor.i18n.R.string.refresh);
                    btTryAgain.setOnClickListener(v -> viewModel.load());
                });
                failureView = failureViewStub.inflate();
            } else {
                failureView.setVisibility(View.VISIBLE);
            }
            return;
        }
        progressbarLayout.setVisibility(View.GONE);
        if (null != failureView) {
            failureView.setVisibility(View.GONE);
        }
        tabContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reads names from the view model, not from the argument. With no names the strip is hidden
     * and content is still placed: an empty list with index 0 makes getCurrentTab() return null,
     * which shows the home page.
     */
    public final void updateTabs(List<HomePageTabModel> tabs) {
        List<String> tabNames = viewModel.getTabNames();
        if (tabNames.isEmpty()) {
            if (null != tabLayout) {
                tabLayout.setVisibility(View.GONE);
            }
            replaceTabContent();
            return;
        }
        if (null == tabLayout) {
            // A stub can inflate only once, so the null check stands for "not inflated yet";
            // afterwards the same layout is only made visible again.
            tabLayout = (HomePageTabLayout) tabViewStub.inflate();
            tabLayout.inflateView(viewModel.isCompact() ? HomePageTabLayout.ViewConfig.PHONE : HomePageTabLayout.ViewConfig.PAD);
            tabLayout.setOnTabSelectedListener(this::selectTab);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        tabLayout.setTabs(tabNames);
    }

    /**
     * Content is not swapped here: setting the index fires onSelectedIndexChanged through the
     * observer, which calls replaceTabContent().
     */
    public final void selectTab(int position) {
        viewModel.getSelectedIndex().setValue(position);
    }

    public final void onSelectedIndexChanged(Integer index) {
        replaceTabContent();
    }

    /**
     * The child fragment manager must not be used before the fragment is attached, hence the
     * isAdded() guard.
     */
    public final void replaceTabContent() {
        if (!isAdded()) {
            return;
        }
        HomePageTabModel currentTab = viewModel.getCurrentTab();
        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // A null tab counts as the home page, for example when tabs are empty or the index is past
        // the end.
        boolean isHomePage = currentTab == null || currentTab instanceof HomePageSectionManager;
        if (isHomePage) {
            if (null == homePageFragment) {
                // One home fragment instance is kept and reused. After recreation it is found
                // again by tag before a new one is made.
                homePageFragment = fm.findFragmentByTag("homePageFragment");
            }
            if (null == homePageFragment) {
                homePageFragment = new HomePageFragment();
            }
            ft.replace(R.id.tabContainer, homePageFragment, "homePageFragment");
        } else {
            // Each category tab gets a new fragment, built from a CategoryModel that copies only
            // the tab's id and name.
            CategoryModel categoryModel = new CategoryModel();
            categoryModel.id = currentTab.id;
            categoryModel.name = currentTab.name;
            HomePageCategoryFragment fragment = HomePageCategoryFragment.newInstance(categoryModel);
            if (null == categoryAdapter) {
                categoryAdapter = new HomeNavigator(getActivity());
            }
            fragment.setCallback(categoryAdapter);
            ft.replace(R.id.tabContainer, fragment);
        }
        // commitAllowingStateLoss keeps a swap that comes after the state is saved from throwing.
        ft.commitAllowingStateLoss();
        LifecycleDispatcher.INSTANCE.dispatchOtherFlagOperation(isHomePage);
        // Logs only if the fragment is visible, and restarts the timer only when the log type
        // changes.
        refreshTab(false, true);
    }

    @Override
    public void onTabSelected() {
        refreshTab(true, false);
    }

    @Override
    public void onTabReselected() {

    }

    @Override
    public void onTabDeselected() {
        // Leaving the outer tab, pausing and detaching all stop the timer; onResume and
        // onTabSelected start it again.
        endBizLog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        endBizLog();
    }

    @Override
    public void onPause() {
        super.onPause();
        endBizLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTab(false, false);
    }

    public final void refreshTab(boolean fromSelect, boolean onlyLog) {
        // fromSelect: whether the call comes from onTabSelected, where the fragment may not be visible yet
        if (!fromSelect && !isVisible()) {
            return;
        }
        // Guards calls that come before onAttach has created the view model.
        if (null == viewModel) {
            return;
        }
        logTabView(onlyLog);
        refreshHomePageFragment();
    }

    public final void refreshHomePageFragment() {
        HomePageTabModel currentTab = viewModel.getCurrentTab();
        boolean isHomePage = currentTab == null || currentTab instanceof HomePageSectionManager;
        if (!isHomePage) {
            return;
        }
        // False when no home fragment has been created yet, so nothing is refreshed then.
        if (homePageFragment instanceof HomePageFragment) {
            ((HomePageFragment) homePageFragment).refreshPendingData();
        }
    }

    /**
     * A category tab logs as PARTICIPATED_COURSES; the home page or a null tab logs as
     * UMU_HOMEPAGE. The first call only sets the type and starts.
     */
    public final void logTabView(boolean onlyLog) {
        if (null == bizLogPoint) {
            bizLogPoint = new BizLogPoint();
        }
        HomePageTabModel currentTab = viewModel.getCurrentTab();
        BizLogPoint.Type newType = currentTab != null && !(currentTab instanceof HomePageSectionManager)
                ? BizLogPoint.Type.PARTICIPATED_COURSES
                : BizLogPoint.Type.UMU_HOMEPAGE;
        final BizLogPoint.Type oldType = bizLogPoint.getType();
        if (null == oldType) {
            bizLogPoint.setType(newType);
            bizLogPoint.start();
            return;
        }
        // From a content swap, the timer restarts only on a type change. Home to a category tab
        // stops and starts it, while one category tab to another keeps it running.
        if (onlyLog) {
            // Execute the code under this branch only when the Fragment is visible and the Tab is switched
            if (oldType != newType) {
                // finish the old biz.
                endBizLog();
                // start the new biz.
                bizLogPoint.resetLastSendTime();
                bizLogPoint.setType(newType);
                bizLogPoint.start();
            }
            return;
        }
        // restart biz log.
        bizLogPoint.setType(newType);
        bizLogPoint.start();
    }

    private void endBizLog() {
        if (null != bizLogPoint) {
            bizLogPoint.stop();
        }
    }

}
