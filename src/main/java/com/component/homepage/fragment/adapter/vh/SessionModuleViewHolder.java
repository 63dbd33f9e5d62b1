/*
 * Shows the hot session section, a tabbed list that filters the module's sessions by category and
 * shows at most three of them. initView builds the tabs from a string array. Selecting a tab, or
 * binding the holder again, runs filterByCategory with the stored tab index, so a reused holder
 * keeps the tab it had last. Filtering compares the tab position plus one with each session's
 * category text, then either fills the adapter or shows the empty view in place of the list.
 */
package com.component.homepage.fragment.adapter.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.screen.DensityUtils;

import com.component.homepage.fragment.adapter.HotSessionAdapter;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HotSessionInfo;
import com.google.android.material.tabs.TabLayout;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.CollectionUtil;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.List;

public class SessionModuleViewHolder extends BaseModuleViewHolder<HotSessionInfo> {

    public TabLayout tabLayout;
    public View emptyView;
    /**
     * Zero-based index of the chosen tab. It survives across binds so that bind can apply it
     * again.
     */
    public int selectedTab = 0;

    public SessionModuleViewHolder(BaseActivity activity, View itemView) {
        super(activity, itemView);
        TextView tvWatchAll = itemView.findViewById(R.id.tv_watch_all);
        tvWatchAll.setText(activity.getString(com.melsanor.i18n.R.string.watch_all));
    }

    @Override
    public void bind(HomeModule item, boolean isLast) {
        super.bind(item, isLast);
        UMULog.d(this + " bindData: " + selectedTab);
        // Applies the stored tab again to the data of the module that was just bound.
        filterByCategory(selectedTab);
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        HotSessionAdapter adapter = new HotSessionAdapter(activity, recyclerView, false, true);
        adapter.setListener(new HotSessionAdapter.SessionListener() {
        });
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        Context context = itemView.getContext();
        DividerItemDecoration decoration = new DividerItemDecoration(
                context,
                RecyclerView.VERTICAL,
                1,
                context.getResources().getColor(com.melsanor.support.ui.R.color.Grey3));
        // The separator is inset 40dp at the start and 25dp at the end, and the decoration is
        // given a footer count of one.
        decoration.setStartOffset(DensityUtils.dpToPx(context, 40f));
        decoration.setEndOffset(DensityUtils.dpToPx(context, 25f));
        decoration.setFooterCount(1);
        return decoration;
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        TextView emptyTextView = itemView.findViewById(R.id.public_hint_empty);
        emptyTextView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.public_hint_empty));

        titleView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.hot_session));
        tabLayout = itemView.findViewById(R.id.tabLayout);
        emptyView = itemView.findViewById(R.id.ll_empty);
        if (null != tabLayout) {
            // One tab is made per entry of the array, in array order, so tab position i matches
            // category i + 1 in filterByCategory.
            String[] types = activity.getResources().getStringArray(com.melsanor.i18n.R.array.hot_session_type);
            for (String type : types) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(type);
                tabLayout.addTab(tab);
            }
            // The first tab is selected before the listener is attached, so this selection does
            // not run a filter; bind applies selectedTab instead.
            tabLayout.selectTab(tabLayout.getTabAt(0));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    onCategorySelected(SessionModuleViewHolder.this, tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        if (null != emptyView) {
            // Returning true consumes every touch on the empty view, so taps there do not reach
            // the views below it.
            emptyView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    public static void onCategorySelected(SessionModuleViewHolder holder, int position) {
        holder.filterByCategory(position);
    }

    public final void filterByCategory(int position) {
        // The tab is recorded even when there is no data yet, so the choice still applies on a
        // later bind.
        this.selectedTab = position;

        if (CollectionUtil.isEmpty(homeModule.data)) {
            return;
        }

        List<HotSessionInfo> newList = new ArrayList<>();
        // Every entry of the module data must be a HotSessionInfo, or the cast throws. For
        // example, tab position 1 keeps the sessions whose category is "2".
        for (Object item : homeModule.data) {
            HotSessionInfo hotSessionInfo = (HotSessionInfo) item;
            if (TextUtils.equals(hotSessionInfo.sessionCategory, String.valueOf(position + 1))) {
                newList.add(hotSessionInfo);
            }
        }

        if (newList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // This caps the list at three rows: five matches show only the first three, in data
            // order.
            if (newList.size() > 3) {
                newList = newList.subList(0, 3);
            }

            adapter.setItems(newList);
            adapter.notifyDataSetChanged();
        }
    }
}
