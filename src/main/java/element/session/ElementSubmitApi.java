/*
 * Declares the model operations a submit flow uses. These are saving a class element or homework,
 * fetching an element or audio resource, uploading a local file or reusing a URL and then
 * optionally binding the resource to a parent, posting a weike reply, and queueing file uploads.
 * Results return through SuccessCallback2, or through UploadCallback for queued uploads. reset
 * restores status and cancel empties the upload queue.
 */
package element.session;

import app.model.BaseModel2;
import app.mvp.SuccessCallback2;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.dao.TinyCourse;

public interface ElementSubmitApi extends BaseModel2 {

    /** 重置状态 */
    void reset();

    /** 保存小课堂/作业 */
    void saveHomeworkElement(boolean isHomework, String courseId, String homeworkId, ElementDataBean data, SuccessCallback2 iCallback);

    /** 获取音频资源 */
    void fetchAudioResource(String uid, String resourceId, SuccessCallback2 iCallback);

    /** 上传并绑定资源 */
    void uploadAndBindResource(boolean isQuestion, boolean needBind, String parentId, String resourceId, String resourceSize, String resourcePath, int resourceType, SuccessCallback2 iCallback);

    /** 获取元素数据 */
    void fetchElement(String elementId, SuccessCallback2 iCallback);

    /** 提交微课回复 */
    void submitWeikeReply(String uid, String recordId, String replyId, String recordRemoteUrl, String status);

    /** 保存音频资源 */
    void saveAudioResource(boolean isQuestion, boolean needBind, String parentId, String resourceId, TinyCourse tinyCourse, SuccessCallback2 iCallback);

    /** 清空上传队列 */
    void cancel();

    /** 加入上传队列 */
    void enqueueUpload(boolean isQuestion, int mediaType, String filePath, String fileSize, UploadCallback callback);
}
