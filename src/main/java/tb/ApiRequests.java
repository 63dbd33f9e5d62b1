/*
 * Sends a resource preview request built from its arguments through ApiAgent and remembers the
 * request id in a static field. The callback methods have empty bodies, so no result or error
 * reaches the caller.
 */
package tb;

import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.homework.resource.ResourceInfoBody;

public abstract class ApiRequests {

    /**
     * Static and shared by all callers: it holds the requestId of the latest requestPreview call
     * and is overwritten on each call before the request goes out.
     */
    public static String sessionId;

    public static void requestPreview(String requestId, String resourceTime, String resourceType, String parentId, String parentType) {
        ResourceInfoBody body = new ResourceInfoBody();

        body.requestId = requestId;
        sessionId = requestId;
        body.resourceTime = resourceTime;
        body.resourceType = resourceType;
        body.parentId = parentId;
        body.parentType = parentType;
        // Start, success, failure and end are all ignored here.
        ApiAgent.request(body.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String tag, String message, String result) {

            }

            @Override
            public void start() {

            }

            @Override
            public void success(String tag, String result, ApiObj info) {

            }

            @Override
            public void end() {

            }
        });
    }

}
