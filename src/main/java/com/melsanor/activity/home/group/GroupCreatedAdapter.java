package com.melsanor.activity.home.group;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.activity.home.fragment.GroupCreatedFragment;

/**
 * The courses the user created, on the "my courses" tab: the base adapter's rows outside manage
 * mode (the course menu follows the user's own rights).
 */
public class GroupCreatedAdapter extends GroupCreatedBaseAdapter {

    public GroupCreatedAdapter(BaseActivity activity, GroupCreatedFragment fragment, RecyclerView recyclerView) {
        super(activity, fragment, recyclerView);
    }

    @Override
    public boolean isManageMode() {
        return false;
    }
}
