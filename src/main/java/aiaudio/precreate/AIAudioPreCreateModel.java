/*
 * Saves an AI voice-over slide. The steps are: create or update an element of type 19, save its
 * voice resource of type 16, bind the resource to the element, then ask the server to start video
 * generation. Form contents are cached locally as a draft when a step fails. submitForm chooses
 * the path from the presenter's isNewElement. An existing element goes through
 * saveAndBindResource. A new element goes through saveAiElement, whose chain is saveElement,
 * createAudioResource, bindResourceToParent and notifyVideoGeneration, linked by
 * ElementSaveCallback, ResourceQueryCallback and BindResultCallback. getElement reads in the other
 * direction: it prefers a server resource of type 16 and falls back to the cached draft.
 */
package aiaudio.precreate;

import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.AIAudioNotifyBean;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.http.resource.ApiResourceBindUpd;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.dao.TinyAIAudioCacheHelper;
import com.melsanor.dao.TinyAIAudioPreEdit;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.http.api.body.resource.ApiResourceSave;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.upload.UploadCallbackBase;
import app.callback3.ValueResultCallback;
import contract.AIAudioContract;
import app.callbacks.DeviceInfo2;
import app.aiaudio.AIAudioApi;
import app.aiaudio.VersionUtil;
import app.source.AuthGatewayFactory;
import app.aiaudio.effectset.AiBelbeLorEditPresenter;
import url.UrlUtil;
import cache2.HashMapHolder;

/**
 * 智能配音幻灯片的编辑内容业务类
 */
public class AIAudioPreCreateModel implements AIAudioContract {

    /**
     * Log tag, also read by ElementSaveCallback, so it has package access rather than private.
     */
    static final String TAG = "AIAudioPreCreateModel";

    /**
     * Presenter whose isNewElement, hasAnyChanges and hasChangesExceptSpeed decide which save path
     * runs and how far saveAndBindResource goes. It is read again inside the response callback, so
     * it must still be set when the save returns.
     */
    public AiBelbeLorEditPresenter service;

    public AIAudioPreCreateModel(AiBelbeLorEditPresenter service) {
        this.service = service;
    }

    /**
     * Uploads the file as upload type 1, tagged with the app version name. Success hands the
     * caller the upload's request object rather than the message. onResourceUploaded is ignored, so
     * completion is reported only through onSuccessMessage.
     */
    @Override
    public void uploadFile(BaseActivity activity, String urlPath, final ActionCallback callback) {
        final FileTypeUploadObj uploadObj = new FileTypeUploadObj(1, urlPath, Router.getService(DeviceInfo2.class).getVersionName());
        uploadObj.uploadListener = new UploadCallbackBase(activity, false) {
            @Override
            public void onSuccessMessage(String resultId) {
                if (null != callback) {
                    callback.onSuccessRequest(uploadObj.getRequestUploadObj());
                }
            }

            @Override
            public void onResourceUploaded(UploadObj obj, String ossAnalysis, String ossAddress, ResourceObj item) {
            }

            @Override
            public void onFailureMessage(String errorMessage) {
                if (null != callback) {
                    // Failures carry an empty code, with the error text given as both message and
                    // data.
                    callback.onFailRequest("", errorMessage, errorMessage);
                }
            }
        };

        // The listener is assigned before the upload starts, so every result goes through it.
        AuthGatewayFactory.create().upload(uploadObj);
    }

    @Override
    public void submitForm(String BusinessNo,
                   final String elementId,
                   final String title,
                   final String parent_id,
                   final String parent_type,
                   final int index,
                   final String avatar,
                   final String text,
                   final ResourceAIAudioInfo.AIAudioSettingData aiAudioSettingData,
                   final int status,
                   final String previewAvatarVideoUrl,
                   final ActionCallback callback) {

        UMULog.d(TAG, "submitForm: "
                + "\nelement_id: " + elementId
                + "\ntitle: " + title
                + "\nparent_id: " + parent_id
                + "\nparent_type: " + parent_type
                + "\navatar：" + avatar
                + "\ntext: " + text
                + "status: " + status);

        // BusinessNo is passed as the resource id on both paths. For a new element it travels to
        // createAudioResource once the element exists; for an existing one it is the resource_id
        // that saveResourceItem sends.
        if (service.isNewElement()) {
            // 创建元素
            saveAiElement(title, parent_id, parent_type, index, elementId, BusinessNo, avatar, text, aiAudioSettingData, status, previewAvatarVideoUrl, callback);
        } else {
            // 如果是已存在元素
            saveAndBindResource(BusinessNo, elementId, parent_id, title, avatar, text, aiAudioSettingData, status, previewAvatarVideoUrl, callback);
        }
    }

    @Override
    public void saveLocalAIAudioData(String parentId, String elementId, String title, String avatar, String text, ResourceAIAudioInfo.AIAudioSettingData aiAudioSettingData) {
        UMULog.d(TAG, "saveLocalAIAudioData");
        // 保存数据到本地
        TinyAIAudioPreEdit tinyAIAudioPreEdit = new TinyAIAudioPreEdit();
        // getElement later looks this draft up by the element's parentId and elementId. Avatar and
        // text are stored as uploadIconPath and editContent, and getElement maps them back the
        // same way.
        tinyAIAudioPreEdit.parentId = parentId;
        tinyAIAudioPreEdit.elementTitle = title;
        tinyAIAudioPreEdit.elementId = elementId;
        tinyAIAudioPreEdit.uploadIconPath = avatar;
        tinyAIAudioPreEdit.editContent = text;
        tinyAIAudioPreEdit.settingData = aiAudioSettingData;
        TinyAIAudioCacheHelper.saveTinyAIAudio(tinyAIAudioPreEdit);
    }

    @Override
    public void getElement(String elementId, final ResourceCallback callback) {
        UMULog.e(TAG, "getElement : " + elementId);
        final ApiElementGet apiElementGet = new ApiElementGet();
        apiElementGet.element.elementId = elementId;
        // Only success does work here: start, end and onToast are empty, so this lookup never
        // raises onStartRequest.
        ApiAgent.request(apiElementGet.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj obj) {
                ElementDataBean bean = apiElementGet.dataResult;
                if (null == bean) {
                    if (null != callback) {
                        callback.onFailRequest(code, message, null);
                    }
                } else {
                    // Any non-empty resource list makes the server authoritative. The first entry
                    // of type 16 is fetched and the method returns; a list without one fails with
                    // empty strings instead of falling back to the cache. For example, types [5,
                    // 16, 16] fetch only the second entry.
                    if (bean.resource_arr != null && bean.resource_arr.size() != 0) {
                        for (ResourceBaseBean resourceBaseBean : bean.resource_arr) {
                            if (16 == resourceBaseBean.resource_type) {
                                fetchResource(resourceBaseBean.resource_id, resourceBaseBean.resource_type, bean, callback);
                                return;
                            }
                        }

                        if (null != callback) {
                            callback.onFailRequest("", "", "");
                        }

                        return;
                    }

                    // 若element走到了这里 说明是本地还没保存过的 可从本地直接加载
                    TinyAIAudioPreEdit aiAudioInfo = queryCachedAudio(bean.parentId, bean.elementId);
                    // No server resources and no cached draft is a failure carrying the server's
                    // own code and message.
                    if (null == aiAudioInfo) {
                        if (null != callback) {
                            callback.onFailRequest(code, message, null);
                        }
                    } else {
                        UMULog.d(TAG, "cache: " + aiAudioInfo.toString());
                        // Rebuilds a resource from the draft, so callers receive the same (info,
                        // bean) pair as on the fetchResource path.
                        ResourceAIAudioInfo info = new ResourceAIAudioInfo();
                        info.data = new ResourceAIAudioInfo.AIAudioContentData();
                        info.data.avatar = aiAudioInfo.uploadIconPath;
                        info.data.text = aiAudioInfo.editContent;
                        info.data.settings = aiAudioInfo.settingData;
                        // The server title wins; the cached title is used only when the element's
                        // title is empty.
                        info.data.title = TextUtils.isEmpty(bean.title) ? aiAudioInfo.elementTitle : bean.title;

                        if (null != callback) {
                            callback.onSuccessResult(info, bean);
                        }
                    }
                }
            }

            @Override
            public void onToast(int code, String msg) {
            }

            @Override
            public void failure(String code, String message, String data) {
                if (null != callback) {
                    callback.onFailRequest(code, message, data);
                }
            }

            @Override
            public void end() {
            }

            @Override
            public void start() {
            }
        });
    }

    /**
     * Draft lookup keyed by parent id, then element id, in the order getElement passes them.
     */
    public final TinyAIAudioPreEdit queryCachedAudio(String source_id, String element_id) {
        return TinyAIAudioCacheHelper.queryTinyAIAudio(source_id, element_id);
    }

    @Override
    public void requestAvatarInfo(String avatarId, String audioType, String text, String title, ValueResultCallback callback) {
        // The result reaches the caller's ValueResultCallback directly from AIAudioApi, with no
        // handling here.
        AIAudioApi.requestAvatarInfo(avatarId, callback);
    }

    /**
     * 绑定元素和资源
     *
     * @param parentId
     * @param parentType
     * @param resourceId
     * @param callback
     */
    public final void bindResourceToParent(final String parentId,
                                      final String parentType,
                                      final String resourceId,
                                      String elementId,
                                      final ResourceCallback callback) {
        // 绑定资源到元素
        ApiResourceBindUpd apiResourceBindUpd = new ApiResourceBindUpd();
        // createAudioResource passes the element id as parentId, so the single resource is bound
        // to its own element as type 16.
        apiResourceBindUpd.parent_id = parentId;
        apiResourceBindUpd.parent_type = parentType;
        apiResourceBindUpd.bind_resource_ids = new ArrayList<>();
        apiResourceBindUpd.resource_type = 16;
        apiResourceBindUpd.bind_resource_ids.add(resourceId);
        ApiAgent.request(apiResourceBindUpd.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj obj) {
                // 资源绑定成功
                if (null != callback) {
                    // Success reports (parentId, resourceId), which ResourceQueryCallback reads as
                    // the element id and resource id for notifyVideoGeneration.
                    callback.onSuccessResult(parentId, resourceId);
                }
            }

            @Override
            public void failure(String code, String message, String data) {
                // 资源绑定失败
                if (null != callback) {
                    callback.onFailRequest(code, message, data);
                }
            }

            @Override
            public void end() {
            }

            @Override
            public void start() {
            }
        });
    }

    /**
     * 如果是老元素(已存在) 第一步保存资源， 第二步通知开始生成 最终返回元素Id
     *
     * @param resourceId
     * @param elementId
     * @param aiAudioSettingData
     * @param previewAvatarVideoUrl
     * @param callback
     */
    public final void saveAndBindResource(final String resourceId,
                                     final String elementId,
                                     final String parentId,
                                     final String title,
                                     final String avatar,
                                     final String text,
                                     final ResourceAIAudioInfo.AIAudioSettingData aiAudioSettingData,
                                     final int status,
                                     final String previewAvatarVideoUrl,
                                     ActionCallback callback) {

        // With no edits at all nothing is sent: the caller gets elementId at once and
        // onStartRequest is never raised.
        if (service != null && !service.hasAnyChanges()) {
            if (null != callback) {
                callback.onSuccessRequest(elementId);
                UMULog.d(" callback.onSuccessRequest(element_id)");
            }
            return;
        }

        if (null != callback) {
            // onStartRequest is raised once here; the inner actionCallback ignores the second
            // start that saveResourceItem emits.
            callback.onStartRequest();
        }
        UMULog.d(TAG, "saveAndBindResource");
        final ActionCallback finalCallback = callback;
        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onStartRequest() {

            }

            @Override
            public void onSuccessRequest(Object data) {
                // After the resource is saved, an edit that changes only speed finishes without
                // asking for a new video; any other change goes on to notifyVideoGeneration.
                if (!service.hasChangesExceptSpeed()) {
                    if (null != finalCallback) {
                        finalCallback.onSuccessRequest(elementId);
                    }
                    return;
                }

                // Generation is requested for elementId and the incoming resourceId (BusinessNo
                // from submitForm), not for the id the save returned in data.
                notifyVideoGeneration(elementId, resourceId, new ActionCallback() {
                    @Override
                    public void onStartRequest() {

                    }

                    @Override
                    public void onSuccessRequest(Object data) {
                        // 通知成功
                        if (null != finalCallback) {
                            finalCallback.onSuccessRequest(elementId);
                        }
                    }

                    @Override
                    public void onFailRequest(String code, String message, String data) {
                        // A failed notify leaves the saved resource in place, but the form is
                        // still cached as a draft before the failure is forwarded.
                        saveLocalAIAudioData(parentId, elementId, title, avatar, text, aiAudioSettingData);
                        if (null != finalCallback) {
                            finalCallback.onFailRequest(code, message, data);
                        }

                    }
                });
            }

            @Override
            public void onFailRequest(String code, String message, String data) {
                UMULog.d(TAG, "saveAndBindResource onFailRequest");
                // A save failure takes the same route: cache the draft, then forward.
                saveLocalAIAudioData(parentId, elementId, title, avatar, text, aiAudioSettingData);
                if (null != finalCallback) {
                    finalCallback.onFailRequest(code, message, data);
                }
            }
        };

        // 如果是已存在元素
        saveResourceItem(resourceId, avatar, text, aiAudioSettingData, status, previewAvatarVideoUrl, actionCallback);
    }

    /**
     * 引导元素下 创建智能配音资源 并绑定资源 获取配音数据返回主页面
     */
    public final void createAudioResource(String resourceId, String avatar, String text, final ResourceAIAudioInfo.AIAudioSettingData aiAudioSettingData, final int status, final String elementId, final String parentType, final String previewAvatarVideoUrl, final ResourceCallback callback) {
        final ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onStartRequest() {

            }

            @Override
            public void onSuccessRequest(Object data) {
                // data is the resource id string that saveResourceItem reads back after the save.
                onResourceCreated((String) data);
            }

            public void onResourceCreated(String newResourceId) {
                // The element is the parent of the binding, so elementId fills both the parent id
                // and the element argument. The bind outcome, success or failure, goes straight to
                // callback.
                bindResourceToParent(elementId, parentType, newResourceId, elementId, callback);
            }

            @Override
            public void onFailRequest(String code, String message, String data) {
                // A save failure skips binding entirely.
                if (null != callback) {
                    callback.onFailRequest(code, message, data);
                }
            }
        };

        saveResourceItem(resourceId, avatar, text, aiAudioSettingData, status, previewAvatarVideoUrl, actionCallback);
    }

    /**
     * 保存资源
     *
     * @param elementId
     * @param coverPath
     * @param aiAudioSetting
     * @param callback
     */
    public final void saveResourceItem(final String resourceId, String coverPath, String text, ResourceAIAudioInfo.AIAudioSettingData aiAudioSetting, int status, final String previewAvatarVideoUrl, final ActionCallback callback) {
        // Maps the chosen voice index to its stored value. The map is keyed by language, and
        // voiceType, parsed as an index, is replaced by the list entry at that position. For
        // example, voiceType "1" with a three-entry list becomes String.valueOf(list.get(1)). An
        // out-of-range index, a missing language or a missing map leaves voiceType unchanged. This
        // rewrites the caller's settings object in place, and it dereferences aiAudioSetting
        // whenever the map exists.
        HashMap voiceList = HashMapHolder.instance.getMap();
        if (voiceList != null) {
            List maps = (List) voiceList.get(aiAudioSetting.language);
            if (maps != null) {
                int voiceIndex = NumberUtil.parseInt(aiAudioSetting.voiceType);
                if (voiceIndex >= 0 && voiceIndex < maps.size()) {
                    aiAudioSetting.voiceType = String.valueOf(maps.get(voiceIndex));
                }
            }
        }
        final ApiResourceSave apiResourceSaveBatch = new ApiResourceSave();
        apiResourceSaveBatch.resourceItems = new ArrayList<>();
        ResourceAIAudioInfo resourceAIAudioInfo = new ResourceAIAudioInfo();
        resourceAIAudioInfo.resource_id = resourceId;
        // Type 16 is the type getElement searches for and bindResourceToParent binds.
        resourceAIAudioInfo.resource_type = 16;
        resourceAIAudioInfo.data = new ResourceAIAudioInfo.AIAudioContentData();
        resourceAIAudioInfo.data.text = text;
        resourceAIAudioInfo.data.status = status;
        // Under VersionUtil.isCo() the resource carries the avatar, the caller's settings and the
        // preview URL; the URL is included only when UrlUtil accepts it as valid. Otherwise no
        // avatar is sent, and the settings go as a fresh object passed through cloneObj with
        // avatarStatus set to "1", so that field is not written onto the caller's settings.
        if (VersionUtil.isCo()) {
            resourceAIAudioInfo.data.avatar = coverPath;
            resourceAIAudioInfo.data.settings = aiAudioSetting;
            UMULog.e("LogSaveResource", "previewVideoUrl : " + previewAvatarVideoUrl);
            if (UrlUtil.isValidUrl(previewAvatarVideoUrl)) {
                resourceAIAudioInfo.data.previewAvatarVideoUrl = previewAvatarVideoUrl;
            }
        } else {
            final ResourceAIAudioInfo.AIAudioSettingData data = new ResourceAIAudioInfo.AIAudioSettingData();
            aiAudioSetting.cloneObj(data);
            data.avatarStatus = "1";
            resourceAIAudioInfo.data.settings = data;
        }
        apiResourceSaveBatch.resourceItems.add(resourceAIAudioInfo);
        if (null != apiResourceSaveBatch.resourceItems && !apiResourceSaveBatch.resourceItems.isEmpty()) {
            ApiAgent.request(apiResourceSaveBatch.buildApiObj(), new ApiCallback() {
                @Override
                public void success(String code, String message, ApiObj obj) {
                    // A response counts as success only when the first item has a non-empty
                    // resource_id; otherwise the failure carries null data.
                    if (null == apiResourceSaveBatch.resourceItems || null == apiResourceSaveBatch.resourceItems.get(0) || TextUtils.isEmpty(apiResourceSaveBatch.resourceItems.get(0).resource_id)) {
                        // 异常处理
                        if (null != callback) {
                            callback.onFailRequest(code, message, null);
                        }

                        return;
                    }

                    if (null != callback) {
                        // The id handed on is read from apiResourceSaveBatch after the call;
                        // createAudioResource binds it.
                        callback.onSuccessRequest(apiResourceSaveBatch.resourceItems.get(0).resource_id);
                    }
                }

                @Override
                public void failure(String code, String message, String data) {
                    if (null != callback) {
                        callback.onFailRequest(code, message, data);
                    }
                }

                @Override
                public void end() {
                }

                @Override
                public void start() {
                    // start is forwarded, so callers see onStartRequest when the request begins.
                    if (null != callback) {
                        callback.onStartRequest();
                    }
                }
            });
        }
    }

    /**
     * 完成上一步保存元素，通过回调的方式保存资源
     *
     * @param title
     * @param parent_id
     * @param parent_type
     * @param text
     * @param aiAudioSettingData
     * @param callback
     */
    public final void saveAiElement(final String title,
                               final String parent_id,
                               final String parent_type,
                               final int index,
                               final String elementId,
                               final String resourceId,
                               final String avatar,
                               final String text,
                               final ResourceAIAudioInfo.AIAudioSettingData aiAudioSettingData,
                               final int status,
                               final String previewAvatarVideoUrl,
                               ActionCallback callback) {

        UMULog.d(TAG, "saveAIElement");
        final ActionCallback actionCallback = callback;
        // The callback keeps every form value, so later stages can build the resource, and on
        // failure the draft, from it alone.
        ActionCallback saveCallback = new ElementSaveCallback(
                this,
                actionCallback,
                resourceId,
                avatar,
                text,
                aiAudioSettingData,
                status,
                previewAvatarVideoUrl,
                parent_id,
                title,
                elementId
        );

        // Only the element is saved here; resource saving, binding and notifying run from
        // ElementSaveCallback once the element id is known.
        saveElement(title, parent_id, parent_type, index, elementId, saveCallback);
    }

    /**
     * 保存一个元素
     *
     * @param title
     * @param parent_id
     * @param parent_type
     * @param callback
     */
    public final void saveElement(String title,
                             String parent_id,
                             String parent_type,
                             int index,
                             String elementId,
                             final ActionCallback callback) {
        ElementDataBean elementDataBean = new ElementDataBean();
        elementDataBean.elementId = elementId;
        elementDataBean.title = title;
        elementDataBean.index = index;
        // Every element saved here is type 19 and marked required.
        elementDataBean.type = 19;
        elementDataBean.setRequire(true);

        ElementBean elementBean = new ElementBean();
        elementBean.parentId = parent_id;
        // The outer ElementBean gets the id only when it is non-empty, while elementDataBean
        // receives it either way.
        if (!TextUtils.isEmpty(elementId)) {
            elementBean.elementId = elementId;
        }
        elementBean.parentType = String.valueOf(parent_type);
        elementBean.elementData = elementDataBean;

        final ApiElementSave apiElementSave2 = new ApiElementSave();
        apiElementSave2.setElement(elementBean);
        final ArrayList<ApiObj> apiObj = new ArrayList<>();
        apiObj.add(apiElementSave2.buildApiObj());
        ApiAgent.requestList(apiObj, new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj obj) {
                // Success needs the element read back with a non-empty id; that id is what
                // ElementSaveCallback receives as its string.
                if (null == apiElementSave2.element || TextUtils.isEmpty(apiElementSave2.element.elementId)) {
                    // 异常处理
                    if (null != callback) {
                        callback.onFailRequest(code, message, null);
                    }
                } else {
                    if (null != callback) {
                        callback.onSuccessRequest(apiElementSave2.element.elementId);
                    }
                }
            }

            @Override
            public void failure(String code, String message, String data) {
                if (null != callback) {
                    callback.onFailRequest(code, message, data);
                }
            }

            @Override
            public void end() {
            }

            @Override
            public void start() {
                if (null != callback) {
                    callback.onStartRequest();
                }
            }
        });
    }

    /**
     * 获取元素下配音资源信息
     *
     * @param resourceId
     * @param resourceType
     * @param callback
     */
    public final void fetchResource(final String resourceId, final int resourceType, final ElementDataBean dataBean, final ResourceCallback callback) {
        final ApiResourceGet apiResourceGet = new ApiResourceGet();
        apiResourceGet.resource_id = resourceId;
        apiResourceGet.resource_type = String.valueOf(resourceType);
        final List<ApiObj> list = new ArrayList<>();
        list.add(apiResourceGet.buildApiObj());
        ApiAgent.requestList(list, new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj obj) {
                // An empty resourceStr fails with null data. Otherwise the JSON is parsed into
                // ResourceAIAudioInfo and returned together with the element bean that getElement
                // passed in.
                if (TextUtils.isEmpty(apiResourceGet.resourceStr)) {
                    // 异常处理
                    if (null != callback) {
                        callback.onFailRequest(code, message, null);
                    }
                } else {
                    if (null != callback) {
                        callback.onSuccessResult((ResourceAIAudioInfo) JsonUtil.Json2Object(apiResourceGet.resourceStr, ResourceAIAudioInfo.class), dataBean);
                    }
                }
            }

            @Override
            public void failure(String code, String message, String data) {
                if (null != callback) {
                    callback.onFailRequest(code, message, data);
                }
            }

            @Override
            public void end() {
            }

            @Override
            public void start() {
                if (null != callback) {
                    callback.onStartRequest();
                }
            }
        });
    }

    /**
     * 通知开始生成视频
     *
     * @param id
     * @param resourceId
     * @param callback
     */
    public final void notifyVideoGeneration(final String id, String resourceId, final ActionCallback callback) {
        // id is the element id and is also what success returns, so callers get the element id
        // rather than the response body.
        AIAudioApi.requestResourceInfo(id, resourceId, new ValueResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // There are four failure outcomes, each with empty strings: an empty result, a
                // result that parses to null, a status other than "1", or onFailure. Only status
                // "1" succeeds.
                if (TextUtils.isEmpty(result)) {
                    // 异常处理
                    if (null != callback) {
                        callback.onFailRequest("", "", "");
                    }
                    return;
                }

                AIAudioNotifyBean aiAudioNotifyBean = JsonUtil.Json2Object(result, AIAudioNotifyBean.class);
                if (null == aiAudioNotifyBean) {
                    // 异常处理
                    if (null != callback) {
                        callback.onFailRequest("", "", "");
                    }
                    return;
                }

                if (!"1".equals(aiAudioNotifyBean.status)) {
                    // 异常处理
                    if (null != callback) {
                        callback.onFailRequest("", "", "");
                    }
                    return;
                }

                if (null != callback) {
                    UMULog.d("notifyStartGenerateVideo   callback.onSuccessRequest(element_id);");
                    callback.onSuccessRequest(id);
                }
            }

            @Override
            public void onFailure() {
                if (null != callback) {
                    callback.onFailRequest("", "", "");
                }
            }
        });
    }
}
