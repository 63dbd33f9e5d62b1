package com.melsanor.flutter.channel.model;

import com.melsanor.plugin.util.JsonMapUtil;

import java.util.Map;

/**
 * An event pushed to Flutter on the event channel: its name in uniqueId (Dart tells events apart by
 * it, e.g. "onEnvChange" or "playerSetup_<id>"), success code and its params as data. resultMap is
 * the map the channel carries, in the same form as a call's reply.
 */
public class EventMsgData extends ChannelData {

    public EventMsgData(String event, Map<String, Object> params) {
        this.uniqueId = event;
        this.code = ResponseData.CODE_SUCCESS;
        this.data = params;
    }

    public Map resultMap() {
        return JsonMapUtil.toDataResponseMap(uniqueId, data);
    }
}
