/*
 * Base for session screens that show tabbed fragments under a collapsible app bar. onCreate sets
 * the layout, and initView finds the views, passes the app bar to initHeadView as the session
 * header, and builds the pager from the subclass's createFragments and createFragmentTitles.
 * initListener limits pull-to-refresh to a fully expanded app bar and lets the bar be dragged
 * directly. initData starts the first load through reloadData with the loading indicator.
 */
package com.melsanor.activity.session.normal.show;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.library.adapter.XFragmentPagerAdapter;
import com.melsanor.R;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;

public abstract class SessionShowMultiListActivity<T> extends SessionShowBaseActivity {

    // ui
	public CoordinatorLayout coordinatorLayout;
	public AppBarLayout appBarLayout;
	public ViewPager viewPager;
	public UMUTabLayout tabLayout;
	public XFragmentPagerAdapter pagerAdapter;
	public View watchLayout;
	public TextView watchCountTitleView;
	public TextView watchCountView;

	@Override
	public void initData() {
		// The only call in this hierarchy that asks for the loading indicator.
		reloadData(true);
	}

	public abstract ArrayList createFragments();
	public abstract ArrayList createFragmentTitles();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_show_multi_list);
		PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
	}

	@Override
	public void initListener() {
		super.initListener();

		if (watchLayout != null) {
			watchLayout.setOnClickListener(this);
		}

		// 添加 AppBarLayout 展开收起的变化
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// An offset of 0 means the app bar is fully expanded; any negative offset disables
				// refresh so a downward scroll expands the bar instead of refreshing.
				if (verticalOffset >= 0) {
					refreshLayout.setEnabled(true);
				} else {
					refreshLayout.setEnabled(false);
				}
			}
		});

		// 允许拖动 AppBarLayout
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
		// With canDrag returning true, the app bar can be dragged even when the scrolling content
		// cannot start the drag.
		AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
		behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
			@Override
			public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
				return true;
			}
		});
		params.setBehavior(behavior);
	}

	@Override
	public void initView() {
		super.initView();
		watchLayout = findViewById(R.id.rl_watch);
		(watchCountTitleView = findViewById(R.id.tv_watch_count_title)).setText(getString(com.melsanor.i18n.R.string.comment_wait));
		watchCountView = findViewById(R.id.tv_watch_count);

		coordinatorLayout = findViewById(com.melsanor.foundation.framework.R.id.public_coordinator);
		appBarLayout = findViewById(R.id.appbar);
		viewPager = findViewById(R.id.viewpager);
		// The app bar holds the header views, so it must be looked up before this call.
		initHeadView(appBarLayout);

		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		// Subclass factories run here during initView, so they cannot rely on data that reloadData
		// has not loaded yet.
		pagerAdapter = new XFragmentPagerAdapter(getSupportFragmentManager(), createFragments(), createFragmentTitles());
		viewPager.setAdapter(pagerAdapter);

		tabLayout = findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);
	}

}
