/*
 * Receives the upload flow's UI events: progress, the progress dialog, final task submission, and
 * discarding a failed cache entry.
 */
package app.gsa.upload;

public interface GsaUploadCallback {

	/**
	 * 视频与封面上传成功、任务创建成功后回调
	 */
	void submitTask(String taskId, String videoUrl, String trainingId, String cacheId, String time);

	void showUploadProgress(int progress);

	void showProgressDialog();

	/**
	 * @param cacheId discard掉本次上传操作
	 */
	void discardCache(String cacheId);

}
