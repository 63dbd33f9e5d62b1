/*
 * Shows a fixed list of three exam levels, marks the one passed in, and returns the chosen level
 * to the caller. onIntentEvent keeps the incoming "exam_level_type" string, and initData builds
 * the options and a SelectAdapter that preselects that string. When the user leaves by the back
 * key or the up arrow, finishWithResult reads the adapter's selection back.
 */
package com.melsanor.activity.expand.set.expand;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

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

/**
 * Exam level selection.
 */
public class ExamLevelTypeActivity extends BaseActivity {

    public ListView levelList;
    public SelectAdapter adapter;
    public List list;
    public String currentLevelType;

    @Override
    public void initData() {

        // Level codes are the strings "1" to "3", and ConstantDisplayUtil supplies the label for
        // each code.
        list = new ArrayList<>();
        list.add(new SelectBean("1", ConstantDisplayUtil.getExamLevelText(activity,"1"))) ;
        list.add(new SelectBean("2", ConstantDisplayUtil.getExamLevelText(activity,"2")));
        list.add(new SelectBean("3", ConstantDisplayUtil.getExamLevelText(activity,"3")));

        adapter = new SelectAdapter(activity, list, currentLevelType);
        levelList.setAdapter(adapter);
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
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.session_exam_level_hint));
        actionBar.setDisplayHomeAsUpEnabled(true);

        levelList = findViewById(R.id.recyclerView);

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_exam_level_type);
        PadLayoutUtil.adjustRootPad(levelList);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        currentLevelType = intent.getStringExtra("exam_level_type");    //考试等级
    }
    /**
     * Before initData has created the adapter, the incoming value is returned unchanged, and it
     * may be null. Afterwards the adapter's selection is turned into a string, so a selected level
     * 2 yields "2", matching the codes above.
     */
    public final String getRequestType(){
        if(adapter == null){
            return currentLevelType;
        }
        return String.valueOf(adapter.getSelectedType());
    }

    /**
     * Always reports RESULT_OK under the same "exam_level_type" key the screen was launched with,
     * so the caller reads and passes the value the same way.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        String requestCode = getRequestType();
        intent.putExtra("exam_level_type", requestCode);
        setResult(RESULT_OK, intent);
        finish();
    }
}
