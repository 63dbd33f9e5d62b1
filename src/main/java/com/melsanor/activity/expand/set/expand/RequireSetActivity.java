/*
 * Lets the user switch a require setting between code 1 and code 0 and returns the choice. The
 * incoming "require_code" preselects a row in a SelectAdapter built in initData, and an
 * explanatory tip is always shown. Leaving through the back key or the up arrow returns the
 * adapter's selection. The screen reuses the permission layout and the same result key as
 * PublicAllowSetActivity.
 */
package com.melsanor.activity.expand.set.expand;

import android.content.Intent;
import android.os.Bundle;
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

public class RequireSetActivity extends BaseActivity {

    public int requireCode;
    public SelectAdapter optionAdapter;
    public ListView optionList;

    public TextView tipView;

    @Override
    public void initData() {
        optionAdapter = new SelectAdapter(activity, buildOptions(), requireCode);
        optionList.setAdapter(optionAdapter);
        // Unlike in PublicAllowSetActivity the tip is fixed text, so it is made visible
        // unconditionally.
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(getString(com.melsanor.i18n.R.string.require_detail));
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
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.require_set));
        actionBar.setDisplayHomeAsUpEnabled(true);

        optionList = findViewById(R.id.recyclerView);
        tipView = findViewById(R.id.tv_permission_state_str);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_visit);
        PadLayoutUtil.applyScrollInsets(optionList);

    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Without the extra the current code is 1.
        requireCode = intent.getIntExtra("require_code", 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always reports RESULT_OK, so a caller can tell an unchanged choice from a new one only by
     * comparing codes.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("require_code", selectedCode());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The list order sets the rows: code 1 first, code 0 second, each labelled by
     * ConstantDisplayUtil.
     */
    private List buildOptions() {
        List list = new ArrayList<>();
        list.add(new SelectBean(1, ConstantDisplayUtil.getRequireText(activity, 1)));
        list.add(new SelectBean(0, ConstantDisplayUtil.getRequireText(activity, 0)));
        return list;
    }

    /**
     * Returns the launch code until initData has created the adapter.
     */
    private int selectedCode() {
        if (optionAdapter == null) {
            return requireCode;
        }
        return optionAdapter.getSelectedType();
    }
}
