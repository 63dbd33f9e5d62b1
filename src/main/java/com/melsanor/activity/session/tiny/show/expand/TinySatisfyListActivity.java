/*
 * Shows a paged list of satisfy comments for either a group or a session, chosen by the "isGroup"
 * extra. The request URL and its id parameter are set together in initView. A response filter
 * passes on only the "list" array and updates the total count shown in the title. initData and the
 * refresh menu item both call reload on the same configured layout.
 */
package com.melsanor.activity.session.tiny.show.expand;

import app.session.host.CacheHolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.SatisfyCommentAdapter;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.model.GroupData;
import com.melsanor.model.SatisfyComment;
import com.melsanor.util.PadLayoutUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TinySatisfyListActivity extends BaseActivity {

    public boolean showSessionName;
    public boolean isGroup;
    public String targetId;
    public int satisfyCount;
    public int weikeStatus;
    public ActionBar actionBar;
    public PageRecyclerLayout recyclerLayout;
    public GroupData group;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_recyclerview);
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        showSessionName = intent.getBooleanExtra("showSessionName", false);
        isGroup = intent.getBooleanExtra("isGroup", false);
        int key = intent.getIntExtra("large_data_id", 0);
        group = CacheHolder.getInstance().takeGroupData(key);
        targetId = intent.getStringExtra("id");
        // The count from the intent is shown in the title before the first response arrives, and
        // afterwards the server total replaces it.
        satisfyCount = intent.getIntExtra("count", 0);
        weikeStatus = intent.getIntExtra("scope", 0);
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        updateTitle();

        recyclerLayout = findViewById(R.id.recyclerLayout);
        // The endpoint and the parameter key are chosen by the same flag, so group_id always goes
        // with the group URL and session_id with the session URL.
        recyclerLayout.setUrl(isGroup ? "star/getstarbygroupid" : "star/getstarbysessionid");
        // The anonymous TypeToken subclass keeps the generic type List<SatisfyComment> available
        // at runtime for Gson parsing.
        recyclerLayout.setToken(new TypeToken<List<SatisfyComment>>() {
        });
        HashMap map = recyclerLayout.getMap();
        map.put(isGroup ? "group_id" : "session_id", targetId);
        map.put("weike_status", weikeStatus);


        recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    // result is replaced by the list array before page_info is read. If page_info
                    // is missing, the exception path still returns that array, and the title keeps
                    // the old count.
                    result = json.getJSONArray("list").toString();
                    JSONObject pageInfo = json.getJSONObject("page_info");
                    if (pageInfo != null) {
                        // The total comes back as a string and is parsed with NumberUtil before
                        // the title is rebuilt.
                        satisfyCount = NumberUtil.parseInt(pageInfo.getString("list_total_num"));
                    }
                    updateTitle();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            }
        });
        IRecyclerView irv = recyclerLayout.getRecyclerView();
        SatisfyCommentAdapter adapter = new SatisfyCommentAdapter(activity, irv, showSessionName, group);
        recyclerLayout.setAdapter(adapter);
    }

    private void updateTitle() {
        if (actionBar != null) {
            // The actionBar check covers any call made before initView has set actionBar. The
            // count formatting is passed a flag for whether the language is Chinese.
            actionBar.setTitle(getString(com.melsanor.i18n.R.string.satisfy_list_title, NumberUtil.formatNumber(satisfyCount, LanguageUtil.isLanguageChina())));
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Starts the first page load with the URL, token and parameters set in initView.
        recyclerLayout.reload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_refresh);
        menuItem.setTitle(getString(com.melsanor.i18n.R.string.refresh));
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
}
