/*
 * Wraps the server calls for one training submission: creating the training record, uploading a
 * single local file, and binding an uploaded video and cover to a training. Each method is
 * asynchronous and reports only through the callback it is given, turning network or upload
 * listener events into the app's callback helpers. Callers chain them: upload the files first,
 * then create the training, then bind the returned resource ids to it.
 */
package app.gsa.upload;

import account.AccountStore;

import android.text.TextUtils;

import com.melsanor.business.common.http.resource.ApiResourceBindUpd;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.mvp.CallbackUtils;
import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;

import app.source.AuthGatewayFactory;

import app.training.SaveTrainingBody;

import tr.UploadListener;

/**
 * 上传与绑定
 */
public class GsaRemoteApi {

	/**
	 * Builds two bind bodies under the same parent id and parent_type that differ only in
	 * resource_type: 1 carries the video id and 6 the image id. Both are sent together as one
	 * request list. On success the callback receives the training id passed in, not anything read
	 * from the response.
	 */
	public void bindResources(String trainingId, String videoId, String imageId, SuccessCallback2 callback) {
		ApiResourceBindUpd body = new ApiResourceBindUpd();
		body.parent_id = trainingId;
		body.parent_type = "16";
		body.resource_type = 1;
		List<String> videoBindIds = new ArrayList<>();
		videoBindIds.add(videoId);
		body.bind_resource_ids = videoBindIds;

		ApiResourceBindUpd coverBody = new ApiResourceBindUpd();
		coverBody.parent_id = trainingId;
		coverBody.parent_type = "16";
		coverBody.resource_type = 6;
		List<String> coverBindIds = new ArrayList<>();
		coverBindIds.add(imageId);
		coverBody.bind_resource_ids = coverBindIds;

		List<ApiObj> apiList = new ArrayList<>();
		apiList.add(body.buildApiObj());
		apiList.add(coverBody.buildApiObj());

		ApiAgent.requestList(apiList, new ApiCallback() {
			@Override
			public void end() {
				CallbackUtils.endCallback(callback);
			}

			@Override
			public void failure(String errorCode, String errorMessage, String data) {
				CallbackUtils.failCallback(errorCode, errorMessage, callback);
			}

			@Override
			public void start() {}

			@Override
			public void success(String errorCode, String errorMessage, ApiObj apiObj) {
				CallbackUtils.successCallback(trainingId, callback);
			}
		});
	}

	/**
	 *
	 * @param templateId 模板ID
	 * @param trainingMode 模式
	 * @param duration 时长
	 * @param callback 拿到训练id之后回调
	 */
	public void createTraining(String templateId, String trainingMode, long duration, SuccessCallback2 callback) {
		// 创建训练
		SaveTrainingBody body = new SaveTrainingBody();
		body.trainingTime = duration;
		body.templateId = templateId;
		body.trainingMode = trainingMode;

		// The success handler reads savedTrainingId from the same body object that built the
		// request and hands it to the callback. An empty value is passed through as is, and the
		// caller checks for it.
		ApiAgent.request(body.buildApiObj(), new ApiCallback() {
			@Override
			public void end() {
				CallbackUtils.endCallback(callback);
			}

			@Override
			public void failure(String errorCode, String errorMessage, String data) {
				CallbackUtils.failCallback(errorCode, errorMessage, callback);
			}

			@Override
			public void start() {}

			@Override
			public void success(String errorCode, String errorMessage, ApiObj apiObj) {
				CallbackUtils.successCallback(body.savedTrainingId, callback);
			}
		});
	}

	/**
	 * When the path is empty or names no existing file, it reports failure and end to
	 * statsCallback and returns null. Otherwise it returns the started upload so the caller can
	 * cancel it.
	 */
	public UploadObj uploadFile(int resourceItemType, String path, StatsCallback statsCallback) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			CallbackUtils.failAndEndStats(statsCallback);
			return null;
		}
		UploadObj upload = new FileTypeUploadObj(resourceItemType, path, AccountStore.getUserId());
		// The file size is read once here and passed unchanged with every progress report.
		long fileSize = upload.getRequestUploadObj().file_size;
		upload.uploadListener = new UploadListener() {
			@Override public void onFinish() {}

			@Override
			public void onSuccess(String resourceId, String picUrl) {
				CallbackUtils.reportAndEnd(path, resourceId, picUrl, statsCallback);
			}


			@Override
			public void onFailure(int errorCode, String msg, String errorBody) {
				CallbackUtils.failAndEndStats(statsCallback);
			}

			@Override
			public void onProgress(int percent, String sourceId, int progress) {
				CallbackUtils.reportStats(String.valueOf(percent), sourceId, progress, fileSize, statsCallback);
			}

			// 以下不用关注
			@Override
			public void onResourceUploaded(UploadObj uploadObj, String localPath, String url, ResourceObj resourceObj) {}

			@Override
			public void onStart(int phase, String path, long size) {}
		};
		AuthGatewayFactory.create().startUpload(upload);
		return upload;
	}
}
