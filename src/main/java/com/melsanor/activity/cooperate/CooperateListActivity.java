/*
 * Flutter container for the cooperation list. When the superclass declines a call, it turns
 * cooperateDeleteSelf into a FlagKey event on the default EventBus and replies success; any other
 * method returns false.
 */
package com.melsanor.activity.cooperate;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.flutter.channel.model.RequestData;

import app.event.FlagKey;

import app.flutter4.ResultReplier;

import org.greenrobot.eventbus.EventBus;

public class CooperateListActivity extends FlutterDefaultLifeRecycleProxyActivity {
    public static final int DEFAULT_TYPE = 0;

    @Override
    public boolean dispatch(RequestData data, ResultReplier reply) {
        if (super.dispatch(data, reply)) {
            return true;
        }

        if ("cooperateDeleteSelf".equals(data.method)) {
            String key = (String) data.args.get("id");
            String type = (String) data.args.get("type");
            // The flag is true only when type is exactly group, so a null type posts a non-group
            // event.
            EventBus.getDefault().post(new FlagKey("group".equals(type), key));
            reply.replySuccess();
            return true;
        }

        return false;
    }
}
