/*
 * Handles channel requests for the about page. The base class gets the first chance at each
 * request. Otherwise, in debug builds only, a getGitInfo request is answered with a map holding
 * one gitInfo string.
 */
package com.melsanor.profile;

import android.util.Base64;

import app.flutter4.ResultReplier;

import com.library.util.AppInfo;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.flutter.channel.model.RequestData;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends FlutterDefaultLifeRecycleProxyActivity {

    @Override
    public boolean dispatch(RequestData data, ResultReplier replier) {
        // Stopping here makes sure a request the base class took is not answered twice.
        if (super.dispatch(data, replier)) {
            return true;
        }
        // Outside debug builds this returns false, so getGitInfo stays unhandled.
        if (AppInfo.isDebug() && "getGitInfo".equals(data.method)) {
            sendGitInfo(replier);
            return true;
        }
        return false;
    }

    public final void sendGitInfo(ResultReplier replier) {
        String value = "cmVsZWFzZQ==";
        // The decoded bytes become a String through the platform's default charset.
        String gitInfo = new String(Base64.decode(value, Base64.DEFAULT));
        Map<String, String> map = new HashMap<>();
        map.put("gitInfo", gitInfo);
        replier.replyWithData(map);
    }
}
