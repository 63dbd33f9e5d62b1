/*
 * Shows the per-student results of one exam question in a paging list, choosing both the backend
 * endpoint and the row adapter from the question. onIntentEvent reads the session id, the question
 * mode and the serialized QuestionData, and it finishes the screen when the question is missing.
 * initView uses the mode to pick one of two hosts and paths, and on the second path it adds a type
 * parameter derived from isChoiceQuestion. It also installs a filter that passes only the
 * response's list on for parsing as UserAnswerItem, while sending user_count to the adapter.
 * initData and the refresh menu item reload the list.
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
import com.melsanor.adapter.QuestionShowExamAreaDetailAdapter;
import com.melsanor.adapter.QuestionShowExamTextAreaDetailAdapter;
import com.melsanor.adapter.QuestionShowExamTextSelectDetailAdapter;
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
 * QuestionShowExamAreaDetailActivity
 * 考试 查看答题结果 - 文本
 */
public class QuestionShowExamAreaDetailActivity extends BaseActivity {
    public PageRecyclerLayout recyclerLayout;
    /**
     * Typed as the shared base adapter; initView stores either the select subtype or the text-area
     * subtype here, and the response filter pushes user counts into it.
     */
    public QuestionShowExamAreaDetailAdapter adapter;

    public String sessionId;
    public String questionId;
    /**
     * Comes from the "question_mode" extra; TeacherUtil.isExcludedType on it decides which host
     * and path are requested.
     */
    public String questionMode;
    public QuestionData questionData;

    @Override
    public void initView() {
        Toolbar mToolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(mToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(this.getString(com.melsanor.i18n.R.string.detail_examination));

        recyclerLayout = findViewById(R.id.recyclerLayout);
        // Both branches send question_id and session_id, but only the HOST_API path also sends
        // type.
        if (TeacherUtil.isExcludedType(questionMode)) {
            recyclerLayout.setHost(HostUtil.HOST);
            recyclerLayout.setUrl("megrez/exam/v1/getQuestionResult");
            HashMap<String, String> map = recyclerLayout.getMap();
            map.put("question_id", questionId);
            map.put("session_id", sessionId);

        } else {
            recyclerLayout.setHost(HostUtil.HOST_API);
            recyclerLayout.setUrl("question/result");
            HashMap<String, String> map = recyclerLayout.getMap();
            map.put("question_id", questionId);
            map.put("session_id", sessionId);
            // type is "1" for radio and checkbox questions and "2" for every other dom type,
            // including a question whose info is null.
            map.put("type", isChoiceQuestion(questionData) ? "1" : "2");
        }

        // Each filtered response is parsed as a list of UserAnswerItem.
        recyclerLayout.setToken(new TypeToken<List<UserAnswerItem>>(){});
        recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // 之后出错时返回的是已提取的列表
                    json = jsonObject.getJSONArray("list").toString();
                    // getJSONObject throws when user_count is missing or is not an object, and by
                    // then json already holds the extracted list, so the catch path returns that
                    // list. If "list" itself is missing, the untouched response is returned.
                    JSONObject obj = jsonObject.getJSONObject("user_count");
                    if (obj != null) {
                        UserCount userCount = JsonUtil.Json2Object(obj.toString(), UserCount.class);
                        // The adapter is still null when no questionData was supplied.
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
            // A radio or checkbox question gets the select-detail adapter, and any other dom type
            // gets the text-area adapter. The same test also drives the type parameter, so rows
            // and request agree.
            if (isChoiceQuestion(questionData)) {
                adapter = new QuestionShowExamTextSelectDetailAdapter(activity, recyclerLayout.getRecyclerView(), questionData);
            } else {
                adapter = new QuestionShowExamTextAreaDetailAdapter(activity, recyclerLayout.getRecyclerView(), questionData);
            }
            recyclerLayout.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_recyclerview);
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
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
        // Without a question the screen closes at once, and questionId is never set.
        if (questionData == null) {
            finish();
            return;
        }

        QuestionInfo info = questionData.questionInfo;
        if (info != null) {
            questionId = info.questionId;
        }
    }


    /**
     * Returns true only for the radio and checkbox dom types, and false for a null question or one
     * without info, so such questions are handled as text.
     */
    public final boolean isChoiceQuestion(QuestionData question) {
        if (question != null && question.questionInfo != null) {
            return "radio".equals(question.questionInfo.domType) ||
                    "checkbox".equals(question.questionInfo.domType);
        }

        return false;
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
        if (id == android.R.id.home) {
            this.finish();
        } else if (id == R.id.menu_refresh) {//刷新
            // Reload reuses the host, path and parameters fixed in initView.
            recyclerLayout.reload();
        }
        return super.onOptionsItemSelected(item);
    }

}
