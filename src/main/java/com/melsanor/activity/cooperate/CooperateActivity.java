/*
 * Flutter container screen for one cooperation item. It answers two channel calls and closes
 * itself when that item is deleted. dispatch first lets the superclass handle each call. For
 * cooperateDeleteSelf it posts a FlagKey on the default EventBus, and for selfRoleChanged it posts
 * the arguments converted into a CooperationInfo. A nested forwarder, created in onCreate and
 * unregistered in onDestroy, receives FlagKey events on the main thread and passes them to
 * onEventMainThread, which compares them with this screen's URL parameters.
 */
package com.melsanor.activity.cooperate;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.library.util.JsonUtil;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.course.common.cooperate.model.CooperationInfo;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.support.log.UMULog;

import app.event.FlagKey;

import app.flutter4.ResultReplier;

import cooperate.event.CooperateSelfRoleUpdateEvent;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CooperateActivity extends FlutterDefaultLifeRecycleProxyActivity {
    public static final int DEFAULT_TYPE = 0;

    public MainThreadEventForwarder forwarder;

    @Override
    public boolean dispatch(RequestData data, ResultReplier reply) {
        UMULog.d("CooperateChannel", data.method + " " + data.args);
        if (super.dispatch(data, reply)) {
            return true;
        }

        // A missing or non-group type gives a false flag, so the event's flag only tells whether
        // the deleted item is a group. An id or type argument that is not a String throws
        // ClassCastException here.
        if ("cooperateDeleteSelf".equals(data.method)) {
            String key = (String) data.args.get("id");
            String type = (String) data.args.get("type");
            EventBus.getDefault().post(new FlagKey("group".equals(type), key));
            reply.replySuccess();
            return true;
        }

        if ("selfRoleChanged".equals(data.method)) {
            UMULog.d("CooperateChannel", "maps " + data.args);
            String id = (String) data.args.get("id");
            // The id is read separately, while the whole argument map, id included, is mapped onto
            // CooperationInfo.
            CooperationInfo info = JsonUtil.map2Obj(data.args, CooperationInfo.class);
            EventBus.getDefault().post(new CooperateSelfRoleUpdateEvent(id, info));
            reply.replySuccess();
            return true;
        }

        return false;
    }

    @Override
    public void finishContainer(Map map) {
        super.finishContainer(map);
        UMULog.d("CooperateChannel", "finishContainer " + map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forwarder = new MainThreadEventForwarder(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering further events to a
        // screen that is being torn down.
        forwarder.unregister();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull FlagKey event) {
        Map<String, Object> params = getUrlParams();

        String type = (String) params.get("type");
        String id = (String) params.get("id");
        // The screen closes only when both id and kind match. An event with flag true and key 42
        // finishes a screen opened with type group and id 42, but not one opened with id 42 and
        // another type.
        if (id != null && id.equals(event.key) && event.flag == ("group".equals(type))) {
            finish();
        }
    }

    /**
     * Registers on the event bus for the activity and forwards its events to it.
     */
    public static class MainThreadEventForwarder {
        public final CooperateActivity activity;

        public MainThreadEventForwarder(CooperateActivity activity) {
            this.activity = activity;
            EventBus.getDefault().register(this);
        }

        public void unregister() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(@NonNull FlagKey event) {
            activity.onEventMainThread(event);
        }
    }

}
