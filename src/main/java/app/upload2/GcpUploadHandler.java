/*
 * After a file reaches GCP, reports the upload to the host and then notifies either the batch or
 * the object's listener. handle casts its untyped arguments and delegates to uploadToGcp.
 * uploadToGcp builds a CosAuthCallback, reusing the COS credential API, and enqueues it through
 * ServiceFactory. With a batch, success goes to the batch and onFinish is skipped. Without one,
 * the uploadListener receives success and finish. Failures reach the uploadListener in both cases.
 */
package app.upload2;

import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bos.bean.BosAuthBean;
import com.melsanor.support.upload.util.bucket.CloudObj;
import com.melsanor.support.upload.util.bucket.RequestUploadObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.support.upload.util.request.bean.CosAuthCallback;

import app.http.callback.ResponseHandler;
import app.http.callback.ServiceFactory;
import app.upload.cos.CosCredentialApi;

import uploadbatch.UploadBatch;

/**
 * @description: GCP的回调处理
 */

public class GcpUploadHandler implements UploadCallbackHandler {
	@Override
	public void handle(Object uploadObj, Object requestUploadObj, Object cloudObj, Object callback) {
		// A wrong argument type throws ClassCastException; a null argument passes the cast, and a
		// null uploadObj then ends the call.
		UploadObj S3uploadObj = (UploadObj) uploadObj;
		RequestUploadObj S3requestUploadObj = (RequestUploadObj) requestUploadObj;
		CloudObj S3cloudObj = (CloudObj) cloudObj;
		UploadBatch uploadBatch = (UploadBatch) callback;
		uploadToGcp(S3uploadObj, S3requestUploadObj, S3cloudObj, uploadBatch);
	}

	public void uploadToGcp(final UploadObj uploadObj, RequestUploadObj requestUploadObj, CloudObj cloudObj, final UploadBatch callback) {
		if (uploadObj == null) {
			// no listener to notify without an upload object
			return;
		}
		final CosCredentialApi apiService = ServiceFactory.createHostApiService(CosCredentialApi.class);

		CosAuthCallback authCallback = new CosAuthCallback();
		authCallback.resource_id = uploadObj.getCurrentResourceId();//resource
		authCallback.media_type = uploadObj.media_type;
		authCallback.ext = uploadObj.getRequestUploadObj().file_ext;
		BosAuthBean authBean = uploadObj.getAuthBean();
		// The path joins the bucket URL and the object name with a slash; for example, bucket_url
		// "b1" and object_name "a/x.mp4" give "b1/a/x.mp4". Reading bucket_info requires it to be
		// set on the auth bean.
		authCallback.path = authBean.bucket_info.bucket_url + "/" + authBean.object_name;
		authCallback.file_name = uploadObj.getRequestUploadObj().file_name;

		ServiceFactory.enqueueWithCallback(apiService.sendResourceCallback(authCallback), new ResponseHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onEnd() {
				UMULog.d("GcpCallbackHandler", "uploadCallback onFinish");
				// Finish goes to the listener only for an upload without a batch.
				if (callback == null) {
					uploadObj.uploadListener.onFinish();
				}
			}

			@Override
			public void onErrorState(String errorNo) {
				super.onErrorState(errorNo);
				UMULog.d("GcpCallbackHandler", "uploadCallback sendFailure");
				// An error state becomes failure code 3 with an empty URL and an empty error
				// number, after the base handling runs.
				uploadObj.uploadListener.onFailure(3, "", "");
			}

			@Override
			public void sendSuccess(boolean state, String errorNo, String errorMsg) {
				UMULog.d("GcpCallbackHandler", "uploadCallback onSuccess： " + uploadObj.getRequestUploadObj().getResourcePath());
				// A batch gets the object and its resource ID; otherwise the listener gets the
				// resource ID and the resource path.
				if (callback != null) {
					callback.onUploaded(uploadObj, uploadObj.getCurrentResourceId());
				} else {
					uploadObj.uploadListener.onSuccess(uploadObj.getCurrentResourceId(), uploadObj.getRequestUploadObj().getResourcePath());
				}
			}

			@Override
			public void sendFailure(boolean needShowError, String url, String errorNo, String errorMsg) {
				UMULog.d("GcpCallbackHandler", "uploadCallback sendFailure");
				// A request failure passes code 3 together with the real URL and error number.
				uploadObj.uploadListener.onFailure(3, url, errorNo);
			}
		});
	}
}
