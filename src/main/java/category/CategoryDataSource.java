/*
 * Module data source whose two requests both go through ApiAgent: one fetches a sub-channel's
 * module list, and one sends a click/page-view statistic. Both adapt ApiCallback to
 * SuccessCallback2 the same way. Failure becomes onError(code, msg), success becomes success(...),
 * end is forwarded and start is ignored. Every forward is skipped when the callback is null, so
 * callers may pass null.
 */
package category;

import app.mvp.SuccessCallback2;

import com.component.homepage.api.hot.ClickStatApi;
import com.component.homepage.api.hot.SubChannelModuleApi;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

public class CategoryDataSource implements ModuleDataSource {
    /**
     * The params map is given to the API object as is. On success the callback gets whatever
     * api.modules holds on the same captured api instance, not the raw body string.
     */
    @Override
    public void loadData(HashMap params, final SuccessCallback2 callback) {
        final SubChannelModuleApi api = new SubChannelModuleApi();
        api.params = params;
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String code, String msg, String body) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void success(String body, String tip, ApiObj obj) {
                if (callback != null) {
                    callback.success(api.modules);
                }
            }

            @Override
            public void start() {
            }

            // end is forwarded separately from success and failure, so a caller should not rely on
            // end alone to tell which outcome happened.
            @Override
            public void end() {
                if (callback != null) {
                    callback.end();
                }
            }
        });
    }

    /**
     * The statistic map goes in as statParams; the response body is not parsed.
     */
    @Override
    public void reportModulePv(HashMap params, final SuccessCallback2 callback) {
        final ClickStatApi api = new ClickStatApi();
        api.statParams = params;
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String code, String msg, String body) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            // The report has no result to return, so success is signalled with the fixed string
            // "success".
            @Override
            public void success(String body, String tip, ApiObj obj) {
                if (callback != null) {
                    callback.success("success");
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
}
