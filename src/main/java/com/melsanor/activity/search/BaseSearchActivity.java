/*
 * Base screen for paged keyword searches with a search box, a cancel button and a
 * PageRecyclerLayout list. initData takes the request parameter map from the list, calls the
 * subclass's init, then installs the adapter, so init must create the adapter and may add fixed
 * parameters. Each non-empty keyword is stored under getSearchKey, passed to the adapter and
 * triggers a reload, while an empty keyword only disables pull-to-refresh. Pull-to-refresh
 * re-applies the current keyword before running the list's own refresh handler. hasLeftBack is set
 * by onIntentEvent and kept across recreation through the saved state.
 */
package com.melsanor.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.adapter.BaseSearchAdapter;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.support.ui.widget.UMUInputBox;
import com.melsanor.support.ui.widget.UMUSearchView;

import java.util.HashMap;

public abstract class BaseSearchActivity extends BaseActivity implements TextWatcher {
    public boolean hasLeftBack;

    public PageRecyclerLayout recyclerLayout;
    public UMUSearchView searchView;
    public View backButton;

    public BaseSearchAdapter adapter;
    public HashMap searchParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to true when the key is absent from the restored state.
            hasLeftBack = savedInstanceState.getBoolean("key_has_left_back", true);
        }
        // getLayoutId is overridable, so subclasses with extra filter views supply their own
        // layout here.
        setContentView(getLayoutId());
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_back);
        ((TextView) backButton).setText(getString(com.melsanor.i18n.R.string.Cancel));

        searchView = findViewById(R.id.rl_search);
        recyclerLayout = findViewById(R.id.recyclerLayout);
    }

    @Override
    public void initData() {
        recyclerLayout.setRefreshEnable(false);
        // Taken before init so subclasses can add fixed request parameters through searchParams.
        searchParams = recyclerLayout.getMap();
        init();
        // Set after init because init is where subclasses create the adapter.
        recyclerLayout.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        searchView.setOnTextChangedListener(new UMUInputBox.OnTextChangedListener() {
            @Override
            public void onTextChanged(String content) {
                boolean isEmpty = TextUtils.isEmpty(content);
                recyclerLayout.setRefreshEnable(!isEmpty);
                if (!isEmpty) {
                    if (searchParams != null) {
                        searchParams.put(getSearchKey(), content);
                    }
                    if (adapter != null) {
                        adapter.startSearch(content);
                    }
                    recyclerLayout.reload();
                }
            }
        });

        // The existing refresh listener is captured before it is replaced, so the wrapper can
        // still call it after updating the keyword.
        final SwipeRefreshLayout.OnRefreshListener refreshListener = recyclerLayout.getOnRefreshListener();
        recyclerLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String content = searchView.getInputText();
                if (!TextUtils.isEmpty(content)) {
                    if (searchParams != null) {
                        searchParams.put(getSearchKey(), content);
                    }
                    if (adapter != null) {
                        adapter.startSearch(content);
                    }
                }

                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }

    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        hasLeftBack = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_has_left_back", hasLeftBack);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Pull-to-refresh is allowed only while the text is non-empty; subclasses may switch it
        // back on afterwards.
        recyclerLayout.setRefreshEnable(length != 0);
    }

    public int getLayoutId() {
        return R.layout.activity_search_list;
    }

    public abstract void init();

    public abstract String getSearchKey();
}
