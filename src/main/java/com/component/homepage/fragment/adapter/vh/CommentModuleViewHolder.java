/*
 * Horizontal pager of hot comments. A PagerSnapHelper settles the list on one comment at a time,
 * and a CircleIndicator shows which comment is selected. After the base bind fills the adapter, a
 * scroll listener is installed that updates the indicator each time scrolling stops. The title is
 * set to the hot-comment text once, during initView.
 */
package com.component.homepage.fragment.adapter.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.fragment.adapter.HotCommentAdapter;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HotCommentInfo;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;
import com.melsanor.support.ui.indicator.CircleIndicator;
import app.util.screen.DensityUtils;

public class CommentModuleViewHolder extends BaseModuleViewHolder<HotCommentInfo> {

    public CircleIndicator indicator;
    public PagerSnapHelper snapHelper;
    /**
     * Held so that the next bind can remove it before adding a new one. It is null before the
     * first bind with more than one comment.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public CommentModuleViewHolder(BaseActivity xActivity, @NonNull View itemView) {
        super(xActivity, itemView);
        // The base bind later overwrites this text with one ending in " >".
        TextView tv = itemView.findViewById(R.id.tv_watch_all);
        tv.setText(activity.getString(com.melsanor.i18n.R.string.watch_all));
    }

    @Override
    public void bind(HomeModule homeModule, boolean pageRemoved) {
        // The second argument is passed to the base class as its compact flag, so it selects the
        // 1dp or 8dp divider.
        super.bind(homeModule, pageRemoved);
        // This reads the size after the base bind has passed the module's data to the adapter.
        int count = adapter.getDataSize();
        // The indicator appears only for more than one comment and starts at page 0. Each such
        // bind replaces the scroll listener added by the previous bind.
        if (indicator != null && count > 1) {
            indicator.setCount(count, 0);
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The position is read only once scrolling is idle, after the snap has
                    // settled, so the indicator changes once per page.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null && indicator != null) {
                        // This cast holds because createLayoutManager always returns a
                        // LinearLayoutManager.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                        // NO_POSITION, returned when no comment is fully visible, leaves the
                        // indicator unchanged.
                        if (position != RecyclerView.NO_POSITION) {
                            indicator.setSelectedPosition(position);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Horizontal and not reversed. activity is usable here because it is assigned before
        // initView runs.
        return new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Returning null makes the base initView add no decoration.
        return null;
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        titleView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.hot_comment));
        // The indicator may be absent from the layout, so bind null-checks it.
        indicator = itemView.findViewById(R.id.indicator);

        snapHelper = new PagerSnapHelper();
        // Attached once per holder, so each fling settles on a single comment.
        snapHelper.attachToRecyclerView(recyclerView);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // These margins replace the RecyclerView's layout margins: 0 on top and 4dp at the bottom.
        layoutParams.topMargin = DensityUtils.dpToPx(itemView.getContext(), 0);
        layoutParams.bottomMargin = DensityUtils.dpToPx(itemView.getContext(), 4);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        // Rows are inflated from homepage_module_comment_item.
        return new HotCommentAdapter(activity, recyclerView, false, R.layout.homepage_module_comment_item);
    }
}
