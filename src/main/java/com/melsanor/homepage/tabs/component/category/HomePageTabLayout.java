/*
 * Vertical LinearLayout that inflates one of two tab-bar layouts, phone or pad, and wraps the
 * Material TabLayout inside it. A caller must call inflateView first. That call adds the layout,
 * wires the sort icon to open the course-filter search route and hooks tab selection. Only then
 * can setTabs fill the tabs from a list of titles. Selections are passed on as plain positions to
 * the single OnPositionSelectedListener, and after each setTabs the bar scrolls back to the start
 * once the new tabs are laid out.
 */
package com.melsanor.homepage.tabs.component.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.component.homepage.R;

import java.util.ArrayList;
import java.util.List;

import app.router2.FlutterRouter;

import app.dialog3.TabLayoutHelper;

import app.util.screen.DensityUtils;

public class HomePageTabLayout extends LinearLayout {

    @NonNull
    public Context context;
    /**
     * Assigned only in inflateView; setTabs and resetScrollPosition read it, so they must run
     * after that call.
     */
    @NonNull
    public TabLayout tabLayout;

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }

    /**
     * Single optional listener; a later set replaces it and null clears it.
     */
    public OnPositionSelectedListener tabSelectedListener;

    public HomePageTabLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomePageTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; it only stores the context and fixes the orientation,
     * while the child views come later from inflateView.
     */
    public final void init(@NonNull Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * 将 TabLayout 滚动位置重置到起点, 需在 TabLayout 布局完成后调用.
     */
    public final void resetScrollPosition() {
        // Scrolls to tab 0 with zero offset; the true argument also moves the selection indicator
        // there.
        tabLayout.setScrollPosition(0, 0, true);
    }

    public void inflateView(@NonNull ViewConfig mConfig) {
        // attachToRoot is true, so the chosen layout becomes children of this view and the
        // findViewById calls below search it; the layout must contain iv_header_sort and
        // tabLayout.
        LayoutInflater.from(context).inflate(ViewConfig.getLayoutRes(mConfig), this, true);

        findViewById(R.id.iv_header_sort).setOnClickListener(this::onSearchFilterClick);

        tabLayout = findViewById(R.id.tabLayout);
        TabLayoutHelper.configure(tabLayout);
        // If the TabLayout's first child is a ViewGroup it gets 4dp of end padding, converted to
        // pixels; setPaddingRelative puts that padding on the end side in both left-to-right and
        // right-to-left layouts.
        View first = tabLayout.getChildAt(0);
        if (first instanceof ViewGroup) {
            first.setPaddingRelative(0, 0, DensityUtils.dp2px(4.0f), 0);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selection is passed on, as a position; reselecting the current tab or
                // unselecting one sends nothing.
                if (tabSelectedListener != null) {
                    tabSelectedListener.onPositionSelected(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void setOnTabSelectedListener(@Nullable OnPositionSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setTabs(List<String> tabs) {
        // Old tabs are removed first, so each call replaces the whole set, and a null list leaves
        // zero tabs. Adding to an empty TabLayout selects the first tab, which reaches the
        // listener with position 0; for example, setTabs with three titles reports 0.
        tabLayout.removeAllTabs();
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        for (String tab : tabs) {
            TabLayout.Tab tabItem = tabLayout.newTab();
            tabItem.setText(tab);
            tabLayout.addTab(tabItem);
        }
        // Posted rather than called directly, so the reset runs after the new tabs are laid out,
        // as resetScrollPosition requires.
        tabLayout.post(this::resetScrollPosition);
    }

    public final void onSearchFilterClick(View view) {
        FlutterRouter.openUrl(getContext(), "umu://search/course-filter");
    }

    /**
     * 根据不同尺寸的设备选择菜单栏布局
     */
    public enum ViewConfig {
        //手机
        PHONE(R.layout.homepage_component_tabs_tablayout_phone),

        //平板
        PAD(R.layout.homepage_component_tabs_tablayout_pad);

        //根据设备不同, 选择不同布局
        @LayoutRes
        private final int resource;

        ViewConfig(@LayoutRes int resource) {
            this.resource = resource;
        }

        /**
         * @param config 使用的布局
         * @return 返回对应的布局文件
         */
        public static int getLayoutRes(ViewConfig config) {
            return config.resource;
        }
    }

}
