/*
 * Static entry points for navigating through the router. The dispatch methods wrap the target URL
 * in a request to the dispatch handler path and store the URL and request code as fields, which
 * this package's interceptors read. The group URL skips that and is started directly.
 * startActivityUri and the module methods start a URL directly, with optional intent extras, flags
 * and request code. loadFragment builds a fragment asynchronously, and startShare opens the share
 * sheet.
 */
package app.router3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.utils.RouterUtils;

import java.util.HashMap;
import java.util.Map;

import app.callback3.ObjectCallback;
import app.params.ParamsProvider;
import app.sharemenu.ShareSheet;
import share.RawShareBean;

public abstract class RouterHelper {

    // FRAGMENT METHODS
    public static void loadFragment(Context context, String url, HashMap data,
                                    ObjectCallback callback) {
        // On success the callback gets the built fragment read from the request, and on error it
        // gets null. A null callback is allowed.
        Router.buildFragment(context, url, data, new OnCompleteListener() {
            @Override
            public void onSuccess(UriRequest request) {
                if (callback != null) {
                    Fragment f = request.getField(Fragment.class, "CUSTOM_FRAGMENT_OBJ");
                    callback.callback(f);
                }
            }

            @Override
            public void onError(UriRequest request, int resultCode) {
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });

    }

    /**
     * Exact match only, so a query string or a trailing slash returns false.
     */
    public static boolean isGroupUrl(String url) {
        return "umu://formal/group".equals(url);
    }

    // OPEN URL METHODS
    public static void openUri(Context context, String url) {
        // Goes through dispatch with no data and request code 0.
        dispatchUriWithProvider(context, url, null);
    }

    public static void openUriWithParams(Context context, String url, Map<String, Object> data) {
        dispatchUri(context, url, data, 0);
    }

    // DISPATCH / START URI METHODS
    public static void dispatchUri(Context context, String url, Map<String, Object> data,
                                   int requestCode) {
        // The group URL skips the interceptors. Its data goes straight into the request fields
        // with no flags, and requestCode becomes the activity request code.
        if (isGroupUrl(url)) {
            startActivityUri(context, url, null, data, null, requestCode);
            return;
        }
        // The dispatch_url_key and request_code fields set next are the ones the dispatch,
        // native-page and web-view interceptors read.
        UriRequest request = new UriRequest(context, "umu://umu" + RouterUtils.appendSlash("dispatch_handler_path"));
        request.putField("dispatch_url_key", url);
        request.putField("request_code", requestCode);
        request.putFields(data);
        Router.startUri(request);
    }

    public static void dispatchUriWithProvider(Context context, String url, ParamsProvider provider) {
        // A null provider gives null data.
        dispatchUri(context, url, provider == null ? null : provider.getParams(), 0);
    }

    public static void dispatchUriWithProviderCode(Context context, String url, ParamsProvider provider, int requestCode) {
        dispatchUri(context, url, provider == null ? null : provider.getParams(), requestCode);
    }

    // OPEN URI METHODS
    public static void startUri(Context context, String url) {
        startActivityUri(context, url, null, null, null, null);
    }

    public static void startActivityUri(Context context, String url, Bundle extra, Map<String, Object> data, Integer flags, Integer requestCode) {
        UriRequest request = new UriRequest(context, url);
        // The extra is stored even when it is null. Flags and request code below are added only
        // when non-null.
        request.putField("com.sankuai.waimai.router.activity.intent_extra", extra);
        request.putFields(data);
        if (flags != null) {
            request.putField("com.sankuai.waimai.router.activity.flags", flags);
        }
        if (requestCode != null) {
            request.putField("com.sankuai.waimai.router.activity.request_code", requestCode);
        }
        Router.startUri(request);
    }

    public static void openModule(Context context, String module, String path) {
        openModuleWithMap(context, module, path, null);
    }

    public static void openModuleFull(Context context, String module, String path, Bundle extra, Map<String, Object> data, Integer flags, Integer requestCode) {
        // The module becomes the URI host, and the path is joined after it through appendSlash.
        String url = "umu://" + module + RouterUtils.appendSlash(path);
        RouterHelper.startActivityUri(context, url, extra, data, flags, requestCode);
    }

    public static void openModuleWithMap(Context context, String module, String path, Map<String, Object> data) {
        openModuleFull(context, module, path, null, data, null, null);
    }

    /**
     * Opens the share sheet for a plain link under the bean's title. The share-to-class item is
     * offered unless the bean hides it.
     */
    public static void startShare(Activity activity, String url, RawShareBean bean) {
        // cnOnly is true exactly when the bean does not hide the team link.
        new ShareSheet.ShareSheetBuilder(activity)
                .title(bean.getShareTitle())
                .url(url)
                .cnOnly(!bean.isHideShareTeamLink())
                .build();
    }
}
