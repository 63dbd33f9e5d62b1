/*
 * Routes taps on push notifications to screens. handleIntentNotification reads a PushPayload from
 * the launching Intent and reports it. It then handles the payload at once, or parks it with
 * PushPayload.setCurrent when no non-splash activity exists or AccountHelper.d() is empty.
 * handlePendingNotification later takes the parked payload and clears it. handleNotification tries
 * type-specific jumps for payload type 1 and otherwise falls back to the message tab.
 */
package com.melsanor.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.VersionTypeHelper;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.activity.login.SplashActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.service.main.UnreadMessageCount;
import com.melsanor.support.log.UMULog;

import app.event.StringHolderP;
import app.push.PushFacade;
import app.push.PushPayload;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import zq.AccountHelper;

public abstract class MessageJumpHandler {
    /**
     * 处理待处理的消息跳转
     *
     * @param activity
     */
    public static void handleNotification(Activity activity, PushPayload config) {
        // For type 1, a jump_type of 0, which is also the value when the key is absent, lets the
        // extras type field decide. Any other jump_type goes to handleJumpType. If neither handles
        // the payload, the message-tab fallback below runs.
        if (config.type == 1) {
            // 先处理特定消息类型
            int jumpType = config.extras.optInt("jump_type");
            boolean done = jumpType == 0
                    ? handleUserMessage(activity, config.extras.optInt("type"), config.extras)
                    : handleJumpType(activity, jumpType);
            if (done) {
                return;
            }
        }

        // From the splash activity, the main screen opens on its message tab. Anywhere else, an
        // EventBus event carrying a touch/message URI string is posted instead.
        if (activity instanceof SplashActivity) {
            NavigationUtil.goMessageTabBackToMain(activity);
        } else {
            EventBus.getDefault().post(new StringHolderP("umu://touch/message"));
        }
    }

    /**
     * 根据类型跳转对应页面
     * @param activity
     * @param jumpType
     * @return
     */
    public static boolean handleJumpType(Activity activity, int jumpType) {
        boolean done;
        // Only 1 and 2 are handled. 1 opens the message screen on the LIKE drawer, and 2 opens it
        // on COMMENT_REPLY with the REPLY type, each with a new UnreadMessageCount. Other values
        // return false, so the caller falls back.
        switch (jumpType) {
            case 1:
                NavigationUtil.goMessage(activity,
                        new UnreadMessageCount(), MessageConstant.MessageDrawerType.LIKE);
                done = true;
                break;

            case 2:
                NavigationUtil.goMessageWithIndex(activity,
                        new UnreadMessageCount(),
                        MessageConstant.MessageDrawerType.COMMENT_REPLY,
                        MessageConstant.MessageType.REPLY);
                done = true;
                break;
            default:
                done = false;
        }
        return done;
    }

    /**
     * 处理通知消息
     *
     * @param activity
     */
    public static void handlePendingNotification(Activity activity) {
        PushPayload config = PushPayload.getCurrent();
        if (config == null) {
            return;
        }

        // The payload is cleared before it is handled, so it is processed at most once.
        PushPayload.setCurrent(null);

        handleNotification(activity, config);
    }

    /**
     * 处理intent通知消息
     * @return
     */
    public static boolean handleIntentNotification(Activity activity) {
        // Any parked payload is dropped first, so only this Intent's payload can be handled or
        // parked again.
        PushPayload.setCurrent(null);

        Intent intent = activity.getIntent();
        Bundle data = intent.getExtras();
        if (data == null) {
            if (AppInfo.isDebug() && !VersionTypeHelper.isRawCn()) {
                UMULog.e("message bundle is empty!");
            }
            return false;
        }

        PushPayload config = PushPayload.fromBundle(data);
        // An invalid payload returns false without removing a tag or reporting the open.
        if (!config.isValid()) {
            return false;
        }

        // Both calls use the INTENT_RECEIVER_NOTIFY_MID extra. They run before the
        // handle-now-or-defer decision, so deferred payloads are reported as well.
        PushFacade.removeTag(data.getString("INTENT_RECEIVER_NOTIFY_MID"));

        PushFacade.reportOpened(activity, data.getString("INTENT_RECEIVER_NOTIFY_MID"));

        XApplication application = XApplication.getInstance();
        // The payload is handled now only when a non-splash activity exists and AccountHelper.d()
        // is non-empty. This activity then finishes and true is returned. Otherwise the payload is
        // parked for handlePendingNotification and false is returned.
        if (application.hasNonSplashActivity() && !TextUtils.isEmpty(AccountHelper.d())) {
            handleNotification(activity, config);
            activity.finish();
        } else {
            PushPayload.setCurrent(config);
            return false;
        }
        
        return true;
    }

    /**
     * 处理用户私信消息
     * @param activity
     * @param type
     * @param extras
     */
    public static boolean handleUserMessage(Activity activity, int type, JSONObject extras) {
        boolean success = false;
        // Only type 824 is handled. It opens a private chat with the sender id from msg_info
        // unless that id equals the current encrypted account id. A missing msg_info, or a message
        // from oneself, returns false and falls through to the message tab.
        if (type == 824) {
                JSONObject msgInfo = extras.optJSONObject("msg_info");
                if (msgInfo != null) {
                    String umuId = msgInfo.optString("from_umu_id");
                    if (!umuId.equals(TeacherUtil.getEncryptAccountId())) {
                        // 跳转IM页面
                        NavigationUtil.goPrivateMessageChat(activity, umuId, true);
                        success = true;
                    }
                }
        }

        return success;
    }
}
