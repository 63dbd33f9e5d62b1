/*
 * Carries one group-notice close request from MessagePeopleCardItem. The owner row and the group
 * id are fixed when the callback is built. The owner's host activity supplies the progress bar
 * around the request, and the stored group id identifies the closed group in the success event.
 */
package com.melsanor.activity.home.msg.item;

import com.library.base.BaseActivity;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.event.KeyFlagR;

import org.greenrobot.eventbus.EventBus;

/**
 * Request callback for closing a group's notices. It shows progress around the request, and on
 * success posts KeyFlagR(groupId, false) on EventBus. Failure is ignored.
 */
public class CloseNoticeCallback extends ApiCallback {

    public final MessagePeopleCardItem owner;
    public final String groupId;

    public CloseNoticeCallback(MessagePeopleCardItem owner, String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public void start() {
        // Hosts that are not a BaseActivity get no progress bar. The check and the cast use two
        // different getters, and both return the owner's activity.
        if (MessagePeopleCardItem.getShowLoadingActivity(owner) instanceof BaseActivity) {
            ((BaseActivity) MessagePeopleCardItem.getShowLoadingTarget(owner)).showProgressBar();
        }
    }

    @Override
    public void end() {
        if (MessagePeopleCardItem.getHideLoadingActivity(owner) instanceof BaseActivity) {
            ((BaseActivity) MessagePeopleCardItem.getHideLoadingTarget(owner)).hideProgressBar();
        }
    }

    @Override
    public void success(String code, String bodyStr, ApiObj reqData) {
        EventBus.getDefault().post(new KeyFlagR(groupId, false));
    }

    @Override
    public void failure(String s, String s1, String s2) {

    }
}
