/*
 * Shows student records from an intent one per page in a ViewPager, with previous and next arrows
 * and pass and refuse buttons. The records are enroll entries, sign-in entries or un-attendance
 * entries. onIntentEvent reads the extras, takes the group data from CacheHolder and picks one of
 * three modes. initView and initData bind the views and the pager adapter, and initListener wires
 * clicks and page changes. Near the end of the list, loadNextPage fetches and appends the next
 * page from the endpoint for the current mode, then posts an EventBus event. Pass and refuse send
 * the chosen status for the current record, change that record's status in place and post a
 * StudentStatusEvent.
 */
package com.melsanor.activity.session.normal.edit.enroll;

import app.session.host.CacheHolder;
import app.session.host.GroupDataProvider;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.StudentDetailShowPagerAdapter;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.Enroll;
import com.melsanor.model.EnrollStudent;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.IStudentDetail;
import com.melsanor.model.PageData;
import com.melsanor.model.SessionInData;
import com.melsanor.model.SessionInInfo;
import com.melsanor.model.UnAttendanceEnroller;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.ViewStyleUtil;
import com.melsanor.widget.atomic.button.UmuButton;

import app.event.LabeledRange;
import app.event.LabeledRangeList;
import app.event.NamedCountList;
import app.event.StudentStatusEvent;

import app.http.callback.ApiCallback2;
import app.http.callback.ResponseHandler;

import app.ui.helper.CooperationPermission;

import role.RoleNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class StudentDetailShowActivity extends BaseActivity implements GroupDataProvider {
    /**
     * data 列表
     */
    private ArrayList dataList;
    /**
     * 当前所处页面
     */
    private int page;
    /**
     * 当前占位
     */
    private int position;
    /**
     * 当前sessionId 或 enrollId
     */
    private String sessionId;
    /**
     * 列表类型
     */
    private int listType;
    /**
     * session 类型
     */
    private int sessionType;
    /**
     * 自定义字段
     */
    private ArrayList questions;
    /**
     * 是否为报名
     */
    private boolean isEnrollMode;
    private ViewPager viewPager;
    /**
     * 上一页
     */
    private View prevView;
    /**
     * 下一页
     */
    private View nextView;
    /**
     * 拒绝
     */
    private UmuButton refuseButton;
    /**
     * 通过
     */
    private UmuButton passButton;

    /**
     * 是没有下一页
     */
    private boolean noMoreData;
    private StudentDetailShowPagerAdapter pagerAdapter;

    private GroupData groupData;
    private boolean isUnAttendanceMode;

    @Override
    public String getGroupId() {
        // Returns null when the group data or its group info is absent.
        if (groupData != null && groupData.groupInfo != null) {
            return groupData.groupInfo.groupId;
        }
        return null;
    }

    @Override
    public void initData() {
        // The adapter gets the same dataList reference that loadNextPage appends to before it
        // calls notifyDataSetChanged.
        pagerAdapter = new StudentDetailShowPagerAdapter(activity, viewPager, sessionType, sessionId, dataList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // Runs after setCurrentItem so that the arrows match the starting position.
        refreshNavArrows();
    }

    @Override
    public void initListener() {
        prevView.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        passButton.setOnClickListener(this);
        nextView.setOnClickListener(this);
        // Only the fourth of the four callbacks has a body, and it runs applyViewerPermission; the
        // other three do nothing.
        CooperationPermission.dispatchByGroupId(getGroupId(), () -> {
        }, () -> {
        }, () -> {
        }, this::applyViewerPermission);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectedPosition) {
                position = selectedPosition;
                // Reads the status of the newly shown record so the pass and refuse buttons match
                // it before the arrows are refreshed.
                updateButtonStates(((IStudentDetail)dataList.get(position)).status);
                refreshNavArrows();
                // 接近末尾时拉取下一页
                if (!noMoreData && position > dataList.size() - 3) {
                    // Example: with 20 records the limit is 17, so showing index 18 or 19 starts a
                    // request for the next page.
                    loadNextPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 读取下一页
     */
    private void loadNextPage() {
        // Three branches: enroll mode, un-attendance mode, and otherwise the sign-in list; each
        // one deduplicates, appends, refreshes and posts its own event type.
        if (isEnrollMode) {
            HttpRequestData.getEnrollList(activity, sessionId, String.valueOf(listType), ++page, new ApiCallback2() {
                public void onDataLoaded(boolean hasData, PageData pageData) {
                    // A null response returns without touching noMoreData or undoing the page
                    // increment.
                    if (pageData == null) {
                        return;
                    }
                    List<EnrollStudent> firstPageList = pageData.list;
                    if (firstPageList == null || firstPageList.isEmpty()) {
                        noMoreData = true;
                        return;
                    }

                    // Records already in dataList are dropped, judged by List.contains and so by
                    // the model's equals; only the remaining ones are appended and sent in the
                    // event.
                    List<EnrollStudent> newList = new ArrayList<>();
                    for (EnrollStudent enrollStudent : firstPageList) {
                        if (!dataList.contains(enrollStudent)) {
                            newList.add(enrollStudent);
                        }
                    }
                    // The response list is emptied after copying; only newList reaches dataList
                    // and the event.
                    firstPageList.clear();

                    dataList.addAll(newList);
                    pagerAdapter.notifyDataSetChanged();

                    refreshNavArrows();

                    // 发送event
                    EventBus.getDefault().post(new LabeledRange(sessionId, listType, page, newList));
                }

                @Override
                public void onSuccess(boolean cache, Object data) {
                    onDataLoaded(cache, (PageData) data);
                }

                @Override
                public void onFailure(String errCode, String errMessage) {
                    // Undoes the pre-increment so the next attempt requests the same page again.
                    page--;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                }
            });
        } else if(isUnAttendanceMode){
            // This endpoint takes no activity or list type, and it returns raw JSON whose "list"
            // array is parsed into UnAttendanceEnroller records.
            HttpRequestData.getEnrollUnAttendanceList(sessionId, ++page,new ResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {

                }

                @Override
                public void sendSuccess(boolean hasMore, String errMessage, String json) {
                    if(json == null){
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // If the "list" key is absent, optJSONArray gives null and the exception
                        // is caught below, so nothing is appended and noMoreData stays false.
                        String list = jsonObject.optJSONArray("list").toString();
                        List<UnAttendanceEnroller> unAttendanceEnrollers = JsonUtil.Json2ListObject(list, new TypeToken<List<UnAttendanceEnroller>>() {});
                        if (unAttendanceEnrollers == null || unAttendanceEnrollers.isEmpty()) {
                            noMoreData = true;
                            return;
                        }

                        List<UnAttendanceEnroller> newList = new ArrayList<>();
                        for (UnAttendanceEnroller student : unAttendanceEnrollers) {
                            if (!dataList.contains(student)) {
                                newList.add(student);
                            }
                        }
                        unAttendanceEnrollers.clear();

                        dataList.addAll(newList);
                        pagerAdapter.notifyDataSetChanged();

                        refreshNavArrows();

                        // 发送event
                        EventBus.getDefault().post(new NamedCountList(sessionId, page, newList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void sendFailure(boolean hasSend, String errCode, String errMessage, String json) {
                    page--;
                }
            });
        } else {
            String listTypeX = "0";
            // Maps listType to the request value: 1 gives "1", 2 gives "2", and any other value,
            // including 0 and -1, gives "0".
            switch (listType) {
                case 1:
                    listTypeX = "1";
                    break;
                case 2:
                    listTypeX = "2";
                    break;
            }

            HttpRequestData.getAttendanceList(activity, sessionId, listTypeX, ++page, new ApiCallback2() {
                public void onDataLoaded(boolean hasData, SessionInData inData) {
                    if (inData == null) {
                        return;
                    }
                    List<SessionInInfo> firstPageList = inData.list;
                    if (firstPageList == null || firstPageList.isEmpty()) {
                        noMoreData = true;
                        return;
                    }

                    List<SessionInInfo> newList = new ArrayList<>();
                    for (SessionInInfo sessionInInfo : firstPageList) {
                        if (!dataList.contains(sessionInInfo)) {
                            newList.add(sessionInInfo);
                        }
                    }
                    firstPageList.clear();

                    dataList.addAll(newList);
                    pagerAdapter.notifyDataSetChanged();

                    refreshNavArrows();

                    // 发送event
                    EventBus.getDefault().post(new LabeledRangeList(sessionId, listType, page, newList));
                }

                @Override
                public void onSuccess(boolean cache, Object data) {
                    onDataLoaded(cache, (SessionInData) data);
                }

                @Override
                public void onFailure(String errCode, String errMessage) {
                    page--;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    public void initView() {
        setSupportActionBar(findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title depends on isEnrollMode, so onIntentEvent must already have set it.
        actionBar.setTitle(isEnrollMode ? getString(com.melsanor.i18n.R.string.enroll_watch) : getString(com.melsanor.i18n.R.string.detail_signin));

        viewPager = findViewById(R.id.viewPager);
        prevView = findViewById(R.id.iv_pre);
        nextView = findViewById(R.id.iv_next);
        refuseButton = findViewById(R.id.tv_refuse);
        passButton = findViewById(R.id.tv_pass);
        passButton.setText(getString(com.melsanor.i18n.R.string.Allow));
        // The pass label is always the Allow string; the refuse label is the refuse string in
        // enroll mode and the Block string otherwise.
        refuseButton.setText(isEnrollMode ? getString(com.melsanor.i18n.R.string.refuse) : getString(com.melsanor.i18n.R.string.Block));

        // Both arrows share the selectable borderless background resource looked up once here.
        int res = MiscUtil.getSelectableBorderlessBackground(activity);
        prevView.setBackgroundResource(res);
        nextView.setBackgroundResource(res);

        // List types 0, 1 and 2 show both buttons; -1, the default when the extra is missing,
        // hides them but keeps their layout space. Any other value leaves the layout's own
        // visibility.
        switch (listType) {
            case 0:
            case 1:
                passButton.setVisibility(View.VISIBLE);
                refuseButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                passButton.setVisibility(View.VISIBLE);
                refuseButton.setVisibility(View.VISIBLE);
                break;
            case -1:
                passButton.setVisibility(View.INVISIBLE);
                refuseButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void closeActivity() {
        // Called from the toolbar's home item.
        finish();
    }

    /**
     * 更新button状态
     */
    public void updateButtonStates(String status) {
        // Status 1, which the pass button sends, disables pass; status 2, which refuse sends,
        // disables refuse; any other parsed value enables both.
        switch (NumberUtil.parseInt(status)) {
            case 1:
                passButton.setEnabled(false);
                refuseButton.setEnabled(true);
                break;
            case 2:
                passButton.setEnabled(true);
                refuseButton.setEnabled(false);
                break;
            default:
                passButton.setEnabled(true);
                refuseButton.setEnabled(true);
                break;
        }
    }


    @Override
    public boolean isWhiteTheme() {
        // Only enroll mode takes its theme from GroupColor; every other mode reports a white
        // theme.
        if (isEnrollMode) {
            return GroupColor.isWhiteTheme(this);
        }
        return true;
    }

    @Override
    public GroupData getGroupData() {
        return groupData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(viewPager!=null){
            int currentItem = viewPager.getCurrentItem();
            // Asks the adapter for the item at the current index and, cast to Fragment, hands it
            // the result, so only the visible page receives it.
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, currentItem);
            if(fragment!=null){
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_pre) {
            // The arrows only ask the adapter to move; position and the arrow state are updated
            // through onPageSelected.
            pagerAdapter.previousPage();

        } else if (viewId == R.id.iv_next) {
            pagerAdapter.nextPage();

        } else if (viewId == R.id.tv_refuse) {// 拒绝
            // Refuse sends "2" and pass sends "1", the same codes that updateButtonStates checks.
            submitAttendanceStatus("2");

        } else if (viewId == R.id.tv_pass) { // 允许
            submitAttendanceStatus("1");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_detail_show);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only on a configuration change is the group data put back into CacheHolder under the
        // intent's id, so the recreated instance's onIntentEvent can look it up again.
        if (isChangingConfigurations()) {
            CacheHolder.getInstance().putGroupData(getIntent().getIntExtra("large_data_id", 0), groupData);
        }
    }

    /**
     * 刷新左右箭头
     */
    private void refreshNavArrows() {
        // Previous is disabled at index 0, and next at the last index. Example: with 5 records and
        // position 4, next is disabled; with an empty list the limit is -1, so next is disabled.
        prevView.setEnabled(position != 0);
        nextView.setEnabled(position < (dataList.size() - 1));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        int dataId = intent.getIntExtra("large_data_id", 0);
        // Group data arrives through CacheHolder under an int id rather than in the intent itself;
        // the id defaults to 0.
        groupData = CacheHolder.getInstance().takeGroupData(dataId);
        questions = intent.getParcelableArrayListExtra("questions");
        sessionId = intent.getStringExtra("sessionId");
        listType = intent.getIntExtra("listType", -1);
        sessionType = intent.getIntExtra("sessionType", 9);
        // sessionType 为 9 时是报名
        isEnrollMode = sessionType == 9;
        // Defaults: page 1 and position 0, so the first request from loadNextPage asks for page 2.
        page = intent.getIntExtra("page", 1);
        position = intent.getIntExtra("position", 0);
        dataList = intent.getParcelableArrayListExtra("data");
        // Un-attendance mode is chosen only outside enroll mode, and only from the class of the
        // first record.
        if(!isEnrollMode&&dataList!=null){
            IStudentDetail studentDetail = (IStudentDetail)dataList.get(0);
            if(studentDetail!=null&&studentDetail instanceof UnAttendanceEnroller){
                isUnAttendanceMode = true;
            }
        }
        // In enroll mode with group data that has an enroll, the enrollId replaces sessionId for
        // every later request and event.
        if (groupData != null && sessionType == 9) {
            Enroll enroll = groupData.enroll;
            if (enroll != null) {
                sessionId = enroll.enrollId;
            }
        }
    }

    /**
     * 设置当前报名状态
     */
    public void submitAttendanceStatus(final String operation) {
        // Returns when there is no list or the position is past its end.
        if (dataList == null || position > dataList.size() - 1) {
            return;
        }
        final IStudentDetail detail = (IStudentDetail) dataList.get(position);
        if (detail == null) {
            return;
        }

        // Enroll mode audits a single parsed student id; otherwise only SessionInInfo records are
        // sent, by their id. Other record types, such as UnAttendanceEnroller outside enroll mode,
        // do nothing.
        if (isEnrollMode) {
            List<Integer> ids = new ArrayList<>();
            ids.add(NumberUtil.parseInt(detail.getStudentId()));

            HttpRequestData.auditEnroll(activity, sessionId, operation, ids, new ApiCallback2() {
                @Override
                public void onSuccess(boolean cache, Object data) {
                    onStatusUpdated(cache, (String) data);
                }

                @Override
                public void onFailure(String errCode, String errMess) {
                }

                @Override
                public void onStart() {
                    activity.showProgressBar();
                }

                @Override
                public void onFinish() {
                    activity.hideProgressBar();
                }

                // 更新报名状态
                public void onStatusUpdated(boolean cache, String json) {
                    // Takes the old status before overwriting it with the operation string, so the
                    // event carries both. Example: refusing a passed record gives new type 2 and
                    // previous status 1.
                    int preStatus = NumberUtil.parseInt(detail.status);
                    detail.status = operation;

                    EventBus.getDefault().post(new StudentStatusEvent(sessionType, sessionId,
                            "1".equals(operation) ? 1 : 2, preStatus, detail));
                }
            });
        } else if (detail instanceof SessionInInfo) {
            HttpRequestData.signInPublish(activity, sessionId, ((SessionInInfo) detail).id, operation, new ApiCallback2() {
                @Override
                public void onSuccess(boolean cache, Object data) {
                    onStatusUpdated(cache, (String) data);
                }

                // On failure the record's status is left as it was and no event is posted.
                @Override
                public void onFailure(String errCode, String errMess) {
                }

                @Override
                public void onStart() {
                    activity.showProgressBar();
                }

                @Override
                public void onFinish() {
                    activity.hideProgressBar();
                }

                // 更新报名状态
                public void onStatusUpdated(boolean cache, String json) {
                    // Same update as in the enroll branch: the record in dataList is changed in
                    // place, and the event type is 1 only when the operation is "1".
                    int preStatus = NumberUtil.parseInt(detail.status);
                    detail.status = operation;

                    EventBus.getDefault().post(new StudentStatusEvent(sessionType, sessionId,
                            "1".equals(operation) ? 1 : 2, preStatus, detail));
                }
            });
        }
    }

    /**
     * 过滤掉paragraph类型
     */
    public ArrayList getNonParagraphQuestions() {
        // Returns a new list that is empty when no questions were passed; null entries and entries
        // whose domType is "paragraph" are skipped.
        ArrayList<EnrollStudent.QuestionEntity> list = new ArrayList<>();
        if (questions != null) {
            for (Object object : questions) {
                EnrollStudent.QuestionEntity questionEntity = (EnrollStudent.QuestionEntity) object;
                if (questionEntity == null || "paragraph".equals(questionEntity.domType)) {
                    continue;
                }
                list.add(questionEntity);
            }
        }
        return list;
    }


    private void applyViewerPermission() {
        // ViewStyleUtil gets false for pass and true for refuse, and both get the same permission
        // toast built from the viewer role's display name.
        ViewStyleUtil.setButtonStyleIfPresent(passButton,
                false,
                getString(com.melsanor.i18n.R.string.group_user_permission_toast, RoleNames.getDisplayName("viewer")));
        ViewStyleUtil.setButtonStyleIfPresent(refuseButton,
                true,
                getString(com.melsanor.i18n.R.string.group_user_permission_toast, RoleNames.getDisplayName("viewer")));
    }
}
