/*
 * Presents a two-choice allow setting (code 1, then code 0) with an optional explanatory tip, and
 * returns the chosen code. onIntentEvent reads the title, the current code and a request type that
 * picks the tip text. initView binds the toolbar and views, and initData builds a SelectAdapter
 * that preselects the current code and shows or hides the tip. The back key and the up arrow both
 * end in finishWithResult.
 */
package com.melsanor.activity.expand.set.expand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.model.SelectBean;
import com.melsanor.util.PadLayoutUtil;

import selection.SelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicAllowSetActivity extends BaseActivity {

    public ListView optionList;
    public SelectAdapter optionAdapter;

    public String title;
    public String hint;
    public int requestCode; // 访问权限

    public TextView tipView;

    /**
     * The result travels under "require_code", the same key RequireSetActivity returns, always
     * with RESULT_OK.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("require_code", selectedCode());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {
        optionAdapter = new SelectAdapter(activity, buildOptions(), requestCode);
        optionList.setAdapter(optionAdapter);

        // hint is null for any request type other than 1 or 2, which hides the tip entirely
        // instead of leaving an empty row.
        if (!TextUtils.isEmpty(hint)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(hint);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        onKeyBack(new OnBackListener() {
            @Override
            public void onBack() {
                finishWithResult();
            }
        });
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // An empty or missing title falls back to the generic more-settings string.
        actionBar.setTitle(TextUtils.isEmpty(title) ? getString(com.melsanor.i18n.R.string.more_settings) : title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        optionList = findViewById(R.id.recyclerView);
        tipView = findViewById(R.id.tv_permission_state_str);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_visit);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.root));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        title = intent.getStringExtra("title");
        // Without the extra the current code is 0. An absent "request_type" counts as 1, so the
        // track explanation is chosen by default.
        requestCode = intent.getIntExtra("request_code", 0);

        int requestType = intent.getIntExtra("request_type", 1);
        switch (requestType) {
            case 1:
                hint = getString(com.melsanor.i18n.R.string.public_allow_detail_track_2);
                break;
            case 2:
                hint = getString(com.melsanor.i18n.R.string.public_allow_detail_speed_2);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finishWithResult();
            // Returning true marks the up arrow as handled once the result is set.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final List buildOptions() {
        List list = new ArrayList();
        list.add(new SelectBean(1, ConstantDisplayUtil.getAllowFlagText(activity, 1)));
        list.add(new SelectBean(0, ConstantDisplayUtil.getAllowFlagText(activity, 0)));
        return list;
    }

    /**
     * Falls back to the code received at launch until initData has created the adapter, and to the
     * adapter's selected type after that.
     */
    private int selectedCode() {
        if (optionAdapter == null) {
            return requestCode;
        }
        return optionAdapter.getSelectedType();
    }
}
