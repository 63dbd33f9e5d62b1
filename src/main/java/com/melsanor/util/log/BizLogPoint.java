/*
 * Repeatedly reports one business-log record to the stat server. params holds the query values:
 * type, group and session ids, and a fixed field. schedule posts reportRunnable on the main
 * looper. Each run calls sendStatistics and, while it returns true, reposts itself after the
 * ConfigStore level in seconds. stop removes the callback, drops the handler and sends one last
 * report. sendStatistics builds the URL from params, a timestamp and the user id, and fires the
 * request asynchronously.
 */
package com.melsanor.util.log;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.library.util.HostUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.http.HttpUtil;

import account.AccountHelper;
import app.callbacks.AccountInfo;
import app.callbacks.ConfigStore;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.http.callback.RetrofitClient;
import app.rx.AndroidSchedulers;
import stat.StatApi;
import app.util.screen.ForegroundTracker;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 说明:{ 业务日志，每隔一段时间向服务器发送一次统计请求 }<br/>
 */
public class BizLogPoint {

    /**
     * 当前队列，用于关闭任务
     */
    public Handler handler;

    /**
     * Time in milliseconds of the last request. A value of 0 lets the next send go out at once.
     */
    public long lastSendTime;

    /**
     * 是否只在后台才统计数据，默认false（前台、后台均统计）
     */
    public boolean inForeground;

    public final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // handler is null after stop(), which keeps a run that is already in progress from
            // rescheduling itself. A false result from sendStatistics also ends the loop.
            if (sendStatistics() && handler != null) {
                // The level counts seconds, so a level of 30 gives a delay of 30000 ms before the
                // next report.
                handler.postDelayed(this, ((ConfigStore) Router.getService(ConfigStore.class)).getLevel() * 1000L);
            }
        }
    };

    /**
     * 业务日志类型
     */
    public enum Type {
        /**
         * 课程会话
         */
        SESSION(1),

        /**
         * 课程群组
         */
        GROUP(2),

        UMU_HOMEPAGE(5),

        PARTICIPATED_COURSES(6),

        USE_HOMEPAGE(16);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public static int getValue(Type type) {
            return type.value;
        }

        /**
         * Searches the constants in order and returns null for a code that matches none.
         */
        public static Type valueOf(int type) {
            for (Type item : values()) {
                if (item.value == type) {
                    return item;
                }
            }
            return null;
        }
    }

    public final Map params;

    public BizLogPoint() {
        params = new HashMap();
        params.put("f", "4");
    }

    public Type getType() {
        // The type is stored in params under "p" as an Integer, so this returns null when setType
        // was never called.
        Object o = params.get("p");
        if (o instanceof Integer) {
            return Type.valueOf((int) o);
        }
        return null;
    }

    public synchronized boolean isStarted() {
        return handler != null;
    }

    public void resetLastSendTime() {
        lastSendTime = 0;
    }

    /**
     * 是否只在后台才统计数据，默认false（前台、后台均统计）
     *
     * @param inForeground true表示只在后台统计数据
     */
    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    /**
     * 设置组Id
     *
     * @param groupId 组id
     */
    public void setGroupId(String groupId) {
        params.put("gid", groupId);
    }

    /**
     * 设置会话Id
     *
     * @param sessionId 会话id
     */
    public void setSessionId(String sessionId) {
        params.put("sid", sessionId);
    }

    /**
     * 设置当前业务日志的类型
     *
     * @param type 设置业务日志类型
     */
    public void setType(Type type) {
        // A null type throws NullPointerException inside getValue.
        params.put("p", Type.getValue(type));
    }

    public synchronized void start() {
        // start() schedules only while the app is in the background.
        schedule(true);
    }

    /**
     * 启动统计
     *
     * @param isOnlyInBackground 是否只在后台才进行（true表示只在后台才进行）
     */
    public synchronized void schedule(boolean isOnlyInBackground) {
        // In the foreground with isOnlyInBackground true, this returns before touching the
        // handler, so any existing loop keeps running.
        if (isOnlyInBackground && ForegroundTracker.getInstance().isForeground()) {
            return;
        }
        if (handler != null) {
            // Removing the old callback before creating a new handler keeps two report loops from
            // running at once.
            handler.removeCallbacks(reportRunnable);
        }
        handler = new Handler(Looper.getMainLooper());
        // The first report is posted right away, without a delay.
        handler.post(reportRunnable);
    }

    /**
     * 停止上传数据
     */
    public synchronized void stop() {
        if (handler != null) {
            handler.removeCallbacks(reportRunnable);
            handler = null;
            // A last report is attempted here, but it is skipped if the previous send was under a
            // second ago.
            sendStatistics();
        }
    }

    /**
     * 推送数据
     *
     * @return 统计配置有效时返回true，否则返回false
     */
    public final boolean sendStatistics() {
        // The checks return false, which ends the loop, when there is no uid, when the level is 0
        // or less, or when the token or url is empty.
        if (TextUtils.isEmpty(AccountHelper.getUid())) {
            return false;
        }
        ConfigStore configStore = Router.getService(ConfigStore.class);
        if (configStore.getLevel() <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(configStore.getToken()) || TextUtils.isEmpty(configStore.getUrl())) {
            return false;
        }
        // When inForeground is set and the app is in the foreground, no request is sent but true
        // is returned. The loop keeps ticking and sends again once the app is in the background.
        if (inForeground && ForegroundTracker.getInstance().isForeground()) {
            return true;
        }
        //防止短时间内多次访问
        if (System.currentTimeMillis() - lastSendTime < 1000) {
            // Within 1000 ms of the last send, this returns true without sending. For example,
            // stop() called 500 ms after a send reports nothing.
            return true;
        }
        StringBuilder sb = new StringBuilder();
        // The URL is the stat host plus hm.gif, with a timestamp and the params encoded as query
        // pairs. eid is added when a user id exists.
        sb.append(HostUtil.HOST_STAT).append("hm.gif").append("?timestamp=").append(System.currentTimeMillis())
                .append("&").append(HttpUtil.getUrlParamsByMap(params));
        String userId = ((AccountInfo) Router.getService(AccountInfo.class)).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            sb.append("&").append("eid=").append(userId);
        }
        String url = sb.toString();
        StatApi statApi = RetrofitClient.getInstance(HostUtil.HOST_PASSPORT).getService(StatApi.class);
        // The request runs on the io scheduler, and its response is ignored.
        statApi.reportStat(configStore.getUrl(), url).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        super.accept(responseBody);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        return true;
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {
                    }
                });
        // lastSendTime is set when the request is started, not when it completes.
        lastSendTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 发送心跳包
     */
    public static void sendHeartbeat() {
        // The static heartbeat goes to a different host and sends only the current time.
        StatApi statApi = RetrofitClient.getInstance(HostUtil.HOST_TAPP).getService(StatApi.class);
        statApi.heartbeat(System.currentTimeMillis()).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NoOpConsumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        super.accept(responseBody);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        return true;
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {
                    }
                });
    }
}
