/*
 * Shows one attendance list for a session, filtered by a check_status taken from its type (0, 1 or
 * 2). initData points a paging recycler layout at session/getusersigninfo. Each response is
 * unwrapped to its list, its total_list counts are pushed to the host activity, and every student
 * on the page is stamped with this page's status. Lists also arrive over EventBus: a full
 * replacement from the activity, or appended pages via LabeledRangeList. A StudentStatusEvent
 * marks the page stale, so it reloads page 1 when it next becomes visible or when request code 10
 * returns.
 */
package com.melsanor.activity.session.normal.show.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseFragment;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.AttendanceStudentAdapter;
import com.melsanor.business.widget.recycle.EmptyRecyclerView;
import com.melsanor.business.widget.recycle.ErrorRecyclerView;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.model.SessionInData;
import com.melsanor.model.SessionInInfo;

import app.event.CountedTitledList;
import app.event.LabeledRangeList;
import app.event.StudentStatusEvent;

import app.ui.helper.CooperationPermission;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SessionShowAttendanceFragment extends BaseFragment {

    public PageRecyclerLayout recyclerLayout;
    public AttendanceStudentAdapter adapter;

    public String sessionId;
    public String groupId;
    public int attendanceType;
    /**
     * Set by status events for this page's type. It is cleared once page 1 is requested again.
     */
    public boolean needRefresh;

    public static SessionShowAttendanceFragment newInstance(String sessionId, int attendanceType, String groupId) {
        // These keys are read back in onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putInt("type", attendanceType);
        bundle.putString("groupId", groupId);
        SessionShowAttendanceFragment fragment = new SessionShowAttendanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        this.recyclerLayout.setEmptyView(new EmptyRecyclerView(this.activity));
        this.recyclerLayout.setErrorView(new ErrorRecyclerView(this.activity));
        this.recyclerLayout.setRefreshEnable(false);
        this.recyclerLayout.setHost(HostUtil.HOST_API);
        HashMap map = this.recyclerLayout.getMap();
        map.put("session_id", sessionId);
        // Any type outside 0..2 falls back to status "0".
        String status = "0";
        switch (attendanceType) {
            case 0:
                status = "0";
                break;
            case 1:
                status = "1";
                break;
            case 2:
                status = "2";
                break;
        }
        map.put("check_status", status);
        this.recyclerLayout.setUrl("session/getusersigninfo");
        final String finalStatus = status;
        this.recyclerLayout.setToken(new TypeToken<List<SessionInInfo>>() {
        });
        this.recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String result) {
                String json = new EmptyArray2Object.Builder(result, SessionInData.CORRECT_PARAMS).transform();
                try {
                    JSONObject response = new JSONObject(json);
                    // Needs the host to be SessionShowAttendanceActivity. If the cast fails or
                    // total_list or list is missing, the exception is caught and the whole
                    // transformed response is returned instead of just its list.
                    JSONObject tabCountJson = response.getJSONObject("total_list");
                    ((SessionShowAttendanceActivity) SessionShowAttendanceFragment.this.activity)
                            .updateTabCounts(NumberUtil.parseInt(tabCountJson.opt("wait")),
                                    NumberUtil.parseInt(tabCountJson.opt("pass")),
                                    NumberUtil.parseInt(tabCountJson.opt("forbid")));
                    json = response.getJSONArray("list").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return json;
            }
        });
        this.recyclerLayout.setOnRequestSuccessListener(new PageRecyclerLayout.OnRequestSuccessListener() {
            @Override
            public void onSuccess(int pageNum, int totalPage, List listStudent) {
                // Students come back without a usable status of their own here, so each one gets
                // this page's status string.
                if (listStudent != null) {
                    for (Object sessionInInfo : listStudent) {
                        ((SessionInInfo) sessionInInfo).status = finalStatus;
                    }
                }
            }
        });
        this.recyclerLayout.setRefreshEnable(false);
        this.adapter = new AttendanceStudentAdapter(this.activity, this.recyclerLayout.getRecyclerView(), this, this.attendanceType);
        // Of the four outcomes, only the last one acts: it disables the adapter's actions.
        CooperationPermission.dispatchByGroupId(this.groupId, () -> {
        }, () -> {
        }, () -> {
        }, () -> refreshAdapter());
        // The adapter must be attached before reload so the first page has somewhere to go.
        this.recyclerLayout.setAdapter(this.adapter);
        this.recyclerLayout.reload();
    }

    public final void refreshAdapter() {
        this.adapter.setActionsEnabled(false);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        super.initView(view, bundle);
        this.recyclerLayout = (PageRecyclerLayout) view.findViewById(R.id.recyclerLayout);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_page_recyclerview, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.sessionId = arguments.getString("sessionId");
            this.attendanceType = arguments.getInt("type");
            this.groupId = arguments.getString("groupId");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (this.adapter != null) {
            // The adapter holds its own EventBus registration, which is released together with the
            // fragment's.
            this.adapter.unregisterEventBus();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A stale page reloads only when it becomes visible, then clears the flag so it reloads
        // once.
        if (this.needRefresh && isVisibleToUser) {
            this.recyclerLayout.requestPage(1);
            this.needRefresh = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountedTitledList countedTitledList) {
        // The event's title carries the session id and its count carries the tab. The page number
        // is reset to 1 because the items replace the list.
        if (this.adapter != null && countedTitledList != null && countedTitledList.title != null
                && this.sessionId.equals(countedTitledList.title) && countedTitledList.count == this.attendanceType && countedTitledList.items != null) {
            this.recyclerLayout.setPageNum(1);
            this.adapter.setItems(countedTitledList.items);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StudentStatusEvent studentStatusEvent) {
        if (studentStatusEvent != null && studentStatusEvent.type == 6 && !TextUtils.isEmpty(studentStatusEvent.sessionId) && studentStatusEvent.sessionId.equals(this.sessionId)) {
            switch (studentStatusEvent.action) {
                // Action 1 marks the passed page stale and action 2 marks the blocked page stale.
                // The review page is never flagged here.
                case 1:
                    if (this.attendanceType == 1) {
                        this.needRefresh = true;
                        return;
                    }
                    return;
                case 2:
                    if (this.attendanceType == 2) {
                        this.needRefresh = true;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabeledRangeList labeledRangeList) {
        if (labeledRangeList != null && !TextUtils.isEmpty(labeledRangeList.label)
                && labeledRangeList.label.equals(this.sessionId) && labeledRangeList.start == attendanceType) {
            this.recyclerLayout.setPageNum(labeledRangeList.end);
            this.recyclerLayout.addData(labeledRangeList.entries);
        }
    }

    public int getPageNum() {
        return this.recyclerLayout.getPageNum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads only for request code 10, and only if a status event has marked this page stale.
        if (requestCode == 10 && this.needRefresh) {
            this.recyclerLayout.requestPage(1);
            this.needRefresh = false;
        }
    }
}
