/*
 * Uploads a local video and saves a video element through the network API, reporting every outcome
 * through CallbackUtils helpers. requestSubtitle checks the path and the current teacher, builds
 * an upload object, forwards progress and success to a StatsCallback, and on failure calls itself
 * again with one fewer attempt. saveElement sends the element save, an optional setup save and an
 * optional keywords save as one request list. Only after that list succeeds does it call
 * bindResource, which binds the new video resource, unbinds the previous one and then ends the
 * callback. The uploadTask field holds the latest upload so clear() can cancel it.
 */
package element.session;

import android.text.TextUtils;

import app.mvp.CallbackUtils;
import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;
import app.source.AuthGatewayFactory;

import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementEditBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.http.resource.ApiResourceBindUpd;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.ApiElementSetupSave;
import com.melsanor.http.api.body.ApiKeywordsSave;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tr.UploadListener;

public class VideoCreateModel implements ElementTaskApi {
    /**
     * Holds only the most recently started upload; each call, retries included, overwrites it, so
     * clear() cancels just that one.
     */
    private UploadObj uploadTask;

    @Override
    public void requestSubtitle(String videoPath, final int retryTime, boolean checkTime, final StatsCallback callback) {
        // An empty path, or one with no file on disk, fails and ends stats at once without
        // starting any upload.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            CallbackUtils.failAndEndStats(callback);
            return;
        }
        if (Teacher.newInstance() == null) {
            CallbackUtils.failAndEndStats(callback);
            return;
        }
        // The teacher id read here is why a missing teacher fails above; the file size is read
        // once so every progress report carries the same total.
        UploadObj uploadObj = new FileTypeUploadObj(3, videoPath, TeacherUtil.getTeacherId());
        final long fileLength = uploadObj.getRequestUploadObj().file_size;
        uploadObj.uploadListener = new UploadListener() {
            @Override
            public void onStart(int rate, String des, long startTime) {
                UMULog.d("onStart");
            }

            @Override
            public void onProgress(int percent, String des, int rate) {
                UMULog.d("onProgress");
                CallbackUtils.reportStats(String.valueOf(percent), des, rate, fileLength, callback);
            }

            @Override
            public void onFinish() {
                UMULog.d("onFinish");
            }

            @Override
            public void onSuccess(String code, String des) {
                UMULog.d("onSuccess");
                // The original videoPath is reported with the result so the caller can check that
                // the upload still matches the file it currently wants.
                CallbackUtils.reportAndEnd(videoPath, code, des, callback);
            }

            @Override
            public void onFailure(int errorStatus, String code, String errorMsg) {
                UMULog.d("onFailure");
                // retryTime counts total attempts: with 3, failures retry with 2 and then 1, and
                // the third failure ends with failAndEndStats; 1 or less means no retry.
                if (retryTime > 1) {
                    requestSubtitle(videoPath, retryTime - 1, checkTime, callback);
                } else {
                    CallbackUtils.failAndEndStats(callback);
                }
            }

            @Override
            public void onResourceUploaded(UploadObj uploadObj, String resourceType, String code, ResourceObj resourceObj) {
                ResourceLog.logUpload(ResourceLog.ResourceLogType.VideoSessionCreate, 1, resourceObj.resourceId, code);
            }
        };

        // Stored before the upload starts so clear() can cancel an upload that is still running.
        uploadTask = uploadObj;
        AuthGatewayFactory.create().upload(uploadObj);
    }

    @Override
    public void loadElement(String elementId, SuccessCallback2<ElementDataBean> callback) {
        // Kept final because the success callback reads dataResult from this same object once the
        // response has been parsed into it.
        final ApiElementGet apiElementGet = new ApiElementGet();
        apiElementGet.element.elementId = elementId;
        ApiAgent.request(apiElementGet.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String error, String errorMsg, String returnJson) {
                CallbackUtils.failCallback(error, errorMsg, callback);
            }

            @Override
            public void success(String error, String errorMsg, ApiObj apiObj) {
                CallbackUtils.successCallback(apiElementGet.dataResult, callback);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                // Unlike the save path, loading relies on the agent's end hook to end the caller's
                // callback.
                CallbackUtils.endCallback(callback);
            }

        });
    }

    @Override
    public void clear() {
        // The null check lets clear() be called before any upload or twice in a row; nulling drops
        // the cancelled task.
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    @Override
    public void saveElement(String parentId, String elementId, ElementDataBean elementDataBean, String videoRes, String oldRes, SuccessCallback2<String> callback) {
        UMULog.d("====>", "video save");
        if (elementDataBean == null) {
            CallbackUtils.failAndEndDefault(callback);
            return;
        }
        ApiElementSave apiElementSave = new ApiElementSave();
        // Final because the success callback reads elementId from it when starting the bind step.
        final ElementBean elementBean = new ElementBean();
        elementBean.parentId = parentId;
        elementBean.parentType = "1";
        elementBean.elementId = elementId;
        // Only the listed fields are copied into a fresh ElementEditBean of type 11; setup goes in
        // its own request below rather than inside the element save.
        ElementDataBean data = new ElementEditBean();
        data.type = 11;
        data.title = elementDataBean.title;
        data.desc = elementDataBean.desc;
        data.multiMediaId = elementDataBean.multiMediaId;
        data.multiMediaType = elementDataBean.multiMediaType;
        data.index = elementDataBean.index;
        data.isRequire = elementDataBean.isRequire;
        data.tags = elementDataBean.tags;
        elementBean.elementData = data;
        apiElementSave.setElement(elementBean);
        List<ApiObj> apiObjs = new ArrayList<>();
        apiObjs.add(apiElementSave.buildApiObj());
        // Setup and keyword requests are added only when the incoming data has a setup.
        if (elementDataBean.setup != null) {
            ApiElementSetupSave apiElementSetupSave = new ApiElementSetupSave();
            apiElementSetupSave.setElement(elementBean);
            apiElementSetupSave.parent_type = "4";
            apiElementSetupSave.elementSetup = elementDataBean.setup;
            apiObjs.add(apiElementSetupSave.buildApiObj());
            // keywords
            List<KeywordTag> keywordTagList = new ArrayList<>();
            // Like tags are added first and shield tags after them; either list may be null and is
            // then skipped.
            if (elementDataBean.setup.likeTags != null) {
                for (KeywordTag keywordTag : elementDataBean.setup.likeTags) {
                    keywordTagList.add(keywordTag);
                }
            }
            if (elementDataBean.setup.shieldTags != null) {
                for (KeywordTag keywordTag : elementDataBean.setup.shieldTags) {
                    keywordTagList.add(keywordTag);
                }
            }
            // When both tag lists are null or empty, no keywords request is sent.
            if (!keywordTagList.isEmpty()) {
                final ApiKeywordsSave apiKeywordsSave = new ApiKeywordsSave();
                apiKeywordsSave.setElement(elementBean);
                apiKeywordsSave.parentType = "4";
                apiKeywordsSave.keywordTagList = keywordTagList;
                apiObjs.add(apiKeywordsSave.buildApiObj());
            }
        }
        // Success does not end the callback here; end() is left empty so the caller is not told
        // the save is over before bindResource finishes.
        ApiAgent.requestList(apiObjs, new ApiCallback() {
            @Override
            public void failure(String error, String errorMsg, String returnJson) {
                CallbackUtils.failAndEnd(error, errorMsg, callback);
            }

            @Override
            public void success(String error, String errorMsg, ApiObj apiObj) {
                bindResource(elementBean.elementId, videoRes, oldRes, callback);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * Binds videoRes to the element, with parent type "4" and resource type 1, and unbinds temp
     * when it is non-empty; for example videoRes "A" with temp "B" sends bind [A] and unbind [B],
     * while an empty temp leaves the unbind list unset.
     */
    private void bindResource(final String parentId, final String videoRes, String temp, final SuccessCallback2<String> callback) {
        ApiResourceBindUpd apiResourceBindUpd = new ApiResourceBindUpd();
        apiResourceBindUpd.parent_id = parentId;
        apiResourceBindUpd.parent_type = "4";
        apiResourceBindUpd.resource_type = 1;
        apiResourceBindUpd.bind_resource_ids = new ArrayList<>();
        apiResourceBindUpd.bind_resource_ids.add(videoRes);
        if (!TextUtils.isEmpty(temp)) {
            apiResourceBindUpd.unbind_resource_ids = new ArrayList<>();
            apiResourceBindUpd.unbind_resource_ids.add(temp);
        }
        ApiAgent.request(apiResourceBindUpd.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String error, String errorMsg, String returnJson) {
                CallbackUtils.failAndEnd(error, errorMsg, callback);
            }

            @Override
            public void success(String error, String errorMsg, ApiObj apiObj) {
                // The result handed back is the parentId that was passed in, not a value read from
                // the response, and the callback is ended only after it.
                CallbackUtils.successCallback(parentId, callback);
                CallbackUtils.endCallback(callback);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        });
    }
}
