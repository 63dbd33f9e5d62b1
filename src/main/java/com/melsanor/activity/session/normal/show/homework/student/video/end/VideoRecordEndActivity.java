/*
 * Shows the result screen after a video recording: it plays the recording back, shows the AI
 * analysis (expressive report, praise and advice, keyword score) and controls when the user may
 * rerecord or go on. onCreate builds the presenter from the launching intent and attaches this
 * activity as its callback. initView binds the views and creates slideSectionController; it must
 * run before initData, which starts playback, loads the slide sections and starts the presenter's
 * asynchronous loading. The presenter reports back through onRecordEnd, showAiScore and
 * showHomeworkResult. The shared scoreReady flag gates rerecord, next and log sharing, and a
 * submit-finished EventBus event closes the screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.video.end;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.view.AnalyseLoadingLayout;
import com.melsanor.activity.session.normal.show.homework.student.video.end.inner.SlideSectionController;
import com.melsanor.asr.config.AsrConfig;
import com.melsanor.asr.config.AsrModel;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.business.common.view.AnimationTextView;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.filelog.FileLog;
import com.melsanor.i18n.R;
import com.melsanor.model.ElementCacheWrap;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.AIReportView;
import com.melsanor.view.player.VideoMediaPlayer;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.ListUtil;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;

import app.event.ElementCacheEvent;
import app.event.HomeworkSubmitFinishEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import homework.limit.HomeworkLimitRules;

import org.greenrobot.eventbus.ThreadMode;

import app.homework.preview.HomeworkPreviewPresenter;
import app.homework.preview.HomeworkVideoRecordCallback;
import app.homework.preview.VideoRecordModelHelper;

import app.homework.score.HomeworkResult;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import app.norretra.SubmitLimitState;

public class VideoRecordEndActivity extends BaseActivity implements HomeworkVideoRecordCallback {

    /**
     * Lets SlideSectionController read and move the playback position of videoPlayer. Both methods
     * check that the player and its control exist: a missing player reports position 0 and ignores
     * seeks instead of throwing.
     */
    class VideoRecordEndPlaybackController implements SlideSectionController.PlaybackController {

        @Override
        public long getPosition() {
            if (videoPlayer != null && videoPlayer.getPlayerControl() != null) {
                return videoPlayer.getPlayerControl().getPosition();
            }
            return 0;
        }

        @Override
        public void seekTo(long time) {
            if (videoPlayer != null && videoPlayer.getPlayerControl() != null) {
                videoPlayer.getPlayerControl().seekTo(time);
            }
        }
    }

    /**
     * Created in initView. The lifecycle methods check it for null because they can run when it
     * does not exist.
     */
    public SlideSectionController slideSectionController;
    /**
     * Built in onCreate from the intent before anything else uses it. Every other method
     * dereferences it without a null check.
     */
    public HomeworkPreviewPresenter presenter;

    public TextView reportTitleView;
    public VideoMediaPlayer videoPlayer;
    public TextView headLeftView;
    public TextView headRightView;
    public TextView leftButton;
    public TextView rightButton;
    public TextView headLogView;
    public TextView praiseView;
    public TextView blurryView;
    public TextView adviceView;
    public TextView limitFeedbackView;
    public AIReportView reportView;
    public View analyseDataView;
    public AnimationTextView keywordScoreStatusView;
    public TextView keywordSubmitLimitView;
    public TextView keywordWaitTipsView;
    public AnalyseLoadingLayout analyseLoadingLayout;
    public TextView keywordModeView;
    public TextView keywordFullMarkView;
    public View keywordPartView;
    public View expressivePartView;

    /**
     * Becomes true once results can be acted on. Without tags this happens at once in onRecordEnd;
     * with tags it happens only when the report finishes loading in onReportLoaded. While false,
     * rerecord, next and log sharing do nothing. Once true, showAnalyseLoading no longer brings
     * the overlay back.
     */
    public boolean scoreReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created from the launching intent before the layout is set and is
        // attached only after the root layout has been adjusted.
        presenter = new HomeworkPreviewPresenter(VideoRecordModelHelper.parseVideoRecordModel(getIntent()));
        setContentView(com.melsanor.R.layout.activity_video_record_end);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
        presenter.attachView(this);
        // Registration is needed for onSubmitHomeworkFinish and is paired with the unregister at
        // the end of onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The loading overlay is only used in tag mode; updateSectionVisibility hides it for good
        // otherwise, so only that mode needs to tear it down.
        if (presenter.isTagShown()) {
            hideAnalyseLoading();
        }
        if (slideSectionController != null) {
            slideSectionController.release();
        }
        presenter.onDestroy();
        // Called without a null check, so keywordScoreStatusView must have been bound in initView
        // before the activity is destroyed.
        keywordScoreStatusView.stop();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window while the analysis is pending removes the overlay.
        // onWindowFocusChanged can show it again while the score is not ready.
        if (presenter.isTagShown()) {
            hideAnalyseLoading();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Brings the overlay back on focus changes in tag mode. showAnalyseLoading returns early
        // once scoreReady is set, so finished results are never covered again.
        if (presenter.isTagShown()) {
            showAnalyseLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // Resume and pause mirror each other, so playback and slide syncing only run while the
            // screen is in the foreground.
            videoPlayer.resumePlayer();
        }
        if (slideSectionController != null) {
            slideSectionController.startSync();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pausePlayer();
        }
        if (slideSectionController != null) {
            slideSectionController.stopSync();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitHomeworkFinish(HomeworkSubmitFinishEvent data) {
        // A finished submission ends this screen on the main thread. No result code is set on this
        // path, unlike finishWithResult.
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        ElementDataBean element2 = presenter.getElement2();
        // The title shows when tags are shown or keyword mode is open. Example: tags hidden and
        // keyword mode off gives GONE; tags hidden and keyword mode on gives VISIBLE.
        reportTitleView.setVisibility(!presenter.isTagShown()
                && (element2 == null || !element2.isOpenHomeworkKeywordMode()) ? View.GONE : View.VISIBLE);
        updateKeywordModeView(element2);
        loadVideo(presenter.getLanguage(), presenter.getTitle());
        updateSectionVisibility();
        // Uses the player height set in initView. For a screen 1080 px wide at density 3, (1080 -
        // 48 * 2) * 9 / 16 = 8856 / 16 = 553 px after integer division.
        slideSectionController.load(presenter.getUserId(), presenter.getTagList(),
                presenter.isAdvantageShown(), videoPlayer.getLayoutParams().height);
        // Results arrive later through the HomeworkVideoRecordCallback methods. The title text is
        // passed here and built again in shareHomeworkReport.
        presenter.initDataAsync(getApplicationContext(), getTitleText());
    }

    public final void updateSectionVisibility() {
        // Without tags, the expressive section and the loading overlay are hidden and the data
        // view stays visible. The progress bar shown here stays up until onRecordEnd hides it.
        if (!presenter.isTagShown()) {
            expressivePartView.setVisibility(View.GONE);
            analyseLoadingLayout.setVisibility(View.GONE);
            analyseDataView.setVisibility(View.VISIBLE);
            showProgressBar();
        } else {
            expressivePartView.setVisibility(View.VISIBLE);
        }
    }

    public final void updateKeywordModeView(ElementDataBean element2) {
        // Without keyword mode the whole keyword section is hidden and its dot animation is never
        // started. The stop() calls elsewhere still run on it.
        if (element2 == null || !element2.isOpenHomeworkKeywordMode()) {
            keywordPartView.setVisibility(View.GONE);
            return;
        }
        keywordScoreStatusView.setPrefixAndTexts(
                getString(R.string.ai_homework_wait_score_tip_v2), getResources().getStringArray(R.array.loading_dot));
        // The waiting animation runs until showHomeworkResult stops it or the activity is
        // destroyed.
        keywordScoreStatusView.start();

        boolean showHomeworkCommentary = element2.setup.isOpenAiPresentationCommentary();
        // Only rule values "1" and "2" make the keyword section visible and set its mode text. Any
        // other value leaves the section's visibility as it is but still fills in the texts below.
        switch (element2.setup.ai_keyword_match_rule) {
            case "2":
                //ai智能评分
                keywordPartView.setVisibility(View.VISIBLE);
                keywordModeView.setText(getString(showHomeworkCommentary ? R.string.ai_homework_keywords_score_intelligence_overall : R.string.ai_homework_keywords_score_intelligence));
                break;
            case "1":
                //准确匹配
                keywordPartView.setVisibility(View.VISIBLE);
                keywordModeView.setText(getString(showHomeworkCommentary ? R.string.ai_homework_keywords_score_accurate_overall : R.string.ai_homework_keywords_score_accurate));
                break;
            default:
                break;
        }
        // The full mark shown comes from the setup string via NumberUtil.parseInt and uses the
        // overall wording when presentation commentary is open.
        keywordFullMarkView.setText(getString(
                showHomeworkCommentary ? R.string.ai_homework_keywords_full_score_points_overall : R.string.ai_homework_keywords_full_score_points,
                NumberUtil.parseInt(element2.setup.ai_keyword_evaluation_full_score)));


        // A positive minimum score shows the limit line plus a tip that depends on preview mode.
        // Zero or less hides the limit line and shows a keep-waiting tip instead. Example: a limit
        // of "60" puts 60 into the explanation string.
        int submitScore = NumberUtil.parseInt(element2.setup.ai_keyword_evaluation_score_limit);
        if (submitScore > 0) {
            keywordSubmitLimitView.setText(getString(R.string.ai_homework_min_submit_score_explain, submitScore));
            keywordWaitTipsView.setText(presenter.isPreviewMode()
                    ? getString(R.string.use_teacher_setting_can_not_submit_pre_tips, getString(R.string.next))
                    : getString(R.string.homework_retry_message, getString(R.string.next)));
        } else {
            keywordSubmitLimitView.setVisibility(View.GONE);
            keywordWaitTipsView.setText(getString(showHomeworkCommentary ? R.string.homework_continue_waiting_ai_keywords_overall : R.string.homework_continue_waiting_ai_keywords, getString(R.string.next)));
        }
    }

    @Override
    public void initView() {
        super.initView();
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Assumes setSupportActionBar has installed an action bar, since the result is used
        // without a null check.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle("");

        reportTitleView = findViewById(com.melsanor.R.id.homework_AI_report_title);
        reportTitleView.setText(getString(R.string.homework_AI_report_title));

        //标题
        TextView titleView = findViewById(com.melsanor.R.id.tv_head_title);
        titleView.setText(presenter.isPreviewMode() ? getString(R.string.use_practice_add_practice) : getString(R.string.homework_title_video_add));

        TextView expressiveTitle = findViewById(com.melsanor.R.id.tv_ai_expressive_score);
        expressiveTitle.setText(getString(R.string.ai_homework_expressive_score));

        keywordScoreStatusView = findViewById(com.melsanor.R.id.tv_homework_keyword_score_status);
        limitFeedbackView = findViewById(com.melsanor.R.id.tv_limit_feedback);

        //视频播放器
        videoPlayer = findViewById(com.melsanor.R.id.player_view);
        //日志
        headLogView = findViewById(com.melsanor.R.id.tv_head_log);
        // The log entry point appears only in debug builds and only in tag mode. onShareLogClick
        // also waits for scoreReady.
        headLogView.setVisibility((!AppInfo.isDebug() || !presenter.isTagShown()) ? View.GONE : View.VISIBLE);
        headLogView.setOnClickListener(this::onShareLogClick);
        //左右按钮
        headLeftView = findViewById(com.melsanor.R.id.tv_head_left);
        headLeftView.setText(getString(R.string.homework_bt_video_rerecording));
        // The header left and bottom left buttons both rerecord with clearCache true. The back key
        // rerecords without clearing.
        headLeftView.setOnClickListener(this::onHeadLeftClick);

        headRightView = findViewById(com.melsanor.R.id.tv_head_right);
        headRightView.setText(getString(R.string.next));
        // The header right and bottom right buttons share onNextClick. updateLimitFeedback hides
        // them together when a limit blocks moving on.
        headRightView.setOnClickListener(this::onNextClick);


        Filled2ButtonGroup buttonGroup = findViewById(com.melsanor.R.id.button_group);

        leftButton = buttonGroup.getLeftButton();
        rightButton = buttonGroup.getRightButton();

        leftButton.setText(getString(R.string.homework_bt_video_rerecording));
        leftButton.setOnClickListener(this::onLeftButtonClick);

        rightButton.setText(getString(R.string.next));
        rightButton.setOnClickListener(this::onNextClick);

        blurryView = findViewById(com.melsanor.R.id.tv_blurry);
        blurryView.setText(presenter.isPreviewMode()
                ? getString(R.string.use_practice_mysterious)
                : getString(R.string.homework_tag_empty));

        praiseView = findViewById(com.melsanor.R.id.tv_praise);
        adviceView = findViewById(com.melsanor.R.id.tv_advice);
        reportView = findViewById(com.melsanor.R.id.webLayout);
        analyseDataView = findViewById(com.melsanor.R.id.ll_analyse_data);
        analyseLoadingLayout = findViewById(com.melsanor.R.id.ll_analyse_loading);

        //视频大小：屏幕宽度减去两侧16dp边距，按16:9计算高度
        videoPlayer.getLayoutParams().height = (ScreenUtil.getScreenWidth(this.activity)
                - DensityUtils.dp2px(this.activity, 16.0F) * 2) * 9 / 16;
        // The playback adapter ties the section syncing to the player's position. onResume and
        // onPause start and stop that syncing.
        this.slideSectionController = new SlideSectionController(this,
                findViewById(com.melsanor.R.id.ll_slide_section),
                new VideoRecordEndPlaybackController());

        keywordModeView = findViewById(com.melsanor.R.id.tv_homework_keyword_mode);
        keywordFullMarkView = findViewById(com.melsanor.R.id.tv_homework_keyword_full_mark);
        keywordSubmitLimitView = findViewById(com.melsanor.R.id.tv_homework_keyword_submit_limit);
        keywordPartView = findViewById(com.melsanor.R.id.ll_homework_ai_analysis_keyword_part);
        expressivePartView = findViewById(com.melsanor.R.id.ll_homework_ai_analysis_expressive_part);
        keywordWaitTipsView = findViewById(com.melsanor.R.id.tv_homework_keyword_score_wait_tips);

        // The back key goes through requestRerecord(false). It is blocked in the same way as the
        // buttons until scoreReady is set, and it keeps the cached AI score data.
        onKeyBack(this::onBackKeyPressed);
    }

    private void loadVideo(String language, String title) {
        // The player is initialised before playback starts from the beginning. Fullscreen is then
        // turned off for this embedded view.
        videoPlayer.initPlayer();
        videoPlayer.playFromStart(language, null, null, false, VideoUrlTransformer.VideoUrlParams.create(title, "4", "", language));
        videoPlayer.setFullVisibility(false);
    }

    private String getTitleText() {
        // Depends on preview mode and the teacher's name. The same text feeds the presenter's
        // async loading and the submit navigation.
        return presenter.isPreviewMode()
                ? getString(R.string.use_practice_practice_of, TeacherUtil.getTeacherName())
                : getString(R.string.somebody_homework, TeacherUtil.getTeacherName());
    }


    private void onHeadLeftClick(View view) {
        requestRerecord(true);
    }

    private void onLeftButtonClick(View view) {
        requestRerecord(true);
    }

    public final void onShareLogClick(View view) {
        // Does nothing until the score is ready, so the log screen is never opened for an analysis
        // still in progress.
        if (!scoreReady) {
            return;
        }
        ActivityNavigator.goAiLog(activity, presenter.getCourseId());
    }

    private void onBackKeyPressed() {
        requestRerecord(false);
    }

    private void showAnalyseLoading() {
        // Keeps the overlay from coming back over results that are already shown, for example
        // after a focus change.
        if (scoreReady) {
            return;
        }
        if (analyseLoadingLayout != null) analyseLoadingLayout.showLoading();
        // INVISIBLE rather than GONE keeps the data view's space in the layout, so the content
        // does not jump when the overlay hides.
        if (analyseDataView != null) analyseDataView.setVisibility(View.INVISIBLE);
    }

    private void hideAnalyseLoading() {
        if (analyseLoadingLayout != null) analyseLoadingLayout.hideLoading();
        if (analyseDataView != null) analyseDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onRecordEnd() {
        // The limit state is read once and used in both branches below.
        SubmitLimitState limitState = presenter.getPhotoInfo();
        // In tag mode the feedback is updated now, but scoreReady waits until the report view
        // finishes loading and calls onReportLoaded. Without tags the screen is ready at once.
        if (presenter.isTagShown()) {
            updateLimitFeedback(limitState);
            HomeworkAiScore data = presenter.getHomeworkAiScore();
            reportView.setLoadCallback(this::onReportLoaded);
            // The six score components, task id, readiness, element setup, submit state and
            // duration all come from the presenter at this moment.
            reportView.loadAiReportWithBean(data.volume, data.speed, data.smooth,
                    data.sight, data.smile, data.gesture,
                    presenter.getTaskId(), presenter.isAiScoreReady(),
                    presenter.getElement2(),
                    presenter.isSubmitted(),
                    presenter.getDuration());
            return;
        }
        scoreReady = true;
        logExerciseStart();
        updateLimitFeedback(limitState);
        hideProgressBar();
    }

    @Override
    public void showAiScore(HomeworkAiScore score) {
        // A blurry result hides the praise and replaces the advice with a failure message. The
        // message depends on preview mode.
        if (score.showBlurry()) {
            blurryView.setVisibility(View.VISIBLE);
            praiseView.setVisibility(View.GONE);
            adviceView.setVisibility(View.VISIBLE);
            adviceView.setText(presenter.isPreviewMode() ? getString(R.string.use_ai_not_understand_practice) : getString(R.string.homework_ai_measure_failure));
        } else {
            blurryView.setVisibility(View.GONE);
            if (score.showTagAndAdvantage(presenter.getKeywordTag())) {
                praiseView.setVisibility(View.VISIBLE);
                String percent = score.getPercent();
                StringBuilder sb = new StringBuilder();
                sb.append(TeacherUtil.getTeacherName()).append(getString(R.string.CommonColonWithSpace));
                //不足80分不显示优秀
                int score1 = NumberUtil.parseInt(percent);
                // Example: a percent of "85" parses to 85, so the level text is added before the
                // strengths; "79" skips it and shows only the strengths.
                if (score1 >= 80) {
                    sb.append(getString(R.string.homework_score_level, percent));
                }
                sb.append(score.getAdvantageText(activity));
                praiseView.setText(sb.toString());
            } else {
                praiseView.setVisibility(View.GONE);
            }

            if (score.showDisadvantage()) {
                adviceView.setVisibility(View.VISIBLE);
                adviceView.setText(score.getDisadvantageText(activity));
            } else {
                adviceView.setVisibility(View.GONE);
            }
        }
        // The overlay is hidden after any score is shown, blurry or not.
        hideAnalyseLoading();
    }

    /**
     * Picks at most one limit message. If limitParameter is set and isLimited() is false, it shows
     * the time-limit text. Otherwise canSubmit and canResubmit both false gives the
     * expressive-and-keyword text, only canSubmit false gives the expressive text, and only
     * canResubmit false gives the keyword text. Any message clears showAdvice, which hides both
     * next buttons.
     */
    public final void updateLimitFeedback(SubmitLimitState state) {
        if (limitFeedbackView == null) return;
        // Cleared first so a message from an earlier call does not stay when none applies now.
        limitFeedbackView.setText("");
        final boolean isHomeworkLimit = presenter.isLocked();
        final long timestamp = presenter.getTimestamp();
        boolean showAdvice = true;
        final ElementDataBean element2 = presenter.getElement2();
        boolean showOverall = element2 != null && element2.setup != null && element2.setup.isOpenAiPresentationCommentary();
        if (state.limitParameter != null) {
            if (!state.isLimited()) {
                limitFeedbackView.setText(HomeworkLimitRules.appendMaxDurationReached(isHomeworkLimit, timestamp,
                        presenter.isPreviewMode() ? getString(R.string.use_not_achieve_video_time_limit2, state.limitParameter.getTimeLimit())
                                : getString(R.string.homework_limit_feedback_time2, state.limitParameter.getTimeLimit())));
                showAdvice = false;
            } else {
                String expressive = state.limitParameter.getAIExpressiveLimitScoreStr();
                String keyword = state.limitParameter.getAIKeywordLimitScoreStr();
                if (!state.getCanSubmit() && !state.getCanResubmit()) {
                    limitFeedbackView.setText(HomeworkLimitRules.appendMaxDurationReached(isHomeworkLimit, timestamp,
                            presenter.isPreviewMode() ? getString(showOverall ? R.string.use_not_achieve_expressive_and_keyword_limit_overall : R.string.use_not_achieve_expressive_and_keyword_limit,
                                    expressive, keyword) : getString(showOverall ? R.string.ai_homework_score_limit_for_expressive_and_keywords_overall : R.string.ai_homework_score_limit_for_expressive_and_keywords,
                                    expressive, keyword)));
                    showAdvice = false;
                } else if (!state.getCanSubmit()) {
                    limitFeedbackView.setText(HomeworkLimitRules.appendMaxDurationReached(isHomeworkLimit, timestamp,
                            presenter.isPreviewMode() ? getString(R.string.use_not_achieve_expressive_limit, expressive)
                                    : getString(R.string.ai_homework_score_limit_for_expressive, expressive)));
                    showAdvice = false;
                } else if (!state.getCanResubmit()) {

                    limitFeedbackView.setText(HomeworkLimitRules.appendMaxDurationReached(isHomeworkLimit, timestamp,
                            presenter.isPreviewMode() ? getString(showOverall ? R.string.use_not_achieve_keyword_limit_overall : R.string.use_not_achieve_keyword_limit, keyword)
                                    : getString(showOverall ? R.string.ai_homework_score_limit_for_keywords_overall : R.string.ai_homework_score_limit_for_keywords, keyword)));
                    showAdvice = false;
                }
            }

        }

        // Used only when no limit message was set but the presenter reports the homework as
        // locked. It shows just the formatted max-duration text.
        if (showAdvice && isHomeworkLimit) {
            limitFeedbackView.setText(HomeworkLimitRules.formatMaxDurationReached(timestamp));
        }

        // Visibility follows the final text. Blank or whitespace-only feedback hides the view.
        limitFeedbackView.setVisibility(ListUtil.isEmpty(limitFeedbackView.getText().toString().trim())
                ? View.GONE : View.VISIBLE);
        // The bottom button is removed from the layout, while the header one only turns INVISIBLE
        // so the header keeps its spacing.
        rightButton.setVisibility(showAdvice ? View.VISIBLE : View.GONE);
        headRightView.setVisibility(showAdvice ? View.VISIBLE : View.INVISIBLE);
    }

    public final void logExerciseStart() {
        // Writes the exercise log only in non-release builds. It is called from both readiness
        // points.
        if (!FileLog.isRelease()) {
            FileLog.write(FileLog.Type.AI_VIDEO_EXERCISE, presenter.getCourseId());
        }
    }

    public final void onReportLoaded() {
        // Report loading is the readiness point in tag mode. After setting the flag it asks the
        // presenter to check how the score is displayed.
        scoreReady = true;
        logExerciseStart();
        presenter.checkScoreDisplay();
    }

    public final void requestRerecord(final boolean clearCache) {
        // Throttled to one click per 800 ms and ignored until the score is ready, so a rerecord
        // cannot start while the analysis is still pending.
        if (!ClickThrottle.isClickAllowed(this, 800)) {
            return;
        }
        if (!scoreReady) {
            return;
        }

        // Refreshes the ASR configuration before leaving, with the progress bar shown for the
        // length of the request. Success and failure both call finishWithResult, so a failed
        // refresh never blocks the rerecord. A null config is simply not stored.
        AsrModel.requestAsr(2).doOnSubscribe(this::onAsrRequestStart)
                .doFinally(this::onAsrRequestEnd)
                .subscribe(new NoOpConsumer<AsrConfig>() {
                    @Override
                    public void accept(AsrConfig config) {
                        UMULog.d("onReRecord", config + "");
                        if (config != null) {
                            AsrModel.update(config);
                        }
                        finishWithResult(clearCache);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfo) {
                        UMULog.e("onReRecord", errorInfo + "");
                        finishWithResult(clearCache);
                        // After finishing, the error is still passed to the default handling.
                        return super.onInterceptHandleException(errorInfo);
                    }
                });
    }

    public final void onAsrRequestStart(Disposable disposable) {
        // Uses the activity reference held by BaseActivity and skips the progress bar if it is
        // null.
        if (this.activity != null) {
            this.activity.showProgressBar();
        }
    }

    public final void onAsrRequestEnd() {
        if (this.activity != null) {
            this.activity.hideProgressBar();
        }
    }

    public final void finishWithResult(final boolean clearCache) {
        // Only the rerecord buttons clear the cache; the back key keeps it.
        if (clearCache) {
            final String title = presenter.getTitle();
            //如果是重录，清除下AI打分的数据
            int shareCode = ConstantDisplayUtil.getTinyShareCode(2);
            // The entry is looked up by share code and title. The event carrying the title and 0
            // is posted only when an entry existed and was deleted.
            ElementCacheWrap cacheWrap = ElementCacheHelper.getElementCacheWrap(shareCode, title);
            if (cacheWrap != null) {
                ElementCacheHelper.delete(cacheWrap);
                EventBus.getDefault().post(new ElementCacheEvent(title, 0));
            }
        }
        // RESULT_OK is returned whether or not the cache was cleared.
        setResult(RESULT_OK);
        finish();
    }

    public final void onNextClick(View view) {
        if (!ClickThrottle.isClickAllowed(this, 800)) {
            return;
        }

        // Both the throttle and the readiness check must pass before submitting, as in
        // requestRerecord.
        if (!scoreReady) {
            return;
        }

        // Offline and already submitted asks for confirmation first; otherwise it goes straight to
        // submission. Only the listener given here leads on to shareHomeworkReport; the other
        // dialog action has a null listener.
        if (presenter.isOffline() && presenter.isSubmitted()) {
            ElementDataBean element2 = presenter.getElement2();
            // The same overall-commentary check as in updateLimitFeedback chooses the wording of
            // the dialog message.
            boolean showOverall = element2 != null && element2.setup != null && element2.setup.isOpenAiPresentationCommentary();
            DialogHelper.showTwoButtonDialog(this, presenter.isPreviewMode() ? getString(R.string.use_practice_submit_practice) : getString(R.string.homework_submit_title),
                    presenter.isPreviewMode() ?
                            getString(showOverall ? R.string.use_practice_not_completed_details_overall: R.string.use_practice_not_completed_details, getString(R.string.homework_continue_waiting),
                                    getString(R.string.use_practice_submit)) :
                            getString(showOverall ? R.string.homework_not_completed_overall : R.string.homework_not_completed, getString(R.string.homework_continue_waiting),
                                    getString(R.string.homework_submit)),
                    getString(R.string.homework_continue_waiting),
                    presenter.isPreviewMode() ? getString(R.string.use_practice_submit) : getString(R.string.homework_submit),
                    null, (dialog, which) -> onSubmitConfirmed(dialog, which));
        } else {
            shareHomeworkReport();
        }
    }

    public final void onSubmitConfirmed(DialogInterface dialog, int which) {
        shareHomeworkReport();
    }

    private void shareHomeworkReport() {
        // Passes the presenter's current state to the submit screen. The nulls, the false flag and
        // 0.0 are fixed values on this path.
        ActivityNavigator.goMivoViaHomeworkSubmit(activity, getTitleText(),
                presenter.getTitle(),
                presenter.getLanguage(),
                presenter.getToken(), presenter.getUserId(),
                presenter.getHomeworkAiScore(),
                null,
                null, presenter.isTagShown(), false, presenter.isAiScoreReady(),
                presenter.getTaskId(),
                presenter.getKeywordList(), presenter.getElement2(), 0.0, presenter.getVideoUrl(), presenter.getScoreCount());
    }

    @Override
    public void showHomeworkResult(HomeworkResult data) {
        UMULog.d("previewKeywordScore", "onKeywordScoreUpdate : " + data);
        // Any keyword result ends the waiting animation. A null result shows the plain waiting
        // text and keeps the wait tips visible.
        keywordScoreStatusView.stop();
        if (data == null) {
            keywordScoreStatusView.setText(getString(R.string.ai_homework_wait_score_tip));
        } else {
            // A real result hides the wait tips. The score is shown only when homeworkInfo is
            // present, but the limit feedback is refreshed either way because the keyword result
            // can change what the presenter's limit state allows.
            keywordWaitTipsView.setVisibility(View.GONE);
            HomeworkResult.HomeworkInfo homeworkInfo = data.homeworkInfo;
            if (homeworkInfo != null) {
                keywordScoreStatusView.setText(getString(R.string.score_simple_unit,
                        NumberUtil.subZeroAndDot(homeworkInfo.aiKeywordEvaluationScore)));
            }
            updateLimitFeedback(presenter.getPhotoInfo());
        }
    }
}
