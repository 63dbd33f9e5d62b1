/*
 * Supplies the Flutter channel handler for group features: it adds groupDetail to the method names
 * inherited from ChannelHandler and answers that call by opening the group detail page, and it
 * passes every other method on to the parent handler.
 */
package com.melsanor.course.util;

import com.library.util.NumberUtil;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.GroupService;
import com.melsanor.util.NavigationUtil;

import flutter.bridge2.ChannelHandler;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.flutter4.ResultReplier;

public class GroupServiceImpl implements GroupService {
    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @Override
            public List getMethods() {
                // The parent's list is extended, so the inherited method names stay listed
                // alongside groupDetail.
                List list = super.getMethods();
                list.add("groupDetail");
                return list;
            }

            @Override
            public boolean handle(RequestData requestData, ResultReplier resultReplier) {
                String method = requestData.method;
                Map<String, Object> args = requestData.args;

                if ("groupDetail".equals(method)) {
                    // 跳转到活动详情页
                    boolean isPreview = NumberUtil.parseInt(args.get("preview")) == 1;
                    // A missing groupId throws NullPointerException here, before any navigation
                    // happens.
                    String groupId = Objects.requireNonNull(args.get("groupId")).toString();
                    NavigationUtil.goGroupDetailWithOptions(getContext(), groupId, isPreview, false);
                    // resultReplier is not used on this path; returning true reports the call as
                    // handled.
                    return true;
                }
                return super.handle(requestData, resultReplier);
            }
        };
    }
}
