/*
 * Adapter for the homework show list that keeps the parent homework adapter's behaviour, but swaps
 * in the add-homework head layout and reports that interaction is allowed.
 */
package com.melsanor.activity.session.normal.show.homework.student.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.session.normal.show.ElementShowBaseActivity;
import com.melsanor.activity.session.normal.show.ElementShowBaseAdapter;
import com.melsanor.activity.session.normal.show.homework.adapter.ElementShowHomeworkAdapter;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;

public class ShowAddHomeworkAdapter extends ElementShowHomeworkAdapter {
    public ShowAddHomeworkAdapter(ElementShowBaseActivity activity,
                                  RecyclerView recyclerView,
                                  String elementId,
                                  String presentMode,
                                  boolean isInteract,
                                  ElementShowBaseAdapter.HeadListener headListener,
                                  AloneRecycleViewAdapter.OnLoadMoreListener mOnLoadMoreListener) {
        super(activity, recyclerView, elementId, presentMode, headListener, mOnLoadMoreListener);
        // Set after super(...) returns, so the caller's flag replaces whatever value the parent
        // constructor left in allowInteraction.
        this.allowInteraction = isInteract;
    }


    @Override
    public int getHeadBodyLayoutRes() {
        return R.layout.adapter_element_show_add_homework_head;
    }

    /**
     * Reports true in every case, so the isInteract value stored in the constructor has no effect
     * on this result.
     */
    @Override
    public boolean canInteract() {
        return true;
    }
}
