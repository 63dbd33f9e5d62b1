package com.melsanor.flutter.channel.model;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

/**
 * A Flutter channel call as the handlers read it: the method name, its map of arguments (empty
 * when Dart sent no map) and the uniqueId that Dart puts among them to match the reply.
 */
public class RequestData {
    public String method;
    public Map<String, Object> args;
    public String uniqueId;

    @SuppressWarnings("unchecked")
    public RequestData(MethodCall call) {
        method = call.method;
        args = call.arguments instanceof Map ? (Map<String, Object>) call.arguments : new HashMap<>();
        Object id = args.get("uniqueId");
        uniqueId = id == null ? null : id.toString();
    }
}
