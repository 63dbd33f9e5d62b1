/*
 * Loads an element and then three related data sets, keeping the results in public fields and
 * signalling an ElementLoadListener once all three have arrived. loadElement fetches the element
 * record, stores it and calls loadAllSources. loadAllSources clears three completion flags and
 * starts the resource, template and keyword requests without waiting between them. Each successful
 * request stores its data, sets its flag and calls notifyIfReady, so onSuccess comes from
 * whichever finishes last. A failing request calls onFailure and leaves its flag unset, so that
 * load never reaches onSuccess.
 */
package app.element.load;

import androidx.core.util.Consumer;

import app.account.api.EvaluateData;
import app.account.api.UserBindRequestsKt;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.mvp.SuccessCallback2;

import com.library.util.NumberUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiKeywordsGet;
import com.melsanor.http.api.body.resource.ApiResourceListGetV2;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;

import template.TemplateRequester;

/**
 * Loads all data sources for an element.
 */
public class ElementLoader {

    /**
     * Null until loadElement succeeds or setElementData is called.
     */
    public ElementDataBean elementData;

    /**
     * These three flags are the readiness state checked by notifyIfReady. loadAllSources resets
     * them to false before it starts its requests.
     */
    public boolean resourcesLoaded;

    public boolean templateLoaded;

    public boolean keywordsLoaded;

    public final TemplateRequester templateService = new TemplateRequester();

    public TemplateData templateData;

    public List keywords;

    public List resources;

    /**
     * Filled by loadParentInfo, and set to null when that fetch fails.
     */
    public EvaluateData parentInfo;

    /**
     * Set to true only in the loadTemplate branch that also loads parent info. loadAllSources does
     * not reset it.
     */
    public boolean templateParent;

    /**
     * Static setters and load helpers take the loader explicitly. The anonymous callbacks below
     * call them with ElementLoader.this.
     */
    public static void setElementData(ElementLoader loader, ElementDataBean elementData) {
        loader.elementData = elementData;
    }

    public static void setTemplateData(ElementLoader loader, TemplateData templateData) {
        loader.templateData = templateData;
    }

    public static void setTemplateParent(ElementLoader loader, boolean templateParent) {
        loader.templateParent = templateParent;
    }

    public static void setKeywords(ElementLoader loader, List keywords) {
        loader.keywords = keywords;
    }

    public static void setResources(ElementLoader loader, List resources) {
        loader.resources = resources;
    }

    public static void setParentInfo(ElementLoader loader, EvaluateData parentInfo) {
        loader.parentInfo = parentInfo;
    }

    public static void loadParentInfoFor(ElementLoader loader, String id, Consumer callback) {
        loader.loadParentInfo(id, callback);
    }

    public static void loadAllSourcesFor(ElementLoader loader, String id, ElementLoadListener callback) {
        loader.loadAllSources(id, callback);
    }

    /**
     * Calls onSuccess only once all three flags are set; earlier completions return without
     * effect. A null callback turns the final completion into a no-op as well.
     */
    public final void notifyIfReady(ElementLoadListener callback) {
        if (resourcesLoaded && templateLoaded && keywordsLoaded) {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    public ElementDataBean getElementData() {
        return elementData;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public List getKeywords() {
        return keywords;
    }

    public List getResources() {
        return resources;
    }

    public EvaluateData getParentInfo() {
        return parentInfo;
    }

    public boolean isTemplateParent() {
        return templateParent;
    }

    /**
     * The result argument is ignored, because each success path stores its data before it marks
     * the source done.
     */
    public final void onKeywordsLoaded(ElementLoadListener callback, Object result) {
        keywordsLoaded = true;
        notifyIfReady(callback);
    }

    public final void onTemplateLoaded(ElementLoadListener callback, Object result) {
        templateLoaded = true;
        notifyIfReady(callback);
    }

    public final void onResourcesLoaded(ElementLoadListener callback, Object result) {
        resourcesLoaded = true;
        notifyIfReady(callback);
    }

    /**
     * Releases the consumer with null whether the user info fetch succeeds or fails, so a waiting
     * caller continues in both cases. The fetched data, or null, is stored in parentInfo before
     * that.
     */
    public final void loadParentInfo(String id, Consumer callback) {
        UserBindRequestsKt.fetchUserInfo(id).subscribe(new NoOpConsumer() {

            @Override
            public void accept(Object obj) {
                onUserInfo((EvaluateData) obj);
            }

            public void onUserInfo(EvaluateData data) {
                super.accept(data);
                setParentInfo(ElementLoader.this, data);
                callback.accept(null);
            }
        }, new FailureConsumer() {

            @Override
            public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                setParentInfo(ElementLoader.this, null);
                callback.accept(null);
                return super.onInterceptHandleException(errorInfoBean);
            }
        });
    }

    public final void loadKeywords(String id, ElementLoadListener callback) {
        // Wraps onKeywordsLoaded as a Consumer, so the success path marks completion with a single
        // accept call.
        Consumer onKeywordsLoaded = result -> onKeywordsLoaded(callback, result);
        ApiKeywordsGet api = new ApiKeywordsGet();
        // Parent type and keyword type are fixed strings, and the element id serves as the parent
        // id.
        api.parentType = "4";
        api.parentId = id;
        api.type = "0";
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {
            }

            @Override
            public void success(String resultCode, String message, ApiObj apiObj) {
                setKeywords(ElementLoader.this, api.keywordTagList);
                onKeywordsLoaded.accept(null);
            }

            @Override
            public void failure(String resultCode, String id, String result) {
                if (callback != null) {
                    // The second failure argument is forwarded as the message. The keywords flag
                    // stays false.
                    callback.onFailure(resultCode, id);
                }
            }

            @Override
            public void end() {
            }
        });
    }

    public final void loadTemplate(String id, ElementLoadListener callback) {
        Consumer onTemplateLoaded = result -> onTemplateLoaded(callback, result);
        templateService.requestTemplate(id, false, false, true, new SuccessCallback2() {

            @Override
            public void success(Object result) {
                handleTemplate((TemplateData) result);
            }

            public void handleTemplate(TemplateData templateData) {
                // A null template still counts as loaded, with templateData cleared.
                if (templateData == null) {
                    setTemplateData(ElementLoader.this, null);
                    onTemplateLoaded.accept(null);
                    return;
                }
                setTemplateData(ElementLoader.this, templateData);
                // parentType decides how the template completes. For 2 it is done at once. For 4
                // the loader sets templateParent and waits for parent info, passing
                // onTemplateLoaded as the consumer that loadParentInfo releases on success or
                // failure.
                int parentType = NumberUtil.parseInt(templateData.parentType);
                if (2 == parentType) {
                    onTemplateLoaded.accept(null);
                } else if (4 == parentType) {
                    setTemplateParent(ElementLoader.this, true);
                    loadParentInfoFor(ElementLoader.this, id, onTemplateLoaded);
                }
            }

            @Override
            public void onError(String resultCode, String id) {
                if (callback != null) {
                    callback.onFailure(resultCode, id);
                }
            }

            @Override
            public void end() {
            }
        });
    }

    public final void loadAllSources(String id, ElementLoadListener callback) {
        // Resetting the flags first stops flags left from an earlier load on this instance from
        // firing onSuccess before the new requests finish.
        this.resourcesLoaded = false;
        this.templateLoaded = false;
        this.keywordsLoaded = false;
        // The three requests are started back to back and this method does not wait between them,
        // which is why readiness is tracked per source with flags.
        loadResources(id, callback);
        loadTemplate(id, callback);
        loadKeywords(id, callback);
    }

    public final void loadResources(String parentId, ElementLoadListener callback) {
        Consumer onResourcesLoaded = result -> onResourcesLoaded(callback, result);
        ApiResourceListGetV2 api = new ApiResourceListGetV2();
        api.parent_id = parentId;
        api.parent_type = "4";
        // Resources are filtered by a fixed parent type and a comma-separated resource type list.
        api.resource_type = "8,10";
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {
            }

            @Override
            public void success(String resultCode, String message, ApiObj apiObj) {
                setResources(ElementLoader.this, api.resourceDataListV2);
                onResourcesLoaded.accept(null);
            }

            @Override
            public void end() {
            }

            @Override
            public void failure(String resultCode, String id, String result) {
                if (callback != null) {
                    callback.onFailure(resultCode, id);
                }
            }
        });
    }

    public void loadElement(String id, ElementLoadListener callback) {
        ApiElementGet api = new ApiElementGet();
        api.element.elementId = id;
        // This is the only request in this class that forwards start to onStart; the three later
        // requests leave start empty.
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void success(String resultCode, String message, ApiObj apiObj) {
                setElementData(ElementLoader.this, api.dataResult);
                // The three dependent requests begin only after the element record is stored, and
                // they reuse the same callback.
                loadAllSourcesFor(ElementLoader.this, id, callback);
            }

            @Override
            public void end() {
            }

            @Override
            public void failure(String resultCode, String id, String result) {
                if (callback != null) {
                    callback.onFailure(resultCode, id);
                }
            }
        });
    }
}
