/*
 * Shows a two-column grid of live items belonging to one element, loaded from the server. The
 * element id comes from the launching intent's "element_id" extra through onIntentEvent, or from
 * the saved state restored in onCreate. onRefresh sends that id in an ApiLiveLibGet request and,
 * on success, passes the request's liveLibs list to the adapter. Pull-to-refresh starts off and is
 * only turned on after a request fails, so a swipe is the way to retry.
 */
package com.melsanor.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.adapter.LiveLibAdapter;
import com.melsanor.business.widget.recycle.MultiRecyclerLayout;
import com.melsanor.http.api.body.ApiLiveLibGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.WindowInsetsUtil;

public class LiveLibActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    private LiveLibAdapter adapter;
    private MultiRecyclerLayout recyclerLayout;
    /**
     * Null until onIntentEvent or a restored Bundle sets it; whatever value it holds is sent as-is
     * in every request built by onRefresh.
     */
    private String elementId;

    /**
     * Uses recyclerLayout, so initView must already have run; the first load starts here, without
     * any swipe gesture.
     */
    @Override
    public void initData() {
        adapter = new LiveLibAdapter(this);
        recyclerLayout.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void initListener() {
        recyclerLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.live_lib));
        recyclerLayout = (MultiRecyclerLayout) findViewById(R.id.multiRecyclerLayout);
        // Turned off at start; the failure callback in onRefresh turns it on and the success
        // callback turns it off again.
        recyclerLayout.setRefreshEnable(false);
        recyclerLayout.setEmptyIcon(R.drawable.ic_live_card_empty);
        recyclerLayout.setEmptyText(getString(com.melsanor.i18n.R.string.live_ppt_empty_show));
        // Two columns per row; layout has to be set here because the adapter only gets items after
        // the first request succeeds.
        recyclerLayout.getRecyclerView().setLayoutManager(new GridLayoutManager(activity, 2));
    }

    @Override
    public boolean isOrientationLocked() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Same key that onSaveInstanceState writes, so the id survives a recreate even if no
            // intent event follows.
            elementId = savedInstanceState.getString("key_element_id");
        }
        setContentView(R.layout.activity_live_lib);
        View rootView = findViewById(R.id.ll_root);
        WindowInsetsUtil.setInsetsListener(rootView, insets -> applyInsets(rootView, insets));
    }

    /**
     * Pads the root for the left and right system insets and gives the bottom inset to the list so
     * its last row stays clear of the navigation bar.
     */
    private void applyInsets(View rootView, WindowInsetsCompat insets) {
        WindowInsetsUtil.applyInsetsPadding(rootView, insets, true, false, true, false, false);
        recyclerLayout.setInsetsBottom(WindowInsetsUtil.getSystemInsets(insets).bottom);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.withMenu(menu).apply();
        toolbarBuilder.refresh();
        return true;
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        elementId = intent.getStringExtra("element_id");
    }

    /**
     * Also runs directly from initData; each call builds a new request object, so results from one
     * call never touch another request's list.
     */
    @Override
    public void onRefresh() {
        ApiLiveLibGet request = new ApiLiveLibGet();
        request.elementId = elementId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                showProgressBar();
            }

            @Override
            public void success(String code, String msg, ApiObj returnData) {
                recyclerLayout.setRefreshEnable(false);
                if (adapter != null) {
                    // The list is read from the request object's liveLibs field, not from
                    // returnData; the null check skips it if the adapter has not been created yet.
                    adapter.setData(request.liveLibs);
                }
            }

            @Override
            public void failure(String code, String msg, String data) {
                recyclerLayout.showError();
                // Enabled only after a failure so the user can swipe to retry.
                recyclerLayout.setRefreshEnable(true);
            }

            @Override
            public void end() {
                hideProgressBar();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_element_id", elementId);
    }
}
