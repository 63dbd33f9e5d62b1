/*
 * Pages through enrollment applicants one per page in a ViewPager and lets the user pass or refuse
 * the shown one. The student list and group data come out of CacheHolder under ids carried by the
 * intent; onIntentEvent fills the fields that initView, initData and initListener then read.
 * Moving near the end of the loaded list fetches the next page, appends only unseen students and
 * posts them as a LabeledRange. An audit sends one student id to the server, updates that student
 * in place, posts a StudentStatusEvent and recomputes the quota text.
 */
package com.melsanor.activity.session.normal.edit.enroll.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.enroll.verify.adapter.EnrollDetailPagerAdapter;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.EnrollStudent;
import com.melsanor.model.GroupData;
import com.melsanor.model.PageData;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;

import app.event.StudentStatusEvent;
import app.event.LabeledRange;

import app.http.callback.ApiCallback2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.common.SupportContact;

import app.session.host.CacheHolder;

public class EnrollDetailActivity extends BaseActivity {

    public GroupData groupData;
    public String sessionId;
    public ViewPager viewPager;
    public View preButton;
    public View nextButton;
    public TextView refuseView;
    public TextView passView;
    public int listType;

    public EnrollDetailPagerAdapter pagerAdapter;
    /**
     * Shared with the pager adapter and put back into CacheHolder on recreation; duplicate
     * filtering relies on EnrollStudent's contains/equals.
     */
    public ArrayList enrollStudents;
    public String sourceMark;
    /**
     * Kept between 0 and totalNum by updateQuota once an audit succeeds.
     */
    public int remainNum;
    public int totalNum;
    public TextView quotaView;
    public boolean noMoreData;
    /**
     * Last page requested; requestEnrollList increments it before sending.
     */
    public int page;
    /**
     * Keeps at most one page request in flight.
     */
    private boolean loadingPage;

    private void requestEnrollList() {
        if (loadingPage) return;
        loadingPage = true;
        // The pre-increment makes this request ask for the page after the last one loaded.
        HttpRequestData.getEnrollList(activity, sessionId, String.valueOf(listType), ++page, new ApiCallback2() {
            public void handleSuccess(boolean isPending, PageData result) {
                if (result == null) return;
                List<EnrollStudent> newData = result.list;
                if (newData == null || newData.isEmpty()) {
                    noMoreData = true;
                } else {
                    // keep only students not already in the list
                    List<EnrollStudent> tmpData = new ArrayList<>();
                    for (EnrollStudent item : newData) {
                        if (!enrollStudents.contains(item)) {
                            tmpData.add(item);
                        }
                    }
                    // Example: if the page returns A and B and B is already loaded, only A is
                    // appended, and the event carries only A.
                    newData.clear();
                    enrollStudents.addAll(tmpData);
                    pagerAdapter.notifyDataSetChanged();
                    updateNavButtons();
                    EventBus.getDefault().post(new LabeledRange(sessionId, listType, page, tmpData));
                }
            }

            @Override
            public void onSuccess(boolean isPending, Object result) {
                // Cleared before parsing, so a null body still lets later page changes request
                // again.
                loadingPage = false;
                handleSuccess(isPending, (PageData) result);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String code, String desc) {
                loadingPage = false;
                // Undoes the pre-increment so the next attempt retries the same page instead of
                // skipping it.
                page--;
            }
        });
    }

    private void updateNavButtons() {
        // With an empty list both arrows end disabled, because 0 < -1 is false.
        preButton.setEnabled(position != 0);
        nextButton.setEnabled(position < enrollStudents.size() - 1);
    }

    /**
     * Index of the shown student, taken from the intent first and then from onPageSelected.
     */
    public int position;

    public void auditStudent(final String command) {
        // An out-of-range index does nothing, for example position 5 with 5 entries.
        if (enrollStudents == null || position > enrollStudents.size() - 1) return;
        final EnrollStudent student = (EnrollStudent) enrollStudents.get(position);
        if (student == null) return;
        // Only refusal is blocked locally on a locked group; passing still goes to the server.
        if ("2".equals(command) && groupData != null && groupData.groupInfo != null && groupData.groupInfo.isLocked()) {
            new MaterialDialog.Builder(activity)
                    .content(getString(com.melsanor.i18n.R.string.dialog_content_course_lock_change_enroll, SupportContact.getSupportEmail()))
                    .positiveText(getString(com.melsanor.i18n.R.string.all_right))
                    .show();
            return;
        }
        List<Integer> studentIdList = new ArrayList<>();
        studentIdList.add(NumberUtil.parseInt(student.getStudentId()));
        HttpRequestData.auditEnroll(activity, sessionId, command, studentIdList, new ApiCallback2() {
            @Override
            public void onSuccess(boolean isPending, Object result) {
                handleSuccess(isPending, (String) result);
            }

            @Override
            public void onStart() {
                activity.showProgressBar();
            }

            @Override
            public void onFinish() {
                activity.hideProgressBar();
            }

            @Override
            public void onFailure(String code, String desc) {
                // Server code 6008 gets the same locked-course dialog as the local check; other
                // failures show nothing.
                if (6008 == NumberUtil.parseInt(code)) {
                    new MaterialDialog.Builder(activity)
                            .content(getString(com.melsanor.i18n.R.string.dialog_content_course_lock_change_enroll, SupportContact.getSupportEmail()))
                            .positiveText(getString(com.melsanor.i18n.R.string.all_right))
                            .show();
                }
            }

            public void handleSuccess(boolean isPending, String result) {
                // Read before overwriting, because updateQuota gives a slot back only when the
                // previous status was 1.
                int oldStatus = NumberUtil.parseInt(student.status);
                student.status = command;
                student.auditTs = String.valueOf(System.currentTimeMillis() / 1000);

                // Action is 1 for a pass and 2 for any other command; the invalid-list screen
                // consumes or restores on it when the enroll id matches.
                StudentStatusEvent event = new StudentStatusEvent(
                        9,
                        sessionId,
                        "1".equals(command) ? 1 : 2,
                        oldStatus,
                        student
                );
                EventBus.getDefault().post(event);
                updateQuota(event);
            }
        });
    }

    public void updateStatus(String studentStatus) {
        // Skips calls made before initView has bound the buttons.
        if (null == refuseView || null == passView) return;
        OS.runOnUiThread(() -> showAuditButtons(studentStatus));
    }

    public final void showAuditButtons(String studentStatus) {
        int status = NumberUtil.parseInt(studentStatus);
        // Status 1 (passed) offers only refuse; 2 or 3 offers only pass; 5 hides both; any other
        // value shows both.
        switch (status) {
            case 1:
                refuseView.setVisibility(View.VISIBLE);
                passView.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                passView.setVisibility(View.VISIBLE);
                refuseView.setVisibility(View.GONE);
                break;
            case 5:
                passView.setVisibility(View.GONE);
                refuseView.setVisibility(View.GONE);
                break;
            default:
                passView.setVisibility(View.VISIBLE);
                refuseView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void updateQuota(StudentStatusEvent event) {
        // Example with totalNum 10 and remainNum 3: a pass gives 2. Refusing a student whose old
        // status was 1 gives 3 again. Refusing one with any other old status leaves the count
        // unchanged.
        if (event.action == 1) {
            remainNum = Math.max(0, remainNum - 1);
        } else if (event.action == 2) {
            if (event.oldStatus == 1) {
                remainNum = Math.min(totalNum, remainNum + 1);
            }
        }

        String quotaText = getString(com.melsanor.i18n.R.string.enroll_total_quota) + totalNum + " "
                + getString(com.melsanor.i18n.R.string.enroll_left_quota) + remainNum;
        quotaView.setText(quotaText);
    }

    @Override
    public void initData() {
        // Needs sessionId, the list, sourceMark and enableExpiry already set by onIntentEvent.
        pagerAdapter = new EnrollDetailPagerAdapter(activity, viewPager, sessionId, enrollStudents, sourceMark, enableExpiry);
        viewPager.setAdapter(pagerAdapter);

        // Shows the student chosen on the list screen before the arrow states are computed.
        viewPager.setCurrentItem(position);
        updateNavButtons();
    }

    @Override
    public void initListener() {
        preButton.setOnClickListener(this);
        refuseView.setOnClickListener(this);
        passView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int selectedPosition) {
                position = selectedPosition;
                updateStatus(((EnrollStudent) enrollStudents.get(position)).status);
                updateNavButtons();
                // Prefetches when within the last two entries. For example, with 20 loaded,
                // positions 18 and 19 trigger a request because they are greater than 17.
                if (!noMoreData && position > enrollStudents.size() - 3) {
                    requestEnrollList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.enroll_watch));

        viewPager = findViewById(R.id.viewPager);

        View bottomLayout = findViewById(R.id.ll_bottom_layout);
        // List types 4 and 5 hide the audit bar, so those entries can only be viewed.
        bottomLayout.setVisibility(listType == 4 || listType == 5 ? View.GONE : View.VISIBLE);
        preButton = findViewById(R.id.iv_pre);
        nextButton = findViewById(R.id.iv_next);
        refuseView = findViewById(R.id.tv_refuse);
        passView = findViewById(R.id.tv_pass);
        passView.setText(getString(com.melsanor.i18n.R.string.Allow));
        refuseView.setText(getString(com.melsanor.i18n.R.string.refuse));

        quotaView = findViewById(R.id.tv_quota_info);
        // The quota line shows only when a total exists, for example total 10 and remaining 0; the
        // text is still set either way.
        boolean quotaEnable = totalNum > 0 && remainNum > -1;
        quotaView.setVisibility(quotaEnable ? View.VISIBLE : View.GONE);
        String quota = getString(com.melsanor.i18n.R.string.enroll_total_quota) + totalNum + " "
                + getString(com.melsanor.i18n.R.string.enroll_left_quota) + remainNum;
        quotaView.setText(quota);

        int selectableBorderlessBackground = MiscUtil.getSelectableBorderlessBackground(activity);
        preButton.setBackgroundResource(selectableBorderlessBackground);
        nextButton.setBackgroundResource(selectableBorderlessBackground);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // The arrows move the pager through the adapter; the resulting selection runs
        // onPageSelected, which updates the buttons and may prefetch.
        if (viewId == R.id.iv_pre) {
            pagerAdapter.showPreviousPage();
        } else if (viewId == R.id.iv_next) {
            pagerAdapter.showNextPage();
        } else if (viewId == R.id.tv_refuse) {
            auditStudent("2");
        } else if (viewId == R.id.tv_pass) {
            auditStudent("1");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_enroll_detail);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the data back under the same intent ids so the recreated instance's onIntentEvent
        // can read it again; if the list is not found there, that instance finishes.
        if (isChangingConfigurations()) {
            CacheHolder.getInstance().putGroupData(getIntent().getIntExtra("large_data_id", 0), groupData);
            CacheHolder.getInstance().putObject(getIntent().getIntExtra("enrollStudentData", 0), enrollStudents);
        }
    }

    public boolean enableExpiry;

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        groupData = CacheHolder.getInstance().takeGroupData(intent.getIntExtra("large_data_id", 0));
        sessionId = intent.getStringExtra("sessionId");
        listType = intent.getIntExtra("listType", 0);
        page = intent.getIntExtra("page", 1);
        position = intent.getIntExtra("position", 0);
        Object dataObj = CacheHolder.getInstance().takeObject(intent.getIntExtra("enrollStudentData", 0));
        // Without the cached list there is nothing to page through, so the screen closes.
        if (dataObj == null) {
            finish();
            return;
        }
        enrollStudents = (ArrayList) dataObj;
        sourceMark = intent.getStringExtra("sourceMark");
        totalNum = intent.getIntExtra("totalNum", 0);
        remainNum = intent.getIntExtra("remainNum", 0);
        enableExpiry = intent.getBooleanExtra("enableExpiry", false);
        UMULog.d("EnrollDetailParams", sourceMark + " *** " + totalNum + " *** " + remainNum);
        // The group's enroll id, when present, replaces the sessionId extra for all later requests
        // and events.
        if (groupData != null && groupData.enroll != null) {
            sessionId = groupData.enroll.enrollId;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
