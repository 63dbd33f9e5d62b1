/*
 * Shows a paged list of groups in which one student, given by the studentId intent extra, has not
 * checked in, fetched from group/getunsigngrouplist. Each reply is cut down to its list array for
 * the adapter, and its page_info total is written into the toolbar title. Tapping a group opens
 * that group's un-attendance screen for a result under request code 11. An OK result for that code
 * also closes this activity. An empty list shows a no-group icon and message.
 */
package com.melsanor.activity.session.normal.show.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.GroupUnAttendanceAdapter;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.model.GroupUnAttendanceBean;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.NavigationUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：未签到列表（小组）
 */
public class GroupUnAttendanceListActivity extends BaseActivity {
    public PageRecyclerLayout recyclerLayout;
    public String studentId;
    /**
     * Set only from server replies, so the title shows 0 until the first reply.
     */
    public int count;
    /**
     * Request code for the group screen; onActivityResult compares results against this value.
     */
    public final int requestCode = 11;
    public GroupUnAttendanceAdapter adapter;
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_recyclerview);
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        menu.findItem(R.id.menu_refresh).setTitle(getString(com.melsanor.i18n.R.string.refresh));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_refresh) {
            recyclerLayout.reload();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        studentId = intent.getStringExtra("studentId");
        // Unlike the participant list, no starting count is read from the intent.
        count = 0;
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        updateTitle();

        recyclerLayout = findViewById(R.id.recyclerLayout);
        recyclerLayout.setHost(HostUtil.HOST_API);
        recyclerLayout.setUrl("group/getunsigngrouplist");
        recyclerLayout.setToken(new TypeToken<List<GroupUnAttendanceBean>>() {
        });
        recyclerLayout.setEmptyIcon(R.drawable.ic_no_group);
        recyclerLayout.setEmptyText(getString(com.melsanor.i18n.R.string.empty_un_attendance_group));
        // studentId must be set by onIntentEvent before this line, or a null value is sent.
        recyclerLayout.getMap().put("student_id", studentId);
        recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    result = json.getJSONArray("list").toString();

                    JSONObject pageInfo = json.getJSONObject("page_info");
                    if (pageInfo != null) {
                        // For example, a list_total_num of "3" makes the title show 3 in
                        // parentheses.
                        count = NumberUtil.parseInt(pageInfo.getString("list_total_num"));
                    }

                    updateTitle();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });

        IRecyclerView recycleView = recyclerLayout.getRecyclerView();
        adapter = new GroupUnAttendanceAdapter(activity, recycleView);
        adapter.setListener(new GroupUnAttendanceAdapter.OnUnAttendanceClickListener() {
            @Override
            public void onItemClick(int position, GroupUnAttendanceBean entity) {
                // A null entity is ignored, so no screen opens.
                if (entity != null) {
                    // Sends the student id, the group's id and its title.
                    NavigationUtil.goSessionUnAttendance(activity, studentId, entity.id, entity.title, requestCode);
                }
            }
        });
        recyclerLayout.setAdapter(adapter);
    }

    @Override
    public void initData() {
        recyclerLayout.reload();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter hides the field, so this.requestCode is needed to compare against 11.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void updateTitle() {
        if (actionBar == null) {
            return;
        }
        // Uses the same pattern as the participant list: label, parenthesis strings, and the count
        // formatted according to the current language.
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.un_attendance_group_toolbar) + getString(com.melsanor.i18n.R.string.parentheses_left)
                + NumberUtil.formatNumber(count, LanguageUtil.isLanguageChina()) + getString(com.melsanor.i18n.R.string.parentheses_right));
    }
}
