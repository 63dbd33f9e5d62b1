// Stand-in for WMRouter (com.sankuai.waimai.router, not served): the page table, a URI to a fragment class. It takes
// only the requests of Router.buildFragment, makes the fragment with the request's fields as its arguments and puts
// it in the field "CUSTOM_FRAGMENT_OBJ".
package com.sankuai.waimai.router.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageAnnotationHandler extends UriHandler {
    public static final String FIELD_BUILD_FRAGMENT = "com.sankuai.waimai.router.fragment.build";
    public static final String FIELD_FRAGMENT = "CUSTOM_FRAGMENT_OBJ";

    private final Map<String, Class<?>> pages = new HashMap<>();
    private boolean loaded;

    public void register(String uri, Class<?> fragmentClass) {
        synchronized (pages) {
            pages.put(normalize(uri), fragmentClass);
        }
    }

    private static String normalize(String uri) {
        Uri u = Uri.parse(uri);
        String path = u.getPath() == null ? "" : u.getPath();
        return (u.getScheme() == null ? "" : u.getScheme().toLowerCase()) + "://"
                + (u.getHost() == null ? "" : u.getHost().toLowerCase()) + path;
    }

    /** Runs each IPageAnnotationInit registered with the ServiceLoader, once. */
    public void lazyInit() {
        synchronized (this) {
            if (loaded) {
                return;
            }
            loaded = true;
        }
        List<IPageAnnotationInit> inits = Router.getAllServices(IPageAnnotationInit.class);
        for (IPageAnnotationInit init : inits) {
            init.init(this);
        }
    }

    private Class<?> find(UriRequest request) {
        lazyInit();
        synchronized (pages) {
            return pages.get(normalize(request.getUri().toString()));
        }
    }

    @Override
    public boolean shouldHandle(UriRequest request) {
        return Boolean.TRUE.equals(request.getField(Boolean.class, FIELD_BUILD_FRAGMENT)) && find(request) != null;
    }

    @Override
    public void handleInternal(UriRequest request, UriCallback callback) {
        try {
            Fragment fragment = (Fragment) find(request).getDeclaredConstructor().newInstance();
            Bundle args = new Bundle();
            for (Map.Entry<String, Object> e : request.getFields().entrySet()) {
                Object v = e.getValue();
                if (e.getKey().equals(FIELD_BUILD_FRAGMENT)) {
                    continue;
                }
                if (v instanceof String) {
                    args.putString(e.getKey(), (String) v);
                } else if (v instanceof Integer) {
                    args.putInt(e.getKey(), (Integer) v);
                } else if (v instanceof Long) {
                    args.putLong(e.getKey(), (Long) v);
                } else if (v instanceof Boolean) {
                    args.putBoolean(e.getKey(), (Boolean) v);
                } else if (v instanceof Bundle) {
                    args.putBundle(e.getKey(), (Bundle) v);
                } else if (v instanceof Parcelable) {
                    args.putParcelable(e.getKey(), (Parcelable) v);
                } else if (v instanceof Serializable) {
                    args.putSerializable(e.getKey(), (Serializable) v);
                }
            }
            if (!args.isEmpty()) {
                fragment.setArguments(args);
            }
            request.putField(FIELD_FRAGMENT, fragment);
            callback.onComplete(UriResult.CODE_SUCCESS);
        } catch (Exception e) {
            Debugger.fatal(e);
            callback.onComplete(UriResult.CODE_ERROR);
        }
    }
}
