package com.melsanor.activity.home.msg.item;

import com.sankuai.waimai.router.Router;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.service.main.MainPageService;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.event.PrivateMessageHolder;

import org.greenrobot.eventbus.EventBus;

import privatemsg.PrivateMessageHelper;

/**
 * Result handler for a private-conversation delete started from a PrivateMessageItem.
 */
class DeleteCallback extends ApiCallback {
    final PrivateMessageItem item;

    DeleteCallback(PrivateMessageItem item) {
        this.item = item;
    }

    @Override
    public void start() {
    }

    @Override
    public void end() {
    }

    @Override
    public void success(String data, String msg, ApiObj apiObj) {
        // On success, a PrivateMessageHolder for the message is passed on, and its unread count is
        // subtracted from the private-message badge.
        EventBus.getDefault().post(new PrivateMessageHolder(item.getMessageForDelete()));
        ((MainPageService) Router.getService(MainPageService.class))
                .clearUnreadMessageCount(MessageConstant.MessageType.PRIVATE_MESSAGE.getIntValue(), item.getMessageForUnread().unreadCount);
    }

    @Override
    public void failure(String serverCode, String info, String data) {
        // Server error codes are handled by PrivateMessageHelper.
        PrivateMessageHelper.handleSendErrorCode(serverCode);
    }

    @Override
    public void onToast(int code, String info) {
        // Blocking error codes get no default toast; all other codes use the base handling.
        if (PrivateMessageHelper.isBlockingErrorCode(code)) {
            return;
        }

        super.onToast(code, info);
    }
}
