/*
 * Loads an element, its template and its image resources from the server, and saves an edited
 * element through a chain of requests. A save first uploads images that exist only on the device
 * and fills each bean's url from the upload key. It then sends the resource records and the
 * element without waiting for one another, and the element save is followed by a setup save. The
 * fields element, resourceList and originalResourceList are written by those callbacks and read by
 * bindImageResources, which sends a final bind request and reports the element id. Failures along
 * the chain report onError and then end to the caller's callback.
 */
package app.element.save;

import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceIdsV2;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.UserConfig;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.ApiElementSetupSave;
import com.melsanor.http.api.body.resource.ApiResourceSave;
import com.melsanor.http.api.body.resource.ApiResourceBindUpdV2;
import com.melsanor.http.api.body.resource.ApiResourceListGetV2;
import com.melsanor.http.api.body.template.ApiElementTemplateGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback3.ObjectCallback;
import app.mvp.SuccessCallback2;
import app.source.AuthGatewayFactory;
import app.upload.UploadCallbackBase;

/**
 * One instance holds state across a save, so the nested callbacks write into its fields instead of
 * passing values along. A later save on the same instance starts with whatever the earlier one
 * left there.
 */
public class ElementSaver implements ElementEditModel {

    /**
     * Current resources of the element. It is set only after the resource save succeeds, or at
     * once when there is nothing to save. bindImageResources does nothing while it is null.
     */
    private List resourceList;
    /**
     * Resources the element had before editing. Every image entry with an id in this list is sent
     * for unbinding.
     */
    private List originalResourceList;
    /**
     * Set only after the setup save succeeds. It supplies the parent id for the bind request and
     * the id reported on success.
     */
    private ElementBean element;

    /**
     * The success path of a save ends here, giving the caller the saved element id and then end.
     * element must already be set, because it is read without a null check.
     */
    private void finishSuccess(final SuccessCallback2 callback) {
        if (callback != null) {
            callback.success(element.elementId);
        }
        if (callback != null) {
            callback.end();
        }
    }

    // Uploads local images that have no URL yet, retrying up to count times
    private void uploadLocalImages(
            final BaseActivity activity,
            final int count,
            final List resourceList,
            final ObjectCallback callback) {
        // Running out of passes while images still lack a url is reported as failure. With
        // saveElement passing 2, a second pass that still finds unuploaded images lands here.
        if (count == 0)  {
            if (callback != null) {
                callback.callback(false);
            }
        } else if (resourceList != null && !resourceList.isEmpty()) {
            // The map ties each upload back to the bean it came from, so the upload callback can
            // write the resulting key into that bean.
            final List<UploadObj> uploadList = new ArrayList<>();
            final Map<UploadObj, ResourceBaseBean> resourceMap = new HashMap<>();
            for (ResourceBaseBean bean : (List<ResourceBaseBean>) resourceList) {
                if (bean instanceof ResourceImageBean) {
                    ResourceImageBean imgBean = (ResourceImageBean) bean;
                    String localPath = imgBean.localPath;
                    // Only images that have a device path and no url yet are uploaded, so a retry
                    // pass skips images a previous pass already filled.
                    if (TextUtils.isEmpty(imgBean.url) && !TextUtils.isEmpty(localPath)) {
                        // Sign code 1 marks these uploads. The callback ignores results that do
                        // not carry that code.
                        UploadObj uploadObj = new FileTypeUploadObj(1, localPath, UserConfig.getTeacherId()).callbackSignCode(1);
                        uploadList.add(uploadObj);
                        resourceMap.put(uploadObj, bean);
                    }
                }
            }
            if (!uploadList.isEmpty()) {
                UploadCallbackBase uploadCallback = new UploadCallbackBase(activity) {
                    @Override
                    public void onResourceUploaded(UploadObj uploadObj, String localPath, String key, ResourceObj sourceObj) {
                        // A result is applied only to a bean found in the map, and the entry is
                        // then removed, so a repeated callback for the same upload changes
                        // nothing.
                        ResourceBaseBean resource = resourceMap.get(uploadObj);
                        if (resource != null && uploadObj.getSignCode() == 1
                                && resource instanceof ResourceImageBean) {
                            ResourceImageBean rb = (ResourceImageBean) resource;
                            // The url is written only if no other result filled it first and the
                            // path still matches, so an edited path keeps its empty url and is
                            // picked up by the next pass.
                            if (TextUtils.isEmpty(rb.url) && localPath.equals(rb.localPath)) {
                                rb.url = key;
                                if (sourceObj != null) {
                                    rb.thumb_url = sourceObj.thumb;
                                }
                            }
                            resourceMap.remove(uploadObj);
                        }
                    }

                    @Override
                    public void onFailureMessage(String errorMsg) {
                        if (callback != null) {
                            callback.callback(false);
                        }
                    }

                    @Override
                    public void onSuccessMessage(String successMsg) {
                        uploadLocalImages((BaseActivity) activity, count - 1, resourceList, callback);
                    }
                };
                AuthGatewayFactory.create().upload(uploadList, uploadCallback);
            } else {
                // No image needs uploading, either on the first pass or because the previous pass
                // filled them all.
                if (callback != null) {
                    callback.callback(true);
                }
            }
        } else {
            // A null or empty list counts as nothing to upload and succeeds at once, even when
            // count is positive.
            if (callback != null) {
                callback.callback(true);
            }
        }
    }

    /**
     * Each load method forwards failure as onError and end as end. On success it hands back the
     * field the request object filled, read only after the response arrives.
     */
    @Override
    public void loadSessionTemplate(String templateId, final SuccessCallback2 callback) {
        final ApiElementTemplateGet request = new ApiElementTemplateGet();
        request.templateId = templateId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
                if (callback != null) {
                    callback.end();
                }
            }

            @Override
            public void failure(final String code, final String message, String flag) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void success(String code, String message, ApiObj obj) {
                if (callback != null) {
                    callback.success(request.mouldData);
                }
            }
        });
    }

    @Override
    public void loadElement(String elementId, final SuccessCallback2 callback) {
        final ApiElementGet request = new ApiElementGet();
        request.element.elementId = elementId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
                if (callback != null) {
                    callback.end();
                }
            }

            @Override
            public void failure(String code, String message, String flag) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (callback != null) {
                    callback.success(request.dataResult);
                }
            }
        });
    }

    @Override
    public void loadResources(String elementId, final SuccessCallback2 callback) {
        // Asks for resources of type 8 under the element, with parent type "4". These are the same
        // type values the save and bind requests use.
        final ApiResourceListGetV2 request = new ApiResourceListGetV2();
        request.parent_id = elementId;
        request.parent_type = "4";
        request.resource_type = String.valueOf(8);
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
                if (callback != null) {
                    callback.end();
                }
            }

            @Override
            public void failure(String code, String message, String flag) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (callback != null) {
                    callback.success(request.resourceDataListV2);
                }
            }
        });
    }

    @Override
    public void saveElement(
            final BaseActivity activity,
            final ElementBean element,
            final ElementSetupBean elementSetup,
            final List resources,
            final List originalResourceList,
            final SuccessCallback2 callback) {
        // Two passes: the first uploads the device images and the second checks that every one got
        // a url, re-uploading any that did not. A third pass is never run, so leftovers then fail.
        final int reCount = 2;
        uploadLocalImages(activity, reCount, resources, new SaveCallback(this, callback, originalResourceList, resources, element, elementSetup));
    }

    /**
     * Every failure path of a save ends here. The nested ApiCallback end methods are no-ops, so
     * the caller's end comes only from this method or finishSuccess.
     */
    private void notifyFailure(String code, String message, SuccessCallback2 callback) {
        if (callback != null) {
            callback.onError(code, message);
        }
        if (callback != null) {
            callback.end();
        }
    }

    /**
     * Runs after the upload step and starts the two save branches. It carries the save arguments
     * so the nested callbacks can reach them.
     */
    static class SaveCallback implements ObjectCallback {
        private final ElementSaver saver;
        private final SuccessCallback2 callback;
        private final List originalResourceList;
        private final List resourceList;
        private final ElementBean element;
        private final ElementSetupBean elementSetup;

        public SaveCallback(ElementSaver saver, SuccessCallback2 callback, List originalResourceList, List resourceList, ElementBean element, ElementSetupBean elementSetup) {
            this.saver = saver;
            this.callback = callback;
            this.originalResourceList = originalResourceList;
            this.resourceList = resourceList;
            this.element = element;
            this.elementSetup = elementSetup;
        }

        @Override
        public void callback(Object obj) {
            // The upload step passes a Boolean. A null value is handled as failure, the same as
            // false.
            Boolean success = (Boolean) obj;
            if (success != null && success) {

                // Assigned before any request, so a later bind from either branch unbinds against
                // the list from this save.
                saver.originalResourceList = originalResourceList;
                ApiResourceSave request = new ApiResourceSave();
                // resourceItems stays null for a null or empty list, and the bind branch below
                // then runs.
                if (resourceList != null && !resourceList.isEmpty()) {
                    request.resourceItems = new ArrayList<ResourceBaseBean>();
                    for (ResourceBaseBean bean : (List<ResourceBaseBean>) resourceList) {
                        if (bean instanceof ResourceImageBean) {
                            ResourceImageBean rb = (ResourceImageBean) bean;
                            String localPath = rb.localPath;
                            // Only images with an existing device file are sent. Images that have
                            // a url and no local path are skipped, so they are bound but not saved
                            // again.
                            if (TextUtils.isEmpty(localPath)) {
                                continue;
                            }
                            File file = new File(localPath);
                            if (!file.exists()) {
                                continue;
                            }
                            // The size comes from the device file. For example, a 2048-byte file
                            // gives the string "2048".
                            rb.file_size = String.valueOf(file.length());
                            bean.resource_type = 8;
                            request.resourceItems.add(bean);
                        }
                    }
                }
                // With nothing to save, the bind is tried at once. element is set only after the
                // setup save succeeds, so unless an earlier save on this instance left it set,
                // this call does nothing and the bind happens after the setup save.
                if (request.resourceItems == null || request.resourceItems.isEmpty()) {
                    saver.resourceList = this.resourceList;
                    if (saver.resourceList == null) {
                        saver.resourceList = new ArrayList();
                    }
                    saver.bindImageResources(callback);
                } else {
                    // The resource save and the element save below are started without waiting for
                    // each other, so their callbacks can finish in either order.
                    ApiAgent.request(request.buildApiObj(), new ResourceSaveCallback(this));
                }

                ApiElementSave requestEl = new ApiElementSave();
                requestEl.setElement(this.element);
                ApiAgent.request(requestEl.buildApiObj(), new ElementSaveCallback(this));
            } else {
                // Passes no code or message, so the caller cannot tell an upload failure apart
                // from an exhausted retry.
                saver.notifyFailure(null, null, callback);
            }
        }

        /**
         * On success it publishes resourceList to the saver and tries the bind. The bind goes
         * ahead only if the setup save has already set element.
         */
        static class ResourceSaveCallback extends ApiCallback {
            private final SaveCallback saveCallback;

            public ResourceSaveCallback(SaveCallback saveCallback) {
                this.saveCallback = saveCallback;
            }

            @Override
            public void end() {
                // no-op
            }

            @Override
            public void failure(String code, String message, String flag) {
                saveCallback.saver.notifyFailure(code, message, saveCallback.callback);
            }

            @Override
            public void start() {
                // no-op
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                saveCallback.saver.resourceList = saveCallback.resourceList;
                saveCallback.saver.bindImageResources(saveCallback.callback);
            }
        }

        static class ElementSaveCallback extends ApiCallback {
            private final SaveCallback saveCallback;

            public ElementSaveCallback(SaveCallback saveCallback) {
                this.saveCallback = saveCallback;
            }

            @Override
            public void end() {
                // no-op
            }

            @Override
            public void failure(String code, String message, String flag) {
                saveCallback.saver.notifyFailure(code, message, saveCallback.callback);
            }

            @Override
            public void onToast(int code, String flag) {
                // A toast for code 40003 is suppressed, and every other code keeps the default
                // toast behaviour.
                if (code != 40003) {
                    super.onToast(code, flag);
                }
            }

            @Override
            public void start() {
                // no-op
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                // The setup save starts only after the element save succeeds, so it always refers
                // to an element the server has accepted.
                ApiElementSetupSave requestElSetup = new ApiElementSetupSave();
                requestElSetup.setElement(saveCallback.element);
                requestElSetup.parent_type = "4";
                requestElSetup.elementSetup = saveCallback.elementSetup;
                ApiAgent.request(requestElSetup.buildApiObj(), new SetupSaveCallback(this));
            }

            /**
             * On success it sets element and tries the bind. That succeeds only if resourceList
             * was set first, by the resource save or by the nothing-to-save branch.
             */
            static class SetupSaveCallback extends ApiCallback {
                private final ElementSaveCallback elementSaveCallback;

                public SetupSaveCallback(ElementSaveCallback elementSaveCallback) {
                    this.elementSaveCallback = elementSaveCallback;
                }

                @Override
                public void end() {
                    // no-op
                }

                @Override
                public void failure(String code, String message, String flag) {
                    elementSaveCallback.saveCallback.saver.notifyFailure(code, message, elementSaveCallback.saveCallback.callback);
                }

                @Override
                public void start() {
                    // no-op
                }

                @Override
                public void success(String code, String msg, ApiObj obj) {
                    elementSaveCallback.saveCallback.saver.element = elementSaveCallback.saveCallback.element;
                    elementSaveCallback.saveCallback.saver.bindImageResources(elementSaveCallback.saveCallback.callback);
                }
            }
        }
    }

    /**
     * All current image ids are sent as bind and all original image ids as unbind, with no
     * difference taken. For example, original [A, B] and current [B, C] give bind [B, C] and
     * unbind [A, B].
     */
    private void bindImageResources(final SuccessCallback2 callback) {
        // Either branch can call this first. The guard turns that early call into a no-op, so the
        // bind waits until both element and resourceList have been published.
        if (element != null && resourceList != null) {
            List<String> resIds = new ArrayList<>();
            for (ResourceBaseBean bean : (List<ResourceBaseBean>) resourceList) {
                String resId = bean.resource_id;
                // Images not yet saved on the server have no resource_id and are left out. Entries
                // that are not images are ignored.
                if (resId != null && bean instanceof ResourceImageBean) {
                    resIds.add(resId);
                }
            }
            List<String> resIdsToDelete = new ArrayList<>();
            for (ResourceBaseBean bean : (List<ResourceBaseBean>) originalResourceList) {
                String resId = bean.resource_id;
                if (resId != null && bean instanceof ResourceImageBean) {
                    resIdsToDelete.add(resId);
                }
            }
            // With no ids either way, no request is sent and the save finishes as a success.
            if (resIds.isEmpty() && resIdsToDelete.isEmpty()) {
                finishSuccess(callback);
            } else {
                ApiResourceBindUpdV2 bindUpdV2 = new ApiResourceBindUpdV2();
                // The bind list is a single group of type 8 under parent type "4". This matches
                // the values loadResources uses to read the resources back.
                bindUpdV2.parent_id = element.elementId;
                bindUpdV2.parent_type = "4";
                bindUpdV2.resourceDataList = new ArrayList<>();
                ResourceIdsV2 r = new ResourceIdsV2();
                r.resource_type = 8;
                r.bind_resource_ids = resIds;
                r.unbind_resource_ids = resIdsToDelete;
                bindUpdV2.resourceDataList.add(r);
                ApiObj apiObj = bindUpdV2.buildApiObj();
                ApiAgent.request(apiObj, new ApiCallback() {
                    @Override
                    public void end() {

                    }

                    @Override
                    public void failure(String code, String message, String flag) {
                        notifyFailure(code, message, callback);
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String code, String msg, ApiObj obj) {
                        // Only a successful bind completes the save. A failed bind reports onError
                        // and end, even though the element and setup have already been saved.
                        finishSuccess(callback);
                    }
                });
            }

        }

    }
}
