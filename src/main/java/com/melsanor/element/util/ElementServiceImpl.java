/*
 * Exposes a Flutter channel handler that adds one method, elementDetail, to the methods the base
 * ChannelHandler reports. When it is called with arguments, the handler reads the element type, id
 * and URL, and opens the element through ElementClickHelper if the handler's context is an
 * Activity. Every other request goes to the base handler.
 */
package com.melsanor.element.util;

import android.app.Activity;
import android.content.Context;

import com.library.util.NumberUtil;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.ElementService;
import com.melsanor.util.ElementClickHelper;

import java.util.List;
import java.util.Map;

import flutter.bridge2.ChannelHandler;

import app.flutter4.ResultReplier;

/**
 * app - element 接口实现
 */
public class ElementServiceImpl implements ElementService {
    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @Override
            public List getMethods() {
                // Starts from the base list so the inherited methods stay registered.
                List<String> methods = super.getMethods();

                methods.add("elementDetail");

                return methods;
            }

            @Override
            public boolean handle(RequestData requestData, final ResultReplier replier) {
                String method = requestData.method;
                Map<String, Object> m = requestData.args;
                if (m != null) {
                    if ("elementDetail".equals(method)) {
                        // elementType may arrive as any object, so NumberUtil converts it to an
                        // int.
                        int id = NumberUtil.parseInt(m.get("elementType"));
                        String elementId = m.get("elementId").toString();
                        String listTitle = m.get("elementUrl").toString();
                        Context context = getContext();
                        if (context instanceof Activity) {
                            ElementClickHelper.openUrl((Activity) context, id, elementId, listTitle);
                        }
                        // Reports the call as handled even when no Activity was available, so the
                        // base handler never sees it.
                        return true;
                    }
                }

                // Reached for other method names or when args is null.
                return super.handle(requestData, replier);
            }
        };
    }


}
