/*
 * Supplies the created-groups tab of the group page by filling in the hooks of
 * GroupCreatedBaseFragment: a GroupCreatedAdapter bound to the given list view, an enabled sort
 * switch, and a group list request.
 */
package com.melsanor.activity.home.fragment;

import com.melsanor.activity.home.group.GroupCreatedAdapter;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.http.api.body.group.ApiGroupList;

import java.util.HashMap;

public class GroupCreatedFragment extends GroupCreatedBaseFragment<GroupCreatedAdapter> {

    public static GroupCreatedFragment newInstance() {
        return new GroupCreatedFragment();
    }

    @Override
    public GroupCreatedAdapter createAdapter(IRecyclerView recyclerView) {
        return new GroupCreatedAdapter(activity, this, recyclerView);
    }

    @Override
    public boolean isSortSwitchEnabled() {
        return true;
    }

    @Override
    public ApiGroupList.Request buildRequest(HashMap<String, String> params) {
        // The caller supplies the query parameters; only the endpoint path is fixed here.
        return new ApiGroupList.Request("group/getgrouplist", params);
    }
}
