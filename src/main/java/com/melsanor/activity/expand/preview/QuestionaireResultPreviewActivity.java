/*
 * Loads a questionnaire session's results from the server and lays them out as a shareable image.
 * onIntentEvent takes the session id, and initData requests the session result, showing a progress
 * bar from onStart to onFinish. A successful load stores sessionData and calls showSessionInfo,
 * which fills the header from sessionInfo. renderQuestion then adds questions one at a time, each
 * started from the previous one's callback, until the running height passes four screen widths.
 * The share menu item captures shareView, which showSessionInfo makes visible, and hands the
 * bitmap to the share sheet.
 */
package com.melsanor.activity.expand.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.callback3.ObjectCallback;
import app.dialog3.ActivityResolver;
import app.dialog3.ClickThrottle;
import app.http.callback.ApiCallback2;
import app.sharemenu.ShareSheet;
import app.util.screen.ScreenUtil;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.QuestionData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.DescShowLinearLayout;
import com.melsanor.view.countlayout.SessionShowCountLayout;

import java.util.List;

import question.ui.QuestionViewHelper;

/**
 * 问卷类的效果预览
 */
public class QuestionaireResultPreviewActivity extends BaseActivity {

    public View shareView;
    public LinearLayout bodyLayout;

    public String sessionId;

    public SessionData sessionData;
    /**
     * Set from sessionData.questionArr in showSessionInfo; renderQuestion reads it by index.
     */
    public List<QuestionData> questions;

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(com.melsanor.i18n.R.string.share_preview));
        shareView = findViewById(R.id.ll_share);
        bodyLayout = findViewById(R.id.ll_body);
        findViewById(R.id.ll_logo).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_preview);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Only the id comes from the intent; everything shown is fetched in initData.
        sessionId = intent.getStringExtra("session_id");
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
            // Uses QuestionPreviewActivity.class as the throttle key, the same key the
            // single-question preview uses.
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
        HttpRequestData.httpSessionResult(true, sessionId, new ApiCallback2(){
            public void onSessionLoaded(boolean success, SessionData data) {
                // A result that arrives after the screen has started finishing is dropped, so no
                // views are filled on a closing screen.
                if(getActivityIfAlive().isFinishing()) {
                    return;
                }
                sessionData = data;
                showSessionInfo();
            }

            @Override
            public void onFailure(String code, String msg) {
            }

            @Override
            public void onFinish() {
                getActivityForFinish().hideProgressBar();
            }

            @Override
            public void onStart() {
                getActivityForStart().showProgressBar();
            }

            @Override
            public void onSuccess(boolean success, Object data) {
                // The generic result is cast to SessionData and routed through onSessionLoaded,
                // where the finishing check lives.
                onSessionLoaded(success, (SessionData) data);
            }
        });
    }

    private void showSessionInfo() {
        shareView.setVisibility(View.VISIBLE);

        TextView tvTitle = findViewById(R.id.tv_title);
        DescShowLinearLayout descLayout = findViewById(R.id.descShowLinearLayout);
        ElementIconView ivType = findViewById(R.id.iv_type);
        TextView tvTypeName = findViewById(R.id.tv_type_name);

        SessionShowCountLayout countLayout = findViewById(R.id.ll_count);

        // These defaults, type 1 and not in use, are what renderQuestion gets when sessionInfo is
        // null; the header views then keep their layout contents.
        int sessionType = 1;
        boolean sessionInUse = false;
        SessionInfo info = sessionData.sessionInfo;
        if (info != null) {
            sessionType = info.sessionType;
            ivType.setType(sessionType);
            tvTypeName.setText(sessionData.getDisplayTypeName(activity));

            tvTitle.setText(info.sessionTitle);
            // The description block is hidden whenever sessionInfo is present.
            descLayout.setVisibility(View.GONE);

            countLayout.bindData(sessionType, info);
            sessionInUse = info.isSessionInUse();
        }

        final int sessionTypeTmp = sessionType;
        final boolean sessionInUseTmp = sessionInUse;

        View headView = findViewById(R.id.ll_session_show_head);
        // Questions stack below the header, so the running offset starts at the header's height
        // plus the small spacing, for example 300 + 16 = 316 px.
        final int offsetTop = ActivityResolver.getViewHeight(headView) + activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small);
        questions = sessionData.questionArr;

        // The bottom limit is four screen widths; on a 1080 px wide screen it is 4320 px.
        renderQuestion(sessionTypeTmp, sessionInUseTmp, 0, offsetTop, ScreenUtil.getScreenWidth(activity) * 4);
    }

    // 逐个加载问题，直到超出可用高度
    public final void renderQuestion(int sessionType, boolean sessionInUse, int index, int offsetTop, int bottomLimit) {
        // Loading stops when the list is null or every question is loaded; an empty list renders
        // nothing.
        if (questions != null && index < questions.size()) {
            final QuestionData question = questions.get(index);
            // Each question gets the space still left, bottomLimit - offsetTop, as its limit.
            QuestionViewHelper.loadQuestionViews(activity, question, bodyLayout, bottomLimit - offsetTop, sessionType, sessionId, sessionInUse, new ObjectCallback() {
                @Override
                public void callback(final Object obj) {
                    // The callback value, parsed as an int, is added to the offset. With offset
                    // 316, limit 4320 and a question of 1200, the next call starts at 1516. Once a
                    // question brings the sum to 4320 or more, loading stops, and that last
                    // question stays in the layout.
                    final int offset = offsetTop + NumberUtil.parseInt(obj);
                    if (offset < bottomLimit) {
                        renderQuestion(sessionType, sessionInUse, index + 1, offset, bottomLimit);
                    }
                }
            });
        }
    }

    private void shareResult() {
        // Captures shareView; a null bitmap means no share sheet opens.
        final Bitmap imgPic = ImageUtil2.captureView(shareView);
        if (imgPic != null) {
            new ShareSheet.ShareSheetBuilder(activity, 2)
                    .cnOnly(true)
                    .sourceType(110)
                    .bitmap(imgPic)
                    .build();
        }
    }

    /**
     * These three helpers all return the same activity field; the request callbacks use them.
     */
    private BaseActivity getActivityIfAlive() {
        return activity;
    }

    private BaseActivity getActivityForStart() {
        return activity;
    }

    private BaseActivity getActivityForFinish() {
        return activity;
    }
}
