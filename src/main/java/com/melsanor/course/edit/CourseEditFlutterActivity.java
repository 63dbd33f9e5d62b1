/*
 * Hosts the Flutter course edit form and answers its native calls: dispatch routes three method
 * names to opening native enroll creation, saving the edited course, and storing the course color
 * index. Opening enroll creation keeps the Flutter reply in replyCallback and registers an
 * EnrollRefreshSubscriber on EventBus. When an EnrollHolder event arrives on the main thread,
 * replyEnrollState sends the enroll state back through that reply once and clears it. Saving posts
 * GroupIndex, NameCount and KeyCount events, then opens the group or just replies. The subscriber
 * is unregistered in onDestroy.
 */
package com.melsanor.course.edit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.library.util.AppInfo;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.activity.guide.GroupCreateSuccessGuideDialog;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.NavigationUtil;

import app.event.EnrollHolder;
import app.event.GroupIndex;
import app.event.KeyCount;
import app.event.NameCount;

import app.flutter4.ResultReplier;

import app.storage.GuideUserStore;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 课程编辑页
 * <p>
 * 业务表单由 Flutter 提供，此处处理跳转报名创建 / 颜色与列表刷新通知等 Native 能力。
 */
public class CourseEditFlutterActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * 跳转原生报名创建页时，结果回写到调用方
     */
    public ResultReplier replyCallback;

    /**
     * 用于监听报名刷新事件
     */
    public EnrollRefreshSubscriber enrollSubscriber;

    /**
     * 收到报名创建/编辑结果后，立即把原生侧报名状态回传给 Flutter 调用方。
     *
     * @param event 报名创建/编辑结果
     */
    public void replyEnrollState(EnrollHolder event) {
        // Replies at most once per openEnrollCreate; events arriving before any request, or after
        // the callback is cleared, are dropped.
        if (replyCallback != null) {
            Map<String, Object> data = new HashMap<>();
            Enroll enroll = event.enroll;
            // With a null enroll the reply still goes out, carrying an empty map.
            if (enroll != null) {
                // enrollOpen is true only when status is exactly the string "1"; any other value,
                // null included, gives false.
                data.put("enrollOpen", "1".equals(enroll.status));
                data.put("enrollId", enroll.enrollId);
                data.put("enrollJson", new Gson().toJson(enroll));
            }
            replyCallback.replyWithData(data);
            // Cleared so a later EnrollHolder event cannot reply a second time through the same
            // replier.
            replyCallback = null;
        }
    }

    /**
     * 分发编辑页的原生调用。
     *
     * @param request 目标 key 和参数
     * @param reply   原生结果回写
     * @return true 表示已经消费
     */
    @Override
    public boolean dispatch(RequestData request, ResultReplier reply) {
        // Base-class handlers take precedence; only calls they do not consume reach the cases
        // below.
        if (super.dispatch(request, reply)) {
            return true;
        }

        switch (request.method) {
            case "courseEditOpenEnrollCreate":
                openEnrollCreate(request, reply);
                return true;
            case "courseEditSave":
                saveCourseEdit(request, reply);
                return true;
            case "courseEditPutGroupColorIndex":
                putGroupColorIndex(request, reply);
                return true;
            // Unknown method names return false, reporting the call as not consumed.
            default:
                return false;
        }
    }

    /**
     * 跳转报名创建页
     */
    public final void openEnrollCreate(RequestData request, ResultReplier reply) {
        // Args are cast to String, so a missing key gives null while a non-string value throws
        // ClassCastException.
        String groupId = (String) request.args.get("groupId");
        String groupDataJson = (String) request.args.get("groupDataJson");
        GroupData groupData = null;
        if (!TextUtils.isEmpty(groupDataJson)) {
            if (AppInfo.isDebug()) {
                UMULog.d("CourseEditFlutterActivity", "groupDataJson = " + groupDataJson);
            }
            // The JSON passes through EmptyArray2Object with Enroll.CORRECT_PARAMS before parsing,
            // a step saveCourseEdit does not take.
            groupData = JsonUtil.Json2Object(new EmptyArray2Object.Builder(groupDataJson, Enroll.CORRECT_PARAMS).transform(), GroupData.class);
        }

        // The reply is not answered here but waits for an EnrollHolder event. A second call before
        // that event replaces the stored replier, so the first one never gets an answer.
        this.replyCallback = reply;

        // One subscriber is reused for the activity's lifetime, so repeated calls do not register
        // with EventBus twice.
        if (enrollSubscriber == null) {
            enrollSubscriber = new EnrollRefreshSubscriber(this);
        }

        NavigationUtil.goEnrollCreate(this, groupId, groupData);

    }

    /**
     * 保存课程颜色
     */
    public final void putGroupColorIndex(RequestData request, ResultReplier reply) {
        String groupId = (String) request.args.get("groupId");
        int colorIndex = NumberUtil.parseInt(request.args.get("colorIndex"));
        // An empty or null groupId skips storing, but Flutter is still answered with null.
        if (!TextUtils.isEmpty(groupId)) {
            GroupColor.putGroupColorIndex(groupId, colorIndex);
        }
        reply.replyWithData(null);
    }

    /**
     * 保存编辑结果
     */
    public final void saveCourseEdit(RequestData request, ResultReplier reply) {
        String groupId = (String) request.args.get("groupId");
        // Edit mode only when isEditMode parses to 1; any other value is treated as creating a new
        // course.
        boolean isEditMode = 1 == NumberUtil.parseInt(request.args.get("isEditMode"));
        int colorIndex = NumberUtil.parseInt(request.args.get("colorIndex"));
        String groupDataJson = (String) request.args.get("groupDataJson");

        if (AppInfo.isDebug()) {
            UMULog.d("CourseEditFlutterActivity", "handleSave start: groupId=" + groupId + ", isEditMode=" + isEditMode
                + ", colorIndex=" + colorIndex + ", groupDataJson length=" + (groupDataJson == null ? -1 : groupDataJson.length())
                + ", groupDataJson isEmpty=" + TextUtils.isEmpty(groupDataJson));
            UMULog.d("CourseEditFlutterActivity", "handleSave groupDataJson=" + groupDataJson);
        }

        GroupData groupData = null;
        if (!TextUtils.isEmpty(groupDataJson)) {
            // Parsed directly, without the EmptyArray2Object step used in openEnrollCreate.
            groupData = JsonUtil.Json2Object(groupDataJson, GroupData.class);
        }

        if (AppInfo.isDebug()) {
            UMULog.d("CourseEditFlutterActivity", "handleSave parsed groupData=" + (groupData == null ? "null" : "ok")
                + ", groupInfo=" + (groupData == null || groupData.groupInfo == null ? "null" : "ok"));
        }

        if (groupData != null) {
            // GroupIndex gets 3 for an edit and 1 for a new course. For example, isEditMode "1"
            // posts GroupIndex(3, groupData).
            int save_class_type = isEditMode ? 3 : 1;
            EventBus.getDefault().post(new GroupIndex(save_class_type, groupData));
            // NameCount is posted only when groupInfo is present, carrying its publish state.
            if (groupData.groupInfo != null) {
                EventBus.getDefault().post(new NameCount(groupId, groupData.groupInfo.getPublishState()));
            }
        }
        // The color is stored and broadcast as KeyCount whenever groupId is non-empty, even if
        // groupData was empty or failed to parse.
        if (!TextUtils.isEmpty(groupId)) {
            GroupColor.putGroupColorIndex(groupId, colorIndex);
            EventBus.getDefault().post(new KeyCount(groupId, colorIndex));
        }

        if (!isEditMode) {
            // The guide flag is cleared before the dialog shows, so the creation guide dialog
            // appears once per time the flag is set.
            if (GuideUserStore.getInstance().isGuideClass()) {
                GuideUserStore.getInstance().setGuideClass(false);
                GroupCreateSuccessGuideDialog dialog = new GroupCreateSuccessGuideDialog(this);
                // Submit and cancel both open the group and then reply, so in this branch the
                // Flutter call is answered only from these callbacks.
                dialog.setCreateSuccessListener(new GroupCreateSuccessGuideDialog.CreateSuccessListener() {
                    @Override
                    public void onSubmit() {
                        NavigationUtil.openGroup(CourseEditFlutterActivity.this, groupId);
                        reply.replyWithData(null);
                    }

                    @Override
                    public void cancel() {
                        NavigationUtil.openGroup(CourseEditFlutterActivity.this, groupId);
                        reply.replyWithData(null);
                    }
                });
                dialog.show();
            } else {
                NavigationUtil.openGroup(this, groupId);
                reply.replyWithData(null);
            }
        } else {
            reply.replyWithData(null);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so EventBus no longer holds the subscriber, which
        // holds this activity.
        if (enrollSubscriber != null) {
            enrollSubscriber.unregister();
            enrollSubscriber = null;
        }
        super.onDestroy();
    }

    /**
     * 用于监听报名刷新事件
     */
    public static class EnrollRefreshSubscriber {

        public final CourseEditFlutterActivity activity;

        public EnrollRefreshSubscriber(CourseEditFlutterActivity activity) {
            this.activity = activity;
            // Registers in the constructor, so each instance receives events until unregister is
            // called.
            EventBus.getDefault().register(this);
        }

        public void unregister() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Delivered on the main thread, so replyEnrollState and the Flutter reply run there.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRefreshEnroll(EnrollHolder event) {
            activity.replyEnrollState(event);
        }
    }
}
