// Stand-in for WMRouter (com.sankuai.waimai.router, not served): a URI to open, with the fields that travel with it
// and the listener told how it ended.
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UriRequest {
    private static final OnCompleteListener NONE = new OnCompleteListener() {
        @Override
        public void onSuccess(UriRequest request) {
        }

        @Override
        public void onError(UriRequest request, int resultCode) {
        }
    };

    private final Context context;
    private final Uri uri;
    private final HashMap<String, Object> fields = new HashMap<>();
    private OnCompleteListener onCompleteListener;
    private int resultCode = UriResult.CODE_NOT_FOUND;
    private boolean finished;

    public UriRequest(Context context, String uri) {
        this.context = context;
        this.uri = uri == null ? null : Uri.parse(uri);
    }

    public UriRequest(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    public HashMap<String, Object> getFields() {
        return fields;
    }

    public <T> T getField(Class<T> type, String key) {
        return getField(type, key, null);
    }

    public <T> T getField(Class<T> type, String key, T defaultValue) {
        Object value = fields.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public int getIntField(String key, int defaultValue) {
        Object value = fields.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long getLongField(String key, long defaultValue) {
        Object value = fields.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public boolean getBooleanField(String key, boolean defaultValue) {
        Object value = fields.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getStringField(String key) {
        return getStringField(key, null);
    }

    public String getStringField(String key, String defaultValue) {
        Object value = fields.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public UriRequest putField(String key, Object value) {
        if (key != null) {
            fields.put(key, value);
        }
        return this;
    }

    public UriRequest putFields(Map<String, ?> values) {
        if (values != null) {
            fields.putAll(values);
        }
        return this;
    }

    public UriRequest onComplete(OnCompleteListener listener) {
        this.onCompleteListener = listener;
        return this;
    }

    /** Never null: a request started without a listener gets one that ignores the outcome. */
    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener == null ? NONE : onCompleteListener;
    }

    public int getResultCode() {
        return resultCode;
    }

    public UriRequest setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    /** Ends the request once: success for CODE_SUCCESS, an error with the code otherwise. */
    public void finish(int code) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        resultCode = code;
        if (code == UriResult.CODE_SUCCESS) {
            getOnCompleteListener().onSuccess(this);
        } else {
            getOnCompleteListener().onError(this, code);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(uri);
    }
}
