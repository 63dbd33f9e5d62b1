/*
 * Drives one training submission from local files to a server task. It uploads the video and cover
 * in parallel, creates a training once both resource ids exist, binds the resources to it, and
 * finally adds the training task. Progress is saved in a GsaTrainData record in GsaTrainDataCache
 * after each server step, so a later run given that record can skip finished steps through
 * resumeUpload. UploadState holds the inputs, ready flags and cancel flag shared by all async
 * callbacks, and the callbacks check that flag before advancing. Failures go through
 * onSaveFailure, which cancels everything and asks the UI to discard the cache entry.
 */
package app.gsa.upload;

import account.AccountStore;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.FileUtils;
import com.library.util.OS;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import app.common.TimeFormat;

import app.evbeto.GsaTrainDataCache;

import java.io.File;
import java.util.List;
import java.util.UUID;

import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;

import app.training.AddTrainingTaskBody;

/**
 * 资源上传管理器
 *
 * 说明：
 * - 负责视频 / 封面上传、训练创建、资源绑定、任务提交。
 */

public class GsaUploadManager {

	private static final String TAG = "GsaUploadManager";

	public GsaTrainData trainData;

	public final GsaRemoteApi remote = new GsaRemoteApi();
	public final UploadState state = new UploadState();

	/**
	 * Must be set through setCallback before startUploadTask, since the flow calls it without null
	 * checks.
	 */
	public GsaUploadCallback callback;
	/**
	 * Handles of in-flight uploads, kept so cancel can stop them.
	 */
	public UploadObj videoUpload;
	public UploadObj coverUpload;

	/**
	 * Sets the shared cancel flag first so any callback arriving afterwards returns early, then
	 * stops and drops both uploads. A second call does nothing more because the handles are
	 * already null.
	 */
	public void cancel() {
		state.setCancelled(true);
		if (videoUpload != null) {
			videoUpload.cancel();
			videoUpload = null;
		}
		if (coverUpload != null) {
			coverUpload.cancel();
			coverUpload = null;
		}
	}

	public boolean isCancelled() {
		return state.isCancelled();
	}

	public void setCallback(GsaUploadCallback callback) {
		this.callback = callback;
	}

	public void startUploadTask(Context context, GsaTrainData gsaTrainData, String templateId, String source,
	                            String videoPath, String imagePath, List imageArray, long duration, String maxPeriod,
	                            String titleName, String trainingMode, List messages) {
		// Only the first call on a manager proceeds: setUploadParams sets paramsSet, and nothing
		// in these classes clears it.
		if (state.isParamsSet()) {
			return;
		}

		state.setUploadParams(videoPath, imagePath, imageArray);
		state.setTemplateId(templateId);
		state.setSource(source);
		state.setDuration(duration);
		state.setTemplateTitle(titleName);
		state.setRecodeImgArray(messages);
		state.setMaxPeriod(maxPeriod);
		state.setTrainingMode(trainingMode);

		callback.showProgressDialog();
		startUpload(context, gsaTrainData);
	}

	public final void startUpload(Context context, GsaTrainData gsaTrainData) {
		if (state.isCancelled()) {
			return;
		}

		// A null record means a fresh submission, so a new cache record is created and both files
		// upload at once. Otherwise the given record is reused and only unfinished parts are
		// redone.
		if (gsaTrainData == null) {
			UMULog.d(TAG, "insertDBInfo");
			trainData = buildTrainData(context);
			uploadVideo(context, state.getVideoPath());
			uploadCover(context, state.getCoverPath());
		} else {
			trainData = gsaTrainData;
			UMULog.d(TAG, "uploadSequel");
			resumeUpload(context, trainData);
		}
	}

	/**
	 * 恢复上传（从本地缓存继续）
	 */
	public final void resumeUpload(Context context, GsaTrainData trainData) {
		// The uploaded video is reused only when the server id exists and the path is unchanged.
		// For example, a record with a video id but a different local path uploads the new file
		// and deletes the old one in the background.
		final String videoPath = state.getVideoPath();
		final String localVideoPath = trainData.videoLocalPath;
		boolean sameVideo = videoPath.equals(localVideoPath);
		if (!TextUtils.isEmpty(trainData.getResource_video_id()) && sameVideo) {
			advanceUpload(context, 3);
		} else {
			// The video id and bind flags are cleared and saved before the upload starts, so the
			// stored record cannot pair the new file with the old resource.
			trainData.setResource_video_id(null);
			trainData.setVideoLocalPath(videoPath);
			trainData.setBindVideo(false);
			trainData.setBindFile(false);
			trainData.setDuration(state.getDuration());
			trainData.setVideoUrl(null);
			GsaTrainDataCache.getInstance(context).saveData(trainData);
			uploadVideo(context, videoPath);
			if (!sameVideo) {
				OS.async(() -> FileUtils.deleteFile(localVideoPath));
			}
		}

		// The cover follows the same rule, ending in advanceUpload step 1 instead of 3.
		final String imagePath = state.getCoverPath();
		final String localImagePath = trainData.cover;
		boolean sameCover = imagePath.equals(localImagePath);
		if (!TextUtils.isEmpty(trainData.getResource_cover_id()) && sameCover) {
			advanceUpload(context, 1);
		} else {
			trainData.setResource_cover_id(null);
			trainData.setCover(imagePath);
			trainData.setBindCover(false);
			trainData.setBindFile(false);
			trainData.setCoverUrl(null);
			GsaTrainDataCache.getInstance(context).saveData(trainData);
			uploadCover(context, imagePath);
			if (!sameCover) {
				OS.async(() -> FileUtils.deleteFile(localImagePath));
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	///                                                                     ///
	///  以下为上传视频相关
	///                                                                     ///
	///////////////////////////////////////////////////////////////////////////

	public final void uploadVideo(Context context, String videoPath) {
		if (state.isCancelled()) {
			return;
		}
		// A missing file fails the whole submission with code -1003 instead of skipping the video.
		if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
			onSaveFailure(-1003, "");
			return;
		}

		state.updateProgress(0, 0);
		callback.showUploadProgress(state.progress);

		videoUpload = remote.uploadFile(3, videoPath, new StatsCallback<String>() {
			@Override
			public void end() {}

			@Override
			public void onError(String resultCode, String resultMsg) {
				onSaveFailure(-1004, "");
			}

			@Override
			public void onStats(String resultCode, String resultMsg, int progress, long endPoint) {
				if (state.isCancelled()) {
					return;
				}
				state.updateProgress(2, progress);
				callback.showUploadProgress(state.progress);
			}

			// The resource id is saved to the record before the cancel check, so an upload that
			// finishes after cancelling can still be reused by a later resume.
			@Override
			public void onResult(String resultCode, String resourceId, String path) {
				if (!TextUtils.isEmpty(resourceId)) {
					trainData.setVideoUrl(path);
					trainData.setResource_video_id(resourceId);
					GsaTrainDataCache.getInstance(context).saveData(trainData);
				}
				if (state.isCancelled()) {
					return;
				}
				if (!TextUtils.isEmpty(resourceId)) {
					advanceUpload(context, 3);
				} else {
					onSaveFailure(-1007, "");
				}

				// Runs only when not cancelled, after the advance or failure step, and logs the id
				// and url the record holds at that moment.
				ResourceLog.logUpload(ResourceLog.ResourceLogType.uShowVideoUpload, 1, trainData.getResource_video_id(), trainData.getVideoUrl());
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////
	///                                                                     ///
	///  以下为上传封面
	///                                                                     ///
	///////////////////////////////////////////////////////////////////////////

	public final void uploadCover(Context context, String coverPath) {
		if (state.isCancelled()) {
			return;
		}
		if (TextUtils.isEmpty(coverPath) || !new File(coverPath).exists()) {
			onSaveFailure(-1003, "");
			return;
		}

		// Cover progress is reported with step 3, which has no case in updateProgress, so the
		// shown percentage is left where the video set it.
		coverUpload = remote.uploadFile(6, coverPath, new StatsCallback<String>() {
			@Override
			public void end() {}

			@Override
			public void onError(String resultCode, String resultMsg) {
				onSaveFailure(-1004, "");
			}

			@Override
			public void onStats(String resultCode, String resultMsg, int progress, long endPoint) {
				if (state.isCancelled()) {
					return;
				}
				state.updateProgress(3, progress);
				callback.showUploadProgress(state.progress);
			}

			@Override
			public void onResult(String resultCode, String resourceId, String path) {
				if (!TextUtils.isEmpty(resourceId)) {
					trainData.setResource_cover_id(resourceId);
					trainData.setCoverUrl(path);
					GsaTrainDataCache.getInstance(context).saveData(trainData);
				}
				if (state.isCancelled()) {
					return;
				}
				if (!TextUtils.isEmpty(resourceId)) {
					advanceUpload(context, 1);
				} else {
					onSaveFailure(-1007, "");
				}
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////
	///                                                                     ///
	///  视频、封面 上传完成
	///                                                                     ///
	///////////////////////////////////////////////////////////////////////////

	public final void advanceUpload(Context context, int step) {
		// Step 1 marks the cover done and step 3 the video; any other step only rechecks. Once
		// both are done it picks the first unfinished server step: create the training if the
		// record has no training id, bind if the resources are not bound, otherwise submit.
		// Because the two uploads finish independently, whichever finishes second triggers this.
		if (step == 1) {
			state.markCoverReady();
		} else if (step == 3) {
			state.markVideoReady();
		}

		if (state.isUploadReady()) {
			final String trainingId = trainData.getTraining_id();
			if (TextUtils.isEmpty(trainingId)) {
				UMULog.d("GsaUploadManager", "getBindId");
				createTraining(context);
				return;
			}
			// The stored id is copied into state because bindTrainingResources reads the training
			// id from state, not from the record.
			state.setTrainingId(trainingId);
			if (!trainData.isBindFile()) {
				bindTrainingResources(context);
				return;
			}

			submitTaskIfReady(context, 3);
		}
	}

	/**
	 * 视频上传过后都需要校验是否绑定成功后、才能提交任务
	 */
	public final void submitTaskIfReady(Context context, int step) {
		// Only step 3 sets the submit flag, so a call with any other step submits only if the flag
		// was already set.
		if (step == 3) {
			state.markSubmitReady();
		}

		if (state.isSubmitReady()) {
			createTrainingTask(context, trainData.getTraining_id(), trainData.getVideoUrl());
		}
	}

	///////////////////////////////////////////////////////////////////////////
	///                                                                     ///
	///  创建训练
	///                                                                     ///
	///////////////////////////////////////////////////////////////////////////

	public final void createTraining(Context context) {
		if (state.isCancelled()) {
			return;
		}
		UMULog.d(TAG, "gsaTrainData.getMode(): " + trainData.getMode());
		remote.createTraining(trainData.getTemplate_id(), trainData.getMode(), trainData.duration, new SuccessCallback2<String>() {
			@Override
			public void end() {}

			@Override
			public void onError(String resultCode, String resultMsg) {
				onSaveFailure(-1005, "");
			}

			@Override
			public void success(String trainingId) {
				// The training id is saved before the cancel check, so a resumed run finds it in
				// the record and skips createTraining.
				state.setTrainingId(trainingId);
				trainData.setTraining_id(trainingId);
				GsaTrainDataCache.getInstance(context).saveData(trainData);

				if (state.isCancelled()) {
					return;
				}

				// Progress jumps to 92 once the training exists and to 96 after binding.
				state.updateProgress(4, 0);
				callback.showUploadProgress(state.progress);

				if (!TextUtils.isEmpty(trainingId)) {
					bindTrainingResources(context);
				} else {
					onSaveFailure(-1008, "");
				}
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////
	///                                                                     ///
	///  绑定 视频、图片资源
	///                                                                     ///
	///////////////////////////////////////////////////////////////////////////

	public final void bindTrainingResources(Context context) {
		if (state.isCancelled()) {
			return;
		}

		final String trainingId = state.getTrainingId();
		UMULog.e("trainingId", trainingId);
		// Both resource ids come from the record, so the upload results or a previous run must
		// already have saved them.
		remote.bindResources(trainingId, trainData.getResource_video_id(), trainData.getResource_cover_id(), new SuccessCallback2<String>() {
			@Override
			public void end() {}

			@Override
			public void success(String parentId) {
				// All three bind flags are set together because a single request list binds the
				// video and cover at once.
				trainData.setBindVideo(true);
				trainData.setBindCover(true);
				trainData.setBindFile(true);
				GsaTrainDataCache.getInstance(context).saveData(trainData);

				if (state.isCancelled()) {
					return;
				}

				state.updateProgress(5, 0);
				callback.showUploadProgress(state.progress);

				submitTaskIfReady(context, 3);
			}

			@Override
			public void onError(String resultCode, String resultMsg) {
				onSaveFailure(-1006, "");
			}
		});
	}

	/**
	 * 创建训练任务
	 */
	public final void createTrainingTask(Context context, String trainingId, String videoUrl) {
		if (state.isCancelled()) {
			return;
		}
		final AddTrainingTaskBody body = new AddTrainingTaskBody();
		body.trainingId = trainingId;
		body.videoUrl = videoUrl;

		ApiAgent.request(body.buildApiObj(), new ApiCallback() {
			@Override
			public void end() {}

			@Override
			public void failure(String code, String message, String errorBody) {
				onSaveFailure(-1009, "");
			}

			@Override
			public void start() {}

			@Override
			public void success(String code, String message, ApiObj apiObj) {
				UMULog.e(TAG, "add task success " + body.taskId);
				// On success the local files and the cache entry are removed before the cancel
				// check, so the finished submission no longer sits in the cache.
				trainData.setTask_id(body.taskId);
				deleteLocalFiles(trainData);
				GsaTrainDataCache.getInstance(context).deleteByCacheId(trainData.cache_id);
				if (state.isCancelled()) {
					return;
				}

				// taskId is read from the request body after success and passed with the record's
				// cache id and creation time.
				callback.submitTask(body.taskId, body.videoUrl, body.trainingId, getCacheId(), getTime());
			}
		});
	}


	///////////////////////////////////////////////////////////////////////////
	///                                                                     ///
	///  创建数据
	///                                                                     ///
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 把视频与封面路径插入数据库缓存<br>
	 * 上传成功后删除本地文件。
	 */
	public final GsaTrainData buildTrainData(Context context) {
		// Creates and saves a new record keyed by a random UUID cache id. It copies the inputs
		// from state, stamps the current local time to the minute and starts uploadState at 1.
		final GsaTrainData data = new GsaTrainData();
		data.source = state.getSource();
		data.cache_id = UUID.randomUUID().toString();
		data.userId = AccountStore.getUserId();
		data.coverArray = state.getCoverArray();

		data.cover = state.getCoverPath();

		data.videoLocalPath = state.getVideoPath();
		data.template_id = state.getTemplateId();
		data.time = TimeFormat.formatDateTimeMinuteLocal(System.currentTimeMillis());
		data.uploadState = 1;
		data.duration = state.getDuration();
		data.training_mode = state.getTrainingMode();
		data.template_title = state.getTemplateTitle();
		data.recodeImgArray = state.getRecodeImgArray();
		data.max_period = state.getMaxPeriod();
		GsaTrainDataCache.getInstance(context).saveData(data);
		return data;
	}

	/**
	 * Returns an empty string when there is no record or no cache id, so discardCache and
	 * submitTask never get null.
	 */
	public String getCacheId() {
		if (trainData != null && !TextUtils.isEmpty(trainData.cache_id)) {
			return trainData.cache_id;
		}
		return "";
	}

	public String getTime() {
		if (trainData != null && !TextUtils.isEmpty(trainData.time)) {
			return trainData.time;
		}
		return "";
	}

	/**
	 * Synchronized and guarded by the cancel flag, so when both parallel uploads fail only the
	 * first call cancels and calls discardCache. Later calls return silently, and the message is
	 * only logged.
	 */
	public final synchronized void onSaveFailure(int code, String message) {
		if (state.isCancelled()) {
			return;
		}
		cancel();
		callback.discardCache(getCacheId());

		UMULog.e(TAG, "onSaveFailure " + code + " *** " + message);
	}

	public final void deleteLocalFiles(GsaTrainData trainData) {
		// Deletion runs in the background; a null record deletes nothing.
		OS.async(() -> {
			if (trainData != null) {
				FileUtils.deleteFile(trainData.getAudioLocalPath());
				FileUtils.deleteFile(trainData.getVideoLocalPath());

				FileUtils.deleteFile(trainData.getCover());
				FileUtils.deleteFiles(trainData.getCoverArray());
			}
		});
	}
}
