/*
 * Finishes the batched list-and-resources load started by bindElementData. On success it fills
 * feedback info for the list items, when a list request exists, and then calls handleResources on
 * the host. start, end and failure do nothing, so on failure handleResources is not called and
 * hasElementId stays false.
 */
package com.melsanor.activity.session.normal.show.homework;

import app.callback3.ObjectCallback;

import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.http.api.body.resource.ApiResourceListGetV2;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class ResourceListCallback extends ApiCallback {

    private final ElementShowHomeworkActivity host;
    private final ApiResourceListGetV2 resourceRequest;

    public ResourceListCallback(ElementShowHomeworkActivity host, ApiResourceListGetV2 resourceRequest) {
        this.host = host;
        this.resourceRequest = resourceRequest;
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void success(String errCode, String errMsg, ApiObj apiObj) {
        // Without a list request only resources are handled. Otherwise the list items get their
        // feedback info first, so updateListView inside handleResources draws them after that
        // fill.
        if (host.homeworkListRequest == null) {
            host.handleResources(resourceRequest);
            return;
        }
        HomeworkItemBean.inflateFeedbackInfo(host.homeworkListRequest.homeworkItemBeanArrayList, new ObjectCallback<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        host.handleResources(resourceRequest);
                    }
                }
        );
    }

    @Override
    public void failure(String errCode, String errMsg, String errMsgStr) {

    }
}
