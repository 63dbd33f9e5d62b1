/*
 * After a file reaches S3, sends an UploadCallbackBody built from the request object through
 * ApiAgent, then notifies the batch or the object's listener. handle casts its untyped arguments
 * and delegates to uploadToS3. On success the batch, if present, gets the resource ID; otherwise
 * the listener gets the ID and the CDN address. Failure always goes to the listener, and finish
 * only when there is no batch.
 */
package app.upload2;

import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.CloudObj;
import com.melsanor.support.upload.util.bucket.RequestUploadObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import app.upload.request.UploadCallbackBody;

import uploadbatch.UploadBatch;

/**
 * @description: S3的回调处理
 */

public class S3UploadHandler implements UploadCallbackHandler {
	@Override
	public void handle(Object uploadObj, Object requestUploadObj, Object cloudObj, Object callback) {
		UploadObj S3uploadObj = (UploadObj) uploadObj;
		RequestUploadObj S3requestUploadObj = (RequestUploadObj) requestUploadObj;
		CloudObj S3cloudObj = (CloudObj) cloudObj;
		UploadBatch uploadBatch = (UploadBatch) callback;
		uploadToS3(S3uploadObj, S3requestUploadObj, S3cloudObj, uploadBatch);
	}

	public void uploadToS3(final UploadObj uploadObj, RequestUploadObj requestUploadObj, CloudObj cloudObj, final UploadBatch callback) {
		// A null upload object is only logged; no listener hears about it.
		if (uploadObj == null) {
			UMULog.d("S3CallbackHandler", "S3CallbackHandler upload fail");
			return;
		}
		final UploadCallbackBody body = new UploadCallbackBody();
		body.uploadObj = requestUploadObj;
		ApiAgent.request(body.buildApiObj(), new ApiCallback() {
			@Override
			public void success(String url, String result, ApiObj apiObj) {
				UMULog.d("S3CallbackHandler", "AWS uploadCallback onSuccess");
				if (callback != null) {
					// The resource ID is read from the body when success runs, not from the upload
					// object as in the COS and GCP handlers.
					callback.onUploaded(uploadObj, body.resourceId);
				} else {
					// A single upload reports the CDN address instead of the resource path.
					uploadObj.uploadListener.onSuccess(body.resourceId, uploadObj.getRequestUploadObj().getCDN());
				}

			}

			@Override
			public void failure(String url, String errorNo, String errorMsg) {
				UMULog.d("S3CallbackHandler", "AWS uploadCallback failure");
				// Failure uses code 3 with the URL and error number from ApiAgent.
				uploadObj.uploadListener.onFailure(3, url, errorNo);
			}

			@Override
			public void start() {

			}

			@Override
			public void end() {
				if (callback == null) {
					uploadObj.uploadListener.onFinish();
				}
			}
		});
	}
}
