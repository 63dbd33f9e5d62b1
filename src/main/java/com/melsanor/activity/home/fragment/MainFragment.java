/*
 * Base for home-screen tab fragments: it inflates a shared shell layout, appends the subclass
 * layout from getLayoutId and a loading view into it, and binds a toolbar as the activity's action
 * bar when the layout has one. It registers with the default EventBus from onCreate to onDestroy;
 * the empty EmptyPlaceholder handler gives every subclass at least one subscriber method, which
 * EventBus registration requires.
 */
package com.melsanor.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseFragment;
import com.melsanor.support.ui.R;

import app.event.EmptyPlaceholder;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MainFragment extends BaseFragment {

    public View progressBarLayout;

    public ViewGroup appBarLayout;

    public Toolbar toolbar;
    public ActionBar actionBar;

    public View rootView; // 根布局

    public abstract int getLayoutId();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.melsanor.R.layout.fragment_home_main, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        rootView = view;
        // Both layouts are attached to the shell in order, so the loading view is added after the
        // content.
        LayoutInflater.from(activity).inflate(getLayoutId(), (ViewGroup) view);
        LayoutInflater.from(activity).inflate(R.layout.widget_loading_view, (ViewGroup) view);
        // rootView must be set before these two calls, because both look up their views through
        // it.
        initProgressBar();
        initToolbar();
    }

    public void setActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the options menu is requested from the start.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPlaceholder placeholder) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The title is saved before initToolbar binds the toolbar again, then set on the
            // action bar it returns.
            CharSequence title = actionBar == null ? null : actionBar.getTitle();
            initToolbar();
            if (title != null && actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    public final void initProgressBar() {
        progressBarLayout = rootView.findViewById(R.id.progressbar_layout);
        hideProgressBar();
    }

    public void initToolbar() {
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            actionBar = activity.getSupportActionBar();
            // actionBar is used without a null check, relying on setSupportActionBar having just
            // installed one.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public void hideProgressBar() {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

}
