/*
 * Flutter-backed activity that handles two channel methods after the parent dispatcher declines
 * them. "routerPathJump" picks its destination from the "name" argument: a native router URI, a
 * Flutter course search with pageState 2, or a web page at the "path" argument.
 * "customNavigationDidSelect" opens a custom navigation web page for relatedContentUrl with the
 * target id, and fixes its title when the JSON data carries a name.
 */
package com.melsanor.main.use.homepage;

import android.app.Activity;
import android.text.TextUtils;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.activity.web.activity.UseCustomNavigationWebActivity;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.flutter.channel.model.RequestData;

import java.util.HashMap;
import java.util.Map;

import app.router2.FlutterRouter;

import org.json.JSONObject;

import app.router3.RouterHelper;

import app.flutter4.ResultReplier;

public class UseCategoryActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;
    @Override
    public boolean dispatch(RequestData requestData, ResultReplier replier) {
        if (super.dispatch(requestData, replier)) {
            return true;
        }
        // One activity reference serves as the launch context for every branch below.
        Activity activity = getActivity();
        switch (requestData.method) {
            case "routerPathJump":
                Map<String, Object> args = requestData.args;
                if (args != null) {
                    String type = (String) args.get("name");
                    // Each comparison puts the literal first, so a null or unknown name falls
                    // through to the web branch, which uses "path".
                    if ("my_courses".equals(type)) {
                        RouterHelper.startUri(activity, "umu://formal/group");
                    } else if ("all_courses".equals(type)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("pageState", 2);
                        FlutterRouter.openUrlWithParams(activity, "umu://search/course", params);
                    } else {
                        String path = (String) args.get("path");
                        new UmuWebActivity.WebActivityBuilder(activity, path).open();
                    }
                }
                // Returns true even when args is null, in which case nothing opens.
                return true;
            case "customNavigationDidSelect":
                Map<String, Object> args1 = requestData.args;
                if (args1 != null) {
                    String targetId = (String) args1.get("target_id");
                    String relatedContentUrl = (String) args1.get("relatedContentUrl");
                    String data = (String) args1.get("data");
                    String title = null;
                    if (data != null) {
                        try {
                            JSONObject jobjData = new JSONObject(data);
                            // A missing key yields an empty string, and a parse failure leaves
                            // title null. Both skip the title block below.
                            title = jobjData.optString("name");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    UmuWebActivity.WebActivityBuilder builder = new UseCustomNavigationWebActivity.UseCustomNavigationWebActivityBuilder(activity, relatedContentUrl).setTargetId(targetId);
                    // For example, data {"name":"Sales"} opens the page with the fixed title
                    // "Sales", while data {} keeps the page's own title.
                    if (!TextUtils.isEmpty(title)) {
                        builder.setTitle(title).setFixTitle(true);
                    }
                    builder.open();
                }
                return true;
        }
        return false;
    }
}
