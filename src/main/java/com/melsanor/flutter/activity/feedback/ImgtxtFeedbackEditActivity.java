/*
 * Runs the Flutter image-and-text feedback editor and serves its native requests: saving feedback
 * through an uploader, deleting a slide path and adding images. An add request stores its replier.
 * On Android 13 or later it then offers a DIY template or the photo picker, and on older versions
 * it opens the audio photo page with the current paths. Results come back through onActivityResult
 * or the picker callback and reach applyImageList, which rewrites imagePaths and answers the
 * stored replier once. A small EventBus subscriber closes the page when a KeyPair event names this
 * homework session.
 */
package com.melsanor.flutter.activity.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.OS;
import com.melsanor.activity.session.tiny.edit.SessionCreateAudioPhotoActivity;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.business.common.flutter.bean.ImageBean;
import com.melsanor.business.common.flutter.bean.ImageListBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackSelectPhotoBean;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.media.pick.MediaWaySelectDialog;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.media.pick.PickFilesKt;
import com.melsanor.model.PptTemplate;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.util.FileUtil;
import com.melsanor.util.MapValues;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PptTemplateManager;

import app.event.KeyPair;
import app.feedback.ImgtxtFeedbackEditUploader;
import app.flutter4.ResultReplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import ui.progress.ProgressDialogController;
import ui.progress.ProgressIndicator;

/**
 * Flutter page for editing image-and-text feedback. imagePaths is the native copy of the slide
 * list, and channelCallback answers the pending "addBelbeLor" request once images come back.
 */
public class ImgtxtFeedbackEditActivity extends FlutterDefaultLifeRecycleProxyActivity implements
		ProgressIndicator, ProgressDialogController, ActivityResultRegistryOwner {
	/**
	 * Created in onCreate and released and set to null in onDestroy, so submitFeedback ignores
	 * calls after that.
	 */
	public ImgtxtFeedbackEditUploader presenter;

	public String elementId;
	public String homeworkSessionId;
	public String prevFeedbackId;
	public String title;
	public ArrayList<ImgtxtFeedbackSelectPhotoBean> photos;
	public ArrayList<String> imagePaths;
	/**
	 * Registered on EventBus as soon as it is built in onCreate. onDestroy unregisters it so the
	 * bus no longer holds this activity.
	 */
	public EditEventSubscriber eventSubscriber;

	/**
	 * Both views are created lazily on first show. Hide and query calls leave a null view null and
	 * do nothing.
	 */
	public ActivityProgressBar progressBarView;
	public ActivityProgressDialog progressDialogView;

	public ResultReplier channelCallback;

	/**
	 * Local registry handed to the photo picker. Launches go through startActivityForResult with
	 * the picker's request code, and onActivityResult returns results to it through
	 * dispatchResult.
	 */
	public final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry() {
		@Override
		public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, @Nullable ActivityOptionsCompat options) {
			Intent intent = contract.createIntent(ImgtxtFeedbackEditActivity.this, input);
			startActivityForResult(intent, requestCode, options == null ? null : options.toBundle());
		}
	};
	@Nullable
	@Override
	public ActivityResultRegistry getActivityResultRegistry() {
		return activityResultRegistry;
	}

	/**
	 * Built only on Android 13 or later, which is also the only branch that reaches it, through
	 * dismissPicker.
	 */
	public PhotoPicker photoPicker;

	/** 添加图片 */
	private void openImagePicker(boolean isEditable) {
		// On Android 13 or later, the dialog's two choices lead to the DIY template page or the
		// photo picker, whose result arrives in onPhotosPicked.
		if (PickFilesKt.isAndroid13OrLater()) {
			MediaWaySelectDialog.showDiyOrSelect(this::loadPptTemplateAsync, this::dismissPicker);
		} else {
			ArrayList<String> paths = new ArrayList<>();
			for (String path : imagePaths) {
				if (path.startsWith("file://")) {
					path = path.substring("file://".length());
				}
				paths.add(path);
			}
			int imgMaxNum = 100;
			AudioCreateIntentBundle audioCreateIntentBundle = new AudioCreateIntentBundle();
			audioCreateIntentBundle.isHomework = true;
			audioCreateIntentBundle.imgState = 2;
			audioCreateIntentBundle.homeworkImgUrls = null;
			NavigationUtil.goAudioPhotoCreate(this, audioCreateIntentBundle, isEditable, paths, imgMaxNum);
		}
	}

	/** 删除图片 */
	private void removeAudioSlide(String path) {
		// A null or empty path is ignored.
		if (TextUtils.isEmpty(path)) {
            return;
        }
		// Only the first equal entry is considered. It is removed only when its file exists,
		// checked first at its Flutter cache path and then at the path as given. If neither
		// exists, the entry stays.
		for (String imagePaths : this.imagePaths) {
			if (path.equals(imagePaths)) {
                String flutterCachePath = FileUtil.getFlutterCachePath(this, imagePaths);
                File file = new File(flutterCachePath);
                if (file.exists()) {
                    this.imagePaths.remove(imagePaths);
                } else {
                    file = new File(imagePaths);
                    if (file.exists()) {
                        this.imagePaths.remove(imagePaths);
                    }
                }

                // Leaving the loop right after a removal keeps the for-each iterator from running
                // on the changed list, which would throw ConcurrentModificationException.
                break;
            }
		}
	}

	/** 获取模板 */
	private void loadPptTemplateAsync() {
		// Template lookup runs off the UI thread. fetchPptTemplate then returns to the UI thread
		// to open the DIY page.
		OS.async(this::fetchPptTemplate);
	}
	public final void fetchPptTemplate() {
		PptTemplate selectedTemplate = PptTemplateManager.getSelectedTemplate();
		ArrayList<PptTemplate> templates = PptTemplateManager.getTemplates();
		OS.runOnUiThread(() -> openPptTemplate(selectedTemplate, templates));
	}
	// 加载diy 模版
	public final void openPptTemplate(PptTemplate selectedTemplate, ArrayList<PptTemplate> templates) {
		NavigationUtil.goTinyPhotoDiy(this, selectedTemplate, templates, 101);
	}

	private void dismissPicker() {
		// Opens the multi-select photo picker. It is reached only from the Android 13 dialog, the
		// only case in which photoPicker is built.
		photoPicker.pickImageDefault();
	}

	private void onPhotosPicked(List<Uri> uris) {
		// An empty selection changes nothing and leaves channelCallback waiting.
		if (uris.isEmpty()) {
			return;
		}
		ArrayList<String> paths = new ArrayList<>();
		for (Uri result : uris) {
			// Each Uri's path component is taken as the file path.
			String resultPath = result.getPath();
			paths.add(resultPath);
		}
		saveFlutterImages(paths);
	}

	/** 保存图文 */
	public final synchronized void submitFeedback(ImgtxtFeedbackEditBean editBean) {
		// Synchronized so that concurrent save calls start uploads one at a time. A null bean, or
		// a presenter already released in onDestroy, makes the call a no-op.
		if (editBean == null || presenter == null) {
			return;
		}

		presenter.startUpload(editBean);
	}

	@Override
	public boolean dispatch(RequestData data, ResultReplier replier) {
		if(super.dispatch(data, replier)) {
			return true;
		}
		switch (data.method) {
			case "saveHomeworkFeedback" -> {
				submitFeedback(new ImgtxtFeedbackEditBean().parsingMap(data.args));
				return true;
			}
			case "deleteAudioSlide" -> {
				removeAudioSlide((String) data.args.get("path"));
                return true;
            }
            case "addBelbeLor" -> {
                // The replier is kept rather than answered now. applyImageList replies once images
                // arrive and then clears it. A second add request before that replaces the pending
                // replier.
                channelCallback = replier;
                // The request's deletable flag is passed as isEditable, which only the pre-Android
                // 13 page uses.
                openImagePicker(MapValues.getBoolean(data.args, "deletable"));
                return true;
            }
        }
		return false;
	}

	@Override
	public String getUrl() {
		return "umu://homework/feedback_audio_edit";
	}

	@Override
	public Map getUrlParams() {
		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("homework_id", homeworkSessionId);
		resultMap.put("prev_feedback_id", prevFeedbackId);
		resultMap.put("title", title);

		List<Map<String, Object>> photoList = new ArrayList<>();
		// photos comes from the intent and must be present here. Each bean is flattened to a map
		// for photo_list.
		for (ImgtxtFeedbackSelectPhotoBean bean : photos) {
			photoList.add(bean.resultMap());
		}
		resultMap.put("photo_list", photoList);
		return resultMap;
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		elementId = intent.getStringExtra("element_id");
		homeworkSessionId = intent.getStringExtra("homework_session_id");
		prevFeedbackId = intent.getStringExtra("prevFeedbackId");
		title = intent.getStringExtra("title");

		@SuppressWarnings("unchecked")
		ArrayList<ImgtxtFeedbackSelectPhotoBean> photos = intent.getParcelableArrayListExtra("photos");
		this.photos = photos;

		// The native path list always starts empty. The intent's photos are not copied into it, so
		// the first add reply holds only the newly chosen images.
		imagePaths = new ArrayList<>();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for launches made through the local registry, the photo picker's, are consumed
		// there and go no further.
		if (activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);

		// A result without an Intent is ignored for both request codes.
		if (data == null) {
			return;
		}

		// 101: DIY template page, 100: audio photo page
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				String imgPath = data.getStringExtra("imgPath");
				ArrayList<String> paths = new ArrayList<>();
				// An empty imgPath still calls saveFlutterImages, with an empty list.
				if (!TextUtils.isEmpty(imgPath)) {
					paths.add(imgPath);
				}
				saveFlutterImages(paths);
			}
		} else if (requestCode == 100
				   && resultCode == RESULT_OK) {
			ArrayList<TinyCourseImageUrl> tempList = data.getParcelableArrayListExtra(SessionCreateAudioPhotoActivity.EXTRA_RESULT_IMG_URLS);
			// false makes the returned list replace imagePaths instead of being appended to it.
			applyImageList(false, tempList);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restoring the registry's saved state lets a picker launch made before recreation still
		// be matched when its result comes in.
		if (savedInstanceState != null) {
            Bundle savedActivityResultRegistryState =
                    savedInstanceState.getBundle("activity_result_registry_state");
            activityResultRegistry.onRestoreInstanceState(savedActivityResultRegistryState);
        }

		// The uploader takes elementId and homeworkSessionId as they are at this point, so they
		// must already be set from the intent.
		presenter = new ImgtxtFeedbackEditUploader(this, elementId, homeworkSessionId);
		eventSubscriber = new EditEventSubscriber(this);
		if (PickFilesKt.isAndroid13OrLater()) {
			// The picker is bound to the local registry and added as a lifecycle observer of this
			// activity.
			photoPicker = new PhotoPicker.MultiBuilder(getActivityResultRegistry(), this::onPhotosPicked).createPicker();
            getLifecycle().addObserver(photoPicker);
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
            presenter.release();
            presenter = null;
        }
		// eventSubscriber is created unconditionally in onCreate, so it is non-null here.
		eventSubscriber.unregister();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle activityResultRegistryState = new Bundle();
		// Saved under the same key that onCreate reads back.
		activityResultRegistry.onSaveInstanceState(activityResultRegistryState);
        outState.putBundle("activity_result_registry_state", activityResultRegistryState);
	}

	// 关闭页面
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(@NonNull KeyPair event) {
		// A null session id never matches. Events reach this method through EditEventSubscriber.
		if (homeworkSessionId != null && homeworkSessionId.equals(event.key)) {
            finish();
        }
	}

	/**
	 * Separate object that carries the EventBus registration for the activity. It registers in its
	 * constructor and forwards every KeyPair event to the activity on the main thread.
	 */
	public static class EditEventSubscriber {
		public final ImgtxtFeedbackEditActivity activity;
		public EditEventSubscriber(ImgtxtFeedbackEditActivity activity) {
			this.activity = activity;
			EventBus.getDefault().register(this);
		}
		public void unregister() {
			EventBus.getDefault().unregister(this);
		}
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(@NonNull KeyPair event) {
			activity.onEventMainThread(event);
		}
	}

	@Override
	public MaterialDialog getProgressDialog() {
		ensureProgressDialog();
		// ensureProgressDialog runs first, so progressDialogView is never null here.
		return progressDialogView.getProgressDialog();
	}

	@Override
	public void showProgressDialog() {
		ensureProgressDialog();
		progressDialogView.showProgressDialog();
	}

	@Override
	public void hideProgressDialog() {
		if (progressDialogView != null) {
			progressDialogView.hideProgressDialog();
		}
	}

	@Override
	public boolean isProgressDialogShowing() {
		if (progressDialogView != null) {
			return progressDialogView.isProgressDialogShowing();
		}
		return false;
	}

	@Override
	public void showProgressBar() {
		if (progressBarView == null) {
			progressBarView = new ActivityProgressBar(this);
		}
		progressBarView.showProgressBar();
	}

	@Override
	public void hideProgressBar() {
		if (progressBarView != null) {
			progressBarView.hideProgressBar();
		}
	}

	/**
	 * Creates the dialog view once and reuses it afterwards.
	 */
	public final void ensureProgressDialog() {
		if (progressDialogView == null) {
			progressDialogView = new ActivityProgressDialog(this);
		}
	}

	/** 添加图片添加的操作 */
	public final void addSelectedImages(List<String> imageList) {
		// Each saved path becomes a TinyCourseImageUrl with only localImgUrl set. The list is then
		// merged after the existing images by passing true.
		ArrayList<TinyCourseImageUrl> list = new ArrayList<>();
		for (String imgUrl : imageList) {
			TinyCourseImageUrl image = new TinyCourseImageUrl();
			image.localImgUrl = imgUrl;
			list.add(image);
		}
		applyImageList(true, list);
	}

	public final void saveFlutterImages(List<String> imagePaths) {
		// The save runs through TinyCourseImageUrl, and its callback feeds the resulting list into
		// addSelectedImages, with the elements cast to String.
		TinyCourseImageUrl.saveFlutterImage(imagePaths, images -> addSelectedImages((List<String>) images));
	}

	public final void applyImageList(boolean hasImageList, ArrayList<TinyCourseImageUrl> tempList) {
		// In the merge case, the current imagePaths go before the new images. For example,
		// imagePaths [a, b] and new [c] give tempList [a, b, c].
		if (hasImageList && tempList != null) {
			// 添加图片
			if (imagePaths != null && !imagePaths.isEmpty()) {
				ArrayList<TinyCourseImageUrl> cacheImageList = new ArrayList<>();
				for (String path : imagePaths) {
					TinyCourseImageUrl tinyCourseImageUrl = new TinyCourseImageUrl();
					tinyCourseImageUrl.localImgUrl = path;
					cacheImageList.add(tinyCourseImageUrl);
				}
				tempList.addAll(0, cacheImageList);
			}
		}

		// Nothing is replied and imagePaths stays unchanged unless a request is pending and the
		// list is non-empty.
		if (channelCallback != null && tempList != null && !tempList.isEmpty()) {
			List<ImageBean> imageList = new ArrayList<>();
			// imagePaths is rebuilt from tempList so the native list matches exactly what is sent
			// to Flutter. In the example above it becomes [a, b, c] and three ImageBeans are sent.
			imagePaths.clear();
			for (TinyCourseImageUrl url : tempList) {
				imagePaths.add(url.localImgUrl);
				imageList.add(url.toImageBean(this));
			}
			ImageListBean imageListBean = new ImageListBean(imageList);
			channelCallback.replyWithData(imageListBean);
			// Clearing the replier means each add request is answered at most once.
			channelCallback = null;
		}
	}
}
