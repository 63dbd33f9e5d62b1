/*
 * Shows a read-only list of a session's talk items. onIntentEvent reads the SessionMouldData from
 * the "session" intent extra. initView builds the toolbar with an up arrow and the template name
 * as its title. initData binds an ElementTalkAdapter over getQuestionArr() in a vertical list.
 * onIntentEvent has to run before initView and initData for the title and the list to appear, and
 * initData uses the recyclerView that initView finds.
 */
package com.melsanor.activity.session.mode.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.adapter.ElementTalkAdapter;
import com.melsanor.model.SessionMouldData;
import com.melsanor.util.PadLayoutUtil;

public class ShowModeTalkActivity extends BaseActivity {

    public SessionMouldData sessionData;
    public RecyclerView recyclerView;

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        sessionData = (SessionMouldData) intent.getSerializableExtra("session");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_element_show_talk);
        PadLayoutUtil.applyScrollInsets(recyclerView);
    }

    @Override
    public void initView() {
        final Toolbar toolbar = this.findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title is set only when the template is known; otherwise this method leaves the
        // toolbar title as it was.
        if (sessionData != null && sessionData.templateInfo != null) {
            actionBar.setTitle(sessionData.templateInfo.name);
        }
        recyclerView = this.findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        // With no session or template the method returns before any adapter or layout manager is
        // attached, so the list shows nothing.
        if (sessionData == null || sessionData.templateInfo == null) {
            return;
        }
        final ElementTalkAdapter talkAdapter = new ElementTalkAdapter(activity, sessionData.getQuestionArr(), 80, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(talkAdapter);
    }

    @Override
    public void initListener() {

    }
}
