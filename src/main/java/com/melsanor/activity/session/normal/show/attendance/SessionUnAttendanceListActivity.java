/*
 * Shows a paged list of sessions in one group that a student has not signed into, and lets the
 * user sign the student into a tapped session on their behalf. onIntentEvent reads the student id,
 * group id and group name from the intent, and initView reads those fields, so they must be set
 * before it runs. initView points the PageRecyclerLayout at the unsigned-session endpoint, adds
 * the ids as request parameters and installs a filter that unwraps the "list" array, then initData
 * loads the first page. A tap calls assistUserSign, which shows a toast and closes the page with
 * RESULT_OK when the server reports sign status 1 or 2.
 */
package com.melsanor.activity.session.normal.show.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.adapter.SessionUnAttendanceAdapter;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupColor;
import com.melsanor.model.SessionUnAttendanceBean;
import com.melsanor.util.PadLayoutUtil;

import app.http.callback.ResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 未到名单
 */

public class SessionUnAttendanceListActivity extends BaseActivity {

    /**
     * Paged list widget, assigned in initView and reloaded in initData.
     */
    public PageRecyclerLayout pageLayout;
    /**
     * Sent as the "student_id" parameter and used for every assisted sign; when empty,
     * assistUserSign sends nothing.
     */
    public String studentId;

    /**
     * groupId goes out as "group_id"; groupName becomes the toolbar title only when non-empty.
     */
    public String groupId, groupName;

    /**
     * 协助签到完成后返回成功结果并关闭页面
     */
    private void finishWithResult(){
        // The launching screen receives RESULT_OK only after a sign with status 1 or 2.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_recyclerview);
        PadLayoutUtil.applyScrollInsets(pageLayout);
    }

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar toolbar = getSupportActionBar();
        toolbar.setDisplayHomeAsUpEnabled(true);
        // A missing or empty group name leaves the default title.
        if (!TextUtils.isEmpty(groupName)) {
            toolbar.setTitle(groupName);
        }
        pageLayout = (PageRecyclerLayout) findViewById(R.id.recyclerLayout);
        pageLayout.setHost(HostUtil.HOST_API);
        pageLayout.setUrl("session/getunsignsessionlist");
        // Pages are parsed as a list of SessionUnAttendanceBean, so the string the filter returns
        // must be a JSON array of those rows.
        pageLayout.setToken(new TypeToken<List<SessionUnAttendanceBean>>() {
        });
        // HashMap accepts nulls, so missing extras are stored as null parameter values.
        HashMap<String, String> map = pageLayout.getMap();
        map.put("student_id", studentId);
        map.put("group_id", groupId);
        pageLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String result) {
                try {
                    // For {"list":[a,b]} the filter returns "[a,b]"; text that is not JSON, or has
                    // no "list" array, throws and is passed on unchanged.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    return jsonArray.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
        final RecyclerView recyclerView = pageLayout.getRecyclerView();
        DividerItemDecoration divider = new DividerItemDecoration(activity);
        divider.setFooterCount(1);
        recyclerView.addItemDecoration(divider);
        SessionUnAttendanceAdapter adapter = new SessionUnAttendanceAdapter(activity, recyclerView);
        adapter.setListener(new SessionUnAttendanceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SessionUnAttendanceBean data) {
                // Signs the student this page was opened for into the tapped session.
                assistUserSign(studentId, data, position, adapter);
            }
        });
        pageLayout.setAdapter(adapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Fetches the first page with the endpoint, parameters and adapter that initView set.
        pageLayout.reload();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home arrow closes the page, and the item still goes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onIntentEvent(final Intent intent) {
        super.onIntentEvent(intent);
        GroupColor.installGroupTheme(this);
        studentId = intent.getStringExtra("studentId");
        groupId = intent.getStringExtra("group_id");
        groupName = intent.getStringExtra("group_name");
    }

    /**
     * 协助签到
     */
    public final void assistUserSign(String studentId, SessionUnAttendanceBean data, int position, final SessionUnAttendanceAdapter adapter) {
        // A missing student id or row makes a tap do nothing.
        if (TextUtils.isEmpty(studentId) || data == null) {
            return;
        }
        HttpRequestData.assistUserSign(studentId, data.id, new ResponseHandler() {
            @Override
            public void onStart() {
                showProgressBar();
            }

            @Override
            public void onEnd() {
                hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean cache, String result, String check) {
                try {
                    // The status is read from check, not result; a missing "sign_status" gives ""
                    // and falls to default.
                    JSONObject jsonObject = new JSONObject(check);
                    String status = jsonObject.optString("sign_status");
                    switch (status) {
                        // Status "0" keeps the page open without a message.
                        case "0":
                            break;
                        case "1":
                            ToastUtil.showText(SessionUnAttendanceListActivity.this.getString(com.melsanor.i18n.R.string.attendance_qr_successful));
                            finishWithResult();
                            break;
                        // Status "2" shows a different message from "1", but both close with
                        // RESULT_OK.
                        case "2":
                            ToastUtil.showText(SessionUnAttendanceListActivity.this.getString(com.melsanor.i18n.R.string.attendance_qr_fill));
                            finishWithResult();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    // Malformed check JSON is only logged; the page stays open.
                    e.printStackTrace();
                }

            }

            @Override
            public void sendFailure(boolean cache, String error_code, String error, String check) {

            }
        });
    }
}
