/*
 * Hands out one BizLogPoint per group id and one per session id, kept in two static maps for the
 * life of the process. A missing or blank id is logged outside debug builds but is still used as
 * the key.
 */
package com.melsanor.util.log;

import com.library.util.AppInfo;

import java.util.HashMap;

import app.analytics.LogEvent;
import app.analytics.LogReporter;

public abstract class BizLogFactory {

    public static final HashMap<String, BizLogPoint> groupPoints = new HashMap<>();

    public static final HashMap<String, BizLogPoint> sessionPoints = new HashMap<>();

    /**
     * 获取群组的业务日志，按groupId缓存
     */
    public static BizLogPoint getGroupPoint(String groupId) {
        // An id made only of whitespace counts as empty.
        boolean isGroup = groupId != null && !groupId.trim().isEmpty();
        if (!AppInfo.isDebug() && !isGroup) {
            LogReporter.reportLog(new LogEvent.Builder().message("BizLogPoint, groupId is empty").build());
        }
        // HashMap accepts a null key, so every call with a null groupId shares one point.
        BizLogPoint pv = groupPoints.get(groupId);
        if (pv != null) {
            return pv;
        }
        pv = new BizLogPoint();
        pv.setType(BizLogPoint.Type.GROUP);
        pv.setGroupId(groupId);
        groupPoints.put(groupId, pv);
        return pv;
    }

    /**
     * 获取会话的业务日志，按sessionId缓存
     */
    public static BizLogPoint getSessionPoint(String groupId, String sessionId) {
        boolean isSession = groupId != null && !groupId.trim().isEmpty() && sessionId != null && !sessionId.trim().isEmpty();
        if (!AppInfo.isDebug() && !isSession) {
            LogReporter.reportLog(new LogEvent.Builder().message("BizLogPoint, groupId = " + groupId + ", sessionId = " + sessionId).build());
        }
        // Sessions are keyed by sessionId alone. The same session id under another group returns
        // the point made with the first group id.
        BizLogPoint pv = sessionPoints.get(sessionId);
        if (pv != null) {
            return pv;
        }
        pv = new BizLogPoint();
        pv.setType(BizLogPoint.Type.SESSION);
        pv.setGroupId(groupId);
        pv.setSessionId(sessionId);
        sessionPoints.put(sessionId, pv);
        return pv;
    }

}
