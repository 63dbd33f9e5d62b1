/*
 * Shows a list of exam results one per page in a ViewPager, with previous and next buttons and a
 * share menu action. onIntentEvent reads the list, start index, full marks, session id and token
 * from intent extras. initView binds the toolbar, pager and buttons, and initData builds the pager
 * adapter from that data. position is shared between the page listener and
 * updateNavigationButtons, so the buttons follow both taps and swipes. Share requests go to the
 * fragment of the current page.
 */
package com.melsanor.activity.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.web.fragment.StudentExamDetailFragment;
import com.melsanor.adapter.StudentExamResultDetailPagerAdapter;
import com.melsanor.util.AudioDurationHelper;
import com.melsanor.util.PadLayoutUtil;

import java.util.List;

public class StudentExamDetailActivity extends BaseActivity {
    /**
     * Index of the shown result. It starts from the "position" extra, default 0, and is then
     * updated on every page selection.
     */
    public int position;
    public String sessionId;
    public String tokenValue;
    public String fullMarks;
    public List examResults;
    public StudentExamResultDetailPagerAdapter pagerAdapter;

    public ViewPager viewPager;
    public View previousButton;
    public View nextButton;

    /**
     * 更新导航按钮状态
     */
    private void updateNavigationButtons() {
        // With 3 results, position 0 disables previous only, and position 2 disables next because
        // 2 < 3 - 1 is false. An empty list gives size - 1 = -1, so next is disabled.
        previousButton.setEnabled(position != 0);
        nextButton.setEnabled(position < examResults.size() - 1);
    }

    @Override
    public void initData() {
        // initData relies on viewPager from initView and on examResults, position, fullMarks and
        // sessionId from onIntentEvent. The adapter also receives the ViewPager itself.
        pagerAdapter = new StudentExamResultDetailPagerAdapter(activity,
            viewPager, fullMarks, sessionId, examResults);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        updateNavigationButtons();
    }

    @Override
    public void initListener() {
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positionOffset, float positionOffsetPixels,
                    int positionOffsetPix) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the field in step with swipes so the button state matches the page on
                // screen.
                StudentExamDetailActivity.this.position = position;
                updateNavigationButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.examination_result));
        viewPager = findViewById(R.id.viewPager);
        previousButton = findViewById(R.id.iv_pre);
        nextButton = findViewById(R.id.iv_next);
        // Both arrow buttons get the same selectable background resource.
        int resShape = AudioDurationHelper.getSelectableBorderlessBackground(activity);
        previousButton.setBackgroundResource(resShape);
        nextButton.setBackgroundResource(resShape);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_pre) {
            // Page movement is delegated to the adapter. The button state is refreshed only when
            // onPageSelected fires.
            pagerAdapter.previousPage();
        } else if (id == R.id.iv_next) {
            pagerAdapter.nextPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_viewpager);
        View root = findViewById(R.id.root);
        PadLayoutUtil.adjustRootLight(root);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // These keys must match the extras set by whoever starts this activity. The list is read
        // as parcelables.
        examResults = intent.getParcelableArrayListExtra("examResults");
        position = intent.getIntExtra("position", 0);
        fullMarks = intent.getStringExtra("fullMarks");
        sessionId = intent.getStringExtra("session_id");
        tokenValue = intent.getStringExtra("tokenValue");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_share) {
            StudentExamDetailFragment fragment =
                (StudentExamDetailFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.requestShare();
            }
        }
        // Super is called for every item, including home after finish.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exposes the token read from the "tokenValue" extra to other components of this screen.
     */
    public String getTokenValue() {
        return tokenValue;
    }
}
