package com.melsanor.main.util;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.OS;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.bean.PrivateMessage;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.message.ApiPrivateMessageList;
import com.melsanor.main.MainViewModel;
import com.melsanor.main.tab.MainTab;
import com.melsanor.service.main.MainPageService;
import com.melsanor.service.main.OnUnreadMessageCountChangedListener;
import com.melsanor.service.main.UnreadMessageCount;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback3.ObjectCallback;
import app.http.callback.ResponseHandler;
import events.RecreatePageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainPageService: the tabs the main screen shows for the account's product (MainTabManager), the
 * main screen's tab refresh, and the unread message counts that the message screens report, with
 * the listeners (tab badge, profile) told of each change on the main thread.
 */
public class MainPageServiceImpl implements MainPageService {
    static final String MAIN_ACTIVITY = "com.melsanor.main.MainActivity";

    private final UnreadMessageCount unread = new UnreadMessageCount();
    private final List<OnUnreadMessageCountChangedListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public boolean isMainActivity(Activity activity) {
        return activity != null && MAIN_ACTIVITY.equals(activity.getClass().getName());
    }

    private boolean hasTab(String path) {
        for (MainTab tab : MainTabManager.getTabs(Teacher.isOnUSE())) {
            if (tab.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShowHome(Context context) {
        return hasTab(MainTabManager.HOME);
    }

    @Override
    public boolean isShowMessage(Context context) {
        return hasTab(MainTabManager.MESSAGE);
    }

    @Override
    public boolean isShowCourse(Context context) {
        return hasTab(MainTabManager.GROUP);
    }

    @Override
    public boolean isShowClazz(Context context) {
        return hasTab(HostUtil.HOST_M + "class/list#share=0");
    }

    @Override
    public boolean isShowFavorite(Context context) {
        return hasTab(HostUtil.HOST_M + "favorite/list/favorite");
    }

    /** The main screen's view model, when the main screen is open. */
    private MainViewModel mainViewModel() {
        XApplication app = XApplication.getInstance();
        if (app == null) {
            return null;
        }
        for (Object o : app.getActivities()) {
            Activity a = (Activity) o;
            if (isMainActivity(a) && !a.isFinishing() && a instanceof ViewModelStoreOwner) {
                return new ViewModelProvider((ViewModelStoreOwner) a).get(MainViewModel.class);
            }
        }
        return null;
    }

    @Override
    public void removeNoPermissionMainTab() {
        OS.runOnUiThread(() -> {
            MainViewModel vm = mainViewModel();
            if (vm != null && vm.tabSelector != null) {
                vm.refreshTabs();
            }
        });
    }

    @Override
    public void refreshMainTab(boolean onUse, boolean reopen, boolean clearTop, ObjectCallback callback) {
        boolean hasTabs = !MainTabManager.getTabs(onUse).isEmpty();
        OS.runOnUiThread(() -> {
            // A switch to the other platform (the account manager's) takes effect in the callback
            // (Teacher.switchPlatform); the main screen is then built again, its tabs and their pages.
            boolean switching = onUse != Teacher.isOnUSE();
            if (callback != null) {
                callback.callback(hasTabs);
            }
            MainViewModel vm = mainViewModel();
            if (switching && onUse == Teacher.isOnUSE()) {
                EventBus.getDefault().post(new RecreatePageEvent());
            } else if (vm != null && vm.tabSelector != null && (reopen || clearTop)) {
                vm.initTabs();
            }
        });
    }

    @Override
    public UnreadMessageCount getUnreadMessageCount() {
        synchronized (unread) {
            return unread.copy();
        }
    }

    /**
     * Tells the listeners the counts as they are now, then asks each message channel's newest page
     * for its unread count (message/getmessagelist with need_unread_count) and hands it on; the
     * private messages' count is the unread of the newest conversations (napi/private-message/list),
     * 0 where the account's Messages page has no private list (MessageFragment.initData).
     */
    @Override
    public void updateUnreadMessageCount() {
        notifyListeners();
        updatePrivateMessageUnreadCount();
        for (MessageConstant.MessageType type : MessageConstant.MessageType.values()) {
            if (type == MessageConstant.MessageType.HOME || type == MessageConstant.MessageType.PRIVATE_MESSAGE) {
                continue;
            }
            HttpRequestData.getMessageList(type.getIntValue(), null, 1, 1, null, new ResponseHandler() {
                @Override
                public void sendSuccess(boolean isCache, String code, String body) {
                    try {
                        setUnreadMessageCount(type.getIntValue(), new JSONObject(body).optInt("unread_count"));
                    } catch (JSONException ignored) {
                    }
                }

                @Override
                public void sendFailure(boolean isCache, String code, String body, String createTime) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                }
            });
        }
    }

    private void updatePrivateMessageUnreadCount() {
        Teacher teacher = Teacher.newInstance();
        if (teacher == null || !teacher.isAllowPrivateMessage()) {
            setUnreadMessageCount(MessageConstant.MessageType.PRIVATE_MESSAGE.getIntValue(), 0);
            return;
        }
        ApiPrivateMessageList request = new ApiPrivateMessageList();
        request.umuId = TeacherUtil.getEncryptAccountId();
        request.cursorId = String.valueOf(System.currentTimeMillis());
        request.fetchNext = false;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String errorCode, String errorMessage, ApiObj apiObj) {
                int count = 0;
                if (request.privateMessages != null) {
                    for (PrivateMessage message : request.privateMessages) {
                        count += message.unreadCount;
                    }
                }
                setUnreadMessageCount(MessageConstant.MessageType.PRIVATE_MESSAGE.getIntValue(), count);
            }

            @Override
            public void failure(String errorCode, String errorMessage, String data) {
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
            }
        });
    }

    @Override
    public void clearUnreadMessageCount(int type) {
        synchronized (unread) {
            unread.setCount(type, 0);
        }
        notifyListeners();
    }

    /** count messages of the type were read (or deleted). */
    @Override
    public void clearUnreadMessageCount(int type, int count) {
        synchronized (unread) {
            unread.setCount(type, unread.getCount(type) - count);
        }
        notifyListeners();
    }

    /** The message screens report how many messages of a type are unread. */
    public void setUnreadMessageCount(int type, int count) {
        synchronized (unread) {
            unread.setCount(type, count);
        }
        notifyListeners();
    }

    @Override
    public void addUnreadMessageCountChangedListeners(OnUnreadMessageCountChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeUnreadMessageCountChangedListeners(OnUnreadMessageCountChangedListener listener) {
        listeners.remove(listener);
    }

    /** A new login starts with no counts. */
    void reset() {
        synchronized (unread) {
            unread.counts.clear();
            unread.total = 0;
        }
        notifyListeners();
    }

    private void notifyListeners() {
        UnreadMessageCount snapshot = getUnreadMessageCount();
        OS.runOnUiThread(() -> {
            for (OnUnreadMessageCountChangedListener l : listeners) {
                l.onUnreadMessageCountChanged(snapshot);
            }
        });
    }
}
