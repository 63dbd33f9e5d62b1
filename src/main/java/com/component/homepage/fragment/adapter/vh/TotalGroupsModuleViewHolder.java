/*
 * Shows every group of a category module as a paged list that loads more entries as the user
 * scrolls, with no section header. The load-more listener asks loadData for the page after
 * getCurrentPage. loadData sends a HotCourseLoader request for ten items. On reply it replaces the
 * adapter's items for page one or appends them for later pages, then stores the adapter's list
 * back into module.data. The page size of 10 appears in setPageSize, in the request size and in
 * getCurrentPage, and all three must stay equal.
 */
package com.component.homepage.fragment.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mvp.SuccessCallback2;

import category.hot.HotCourseLoader;

import com.component.homepage.fragment.adapter.HotGroupAdapter;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.library.base.BaseActivity;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TotalGroupsModuleViewHolder extends BaseModuleViewHolder<HotGroupInfo> {

    public TotalGroupsModuleViewHolder(BaseActivity activity, View itemView) {
        super(activity, itemView);
        TextView tvWatchAll = itemView.findViewById(R.id.tv_watch_all);
        tvWatchAll.setText(activity.getString(com.melsanor.i18n.R.string.watch_all));
    }

    @Override
    public void bind(HomeModule item, boolean isLast) {
        super.bind(item, isLast);
        if (null != dividerView) {
            // The bottom divider is hidden only for the last module.
            dividerView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }

    public AloneRecycleViewAdapter.OnLoadMoreListener loadMoreListener;
    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        // The listener is built once and then reused, so each later createAdapter call hands the
        // same instance to its new adapter.
        if (null == loadMoreListener) {
            loadMoreListener = new AloneRecycleViewAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // homeModule is read when the load fires, so the request uses whichever module
                    // is bound at that moment.
                    loadGroupPage(TotalGroupsModuleViewHolder.this, homeModule, getCurrentPage() + 1);
                }
            };
        }

        BaseRecyclerViewAdapter<HotGroupInfo> adapter = new HotGroupAdapter(activity, recyclerView, loadMoreListener, false);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<HotGroupInfo>() {
            @Override
            public void onItemClick(int position, HotGroupInfo data) {
                handleClick(position, data);
            }

            private void handleClick(int position, HotGroupInfo data) {
                UMULog.d("setOnItemClickListener..." + data + " " + listener);
                if (listener != null) {
                    listener.onItemClick(homeModule, data);
                }
            }
        });
        adapter.setPageSize(10);
        return adapter;
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return super.createItemDecoration();
    }

    /**
     * 获取当前页码
     */
    public int getCurrentPage() {
        // Counts the full pages already held: 20 items give 2, so the next load asks for page 3.
        // With no adapter the result is 1.
        if (null == adapter) {
            return 1;
        }

        return adapter.getDataSize() / 10;
    }

    public static void loadGroupPage(TotalGroupsModuleViewHolder holder, HomeModule homeModule, int page) {
        holder.loadData(homeModule, page);
    }

    public final void loadData(final HomeModule module, final int page) {
        UMULog.d(this + " loadData: " + page + " -- " + module.data);

        HotCourseLoader loader = new HotCourseLoader();
        HashMap params = new HashMap<>();
        params.put("channel", "category");
        // module.categoryModel must be set, because its id chooses the category whose groups are
        // fetched.
        params.put("sub_channel_id", module.categoryModel.id);
        params.put("module", module.module);
        params.put("is_filter_c", "1");
        params.put("is_filter_p", "1");
        params.put("size", String.valueOf(10));
        params.put("page", String.valueOf(page));
        loader.deliverResult(params, new SuccessCallback2<List<HotGroupInfo>>() {
            @Override
            public void end() {

            }

            @Override
            public void success(List<HotGroupInfo> result) {
                onListSuccess(result);
            }

            public void onListSuccess(List<HotGroupInfo> listResult) {
                if (null == adapter || null == module) return;

                // Page 1 or lower starts the list over, clearing the old items first; later pages
                // add to the end.
                if (page <= 1) {
                    if (null != adapter.getItems()) {
                        adapter.getItems().clear();
                    }
                    adapter.setItems(listResult);

                } else {
                    adapter.appendItems(listResult);
                }

                // save data
                module.data = adapter.getItems();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (null == adapter || null == module) return;

                // On failure the first page ends up empty and later pages add nothing, so items
                // already loaded stay in place; module.data is updated the same way.
                if (page <= 1) {
                    if (null != adapter.getItems()) {
                        adapter.getItems().clear();
                    }
                    adapter.setItems(new ArrayList<HotGroupInfo>());
                } else {
                    adapter.appendItems(new ArrayList<HotGroupInfo>());
                }
                module.data = adapter.getItems();
            }
        });
    }
}
