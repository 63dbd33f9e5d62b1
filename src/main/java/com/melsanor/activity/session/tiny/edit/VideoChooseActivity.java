/*
 * Lets the user obtain a video from a network tab, a local tab, the system photo picker or a
 * recording screen, checks its size and duration, then opens either the clip editor or the video
 * session. onIntentEvent fills the element and limit fields. onCreate registers the picker and
 * starts a short recorder probe, and initView, initListener and initData set up the tabs. Picked
 * URIs go from handlePickedUri through handleUri to checkSpaceAndSize or processLargeVideo, then
 * to checkSizeLimit and checkDurationLimit, and end in openVideoEditor. The activity is registered
 * with EventBus in onCreate and unregistered in onDestroy.
 */
package com.melsanor.activity.session.tiny.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.orientation.OrientationLock;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.Lists;
import com.library.base.BaseActivity;
import com.library.util.AndroidStoreHelper;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.library.util.ViewWrapper;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.bean.routing.RoutingBundle;
import com.melsanor.bean.routing.VideoEditBundle;
import com.melsanor.business.common.model.BDVideoInfo;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.UserConfig;
import com.melsanor.dao.Teacher;
import com.melsanor.dao.VideoElement;
import com.melsanor.flutter.activity.VideoClipActivity;
import com.melsanor.i18n.R;
import com.melsanor.media.pick.MediaInfoKt;
import com.melsanor.media.pick.PickFilesKt;
import com.melsanor.media.pick.VideoInfo2;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.FileUtil;
import com.melsanor.util.PadLayoutUtil;

import app.lifecycle.ProgressTask;

import event.VideoChooseStateEvent;
import event.CloseVideoChooseEvent;

import span.LinkSpanFactory;

import app.dialog3.DialogHelper;

import recorder.AudioRecorder;

import java.io.File;
import java.util.function.Consumer;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.common.SupportContact;

/**
 * 视频选择界面
 */
public class VideoChooseActivity extends BaseActivity {
	/**
	 * Tab views are looked up in initView, and onClick tells them apart by view id.
	 */
	public TextView netTab;
	public TextView recordTab;
	public TextView localTab;

	/**
	 * Selected tab: 1 is the network fragment, 2 the local fragment and 0 before the first
	 * switchTab. switchTab returns early when asked for this value.
	 */
	public int currentTab;
	/**
	 * Set in onIntentEvent to 2 when an element id is passed and to 0 otherwise, then forwarded
	 * unchanged to the editor bundle or the video session.
	 */
	public int elementState;
	/**
	 * Enables the account-based MiB limit in checkSizeLimit and defaults to false when the extra
	 * is absent.
	 */
	public boolean limitSize;
	public boolean showRecord;
	public String parentId;
	public String elementId;
	/**
	 * Defaults to -1 when the intent has no index extra.
	 */
	public int elementIndex;//index
	/**
	 * A value above zero sends results to the clip launcher with a RoutingBundle. The default 0
	 * goes through NavigationUtil.finishOrGoVideoSession.
	 */
	public int routingType;//路由跳转
	public VideoElement videoElement;
	/**
	 * When null, checkDurationLimit accepts every duration.
	 */
	public LimitParameterBean limitParameter;//作业的时长限制

	/**
	 * Reset to true at the start of each startRecording probe and cleared when the recorder
	 * reports an error or its setup throws IllegalStateException.
	 */
	public boolean canCommit = true;
	public VideoChooseNetFragment netFragment;
	public VideoChooseLocalFragment localFragment;
	/**
	 * Fixed in onCreate. It decides whether the local tab launches the system picker or shows the
	 * local fragment, and which tab initData opens first.
	 */
	public boolean photoPickerSupported;
	/**
	 * Registered only when photoPickerSupported is true, and onClick launches it only under the
	 * same flag.
	 */
	public ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;

	/**
	 * 时长是否符合要求
	 */
	public boolean checkDurationLimit(long totalDuration) {
		if (null != limitParameter) {
			if (totalDuration < NumberUtil.parseLong(limitParameter.timeLimit)) {
				String title = getString(R.string.homework_show_submit_title);
				String msg = getString(R.string.homework_choice_min_duration_reselect, limitParameter.getTimeLimit());
				String button = getString(R.string.iknow);
				DialogHelper.showMessage(activity, title, msg, button);
				return false;
			}
			if (limitParameter.maxTimeLimit > 0L && totalDuration > limitParameter.maxTimeLimit) {
				String title = getString(R.string.homework_show_submit_title);
				String msg = getString(R.string.homework_choice_max_duration_reselect, limitParameter.getMaxTimeLimit());
				String button = getString(R.string.iknow);
				DialogHelper.showMessage(activity, title, msg, button);
				return false;
			}
		}
		return true;
	}

	/**
	 * Two paths. With limitSize on and the file above the account MiB limit, only an explanatory
	 * dialog appears. Otherwise the file is compared with the server maxLimit: above it, a confirm
	 * dialog guards the consumer, and below it only the duration check does.
	 */
	public final void checkSizeLimit(VideoInfo2 videoInfo, long neeedSpace, Consumer<VideoInfo2> consumer) {
		long videoSizeBytes = videoInfo.getSize();
		int maxSize = UserConfig.getVideoMaxSize();
		// Both checks compare whole MiB after integer division. A 300.9 MiB file counts as 300 and
		// passes a 300 limit. On this branch only a dialog is shown and consumer is never called.
		if (limitSize && videoSizeBytes / 1024 / 1024 > maxSize) {
			// The education-staff strings get two link spans and the others one, and each list is
			// applied by StringUtil.replaceSpan to the formatted text.
			Teacher teacher = Teacher.newInstance();
			SpannableString message;
			String positive;
			boolean upgrade;
			// Basic users and teacherStatus "10" both get an upgrade prompt. Every other account
			// gets a notice with only an iknow button, whose text depends on videoPermissionFrom.
			if (teacher.isBasicUser()) {
				//基础版用户
				if (teacher.identityIsEducationStaff) {//教师
					message = StringUtil.replaceSpan(getString(R.string.video_upload_size_limit_alert_msg_edu, maxSize), Lists.newArrayList(LinkSpanFactory.linkSpan(this.activity), LinkSpanFactory.linkSpan(this.activity)));
				} else {
					message = StringUtil.replaceSpan(getString(R.string.video_upload_size_limit_alert_msg, maxSize), Lists.newArrayList(LinkSpanFactory.linkSpan(this.activity)));
				}
				positive = getString(R.string.quota_go_upgrade);
				upgrade = true;
			} else if (teacher.teacherStatus.equals("10")) {
				//只在试用时提示
				if (teacher.identityIsEducationStaff) {//教师
					message = StringUtil.replaceSpan(String.format(getString(R.string.upload_limited_team_trial_edu), maxSize), Lists.newArrayList(LinkSpanFactory.linkSpan(this.activity), LinkSpanFactory.linkSpan(this.activity)));
				} else {
					message = StringUtil.replaceSpan(String.format(getString(R.string.upload_limited_team_trial), maxSize), Lists.newArrayList(LinkSpanFactory.linkSpan(this.activity)));
				}
				positive = getString(R.string.quota_go_upgrade);
				upgrade = true;
			} else {
				//正式用户尺寸超过了，提示文件太大
				if (teacher.videoPermissionFrom == 1) {
					message = new SpannableString(String.format(getString(R.string.upload_limited_size_under), maxSize));
					positive = getString(R.string.iknow);
				} else {
					message = new SpannableString(String.format(getString(R.string.upload_limited_size_under_email_us), maxSize, SupportContact.getSupportEmail()));
					positive = getString(R.string.iknow);
				}
				upgrade = false;
			}
			MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
					.title(getString(R.string.video_upload_size_limit_alert_title))
					.customView(DialogHelper.createTextContentView(activity, message), false)
					.positiveText(positive)
					.cancelable(false).canceledOnTouchOutside(false);
			// Only upgrade prompts get a "later" button and a positive handler that opens the
			// renew page, while the plain notice simply closes.
			if (upgrade) {
				builder.negativeText(getString(R.string.upgrade_alert_later))
						.onPositive((dialog, which) -> openUpgrade(dialog, which));
			}
			builder.show();
		} else {
			BDVideoInfo videoInfo2 = UserConfig.getVideoInfo(activity);
			// Without server info the limit falls back to 300 MiB in bytes. videoLimit is in whole
			// MiB, so a maxLimit of 524288000 gives 500.
			long maxLimit = videoInfo2 == null ? 300 * 1024 * 1024 : videoInfo2.maxLimit;
			int videoLimit = (int) (maxLimit / 1024 / 1024);
			if (videoSizeBytes / 1024 / 1024 > videoLimit) {
				// Over the limit, both free space for neeedSpace plus BDVideoInfo.getNeedSpace and
				// the duration check must pass. If either fails, the consumer is not called.
				if (AndroidStoreHelper.hasEnoughSpace(neeedSpace + BDVideoInfo.getNeedSpace(videoInfo2)) && checkDurationLimit(videoInfo.getDuration())) {
					// The Japanese message takes only the limit, while the other message also
					// takes the website domain.
					String dialogMessage = (LanguageUtil.getLanguage() == LanguageUtil.Language.JP) ?
							getString(R.string.dialog_title_compress_intercept_jp, videoLimit) : getString(R.string.dialog_title_compress_intercept, videoLimit, ConstantDisplayUtil.getWebsiteDomain());
					// The consumer runs only from the OK button, because the cancel button has no
					// listener.
					DialogHelper.showTwoButtonDialog(activity, "", dialogMessage, getString(R.string.OK), getString(R.string.dialog_cancel_compress_intercept), (dialog, which) -> consumer.accept(videoInfo), null);
				}
			} else if (checkDurationLimit(videoInfo.getDuration())) consumer.accept(videoInfo);
		}
	}

	// 短暂启动录音，100ms后停止
	public final void startRecording() {
		// Reset before every probe, so a failure from an earlier probe does not carry over.
		canCommit = true;

		// The recorder writes to a timestamped .mp3 path in the cache music directory. The finally
		// block always schedules a stop 100 ms later, which does nothing if construction failed
		// and the recorder stayed null.
		AudioRecorder audioRecorder = null;
		try {
			String audio = FileUtil.getCacheSubDirPath(activity, Environment.DIRECTORY_MUSIC).concat(File.separator)
					.concat(String.valueOf(System.currentTimeMillis()).concat(".mp3"));
			audioRecorder = new AudioRecorder(audio);
			audioRecorder.setListener(new AudioRecorder.Listener() {
				@Override
				public void onError() {
					canCommit = false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Only IllegalStateException clears canCommit, and other exceptions are only printed.
			if(e instanceof IllegalStateException){
				canCommit=false;
			}
		} finally {
			final AudioRecorder finalAudioRecorder = audioRecorder;
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (finalAudioRecorder != null && finalAudioRecorder.isRecording()) {
						finalAudioRecorder.stop();
					}
				}
			}, 100);
		}
	}

	/**
	 * The first lambda copies the URI to a local file and queries that copy's media info, keeping
	 * the original file name. Its result reaches the second lambda as r, and a failed copy returns
	 * null, so the consumer is never called.
	 */
	public final void processPickedMedia(Uri uri, VideoInfo2 videoInfo, Consumer<VideoInfo2> consumer) {
		ProgressTask.INSTANCE.runWithProgress(() -> {
			Uri newUri = PickFilesKt.copyUriToFile(uri);
			if (newUri == null) return null;
			VideoInfo2 resultVideoInfo = MediaInfoKt.queryMediaInfo(newUri);
			resultVideoInfo.setFileName(videoInfo.getFileName());
			return resultVideoInfo;
		}, r -> {
			if (r != null) {
				consumer.accept(r);
			}
		});
	}

	/**
	 * Returns null for 0 or any other state, which switchTab uses both to skip hiding and to
	 * decide to create a fragment.
	 */
	public final Fragment getFragment(int state) {
		switch (state) {
			case 1:
				return netFragment;
			case 2:
				return localFragment;
			default:
				return null;
		}
	}

	public int getRoutingType() {
		return routingType;
	}

	/**
	 * Its signature matches MaterialDialog's button callback, so checkSizeLimit can pass it as the
	 * positive handler.
	 */
	public final void openUpgrade(MaterialDialog dialog, DialogAction which) {
		LinkSpanFactory.openRenewPage(activity);
	}

	/**
	 * Processing restarts from the original URI, which is copied to a local file before the editor
	 * opens.
	 */
	public final void onVideoReady(Uri uri, VideoInfo2 videoInfo, VideoInfo2 result) {
		processPickedMedia(uri, videoInfo, this::openVideoEditor);
	}

	/**
	 * Requires free space for 104857600 bytes (100 MiB) plus the file size before any limit check,
	 * and otherwise returns without feedback here. The file size is then passed on as neeedSpace.
	 */
	public final void checkSpaceAndSize(VideoInfo2 videoInfo, Uri uri) {
		long fileSize = videoInfo.getSize();
		if (!AndroidStoreHelper.hasEnoughSpace(104857600L + fileSize)) return;
		checkSizeLimit(videoInfo, fileSize, (result) -> onVideoReady(uri, videoInfo, result));
	}

	/**
	 * The file is copied first. onVideoSelected then runs checkSizeLimit on the copy's info with
	 * zero extra space and opens the editor.
	 */
	public final void processLargeVideo(Uri uri, VideoInfo2 videoInfo) {
		// 无法读取大小或时长，copy文件后再做校验
		processPickedMedia(uri, videoInfo, this::onVideoSelected);
	}

	/**
	 * Runs on the background thread started by handlePickedUri. Both outcomes switch back to the
	 * UI thread because they show dialogs. A size or duration of 0 or less counts as unreadable
	 * metadata and takes the copy-first path.
	 */
	public final void handleUri(Uri uri) {
		VideoInfo2 videoInfo = MediaInfoKt.queryMediaInfo(uri);
		long fileSize = videoInfo.getSize();
		long duration = videoInfo.getDuration();
		if (fileSize <= 0 || duration <= 0) {
			OS.runOnUiThread(() -> processLargeVideo(uri, videoInfo));
			return;
		}
		OS.runOnUiThread(() -> checkSpaceAndSize(videoInfo, uri));
	}

	public final void handlePickedUri(Uri uri) {
		// PickVisualMedia delivers null when the user closes the picker without choosing a video.
		if (uri == null) return;
		OS.async(() -> handleUri(uri));
	}

	@Override
	public boolean background2Foreground() {
		if (!super.background2Foreground()) {
			return false;
		}
		// Posts state 0 only when the superclass reports a return from background.
		// onActivityResult posts state 1 after a recording.
		EventBus.getDefault().post(new VideoChooseStateEvent(0));
		return true;
	}

	@Override
	public int getBottomHeight() {
		return getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.bottom_height);
	}

	@Override
	public int getTopHeight() {
		// The measured height is 0 before layout, and 0 is also returned when there is no toolbar.
		View viewById = findViewById(com.melsanor.support.ui.R.id.toolbar);
		if (viewById != null) {
			return viewById.getMeasuredHeight();
		}
		return 0;
	}

	@Override
	public void initData() {
		// With the picker available, the local tab launches the picker instead of a fragment, so
		// the network fragment is the first page.
		if (photoPickerSupported) {
			switchTab(1);
		} else {
			switchTab(2);
		}
	}

	@Override
	public void initListener() {
		//判断网络视图是否存在
		if (null != netTab) {
			netTab.setOnClickListener(this);
		}
		recordTab.setOnClickListener(this);
		localTab.setOnClickListener(this);
	}

	@Override
	public void initView() {
		netTab = findViewById(com.melsanor.R.id.tv_net);
		netTab.setText(getString(R.string.title_video));
		recordTab = findViewById(com.melsanor.R.id.tv_record);
		recordTab.setText(getString(R.string.take_picture));
		localTab = findViewById(com.melsanor.R.id.tv_local);
		localTab.setText(getString(R.string.title_video_choose_local));
		//是否显示录制
		recordTab.setVisibility(showRecord ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 6969 is the request code that onClick passes to goRecordVideo. The recorded path comes
		// from the data string.
		if (requestCode == 6969 && resultCode == RESULT_OK) {
			if (data != null) {
				if (UserConfig.canWritePhoto()) {
					ToastUtil.showText(getString(R.string.video_save));
				}
				String path = data.getDataString();
				if (routingType > 0) {
					RoutingBundle routingBundle = new RoutingBundle();
					routingBundle.goRoutingType = routingType;
					VideoEditBundle videoEditBundle = new VideoEditBundle();
					routingBundle.videoEditBundle = videoEditBundle;
					// Type 2 and a null fileName mark a recording, while openVideoEditor uses type
					// 1 with the picked file's name.
					videoEditBundle.type = 2;
					videoEditBundle.parentId = parentId;
					videoEditBundle.elementId = elementId;
					videoEditBundle.index = elementIndex;
					videoEditBundle.state = elementState;
					videoEditBundle.fileName = null;
					videoEditBundle.obj = path;
					new VideoClipActivity.ClipLauncher(activity, path, 3).setRoutingBundle(routingBundle).start();
				} else {
					NavigationUtil.finishOrGoVideoSession(activity, videoElement, parentId, elementId, elementIndex, elementState, null, path);
				}
				// Posted after every handled recording, whichever route was taken.
				EventBus.getDefault().post(new VideoChooseStateEvent(1));
			}

		}
		//转发给网络视频页处理
		if (null != netFragment) {
			netFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == com.melsanor.R.id.tv_net) {
			switchTab(1);
		} else if (viewId == com.melsanor.R.id.tv_record) {
			NavigationUtil.goRecordVideo(activity, 6969);
		} else if (viewId == com.melsanor.R.id.tv_local) {
			// On picker devices the local tab never shows a fragment, and the chosen video returns
			// through handlePickedUri.
			if (photoPickerSupported) {
				PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
						.setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
						.build();
				pickMediaLauncher.launch(request);
			} else {
				switchTab(2);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lock is taken before super.onCreate and released in onDestroy after super.onDestroy.
		OrientationLock.instance.lock(this);
		super.onCreate(savedInstanceState);

		photoPickerSupported = PickFilesKt.isAndroid13OrLater();

		//注册eventbus
		EventBus.getDefault().register(this);
		setContentView(com.melsanor.R.layout.activity_video_choose_session);
		PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
		// The first recorder probe runs 100 ms after creation, and onRestart repeats it each time
		// the user returns.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startRecording();
			}
		}, 100);

		// registerForActivityResult has to be called while the activity is being created, before
		// it starts, which is why it is called in onCreate.
		if (photoPickerSupported) {
			pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
					(uri) -> handlePickedUri(uri));
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		OrientationLock.instance.unlock(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CloseVideoChooseEvent event) {
		finish();
	}

	@Override
	public void onIntentEvent(Intent intent) {
		super.onIntentEvent(intent);

		videoElement = intent.getParcelableExtra("videoElement");
		limitSize = intent.getBooleanExtra("limitSize", false);

		showRecord = intent.getBooleanExtra("isShowRecord", true);

		parentId = intent.getStringExtra("parent_id");
		elementId = intent.getStringExtra("element_id");
		elementIndex = intent.getIntExtra("index", -1);
		// A present element id means an existing element, giving state 2. Otherwise the state is
		// 0.
		elementState = elementId == null ? 0 : 2;

		limitParameter = intent.getParcelableExtra("homework_limit_parameter");

		routingType = intent.getIntExtra("routing_type", 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestart() {
		super.onRestart();

		startRecording();

	}

	public void onVideoSelected(VideoInfo2 videoInfo) {
		checkSizeLimit(videoInfo, 0, this::openVideoEditor);
	}

	/**
	 * Animates the "textSizePX" property through ViewWrapper for 200 ms between the 14 and 16 font
	 * dimensions, and the end listener sets the exact final size. A state other than 1 or 2, such
	 * as the initial 0, finds no view and does nothing.
	 */
	public final void animateTabSelection(int state, boolean isSelector) {
		TextView textView = null;
		switch (state) {
			case 1:
				textView = netTab;
				break;
			case 2:
				textView = localTab;
				break;
		}
		if (textView != null) {
			final TextView target = textView;
			ViewWrapper wrapper = new ViewWrapper(textView);
			final float largeSize = getResources().getDimension(com.melsanor.support.ui.R.dimen.font_size_16);
			final float smallSize = getResources().getDimension(com.melsanor.support.ui.R.dimen.font_size_14);
			if (isSelector) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(wrapper, "textSizePX", smallSize, largeSize);
				animator.setDuration(200);
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						target.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize);
					}
				});
				animator.start();
			} else {
				ObjectAnimator animator = ObjectAnimator.ofFloat(wrapper, "textSizePX", largeSize, smallSize);
				animator.setDuration(200);
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						target.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
					}
				});
				animator.start();
			}
			// The selected state changes immediately, without waiting for the animation.
			textView.setSelected(isSelector);
		}
	}

	/**
	 * Example: the first call, from 0 to 1, grows the network tab, has no fragment to hide,
	 * creates the network fragment and adds it to fl_content. Later, 1 to 2 hides it and adds the
	 * local fragment, and 2 to 1 only shows the existing network fragment again.
	 */
	public final void switchTab(int state) {
		if (state == currentTab) return;

		animateTabSelection(state, true);
		animateTabSelection(currentTab, false);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment hideFragment = getFragment(currentTab);
		//Fragment存在，需要隐藏原先的Fragment
		if (hideFragment != null) {
			transaction.hide(hideFragment);
		}

		Fragment fragment = getFragment(state);
		if (fragment == null) {
			switch (state) {
				case 1:
					netFragment = new VideoChooseNetFragment();
					fragment = netFragment;
					break;
				case 2:
					localFragment = new VideoChooseLocalFragment();
					fragment = localFragment;
					break;
			}
			transaction.add(com.melsanor.R.id.fl_content, fragment);
		} else {
			transaction.show(fragment);
		}
		// commitAllowingStateLoss does not throw when the activity state has already been saved,
		// unlike commit.
		transaction.commitAllowingStateLoss();

		// Updated last, because the hide step above needs the previous value.
		currentTab = state;
	}

	/**
	 * Strips the last extension from the display name, so "clip.mp4" becomes "clip" and "a.tar.gz"
	 * becomes "a.tar". A name with no dot is kept as it is.
	 */
	public final void openVideoEditor(VideoInfo2 videoInfo) {
		String path = videoInfo.getFilePath();
		String name = videoInfo.getFileName();
		if (!TextUtils.isEmpty(name)) {
			int index = name.lastIndexOf(".");
			if (index != -1) {
				name = name.substring(0, index);
			}
		}
		int type = getRoutingType();
		if (type > 0) {
			RoutingBundle routingBundle = new RoutingBundle();
			routingBundle.goRoutingType = type;
			VideoEditBundle videoEditBundle = new VideoEditBundle();
			routingBundle.videoEditBundle = videoEditBundle;
			// Type 1 marks a picked file, while recordings in onActivityResult use type 2.
			videoEditBundle.type = 1;
			videoEditBundle.parentId = parentId;
			videoEditBundle.elementId = elementId;
			videoEditBundle.index = elementIndex;
			videoEditBundle.state = elementState;
			videoEditBundle.fileName = name;
			videoEditBundle.obj = path;
			new VideoClipActivity.ClipLauncher(activity, path, 3).setRoutingBundle(routingBundle).start();
		} else {
			NavigationUtil.finishOrGoVideoSession(activity, videoElement, parentId, elementId, elementIndex, elementState, name, path);
		}
	}
}
