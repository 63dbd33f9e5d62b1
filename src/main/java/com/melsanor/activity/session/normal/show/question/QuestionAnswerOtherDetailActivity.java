/*
 * Shows, page by page, the free-text "other" entries that respondents typed for one answer option
 * of a questionnaire question. onIntentEvent reads the answer id and the serialized QuestionData
 * from the launching Intent, and it closes the screen when the question is absent. initView then
 * points the paging layout at the student-list endpoint with the question and answer ids. It also
 * installs a filter that rewrites each raw response before the layout parses it as OrderString
 * items. initData and the refresh menu item both call reload, which fetches through that filter
 * into the adapter.
 */
package com.melsanor.activity.session.normal.show.question;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.melsanor.R;
import com.melsanor.adapter.QuestionAnswerOtherDetailAdapter;
import com.melsanor.business.widget.recycle.NewPageRecyclerLayout;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.model.OrderString;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问答 - 查看“其他”选项填写内容详情
 */

public class QuestionAnswerOtherDetailActivity extends BaseActivity {

    public NewPageRecyclerLayout recyclerLayout;
    /**
     * Created in initView only when questionData is non-null, so the response filter checks it for
     * null before passing on the empty total.
     */
    public QuestionAnswerOtherDetailAdapter adapter;

    /**
     * Taken from the "answerId" extra and sent as the answer_id request parameter.
     */
    public String answerId;
    public QuestionData questionData;
    /**
     * Copied from questionData.questionInfo in onIntentEvent, and left null when the question
     * carries no info.
     */
    public String questionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_recyclerview_new);
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
    }

    @Override
    public void initView() {
        Toolbar mToolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(mToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(com.melsanor.i18n.R.string.detail_questionnaire));

        recyclerLayout = findViewById(R.id.recyclerLayout);
        recyclerLayout.setHost(HostUtil.HOST_API);
        recyclerLayout.setUrl("session/getstudentlistforquestion");

        // questionId and answerId must already have been filled by onIntentEvent, or null values
        // go into these parameters.
        HashMap<String, String> map = recyclerLayout.getMap();
        map.put("question_id", questionId);
        map.put("answer_id", answerId);
        map.put("filter_extra", "1");

        recyclerLayout.setClazz(OrderString.class);
        // Runs on every raw response and returns the JSON the layout parses as OrderString; on any
        // parse error the raw response is returned unchanged.
        recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (adapter != null) {
                        // optInt gives 0 when empty_total is missing or not numeric, so the
                        // adapter then receives zero.
                        int empty_total = jsonObject.optInt("empty_total");
                        adapter.setOtherCount(empty_total);
                    }

                    // 只保留非空的 extra_value，并记录其在列表中的位置
                    List<OrderString> list = new ArrayList<>();
                    JSONArray arr = jsonObject.optJSONArray("list");
                    if (arr != null) {
                        // For a list whose extra_value fields are "", "red" and "blue", the result
                        // holds "red" with index 1 and "blue" with index 2. The index keeps the
                        // position in the server list, so a gap marks a skipped empty entry.
                        for (int i = 0, size = arr.length(); i < size; i++) {
                            // Entries that are not objects are skipped, and optString yields an
                            // empty string for a missing key, so those are dropped too.
                            JSONObject obj = arr.optJSONObject(i);
                            if (obj != null) {
                                String extraValue = obj.optString("extra_value");
                                if (!TextUtils.isEmpty(extraValue)) {
                                    OrderString str = new OrderString();
                                    str.index = i;
                                    str.string = extraValue;
                                    list.add(str);
                                }
                            }
                        }
                    }
                    // An absent or all-empty list serializes as an empty list.
                    return JsonUtil.object2Json(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return json;
            }
        });

        // Without questionData there is no adapter, but onIntentEvent has already called finish in
        // that case.
        if (questionData != null) {
            adapter = new QuestionAnswerOtherDetailAdapter(activity, recyclerLayout.getRecyclerView(), questionData);
            recyclerLayout.setAdapter(adapter);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        recyclerLayout.reload();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        answerId = intent.getStringExtra("answerId");
        questionData = (QuestionData) intent.getSerializableExtra("question");
        // On this path answerId may be set while questionId stays null.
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
        // Both branches fall through to super, whose result is returned.
        if (id == android.R.id.home) {
            this.finish();
        } else if (id == R.id.menu_refresh) {//刷新
            recyclerLayout.reload();
        }
        return super.onOptionsItemSelected(item);
    }

}
