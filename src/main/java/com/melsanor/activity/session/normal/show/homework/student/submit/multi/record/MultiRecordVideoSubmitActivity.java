/*
 * Android screen where a recorded multi-speaker video homework or practice is named, given a
 * speaker count and a cover, and then saved or submitted. startActivity packs the arguments into
 * an Intent, and onIntentEvent reads them back into fields. onCreate and initView build the
 * presenter, the buttons and the cover grid. initData fills the grid with covers, and initHead
 * binds the header views that submit reads. Each save or submit first asks the server whether the
 * submission time is valid, then hands the upload to HomeworkSubmitPresenter, which reports back
 * through the HomeworkUploadView callbacks. A HomeworkSubmitFinishEvent on EventBus closes the
 * screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit.multi.record;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.CameraStateEvent;
import app.event.HomeworkSubmitFinishEvent;
import app.event.ElementCacheChangeEvent;
import app.dialog3.DialogHelper;
import app.intent.BundleRoute;
import app.intent.LargeDataStorage;
import app.navigation2.UmuButtonItem;
import app.task.AiCacheHelper;
import app.task.TimeLimitHelper;
import app.common.ImageCompressor;
import app.util.screen.DensityUtils;
import app.cover.CoverLayoutHelper;
import telvenix.ElementHomeworkUtil;
import homework.submit.HomeworkSubmitPresenter;
import homework.submit.HomeworkUploadView;
import keyvalue.NamedValue;
import logging.Logger2;
import mediautil.VideoHelper;
import util.ListUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.Lists;
import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.course.ImageCoverParam;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.business.widget.selector.TagSelectorView;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.i18n.R;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.widget.UMUInputBox;
import com.melsanor.util.FileUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.player.VideoMediaPlayer;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 多人录制视频作业提交页面
 */
@BundleRoute("large_data_id")
public class MultiRecordVideoSubmitActivity extends BaseActivity implements HomeworkUploadView {

    /**
     * Stays null until initHead binds it, so onPause, onResume and onDestroy all check for null
     * first.
     */
    public VideoMediaPlayer videoPlayer;
    public UMUInputBox titleInput;
    public TagSelectorView tagSelector;
    public RecyclerView recyclerView;
    /**
     * Created in initView; initData fills it, and submit reads the selected cover and all items
     * from it.
     */
    public HomeworkCoverAdapter coverAdapter;

    /**
     * Speaker count preselected among the tags in initContent; it defaults to 2 when the extra is
     * missing.
     */
    public int speakerNum = 2;
    public String elementId;
    public boolean isEdit;
    public String outputPath;
    public String homeworkTitle;
    public String selectImgPath;
    /**
     * Candidate cover image paths; when none are passed in, initData extracts three frames from
     * the recorded video.
     */
    public ArrayList<String> covers;
    public ElementDataBean elementData;
    /**
     * Derived from elementData, not passed directly. It switches titles, hints and toasts to their
     * practice variants, and it chooses between the bottom button bar and the toolbar Submit item.
     */
    public boolean isPractice;
    public String practiceId;
    public String slideRecordPath;

    public LimitParameterBean limitParameter;

    /**
     * Retry dialog shown after a failed upload; it is kept while showing so repeated failures
     * don't stack dialogs.
     */
    public MaterialDialog dialog;
    public HomeworkSubmitPresenter presenter;

    /**
     * elementData does not travel inside the Intent; it is put in LargeDataStorage and only the
     * returned int token is sent under "large_data_id".
     */
    public static void startActivity(Context context, String elementId,
                                     ElementDataBean elementData,
                                     String outputPath, boolean isEdit,
                                     String homeworkTitle, int speakerNum,
                                     String selectImgPath, ArrayList<String> covers,
                                     String practiceId, String slideRecordPath) {
        Intent intent = new Intent(context, MultiRecordVideoSubmitActivity.class);
        intent.putExtra("element_id", elementId);
        intent.putExtra("large_data_id", LargeDataStorage.INSTANCE.add(elementData));
        intent.putExtra("outputPath", outputPath);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("homeworkTitle", homeworkTitle);
        intent.putExtra("selectImgPath", selectImgPath);
        intent.putStringArrayListExtra("covers", covers);
        intent.putExtra("speakerNum", speakerNum);
        intent.putExtra("practiceId", practiceId);
        intent.putExtra("slideRecordPath", slideRecordPath);
        context.startActivity(intent);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        elementId = intent.getStringExtra("element_id");
        outputPath = intent.getStringExtra("outputPath");
        isEdit = intent.getBooleanExtra("isEdit", false);
        homeworkTitle = intent.getStringExtra("homeworkTitle");
        selectImgPath = intent.getStringExtra("selectImgPath");
        speakerNum = intent.getIntExtra("speakerNum", 2);
        covers = intent.getStringArrayListExtra("covers");
        limitParameter = intent.getParcelableExtra("homework_limit_parameter");

        // The token is exchanged for the bean that startActivity stored. This must happen before
        // isHomeworkTypeTwo, which decides isPractice from that bean.
        int elementDataToken = intent.getIntExtra("large_data_id", 0);
        elementData = (ElementDataBean) LargeDataStorage.INSTANCE.get(elementDataToken);
        isPractice = ElementHomeworkUtil.isHomeworkTypeTwo(elementData);

        practiceId = intent.getStringExtra("practiceId");
        slideRecordPath = intent.getStringExtra("slideRecordPath");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered at the end of onDestroy; the subscription lets
        // onHomeworkSubmitFinishEvent close the screen.
        EventBus.getDefault().register(this);

        // Built from the element, video path, practice id and slide-record path read in
        // onIntentEvent.
        presenter = new HomeworkSubmitPresenter(elementId, elementData, null, outputPath, practiceId, slideRecordPath);
        presenter.attachView(this);

        setContentView(com.melsanor.R.layout.activity_multi_homework_record_video_submit);

        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));

        Filled2ButtonGroup group = findViewById(com.melsanor.R.id.button_group);
        UmuButton left = group.getLeftButton();
        UmuButton right = group.getRightButton();

        left.setText(getString(R.string.Save));
        right.setText(getString(R.string.use_practice_save_submit));

        left.setOnClickListener(this::onSaveClick);
        right.setOnClickListener(this::onSubmitClick);
        // The bottom Save and Submit buttons appear only in practice mode. Outside it, submitting
        // goes through the toolbar item added in onCreateOptionsMenu.
        findViewById(com.melsanor.R.id.ll_practice_bottom).setVisibility(isPractice ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy, and the presenter is torn down and
        // detached afterwards.
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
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
    public void initView() {
        super.initView();
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(isPractice ? getString(R.string.use_practice_add_practice)
                : getString(isEdit ?
                R.string.homework_video_edit_title : R.string.homework_title_video_add));


        recyclerView = findViewById(com.melsanor.R.id.recyclerview);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The first and last adapter positions fill both columns and every other position takes
        // one cell. For example, with 5 items, positions 0 and 4 span 2 while positions 1 to 3 sit
        // side by side.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return i == 0
                        || i == coverAdapter.getItemCount() - 1
                        ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter's channel-sync, auto-submit and channel-name options all come from
        // CoverLayoutHelper applied to the element data.
        coverAdapter = new HomeworkCoverAdapter(this,
                CoverLayoutHelper.isChannelSyncEnabled(elementData),
                CoverLayoutHelper.isAutoSubmitEnabled(elementData),
                CoverLayoutHelper.getChannelName(elementData));
        recyclerView.setAdapter(coverAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.withMenu(menu).clear();

        UmuButtonItem save = new UmuButtonItem(getString(R.string.Submit),
                com.melsanor.support.ui.R.style.ContainedButtonSmallBrand,
                this::onSubmitMenuClick);
        // The toolbar Submit button is skipped in practice mode, where the bottom bar offers both
        // save and submit.
        if (!isPractice) {
            toolbarBuilder.addItem(save);
        }
        toolbarBuilder.apply();
        return true;
    }

    /**
     * Submits without the save flag and returns true to consume the menu click.
     */
    private boolean onSubmitMenuClick(MenuItem item) {
        submit(false);
        return true;
    }

    private void onSaveClick(View view) {
        submit(true);
    }

    private void onSubmitClick(View view) {
        submit(false);
    }

    /**
     * Shared by the toolbar item, both bottom buttons and the retry dialog. isSave is carried
     * unchanged to the presenter, and every path goes through the same validation and server time
     * check.
     */
    private void submit(boolean isSave) {
        // Read before any validation; when the adapter or the tag selector isn't ready, these
        // become false and null.
        boolean isSubmitChecked = coverAdapter != null && coverAdapter.isSubmitChecked();
        Integer count = tagSelector == null ? null : (Integer) tagSelector.getSelectedValue();

        UMULog.d("submit", count + " " + isSubmitChecked);

        // Returns silently until initHead has bound the header, because no title can be read
        // before then.
        if (titleInput == null) {
            return;
        }

        String title = titleInput.getInputText().trim();
        // An all-blank title shows a naming toast and stops the submit.
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.showText(isPractice ? getString(R.string.use_please_named_practice) :
                    getString(R.string.homework_title_edit));
            return;
        }

        // The chosen cover is re-read from the adapter on each attempt, overwriting the field, so
        // a cover picked or cropped later is used. Having no selection blocks the submit.
        selectImgPath = coverAdapter.getSelectedItem();
        if (TextUtils.isEmpty(selectImgPath)) {
            ToastUtil.showText(getString(R.string.account_you_missed_some_required_fields));
            return;
        }

        // Any count outside 2 to 10, or no selection at all, falls back to 2. For example, 5 stays
        // 5 while null or 12 become 2. This matches the tag range built in initContent.
        int peopleCount = 2;
        if (count != null && count >= 2 && count <= 10) {
            peopleCount = count;
        }

        // 提交作业前, 校验提交时间是否有效
        final int finalCount = peopleCount;
        submitHomework(title, finalCount, isSave, isSubmitChecked);
    }

    /**
     * Asks SubmissionApi for the session's submission-time status, and only calls
     * presenter.startSubmission when the server allows it.
     */
    private void submitHomework(final String title, final int count, final boolean isSave, final boolean isSubmitChecked) {
        SubmissionApi api = new SubmissionApi().sessionId(elementId);
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
                // start shows the progress bar and end hides it again.
                hideProgressBar();
            }

            @Override
            public void failure(String s, String s1, String s2) {
                // A failure shows the server message s1, or a generic service error when s1 is
                // empty. The finishing check avoids toasting from a closing screen.
                if (activity != null && !activity.isFinishing()) {
                    ToastUtil.showText(TextUtils.isEmpty(s1) ? getString(R.string.service_error) : s1);
                }
            }

            @Override
            public void start() {
                showProgressBar();
            }

            @Override
            public void success(String s, String s1, ApiObj apiObj) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // The parsed bean is read from the same api instance that built the request. A
                // missing bean is treated like a failure.
                SubmissionTimeBean timeBean = api.resultObj;
                if (timeBean == null) {
                    ToastUtil.showText(TextUtils.isEmpty(s1) ? getString(R.string.service_error) : s1);
                    return;
                }
                // When submission is allowed, the title, clamped count, selected cover and the
                // full adapter item list go to the presenter together.
                if (timeBean.isSubmitStatus()) {
                    // 允许提交
                    presenter.startSubmission(title, count, selectImgPath,
                            coverAdapter.getItems(), isSave, isSubmitChecked);
                    return;
                }
                // When submission is refused, TimeLimitHelper turns the server bean into a dialog
                // title and message, and nothing is uploaded.
                TimeLimitHelper.TimeLimitState data = TimeLimitHelper.buildSubmitFailure(activity, api.resultObj, isPractice);
                DialogHelper.showCancelable(activity, data.title, data.message, null,
                        getString(R.string.OK), false, null, null);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // When no covers came in, three frames are extracted from the recorded video into the
        // element's "cover" cache directory.
        if (ListUtil.isEmpty(covers)) {
            covers = Lists.newArrayList(VideoHelper.extractFrames(outputPath,
                    AiCacheHelper.getAiCacheDir(getActivity(), elementId, "cover"),
                    3));
        }
        // With no preselected cover, the first extracted or passed cover becomes the selection; it
        // stays null when the list is empty.
        if (ListUtil.isEmpty(selectImgPath)) {
            selectImgPath = ListUtil.isNotEmpty(covers) ? covers.get(0) : null;
        }
        coverAdapter.setItems(selectImgPath, covers);
    }

    /**
     * Binds the header's player, labels, title input and speaker-count selector, then calls
     * initContent. Until this runs, submit cannot proceed.
     */
    public void initHead(View head) {
        videoPlayer = head.findViewById(com.melsanor.R.id.player_view);
        TextView title = head.findViewById(com.melsanor.R.id.title_homework);
        TextView hint = head.findViewById(com.melsanor.R.id.video_homework_cover_hint);
        title.setText(isPractice ? getString(R.string.use_practice_name) : getString(R.string.title_homework));
        hint.setText(isPractice ? getString(R.string.use_practice_take_picture) : getString(R.string.video_homework_cover_hint));

        titleInput = head.findViewById(com.melsanor.R.id.et_title);
        titleInput.setInputHint(isPractice ?
                getString(R.string.use_undefine_practice) : getString(R.string.homework_unnamed));
        // The 16sp size is converted to pixels before it is passed to the input box.
        titleInput.setTextSize(DensityUtils.spToPx(activity, 16.0F));
        tagSelector = head.findViewById(com.melsanor.R.id.tsv_person_count);

        initContent();
    }

    public final void initContent() {

        if (videoPlayer != null) {
            // The player is initialised and then plays the recorded file from the start, with the
            // full-screen control hidden.
            videoPlayer.initPlayer();
            videoPlayer.playFromStart(outputPath, null, null, false,
                    VideoUrlTransformer.VideoUrlParams.create(elementId,
                            "4",
                            "",
                            outputPath));
            videoPlayer.setFullVisibility(false);
        }

        // A passed-in title wins. Otherwise a default is built from the teacher's name, with a
        // practice wording when isPractice is set.
        String title = TextUtils.isEmpty(homeworkTitle) ? (isPractice ? getString(R.string.use_practice_practice_of, TeacherUtil.getTeacherName()) :
                getString(R.string.somebody_homework, TeacherUtil.getTeacherName())) :
                homeworkTitle;
        titleInput.setInputText(title);

        // Builds nine tags for 2 to 10 speakers; only the tag equal to speakerNum starts selected.
        List<NamedValue> list = new ArrayList<>();
        for (int i = 2; i <= 10; i++) {
            list.add(new NamedValue(getResources().getQuantityString(R.plurals.people_count, i, i), i, speakerNum == i));
        }
        tagSelector.setTags(list);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Starts at -1 so the first progress report, even 0, is never treated as a repeat.
     */
    public int lastProgress = -1;

    @Override
    public void showUploadProgress(int progress) {
        // A repeated percentage is skipped so the dialog text isn't reset for the same value.
        if (lastProgress == progress) {
            return;
        }
        lastProgress = progress;
        getProgressDialog().setContent(getString(R.string.uploading, progress));
    }

    @Override
    public void cancelAllUploads() {
        // Resets the progress so the next upload's first percentage is shown, and switches the
        // dialog text to the submitting message.
        lastProgress = -1;
        getProgressDialog().setContent(getString(R.string.submitting));
    }

    /**
     * Handles a finished upload in order. Status code 90014 gets a dialog that clears the cache,
     * and submit-time errors only toast. Any other result toasts its message and offers the retry
     * dialog.
     */
    @Override
    public void onSubmitted(String statusCode, String msg, boolean isSave) {
        if (!isFinishing()) {
            // The confirm button of this dialog runs onSubmitFailureConfirm, which deletes the
            // cached element and closes the screen.
            if (90014 == NumberUtil.parseInt(statusCode)) {
                new MaterialDialog.Builder(activity)
                        .title(getString(R.string.session_submit_time_homework_fail))
                        .content(msg)
                        .positiveText(getString(R.string.iknow))
                        .onPositive(this::onSubmitFailureConfirm).show();
                return;
            }
            /*点击提交作业时获得, 提交时间校验才需要提示文案*/
            if (TimeLimitHelper.isSubmitTimeError(statusCode)) {
                if (TextUtils.isEmpty(msg)) {
                    msg = TimeLimitHelper.getSubmitErrorTip(activity, statusCode);
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showText(msg);
                }
                return;
            }

            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showText(msg);
            }

            // The retry dialog is rebuilt whenever it isn't showing, so its retry button uses the
            // isSave value of the latest failure.
            if (dialog == null || !dialog.isShowing()) {
                dialog = (MaterialDialog) DialogHelper
                        .buildSimpleDialog(activity,
                                getString(R.string.note),
                                TeacherUtil.getUploadFailureContent(),
                                getString(R.string.tiny_upload_failure_dialog_negative),
                                getString(R.string.tiny_upload_failure_dialog_positive),
                                null, null,
                                (di, which) -> EventBus.getDefault().post(new HomeworkSubmitFinishEvent()),//finish()->onHomeworkSubmitFinishEvent(HomeworkSubmitFinishEvent event)
                                (di, which) -> onRetryDialogClick(isSave, di, which));
            }

            // Shown only while the activity is alive and the dialog isn't already up, so several
            // failures show one dialog.
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * A retry runs the whole submit again, including the title and cover checks and the server
     * time check.
     */
    public final void onRetryDialogClick(boolean isSave, DialogInterface di, int which) {
        submit(isSave);
    }


    /**
     * Backing out of the progress dialog clears the presenter's submitting flag.
     */
    @Override
    public void onProgressDialogHide4BackPressed() {
        super.onProgressDialogHide4BackPressed();
        presenter.setSubmitting(false);
    }

    /**
     * Deletes the element's cache entry, looked up by the share code and elementId, and posts a
     * cache-change event for that element. Then it posts the finish event that closes this screen.
     */
    public final void onSubmitFailureConfirm(MaterialDialog dialog, DialogAction which) {
        ElementCacheHelper.delete(ElementCacheHelper.getElementCacheWrap(ConstantDisplayUtil.getTinyShareCode(2), elementId));
        EventBus.getDefault().post(new ElementCacheChangeEvent(elementId, 0));
        EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkSubmitFinishEvent(HomeworkSubmitFinishEvent event) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the crop result, and 100 is the camera result that launches the crop with
        // requestCode 101.
        if (requestCode == 101) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (result != null) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = result.getUri();
                    if (uri != null) {
                        // The cropped image is compressed into the app's compress directory under
                        // a millisecond-timestamp .jpg name. The result is added at the front of
                        // the cover list only when a path comes back.
                        String outputPath = new ImageCompressor.ImageCompressBuilder(activity)
                                .setSourcePath(uri.getPath())
                                .compressTo(FileUtil.getCompressDir(activity)
                                        .concat(File.separator)
                                        .concat(String.valueOf(System.currentTimeMillis()))
                                        .concat(".jpg"))
                                .getResultPath();
                        if (!TextUtils.isEmpty(outputPath)
                                && coverAdapter != null) {
                            coverAdapter.prependItem(outputPath);
                        }
                    }
                } else if (resultCode == 204) {
                    Exception error = result.getError();
                    if (AppInfo.isDebug()) {
                        Logger2.error(error.toString());
                    }
                }
            }

        } else if (requestCode == 100) {
            // The camera-state event is posted even when no data came back.
            EventBus.getDefault().post(new CameraStateEvent(1));
            if (data == null) {
                return;
            }

            // The camera image path is cropped to a fixed rectangle whose aspect ratio comes from
            // TeacherUtil's cover parameters.
            String compressPath = data.getStringExtra("SYSTEM_CAMERA_IMAGE");
            if (!TextUtils.isEmpty(compressPath)) {
                ImageCoverParam imageCoverParam = TeacherUtil.getImageCoverParam(activity);
                CropImage.activity(compressPath)
                        .setAutoZoomEnabled(true)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setAspectRatio(imageCoverParam.getW(), imageCoverParam.getH())
                        .setFixAspectRatio(true)
                        .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                        .requestCode(101)
                        .start(activity, CropImageActivity.class);
            }
        }
    }
}
