/*
 * Base fragment for a tabbed page, with a TabLayout bound to a ViewPager whose adapter the
 * subclass supplies. initView first sets up the toolbar: it hides the host's outer app bar and
 * makes the fragment's inner toolbar the activity's action bar. It then finds the pager and tabs
 * and wires them together. Subclasses may change the layout through getLayoutId and the toolbar
 * title through getTitle.
 */
package com.melsanor.business.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.melsanor.support.framework.R;

public abstract class XBaseTabsFragment extends BaseFragment {
    public CoordinatorLayout coordinatorLayout;
    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;
    public TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public int getLayoutId(){
        return R.layout.fragment_tabs;
    }
    /**
     * toolbar标题
     * @return 标题
     */
    public String getTitle(){
        return "";
    }

    public final void setupToolbar(View view) {
        // Searches the whole window's view tree, not only this fragment, for the outer app bar,
        // and hides it so that only the inner one shows.
        AppBarLayout appBarLayout = ((ViewGroup) view.getRootView()).findViewById(com.melsanor.support.ui.R.id.appBarLayout);
        if(appBarLayout != null) {
            appBarLayout.setVisibility(View.GONE);
        }
        //toolbar
        Toolbar toolbar = view.findViewById(R.id.inner_toolbar);
        if(toolbar != null) {
            ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The title is read once, here, while the toolbar is set up.
                actionBar.setTitle(getTitle());
            }
        }

        // 允许拖动 appbar
        AppBarLayout appbar = view.findViewById(R.id.inner_appbar);
        // The inner app bar is required here. Its layout params are cast to CoordinatorLayout
        // params, so it must be a direct child of a CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        // A new Behavior replaces any behavior set in the layout. Its drag callback always returns
        // true, so the app bar can be dragged by touching it.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });
        params.setBehavior(behavior);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setupToolbar(rootView);

        coordinatorLayout = rootView.findViewById(com.melsanor.foundation.framework.R.id.public_coordinator);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set on the pager first, because setupWithViewPager builds the tabs from
        // the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public abstract PagerAdapter createPagerAdapter();
}
