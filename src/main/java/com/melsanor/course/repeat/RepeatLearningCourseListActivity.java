/*
 * Shows a toolbar titled as the repeat-learning course list and hosts a RepeatGroupCreatedFragment
 * built from the current_course_id intent extra. The toolbar's home button closes the screen.
 */
package com.melsanor.course.repeat;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;

public class RepeatLearningCourseListActivity extends BaseActivity {
    public RepeatGroupCreatedFragment fragment;

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.repeat_learn_course_list_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_learning_course_list);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.fl_content));

        // A missing extra yields null, which the fragment later sends as current_course_id.
        String courseId = getIntent().getStringExtra("current_course_id");

        fragment = RepeatGroupCreatedFragment.newInstance(courseId);
        // replace runs on every onCreate, recreation included, putting a new fragment into
        // fl_content. commitAllowingStateLoss lets it commit even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the base handler still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
