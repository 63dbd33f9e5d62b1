/*
 * Answers the Flutter channel method "teacherDownloadable" with isTeacherDownWorkPermission from
 * PelraVelLoader, loaded for the AccountStore instance. getFlutterHandler builds a new anonymous
 * ChannelHandler on each call. Any other method is passed to the parent handler.
 */
package com.melsanor.business.dynamic.config;

import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.PermissionService;

import java.util.List;

import flutter.bridge2.ChannelHandler;

import pelravel.PelraVelLoader;

import app.flutter4.ResultReplier;

import account.AccountStore;

public class TeacherPermissionServiceImpl implements PermissionService {

    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @Override
            public List getMethods() {
                // Adds to the parent's list instead of replacing it, so the parent's methods stay
                // listed.
                List methods = super.getMethods();
                methods.add("teacherDownloadable");
                return methods;
            }

            @Override
            public boolean handle(RequestData requestData, ResultReplier resultReplier) {
                if ("teacherDownloadable".equals(requestData.method)) {
                    resultReplier.replyWithData(PelraVelLoader.loadPelraVel(AccountStore.getInstance()).isTeacherDownWorkPermission());
                    // Returning true marks the request as handled.
                    return true;
                } else {
                    return super.handle(requestData, resultReplier);
                }
            }
        };
    }
}
