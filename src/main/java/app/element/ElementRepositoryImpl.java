/*
 * Implements ElementRepository by building lists of API request objects and sending each list in
 * one ApiAgent.requestList call. The network ApiCallback is translated into the caller's
 * SuccessCallback2: success carries a LiveShowResult for a load and null for a save, failure
 * becomes onError with the code and message, and end is always forwarded. Both methods skip the
 * callback when it is null.
 */
package app.element;

import android.text.TextUtils;

import app.mvp.SuccessCallback2;

import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.LiveEditBean;
import com.melsanor.bean.LiveShowBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.business.common.http.resource.ApiResourceBindUpd;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.ApiElementSetupSave;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.List;

public class ElementRepositoryImpl implements ElementRepository {

    /**
     * Batches the element save, the setup save and, when a bind id is given, a resource rebind.
     * Success passes null to the callback.
     */
    @Override
    public void saveElement(String elementId,
                            ElementDataBean liveShow,
                            String bindRs,
                            String unbindRs,
                            SuccessCallback2 callback) {
        // The element save and the setup save below share this ElementBean, so both requests
        // target the same elementId and parentId.
        final ApiElementSave apiElementSave = new ApiElementSave();
        ElementBean element = new ElementBean();
        element.parentId = liveShow.parentId;
        element.parentType = "1";
        element.elementId = elementId;
        ArrayList<ApiObj> apiObjList = new ArrayList<>();
        // Only title, description, index, require flag and access permission are copied into the
        // edit bean; other fields of the passed element are not sent.
        ElementDataBean elementData = new LiveEditBean();
        elementData.title = liveShow.title;
        elementData.desc = liveShow.desc;
        elementData.index = liveShow.index;
        elementData.isRequire = liveShow.isRequire;
        elementData.accessPermission = liveShow.accessPermission;
        element.elementData = elementData;
        apiElementSave.setElement(element);
        apiObjList.add(apiElementSave.buildApiObj());

        ApiElementSetupSave apiSaveType = new ApiElementSetupSave();
        apiSaveType.setElement(element);
        // The setup request uses parent_type "4", while the element itself uses parentType "1".
        apiSaveType.parent_type = "4";
        apiSaveType.elementSetup = new ElementSetupBean();
        // The type name is read through getTypeName() on the passed bean.
        apiSaveType.elementSetup.type_name = liveShow.getTypeName();
        apiObjList.add(apiSaveType.buildApiObj());

        // The rebind is sent whenever a bind id is given. The unbind id is added only when
        // non-empty.
        if (!TextUtils.isEmpty(bindRs)) {
            final ApiResourceBindUpd rsBindUpd = new ApiResourceBindUpd();
            rsBindUpd.parent_id = elementId;
            rsBindUpd.parent_type = "4";
            // Resource type 3 matches the type that loadElement requests with ApiResourceGet.
            rsBindUpd.resource_type = 3;
            rsBindUpd.bind_resource_ids = new ArrayList<>();
            rsBindUpd.bind_resource_ids.add(bindRs);
            rsBindUpd.unbind_resource_ids = new ArrayList<>();
            if (!TextUtils.isEmpty(unbindRs)) {
                rsBindUpd.unbind_resource_ids.add(unbindRs);
            }
            apiObjList.add(rsBindUpd.buildApiObj());
        }
        // Up to three requests go out in a single list: element save, setup save and an optional
        // rebind.
        ApiAgent.requestList(apiObjList, new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj obj) {
                if (callback != null) {
                    // No data is returned on a successful save; callers get null.
                    callback.success(null);
                }
            }
            @Override
            public void failure(String code, String message, String extraData) {
                if (callback != null) {
                    callback.onError(code, message);
                }

            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                // Forwarded after both success and failure, so callers can always end their
                // loading state here.
                if (callback != null) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public void loadElement(String elementId, boolean loadResource, SuccessCallback2 callback) {
        // The element fetch is always the first request in the list.
        List<ApiObj> apiBeans = new ArrayList<>();
        final ApiElementGet elementGetApi = new ApiElementGet();
        elementGetApi.element.elementId = elementId;
        apiBeans.add(elementGetApi.buildApiObj());

        final ApiResourceGet apiResourceGet = new ApiResourceGet();
        apiResourceGet.element_id = elementId;
        apiResourceGet.resource_type = String.valueOf(3);
        // The resource request is always built, but it is sent only when loadResource is true.
        if (loadResource) {
            apiBeans.add(apiResourceGet.buildApiObj());
        }
        //多个请求
        ApiAgent.requestList(apiBeans, new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj obj) {
                if (callback != null) {
                    LiveShowResult result = new LiveShowResult();
                    // Read from the request object after the batch succeeds, since the response is
                    // parsed into elementGetApi.dataResult.
                    result.liveShow = (LiveShowBean) elementGetApi.dataResult;
                    if (loadResource) {
                        // Left null when resources were not requested, so callers should check
                        // loadResource before using it.
                        result.resourceInfo = apiResourceGet.resourceInfo;
                    }
                    callback.success(result);
                }
            }

            @Override
            public void failure(String code, String message, String extraData) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                if (callback != null) {
                    callback.end();
                }
            }
        });
    }

    /**
     * Holds both parts of a load: the element, and its resource info when requested.
     */
    public static class LiveShowResult {
        public LiveShowBean liveShow;
        public ResourceInfoBean resourceInfo;
    }

}
