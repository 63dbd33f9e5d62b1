package com.melsanor.service.main;

import android.app.Activity;
import android.content.Context;

import app.callback3.ObjectCallback;

/**
 * The main screen as other screens see it: which tabs it shows, its tab list refresh, and the
 * unread message counts behind the message badge. MainPageServiceImpl implements it.
 */
public interface MainPageService {
    boolean isMainActivity(Activity activity);

    boolean isShowHome(Context context);

    boolean isShowMessage(Context context);

    boolean isShowCourse(Context context);

    boolean isShowClazz(Context context);

    boolean isShowFavorite(Context context);

    /** Takes off the tabs that the account may no longer see. */
    void removeNoPermissionMainTab();

    /**
     * Reloads the tab list for the given mode (USE or not); with reopen the main screen is opened
     * again, with clearTop over the screens above it; callback gets the main activity or null.
     */
    void refreshMainTab(boolean onUse, boolean reopen, boolean clearTop, ObjectCallback callback);

    UnreadMessageCount getUnreadMessageCount();

    void updateUnreadMessageCount();

    void clearUnreadMessageCount(int type);

    void clearUnreadMessageCount(int type, int count);

    void addUnreadMessageCountChangedListeners(OnUnreadMessageCountChangedListener listener);

    void removeUnreadMessageCountChangedListeners(OnUnreadMessageCountChangedListener listener);
}
