package app.router4;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;
import com.melsanor.debug.ErrorActivity;
import com.melsanor.support.log.UMULog;

import java.util.HashMap;

public class DebugUriHandler extends UriHandler {
    @Override
    public boolean shouldHandle(UriRequest request) {
        return true;
    }

    @Override
    public void handleInternal(UriRequest uriRequest, UriCallback callback) {
        String dispatchUrl = uriRequest.getStringField("dispatch_url_key");
        if (dispatchUrl != null && dispatchUrl.startsWith("umu")) {
            HashMap<String, Object> fields = uriRequest.getFields();
            // The address is logged before matching, so unmatched umu addresses also appear in the
            // log.
            UMULog.d("DebugUriRouterHandler url: " + dispatchUrl);
            switch (dispatchUrl) {
                case "umu://umu/debug/error": {
                    // instanceof also rejects null, so an absent "Exception" field takes the error
                    // branch.
                    if (fields.get("Exception") instanceof Throwable) {
                        ErrorActivity.start(uriRequest.getContext(), (Throwable) fields.get("Exception"));
                        callback.onComplete(UriResult.CODE_SUCCESS);
                    } else {
                        uriRequest.getOnCompleteListener().onError(uriRequest, UriResult.CODE_ERROR);
                    }
                    break;
                }
                default: {
                    uriRequest.getOnCompleteListener().onError(uriRequest, UriResult.CODE_ERROR);
                    break;
                }
            }
        } else {
            uriRequest.getOnCompleteListener().onError(uriRequest, UriResult.CODE_ERROR);
        }
    }
}
