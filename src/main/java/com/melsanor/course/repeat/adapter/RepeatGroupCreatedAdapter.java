/*
 * Adapts GroupCreatedBaseAdapter for the repeat-learning group list, passing the activity,
 * fragment and list straight to the base class.
 */
package com.melsanor.course.repeat.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.activity.home.group.GroupCreatedBaseAdapter;
import com.melsanor.course.repeat.RepeatGroupCreatedFragment;

public class RepeatGroupCreatedAdapter extends GroupCreatedBaseAdapter {

    public RepeatGroupCreatedAdapter(BaseActivity activity, RepeatGroupCreatedFragment fragment, RecyclerView recyclerView) {
        super(activity, fragment, recyclerView);
    }

    /**
     * Reports manage mode unconditionally, so base-class behavior tied to that mode is always on.
     */
    @Override
    public boolean isManageMode() {
        return true;
    }
}
