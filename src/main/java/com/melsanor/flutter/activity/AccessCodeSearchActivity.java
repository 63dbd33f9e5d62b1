/*
 * Handles the Flutter request "accessCodeSearchResult" after the base class has had the first
 * chance to handle it. It reads a type and an object from the request arguments and opens either a
 * group preview or a web page.
 */
package com.melsanor.flutter.activity;

import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.util.NavigationUtil;

import java.util.Map;

import app.flutter4.ResultReplier;

public class AccessCodeSearchActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int DEFAULT_TYPE = 0;

    @Override
    public boolean dispatch(RequestData request, ResultReplier replier) {
        if (super.dispatch(request, replier)) return true;

        // The request counts as handled even when args is null, so the caller stops looking for
        // another handler.
        if ("accessCodeSearchResult".equals(request.method)) {
            Map<String, Object> args = request.args;
            if (args != null) {
                int type = NumberUtil.parseInt(args.get("type"));
                Object obj = args.get("obj");
                // A missing "obj" becomes a null id or URL and is passed on to openResult
                // unchanged.
                String groupIdOrUrl = obj == null ? null : obj.toString();
                openResult(type, groupIdOrUrl);
            }
            return true;
        }
        return false;
    }

    public void openResult(int type, String groupIdOrUrl) {
        // Only type 1 opens a group preview; every other value, including DEFAULT_TYPE, treats the
        // string as a web address.
        if (type == 1) {
            NavigationUtil.goGroupPreview(this, groupIdOrUrl);
        } else {
            new UmuWebActivity.WebActivityBuilder(this, groupIdOrUrl).open();
        }
    }
}
