/*
 * Supplies a Flutter channel handler that turns the mitaRenFollow call into a FollowingItem event
 * posted on the default EventBus. Every other method name is passed on to the base ChannelHandler.
 * For mitaRenFollow the replier is not used; handle only returns true to mark the call as handled.
 */
package com.melsanor.mitaren.common;

import androidx.annotation.NonNull;

import com.library.util.NumberUtil;
import com.melsanor.mitaren.common.model.FollowingContentType;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.MitaRenService;

import flutter.bridge2.ChannelHandler;
import app.following.FollowingItem;
import app.flutter4.ResultReplier;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MitaRenFollowServiceImpl implements MitaRenService {
    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @NonNull
            @Override
            public List<String> getMethods() {
                // Extends the base method list with mitaRenFollow.
                List<String> methods = super.getMethods();
                methods.add("mitaRenFollow");
                return methods;
            }

            @Override
            public boolean handle(@NonNull RequestData data, @NonNull ResultReplier replier) {
                String method = data.method;
                Map<String, Object> args = data.args;
                if ("mitaRenFollow".equals(method)) {
                    // follow is true only when the argument parses to 1, so 0 or any other number
                    // gives false.
                    boolean follow = NumberUtil.parseInt(args.get("follow")) == 1;
                    FollowingContentType contentType = FollowingContentType.valueOf(NumberUtil.parseInt(args.get("contentType")));
                    // departmentId and contentId are required: if either key is missing,
                    // requireNonNull throws a NullPointerException out of handle.
                    String departmentId = Objects.requireNonNull(args.get("departmentId")).toString();
                    String contentId = Objects.requireNonNull(args.get("contentId")).toString();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FollowingItem(follow, contentType, departmentId, contentId));
                    return true;
                }
                return super.handle(data, replier);
            }
        };
    }
}
