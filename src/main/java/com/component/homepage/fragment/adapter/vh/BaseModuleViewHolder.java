/*
 * Base holder for home-page module rows. Each row has a title bar, a watch-all link and an inner
 * RecyclerView whose layout manager, adapter and decoration come from overridable factory methods,
 * all called by initView inside the constructor. bind either collapses the row when the module has
 * no data, or shows it and passes the module's data to the inner adapter; the divider height
 * follows the compact flag. Item clicks from the inner adapter and watch-all clicks are forwarded
 * to ModuleListener together with the module bound at the time of the click.
 */
package com.component.homepage.fragment.adapter.vh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.library.base.BaseActivity;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;
import app.util.screen.DensityUtils;

/**
 * 首页模块抽象Holder, 实现体通常持有一个recyclerview, 展示多个子元素
 *
 */
public abstract class BaseModuleViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Assigned before initView runs, so subclass factory methods can already use it as a context.
     */
    public BaseActivity activity;

    public LinearLayout titleLayout;
    public TextView titleView;
    public TextView watchAllView;

    public RecyclerView recyclerView;
    public BaseRecyclerViewAdapter adapter;
    public View dividerView;

    /**
     * Read at click time rather than captured, so a listener set after construction still receives
     * clicks from handlers installed in initView.
     */
    public ModuleListener listener;

    // 当前的模块数据
    public HomeModule homeModule;

    /**
     * Set on every bind. True gives a 1dp divider and false gives an 8dp divider.
     */
    public boolean compact;

    /**
     * 给定一个 view 对象去定义 holder
     *
     * @param activity  BaseActivity
     * @param itemView itemView
     */
    public BaseModuleViewHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        // initView runs inside this constructor, so subclass overrides of initView and the create
        // methods execute before the subclass's own constructor body and field initializers.
        initView(itemView);
    }

    public void bind(HomeModule homeModule, boolean compact) {
        this.homeModule = homeModule;
        this.compact = compact;
        // A missing module, null data or an empty list hides the row instead of binding it.
        if (homeModule == null || homeModule.data == null || homeModule.data.isEmpty()) {

            itemView.setVisibility(View.GONE);

            // A zero-height LayoutParams is created only when the view has none yet. Existing
            // params are reapplied unchanged.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            itemView.setLayoutParams(layoutParams);

        } else {
            itemView.setVisibility(View.VISIBLE);

            if (watchAllView != null) {
                // This runs on every bind, so it replaces any watch-all text set in a subclass
                // constructor with the localized label followed by " >".
                watchAllView.setText(activity.getString(com.melsanor.i18n.R.string.watch_all) + " >");
            }


            // The adapter is the one returned by createAdapter in initView, and it receives the
            // module's list as is.
            adapter.setItems(homeModule.data);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Height is forced to WRAP_CONTENT so that a row that was given zero height earlier
            // grows back to fit its content.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(layoutParams);

        }
        // The divider is resized on every bind, including the hidden case. This is skipped when
        // the divider is absent or has no LayoutParams.
        if (dividerView != null) {
            ViewGroup.LayoutParams lp = dividerView.getLayoutParams();
            if (lp != null) {
                if (compact) {
                    lp.height = DensityUtils.dpToPx(dividerView.getContext(), 1);
                } else {
                    lp.height = DensityUtils.dpToPx(dividerView.getContext(), 8);
                }
                dividerView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Default decoration: a Grey3 line of thickness 1, inset 16dp from each side, with a footer
     * count of 1. Subclasses may return null to get no decoration.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        Context context = itemView.getContext();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL,
                1,
                context.getResources().getColor(com.melsanor.support.ui.R.color.Grey3));
        itemDecoration.setStartOffset(DensityUtils.dpToPx(context, 16));
        itemDecoration.setEndOffset(DensityUtils.dpToPx(context, 16));
        itemDecoration.setFooterCount(1);
        return itemDecoration;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        // Default is a vertical list using the item view's context.
        return new LinearLayoutManager(itemView.getContext());
    }

    /**
     * 在初始化view的时候进行bind
     *
     * @param itemView 根view
     */
    public void initView(View itemView) {
        // 初始化时默认高度使用0填充
        itemView.setVisibility(View.GONE);
        // Title views and the divider may be absent from a subclass layout. The code null-checks
        // watchAllView and dividerView before using them.
        titleLayout = itemView.findViewById(R.id.ll_title);
        titleView = itemView.findViewById(R.id.tv_title);
        watchAllView = itemView.findViewById(R.id.tv_watch_all);

        recyclerView = itemView.findViewById(R.id.recyclerView);
        dividerView = itemView.findViewById(R.id.divider);


        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        itemView.setLayoutParams(layoutParams);

        // The layout manager is installed before the adapter, and the decoration is added after
        // both.
        RecyclerView.LayoutManager layoutManager = createLayoutManager();

        recyclerView.setLayoutManager(layoutManager);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);


        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        // A null decoration is skipped, which CommentModuleViewHolder relies on.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        ((BaseRecyclerViewAdapter) recyclerView.getAdapter()).setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // The listener receives the module bound most recently and the item object
                // reported by the inner adapter.
                if (listener != null) {
                    listener.onItemClick(homeModule, item);
                }
            }
        });


        // The watch-all link is optional, so the click handler is attached only when the layout
        // contains it.
        if (watchAllView != null) {
            watchAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWatchAllClick(homeModule);
                    }
                }
            });
        }
    }

    public void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    /**
     * Called once, from initView, after recyclerView has been found and before the click listener
     * is attached to it.
     */
    public abstract BaseRecyclerViewAdapter createAdapter();

    /**
     * 模块内部事件监听
     */
    public interface ModuleListener {

        /**
         * item点击事件
         */
        void onItemClick(HomeModule module, Object item);

        /**
         * 查看更多事件
         */
        void onWatchAllClick(HomeModule module);

        /**
         * 小组点击事件
         */
        default void onGroupClick(HomeModule module, HotGroupInfo info) {

        }


    }
}
