/*
 * Student-side variant of the homework show adapter that supplies its own head layout, gives no
 * head-body layout and reports that interaction is not possible, while list loading and head
 * callbacks stay with the parent adapter.
 */
package com.melsanor.activity.session.normal.show.homework.student.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.session.normal.show.ElementShowBaseActivity;
import com.melsanor.activity.session.normal.show.ElementShowBaseAdapter;
import com.melsanor.activity.session.normal.show.homework.adapter.ElementShowHomeworkAdapter;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;

/**
 * 说明：作业学生端
 */
public class StudentShowHomeworkAdapter extends ElementShowHomeworkAdapter {

    public StudentShowHomeworkAdapter(ElementShowBaseActivity activity,
                                      RecyclerView recyclerView,
                                      String elementId,
                                      String presentMode,
                                      boolean isInteract,
                                      ElementShowBaseAdapter.HeadListener headListener,
                                      AloneRecycleViewAdapter.OnLoadMoreListener mOnLoadMoreListener) {
        super(activity, recyclerView, elementId, presentMode, headListener, mOnLoadMoreListener);
        // Assigned after super(...) so the caller's flag replaces any value the parent constructor
        // set in allowInteraction.
        this.allowInteraction = isInteract;
    }

    @Override
    public int getHeadLayoutRes() {
        return R.layout.adapter_element_show_head_homework_student;
    }

    /**
     * Returns 0, which is never a valid Android resource id, so no head-body layout is offered for
     * the student view.
     */
    @Override
    public int getHeadBodyLayoutRes() {
        return 0;
    }

    /**
     * Reports false whatever isInteract held when the adapter was built.
     */
    @Override
    public boolean canInteract() {
        return false;
    }
}
