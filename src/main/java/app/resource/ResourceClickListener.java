/*
 * Turns a click into a resource lookup. onClick builds an ApiResourceGet from the stored id and
 * type and sends it through ApiAgent. The request callback's start is relayed to
 * ResourceCallback.start and its end to onResourceLoaded, while the success and failure hooks do
 * nothing, so the listener reports only start and end.
 */
package app.resource;

import android.view.View;

import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class ResourceClickListener implements View.OnClickListener {
    public String resourceId;
    public String resourceType;
    public ResourceCallback callback;

    /**
     * 资源点击LISTENER
     * @param id 资源ID
     * @param type 资源类型
     * @param callback 点击回调
     */
    public ResourceClickListener(String id,String type,ResourceCallback callback) {
        this.resourceId = id;
        this.resourceType = type;
        this.callback = callback;
    }

    /**
     * 点击回调结构
     */
    public interface ResourceCallback {
        void start();
        void onResourceLoaded(ResourceInfoBean resourceInfo);

    }
    @Override
    public void onClick(View v) {
        // A fresh request is built per click; the final local lets the anonymous callback read
        // resourceInfo when end arrives, and whatever that field holds is passed on unchecked.
        final ApiResourceGet request = new ApiResourceGet();
        request.resource_id = resourceId;
        request.resource_type = resourceType;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                if(null!=callback)callback.start();
            }
            @Override
            public void success(String apiName, String jsonResult, ApiObj apiObj) {

            }

            @Override
            public void failure(String apiName, String errInfo, String errCode) {

            }

            @Override
            public void end() {
                if (null!=callback) callback.onResourceLoaded(request.resourceInfo);
            }
        });
    }


}
