/*
 * Lets a student name a recorded AI or gesture homework, choose a cover, and then save it as a
 * draft or submit it. onIntentEvent fills the fields from intent extras and from a large-data
 * store. onCreate builds the upload presenter from those fields, and initView/initData set up a
 * two-column grid of cover choices. Save and Submit both call submit(isDraft), which checks the
 * title and cover, asks the server whether submission is open, and then passes the chosen values
 * to the presenter. The presenter reports back through the HomeworkUploadView methods, and a
 * HomeworkSubmitFinishEvent on EventBus closes the screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.adapter.HomeworkVideoSubmitAdapter;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.bean.point.AsrVolumePointer;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.course.ImageCoverParam;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.i18n.R;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import app.event.CameraStateEvent;
import app.event.HomeworkSubmitFinishEvent;
import app.event.KeyCountV;

import app.dialog3.DialogHelper;

import app.homework.mivovia.MivoViaHomeworkSubmitPresenter;
import app.homework.mivovia.HomeworkUploadView;

import app.intent.BundleRoute;
import app.intent.LargeDataStorage;

import app.common.ImageCompressor;

import app.task.AiCacheHelper;
import app.task.TimeLimitHelper;

import telvenix.ElementHomeworkUtil;

import app.cover.CoverLayoutHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生端，口语 AI、手势作业提交
 */
@BundleRoute("gesture_score")
public class MivoViaHomeworkSubmitActivity extends BaseActivity
		implements HomeworkUploadView {

	public String title;
	public String elementId;
	public RecyclerView recyclerView;
	public EditText titleEdit;
	public HomeworkVideoSubmitAdapter adapter;
	public String selectCover;
	/**
	 * Cover candidate paths from the intent; initData passes them to the adapter together with the
	 * preselected cover.
	 */
	public ArrayList urlList;
	public ElementDataBean elementData;
	/**
	 * Upload-failure dialog, kept in a field so that a failure arriving while it is still showing
	 * reuses it instead of stacking a second one.
	 */
	public MaterialDialog dialog;

	// 提交
	public String outputPath, binOutputPath, slideRecordPath;
	public HomeworkAiScore aiScore;
	public boolean isAi;
	public boolean isGesture;
	/**
	 * Not an intent extra itself: onIntentEvent looks it up in LargeDataStorage using the int key
	 * passed as gesture_score.
	 */
	public List gestureScores;
	public boolean aiVoiceCheckSwitch;
	public String aiLabel;

	/**
	 * Defaults to 0 when the gesture_submit_score extra is missing.
	 */
	public double gestureSubmitScore;
	// 提交草稿的 id
	public String submitDraftHomeworkId;

	// 是否练习
	public boolean isPractice;

	// 上传提交
	public MivoViaHomeworkSubmitPresenter submitTask;

	/**
	 * Derived from elementId through local cache helpers rather than read from the intent, so an
	 * element id is needed to build them.
	 */
	public String asrPointPath;
	public String volumePath;
	public int asrType;

	/**
	 * -1 means no progress shown yet, so the first real value, even 0, always differs and gets
	 * displayed.
	 */
	public int uploadProgress = -1;

	@Override
	public void initView() {
		super.initView();
		Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Practice mode takes precedence: a practice gets the practice title, otherwise a gesture
		// homework gets the gesture title, and anything else gets the video title.
		actionBar.setTitle(isPractice ? getString(R.string.use_practice_add_practice) :
				getString(isGesture ? R.string.ai_homework_gesture_practice_nav_title : R.string.homework_title_video_add));

		this.recyclerView = findViewById(com.melsanor.R.id.recyclerView);
		// 把RecyclerView设置成GridView样式
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// The first and last positions span both columns and every other item takes one. For
		// example, with 5 items, positions 0 and 4 are full width and positions 1–3 fill the grid
		// two per row.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (position == 0 || (position == adapter.getItemCount() - 1)) {
					return 2;
				} else {
					return 1;
				}
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		// The adapter's channel checkbox and auto-submit behaviour come from elementData, so
		// elementData must be set before initView runs.
		adapter = new HomeworkVideoSubmitAdapter(this, CoverLayoutHelper.isChannelSyncEnabled(elementData),
				CoverLayoutHelper.isAutoSubmitEnabled(elementData), CoverLayoutHelper.getChannelName(elementData));
		recyclerView.setAdapter(adapter);

		Filled2ButtonGroup buttonGroup = findViewById(com.melsanor.R.id.button_group);
		UmuButton leftBtn = buttonGroup.getLeftButton();
		UmuButton rightBtn = buttonGroup.getRightButton();
		// 保存
		leftBtn.setText(getString(R.string.Save));
		rightBtn.setText(getString(R.string.use_practice_save_submit));

		leftBtn.setOnClickListener(this::onSaveClick);
		rightBtn.setOnClickListener(this::onSubmitClick);
		// The bottom Save/Submit bar appears only for practice; onCreateOptionsMenu hides the
		// toolbar Submit item in that case, so each mode has exactly one submit control.
		findViewById(com.melsanor.R.id.ll_practice_bottom).setVisibility(isPractice ? View.VISIBLE : View.GONE);
	}

	/**
	 * @param isDraft true -> 保存草稿
	 *                false -> 提交作业
	 */
	public final void submit(boolean isDraft) {
		// The channel checkbox state is captured before validation so that the value forwarded to
		// the presenter is the one at the moment of the click.
		boolean channel_submit_checked = adapter != null && adapter.isChannelSubmitChecked();
		// titleEdit is assigned only in initHead, so until the header is bound this method does
		// nothing.
		if (titleEdit == null) {
			return;
		}
		String title = titleEdit.getText().toString();
		// Trimming means a title made only of spaces is rejected, although the untrimmed text is
		// what gets forwarded.
		if (TextUtils.isEmpty(title.trim())) {
			String msg = isPractice ? getString(R.string.use_please_named_practice) :
					getString(R.string.homework_title_edit);
			ToastUtil.showText(msg);
		} else {
			// The assignment inside the condition stores the current adapter selection in
			// selectCover, and requestSubmit's success path later sends that value to the
			// presenter.
			if (TextUtils.isEmpty(selectCover = adapter.getSelectedItem())) {
				ToastUtil.showText(getString(R.string.account_you_missed_some_required_fields));
			} else {
				requestSubmit(title, isDraft, channel_submit_checked);
			}
		}
	}

	public final void requestSubmit(String title, boolean isDraft, boolean channel_submit_checked) {
		// Before anything is uploaded, the server is asked whether this element currently accepts
		// submissions.
		final SubmissionApi submissionApi = new SubmissionApi().sessionId(elementId);
		ApiAgent.request(submissionApi.buildApiObj(), new ApiCallback() {
			@Override
			public void start() {
				showProgressBar();
			}

			@Override
			public void failure(String errCode, String errMsg, String failureBackBara) {
				// The callback may arrive after the screen has closed, so it returns without
				// touching the UI.
				if (activity == null || activity.isFinishing()) {
					return;
				}
				String text = TextUtils.isEmpty(errMsg) ? getString(R.string.service_error) : errMsg;
				ToastUtil.showText(text);
			}

			@Override
			public void success(String successBack, String msg, ApiObj req) {
				if (activity == null || activity.isFinishing()) {
					return;
				}

				// The parsed result is read from the api object rather than from the successBack
				// string. A null result is treated as a service error, and the server message is
				// shown when there is one.
				SubmissionTimeBean resultObj = submissionApi.resultObj;
				if (resultObj == null) {
					String text = TextUtils.isEmpty(msg) ? getString(R.string.service_error) : msg;
					ToastUtil.showText(text);
					return;
				}

				if (resultObj.isSubmitStatus()) {
					// The presenter receives every adapter item along with the chosen cover, the
					// draft flag and the channel flag.
					submitTask.updateCoverAndTitle(title, selectCover, isDraft, channel_submit_checked, adapter.getItems());
				} else {
					// 当前不可提交，弹窗提示
					TimeLimitHelper.TimeLimitState timeLimitState = TimeLimitHelper.buildSubmitFailure(activity, submissionApi.resultObj, isPractice);
					// OK both closes this screen and posts HomeworkSubmitFinishEvent, which also reaches
					// onHomeworkSubmitFinishEvent below.
					DialogHelper.showCancelable(activity, timeLimitState.title,
							timeLimitState.message, null, getString(R.string.OK),
							false, null, (dialog, which) -> {
								activity.finish();
								EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
							});
				}
			}

			@Override
			public void end() {
				hideProgressBar();
			}
		});
	}


	private void onSaveClick(View view) {
		submit(true);
	}

	private void onSubmitClick(View view) {
		submit(false);
	}

	@Override
	public void initData() {
		super.initData();
		adapter.setItemsAndSelect(selectCover, urlList);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(com.melsanor.R.layout.activity_homework_video_submit);
		PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
		// Matched by EventBus.getDefault().unregister(this) in onDestroy.
		EventBus.getDefault().register(this);
		// The presenter is built from fields that onIntentEvent filled, and attachView makes this
		// activity the target of its progress and result callbacks.
		submitTask = new MivoViaHomeworkSubmitPresenter(elementId, outputPath, binOutputPath,
				slideRecordPath, aiScore, isAi, isGesture, gestureScores, aiVoiceCheckSwitch, aiLabel,
				elementData, gestureSubmitScore, submitDraftHomeworkId, asrPointPath, volumePath, asrType);
		submitTask.attachView(this);
	}

	@Override
	public void onIntentEvent(Intent intent) {
		super.onIntentEvent(intent);
		title = intent.getStringExtra("title");
		elementId = intent.getStringExtra("element_id");

		outputPath = intent.getStringExtra("outputPath");
		binOutputPath = intent.getStringExtra("binOutputPath");
		slideRecordPath = intent.getStringExtra("slideRecordPath");
		selectCover = intent.getStringExtra("selectCover");
		urlList = intent.getStringArrayListExtra("urlList");

		aiScore = intent.getParcelableExtra("ai_score");
		isAi = intent.getBooleanExtra("is_ai", false);
		isGesture = intent.getBooleanExtra("is_gesture", false);
		aiVoiceCheckSwitch = intent.getBooleanExtra("ai_voice_check_switch", false);
		aiLabel = intent.getStringExtra("ai_label");

		elementData = intent.getParcelableExtra("element_data");
		// Practice mode is derived from the element data, not from a separate extra.
		isPractice = ElementHomeworkUtil.isHomeworkTypeTwo(elementData);

		// If the key is missing it defaults to 0, which is then used to query LargeDataStorage.
		int gesture_key = intent.getIntExtra("gesture_score", 0);
		gestureScores = (List) LargeDataStorage.INSTANCE.get(gesture_key);

		gestureSubmitScore = intent.getDoubleExtra("gesture_submit_score", 0d);

		submitDraftHomeworkId = intent.getStringExtra("submit_draft_homeworkId");

		asrPointPath = AsrVolumePointer.getPointPath(getActivity(), elementId, "asr");
		volumePath = AiCacheHelper.getJsonPath(getActivity(), elementId, "volume");

		asrType = intent.getIntExtra("asrType", 0);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.melsanor.R.menu.submit, menu);
		MenuItem sub = menu.findItem(com.melsanor.R.id.menu_submit);
		// The toolbar Submit item is hidden in practice mode, where the bottom bar provides
		// submission instead.
		sub.setVisible(!isPractice);
		sub.setTitle(getString(R.string.Submit));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == com.melsanor.R.id.menu_submit) {
			submit(false);
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		switch (reqCode) {
			// Camera result: a CameraStateEvent(1) is posted whether or not data came back, and
			// only a non-empty SYSTEM_CAMERA_IMAGE path goes on to cropping.
			case 100:
				EventBus.getDefault().post(new CameraStateEvent(1));
				if (data != null) {
					String cameraImage = data.getStringExtra("SYSTEM_CAMERA_IMAGE");
					if (!TextUtils.isEmpty(cameraImage)) {
						// The crop box is locked to the cover's width-to-height ratio from the
						// parameters, and its result comes back under request code 101.
						ImageCoverParam param = TeacherUtil.getImageCoverParam(activity);
						// 按封面比例裁剪拍摄的图片
						CropImage.activity(cameraImage)
								.setAutoZoomEnabled(true)
								.setCropShape(CropImageView.CropShape.RECTANGLE)
								.setAspectRatio(param.getW(), param.getH())
								.setFixAspectRatio(true)
								.setGuidelines(CropImageView.Guidelines.ON_TOUCH)
								.requestCode(101)
								.start(activity, CropImageActivity.class);
					}
				}
				break;
			case 101: {
				// Crop result: only RESULT_OK with a non-null uri produces a new cover candidate.
				CropImageView.CropResult result = CropImage.getActivityResult(data);
				if (result != null) {
					if (resCode == RESULT_OK) {
						Uri uri = result.getUri();
						if (uri != null) {
							String imagePath = uri.getPath();
							// The cropped image is compressed into the compress directory under a
							// file name made from the current millisecond, so successive crops do
							// not overwrite each other.
							String resultPath = new ImageCompressor.ImageCompressBuilder(activity)
									.setSourcePath(imagePath)
									.compressTo(MediaPathUtils.getCompressDir(activity)
											.concat(File.separator).concat(String.valueOf(System.currentTimeMillis())).concat(".jpg"))
									.getResultPath();
							// A successful compression puts the new image at the top of the cover
							// list.
							if (!TextUtils.isEmpty(resultPath) && null != adapter) {
								adapter.addItemAtTop(resultPath);
							}
						}
					} else if (resCode == 204) {
						// This branch reads the crop error and logs it only in debug builds, so
						// the user sees nothing.
						Exception error = result.getError();
						if (AppInfo.isDebug()) {
							Logger2.error(error.toString());
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter is shut down before it is detached, and the EventBus registration made in
		// onCreate is released last.
		if (submitTask != null) {
			submitTask.onDestroy();
			submitTask.detachView();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 收到提交结束事件时 finish当前activity
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHomeworkSubmitFinishEvent(HomeworkSubmitFinishEvent event) {
		finish();
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void showUploadProgress(int progress) {
		// Repeated values are skipped. For example, reports of 40, 40, 41 update the text twice.
		// After cancelUpload resets the value to -1, a later 40 is shown again.
		if (uploadProgress == progress) {
			return;
		}
		uploadProgress = progress;
		getProgressDialog().setContent(getString(R.string.uploading, progress));
	}

	@Override
	public void cancelUpload() {
		// Switches the progress text to the plain submitting message and clears the last value so
		// that new upload progress is displayed.
		uploadProgress = -1;
		getProgressDialog().setContent(getString(R.string.submitting));
	}

	@Override
	public void onSubmitResult(String errorCode, String errorMessage, boolean isDraft) {
		if (isFinishing()) {
			return;
		}
		// Time-limit errors are checked first. An empty server message falls back to the tip for
		// that code, and if both are empty nothing is shown.
		if (TimeLimitHelper.isSubmitTimeError(errorCode)) {
			if (TextUtils.isEmpty(errorMessage)) {
				errorMessage = TimeLimitHelper.getSubmitErrorTip(activity, errorCode);
			}
			if (!TextUtils.isEmpty(errorMessage)) {
				ToastUtil.showText(errorMessage);
			}
		} else if (90014 == NumberUtil.parseInt(errorCode)) {
			// An error code that parses to 90014 gets an acknowledge dialog whose OK runs
			// onSubmitTimeoutConfirm, discarding the local draft and closing the screen.
			new MaterialDialog.Builder(this.activity)
					.title(getString(R.string.session_submit_time_homework_fail))
					.content(errorMessage)
					.positiveText(getString(R.string.iknow))
					.onPositive(this::onSubmitTimeoutConfirm)
					.show();
		} else {
			// Any other failure shows the server message if there is one, then offers a choice
			// between leaving, which posts the finish event, and retrying the same save or submit.
			if (!TextUtils.isEmpty(errorMessage)) {
				ToastUtil.showText(errorMessage);
			}
			// The dialog is rebuilt whenever it isn't showing, so its retry action keeps the
			// isDraft value from the latest failure it was built for.
			if (dialog == null || !dialog.isShowing()) {
				dialog = (MaterialDialog) DialogHelper.buildSimpleDialog(this.activity, getString(R.string.note), TeacherUtil.getUploadFailureContent(),
						getString(R.string.tiny_upload_failure_dialog_negative),
						getString(R.string.tiny_upload_failure_dialog_positive), null, null,
						(dialog, which) -> EventBus.getDefault().post(new HomeworkSubmitFinishEvent()),
						(dialog, which) -> onUploadFailRetry(isDraft, dialog, which));
			}
			// The dialog is shown only while the activity is alive and only if it is not already
			// on screen, so repeated failures produce a single dialog.
			if (!activity.isFinishing() && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	@Override
	public void onProgressDialogHide4BackPressed() {
		super.onProgressDialogHide4BackPressed();
		// Leaving the progress dialog with Back marks the presenter inactive.
		submitTask.setActive(false);
	}

	/**
	 * Removes the locally cached draft for this element, resets its count to 0, then posts
	 * HomeworkSubmitFinishEvent, which finishes this screen.
	 */
	public final void onSubmitTimeoutConfirm(MaterialDialog dialog, DialogAction which) {
		// 删除草稿
		ElementCacheHelper.delete(ElementCacheHelper.getElementCacheWrap(
				ConstantDisplayUtil.getTinyShareCode(2), elementId));
		// The count event for this element is set to 0 to match the deleted draft.
		EventBus.getDefault().post(new KeyCountV(elementId, 0));
		EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
	}

	public final void onUploadFailRetry(boolean isDraft, DialogInterface dialog, int which) {
		// A retry repeats the whole path, including the title and cover checks and the server
		// submission-time check, not just the upload.
		submit(isDraft);
	}

	/**
	 * Binds the header views: titleEdit is assigned here, which is what enables submit. It is
	 * prefilled with the intent title and the caret is placed at the end; labels and hint depend
	 * on whether this is a practice.
	 */
	public void initHead(View head) {
		((TextView) head.findViewById(com.melsanor.R.id.title_homework))
				.setText(isPractice ? getString(R.string.use_practice_name) : getString(R.string.title_homework));
		titleEdit = head.findViewById(com.melsanor.R.id.et_title);
		titleEdit.setHint(isPractice ? getString(R.string.use_undefine_practice) : getString(R.string.homework_unnamed));
		titleEdit.setText(title);
		EditTextUtil.setSelectionEnd(titleEdit);
		((TextView) head.findViewById(com.melsanor.R.id.choose_cover_2)).setText(getString(R.string.choose_cover_2));
		((TextView) head.findViewById(com.melsanor.R.id.video_homework_cover_hint))
				.setText(isPractice ? getString(R.string.use_practice_take_picture) :
						getString(R.string.video_homework_cover_hint));
	}
}
