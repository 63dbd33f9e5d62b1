package com.melsanor.util;

import com.library.util.NumberUtil;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.PhotoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.flutter4.ResultReplier;
import flutter.bridge2.ChannelHandler;

public class PhotoServiceImpl implements PhotoService {
    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @Override
            public List getMethods() {
                // Adds this method name to the list the base handler already returns.
                List methods = super.getMethods();
                methods.add("umu://preview/photos");
                return methods;
            }

            @Override
            public boolean handle(RequestData requestData, ResultReplier resultReplier) {
                String method = requestData.method;
                Map<String, Object> args = requestData.args;
                if (args != null && "umu://preview/photos".equals(method)) {
                    // The index argument is parsed with NumberUtil.parseInt and passed unchanged
                    // as the starting photo.
                    int index = NumberUtil.parseInt(args.get("index"));
                    Object ulReq = args.get("list");
                    List<String> list = new ArrayList<>();
                    // The list argument must be a list of maps. Each non-null url value is kept as
                    // a string and entries without one are dropped. A missing or non-list value
                    // still opens the browser, with an empty list.
                    if (ulReq instanceof List) {
                        List<Map<String, Object>> urlMaps = (List<Map<String, Object>>) ulReq;
                        for (Map<String, Object> urlMap : urlMaps) {
                            Object url = urlMap.get("url");
                            if (url != null) {
                                list.add(url.toString());
                            }
                        }
                    }
                    NavigationUtil.goPhotoBrowse(getContext(), list, index);
                    return true;
                }
                return super.handle(requestData, resultReplier);
            }
        };
    }
}
