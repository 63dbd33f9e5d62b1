package com.melsanor.activity.session.normal.show.homework.student.submit.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.ElementShowBaseAdapter;
import com.melsanor.activity.session.normal.show.homework.adapter.HomeworkAdapter;
import com.melsanor.adapter.item.HomeworkShowItem;
import com.melsanor.support.log.UMULog;

/**
 * 推荐回答的稿件适配器
 *
 */
public class HomeworkRecommendAdapter extends HomeworkAdapter {

    /**
     * Runs the default configuration only after the base adapter has been built.
     */
    public HomeworkRecommendAdapter(BaseActivity activity, RecyclerView recyclerView, ElementShowBaseAdapter.HeadListener headListener) {
        super(activity, recyclerView, headListener, null);

        applyDefaultConfig();
    }

    /**
     * A short fixed list of the others' homework: it loads no further pages (no load-more listener),
     * so no footer, and rows are not editable until the page knows the viewer may score them.
     */
    private void applyDefaultConfig() {
        hideFooter();
        setEditable(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        // Other view types keep the base adapter's holder; the homework type gets a new item and
        // the base holder is dropped.
        RecyclerView.ViewHolder holder = super.onCreateItemViewHolder(parent, type);
        switch (type) {
            // homework item view type
            case -12:
                HomeworkShowItem item = new HomeworkShowItem(parent);
                item.setShowImgtxtComment(false);
                item.setMoreVisible(false);
                item.setRecordCountVisible(false);
                // The AI report is allowed only while this adapter is editable.
                item.setAllowAiReport(editable);
                return item;
        }
        return holder;
    }

    @Override
    public int getHeadBodyLayoutRes() {
        UMULog.e("HomeworkRecommend", "getHeadLayoutBodyResId");
        return R.layout.adapter_element_show_head_homework_recommend;
    }

    @Override
    public boolean hasEmptyItem() {
        return false;
    }
}
