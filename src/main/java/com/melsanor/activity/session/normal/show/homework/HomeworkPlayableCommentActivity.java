/*
 * A comment screen for one homework recording. The reviewer plays the recording and pins upvotes,
 * downvotes, text comments and voice comments to moments on an EditTimeline, and can also score
 * the work, open an AI report and browse presentation slides that follow the playback position.
 * initData loads the homework through the base class. onNextHomeworkLoaded then refreshes the AI
 * header, menu, score and next controls, and starts the slide requests. Each refreshTitle reloads
 * the reviewer's saved comments and offers to restore unsubmitted drafts kept in the local
 * attitude database. Submitting first uploads any voice recordings that still lack a remote path,
 * in at most two passes, then saves the changed timeline data, clears the drafts and posts a
 * FlaggedKey event. State such as homeworkItem, elementSetup, isVideo and flutterPlayerView comes
 * from HomeworkPlayableBaseActivity and is shared by nearly every method here.
 */
package com.melsanor.activity.session.normal.show.homework;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.comment.presentation.PlaybackProgressTracker;
import com.melsanor.activity.session.normal.show.homework.comment.presentation.PresentationReviewDialog;
import com.melsanor.activity.session.normal.show.homework.comment.presentation.PresentationSlideView;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.bean.ResourceDataListV2;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Attitude;
import com.melsanor.dao.AttitudeDbHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiGroupGetByElementId;
import com.melsanor.http.api.body.homework.ApiHomeworkGet;
import com.melsanor.http.api.body.resource.ApiResourceListGetV2;
import com.melsanor.model.EditTimelineData;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SimpleNormalAudio;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.IRatingBar;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.ViewUtil;
import com.melsanor.util.log.BizLogFactory;
import com.melsanor.util.log.BizLogPoint;
import com.melsanor.view.HomeworkVoiceCommentPlayView;
import com.melsanor.view.customdialog.full.AIReportFullScreenDialog;
import com.melsanor.view.customdialog.full.GestureReportDialog;
import com.melsanor.view.customdialog.full.SubmitScoreFullScreenDialog;
import com.melsanor.view.timeline.EditTimeline;

import app.callback3.ObjectCallback;
import util.AiSubtitleCheck;
import app.comment.BaseCommentSheet;
import app.comment.TextCommentSheet;
import app.comment.VoiceCommentSheet;
import app.dialog3.DialogHelper;
import app.event.FlaggedKey;
import app.event.KeyValueHolder;
import app.event.HomeworkScoreEvent;
import app.failure.FailureConsumer;
import app.http.callback.ResponseHandler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import tr.UploadListener;
import homework.recording.HomeworkRecordingRepository;
import score.ScoreUtil;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import app.homework2.HomeworkVideoUtil;
import app.norretra.NorreTra;
import app.common.TimeFormat;
import app.source.AuthGatewayFactory;
import app.upload.UploadCallbackBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可播放的作业转评
 */
public class HomeworkPlayableCommentActivity extends HomeworkPlayableBaseActivity implements EditTimeline.AttitudeSelectListener, SubmitScoreFullScreenDialog.ScoreSubmitListener {

    /**
     * The fragment tag lets showPresentationReview find a review dialog that is already open. The
     * result key is the one the listener registered in onCreate waits on. RESULT_KEY_PAGE is the
     * bundle key read from that result for the page to jump to; a missing entry reads as -1.
     */
    private static final String TAG_PRESENTATION_REVIEW_DIALOG = "PresentationReviewDialog";
    private static final String KEY_PRESENTATION_REVIEW_RESULT = "presentation_review_result";
    private static final String RESULT_KEY_PAGE = "page";

    /**
     * Read from the intent's "goNext" extra, with true as the default. After a successful submit
     * with a non-empty timeline, it decides whether the comment result page opens. It is also
     * passed on unchanged when the next homework is opened from here.
     */
    private boolean goNext;

    private TextView editScoreText;
    private TextView scoreText;
    private TextView timeText;
    /**
     * Holds the last string written to timeText. setBufferedPosition compares against it, so the
     * text view is set only when the formatted time changes, not on every position update.
     */
    private String lastDisplayedTime;
    private View bottomBackgroundLayout;
    private TextView submitButton;
    private TextView scoreAlreadyText;
    private ImageView scoreAlreadyIcon;
    private View scoreLayout;
    private View scoredLayout;
    private View shareLayout;
    private View nextLayout;
    private ImageView bottomNextIcon;
    private TextView nextText;
    private ViewStub commentStub;
    private View commentLayout;
    private ViewGroup contentLayout;
    private EditTimeline timeline2;

    private View aiLayout;
    private TextView aiWatchText;
    private IRatingBar aiRatingBar;
    private TextView aiRatingText;
    private View mivoViaLayout;
    private View keywordCoverageLayout;
    private ViewGroup playViewContainer;


    private String groupTitle;

    private TextCommentSheet textCommentDialog;
    private VoiceCommentSheet voiceCommentDialog;
    /**
     * Set when opening a text or voice comment sheet paused a playing player. The sheet's dismiss
     * listener checks it and clears it, so only a pause caused by the sheet is undone when the
     * sheet closes.
     */
    private boolean wasPlayingBeforeDialog;
    private ViewStub editCommentStub;
    private View editLayout;
    private TextView textContentView; // 文本点评内容
    private HomeworkVoiceCommentPlayView voicePlayView;
    private ViewStub bottomEditStub;
    private View bottomEditLayout;
    private View nextButton;
    private View previousButton;
    private TextView attitudeDurationText;
    private TextView attitudeStateText;
    private View privateIcon;
    private TextView attitudeEditText;
    private ImageView nextArrowIcon;
    private ImageView previousArrowIcon;

    /**
     * The attitude highlighted on the timeline, assigned in onAttitudeSelected; null means nothing
     * is selected and the normal comment bar shows. The edit pane, the edit button and the text
     * and voice content views all read it.
     */
    private Attitude currentAttitude;

    private MaterialDialog uploadFailureDialog;
    private SubmitScoreFullScreenDialog submitScoreDialog;
    private BizLogPoint bizLogPoint;

    private ViewStub slideSectionStub;
    @Nullable
    private PresentationSlideView presentationSlideView;
    @Nullable
    private PlaybackProgressTracker presentationController;
    /**
     * The recording key delivered by HomeworkRecordingRepository. It stays null when that request
     * fails, and the slides are then still built, with a null key passed to NorreTra.fromServer.
     */
    @Nullable
    private String presentationKey;
    /**
     * The untyped list from the resource request. showPresentationSlides casts each element to
     * ResourceDataListV2 and keeps only usable slide entries.
     */
    @Nullable
    private List resourceList;
    /**
     * Resource ids kept in the same order as the slide image URLs, so index i of both refers to
     * the same page. They are copied into the review dialog's arguments.
     */
    @Nullable
    private ArrayList presentationIds;
    /**
     * Two flags gate showPresentationSlides, and both must be true before slides are built.
     * resourcesReady is set when the resource request ends, whether it succeeded or not.
     * presentationDataReady is set when the recording key request succeeds or fails.
     * resourcesRequested makes loadPresentationResources send its requests once per activity.
     */
    private boolean presentationDataReady;
    private boolean resourcesReady;
    private boolean resourcesRequested;
    /**
     * Records whether playback was running when the review dialog opened. goToPresentationPage
     * resumes playback from it when the dialog reports back, then resets it to false.
     */
    private boolean wasPlayingPresentation;
    /**
     * True from setDuration2 until the next seekTo2. While it is true, every buffered-position
     * update is forwarded to the slide controller, so the visible page follows playback even
     * before any seek happens.
     */
    private boolean pendingPresentationSync;
    /**
     * Created in onCreate. It stays null only if registration has not happened, and
     * openPresentationGallery refuses to launch the photo browser in that case.
     */
    @Nullable
    private ActivityResultLauncher resultLauncher;
    /**
     * Holds the recording key subscription. It is disposed in onDestroy so that its callbacks no
     * longer reach a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Adapter through which PlaybackProgressTracker reads and drives the player. isPlaying reports
     * false and the control methods do nothing while the matching player view is null. Position
     * and duration come from the base class getters.
     */
    private final PlaybackProgressTracker.Playback playbackControl = new PlaybackProgressTracker.Playback() {
        @Override
        public boolean isPlaying() {
            return flutterPlayerView != null && flutterPlayerView.isPlaying();
        }

        @Override
        public long getPositionMs() {
            return getPlayerPosition();
        }

        @Override
        public long getDurationMs() {
            return getPlayerDuration();
        }

        @Override
        public void seekTo(long timeMs) {
            if (playerView != null) {
                playerView.seekTo(timeMs);
            }
        }

        @Override
        public void pause() {
            if (flutterPlayerView != null) {
                flutterPlayerView.pausePlayer();
            }
        }

        @Override
        public void play() {
            if (flutterPlayerView != null) {
                flutterPlayerView.stopAll();
            }
        }
    };

    @Override
    public void onIntentEvent(final Intent intent) {
        super.onIntentEvent(intent);
        GroupColor.installGroupTheme(this);

        goNext = intent.getBooleanExtra("goNext", true);

        // Each instance subscribed to the bus when this is posted compares the key with its own
        // local class name and finishes on a match (see onEventMainThread). Because
        // loadHomeworkInfo opens the next homework in this same activity class, an earlier comment
        // screen subscribed at that moment closes itself.
        EventBus.getDefault().post(new KeyValueHolder(getLocalClassName()));
    }

    @Override
    public void initView() {
        super.initView();
        editScoreText = findViewById(R.id.tv_homework_edit_score);
        // Labels are set from the i18n module in code rather than in the layout; the same pattern
        // repeats for every text below and in the inflate listeners.
        editScoreText.setText(getString(com.melsanor.i18n.R.string.homework_score_mine_short));
        timeText = findViewById(R.id.tv_time_play2);
        commentStub = findViewById(R.id.vs_comment);
        editCommentStub = findViewById(R.id.vs_comment_edit);
        bottomEditStub = findViewById(R.id.vs_comment_edit_bottom);
        bottomBackgroundLayout = findViewById(R.id.bottom_background_layout);
        submitButton = findViewById(R.id.bt_submit_comment);
        submitButton.setText(getString(com.melsanor.i18n.R.string.submit_comment));
        scoreAlreadyText = findViewById(R.id.tv_bottom_score_already);
        scoreAlreadyIcon = findViewById(R.id.iv_bottom_score_already);
        scoredLayout = findViewById(R.id.rl_bottom_score_already);
        scoreLayout = findViewById(R.id.rl_bottom_score);
        shareLayout = findViewById(R.id.rl_bottom_share);
        nextLayout = findViewById(R.id.rl_bottom_next);
        bottomNextIcon = findViewById(R.id.iv_bottom_next);
        nextText = findViewById(R.id.tv_bottom_next);
        nextText.setText(getString(com.melsanor.i18n.R.string.next2));
        contentLayout = findViewById(R.id.ll_content);
        timeline2 = findViewById(R.id.timeline);
        playViewContainer = findViewById(R.id.rl_playView);

        slideSectionStub = findViewById(R.id.vs_comment_slide_section);

        setFlutterPlayerView(findViewById(R.id.playFlutterView));
        setTimeline(timeline2);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playable_homework_comment);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));

        scoreText = findViewById(R.id.score_tv);
        scoreText.setText(getString(com.melsanor.i18n.R.string.score));

        TextView shareTv = findViewById(R.id.share_tv);
        shareTv.setText(getString(com.melsanor.i18n.R.string.share));

        // The photo browser opened from a slide reports back here, and onActivityResult moves the
        // slide controller to the page the browser ended on. Registration takes place during
        // creation because the Activity Result API requires launchers to be registered before the
        // activity is started.
        resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onActivityResult);

        // The presentation review dialog returns the chosen page under this key. Because the
        // listener is bound to this activity's lifecycle, the fragment manager delivers results
        // only while the activity is at least started.
        getSupportFragmentManager().setFragmentResultListener(
            KEY_PRESENTATION_REVIEW_RESULT, this, this::onPresentationReviewResult);
    }

    @Override
    public void initData() {
        loadHomework(true, true);

        // Showing the comment bar is deferred 10 ms through the handler, so it runs after the
        // current initialisation pass rather than inside it.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCommentVisible(true);
            }
        }, 10L);
    }

    // region 底部显示隐藏
    private void setCommentVisible(boolean show) {
        if (commentStub == null) {
            return;
        }

        if (show) {
            // A ViewStub can be inflated only once. The first show therefore inflates it, wires
            // the text, record, upvote and downvote buttons to this activity's onClick and sets
            // the labels. Later shows only change visibility, and hiding before the first
            // inflation does nothing.
            if (commentLayout == null) {
                commentStub.setOnInflateListener((stub, inflated) -> {
                    inflated.findViewById(R.id.v_comment_text).setOnClickListener(HomeworkPlayableCommentActivity.this);
                    inflated.findViewById(R.id.v_comment_record).setOnClickListener(HomeworkPlayableCommentActivity.this);
                    inflated.findViewById(R.id.v_upvote).setOnClickListener(HomeworkPlayableCommentActivity.this);
                    inflated.findViewById(R.id.v_downvote).setOnClickListener(HomeworkPlayableCommentActivity.this);

                    ((TextView) inflated.findViewById(R.id.comment_text)).setText(getString(com.melsanor.i18n.R.string.comment_text));
                    ((TextView) inflated.findViewById(R.id.comment_voice)).setText(getString(com.melsanor.i18n.R.string.comment_voice));
                    ((TextView) inflated.findViewById(R.id.timeline_upvote)).setText(getString(com.melsanor.i18n.R.string.timeline_upvote));
                    ((TextView) inflated.findViewById(R.id.timeline_downvote)).setText(getString(com.melsanor.i18n.R.string.timeline_downvote));
                    ((TextView) inflated.findViewById(R.id.timeline_comment_hint)).setText(getString(com.melsanor.i18n.R.string.timeline_comment_hint));
                });
                commentLayout = commentStub.inflate();
            } else {
                commentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (commentLayout != null) {
                commentLayout.setVisibility(View.GONE);
            }
        }

        // The bottom background depends on this bar's visibility, so it is recomputed after every
        // show or hide.
        refreshBottomBackground();
    }

    private void refreshCommentViews() {
        contentLayout.setVisibility(View.VISIBLE);

        refreshBottomBackground();
        refreshScoreViews();
        refreshSubmitButton();
    }

    /**
     * The background shows only when the comment bar has been inflated and is visible and the
     * content area is visible. Hiding the bar for timeline editing therefore also hides the
     * background.
     */
    private void refreshBottomBackground() {
        bottomBackgroundLayout.setVisibility(commentLayout != null && commentLayout.getVisibility() == View.VISIBLE && contentLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新评分UI显示
     */
    private void refreshScoreViews() {
        // The condition reads as (setup present and student scoring allowed) or teacher, so a
        // teacher gets score controls even when elementSetup is null. For comment-type setups the
        // labels switch to evaluation wording, and the already-scored row shows an icon instead of
        // the score text.
        if (elementSetup != null && "1".equals(elementSetup.allowStudentScore) || isTeacher) {
            boolean isComment = elementSetup != null && elementSetup.isCommentType();
            editScoreText.setText(isComment ? getString(com.melsanor.i18n.R.string.homework_evaluation_edit) : getString(com.melsanor.i18n.R.string.homework_score_mine_short));
            scoreText.setText(isComment ? getString(com.melsanor.i18n.R.string.homework_evaluation_normal) : getString(com.melsanor.i18n.R.string.score));
            scoreAlreadyText.setVisibility(isComment ? View.GONE : View.VISIBLE);
            scoreAlreadyIcon.setVisibility(isComment ? View.VISIBLE : View.GONE);
            // Once a score or comment exists, the row switches to the already-scored state and
            // shows the stored score text. Both rows open the same score dialog in onClick.
            if (homeworkItem != null && homeworkItem.hasScoreOrComment()) {
                scoreLayout.setVisibility(View.GONE);
                scoredLayout.setVisibility(View.VISIBLE);

                // 显示分数
                scoreAlreadyText.setText(homeworkItem.getScore());

            } else {
                scoreLayout.setVisibility(View.VISIBLE);
                scoredLayout.setVisibility(View.GONE);
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
            scoredLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the "next homework" control, not the submit button. It is enabled in normal colours
     * when a next homework id exists, and disabled with hint-coloured text and icon otherwise.
     */
    private void refreshSubmitButton() {
        boolean hasNext = hasNextHomework();
        nextLayout.setEnabled(hasNext);
        if (hasNext) {
            nextText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text1));
            bottomNextIcon.setImageResource(R.drawable.ic_homework_comment_next);
        } else {
            nextText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.bg_hint));

            // mutate() gives this drawable its own state, so tinting it grey does not affect other
            // users of the same resource. The enabled branch sets the resource id afresh, which
            // brings back the untinted icon.
            Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_homework_comment_next).mutate());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.bg_hint));

            bottomNextIcon.setImageDrawable(drawable);
        }

        ViewUtil.applyEnabledState(nextLayout, true);
    }

    /**
     * 编辑态（左）
     */
    private void setAttitudeEditVisible(boolean show, @Nullable ObjectCallback<Boolean> callback) {
        if (editCommentStub == null) {
            return;
        }

        // The callback runs only when showing. After the first inflation it runs inside the
        // inflate listener, once the pane's views are bound; otherwise it runs at once. Callers
        // fill the pane from it, which is why they must not touch these views before this point.
        if (show) {
            if (editLayout == null) {
                editCommentStub.setOnInflateListener((stub, inflated) -> {
                    attitudeDurationText = inflated.findViewById(R.id.tv_attitude_duration);
                    attitudeStateText = inflated.findViewById(R.id.tv_attitude_state);
                    privateIcon = inflated.findViewById(R.id.iv_attitude_private);
                    textContentView = inflated.findViewById(R.id.tv_text_content);
                    voicePlayView = inflated.findViewById(R.id.rl_voice);
                    attitudeEditText = inflated.findViewById(R.id.tv_attitude_edit);
                    attitudeEditText.setOnClickListener(this);

                    // The voice bubble's width is limited to between 146 dp and the screen width
                    // minus 120 dp. For example, on a 720 px screen at density 2 that is 292 px
                    // minimum and 720 - 240 = 480 px maximum.
                    int minWidth = DensityUtils.dpToPx(activity, 146.0F);
                    int screenWidth = ScreenUtil.getScreenWidth(activity);
                    int maxWidth = screenWidth - DensityUtils.dpToPx(activity, 120.0F);
                    voicePlayView.setWidthRange(minWidth, maxWidth);

                    if (callback != null) {
                        callback.callback(Boolean.TRUE);
                    }
                });
                editLayout = editCommentStub.inflate();
            } else {
                editLayout.setVisibility(View.VISIBLE);

                if (callback != null) {
                    callback.callback(Boolean.TRUE);
                }
            }
        } else {
            if (editLayout != null) {
                editLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 编辑态（底部，删除和上一条/下一条）
     */
    private void setEditBottomVisible(boolean show, @Nullable ObjectCallback<Boolean> callback) {
        if (bottomEditStub == null) {
            return;
        }

        // Uses the same inflate-once pattern as the left pane. The callback lets
        // updateTimelineArrows run only after the arrow buttons and icons exist.
        if (show) {
            if (bottomEditLayout == null) {
                bottomEditStub.setOnInflateListener((stub, inflated) -> {
                    nextButton = inflated.findViewById(R.id.fl_next);
                    nextArrowIcon = inflated.findViewById(R.id.iv_next);
                    previousButton = inflated.findViewById(R.id.fl_previous);
                    previousArrowIcon = inflated.findViewById(R.id.iv_previous);
                    TextView cancelTextView = inflated.findViewById(R.id.cancel_tv);
                    cancelTextView.setText(getString(com.melsanor.i18n.R.string.Cancel));

                    nextButton.setOnClickListener(HomeworkPlayableCommentActivity.this);
                    previousButton.setOnClickListener(HomeworkPlayableCommentActivity.this);
                    inflated.findViewById(R.id.fl_delete_cancel).setOnClickListener(HomeworkPlayableCommentActivity.this);
                    inflated.findViewById(R.id.fl_delete).setOnClickListener(HomeworkPlayableCommentActivity.this);

                    if (callback != null) {
                        callback.callback(Boolean.TRUE);
                    }
                });
                bottomEditLayout = bottomEditStub.inflate();
            } else {
                bottomEditLayout.setVisibility(View.VISIBLE);

                if (callback != null) {
                    callback.callback(Boolean.TRUE);
                }
            }
        } else {
            if (bottomEditLayout != null) {
                bottomEditLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateTimelineArrows() {
        // previousButton is null until the bottom edit bar has been inflated. The same inflate
        // listener binds nextButton and both arrow icons, so this single check covers all four.
        if (timeline2 == null || previousButton == null) {
            return;
        }

        // Each button is enabled, and its arrow drawn in the active rather than the disabled
        // image, exactly when the timeline reports an earlier or later attitude to move to.
        boolean enablePrevious = timeline2.hasPrevious();
        previousButton.setEnabled(enablePrevious);
        previousArrowIcon.setImageResource(enablePrevious ? R.drawable.ic_timeline_arrow_right : R.drawable.ic_timeline_arrow_right_disable);
        boolean enableNext = timeline2.hasNext();
        nextButton.setEnabled(enableNext);
        nextArrowIcon.setImageResource(enableNext ? R.drawable.ic_timeline_arrow_left : R.drawable.ic_timeline_arrow_left_disable);
    }
    // endregion

    // region AI作业（顶部）
    private void refreshAiReport() {
        if (isVideo == null || homeworkItem == null) {
            return;
        }

        // With the AI switch off, any header added earlier is removed, including after a switch
        // change on the next homework.
        if (!isAiSwitchOn()) {
            removeAiReportView();
            return;
        }

        // The header is built only when none exists. While one exists, later calls skip this block
        // and only run the emptiness check at the end, so the rows keep the values computed when
        // the header was built.
        if (aiLayout == null) {
            aiLayout = LayoutInflater.from(this).inflate(R.layout.partial_homework_comment_top_ai, playViewContainer, false);
            playViewContainer.addView(aiLayout);

            aiWatchText = aiLayout.findViewById(R.id.tv_ai_watch);
            aiWatchText.setOnClickListener(this);
            aiLayout.findViewById(R.id.iv_ai_delete).setOnClickListener(this);
            ((TextView) aiLayout.findViewById(R.id.ai_evaluation)).setText(getString(com.melsanor.i18n.R.string.ai_evaluation));
            ((TextView) aiLayout.findViewById(R.id.keyword_coverage)).setText(getString(com.melsanor.i18n.R.string.keyword_coverage));

            mivoViaLayout = aiLayout.findViewById(R.id.ll_video_ai);
            keywordCoverageLayout = aiLayout.findViewById(R.id.ll_keyword_coverage);

            boolean hasAiReport = "1".equals(homeworkItem.has_ai_report);
            // Video homework shows the AI rating row and never the keyword coverage row. Other
            // homework shows only keyword coverage, and only when an AI report exists and
            // show_keyword_coverage is "1".
            if (isVideo) {
                keywordCoverageLayout.setVisibility(View.GONE);

                aiRatingBar = aiLayout.findViewById(R.id.rb_ai);
                aiRatingText = aiLayout.findViewById(R.id.tv_ai_rating);
                HomeworkAiScore score = homeworkItem.ai_score;
                if (score != null) {
                    mivoViaLayout.setVisibility(View.VISIBLE);
                    // The score is first weighted with the setup's ai_label, then averaged,
                    // optionally counting a default value when the setup allows it. The bar gets
                    // that average scaled by ScoreUtil against the setup's full score, while the
                    // text shows the raw average.
                    score.setWeight(elementSetup == null ? null : elementSetup.ai_label);
                    float rating = score.getAverageScoreWithDenseFog(elementSetup != null && elementSetup.isAllowYTMYCalToScore(), elementSetup != null ? elementSetup.getYTMYDefVal() : 0);
                    if (aiRatingBar != null) {
                        aiRatingBar.setRating(ScoreUtil.toRating(rating, elementSetup != null ? elementSetup.ai_expressiveness_evaluation_full_score : ""));
                    }
                    if (aiRatingText != null) {
                        aiRatingText.setText(String.valueOf(rating));
                    }
                } else {
                    mivoViaLayout.setVisibility(View.GONE);
                }
            } else {
                mivoViaLayout.setVisibility(View.GONE);
                TextView keywordCoverageText = aiLayout.findViewById(R.id.tv_keyword_coverage);
                if (hasAiReport && "1".equals(homeworkItem.show_keyword_coverage)) {
                    keywordCoverageLayout.setVisibility(View.VISIBLE);
                    // The parsed value is clamped to the range 0 to 1 before being turned into a
                    // percentage. For example, 1.7 becomes 1 and shows "100.0%", and -0.2 becomes
                    // 0 and shows "0.0%".
                    float original = NumberUtil.parseFloat(homeworkItem.keyword_coverage);
                    float normalized = Math.max(0, Math.min(1, original));
                    keywordCoverageText.setText((normalized * 100) + "%");
                } else {
                    keywordCoverageLayout.setVisibility(View.GONE);
                }
            }

            if (hasAiReport) {
                aiWatchText.setVisibility(View.VISIBLE);
                // If neither summary row is visible, the link uses the longer "watch AI report"
                // wording; otherwise the short "watch" label suffices. The arrow string is
                // appended in both cases.
                String content = getString(mivoViaLayout.getVisibility() == View.GONE && keywordCoverageLayout.getVisibility() == View.GONE ? com.melsanor.i18n.R.string.homework_watch_ai_report : com.melsanor.i18n.R.string.watch);
                aiWatchText.setText(content + getString(com.melsanor.i18n.R.string.single_arrow));
            } else {
                aiWatchText.setVisibility(View.GONE);
            }
        }

        // If every row ended up hidden, the header is removed, so no empty strip stays over the
        // player.
        if (aiWatchText.getVisibility() == View.GONE && mivoViaLayout.getVisibility() == View.GONE && keywordCoverageLayout.getVisibility() == View.GONE) {
            removeAiReportView();
        }
    }

    /**
     * Every cached child reference is cleared together with the layout. The next refreshAiReport
     * then inflates and binds a fresh header instead of writing to views that have been detached.
     */
    private void removeAiReportView() {
        if (aiLayout != null) {
            playViewContainer.removeView(aiLayout);
            aiLayout = null;
            aiWatchText = null;
            aiRatingBar = null;
            aiRatingText = null;

            mivoViaLayout = null;
            keywordCoverageLayout = null;
        }
    }
    // endregion

    protected boolean isAiSwitchOn() {
        // AI features, meaning the header and the AI menu item, are on only when aiSwitch is "1".
        // A missing setup counts as off.
        return elementSetup != null && "1".equals(elementSetup.aiSwitch);
    }

    @Override
    public void onNextHomeworkLoaded() {
        super.onNextHomeworkLoaded();

        // Without elementSetup, none of the dependent views are refreshed and no slide data is
        // requested for this homework.
        if (elementSetup == null) {
            return;
        }
        refreshAiReport();
        // Rebuilds the menu so that the AI item's visibility and the detail item's title match the
        // homework just loaded.
        supportInvalidateOptionsMenu();

        refreshCommentViews();

        // Requests slide data; resourcesRequested limits this to the first loaded homework.
        // refreshPresentationButton does nothing until the slide view exists.
        loadPresentationResources();
        refreshPresentationButton();
    }

    @Override
    public void refreshTitle() {
        super.refreshTitle();
        // Every title refresh reloads the reviewer's saved comments and runs the draft prompt
        // again.
        loadMineComments();
    }

    private void loadMineComments() {
        HttpRequestData.getMineHomeworkComments(elementId, new MineCommentsCallback(this));
    }

    /**
     * These static classes keep an explicit reference and form a chain: the response body is
     * parsed on a new thread, the parsed data is posted to the activity's handler, and the draft
     * prompt then schedules the server data onto the timeline. Start, end and failure callbacks
     * are left empty, so a failed load shows nothing.
     */
    private static class MineCommentsCallback extends ResponseHandler {
        private final HomeworkPlayableCommentActivity activity;

        public MineCommentsCallback(HomeworkPlayableCommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void sendSuccess(boolean isServerCache, String code, String body) {
            // A response that arrives while the activity is finishing is dropped before any
            // parsing starts.
            if (activity.activity.isFinishing()) {
                return;
            }
            // JSON parsing runs on a freshly started thread. All view work that follows is posted
            // back through the activity's handler.
            Thread thread = new Thread(new ParseTimelineRunnable(this, body));
            thread.start();
        }

        @Override
        public void sendFailure(boolean isServerCache, String code, String msg, String body) {

        }
    }

    private static class ParseTimelineRunnable implements Runnable{
        private final MineCommentsCallback callback;
        private final String body;

        public ParseTimelineRunnable(MineCommentsCallback callback, String body) {
            this.callback = callback;
            this.body = body;
        }

        @Override
        public void run() {
            // A body that fails to parse ends the chain quietly: neither server attitudes nor the
            // draft prompt appear.
            EditTimelineData timelineData = JsonUtil.Json2Object(body, EditTimelineData.class);
            if (timelineData == null) {
                return;
            }
            callback.activity.getHandler().post(new UnsubmittedDraftPrompt(this, timelineData));
        }

    }

    private static class UnsubmittedDraftPrompt implements Runnable {
        private final ParseTimelineRunnable parseTask;
        private final EditTimelineData data;

        public UnsubmittedDraftPrompt(ParseTimelineRunnable parseTimelineRunnable, EditTimelineData timelineData) {
            this.parseTask = parseTimelineRunnable;
            this.data = timelineData;
        }

        @Override
        public void run() {
            if (parseTask.callback.activity.activity.isFinishing()) {
                return;
            }

            // The server attitudes are placed on the timeline 600 ms later through the timeline
            // view's own queue, whatever the user answers below. Choosing Continue Editing applies
            // the locally stored unsubmitted attitudes through applyChanges.
            parseTask.callback.activity.timeline2.postDelayed(new ApplyAttitudesRunnable(this), 600L);

            // Drafts are looked up by elementId in the local attitude database. When there are
            // none, only the delayed server load happens.
            List<Attitude> attitudeList = AttitudeDbHelper.getUnsubmitAttitudes(parseTask.callback.activity.elementId);
            if (attitudeList == null || attitudeList.isEmpty()) { // 已全部提交，无需处理
                return;
            }

            DialogHelper.showTwoButtonDialog(parseTask.callback.activity.activity, "",
                parseTask.callback.activity.getString(com.melsanor.i18n.R.string.dialog_content_homework_comment_edit_continue),
                parseTask.callback.activity.getString(com.melsanor.i18n.R.string.Discard),
                parseTask.callback.activity.getString(com.melsanor.i18n.R.string.Continue_Editing),
                this::onDiscard, (dialog, which) -> onContinueEditing(attitudeList, dialog, which));
        }

        private void onContinueEditing(List<Attitude> attitudeList, DialogInterface dialog, int which) {
            parseTask.callback.activity.timeline2.applyChanges(attitudeList);
        }

        /**
         * Discarding deletes only the local drafts; the server attitudes scheduled above still
         * load.
         */
        private void onDiscard(DialogInterface dialog, int which) {
            // 清空未提交的
            parseTask.callback.activity.clearUnsubmitAttitudes();
        }

    }

    private static class ApplyAttitudesRunnable implements Runnable {
        private final UnsubmittedDraftPrompt prompt;

        public ApplyAttitudesRunnable(UnsubmittedDraftPrompt unsubmittedDraftPrompt) {
            this.prompt = unsubmittedDraftPrompt;
        }

        @Override
        public void run() {
            // Converts the parsed server data into attitudes for this elementId and replaces the
            // timeline's contents with them.
            ArrayList<Attitude> list = prompt.data.parseAttitudes(prompt.parseTask.callback.activity.elementId);
            prompt.parseTask.callback.activity.timeline2.setData(list);
        }
    }

    /**
     * Passed to submitWithCallback by "submit and go to next". saveTimelineComment invokes it only
     * after a successful save, and it then loads the next homework, ignoring the Boolean value.
     */
    private static class ReloadHomeworkCallback implements ObjectCallback<Boolean> {
        private final HomeworkPlayableCommentActivity activity;

        public ReloadHomeworkCallback(HomeworkPlayableCommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void callback(Boolean result) {
            activity.loadHomeworkInfo();
        }

    }

    /**
     * Returns true only for the AI score item and false for a null item. It marks which menu item
     * is excluded from menu colouring.
     */
    public boolean ignoreSetMenuColor(MenuItem item) {
        if (item == null) {
            return false;
        }
        final int id = item.getItemId();
        return id == R.id.menu_watch_homework_ai_score;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.homework_comment, menu);
        MenuItem aiScoreItem = menu.findItem(R.id.menu_watch_homework_ai_score);
        aiScoreItem.setTitle(getString(com.melsanor.i18n.R.string.watch_homework_ai_score));
        boolean aiSwitch = isAiSwitchOn();
        // The AI score item is shown only while the AI switch is on. onNextHomeworkLoaded and
        // onScoreSubmit invalidate the menu, so this is re-evaluated then.
        aiScoreItem.setVisible(aiSwitch);

        MenuItem detailItem = menu.findItem(R.id.menu_watch_homework_detail);
        // Practice homework gets the practice-detail title. Without a homeworkItem, the homework
        // wording is used.
        detailItem.setTitle(getString(homeworkItem != null && homeworkItem.isPractice ? com.melsanor.i18n.R.string.watch_practice_detail : com.melsanor.i18n.R.string.watch_homework_detail));
        MenuItem editItem = menu.findItem(R.id.edit);
        editItem.setTitle(getString(com.melsanor.i18n.R.string.comment_edit));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            handleBackPressed();
        } else if (id == R.id.menu_watch_homework_detail) { // 查看作业
            if (homeworkItem != null) {
                // Opens the homework's share_url in the in-app web page; nothing happens before
                // the homework has loaded.
                new UmuWebActivity.WebActivityBuilder(activity, homeworkItem.share_url).open();
            }
        } else if (id == R.id.edit) { // 编辑
            // Selects the last attitude on the timeline, entering edit mode on the newest entry.
            timeline2.selectLast();
        } else if (id == R.id.menu_watch_homework_ai_score) { // 查看AI
            showAiReportDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAiReportDialog() {
        if (homeworkItem == null) {
            return;
        }
        // Homework type 5 gets the gesture report. elementSetup cannot be null inside that branch
        // because the type check already needs it. In both branches the score button of the report
        // opens the submit-score dialog, and scoring is allowed for teachers or when the setup
        // permits student scores.
        if (elementSetup != null && NumberUtil.parseInt(elementSetup.homeworkType) == 5) {
            GestureReportDialog gestureReportDialog = new GestureReportDialog(activity);
            gestureReportDialog.setScoreClickListener(() -> showSubmitScoreDialog());
            gestureReportDialog.bindReport(homeworkItem, (isTeacher || AiSubtitleCheck.isTrue(elementSetup.allowStudentScore)), elementSetup);
        } else {
            AIReportFullScreenDialog aiReportFullScreenDialog = new AIReportFullScreenDialog(activity);
            aiReportFullScreenDialog.setScoreClickListener(() -> showSubmitScoreDialog());
            aiReportFullScreenDialog.bindReport(homeworkItem, isTeacher || (elementSetup != null && "1".equals(elementSetup.allowStudentScore)), isPreviewPage, elementSetup);
        }
    }

    private void showSubmitScoreDialog() {
        if (homeworkItem == null) {
            return;
        }

        // The score dialog is created once per activity and reused. Its elementId and practice
        // flag come from the homework that was current when it was first opened; later opens only
        // pass a new eval URL and homework id.
        if (submitScoreDialog == null) {
            submitScoreDialog = new SubmitScoreFullScreenDialog(activity, elementId, homeworkItem.isPractice);
            submitScoreDialog.setScoreSubmitListener(this);
        }
        submitScoreDialog.showWithUrl(homeworkItem.eval_url, homeworkItem.homework_id);
    }

    private void handleBackPressed() {
        // 弹窗关闭
        if (submitScoreDialog != null && submitScoreDialog.isShowing()) {
            submitScoreDialog.dismiss();
            return;
        }

        // 点评弹窗（文字）关闭
        if (textCommentDialog != null && textCommentDialog.isShowing()) {
            // When a sheet is showing but reports itself not enabled, back is consumed without
            // closing the sheet or the screen.
            if (textCommentDialog.isEnabled()) {
                textCommentDialog.dismiss();
            }
            return;
        }

        // 点评弹窗（语音）关闭
        if (voiceCommentDialog != null && voiceCommentDialog.isShowing()) {
            if (voiceCommentDialog.isEnabled()) {
                voiceCommentDialog.dismiss();
            }
            return;
        }

        // 时间轴编辑中
        if (timeline2 != null && timeline2.hasChanges()) {
            // Playback is paused before asking whether to submit or discard the unsaved timeline
            // changes. Discarding also deletes the local drafts before finishing.
            if (flutterPlayerView != null) {
                flutterPlayerView.pausePlayer();
            }

            DialogHelper.showTwoButtonDialog(activity, getString(com.melsanor.i18n.R.string.homework_comment_back_dialog_title), getString(com.melsanor.i18n.R.string.homework_comment_back_dialog_content), getString(com.melsanor.i18n.R.string.not_submit_comment), getString(com.melsanor.i18n.R.string.submit_comment), this::onBackDiscard, this::onBackSubmit);
            return;
        }

        finish();
    }

    private void onBackSubmit(DialogInterface dialog, int which) {
        submit();
    }

    private void onBackDiscard(DialogInterface dialog, int which) {
        clearUnsubmitAttitudes();
        finish();
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_upvote_small).setOnClickListener(this);
        findViewById(R.id.iv_downvote_small).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        scoredLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        timeline2.setOnAttitudeSelectChangeListener(this);

        // The hardware back key follows the same path as the toolbar home button.
        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                handleBackPressed();
            }
        });

        if (flutterPlayerView != null) {
            flutterPlayerView.setTimeBarListener(this);
            flutterPlayerView.setOnPlayListener(this);
        }
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.v_comment_text) {
            // While transformPending is set, the comment, vote, edit, delete and navigation
            // actions are ignored. Opening the AI report, sharing, scoring and moving to the next
            // homework are not blocked by it.
            if (transformPending) {
                return;
            }

            // 文字点评
            Attitude attitude = timeline2.findOrCreateAttitude(elementId);
            showTextCommentDialog(attitude);
        } else if (id == R.id.v_comment_record) {
            if (transformPending) {
                return;
            }

            // 语音点评
            Attitude attitude = timeline2.findOrCreateAttitude(elementId);
            showVoiceCommentDialog(attitude);
        } else if (id == R.id.v_upvote || id == R.id.iv_upvote_small) { // 点赞
            // addPositive and addNegative return false when nothing was added. In that case the
            // submit button keeps its state.
            if (transformPending || !timeline2.addPositive(elementId)) {
                return;
            }
            // The enabled state of the submit button also serves as the unsaved-changes marker
            // that the "next homework" action reads below.
            enableSubmitButtonNow();
        } else if (id == R.id.v_downvote || id == R.id.iv_downvote_small) { // 反对
            if (transformPending || !timeline2.addNegative(elementId)) {
                return;
            }
            enableSubmitButtonNow();
        } else if (id == R.id.bt_submit_comment) {
            if (transformPending) {
                return;
            }
            if (flutterPlayerView != null) {
                flutterPlayerView.pausePlayer();
            }
            submit();
        } else if (id == R.id.tv_attitude_edit) { // 时间轴编辑文字点评/语音点评
            if (transformPending || currentAttitude == null) {
                return;
            }
            // Type 3 attitudes open the text sheet and type 4 the voice sheet. Any voice preview
            // is stopped first so that it does not play over a new recording.
            if (currentAttitude.type == 3) {
                showTextCommentDialog(currentAttitude);
            } else if (currentAttitude.type == 4) {
                stopVoicePlayback();
                showVoiceCommentDialog(currentAttitude);
            }
        } else if (id == R.id.fl_delete_cancel) {
            if (transformPending) {
                return;
            }
            stopVoicePlayback();
            timeline2.setHighlight(null);
        } else if (id == R.id.fl_delete) {
            if (transformPending) {
                return;
            }
            stopVoicePlayback();
            // Removes the highlighted attitude and counts the removal as an unsaved change.
            timeline2.removeHighlighted();
            enableSubmitButtonNow();
        } else if (id == R.id.fl_previous) {
            if (transformPending) {
                return;
            }
            stopVoicePlayback();
            timeline2.selectPrevious();
        } else if (id == R.id.fl_next) {
            if (transformPending) {
                return;
            }
            stopVoicePlayback();
            timeline2.selectNext();
         } else if (id == R.id.tv_ai_watch) {
             showAiReportDialog();
        } else if(id==R.id.iv_ai_delete){
            removeAiReportView();
        } else if(id==R.id.rl_bottom_score || id==R.id.rl_bottom_score_already){ // 评分
            showSubmitScoreDialog();
        }else if (id == R.id.rl_bottom_share) { // 分享
            // The group title is fetched once by the homework's parent_id and cached in
            // groupTitle. A failed or empty lookup silently skips sharing.
            if (!TextUtils.isEmpty(groupTitle)) {
                HomeworkVideoUtil.shareHomework(activity, groupTitle, homeworkItem);
            } else {
                ApiGroupGetByElementId apiGroupGetByElementId = new ApiGroupGetByElementId();
                apiGroupGetByElementId.elementId = homeworkItem.parent_id;
                ApiAgent.request(apiGroupGetByElementId.buildApiObj(), new ApiCallback() {
                    public void start() {
                        showProgressBar();
                    }

                    public void end() {
                        hideProgressBar();
                    }

                    public void success(String code, String message, ApiObj apiObj) {
                        GroupInfo groupInfo = apiGroupGetByElementId.groupInfo;
                        if (groupInfo != null) {
                            groupTitle = groupInfo.title;
                        }
                        if (!TextUtils.isEmpty(groupTitle)) {
                            HomeworkVideoUtil.shareHomework(activity, groupTitle, homeworkItem);
                        }
                    }

                    public void failure(String code, String message, String errorData) {
                    }
                });
            }
        } else if (id == R.id.rl_bottom_next) { // 下一份
            // If the submit button is enabled, there are unsaved changes, and the user is asked
            // first. Not submitting moves on directly; submitting saves first and then loads the
            // next homework through ReloadHomeworkCallback.
            if (submitButton.isEnabled()) {
                DialogHelper.showTwoButtonDialog(
                        activity,
                        getString(com.melsanor.i18n.R.string.homework_comment_back_dialog_title),
                        getString(com.melsanor.i18n.R.string.homework_comment_back_dialog_content),
                        getString(com.melsanor.i18n.R.string.not_submit_comment),
                        getString(com.melsanor.i18n.R.string.submit_comment),
                        this::onBackNotSubmitted,
                        this::onBackSubmitAndLeave
                );
            } else {
                loadHomeworkInfo();
            }
        }
    }

    /**
     * The next homework could not be had: there is none left to comment, so the next control is disabled and the
     * progress shown for the request goes.
     */
    private void showNoMoreHomework() {
        hideLoading();
        nextHomeworkId = null;
        refreshSubmitButton();
    }

    private void onBackSubmitAndLeave(DialogInterface dialog, int which) {
        submitWithCallback(new ReloadHomeworkCallback(this));
    }

    private void onBackNotSubmitted(DialogInterface dialog, int which) {
        loadHomeworkInfo();
    }

    private void loadHomeworkInfo() {
        // Does nothing without a next homework id; showNoMoreHomework clears that id, which
        // disables further attempts.
        if (!hasNextHomework()) {
            return;
        }

        String homeworkId = getNextHomeworkId();
        ApiHomeworkGet request = new ApiHomeworkGet();
        request.homeworkId = homeworkId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                activity.showProgressBar();
            }

            @Override
            public void end() {
            }

            @Override
            public void success(String code, String message, ApiObj apiObj) {
                HomeworkItemBean homeworkInfo = request.homeworkInfo;
                if (homeworkInfo == null) {
                    showNoMoreHomework();
                    return;
                }
                // 已点评的作业打开详情页
                if (NumberUtil.parseInt(homeworkInfo.has_comment) == 1) {
                    NavigationUtil.openWebWithTitle(activity, homeworkInfo.share_url, homeworkInfo.homework_title);
                    return;
                }
                // The next homework opens in a new instance of this screen with the loaded data
                // passed along. Disabling the transition makes the swap look like it happens in
                // place.
                NavigationUtil.goHomeworkPlayableCommentNoRequest(activity, goNext, homeworkId, isPreviewPage, homeworkInfo);
                overridePendingTransition(0, 0);
            }

            @Override
            public void failure(String code, String message, String errorData) {
                activity.hideProgressBar();
            }
        });
    }

    @Override
    public int getTopHeight() {
        // Returns the app bar's height, or else the toolbar's height, or else 0. A measured height
        // of 0, as before the first layout pass, is replaced with the theme's action bar size.
        final int id = com.melsanor.support.ui.R.id.appBarLayout;
        View appBarLayout = findViewById(id);
        if (appBarLayout != null) {
            int height = appBarLayout.getMeasuredHeight();
            if (height == 0) {
                height = ScreenUtil.getActionBarSize(this);
            }
            return height;
        }
        View toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        if (toolbar != null) {
            int height = toolbar.getMeasuredHeight();
            if (height == 0) {
                height = ScreenUtil.getActionBarSize(this);
            }
            return height;
        }
        return 0;
    }

    private void showTextCommentDialog(Attitude attitude) {
        if (attitude.isVoice()) {
            return;
        }
        // Only a pause caused here is recorded, so dismissing the sheet does not start a player
        // that was already paused.
        if (flutterPlayerView != null && flutterPlayerView.isPlaying()) {
            wasPlayingBeforeDialog = true;

            flutterPlayerView.pausePlayer();
        }

        // The sheet and its listeners are created once; every later call only rebinds it to the
        // given attitude.
        if (textCommentDialog == null) {
            textCommentDialog = new TextCommentSheet(activity);
            textCommentDialog.setOnSubmitListener(new BaseCommentSheet.OnSubmitListener() {
                @Override
                public void onSubmit(Attitude attitude) {
                    // Submitting stores or replaces the attitude on the timeline, then refreshes
                    // the edit arrows, the time and vote row, and the shown text, and marks the
                    // timeline as changed.
                    timeline2.insertOrUpdate(attitude, false);
                    updateTimelineArrows();
                    refreshAttitudeViews();
                    showAttitudeTextContent();

                    enableSubmitButtonNow();
                }
            });

            textCommentDialog.setOnDismissListener(new BaseCommentSheet.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (wasPlayingBeforeDialog) {
                        wasPlayingBeforeDialog = false;
                        if (flutterPlayerView != null) {
                            flutterPlayerView.stopAll();
                        }
                    }
                }
            });
        }

        textCommentDialog.bind(attitude);
        textCommentDialog.show();
    }

    private void showVoiceCommentDialog(Attitude attitude) {
        // Text attitudes cannot be opened in the voice sheet.
        if (attitude.isText()) {
            return;
        }

        if (flutterPlayerView != null && flutterPlayerView.isPlaying()) {
            wasPlayingBeforeDialog = true;
            flutterPlayerView.pausePlayer();
        }

        if (voiceCommentDialog == null) {
            voiceCommentDialog = new VoiceCommentSheet(activity);
            voiceCommentDialog.setOnSubmitListener(new BaseCommentSheet.OnSubmitListener() {
                @Override
                public void onSubmit(Attitude attitude) {
                    timeline2.insertOrUpdate(attitude, false);
                    updateTimelineArrows();
                    refreshAttitudeViews();
                    showAttitudeVoiceContent();

                    enableSubmitButtonNow();

                    // Starts uploading the recording straight away, so the attitude's content
                    // usually already holds the remote path at submit time. uploadPendingVoices
                    // later covers any recording whose upload has not completed.
                    uploadVoiceAttitudeFile(attitude);
                }
            });
            voiceCommentDialog.setOnDismissListener(new BaseCommentSheet.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (wasPlayingBeforeDialog) {
                        wasPlayingBeforeDialog = false;
                        if (flutterPlayerView != null) {
                            flutterPlayerView.stopAll();
                        }
                    }
                }
            });
        }
        voiceCommentDialog.bind(attitude);
        voiceCommentDialog.show();
    }

    @Override
    public void onAttitudeSelected(@Nullable Attitude attitude) {
        // Any voice preview is stopped before the selection changes, since the voice view is about
        // to be rebound or hidden.
        stopVoicePlayback();

        currentAttitude = attitude;
        // A null selection returns to the normal comment bar. A real selection pauses playback,
        // hides the bar and shows both edit panes, which are filled from their callbacks once
        // inflated.
        if (attitude == null) {
            setAttitudeEditVisible(false, null);
            setEditBottomVisible(false, null);
            setCommentVisible(true);
        } else {
            if (flutterPlayerView != null) {
                flutterPlayerView.pausePlayer();
            }

            setCommentVisible(false);
            setAttitudeEditVisible(true, new ObjectCallback<Boolean>() {
                @Override
                public void callback(Boolean result) {
                    refreshAttitudeViews();
                    // Voice attitudes are edited by recording again, so their button reads
                    // "comment again" instead of "Edit".
                    attitudeEditText.setText(getString(attitude.isVoice() ? com.melsanor.i18n.R.string.submit_comment_again : com.melsanor.i18n.R.string.Edit) + getString(com.melsanor.i18n.R.string.single_arrow));
                    if (textContentView != null) {
                        if (attitude.isText()) {
                            textContentView.setVisibility(View.VISIBLE);

                            showAttitudeTextContent();
                        } else {
                            textContentView.setVisibility(View.GONE);
                        }
                    }
                    if (attitude.isVoice()) {
                        voicePlayView.setVisibility(View.VISIBLE);

                        showAttitudeVoiceContent();
                    } else {
                        voicePlayView.setVisibility(View.GONE);
                    }
                    // The edit button appears only for text (type 3) and voice (type 4) attitudes.
                    // Vote attitudes can only be deleted or stepped through.
                    attitudeEditText.setVisibility(attitude.type == 3 || attitude.type == 4 ? View.VISIBLE : View.GONE);
                }
            });
            setEditBottomVisible(true, new ObjectCallback<Boolean>() {
                @Override
                public void callback(Boolean aBoolean) {
                    updateTimelineArrows();
                }
            });
        }
    }

    @Override
    public void play2() {
        super.play2();
        // When playback starts, the timeline resets its hold delay, and any seek that the slide
        // controller has queued is applied.
        timeline2.resetHoldDelay();
        if (presentationController != null) {
            presentationController.applyPendingSeek();
        }
    }

    @Override
    public void seekTo2(long positionMs, boolean fromUser) {
        super.seekTo2(positionMs, fromUser);
        // An explicit seek ends the initial sync phase started in setDuration2; from then on,
        // position updates reach the slide controller through seekTo2.
        pendingPresentationSync = false;
        if (presentationController != null) {
            presentationController.updatePosition(positionMs);
        }
    }

    @Override
    public void setBufferedPosition(long positionMs) {
        super.setBufferedPosition(positionMs);

        if (pendingPresentationSync && presentationController != null) {
            presentationController.updatePosition(positionMs);
        }

        // 更新时间
        float seconds = positionMs / 1000.0f;
        // The timeline works in seconds, and the clock label in whole seconds. For example, 65,400
        // ms becomes 65.4 s on the timeline and is formatted from 65.
        timeline2.setPlayPosition(seconds);

        String formatTime = TimeFormat.formatDurationMinutes((int) seconds);
        if (!formatTime.equals(lastDisplayedTime)) {
            timeText.setText(formatTime);
            lastDisplayedTime = formatTime;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // The timeline's play position is refreshed whenever playback stops.
        timeline2.refreshPlayPosition();
    }

    @Override
    public void setDuration2(long duration) {
        super.setDuration2(duration);
        // Once a duration is known, buffered-position updates start driving the slide controller
        // until the first seek.
        pendingPresentationSync = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The log point is stored only when onResume started it, so only a point this screen
        // started is stopped here.
        if (bizLogPoint != null) {
            bizLogPoint.stop();
        }

        if (presentationController != null) {
            presentationController.stopPolling();
        }
        // Disposing stops the recording key callback from reaching this activity after it is
        // destroyed.
        disposables.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyValueHolder holder) {
        if (getLocalClassName().equals(holder.key)) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Recording stops when the screen goes to the background while the voice sheet is open.
        if (voiceCommentDialog != null &&  voiceCommentDialog.isShowing()) {
            voiceCommentDialog.stopRecording();
        }
        // Polling is paused here and started again in onResume through syncPresentationPage.
        if (presentationController != null) {
            presentationController.stopPolling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        syncPresentationPage();

        if (homeworkItem != null) {
            String parentId = homeworkItem.parent_id;
            if (!TextUtils.isEmpty(parentId)) {
                String groupId = getIntent().getStringExtra("group_id");
                if (!TextUtils.isEmpty(groupId)) {
                    BizLogPoint point = BizLogFactory.getSessionPoint(groupId, parentId);
                    // A session log point is started only with both a parent id and a "group_id"
                    // intent extra, and only if the point is not already running.
                    boolean started = point.isStarted();
                    if (!started) {
                        bizLogPoint = point;
                        point.setInForeground(true);
                        bizLogPoint.start();
                    }
                }
            }
        }
    }

    private void submit() {
        submitWithCallback(new ObjectCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                // An empty timeline, or goNext set to false, finishes with RESULT_OK. Otherwise
                // the result page opens first; a missing homeworkItem at that point returns
                // without finishing.
                if (!timeline2.isEmpty()) {
                    if (goNext) {
                        if (homeworkItem == null) {
                            return;
                        }

                        NavigationUtil.goHomeworkCommentResult(activity, homeworkItem, elementSetup, isPreviewPage);
                    }
                }

                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void clearUnsubmitAttitudes() {
        AttitudeDbHelper.clearUnsubmitAttitudes(elementId);
    }

    /**
     * Any edit enables the button. onClick also reads this state as the unsaved-changes marker
     * when moving to the next homework.
     */
    private void enableSubmitButtonNow() {
        submitButton.setEnabled(true);
    }

    private void showUploadFailureDialog() {
        // Is not shown while finishing. The dialog is built once and reused; retry runs the whole
        // submit again, including the upload passes, while the other button finishes the screen.
        if (isFinishing()) {
            return;
        }

        if (uploadFailureDialog == null) {
            uploadFailureDialog = (MaterialDialog) DialogHelper.buildDialog(activity, getString(com.melsanor.i18n.R.string.note), TeacherUtil.getUploadFailureContent(), getString(com.melsanor.i18n.R.string.tiny_upload_failure_dialog_negative), getString(com.melsanor.i18n.R.string.tiny_upload_failure_dialog_positive), null, null, this::onUploadFailureDismiss, this::onUploadFailureRetry, null);
        }

        if (!uploadFailureDialog.isShowing()) {
            // show() is wrapped so that a failure to attach the dialog window is only logged and
            // does not crash the screen.
            try {
                uploadFailureDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onUploadFailureRetry(DialogInterface dialog, int which) {
        submit();
    }

    private void onUploadFailureDismiss(DialogInterface dialog, int which) {
        finish();
    }

    private void submitWithCallback(ObjectCallback<Boolean> callback) {
        // At most two upload passes are allowed. A true result means every voice attitude has a
        // remote path, and only then is the timeline saved; false shows the failure dialog.
        uploadPendingVoices(2, new ObjectCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                if (result) {
                    saveTimelineComment(callback);
                } else {
                    showUploadFailureDialog();
                }
            }
        });
    }

    private void uploadPendingVoices(int times, ObjectCallback<Boolean> finalCallback) {
        // times counts the passes left. For example, starting at 2: a pass uploads, its success
        // starts a pass with 1, which finds nothing pending and reports true. If something is
        // still pending, that pass uploads again, and its success reaches 0, which reports false.
        if (times == 0) {
            if (finalCallback != null) {
                finalCallback.callback(Boolean.FALSE);
            }
            return;
        }

        if (timeline2 == null) {
            if (finalCallback != null) {
                finalCallback.callback(Boolean.FALSE);
            }
            return;
        }

        List<Attitude> attitudes = timeline2.getData();
        if (attitudes == null) {
            if (finalCallback != null) {
                finalCallback.callback(Boolean.FALSE);
            }
            return;
        }

        final List<UploadObj> voiceFileList = new ArrayList<>();
        final Map<UploadObj, Attitude> attitudeMap = new HashMap<>();
        for (Attitude attitude : attitudes) {
            // Only voice attitudes (type 4) with no remote path in content and an existing local
            // file are uploaded. A voice attitude whose file has gone missing is skipped, not
            // reported as a failure.
            if (attitude == null || attitude.type != 4 || !TextUtils.isEmpty(attitude.content)) {
                continue;
            }

            if (TextUtils.isEmpty(attitude.voiceLocalPath)) {
                continue;
            }

            File voiceFile = new File(attitude.voiceLocalPath);
            if (!voiceFile.exists()) {
                continue;
            }

            FileTypeUploadObj uploadObj = new FileTypeUploadObj(2, attitude.voiceLocalPath, TeacherUtil.getTeacherId());
            voiceFileList.add(uploadObj);
            attitudeMap.put(uploadObj, attitude);
        }

        // With nothing left to upload, the pass succeeds at once; this is also how a follow-up
        // pass confirms completion.
        if (voiceFileList.isEmpty()) {
            if (finalCallback != null) {
                finalCallback.callback(Boolean.TRUE);
            }
            return;
        }

        UploadCallbackBase uploadCallback = new UploadCallbackBase(activity) {

            @Override
            public void onResourceUploaded(UploadObj obj, String localFilePath, String remotePath, ResourceObj resourceObj) {
                // Each uploaded file writes its remote path into the matching attitude's content
                // and is removed from the map. The next pass then skips it because content is no
                // longer empty.
                if (TextUtils.isEmpty(localFilePath)) {
                    return;
                }

                if (attitudeMap == null || !attitudeMap.containsKey(obj)) {
                    return;
                }
                Attitude attitude = attitudeMap.get(obj);
                attitude.content = remotePath;
                attitudeMap.remove(obj);
            }

            @Override
            public void onFailureMessage(String errorMsg) {
                // Any upload failure ends the passes with false at once, and no further pass is
                // started.
                if (finalCallback != null) {
                    finalCallback.callback(Boolean.FALSE);
                }
            }

            @Override
            public void onSuccessMessage(String localFilePath) {
                // Each reported success starts another pass with one fewer attempt. That pass
                // re-scans the timeline rather than trusting the map.
                uploadPendingVoices(times - 1, finalCallback);
            }

        };

        AuthGatewayFactory.create().uploadAll(voiceFileList, uploadCallback);
    }

    private void saveTimelineComment(@Nullable ObjectCallback<Boolean> callback) {
        ResponseHandler responseHandler = new ResponseHandler() {
            @Override
            public void onStart() {
                activity.showProgressBar();
            }

            @Override
            public void onEnd() {
                activity.hideProgressBar();
            }

            @Override
            public void onToast(int code, String msg) {

            }

            @Override
            public void sendSuccess(boolean isServerCache, String code, String body) {
                if (callback != null) {
                    callback.callback(Boolean.TRUE);
                }

                clearUnsubmitAttitudes();
                EventBus.getDefault().post(new FlaggedKey(elementId, !timeline2.isEmpty()));
            }

            @Override
            public void sendFailure(boolean isServerCache, String code, String msg, String body) {
                showUploadFailureDialog();
            }
        };
        // Only the timeline's changed data is sent, not the full list.
        HttpRequestData.saveTimeLineComment(elementId, EditTimelineData.valueOf(timeline2.getChangedData()), responseHandler);
    }

    private void loadPresentationResources() {
        // Only video homework with both a parent element id and a homework id loads slides.
        if (resourcesRequested || homeworkItem == null || !Boolean.TRUE.equals(isVideo)) {
            return;
        }

        final String elementId2 = homeworkItem.parent_id;
        if (TextUtils.isEmpty(elementId2)) {
            return;
        }

        String homeworkId = homeworkItem.homework_id;
        if (TextUtils.isEmpty(homeworkId)) {
            return;
        }

        // The flag is set before either request goes out, so repeated onNextHomeworkLoaded calls
        // do not send duplicate requests.
        resourcesRequested = true;

        ApiResourceListGetV2 request = new ApiResourceListGetV2();
        request.parent_id = elementId2;
        request.parent_type = "4";
        request.resource_type = String.valueOf(8);

        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String code, String message, ApiObj apiObj) {
                resourceList = request.resourceDataListV2;
            }

            @Override
            public void failure(String code, String message, String data) {

            }

            // end() marks the resources as ready whether the request succeeded or failed. With no
            // list, showPresentationSlides finds no pages and builds nothing.
            @Override
            public void end() {
                resourcesReady = true;
                showPresentationSlides();
            }
        });

        // Fetches the recording key in parallel with the resource list. Failure is intercepted,
        // marked as ready and not handled further, so the slides can still appear without a key.
        disposables.add(HomeworkRecordingRepository.getRecordingUrl(homeworkId)
            .subscribe(value -> setPresentationKey((String) value), new FailureConsumer() {
                @Override
                public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean info) {
                    presentationDataReady = true;
                    showPresentationSlides();
                    return true;
                }
            }));
    }

    private void setPresentationKey(String presentationKey) {
        this.presentationKey = presentationKey;
        presentationDataReady = true;
        showPresentationSlides();
    }

    private void showPresentationSlides() {
        // Waits until both requests have finished, and builds the slide section only once;
        // whichever request finishes last triggers the build.
        if (!resourcesReady || !presentationDataReady || (presentationSlideView != null)) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Only resource type 8 entries with a non-empty URL become pages. Paths and ids are added
        // together, so their indexes stay aligned.
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        if (resourceList != null) {
            for (Object obj : resourceList) {
                if (obj == null) {
                    continue;
                }
                ResourceDataListV2 item = (ResourceDataListV2) obj;
                if (item.resource_type != 8 || TextUtils.isEmpty(item.url)) {
                    continue;
                }
                paths.add(item.url);
                ids.add(item.resource_id);
            }
        }

        // Without any pages, nothing is inflated; presentationSlideView stays null and no
        // controller exists.
        if (paths.isEmpty()) {
            return;
        }

        presentationIds = ids;
        presentationSlideView = (PresentationSlideView) slideSectionStub.inflate();
        NorreTra timeline = NorreTra.fromServer(presentationKey, ids);
        presentationSlideView.bindPages(paths, timeline);
        refreshPresentationButton();
        // The tracker ties the slide view to the player through playbackControl. Page seeks, image
        // clicks and comment clicks from the view are routed to it, to the photo browser and to
        // the review dialog.
        presentationController = new PlaybackProgressTracker(presentationSlideView, playbackControl);

        presentationSlideView.setListener(new PresentationSlideView.OnSlideListener() {
            @Override
            public void onPageSeek(int index, long timestamp) {
                if (presentationController != null) {
                    presentationController.seekTo(timestamp);
                }
            }

            @Override
            public void onCommentClick(int index) {
                showPresentationReview();
            }

            @Override
            public void onImageClick(int index) {
                openPresentationGallery(index);
            }
        });

        // Starts polling right away for the case where the screen has already resumed.
        syncPresentationPage();
    }

    private void syncPresentationPage() {
        if (presentationController == null) {
            return;
        }

        // Polling needs both the controller and a slide view with a page provider.
        if (presentationSlideView != null && presentationSlideView.hasPageProvider()) {
            presentationController.startPolling();
        }
    }

    private void refreshPresentationButton() {
        if (presentationSlideView == null) {
            return;
        }

        // The review button shows only when presentationReviewSwitch equals 1; a null switch
        // counts as off.
        boolean visible = elementSetup != null &&
                elementSetup.presentationReviewSwitch != null &&
                elementSetup.presentationReviewSwitch == 1;

        presentationSlideView.setCommentButtonVisible(visible);
    }

    private void showPresentationReview() {
        if (presentationSlideView == null || homeworkItem == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        // After the state has been saved, a fragment transaction such as show() would throw
        // IllegalStateException, so the request is dropped. An existing dialog with the tag also
        // blocks a second one.
        if (manager.isStateSaved()) {
            return;
        }

        if (manager.findFragmentByTag(TAG_PRESENTATION_REVIEW_DIALOG) != null) {
            return;
        }

        // The playing state is captured before pausing, so goToPresentationPage can resume
        // playback when the dialog returns a page.
        wasPlayingPresentation = playbackControl.isPlaying();
        playbackControl.pause();

        String homeworkId = homeworkItem.homework_id;
        // The dialog receives copies of the image URLs and resource ids rather than the live
        // lists.
        ArrayList<String> imagePaths = new ArrayList<>(presentationSlideView.getImageUrls());
        ArrayList<String> resourceIds = presentationIds == null ?
                new ArrayList<>() : new ArrayList<>(presentationIds);

        String key = presentationKey;
        long duration = getPlayerDuration();

        ResourceVideoBean video = videoResource;
        String totalScore = elementSetup == null ? null : elementSetup.fullMarks;
        final int startPage = presentationSlideView.getCurrentIndex();
        boolean autoPlay = wasPlayingPresentation;

        // The offset is the screen y coordinate of the app bar's bottom edge, measured at the
        // moment the dialog opens.
        int topInset = getNavigationBarOffset();

        PresentationReviewDialog.newInstance(homeworkId, imagePaths, resourceIds, key,
                video, totalScore, startPage, duration, autoPlay, topInset
        ).show(manager, TAG_PRESENTATION_REVIEW_DIALOG);
    }

    private void openPresentationGallery(int index) {
        if (presentationSlideView == null || presentationController == null) {
            return;
        }

        if (resultLauncher == null) {
            return;
        }

        // Playback pauses only if it was running. The browser's final position comes back through
        // onActivityResult(ActivityResult).
        presentationController.pauseIfPlaying();
        NavigationUtil.launchPhotoBrowse(resultLauncher, activity, new ArrayList<>(presentationSlideView.getImageUrls()), index);
    }

    private void onActivityResult(ActivityResult result) {
        if (presentationController == null) {
            return;
        }

        Intent intent = result.getData();

        // The page comes from the "position" extra. When there is no intent or no extra, null is
        // passed so the controller can tell that no page was reported.
        Integer page = (intent != null && intent.hasExtra("position")) ?
                Integer.valueOf(intent.getIntExtra("position", -1)) : null;
        presentationController.onSlideChanged(page);
    }

    private void onPresentationReviewResult(String key, Bundle bundle) {
        // A missing page reads as -1. goToPresentationPage then skips the jump but still resumes
        // playback.
        int page = bundle.getInt(RESULT_KEY_PAGE, -1);

        goToPresentationPage(page);
    }

    private int getNavigationBarOffset() {
        View appBarLayout = findViewById(com.melsanor.support.ui.R.id.appBarLayout);
        if(appBarLayout == null){
            appBarLayout = findViewById(com.melsanor.support.ui.R.id.toolbar);
        }
        if (appBarLayout == null || appBarLayout.getHeight() == 0) {
            return 0;
        }

        // For example, an app bar whose top is at y = 48 px and whose height is 112 px gives 160.
        // The result is 0 when neither bar exists or none has been laid out.
        int[] location = new int[2];
        appBarLayout.getLocationOnScreen(location);
        return location[1] + appBarLayout.getHeight();
    }

    private void goToPresentationPage(int page) {
        if (presentationSlideView == null || presentationController == null) {
            return;
        }

        // A jump happens only for a valid page other than the current one. The seek and page timer
        // follow only when that page has a start time, because a negative value means none is
        // known.
        if ((page >= 0) && (page != presentationSlideView.getCurrentIndex())) {
            presentationSlideView.showPage(page, false);

            long timestamp = presentationSlideView.getPageStartTime(page);
            if (timestamp >= 0) {
                presentationController.seekTo(timestamp);
                presentationSlideView.startPageTimer();
            }
        }

        // Playback resumes only if it was running when the review dialog opened, and the flag is
        // cleared so the next result does not resume it again.
        if (wasPlayingPresentation) {
            playbackControl.play();
        }
        wasPlayingPresentation = false;
    }

    private void showAttitudeTextContent() {
        if (currentAttitude == null || textContentView == null) {
            return;
        }

        textContentView.setText(currentAttitude.content);
    }

    private void showAttitudeVoiceContent() {
        if (currentAttitude == null) {
            return;
        }

        if (voicePlayView == null) {
            return;
        }

        // The audio bean carries both the local file path and content, which holds the remote path
        // once the upload has finished.
        voicePlayView.resetView();
        SimpleNormalAudio audioBean = new SimpleNormalAudio();
        audioBean.id = String.valueOf(currentAttitude.id);
        audioBean.duration = currentAttitude.duration;
        audioBean.filePath = currentAttitude.voiceLocalPath;
        audioBean.url = currentAttitude.content;
        voicePlayView.setData(audioBean);
    }

    protected void refreshAttitudeViews() {
        if (currentAttitude == null) {
            return;
        }

        // The displayed time is the attitude's timestamp, clamped to the range from 0 to the
        // timeline duration rounded up. For example, a duration of 62.3 gives 63, so a timestamp
        // of 70 shows 63 and a timestamp of -5 shows 0.
        int currentPosition = (int) Math.ceil(timeline2.getDuration());
        int currentAttitudePosition = currentAttitude.timestamp;
        currentPosition = Math.min(currentPosition, Math.max(0, currentAttitudePosition));
        attitudeDurationText.setText(TimeFormat.formatDurationMinutes(currentPosition));

        showVoteState(currentAttitude.getVoteState());

        privateIcon.setVisibility(currentAttitude.isPrivate ? View.VISIBLE : View.GONE);
    }

    private void showVoteState(@Nullable Boolean isUpvote) {
        // A null vote state means the attitude is neither an upvote nor a downvote, so the state
        // label is hidden.
        if (isUpvote == null) {
            attitudeStateText.setVisibility(View.GONE);
        } else {
            attitudeStateText.setVisibility(View.VISIBLE);
            if (isUpvote) { // 点赞
                attitudeStateText.setVisibility(View.VISIBLE);
                attitudeStateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_16_green, 0, 0, 0);
                attitudeStateText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.green));
                attitudeStateText.setText(getString(com.melsanor.i18n.R.string.timeline_upvote));
            } else { // 反对
                attitudeStateText.setVisibility(View.VISIBLE);
                attitudeStateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_16_red, 0, 0, 0);
                attitudeStateText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.session_video));
                attitudeStateText.setText(getString(com.melsanor.i18n.R.string.timeline_downvote));
            }
        }
    }

    private void uploadVoiceAttitudeFile(Attitude attitude) {
        // Eager upload of a single voice recording; only its resource callback is used.
        if (attitude != null && attitude.type == 4) {
            String filePath = attitude.voiceLocalPath;
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                UploadObj preUpObj = new FileTypeUploadObj(2, filePath, TeacherUtil.getTeacherId());
                preUpObj.uploadListener = new UploadListener() {
                    @Override
                    public void onStart(int code, String localPath, long totalBytes) {

                    }

                    @Override
                    public void onFailure(final int code, String localPath, String filePath) {

                    }

                    @Override
                    public void onSuccess(String resourceId, String url) {

                    }

                    @Override
                    public void onResourceUploaded(final UploadObj obj, final String localPath, final String filePath, ResourceObj resourceObj) {
                        // The remote path is written to the submitted attitude when its local path
                        // matches. Otherwise the timeline is searched for the first voice attitude
                        // with the same local path.
                        if (!TextUtils.isEmpty(localPath)) {
                            if (localPath.equals(attitude.voiceLocalPath)) {
                                attitude.content = filePath;
                                return;
                            }

                            List<Attitude> attitudes = timeline2.getData();
                            if (attitudes != null) {
                                for (Attitude item : attitudes) {
                                    if (item.type != 4) {
                                        continue;
                                    }

                                    if (localPath.equals(item.voiceLocalPath)) {
                                        item.content = filePath;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgress(int code, String localPath, int progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                };
                AuthGatewayFactory.create().upload(preUpObj);
            }
        }
    }

    @Override
    public void onScoreSubmit(final String msg, final float score, String gesture) {
        if (homeworkItem == null) {
            return;
        }

        // The score is formatted to one fraction digit. A result that parses as 0 leaves isScore
        // false while hasScoreOrComment still becomes true, so the already-scored row shows.
        String strScore = NumberUtil.floatToFractionDigits(score, 1);
        homeworkItem.setScore(strScore);
        homeworkItem.setIsScore(NumberUtil.parseFloat(strScore) > 0);
        homeworkItem.setHasScoreOrComment(true);

        refreshScoreViews();
        supportInvalidateOptionsMenu();
        refreshAiReport();

        // Other screens learn of the new score through this event, which carries the element id,
        // the formatted score and the gesture.
        EventBus.getDefault().post(new HomeworkScoreEvent(false, elementId, strScore, gesture));
    }
}
