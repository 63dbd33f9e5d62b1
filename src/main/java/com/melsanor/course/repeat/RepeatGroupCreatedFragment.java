/*
 * Lists groups for a repeat-learning screen by reusing GroupCreatedBaseFragment. newInstance
 * stores the course id in the arguments, and onCreate reads it back into courseId. buildRequest
 * then adds it as current_course_id to a group/getlockgrouplist request. Sorting is switched off,
 * and rows use RepeatGroupCreatedAdapter.
 */
package com.melsanor.course.repeat;

import android.os.Bundle;

import com.melsanor.activity.home.fragment.GroupCreatedBaseFragment;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.course.repeat.adapter.RepeatGroupCreatedAdapter;
import com.melsanor.http.api.body.group.ApiGroupList;

import java.util.HashMap;

public class RepeatGroupCreatedFragment extends GroupCreatedBaseFragment<RepeatGroupCreatedAdapter> {
    private static final String ARG_COURSE_ID = "ARG_COURSE_ID";
    public String courseId;

    public static RepeatGroupCreatedFragment newInstance(String courseId) {
        RepeatGroupCreatedFragment fragment = new RepeatGroupCreatedFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the id survives the system recreating the fragment.
        args.putString(ARG_COURSE_ID, courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RepeatGroupCreatedAdapter createAdapter(IRecyclerView recyclerView) {
        return new RepeatGroupCreatedAdapter(activity, this, recyclerView);
    }

    @Override
    public boolean isSortSwitchEnabled() {
        return false;
    }

    @Override
    public ApiGroupList.Request buildRequest(HashMap groupListParam) {
        // Adds to the map passed in by the base class, next to its existing params. A null
        // courseId is put as a null value.
        groupListParam.put("current_course_id", courseId);
        return new ApiGroupList.Request("group/getlockgrouplist", groupListParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null if the fragment was built without newInstance or
        // setArguments, and this line would then throw.
        courseId = getArguments().getString(ARG_COURSE_ID);
    }
}
