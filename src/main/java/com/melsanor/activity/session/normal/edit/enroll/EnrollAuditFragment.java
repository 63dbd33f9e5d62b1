/*
 * Shows one status tab of the enrollment review list, paging results from the enroll list endpoint
 * 20 at a time for the enrollId and type given in its arguments. Each response first passes
 * through filterResponse, which sends the six status counts and the fee total to the host activity
 * and passes on only the list array for parsing. Review events mark the approved or refused tab as
 * stale. The reload of page 1 then waits until the tab becomes visible or a result with request
 * code 10 arrives. LabeledRange events with a matching label and type append entries directly.
 */
package com.melsanor.activity.session.normal.edit.enroll;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.TimeFormat;
import app.event.EnrollUpdateEvent;
import app.event.LabeledRange;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseFragment;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.EnrollAuditAdapter;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.model.EnrollStudent;
import com.melsanor.model.GroupData;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 报名审核列表
 */
public class EnrollAuditFragment extends BaseFragment {

    /**
     * Implemented by the hosting activity; filterResponse reports counts through it only when the
     * activity implements it.
     */
    public interface AuditListener {
        void batchAudit(int enrollType, int strategy, int position, List checkedItem);
        void updateCounts(int reviewCount, int approvedCount, int refusedCount,
                          int invalidCounCnt, int cancelledEntryCount, int overdueEntryCount, String totalAmount);
    }

    public GroupData groupData;
    public PageRecyclerLayout pageLayout;
    public RecyclerView recyclerView;
    public EnrollAuditAdapter adapter;

    public String enrollId;
    public int type; // 类型
    public boolean payOpen; // 是否交费

    public boolean pendingRefresh; // 结果页回调后，需要刷新页面
    public String sourceMark;  // 加入方式
    public long courseExpireTime;
    /**
     * Set after the first reload in initData; until then, refreshData does nothing.
     */
    public boolean dataLoaded;

    public static EnrollAuditFragment newInstance(GroupData groupData, boolean payOpen,
                                                  int type,String sourceMark, long courseExpireTime) {
        // All the values the tab needs go into the arguments so they are restored along with the
        // fragment.
        Bundle args = new Bundle();
        args.putSerializable("group", groupData);
        args.putSerializable("payOpen", payOpen);
        args.putInt("type", type);
        args.putString("sourceMark", sourceMark);
        args.putLong("courseExpireTime", courseExpireTime);
        EnrollAuditFragment fragment = new EnrollAuditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default: type 0, payOpen false and no enrollId.
        Bundle args = getArguments();
        if (args != null) {
            payOpen = args.getBoolean("payOpen", false);
            groupData = (GroupData) args.getSerializable("group");
            if (groupData != null && groupData.enroll != null) {
                enrollId = groupData.enroll.enrollId;
            }
            type = args.getInt("type", 0);
            sourceMark = args.getString("sourceMark");
            courseExpireTime = args.getLong("courseExpireTime");
        }
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_recyclerview, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        pageLayout = view.findViewById(R.id.recyclerLayout);
        recyclerView = pageLayout.getRecyclerView();
        // Any size parameter is removed and limit 20 is sent instead, matching the page size of 20
        // given to the adapter.
        pageLayout.setUrl("enroll/getenrolllist");
        HashMap<String, Object> map = pageLayout.getMap();
        map.put("enrollId", enrollId);
        map.put("type", type);
        map.remove("size");
        map.put("limit", 20);
        // The token parses the string filterResponse returns, which is the bare list array, into
        // EnrollStudent entries.
        pageLayout.setToken(new TypeToken<List<EnrollStudent>>(){});
        pageLayout.setOnRequestResultFilterListener(this::filterResponse);

        adapter = new EnrollAuditAdapter(activity, this, recyclerView,
                type, enrollId, payOpen, groupData);
        adapter.setPageSize(20);
        // A header tip is added only when getTipText returns text for this type and source mark.
        View tipsView = createTipsView();
        if (tipsView != null) {
            adapter.setHeaderView(tipsView);
        }
        pageLayout.setAdapter(adapter);
    }

    public int getPageNumber() {
        return pageLayout.getPageNum();
    }

    public final View createTipsView() {
        String tip = getTipText();
        if (!TextUtils.isEmpty(tip)) {
            View tipsView = LayoutInflater.from(activity).inflate(R.layout.layout_tips_enroll, null);
            TextView tvEnrollTips = tipsView.findViewById(R.id.tv_enroll_tips);
            tvEnrollTips.setText(tip);
            return tipsView;
        }
        return null;
    }

    public final String getTipText() {
        // Type 3 takes precedence over the source mark, and source marks other than "4" and "5"
        // get no tip.
        if (type == 3) {
            return getString(com.melsanor.i18n.R.string.enroll_review_tip_for_invalid);
        }
        if ("4".equals(sourceMark)) {
            return getString(com.melsanor.i18n.R.string.enroll_review_tip_for_course_no_refuse);
        }
        if ("5".equals(sourceMark)) {
            return getString(com.melsanor.i18n.R.string.enroll_review_tip_for_course_pkg_expire_time,
                    TimeFormat.formatDateTimeSeconds(courseExpireTime * 1000));
        }
        return null;
    }

    @Override
    public void initData() {
        super.initData();
        pageLayout.reload();
        dataLoaded = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Page 1 is reloaded only for request code 10, the code the activity passes when opening
        // batch review, and only if a review event has marked this tab stale.
        if (requestCode == 10 && pendingRefresh) {
            pageLayout.requestPage(1);
            pendingRefresh = false;
        }
    }

    private String filterResponse(String content) {
        try {
            JSONObject object = new JSONObject(content);
            // If count or list is missing, or count has fewer than six entries, the exception is
            // caught and the raw content is returned. The counts are then not updated, because
            // updateCounts runs only after all six reads succeed.
            JSONArray count = object.getJSONArray("count");
            if (activity instanceof AuditListener) {
                AuditListener listener = (AuditListener) activity;
                listener.updateCounts(NumberUtil.parseInt(count.get(0)),// 待审核
                        NumberUtil.parseInt(count.get(1)),// 已通过
                        NumberUtil.parseInt(count.get(2)),// 已拒绝
                        NumberUtil.parseInt(count.get(3)),// 已失效
                        NumberUtil.parseInt(count.get(4)),// 已取消
                        NumberUtil.parseInt(count.get(5)),// 已过期
                        NumberUtil.getFormatAmount(object.optString("totalAmount"))); // 报名费
            }

            return object.getJSONArray("list").toString();
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabeledRange action) {
        // Ignored unless the label equals this enrollId and start equals this tab's type.
        // Otherwise end becomes the page number and the entries are appended.
        if (action == null || TextUtils.isEmpty(action.label) || !action.label.equals(enrollId)
                || action.start != type) {
            return;
        }
        pageLayout.setPageNum(action.end);
        pageLayout.addData(action.entries);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollUpdateEvent event) {
        // Only type 9 events for this enrollId count. The approved tab (type 1) is marked for
        // result 1 and the refused tab (type 2) for result 2; every other tab ignores them.
        if (event == null || event.type != 9) {
            return;
        }
        if (TextUtils.isEmpty(event.enrollId) || !event.enrollId.equals(enrollId)) {
            return;
        }
        // 审核结果回调后，标记对应列表待刷新
        if (event.result == 1) {
            if (type == 1) { // 已通过
                pendingRefresh = true;
            }
        } else if (event.result == 2) {
            if (type == 2) { // 已拒绝
                pendingRefresh = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter holds its own event bus registration, which is released here together with
        // the fragment's.
        if (adapter != null){
            adapter.unregisterEventBus();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A stale tab reloads page 1 when it becomes visible, and the flag is cleared so this
        // happens only once.
        if (pendingRefresh && isVisibleToUser) {
            pageLayout.requestPage(1);
            pendingRefresh = false;
        }
    }

    public void refreshData() {
        // Skipped before the first load in initData, so the menu refresh cannot start a load on a
        // tab that has never loaded.
        if (!dataLoaded) {
            return;
        }
        pageLayout.reload();
    }

}
