/*
 * Lets a student name a video and submit it as a homework or practice answer, with a preview
 * player and an optional channel-sync choice. onIntentEvent reads the element, limits and video
 * path. With no path, the video picker opens first, and onActivityResult supplies a local path or
 * a resource before init builds the layout and the HomeworkVideoPresenter. Each submit path
 * validates the title, asks SubmissionApi whether submission is still open, then hands off to the
 * presenter, which reports back through the HomeworkSubmitView methods. The progress callbacks
 * share the compressing and lastProgress fields to skip repeated redraws, and a
 * HomeworkSubmitFinishEvent on the EventBus closes the screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.player.VideoMediaPlayer;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import app.cover.CoverLayoutHelper;
import app.dialog3.DialogHelper;
import app.event.ElementCacheChangeEvent;
import app.event.HomeworkSubmitFinishEvent;
import app.homework.submit.HomeworkSubmitView;
import app.homework.submit.HomeworkVideoPresenter;
import app.intent.BundleRoute;
import app.intent.LargeDataStorage;
import app.navigation2.UmuButtonItem;
import app.task.TimeLimitHelper;
import app.videocompress.CompressApi;
import app.videocompress.CompressHooks;
import telvenix.ElementHomeworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生答案提交界面
 */
@BundleRoute("large_data_id")
public class NormalVideoHomeworkSubmitActivity extends BaseActivity implements HomeworkSubmitView,CompressApi.CompressInput {

    /**
     * The video to submit: a local path, a resource's transcoding URL, or null until the picker
     * returns. After a pick it is also written back into the launching Intent.
     */
    private String outputPath;

    private VideoMediaPlayer playerView;
    private EditText titleEdit;

    /**
     * The last percent drawn in the progress dialog. -1 means nothing has been drawn yet for the
     * current phase, so any first value, including 0, is shown.
     */
    private int lastProgress = -1;

    /**
     * 是否处于压缩进度中
     */
    private boolean compressing;

    /**
     * 作业 element ID
     */
    private String elementId;

    /**
     * Derived in onIntentEvent from the element data. When true, the toolbar Submit item is hidden
     * and the bottom bar is swapped for the Save / save-and-submit group.
     */
    private boolean isPractice;

    private LimitParameterBean limitParameter;

    /**
     * 作业元素数据
     */
    private ElementDataBean elementData;

    /**
     *  是否需要先选择视频
     */
    private boolean needVideoPick;

    /**
     * Kept so that a second failure while it is still on screen reuses it instead of stacking
     * another dialog.
     */
    private MaterialDialog failureDialog;

    /**
     * Set only when the video comes from the resource picker. It stays null for a local file and
     * is passed as is to the presenter.
     */
    private String resourceId;

    /**
     * 提交视频作业-业务封装
     */
    private HomeworkVideoPresenter presenter;

    /**
     * Obtained at construction with this activity as its CompressInput. It is attached to the
     * toolbar in onCreateOptionsMenu and cancelled in onDestroy.
     */
    private final CompressApi.CompressCallback taskHelper = CompressHooks.obtainCallback(this);

    /**
     * Whether the answer should also go to the channel. It is seeded in bindChannelSync, changed
     * only by the checkbox listener, and sent with every submit.
     */
    private boolean channelSyncChecked;

    /**
     * Passes no video path, so onIntentEvent sets needVideoPick and the screen opens the video
     * picker first. The element data is stored in LargeDataStorage, and only its int handle
     * travels in the Intent.
     */
    public static void launchForResult(Activity activity, String elementId,
                                       ElementDataBean elementData,
                                       LimitParameterBean limitParameter,
                                       int requestCode) {
        Intent intent = new Intent(activity, NormalVideoHomeworkSubmitActivity.class);
        intent.putExtra("element_id", elementId);
        intent.putExtra("homework_limit_parameter", (Parcelable) limitParameter);
        intent.putExtra("large_data_id", LargeDataStorage.INSTANCE.add(elementData));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without expecting a result, and sessionId is stored under the same element_id key. An
     * empty videoPath still leads to the picker.
     */
    public static void launch(Context context, String sessionId, ElementDataBean elementDataBean,
                              String videoPath, LimitParameterBean limitParameter) {
        Intent intent = new Intent(context, NormalVideoHomeworkSubmitActivity.class);
        intent.putExtra("element_id", sessionId);
        intent.putExtra("outputPath", videoPath);
        intent.putExtra("homework_limit_parameter", (Parcelable) limitParameter);
        intent.putExtra("large_data_id", LargeDataStorage.INSTANCE.add(elementDataBean));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before either branch so onHomeworkSubmitFinishEvent can close the screen at
        // any point. The unregister in onDestroy balances it.
        EventBus.getDefault().register(this);

        // needVideoPick is assigned only in onIntentEvent, so that method must have run by this
        // point. The request code passed here is the one onActivityResult checks.
        if (needVideoPick) {
            // 没有视频路径时先选择视频
            NavigationUtil.goVideoChooseWithBean(activity, false, false, limitParameter, 12123);
        } else {
            init();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder
            .setMenu(menu)
            .clear();

        UmuButtonItem button = new UmuButtonItem(getString(R.string.Submit),
                com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSubmitMenuClick);
        // Practice mode gets its submit actions from the bottom button group instead.
        if (!isPractice) {
            toolbarBuilder.addItem(button);
        }
        taskHelper.attachToolbar(toolbarBuilder);
        toolbarBuilder.apply();
        return true;
    }

    private void onSubmitClick(View v) {
        submitHomework(false);
    }

    private boolean onSubmitMenuClick(MenuItem menuItem) {
        submitHomework(false);
        return true;
    }

    private void submitHomework(boolean isDraft) {
        // Stays null until init has inflated the layout and initView has found the field, for
        // example while the picker is open. A toolbar tap at that time does nothing.
        if (titleEdit == null) {
            return;
        }
        String title = titleEdit.getText().toString();
        // The title is trimmed only for this check. An all-blank title is rejected, but a valid
        // title is sent untrimmed.
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.showText(isPractice ?
                    getString(R.string.use_please_named_practice) :
                    getString(R.string.homework_title_edit));
            return;
        }

        requestSubmission(title, isDraft, channelSyncChecked);
    }

    @Override
    public void onDestroy() {
        // The player is null if init never ran, such as when the picker was cancelled.
        if (playerView != null) {
            playerView.release();
        }
        taskHelper.cancel();
        super.onDestroy();
        // presenter is created only in init, hence the null check.
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resumePlayer();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Depends on playerView and titleEdit already being assigned by initView. The preview
        // plays outputPath, which may be a local file or a transcoding URL.
        playerView.initPlayer();
        playerView.playFromStart(outputPath, null, null, false,
                VideoUrlTransformer.VideoUrlParams.create(elementId,
                        "4", "", outputPath));

        playerView.setFullVisibility(false);
        titleEdit.setText(isPractice ?
                getString(R.string.use_practice_practice_of, TeacherUtil.getTeacherName()) :
                getString(R.string.somebody_homework, TeacherUtil.getTeacherName()));
        // Places the cursor after the prefilled default title so typing appends to it.
        titleEdit.setSelection(titleEdit.length());
    }

    @Override
    public void initView() {
        super.initView();
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(isPractice ?
                getString(R.string.use_edit_practice_tips) :
                getString(R.string.homework_video_edit_title));

        playerView = findViewById(com.melsanor.R.id.player_view);
        titleEdit = findViewById(com.melsanor.R.id.et_title);
        titleEdit.setHint(isPractice ? getString(R.string.use_undefine_practice) : getString(R.string.homework_unnamed));
        TextView submitText = findViewById(com.melsanor.R.id.tv_submit);
        submitText.setText(getString(R.string.submit_video_assignment));
        submitText.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is left to the superclass.
        if (requestCode == 12123) {
            if (resultCode == RESULT_OK && data != null) {
                String url = data.getStringExtra("videoUrl");
                if (!TextUtils.isEmpty(url)) {
                    int startIndex = Math.max(0, url.indexOf("storage") - 1);
                    outputPath = url.substring(startIndex);
                    // Stored back so a later read of the launch Intent sees the chosen path.
                    getIntent().putExtra("outputPath", outputPath);
                    if (!TextUtils.isEmpty(outputPath)) {
                        init();
                        return;
                    }
                } else {
                    // No plain URL came back, so the result is treated as a pick from video
                    // resources. That pick needs both an id and a transcoding URL to proceed.
                    ResourceVideoBean resourceVideo = (ResourceVideoBean) data.getSerializableExtra("videoResourceObj");
                    // 从视频资源中选择的视频
                    if (resourceVideo != null && !TextUtils.isEmpty(resourceVideo.id)) {
                        resourceId = resourceVideo.id;
                        outputPath = resourceVideo.transcoding_url;
                        getIntent().putExtra("outputPath", outputPath);
                        if (!TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(outputPath)) {
                            init();
                            return;
                        }
                    }
                }
            }
            // Reached on cancel, missing data or an unusable pick. The screen has nothing to
            // submit without a video, so it closes.
            finish();
        }
    }

    private void init() {
        // Created with whatever resourceId and outputPath hold at this point, so init must run
        // only once the video is known.
        presenter = new HomeworkVideoPresenter(elementId, elementData, resourceId, outputPath);
        presenter.attachView(this);
        // The layout is inflated here, not in onCreate, so the screen stays empty while the picker
        // is showing.
        setContentView(com.melsanor.R.layout.activity_homework_local_video_submit);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
        TextView titleText = findViewById(com.melsanor.R.id.title_homework);
        titleText.setText(isPractice ? getString(R.string.use_practice_name) :
                getString(R.string.title_homework));

        View bottom = findViewById(com.melsanor.R.id.ll_bottom);
        View practiceBottom = findViewById(com.melsanor.R.id.ll_practice_bottom);
        bottom.setVisibility(isPractice ? View.GONE : View.VISIBLE);
        practiceBottom.setVisibility(isPractice ? View.VISIBLE : View.GONE);

        Filled2ButtonGroup group = findViewById(com.melsanor.R.id.button_group);
        UmuButton left = group.getLeftButton();
        UmuButton right = group.getRightButton();
        left.setText(getString(R.string.Save));
        right.setText(getString(R.string.use_practice_save_submit));
        left.setOnClickListener(this::onSaveClick);
        right.setOnClickListener(this::onSubmitButtonClick);

        findViewById(com.melsanor.R.id.ll_practice_bottom).setVisibility(isPractice ? View.VISIBLE : View.GONE);

        // All three values are read from the element data, and the channel name appears inside
        // both sync messages.
        boolean channelSyncAllowed = CoverLayoutHelper.isChannelSyncEnabled(elementData);
        boolean autoSubmitByInstructor = CoverLayoutHelper.isAutoSubmitEnabled(elementData);
        String channelName = CoverLayoutHelper.getChannelName(elementData);
        bindChannelSync(channelSyncAllowed, autoSubmitByInstructor, channelName);
    }

    private void bindChannelSync(boolean channelSyncAllowed, boolean autoSubmitByInstructor, String channelName) {
        // Defaults to checked whenever sync is allowed, so a student who never touches the box
        // submits with sync on.
        channelSyncChecked = channelSyncAllowed;
        View channelSyncContainer = findViewById(com.melsanor.R.id.ll_practice_channel_sync);
        View normalSyncContainer = findViewById(com.melsanor.R.id.ll_check_submit_practice);
        TextView channelSyncMessage = findViewById(com.melsanor.R.id.tv_auto_submit_practice);
        TextView normalSyncMessage = findViewById(com.melsanor.R.id.tv_check_submit_practice);
        channelSyncContainer.setVisibility(channelSyncAllowed ? View.VISIBLE : View.GONE);
        // When the instructor auto-submits, the checkbox row is hidden and only the instructor
        // message shows. channelSyncChecked then keeps its default.
        normalSyncContainer.setVisibility(autoSubmitByInstructor ? View.GONE : View.VISIBLE);
        channelSyncMessage.setVisibility(autoSubmitByInstructor ? View.VISIBLE : View.GONE);
        channelSyncMessage.setText(getString(R.string.relation_practice_instructor_settings,
                channelName));
        normalSyncMessage.setText(getString(R.string.relation_practice_submit_to_channel,
                channelName));
        ((CheckBox) findViewById(com.melsanor.R.id.cb_check_submit_practice)).setChecked(channelSyncChecked);
        ((CheckBox) findViewById(com.melsanor.R.id.cb_check_submit_practice))
                .setOnCheckedChangeListener(this::onChannelSyncChanged);
    }

    /**
     * Checks the session on the server before any upload. Only when the server reports
     * isSubmitStatus does the presenter start its submit. The progress dialog opened in start
     * stays up on that path and is hidden on every other outcome.
     */
    private void requestSubmission(String title, boolean isDraft, boolean broadcastChecked) {
        SubmissionApi api = new SubmissionApi().sessionId(elementId);
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                startSubmitProgress();
            }

            @Override
            public void failure(String errCode, String errInfo, String source) {
                // The callback can arrive after the user has left. Dialogs and toasts are skipped
                // in that case.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                hideProgressDialog();
                String message = TextUtils.isEmpty(errInfo) ? getString(R.string.service_error) : errInfo;
                ToastUtil.showText(message);
            }

            @Override
            public void success(String errCode, String errInfo, ApiObj result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A success with no parsed result is handled the same way as a failure.
                if (api.resultObj == null) {
                    hideProgressDialog();
                    String error = TextUtils.isEmpty(errInfo) ? getString(R.string.service_error) : errInfo;
                    ToastUtil.showText(error);
                    return;
                }
                if (api.resultObj.isSubmitStatus()) {
                    presenter.startSubmit(title, isDraft, broadcastChecked);
                } else {
                    hideProgressDialog();
                    // Turns the refusal into a title and message for a dialog that needs OK to
                    // dismiss. The wording depends on whether this is practice.
                    TimeLimitHelper.TimeLimitState state = TimeLimitHelper.buildSubmitFailure(activity, api.resultObj, isPractice);
                    DialogHelper.showCancelable(activity,
                            state.title, state.message, null, getString(R.string.OK),
                            false,null,null);
                }
            }

            // Nothing happens here because the dialog must stay open on success while the
            // presenter keeps reporting progress.
            @Override
            public void end() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkSubmitFinishEvent(HomeworkSubmitFinishEvent finishEvent){
        // Within this class, the failure dialog's negative button and onTimeLimitConfirm post this
        // event, so both close the screen through here.
        finish();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        elementId = intent.getStringExtra("element_id");
        outputPath = intent.getStringExtra("outputPath");
        // An empty or missing path is what makes onCreate open the picker.
        needVideoPick = TextUtils.isEmpty(outputPath);

        limitParameter = intent.getParcelableExtra("homework_limit_parameter");
        // Reads back the handle stored by the launch methods. A missing extra gives 0.
        elementData = (ElementDataBean) LargeDataStorage.INSTANCE.get(intent.getIntExtra("large_data_id",0));
        isPractice = ElementHomeworkUtil.isHomeworkTypeTwo(elementData);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    private void onSaveClick(View v){
        submitHomework(true);
    }

    private void onSubmitButtonClick(View v) {
        submitHomework(false);
    }

    /**
     * Skips redrawing while still compressing at the same percent. A switch from uploading always
     * redraws because the compressing flag differs, and the -1 set by resetUploadState makes the first
     * 0% update show.
     */
    @Override
    public void showProcessProgress(int progress) {
        // For example, while compressing, 40 followed by 40 again is skipped, but 41 is drawn.
        if(compressing && lastProgress == progress){
            return;
        }
        compressing = true;
        lastProgress = progress;
        getProgressDialog().setContent(getString(R.string.compressing, progress));
    }

    /**
     * Called by startSubmitProgress before the dialog shows, so the first percent of a new attempt
     * is always drawn, whichever phase it belongs to.
     */
    @Override
    public void resetUploadState() {
        compressing = false;
        lastProgress = -1;
        getProgressDialog().setContent(getString(R.string.submitting));
    }

    /**
     * Mirror of showProcessProgress for the upload phase: the same percent is skipped only if already
     * uploading.
     */
    @Override
    public void showUploadProgress(int progress) {
        // For example, right after resetUploadState, 0 is drawn because -1 differs, and a second 0
        // is then skipped.
        if(!compressing && lastProgress == progress){
            return;
        }
        compressing = false;
        lastProgress = progress;
        getProgressDialog().setContent(getString(R.string.uploading, progress));
    }

    /**
     * Handles three cases by error code. Time-limit errors show a toast. Code 90014 shows a dialog
     * whose confirm clears the cached element. Anything else shows a toast plus a retry-or-close
     * dialog.
     */
    @Override
    public void showResult(String errCode, String errInfo, boolean videoShouldCompression) {
        if (isFinishing()) {
            return;
        }
        if (TimeLimitHelper.isSubmitTimeError(errCode)) {
            if (TextUtils.isEmpty(errInfo)) {
                // Falls back to a tip built from the error code when the server gave no text.
                // Nothing is shown if that tip is empty too.
                errInfo = TimeLimitHelper.getSubmitErrorTip(activity, errCode);
            }
            if (!TextUtils.isEmpty(errInfo)) {
                ToastUtil.showText(errInfo);
            }
        } else if (90014 == NumberUtil.parseInt(errCode)) {
            new MaterialDialog.Builder(activity)
                    .title(getString(R.string.session_submit_time_homework_fail))
                    .content(errInfo)
                    .positiveText(getString(R.string.iknow))
                    .onPositive(this::onTimeLimitConfirm)
                    .show();
        } else {
            if (!TextUtils.isEmpty(errInfo)) {
                ToastUtil.showText(errInfo);
            }
            // The dialog is rebuilt whenever it isn't showing, so the retry callback keeps the
            // isDraft value (videoShouldCompression) of the latest failure.
            if (failureDialog == null || !failureDialog.isShowing()) {
                failureDialog = (MaterialDialog) DialogHelper.buildSimpleDialog(activity, getString(R.string.note),
                        TeacherUtil.getUploadFailureContent(),
                        getString(R.string.tiny_upload_failure_dialog_negative),
                        getString(R.string.tiny_upload_failure_dialog_positive),
                        null, null, (dialog, which) -> EventBus.getDefault().post(new HomeworkSubmitFinishEvent()),
                        (dialog, which) -> onUploadRetry(videoShouldCompression, dialog, which));
            }
            // Prevents showing the dialog on a finishing activity and re-showing a reused dialog
            // that is already visible.
            if (!activity.isFinishing() && !failureDialog.isShowing()) {
                failureDialog.show();
            }
        }
    }

    private void onTimeLimitConfirm(MaterialDialog dialog, DialogAction dialogAction) {
        // Removes the cached copy of this element, tells other screens through the cache event,
        // and then the finish event closes this screen via onHomeworkSubmitFinishEvent.
        ElementCacheHelper.delete(ElementCacheHelper.getElementCacheWrap(
                ConstantDisplayUtil.getTinyShareCode(2), elementId));
        // 通知各个界面改缓存状态
        EventBus.getDefault().post(new ElementCacheChangeEvent(elementId, 0));
        EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
    }

    private void onUploadRetry(boolean videoShouldCompression, DialogInterface dialog, int which) {
        // Goes back through title validation and the SubmissionApi check rather than calling the
        // presenter directly.
        submitHomework(videoShouldCompression);
    }

    private void onChannelSyncChanged(CompoundButton buttonView, boolean isChecked) {
        channelSyncChecked = isChecked;
    }

    /**
     * Resets the progress state before showing the dialog, so it opens with the submitting text.
     */
    private void startSubmitProgress() {
        resetUploadState();
        showProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
        // Keeps the screen on for the whole submit. Both hide paths clear the flag again.
        MiscUtil.keepScreenOn(this);
    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        MiscUtil.clearKeepScreenOn(this);
    }

    @Override
    public void onProgressDialogHide4BackPressed() {
        super.onProgressDialogHide4BackPressed();
        MiscUtil.clearKeepScreenOn(this);
        // Backing out of the dialog also tells the presenter that uploading has stopped.
        presenter.setUploading(false);
    }

}
