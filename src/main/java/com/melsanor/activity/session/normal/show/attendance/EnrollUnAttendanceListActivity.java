/*
 * Shows a paged list of participants who have not checked in for one session, fetched from the
 * session/getunsignuserlist endpoint. The session id and a starting count come from the launching
 * intent. Each server reply is cut down to its list array, its page_info total becomes the count
 * in the toolbar title, and that total is posted on EventBus together with the session id. Tapping
 * a person opens a detail screen with the current page number and the loaded items. NamedCountList
 * events for the same session append items to this list.
 */
package com.melsanor.activity.session.normal.show.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.PeopleAdapter;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.model.People;
import com.melsanor.model.UnAttendanceEnroller;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.NavigationUtil;

import app.event.NamedCountList;
import app.event.CodedText;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：未签到列表（参与者）
 */
public class EnrollUnAttendanceListActivity extends BaseActivity {
    /**
     * Assigned in initView; the refresh menu, initData and the event handler all use it, so they
     * must run after initView.
     */
    public PageRecyclerLayout recyclerLayout;
    public String sessionId;
    /**
     * Starts from the "count" extra, or 0 if the extra is absent, and is replaced by the server
     * total on each reply.
     */
    public int count;
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive NamedCountList events; the matching
        // unregister in onDestroy stops events reaching a destroyed activity.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_page_recyclerview);
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        // initView copies sessionId into the request parameters, so it must be set before initView
        // runs.
        sessionId = intent.getStringExtra("session_id");
        count = intent.getIntExtra("count", 0);
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Shows the intent count right away, before any reply arrives.
        updateTitle();

        recyclerLayout = findViewById(R.id.recyclerLayout);
        recyclerLayout.setHost(HostUtil.HOST_API);
        recyclerLayout.setUrl("session/getunsignuserlist");
        recyclerLayout.setToken(new TypeToken<List<UnAttendanceEnroller>>() {
        });
        recyclerLayout.getMap().put("session_id", sessionId);
        recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    result = json.getJSONArray("list").toString();

                    JSONObject pageInfo = json.getJSONObject("page_info");
                    if (pageInfo != null) {
                        // For example, a list_total_num of "12" sets count to 12, posts
                        // CodedText(sessionId, 12) and puts 12 inside the parentheses of the
                        // title.
                        count = NumberUtil.parseInt(pageInfo.getString("list_total_num"));
                        //更新代办数量
                        EventBus.getDefault().post(new CodedText(sessionId, count));
                    }

                    updateTitle();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });

        RecyclerView recycleView = recyclerLayout.getRecyclerView();
        // 分割线
        DividerItemDecoration dividerItem = new DividerItemDecoration(activity);
        dividerItem.setFooterCount(1);
        recycleView.addItemDecoration(dividerItem);
        PeopleAdapter adapter = new PeopleAdapter(activity, recycleView, true, true);
        adapter.setListener(new PeopleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, People entity) {
                // Passes the page number and every loaded item, not only the tapped entity, along
                // with its position.
                NavigationUtil.goUnAttendanceStudentDetail(activity, sessionId, recyclerLayout.getPageNum(), position, adapter.getItems());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedCountList event) {
        if (event != null && !TextUtils.isEmpty(event.title)) {
            if (event.title.equals(sessionId)) {
                recyclerLayout.setPageNum(event.count);
                recyclerLayout.addData(event.items);
            }
        }
    }

    private void updateTitle() {
        // Returns without a title if no support action bar is set.
        if (actionBar == null) {
            return;
        }
        // Builds the title from the label, the left-parenthesis string, the count formatted
        // according to whether the language is Chinese, and the right-parenthesis string.
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.unsubmit_attendance) + getString(com.melsanor.i18n.R.string.parentheses_left)
                + NumberUtil.formatNumber(count, LanguageUtil.isLanguageChina()) + getString(com.melsanor.i18n.R.string.parentheses_right));
    }
}
