package com.melsanor.service.main;

/** Told the unread message counts whenever they change. */
public interface OnUnreadMessageCountChangedListener {
    void onUnreadMessageCountChanged(UnreadMessageCount count);
}
