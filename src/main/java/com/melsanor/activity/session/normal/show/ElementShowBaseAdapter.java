/*
 * Base list adapter for the element screens. Position 0 is always the header; after it come either
 * the data rows or a single empty placeholder. The header is built from a shared layout with an
 * optional subclass body inflated into fl_body. Building it calls back to the HeadListener, which
 * lets the activity bind the views and start loading. Until setHeadVisible(true) is called the
 * list counts just the header row.
 */
package com.melsanor.activity.session.normal.show;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.adapter.item.EmptyItem;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;

import app.util.screen.DensityUtils;

import java.util.List;

public abstract class ElementShowBaseAdapter<T> extends AloneRecycleViewAdapter {

    public final Activity activity2;
    public final LayoutInflater inflater2;
    public final ElementShowBaseAdapter.HeadListener headListener;

    /**
     * Starts false, so only the header row is counted until the activity turns it on.
     */
    public boolean headVisible;

    public ElementShowBaseAdapter(BaseActivity activity,
                                  RecyclerView recyclerView,
                                  ElementShowBaseAdapter.HeadListener listener,
                                  AloneRecycleViewAdapter.OnLoadMoreListener loadListener) {
        super(activity, recyclerView, loadListener);
        this.activity2 = activity;
        this.inflater2 = LayoutInflater.from(activity);
        this.headListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -10:
                // 头部
                View headView = inflater2.inflate(getHeadLayoutRes(), parent, false);
                int layoutRes = getHeadBodyLayoutRes();
                // A resource id of zero or less means the subclass adds no body to the header.
                if (layoutRes > 0) {
                    ViewGroup flBody = headView.findViewById(R.id.fl_body);
                    inflater2.inflate(layoutRes, flBody, true);
                }
                if (headListener != null) {
                    // This callback is where the activity binds the header views and starts its
                    // first load.
                    headListener.initHeadLayout(headView);
                }
                return new HeadViewHolder(headView);
            case -13:
                // 数据为空
                EmptyItem emptyItem = new EmptyItem(parent, DensityUtils.dpToPx(activity2, 40.0F));
                emptyItem.setImageVisible(true);
                emptyItem.setImageResource(R.drawable.ic_list_empty);
                emptyItem.setTitleText(activity2.getString(com.melsanor.i18n.R.string.participant_empty));
                return emptyItem;
        }
        return null;
    }

    @Override
    public int getDataSize() {
        if (!headVisible) {
            // While the header is hidden, the header row is the only row.
            return 1;
        }
        List<T> list = items;
        if (list == null || list.isEmpty()) {
            // For example, with the header visible, three items give 4 rows, and an empty list
            // gives 2 (header plus placeholder) or 1 if hasEmptyItem returns false.
            return hasEmptyItem() ? 2 :  1;
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        if (position == 0) {
            // Header type; -13 marks the empty placeholder and -12 marks a data row.
            return -10;
        }
        List<T> list = items;
        if (list == null || list.isEmpty()) {
            return -13;
        } else {
            return -12;
        }
    }

    public int toDataPosition(int viewPos) {
        // Skips the header row, so view position 1 maps to data index 0.
        return viewPos - 1;
    }

    public boolean hasEmptyItem() {
        // Subclasses return false to drop the empty placeholder row.
        return true;
    }

    public void setHeadVisible(boolean headVisible) {
        this.headVisible = headVisible;
        // The footer follows the header's visibility, and the full refresh is needed because the
        // row count changes.
        if (headVisible) {
            showFooter();
        } else {
            hideFooter();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取子类 HeadView 的子布局文件
     */
    public abstract int getHeadBodyLayoutRes();

    public int getHeadLayoutRes() {
        // Subclasses may override this; a layout used with a body resource must contain fl_body.
        return R.layout.adapter_element_show_head_base;
    }

    public interface HeadListener {
        /**
         * 初始化 HeadView 公共布局，子类不需要也不应该在此处理 HeadView 中公共布局部分
         */
        void initHeadLayout(View view);
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        protected NormalViewHolder() {
            super(null);
        }
    }

    public static class BottomSpaceViewHolder extends RecyclerView.ViewHolder {
        protected BottomSpaceViewHolder() {
            super(null);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
            // Layouts without the modify link skip setting its label.
            TextView modifyView = itemView.findViewById(R.id.tv_submission_time_modify);
            if (modifyView != null) {
                modifyView.setText(itemView.getContext().getString(com.melsanor.i18n.R.string.session_submit_time_modify));
            }
        }
    }
}
