/*
 * Shows one question as a share preview and turns it into a shareable image. The question, session
 * type, session id and in-use flag come from the launching intent in onIntentEvent. They are
 * written to the saved-state bundle in onSaveInstanceState and read back in onCreate. initView
 * binds the toolbar and body layout, and initData draws the question into that layout. Tapping the
 * share menu item, throttled to 1000 ms, captures the ll_share view as a bitmap and opens the
 * share sheet with it.
 */
package com.melsanor.activity.expand.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.callback3.ObjectCallback;
import app.dialog3.ClickThrottle;
import app.sharemenu.ShareSheet;
import app.util.screen.ScreenUtil;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.model.QuestionData;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.PadLayoutUtil;

import question.ui.QuestionViewHelper;

/**
 * 问题分享预览，直接生成图片
 */
public class QuestionPreviewActivity extends BaseActivity {

    /**
     * Public extra keys that callers use to fill the intent; the session id is read with the
     * literal key "session_id" instead.
     */
    public static String sessionTypeExtraKey = "sessionType";
    public static String sessionInUseExtraKey = "sessionInUse";
    public static String questionDataExtraKey = "QuestionData";

    public int sessionType;
    public String sessionId;
    public boolean sessionInUse;

    public QuestionData question;

    public LinearLayout bodyLayout;

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(com.melsanor.i18n.R.string.share_preview));
        bodyLayout = findViewById(R.id.ll_body);
        findViewById(R.id.ll_logo).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys differ from the intent extra keys; onCreate reads the same key_ names back,
        // with the same defaults of 1 and false.
        outState.putInt("key_session_type", sessionType);
        outState.putString("key_session_id", sessionId);
        outState.putBoolean("key_session_in_use", sessionInUse);
        outState.putSerializable("key_question", question);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on a fresh launch, so the fields stay at their Java defaults until
        // onIntentEvent fills them.
        if (savedInstanceState != null) {
            sessionType = savedInstanceState.getInt("key_session_type", 1);
            sessionId = savedInstanceState.getString("key_session_id");
            sessionInUse = savedInstanceState.getBoolean("key_session_in_use", false);
            question = (QuestionData) savedInstanceState.getSerializable("key_question");
        }
        setContentView(R.layout.activity_question_preview);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        sessionType = intent.getIntExtra(sessionTypeExtraKey, 1);
        sessionId = intent.getStringExtra("session_id");
        sessionInUse = intent.getBooleanExtra(sessionInUseExtraKey, false);
        question = (QuestionData) intent.getSerializableExtra(questionDataExtraKey);
        // Without a question there is nothing to draw, so the screen closes at once.
        if (question == null) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        menu.findItem(R.id.menu_share).setTitle(getString(com.melsanor.i18n.R.string.share));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_share) {
            // ClickThrottle is asked with a 1000 ms window keyed by this class, so quick repeat
            // taps do not open several share sheets.
            if(ClickThrottle.canClick(QuestionPreviewActivity.class, 1000)) {
                shareResult();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The height limit passed is four screen widths, for example 4320 px on a 1080 px wide
        // screen; the callback result is not used here.
        QuestionViewHelper.loadQuestionViews(activity, question, bodyLayout, ScreenUtil.getScreenWidth(activity) * 4, sessionType, sessionId, sessionInUse, new ObjectCallback() {
            @Override
            public void callback(final Object obj) {
            }
        });
    }

    private void shareResult() {
        // Only the ll_share container is captured; if the capture yields null, no share sheet
        // opens.
        final Bitmap imgPic = ImageUtil2.captureView(findViewById(R.id.ll_share));
        if (imgPic != null) {
            new ShareSheet.ShareSheetBuilder(activity, 2)
                    .cnOnly(false)
                    .sourceType(0)
                    .bitmap(imgPic)
                    .build();
        }
    }

}
