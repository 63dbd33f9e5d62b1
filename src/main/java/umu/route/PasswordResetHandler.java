/*
 * Forwards a password-reset URI to a new request that carries the incoming fields, then reports
 * the new request's outcome to the original request's completion listener. shouldHandle accepts
 * everything, so handleInternal does all the filtering and reports code 500 on any mismatch.
 */
package umu.route;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.HashMap;

public class PasswordResetHandler extends UriHandler {
    @Override
    public void handleInternal(final UriRequest uriRequest, final UriCallback uriCallback) {
        String schema = uriRequest.getStringField("dispatch_url_key");
        // A missing dispatch_url_key, or one not starting with "umu", ends here with error 500
        // before any field is read.
        if(schema == null || !schema.startsWith("umu")){
            uriRequest.getOnCompleteListener().onError(uriRequest,500);
            return;
        }
        HashMap<String, Object> extra = uriRequest.getFields();
        if (schema.equals("umu://umu/account/password-reset")) {
            // Unboxing throws NullPointerException if the "code" field is absent.
            int code = (Integer) extra.get("code");
            String enterpriseLogo = (String) extra.get("enterprise_logo");
            String token = (String) extra.get("token");
            String account = (String) extra.get("account");
            DefaultUriRequest passwordResetRequest = new DefaultUriRequest(uriRequest.getContext(), schema);
            // Falls back to 0 when the incoming request has no request_code field.
            int requestCode = uriRequest.getIntField("request_code",0);
            passwordResetRequest.activityRequestCode(requestCode)
                    .putExtra("code",code)
                    .putExtra("enterprise_logo",enterpriseLogo)
                    .putExtra("token",token)
                    .putExtra("account",account)
                    .onComplete(new OnCompleteListener() {
                        @Override
                        public void onSuccess(UriRequest request) {
                            // Only result code 200 counts as success; any other code is reported
                            // to the original listener as 500.
                            if (request.getResultCode() == 200) {
                                uriRequest.getOnCompleteListener().onSuccess(request);
                            } else {
                                uriRequest.getOnCompleteListener().onError(request, 500);
                            }
                        }

                        @Override
                        public void onError(UriRequest request, int resultCode) {
                            // The child's resultCode is replaced by 500, and the child request is
                            // passed on instead of the original.
                            uriRequest.getOnCompleteListener().onError(request, 500);
                        }
                    })
                    .start();
        } else {
            uriRequest.getOnCompleteListener().onError(uriRequest, 500);
        }
    }

    @Override
    public boolean shouldHandle(UriRequest uriRequest) {
        // Returning true sends every request into handleInternal.
        return true;
    }
}
