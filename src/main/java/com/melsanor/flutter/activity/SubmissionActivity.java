/*
 * Handles the Flutter request "submitDataBack". It sets the activity result to RESULT_OK with the
 * start and end timestamps sent by Flutter. When the page parameters include an element id, it
 * also asks UserConfig to refresh and publish that element's submission time.
 */
package com.melsanor.flutter.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.constants.UserConfig;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.support.log.UMULog;

import java.util.Map;

import app.flutter4.ResultReplier;

public class SubmissionActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public boolean dispatch(RequestData request, ResultReplier replier) {
        if (super.dispatch(request, replier)) return true;

        switch (request.method) {
            case "submitDataBack":
                Map<String, Object> args = request.args;
                // The raw arguments are logged before any checks, including when they are null.
                UMULog.e("submitDataBack", args == null ? "null" : args.toString());
                // Ignored once the activity is finishing, so no result is set during teardown; the
                // request still counts as handled.
                if (args != null && !isFinishing()) {
                    long startTimestamp = NumberUtil.parseLong(args.get("startTimestamp"));
                    long endTimestamp = NumberUtil.parseLong(args.get("endTimestamp"));

                    String elementId = getElementId();
                    UMULog.e("submitDataBack", startTimestamp + " *** " + endTimestamp + " *** " + elementId);

                    UMULog.e("submitDataBack", "needBackData");
                    Intent intent = new Intent();
                    intent.putExtra("startTimestamp", startTimestamp);
                    intent.putExtra("endTimestamp", endTimestamp);
                    // Only sets the result; the activity is not finished here, so the caller gets
                    // it whenever the page later closes.
                    setResult(Activity.RESULT_OK, intent);

                    // The refresh is skipped when getElementId finds no string id.
                    if (!TextUtils.isEmpty(elementId)) {
                        refreshSubmissionTime(elementId);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    public final void refreshSubmissionTime(String elementId) {
        // Repeats the empty check, so a direct call with an empty or null id does nothing.
        if (!TextUtils.isEmpty(elementId)) {
            UMULog.e("refreshElementSubmissionTime");
            UserConfig.queryAndPublish(elementId);
        }
    }

    /**
     * Reads "elementID" from the page's URL parameters. Only a String value is returned; a missing
     * key, a null map or a value of another type all give null.
     */
    private String getElementId() {
        Map<String, Object> map = getUrlParams();
        UMULog.e("submitDataBack", "getElementId : " + (map == null ? "null" : map.toString()));
        if (map == null) return null;
        Object elementId = map.get("elementID");
        if (elementId instanceof String) {
            return (String) elementId;
        }
        return null;
    }

}
