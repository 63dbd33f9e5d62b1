/*
 * Runs a screen where a student titles and submits one video as homework or, when the element is
 * of the practice type, as practice with save and channel-sync options. onIntentEvent reads the
 * launch extras. If no video path arrived, onCreate opens a video chooser, and init runs only once
 * a usable path or resource id comes back. init builds the HomeworkVideoPresenter and the layout.
 * Every submit route goes through submitHomework, which asks the server via SubmissionApi whether
 * submission is open before handing off to the presenter, and a HomeworkSubmitFinishEvent on the
 * EventBus closes the screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit.multi.local;

import app.homework.submit.HomeworkSubmitView;
import app.homework.submit.HomeworkVideoPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.business.widget.selector.TagSelectorView;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.widget.UMUInputBox;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.player.VideoMediaPlayer;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import app.event.ElementCacheChangeEvent;
import app.event.HomeworkSubmitFinishEvent;

import app.span.NullSafeSpannableBuilder;

import app.task.TimeLimitHelper;

import telvenix.ElementHomeworkUtil;

import app.cover.CoverLayoutHelper;

import app.util.screen.DensityUtils;

import app.dialog3.DialogHelper;

import app.intent.BundleRoute;
import app.intent.LargeDataStorage;

import app.videocompress.CompressApi;
import app.videocompress.CompressHooks;

import app.navigation2.UmuButtonItem;

import keyvalue.NamedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HomeworkSubmitView so the presenter can drive the progress dialog and result
 * handling. This instance is also passed to CompressHooks.obtainCallback when the toolbarHelper
 * field is created.
 */
@BundleRoute("large_data_id")
public class MultiLocalVideoSubmitActivity extends BaseActivity implements HomeworkSubmitView, CompressApi.CompressInput {

    private ElementDataBean mElementData;
    private HomeworkVideoPresenter mPresenter;
    private VideoMediaPlayer videoPlayer;
    private UMUInputBox mEtTitle;
    private TagSelectorView mTagSelectorPersonCount;
    private String mElementId;
    private String mOutputPath;
    private boolean isEdit;
    private String mHomeworkTitle;
    private String mVideoId;
    private boolean mNeedChooseVideo;
    /**
     * Only preselects a tag in the person-count selector; the count actually submitted is read
     * back from the selector in submitHomework.
     */
    private int mPersonCount = 2;
    /**
     * Together with compressProgress, this records which progress text was last shown, so
     * identical repeated updates skip rewriting the dialog; -1 means nothing is shown yet, and
     * resetUploadState restores that.
     */
    private boolean compressing;
    private int compressProgress = -1;
    /**
     * Built during field initialisation from this instance, attached to the toolbar in
     * onCreateOptionsMenu and cancelled in onDestroy.
     */
    private final CompressApi.CompressCallback toolbarHelper = CompressHooks.obtainCallback(this);
    private LimitParameterBean mLimitParameterBean;
    private boolean isPractice;

    /**
     * Starts from the element's channel-sync setting in initSaveAndSubmitViews, then follows the
     * checkbox, and is passed along on every submit.
     */
    private boolean mIsSyncChannel;

    /**
     * The element data is kept in LargeDataStorage and only its integer id travels in the intent;
     * onIntentEvent reads it back under the same key. No outputPath is put, so the screen opens
     * the video chooser first.
     */
    public static void startForResult(Activity activity, String elementId, ElementDataBean elementData, int requestCode) {
        Intent intent = new Intent(activity, MultiLocalVideoSubmitActivity.class);
        intent.putExtra("element_id", elementId);
        intent.putExtra("large_data_id", LargeDataStorage.INSTANCE.add(elementData));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Supplies an existing video path, so the chooser is skipped; speakerNum preselects the person
     * count and homeworkTitle prefills the title field.
     */
    public static void startEdit(Context context, String elementId, ElementDataBean elementData, String outputPath,
        String homeworkTitle, int speakerNum) {
        Intent intent = new Intent(context, MultiLocalVideoSubmitActivity.class);
        intent.putExtra("element_id", elementId);
        intent.putExtra("outputPath", outputPath);
        intent.putExtra("isEdit", true);
        intent.putExtra("homeworkTitle", homeworkTitle);
        intent.putExtra("speakerNum", speakerNum);
        intent.putExtra("large_data_id", LargeDataStorage.INSTANCE.add(elementData));
        context.startActivity(intent);
    }

    /**
     * Checks the submission window before any upload. start shows the progress dialog. On an open
     * status the presenter takes over with the dialog still showing, because end does nothing. A
     * closed status, a null result or a failure hides the dialog and tells the user why.
     */
    public final void requestSubmission(
        String title,
        int personCount,
        boolean isDraft,
        boolean isSyncChannel) {
        final SubmissionApi api = new SubmissionApi().sessionId(mElementId);
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                startSubmit();
            }

            @Override
            public void success(String status, String msg, ApiObj data) {
                // 活动已销毁
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // resultObj is read from the api object after the call returns; null is treated
                // like a server error and falls back to the generic message when msg is empty.
                final SubmissionTimeBean resultObj = api.resultObj;
                if (resultObj == null) {
                    hideProgressDialog();
                    ToastUtil.showText(TextUtils.isEmpty(msg) ? getString(R.string.service_error) : msg);
                    return;
                }

                if (resultObj.isSubmitStatus()) {
                    mPresenter
                        .startSubmit(title, personCount, isDraft, isSyncChannel);
                } else {
                    hideProgressDialog();
                    // A closed window is not retried; the helper builds the title and message from
                    // the response and the practice flag, shown in a dialog with only an OK
                    // button.
                    final TimeLimitHelper.TimeLimitState timeLimitState = TimeLimitHelper.buildSubmitFailure(
                        activity, api.resultObj, isPractice);
                    DialogHelper.showCancelable(
                        activity,
                        timeLimitState.title,
                        timeLimitState.message,
                        null,
                        getString(R.string.OK),
                        false,
                        null,
                        null
                    );
                }
            }

            @Override
            public void failure(String status, String msg, String stackMessage) {
                // 活动已销毁
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtil.showText(TextUtils.isEmpty(msg) ? getString(R.string.service_error) : msg);
            }

            @Override
            public void end() {
            }
        });
    }

    /**
     * Two coloured segments: the general tip in Text1, then in Text2 either the practice waiting
     * tip or the after-submission note, depending on isPractice.
     */
    public final NullSafeSpannableBuilder buildTipText(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();

        SpannableString tips = new SpannableString(getString(R.string.homework_tip));
        tips.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1)), 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString tips_after = new SpannableString(
            isPractice ? getString(R.string.use_submitted_practice_waiting_tips) : getString(R.string.homework_after_submission)
        );
        tips_after.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, tips_after.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(tips);
        builder.append(tips_after);

        return builder;
    }

    private void startSubmit() {
        // Resetting first makes the dialog open on the submitting text rather than a stale
        // compress or upload percentage.
        resetUploadState();
        showProgressDialog();
    }

    @Override
    public void initView() {
        super.initView();

        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The practice title wins over the edit/add choice, so isEdit only matters for homework.
        toolbarBuilder.setTitle(isPractice ? getString(R.string.use_edit_practice_tips)
            : getString(isEdit ? R.string.homework_video_edit_title : R.string.homework_title_video_add));

        videoPlayer = findViewById(com.melsanor.R.id.player_view);
        mEtTitle = findViewById(com.melsanor.R.id.et_title);
        final String defaultTitle = isPractice ? getString(R.string.use_undefine_practice) : getString(R.string.homework_unnamed);
        mEtTitle.setInputHint(defaultTitle);
        mEtTitle.setTextSize(DensityUtils.spToPx(activity, 16));
        TextView mTvSubmit = findViewById(com.melsanor.R.id.tv_submit);
        mTvSubmit.setText(getString(R.string.submit_video_assignment));
        // This button always submits as a non-draft.
        mTvSubmit.setOnClickListener(this::onSubmitClicked);

        TextView textView = findViewById(com.melsanor.R.id.tv_kind_reminder);
        textView.setText(buildTipText(textView.getContext()));
        mTagSelectorPersonCount = findViewById(com.melsanor.R.id.tsv_person_count);
        List<NamedValue> values = new ArrayList<>();
        // Nine tags, values 2 through 10, each marked selected when it equals mPersonCount; a
        // speakerNum outside that range leaves every tag unselected.
        for (int i = 2; i <= 10; i++) {
            values.add(
                new NamedValue(
                    getResources().getQuantityString(R.plurals.people_count, i, i),
                    i,
                    mPersonCount == i
                )
            );
        }
        mTagSelectorPersonCount.setTags(values);
    }

    @Override
    public void initData() {
        super.initData();
        if (videoPlayer != null) {
            videoPlayer.initPlayer();
            // Plays the chosen path from the start; the full-screen control is then hidden.
            videoPlayer.playFromStart(mOutputPath, null, null, false,
                VideoUrlTransformer.VideoUrlParams.create(mElementId, "4", "", mOutputPath));
            videoPlayer.setFullVisibility(false);
        }

        // An empty saved title falls back to a template built from the teacher's name, with
        // separate wording for practice and homework.
        final String templateTitle = TextUtils.isEmpty(mHomeworkTitle)
            ?
            isPractice ? getString(R.string.use_practice_practice_of, TeacherUtil.getTeacherName())
                : getString(R.string.somebody_homework, TeacherUtil.getTeacherName()) :
            mHomeworkTitle;
        mEtTitle.setInputText(templateTitle);
    }

    private void submitHomework(boolean draft) {
        // Null when no tag is selected; the value is logged before any check.
        Integer i = (Integer) mTagSelectorPersonCount.getSelectedValue();
        UMULog.d("submit", i + " ");
        if (mEtTitle == null) {
            return;
        }

        final String title = mEtTitle.getInputText().trim();
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.showText(isPractice ? getString(R.string.use_please_named_practice) : getString(R.string.homework_title_edit));
            return;
        }

        // Falls back to 2 unless the selection is within 2..10: null or 11 gives 2, while 5 stays
        // 5.
        int count = 2;
        if (i != null && i >= 2 && i <= 10) {
            count = i;
        }

        // The current checkbox state travels with the request, so toggling it after a failure
        // changes what a retry sends.
        requestSubmission(title, count, draft, mIsSyncChannel);
    }

    // ------ 保存 & 提交 ------ start
    private void onSubmitClicked(View view) {
        submitHomework(false);
    }

    /**
     * Same as the submit button, a non-draft, while onSaveClicked below is the only draft route.
     */
    private void onSaveSubmitClicked(View view) {
        submitHomework(false);
    }

    private void onSaveClicked(View view) {
        submitHomework(true);
    }

    /**
     * Returning true marks the menu click as handled.
     */
    private boolean onSubmitMenuClicked(MenuItem menuItem) {
        submitHomework(false);
        return true;
    }

    /**
     * Practice shows the two-button group (Save and Save & Submit) and hides the normal bottom
     * bar; homework shows the reverse.
     */
    private void initSaveAndSubmitViews() {
        View llBottom = findViewById(com.melsanor.R.id.ll_bottom);
        View llPracticeBottom = findViewById(com.melsanor.R.id.ll_practice_bottom);
        llBottom.setVisibility(isPractice ? View.GONE : View.VISIBLE);
        llPracticeBottom.setVisibility(isPractice ? View.VISIBLE : View.GONE);
        Filled2ButtonGroup btnGroup = findViewById(com.melsanor.R.id.button_group);
        UmuButton leftBtn = btnGroup.getLeftButton();
        UmuButton rightBtn = btnGroup.getRightButton();
        leftBtn.setText(getString(R.string.Save));
        rightBtn.setText(getString(R.string.use_practice_save_submit));
        leftBtn.setOnClickListener(this::onSaveClicked);
        rightBtn.setOnClickListener(this::onSaveSubmitClicked);

        findViewById(com.melsanor.R.id.ll_practice_bottom).setVisibility(!isPractice ? View.GONE : View.VISIBLE);

        // Must be set before bindSyncOptions, which seeds the checkbox from this field.
        mIsSyncChannel = CoverLayoutHelper.isChannelSyncEnabled(mElementData);
        // The second argument comes from the auto-submit setting, not the channel-sync one.
        bindSyncOptions(isPractice,
            CoverLayoutHelper.isAutoSubmitEnabled(mElementData),
            CoverLayoutHelper.getChannelName(mElementData)
        );
    }

    // ------ 保存 & 提交 ------ end

    // ------ 同步通道 ------ start
    private void bindSyncOptions(boolean isPractice, boolean isSyncChannel, String channelName) {
        // The channel section shows only for practice. When the second argument is true, the
        // checkbox row is hidden and the instructor-settings text is shown; otherwise the checkbox
        // row is shown and that text hidden. Both texts include the channel name.
        View llPracticeChannelSync = findViewById(com.melsanor.R.id.ll_practice_channel_sync);
        View llPracticeSubmitToChannel = findViewById(com.melsanor.R.id.ll_check_submit_practice);
        TextView tVSync = findViewById(com.melsanor.R.id.tv_auto_submit_practice);
        TextView tvSyncChannel = findViewById(com.melsanor.R.id.tv_check_submit_practice);
        llPracticeChannelSync.setVisibility(isPractice ? View.VISIBLE : View.GONE);
        llPracticeSubmitToChannel.setVisibility(isSyncChannel ? View.GONE : View.VISIBLE);
        tVSync.setVisibility(isSyncChannel ? View.VISIBLE : View.GONE);
        tVSync.setText(getString(R.string.relation_practice_instructor_settings, channelName));
        tvSyncChannel.setText(getString(R.string.relation_practice_submit_to_channel, channelName));
        CheckBox cbtSyncChannel = findViewById(com.melsanor.R.id.cb_check_submit_practice);
        cbtSyncChannel.setChecked(mIsSyncChannel);
        // setChecked runs before the listener is attached, so seeding the initial state does not
        // call onSyncCheckedChanged.
        cbtSyncChannel.setOnCheckedChangeListener(this::onSyncCheckedChanged);
    }

    private void onSyncCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        mIsSyncChannel = isChecked;
    }
    // ------ 同步通道 ------ end

    private MaterialDialog confirmDialog;
    private boolean confirmDialogDraft;

    /**
     * Posted by the cache-clear confirmation and the failure dialog's negative action, among
     * others; any such post closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkSubmitFinishEvent(HomeworkSubmitFinishEvent event) {
        finish();
    }

    /**
     * Re-runs the whole flow from title validation, including the server time check, with the
     * draft flag of the latest failure.
     */
    private void onRetryClicked(boolean isDraft, final DialogInterface dialogInterface,
        int which) {
        submitHomework(isDraft);
    }

    /**
     * Deletes this element's cached entry, tells listeners the cache changed, then posts the
     * finish event, which ends this screen.
     */
    private void onCacheClearConfirmed(MaterialDialog dialog, DialogAction which) {
        ElementCacheHelper.delete(
            ElementCacheHelper.getElementCacheWrap(ConstantDisplayUtil.getTinyShareCode(2), mElementId)
        );
        EventBus.getDefault().post(new ElementCacheChangeEvent(mElementId, 0));
        EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
    }

    @Override
    public void showProcessProgress(int progress) {
        // Skips only when the last update was also a compress step with the same value; e.g. two
        // calls with 40 rewrite the text once.
        if (compressing && compressProgress == progress) {
            return;
        }
        compressing = true;
        compressProgress = progress;
        getProgressDialog().setContent(getString(R.string.compressing, progress));
    }

    @Override
    public void resetUploadState() {
        compressing = false;
        compressProgress = -1;
        getProgressDialog().setContent(getString(R.string.submitting));
    }

    @Override
    public void showResult(String code, String msg, boolean isDraft) {
        if (this.isFinishing()) {
            return;
        }

        // This code gets a dialog whose only action clears the element cache and closes the
        // screen; no retry is offered.
        if (90014 == NumberUtil.parseInt(code)) {
            new MaterialDialog.Builder(activity)
                .title(getString(R.string.session_submit_time_homework_fail))
                .content(msg)
                .positiveText(getString(R.string.iknow))
                .onPositive(this::onCacheClearConfirmed)
                .show();
            return;
        }

        // Time errors prefer the server message and fall back to the helper's tip for the code; if
        // both are empty nothing is shown, and no retry dialog appears.
        if (TimeLimitHelper.isSubmitTimeError(code)) {
            String timeErrorTip = msg;
            if (TextUtils.isEmpty(timeErrorTip)) {
                timeErrorTip = TimeLimitHelper.getSubmitErrorTip(activity, code);
            }
            if (!TextUtils.isEmpty(timeErrorTip)) {
                ToastUtil.showText(timeErrorTip);
            }
            return;
        }

        // Any other failure shows the server message, if present, and offers the retry dialog.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showText(msg);
        }
        // The dialog is built once and reused, and its retry action uses the isDraft value of the
        // latest failed call.
        confirmDialogDraft = isDraft;
        if (confirmDialog == null) {
            confirmDialog = (MaterialDialog) DialogHelper.buildSimpleDialog(
                activity,
                getString(R.string.note),
                TeacherUtil.getUploadFailureContent(),
                getString(R.string.tiny_upload_failure_dialog_negative),
                getString(R.string.tiny_upload_failure_dialog_positive),
                null,
                null,
                (dialogInterface, which) -> EventBus.getDefault().post(new HomeworkSubmitFinishEvent()),
                (dialogInterface, which) -> onRetryClicked(confirmDialogDraft, dialogInterface, which)
            );
        }
        // Showing only when not already visible keeps repeated failures from stacking the same
        // dialog.
        if (!activity.isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        // Paired with keepScreenOn in showProgressDialog, so the screen stays awake only while the
        // dialog is up.
        MiscUtil.clearKeepScreenOn(this);
    }

    @Override
    public void onProgressDialogHide4BackPressed() {
        super.onProgressDialogHide4BackPressed();
        MiscUtil.clearKeepScreenOn(this);
        // A back press that dismisses the dialog also clears the presenter's uploading flag.
        mPresenter.setUploading(false);
    }

    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
        MiscUtil.keepScreenOn(this);
    }

    @Override
    public void showUploadProgress(int percentage) {
        // Skips only when the last update was also an upload with the same value; upload 40 right
        // after compress 40 still updates, because compressing was true.
        if (!compressing && compressProgress == percentage) {
            return;
        }
        compressing = false;
        compressProgress = percentage;
        getProgressDialog().setContent(getString(R.string.uploading, percentage));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the possible early return, so unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this);

        if (mNeedChooseVideo) {
            // The early return leaves no layout and a null presenter until onActivityResult calls
            // init.
            NavigationUtil.goVideoChooseWithBean(activity, false, false, mLimitParameterBean, 12123);
            return;
        }

        init();
    }

    private void init() {
        mPresenter = new HomeworkVideoPresenter(mElementId, mElementData, mVideoId,
            mOutputPath);
        mPresenter.attachView(this);
        setContentView(com.melsanor.R.layout.activity_multi_homework_local_video_submit);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
        ((TextView) findViewById(com.melsanor.R.id.title_homework)).setText(isPractice ?
            getString(R.string.use_practice_name) : getString(R.string.title_homework));
        initSaveAndSubmitViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code passed to the chooser in onCreate.
        if (requestCode == 12123) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String url = data.getStringExtra("videoUrl");
                if (!TextUtils.isEmpty(url)) {
                    mOutputPath = url.substring(Math.max(0, url.indexOf("storage") - 1));
                    // Writes the resolved path back into the launch intent, matching what
                    // startEdit would have supplied.
                    getIntent().putExtra("outputPath", mOutputPath);
                    if (!TextUtils.isEmpty(mOutputPath)) {
                        init();
                        return;
                    }
                } else {
                    // The resource branch needs both an id and a transcoding url before init runs.
                    ResourceVideoBean bean = (ResourceVideoBean) data.getSerializableExtra("videoResourceObj");
                    if (bean != null && !TextUtils.isEmpty(bean.id)) {
                        mVideoId = bean.id;
                        mOutputPath = bean.transcoding_url;
                        getIntent().putExtra("outputPath", mOutputPath);
                        if (!TextUtils.isEmpty(mVideoId) && !TextUtils.isEmpty(mOutputPath)) {
                            init();
                            return;
                        }
                    }
                }
            }
            // Cancel, empty data or an unusable result closes the screen, since there is no video
            // to submit.
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resumePlayer();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy, and the presenter is torn down after it;
        // the presenter is null if the chooser never returned a video.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        toolbarHelper.cancel();
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
        }

        EventBus.getDefault().unregister(this);
    }

    // ------ toolbar ------ start
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears earlier items so repeated menu builds don't duplicate the toolbar button.
        toolbarBuilder.withMenu(menu).clear();
        final UmuButtonItem submit = new UmuButtonItem(getString(R.string.Submit), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand,
            this::onSubmitMenuClicked);
        // Practice has no toolbar submit; it uses the bottom button group instead.
        if (!isPractice) {
            toolbarBuilder.addItem(submit);
        }

        toolbarHelper.attachToolbar(toolbarBuilder);
        toolbarBuilder.apply();
        return true;
    }
    // ------ toolbar ------ end

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        mElementId = intent.getStringExtra("element_id");
        mOutputPath = intent.getStringExtra("outputPath");
        isEdit = intent.getBooleanExtra("isEdit", false);
        mHomeworkTitle = intent.getStringExtra("homeworkTitle");
        // An empty path means the chooser must run first; onCreate reads this flag.
        mNeedChooseVideo = TextUtils.isEmpty(mOutputPath);
        mPersonCount = intent.getIntExtra("speakerNum", 2);
        mLimitParameterBean = intent.getParcelableExtra("homework_limit_parameter");
        // Falls back to 0 when the extra is absent.
        final int largeDataId = intent.getIntExtra("large_data_id", 0);
        mElementData = (ElementDataBean) LargeDataStorage.INSTANCE.get(largeDataId);

        // isPractice is derived from the element data, not from an extra, and drives most
        // visibility and text choices on the screen.
        isPractice = ElementHomeworkUtil.isHomeworkTypeTwo(mElementData);
    }
}
