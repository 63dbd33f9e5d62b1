/*
 * Shows the per-student results of one fill-in-the-blank exam question in a paging list.
 * onIntentEvent reads the session id, the question mode and the serialized QuestionData, and it
 * finishes the screen when the question is missing. initView then picks the host and path from the
 * mode and sets question_id and session_id for either path. It also installs a filter that hands
 * only the response's list on for parsing as UserAnswerItem, while passing user_count to the
 * adapter. initData and the refresh menu item reload the list.
 */
package com.melsanor.activity.session.normal.show.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.melsanor.R;
import com.melsanor.adapter.QuestionShowFillBlankDetailAdapter;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswerItem;
import com.melsanor.model.UserCount;
import com.melsanor.util.PadLayoutUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * QuestionShowFillBlankDetailActivity
 * 考试 查看答题结果 - 填空
 */

public class QuestionShowFillBlankDetailActivity extends BaseActivity {

    public PageRecyclerLayout recyclerLayout;
    /**
     * Created only when questionData is present; the response filter null-checks it before
     * updating counts.
     */
    public QuestionShowFillBlankDetailAdapter adapter;

    public String sessionId;
    public String questionId;
    /**
     * Comes from the "question_mode" extra and is used only to choose the endpoint.
     */
    public String questionMode;

    public QuestionData questionData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_recyclerview);
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
    }

    @Override
    public void initView() {
        Toolbar mToolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(mToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(this.getString(com.melsanor.i18n.R.string.detail_examination));

        recyclerLayout = findViewById(R.id.recyclerLayout);
        // Neither path gets a type parameter; both share the two parameters put into the map
        // below.
        if (TeacherUtil.isExcludedType(questionMode)) {
            recyclerLayout.setHost(HostUtil.HOST);
            recyclerLayout.setUrl("megrez/exam/v1/getQuestionResult");

        } else {
            recyclerLayout.setHost(HostUtil.HOST_API);
            recyclerLayout.setUrl("question/result");
        }

        // sessionId and questionId come from onIntentEvent and are null if it did not set them.
        HashMap<String, String> map = recyclerLayout.getMap();
        map.put("question_id", questionId);
        map.put("session_id", sessionId);

        recyclerLayout.setToken(new TypeToken<List<UserAnswerItem>>(){});
        recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // 之后出错时返回的是已提取的列表
                    json = jsonObject.getJSONArray("list").toString();
                    // A missing user_count throws here after json already holds the list, so the
                    // catch path returns the list; a missing list leaves the raw response to be
                    // returned.
                    JSONObject obj = jsonObject.getJSONObject("user_count");
                    if (obj != null) {
                        UserCount userCount = JsonUtil.Json2Object(obj.toString(), UserCount.class);
                        // Counts are dropped when no adapter exists, which happens when
                        // questionData is null.
                        if (adapter != null) {
                            adapter.updateUserCount(userCount);
                        }
                    }
                    return json;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return json;
            }
        });

        if (questionData != null) {
            // The adapter receives the whole QuestionData, while the filter later supplies the
            // user counts separately.
            adapter = new QuestionShowFillBlankDetailAdapter(activity, recyclerLayout.getRecyclerView(), questionData);
            recyclerLayout.setAdapter(adapter);
        }
    }

    @Override
    public void initListener() {
        // none
    }

    @Override
    public void initData() {
        recyclerLayout.reload();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        sessionId = intent.getStringExtra("session_id");
        questionData = (QuestionData) intent.getSerializableExtra("question");
        questionMode = intent.getStringExtra("question_mode");
        // Finishing here means initView's questionData check normally sees a non-null value.
        if (questionData == null) {
            finish();
            return;
        }

        QuestionInfo info = questionData.questionInfo;
        if (info != null) {
            questionId = info.questionId;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);

        MenuItem item = menu.findItem(R.id.menu_refresh);
        item.setTitle(getString(com.melsanor.i18n.R.string.refresh));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen and refresh repeats the request; either way super decides the
        // returned value.
        if (id == android.R.id.home) {
            this.finish();
        } else if (id == R.id.menu_refresh) {//刷新
            recyclerLayout.reload();
        }
        return super.onOptionsItemSelected(item);
    }

}
