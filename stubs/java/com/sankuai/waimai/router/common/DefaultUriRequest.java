// Stand-in for WMRouter (com.sankuai.waimai.router, not served): a request to open an activity route, with the
// intent extras, request code and transition to start it with.
package com.sankuai.waimai.router.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import java.io.Serializable;
import java.util.ArrayList;

public class DefaultUriRequest extends UriRequest {
    public DefaultUriRequest(Context context, String uri) {
        super(context, uri);
    }

    private Bundle extras() {
        Bundle b = getField(Bundle.class, ActivityLauncher.FIELD_INTENT_EXTRA);
        if (b == null) {
            b = new Bundle();
            putField(ActivityLauncher.FIELD_INTENT_EXTRA, b);
        }
        return b;
    }

    public DefaultUriRequest putExtra(String key, String value) {
        extras().putString(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, int value) {
        extras().putInt(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, long value) {
        extras().putLong(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, boolean value) {
        extras().putBoolean(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, float value) {
        extras().putFloat(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, double value) {
        extras().putDouble(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, Bundle value) {
        extras().putBundle(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, Parcelable value) {
        extras().putParcelable(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, Serializable value) {
        extras().putSerializable(key, value);
        return this;
    }

    public DefaultUriRequest putExtras(Bundle values) {
        if (values != null) {
            extras().putAll(values);
        }
        return this;
    }

    public DefaultUriRequest putIntentStringArrayListExtra(String key, ArrayList<String> value) {
        extras().putStringArrayList(key, value);
        return this;
    }

    public DefaultUriRequest setIntentFlags(int flags) {
        putField(ActivityLauncher.FIELD_FLAGS, flags);
        return this;
    }

    public DefaultUriRequest activityRequestCode(int requestCode) {
        putField(ActivityLauncher.FIELD_REQUEST_CODE, requestCode);
        return this;
    }

    public DefaultUriRequest overridePendingTransition(int enterAnim, int exitAnim) {
        putField(ActivityLauncher.FIELD_ANIMATION, new int[]{enterAnim, exitAnim});
        return this;
    }

    @Override
    public DefaultUriRequest onComplete(OnCompleteListener listener) {
        super.onComplete(listener);
        return this;
    }

    public void start() {
        Router.startUri(this);
    }
}
