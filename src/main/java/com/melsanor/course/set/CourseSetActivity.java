/*
 * A Flutter-hosted settings screen that, when its container finishes, reads the settings JSON it
 * returns, takes the group id from the URL parameters and posts a KeyFlagPair of that id and the
 * certificate flag on the default EventBus. The method returns without posting if any of these is
 * missing: the map, a non-empty JSON string, the groupId URL parameter, the parsed setup or its
 * openCertificate value.
 */
package com.melsanor.course.set;

import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.model.GroupSetup;

import app.event.KeyFlagPair;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动设置
 *
 */
public class CourseSetActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int RESULT_CODE = 0;

    @Override
    public void finishContainer(Map map) {
        // The event is posted before the call is handed to the superclass.
        postCertificateEvent(map);
        super.finishContainer(map);
    }

    /**
     * 设置中的结构转换为证书事件发送
     */
    public final void postCertificateEvent(Map map) {
        if (null == map) {
            return;
        }
        Object obj = map.get("resultSetup");
        if (!(obj instanceof String) || TextUtils.isEmpty((String) obj)) {
            return;
        }

        // 只有在url中透传了groupId，才发送事件。
        String groupId = getUrlParam("groupId");
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        GroupSetup setup = JsonUtil.Json2Object((String) obj, GroupSetup.class);
        if (null == setup || null == setup.openCertificate) {
            return;
        }
        // Only openCertificate equal to 1 counts as on; 0 and every other number post false, so 2
        // gives false.
        KeyFlagPair pair = new KeyFlagPair(groupId, setup.openCertificate == 1);
        EventBus.getDefault().post(pair);
    }

    public final String getUrlParam(String key) {
        Map<String, Object> map = getUrlParams();
        if (null == map) {
            return null;
        }
        Object obj = map.get(key);
        if (null == obj) {
            return null;
        }
        // Non-string values are turned into text with toString, so a numeric parameter 5 comes
        // back as the string 5.
        return obj.toString();
    }

}
