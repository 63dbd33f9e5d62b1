// Stand-in for WMRouter (com.sankuai.waimai.router, not served): starts the activity a route names, with the
// intent extras, flags, request code and transition that the request's fields carry.
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

public class ActivityLauncher extends UriHandler {
    public static final String FIELD_INTENT_EXTRA = "com.sankuai.waimai.router.activity.intent_extra";
    public static final String FIELD_FLAGS = "com.sankuai.waimai.router.activity.flags";
    public static final String FIELD_REQUEST_CODE = "com.sankuai.waimai.router.activity.request_code";
    public static final String FIELD_ANIMATION = "com.sankuai.waimai.router.activity.animation";

    private final Class<?> activityClass;
    private final String activityClassName;

    public ActivityLauncher(Class<?> activityClass) {
        this.activityClass = activityClass;
        this.activityClassName = activityClass.getName();
    }

    public ActivityLauncher(String activityClassName) {
        this.activityClass = null;
        this.activityClassName = activityClassName;
    }

    @Override
    public boolean shouldHandle(UriRequest request) {
        return true;
    }

    @Override
    public void handleInternal(UriRequest request, UriCallback callback) {
        Context context = request.getContext();
        Intent intent = new Intent();
        if (activityClass != null) {
            intent.setClass(context, activityClass);
        } else {
            intent.setClassName(context, activityClassName);
        }
        intent.setData(request.getUri());
        Bundle extras = request.getField(Bundle.class, FIELD_INTENT_EXTRA);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Integer flags = request.getField(Integer.class, FIELD_FLAGS);
        if (flags != null) {
            intent.setFlags(flags);
        }
        Integer requestCode = request.getField(Integer.class, FIELD_REQUEST_CODE);
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (requestCode != null) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
                int[] anim = request.getField(int[].class, FIELD_ANIMATION);
                if (anim != null && anim.length == 2) {
                    activity.overridePendingTransition(anim[0], anim[1]);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            Debugger.fatal(e);
            callback.onComplete(UriResult.CODE_ERROR);
            return;
        }
        callback.onComplete(UriResult.CODE_SUCCESS);
    }
}
