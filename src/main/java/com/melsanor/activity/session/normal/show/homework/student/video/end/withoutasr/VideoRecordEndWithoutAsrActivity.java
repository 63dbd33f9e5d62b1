/*
 * Screen shown after a video recording ends: it plays the recording, shows the synchronized slide
 * section, and lets the user re-record or go on to submission. A presenter built from the
 * launching intent supplies paths, rules and limits. initData depends on the player and slide
 * controller that initView creates. Next, re-record and back are ignored until onDataReady and are
 * throttled to one click per 800 ms. Re-record finishes with RESULT_OK, and a submit-finish event
 * on the bus also closes the screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.video.end.withoutasr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.asr.config.AsrConfig;
import com.melsanor.asr.config.AsrModel;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.model.ElementCacheWrap;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.player.VideoMediaPlayer;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import io.reactivex.rxjava3.disposables.Disposable;

import app.event.SubmitHomeworkFinishEvent;
import app.event.ElementCacheEvent;

import recording.RecordCallback;
import recording.RecordPresenter;
import recording.RecordModelFactory;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.dialog3.ClickThrottle;

import app.norretra.SubmitLimitState;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.melsanor.activity.session.normal.show.homework.student.video.end.inner.SlideSectionController;

/**
 * 视频录制结束页：预览录制的视频与切片，可重录或进入提交。
 */
public class VideoRecordEndWithoutAsrActivity extends BaseActivity implements RecordCallback {

    /**
     * Source of all recording data; created from the intent in onCreate and given this activity as
     * its callback.
     */
    public RecordPresenter presenter;
    public SlideSectionController slideSection;
    public VideoMediaPlayer playerView;
    /**
     * Set in onDataReady; until then the Next, re-record and back handlers return without acting.
     */
    public boolean dataReady;
    public TextView headerRightText;
    public TextView rightButton;
    /**
     * Shows the time-limit message when submission is blocked.
     */
    public TextView limitFeedbackText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the launching intent before the layout is set; attachView follows once the
        // layout exists.
        presenter = new RecordPresenter(RecordModelFactory.create(getIntent()));

        setContentView(R.layout.activity_video_record_end_without_asr);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));

        presenter.attachView(this);
        // Registration lets onSubmitHomeworkFinish close this screen; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The slide controller is released first, so its polling stops before the player it reads
        // from is released.
        if (slideSection != null) {
            slideSection.release();
        }
        presenter.onDestroy();
        if (playerView != null) {
            playerView.release();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pausePlayer();
        }
        // Stops slide polling along with the player so the handler does not keep polling while the
        // screen is in the background.
        if (slideSection != null) {
            slideSection.stopSync();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resumePlayer();
        }
        if (slideSection != null) {
            slideSection.startSync();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Both the video and the slide timeline rely on views created in initView.
        loadVideo(presenter.getVideoPath(), presenter.getElementId());
        // The player's height is passed on so the slide preview matches the 16:9 player sized in
        // initView.
        slideSection.load(presenter.getSlideRecordPath(), presenter.getRulesItems(), presenter.hasVideoRule(), playerView.getLayoutParams().height);
        // The progress bar stays up until the presenter reports back through onDataReady.
        showProgressBar();
        presenter.initData(getApplicationContext(), buildTitle());
    }

    @Override
    public void initView() {
        super.initView();
        setSupportActionBar(findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle("");

        TextView textTitle = findViewById(R.id.tv_head_title);
        textTitle.setText(getString(com.melsanor.i18n.R.string.homework_title_video_add));

        limitFeedbackText = findViewById(R.id.tv_limit_feedback);

        playerView = findViewById(R.id.player_view);
        TextView leftText = findViewById(R.id.tv_head_left);
        leftText.setText(getString(com.melsanor.i18n.R.string.homework_bt_video_rerecording));
        leftText.setOnClickListener(this::onRerecordClick);
        headerRightText = findViewById(R.id.tv_head_right);
        headerRightText.setText(getString(com.melsanor.i18n.R.string.next));
        headerRightText.setOnClickListener(this::onNextClick);

        Filled2ButtonGroup buttonGroup = findViewById(R.id.button_group);
        UmuButton leftButton = buttonGroup.getLeftButton();
        rightButton = buttonGroup.getRightButton();
        leftButton.setText(getString(com.melsanor.i18n.R.string.homework_bt_video_rerecording));
        leftButton.setOnClickListener(this::onLeftButtonClick);
        rightButton.setText(getString(com.melsanor.i18n.R.string.next));
        rightButton.setOnClickListener(this::onNextClick);

        // Screen width minus a 16 dp margin on each side. At 1080 px and density 3 this gives 1080
        // - 96 = 984, so the height is 984 * 9 / 16 = 553 px.
        int width = ScreenUtil.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 16.0F) * 2;
        playerView.getLayoutParams().height = width * 9 / 16;

        // Bridges to the player; both methods tolerate a missing player or player control, and the
        // position reads as 0 then.
        slideSection = new SlideSectionController(this, findViewById(R.id.ll_slide_section), new SlideSectionController.PlaybackController() {
            @Override
            public long getPosition() {
                return playerView != null && playerView.getPlayerControl() != null
                        ? playerView.getPlayerControl().getCurrentPosition() : 0;
            }

            @Override
            public void seekTo(long timelineMs) {
                if (playerView != null && playerView.getPlayerControl() != null) {
                    playerView.getPlayerControl().seekTo(timelineMs);
                }
            }
        });

        // Back goes through the same path as re-record but keeps the element cache.
        onKeyBack(this::onBackRequested);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDataReady() {
        SubmitLimitState limitState = presenter.getLimitHelper();
        dataReady = true;
        showLimitFeedback(limitState);
        hideProgressBar();
    }

    /**
     * Without a limit parameter, submission is allowed. Otherwise isLimited() decides, and a false
     * result shows the time-limit message, hides the bottom Next button and makes the header Next
     * invisible. The message wording depends on whether AI scoring is enabled.
     */
    private void showLimitFeedback(SubmitLimitState limitState) {
        if (limitFeedbackText == null) {
            return;
        }
        boolean allow;
        if (limitState.limitParameter == null) {
            allow = true;
        } else {
            allow = limitState.isLimited();
            if (!allow) {
                String feedbackText;
                if (presenter.isAiScoreEnabled()) {
                    feedbackText = getString(com.melsanor.i18n.R.string.use_not_achieve_video_time_limit2, limitState.limitParameter.getTimeLimit());
                } else {
                    feedbackText = getString(com.melsanor.i18n.R.string.homework_limit_feedback_time2, limitState.limitParameter.getTimeLimit());
                }
                limitFeedbackText.setText(feedbackText);
            }
        }
        limitFeedbackText.setVisibility(allow ? View.GONE : View.VISIBLE);
        rightButton.setVisibility(allow ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the header item's space, so the header layout does not
        // shift.
        headerRightText.setVisibility(allow ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadVideo(String videoUrl, String elementId) {
        playerView.initPlayer();
        playerView.playFromStart(
                videoUrl,
                null,
                null,
                false,
                VideoUrlTransformer.VideoUrlParams.create(elementId, "4", "", videoUrl));
        playerView.setFullVisibility(false);
    }

    private String buildTitle() {
        String teacherName = TeacherUtil.getTeacherName();
        return getString(com.melsanor.i18n.R.string.somebody_homework, teacherName);
    }

    private void onRerecordClick(View view) {
        reRecord(true);
    }

    private void onLeftButtonClick(View view) {
        reRecord(true);
    }

    private void onNextClick(View view) {
        // Drops clicks within 800 ms of the previous one and any click before the presenter's data
        // is ready.
        if (!ClickThrottle.isClickAllowed(this, 800) || !dataReady) {
            return;
        }
        openRecorder();
    }

    private void onBackRequested() {
        reRecord(false);
    }

    /**
     * 请求 ASR 配置后，按需清除当前元素缓存并以 RESULT_OK 退出。
     */
    private void reRecord(boolean clearCache) {
        // Same guard as Next, so re-record and back do nothing while loading or when repeated
        // quickly.
        if (!ClickThrottle.isClickAllowed(this, 800) || !dataReady) {
            return;
        }
        // Success and failure both end in finishWithResult, so re-recording goes ahead even if the
        // ASR request fails. The progress bar is shown on subscribe and hidden in doFinally on
        // either outcome.
        AsrModel.requestAsr(2)
                .doOnSubscribe(ed -> showProgress(ed))
                .doFinally(() -> hideProgress())
                .subscribe(new NoOpConsumer() {
                    public void handleConfig(AsrConfig asrConfig) {
                        UMULog.d("onReRecord", "" + asrConfig);
                        // A null config leaves the stored ASR settings as they were.
                        if (asrConfig != null) {
                            AsrModel.update(asrConfig);
                        }
                        finishWithResult(clearCache);
                    }

                    @Override
                    public void accept(Object o) {
                        handleConfig((AsrConfig) o);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        UMULog.e("onReRecord", "" + errorInfoBean);
                        // The screen is finished first, and the error is then still passed to the
                        // base consumer's handling.
                        finishWithResult(clearCache);
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    private void showProgress(Disposable ed) {
        if (activity != null) {
            activity.showProgressBar();
        }
    }

    private void hideProgress() {
        if (activity != null) {
            activity.hideProgressBar();
        }
    }

    private void finishWithResult(boolean clearCache) {
        // Only an explicit re-record clears the cache, and the cache event is posted only when an
        // entry for this element existed.
        if (clearCache) {
            String elementId = presenter.getElementId();
            ElementCacheWrap wrap = ElementCacheHelper.getElementCacheWrap(ConstantDisplayUtil.getTinyShareCode(2), elementId);
            if (wrap != null) {
                ElementCacheHelper.delete(wrap);
                EventBus.getDefault().post(new ElementCacheEvent(elementId, 0));
            }
        }
        // Both re-record and back return RESULT_OK, so the caller cannot tell them apart by result
        // code.
        setResult(RESULT_OK);
        finish();
    }

    private void openRecorder() {
        // Passes the recording paths, AI-scoring data and element data to the submission flow.
        // This screen stays open until SubmitHomeworkFinishEvent arrives.
        ActivityNavigator.goMivoViaHomeworkSubmit(
                activity,
                buildTitle(),
                presenter.getElementId(),
                presenter.getVideoPath(),
                presenter.getBinPath(),
                presenter.getSlideRecordPath(),
                presenter.getAiScore(),
                null,
                null,
                presenter.isAi(),
                false,
                presenter.isVoiceCheckEnabled(),
                presenter.getAiLabel(),
                presenter.getCoverArray(),
                presenter.getElementData(),
                0.0,
                presenter.getTitle(),
                0);
    }

    /**
     * Delivered on the main thread; closes this screen once submission has finished elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitHomeworkFinish(SubmitHomeworkFinishEvent object) {
        finish();
    }
}
