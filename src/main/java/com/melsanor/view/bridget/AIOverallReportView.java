/*
 * Supplies the request headers for the report web view. It uses the given map, or a new HashMap
 * when the map is null, and adds the CommonHeaders entries only in debug builds.
 */
package com.melsanor.view.bridget;

import android.content.Context;
import android.util.AttributeSet;

import com.library.util.AppInfo;
import com.melsanor.activity.web.view.IBridgeView;

import app.network.CommonHeaders;

import java.util.HashMap;
import java.util.Map;

public class AIOverallReportView extends IBridgeView {
    public AIOverallReportView(Context context) {
        super(context);
    }

    public AIOverallReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIOverallReportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Map initHeaderMap(Map headers) {
        // The passed map is filled in place and returned, so the caller's map gains the debug
        // headers.
        Map resultMap = headers;
        if (resultMap == null) {
            resultMap = new HashMap();
        }

        // Extra headers are only added in debug builds
        if (AppInfo.isDebug()) {
            resultMap.putAll(CommonHeaders.getHeaderMap());
        }

        return resultMap;
    }
}
