/*
 * Module row that lists category groups through HotCategoryGroupsAdapter and hides the shared
 * title bar. The adapter's two callbacks are mapped onto ModuleListener: a category's watch-all
 * becomes onItemClick carrying that category, and a tap on a group becomes onGroupClick carrying
 * the group. Its decoration draws thicker separators, without the base class's side insets.
 */
package com.component.homepage.fragment.adapter.vh;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.fragment.adapter.HotCategoryGroupsAdapter;
import com.component.homepage.fragment.bean.module.HotCategoryGroupInfo;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.library.base.BaseActivity;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;

/**
 * HotCategoryGroupsAdapter 控制类
 */
public class CategoryGroupsModuleViewHolder extends BaseModuleViewHolder<HotCategoryGroupInfo> {

    public CategoryGroupsModuleViewHolder(BaseActivity xActivity, @NonNull View itemView) {
        super(xActivity, itemView);

        // This is the same view as watchAllView, so the layout must contain it. The base bind
        // later replaces this text with one ending in " >".
        TextView tv = itemView.findViewById(R.id.tv_watch_all);
        tv.setText(activity.getString(com.melsanor.i18n.R.string.watch_all));
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        // Runs from the base initView during the super constructor call; activity and recyclerView
        // are already assigned by that point.
        HotCategoryGroupsAdapter adapter = new HotCategoryGroupsAdapter(activity, recyclerView);
        adapter.setListener(new HotCategoryGroupsAdapter.CategoryGroupListener() {
            @Override
            public void onWatchAll(HotCategoryGroupInfo categoryInfo) {
                if (listener != null) {
                    // A category's watch-all is reported as an item click whose item is the
                    // category.
                    listener.onItemClick(homeModule, categoryInfo);
                }
            }

            @Override
            public void onGroupItemClick(int position, HotGroupInfo info) {
                if (listener != null) {
                    // Group taps go to onGroupClick, whose default implementation in
                    // ModuleListener does nothing.
                    listener.onGroupClick(homeModule, info);
                }
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        Context context = itemView.getContext();
        // Separator thickness is 8 instead of the base class's 1, and no start or end offsets are
        // set.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL,
                8,
                context.getResources().getColor(com.melsanor.support.ui.R.color.Grey3));
        itemDecoration.setFooterCount(1);
        return itemDecoration;

    }
    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        // The title bar is hidden after the base class has looked it up, so the layout must
        // contain ll_title.
        titleLayout.setVisibility(View.GONE);
    }
}
