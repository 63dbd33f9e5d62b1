/*
 * Handles the reply to an element fetch and ends by opening the element through
 * ElementClickHelper.openElementChecked. The progress bar is shown when the request starts and
 * hidden when the element opens or the request fails. Types 12 and 18 take a detour: if the
 * element lists a resource of type 3, that resource is requested first. ResourceLoadCallback then
 * calls back into handleElement whether or not that request succeeds.
 */
package com.melsanor.util;

import android.app.Activity;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.library.base.BaseActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;

public class ElementLoadCallback extends ApiCallback {

    private final Activity activity;
    private final ApiElementGet elementGet;

    public ElementLoadCallback(Activity activity, ApiElementGet getElementBean) {
        super();
        this.activity = activity;
        this.elementGet = getElementBean;
    }

    /**
     * Static entry that ResourceLoadCallback uses to finish the flow after the resource request.
     */
    public static void handleElement(ElementLoadCallback callback, ElementDataBean element) {
        callback.openLoadedElement(element);
    }

    @Override
    public void start() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressBar();
        }
    }

    @Override
    public void end() {
    }

    public final void openLoadedElement(ElementDataBean element) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressBar();
        }
        ElementClickHelper.openElementChecked(activity, element, false);
    }

    public final void checkResources(ElementDataBean element) {
        // With no resources, or none of type 3, there is nothing to fetch, so the element opens at
        // once.
        if (element.resource_arr == null || element.resource_arr.isEmpty()) {
            openLoadedElement(element);
            return;
        }

        // Only the first resource of type 3 is fetched; any others are ignored.
        List<ResourceBaseBean> resourceBeans = Lists.newArrayList(Collections2.filter(element.resource_arr, resourceBaseBean -> resourceBaseBean.resource_type == 3));
        if (resourceBeans.isEmpty()) {
            openLoadedElement(element);
            return;
        }

        ApiResourceGet resourceBean = new ApiResourceGet();
        resourceBean.resource_type = String.valueOf(3);
        resourceBean.resource_id = resourceBeans.get(0).resource_id;
        // This instance is passed along so that the resource callback can open the element and
        // hide the progress bar afterwards.
        ApiAgent.request(resourceBean.buildApiObj(), new ResourceLoadCallback(this, element, resourceBean));
    }

    @Override
    public void success(String url, String apiTitle, ApiObj apiObj) {
        // The response may leave dataResult empty.
        ElementDataBean element = elementGet.dataResult;
        // A success without a parsed element is handled as a failure, which only hides the
        // progress bar.
        if (element == null) {
            failure(url, null, null);
            return;
        }
        int type = element.type;
        if (type != 12 && type != 18) {
            openLoadedElement(element);
        } else {
            checkResources(element);
        }
    }

    @Override
    public void failure(String url, String errorCode, String msg) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressBar();
        }
    }
}
