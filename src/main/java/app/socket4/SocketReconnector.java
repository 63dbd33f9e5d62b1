/*
 * Keeps the socket connected, retrying after random delays. authorizeAndConnect() connects with
 * the cached token, or first fetches a token through ApiImAuthGet when the user is logged in.
 * SocketConnection reports back through onConnected(), which resets the retry count, and through
 * onDisconnected(), which schedules another attempt. An enabled FlagHolder event, delivered on the
 * main thread, also triggers a connect.
 */
package app.socket4;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import account.AccountHelper;

import packet.PacketCodec;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.NetworkUtil;
import com.melsanor.http.api.body.ApiImAuthGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.util.flag.FlagHolder;

import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SocketReconnector implements SocketConnection.ConnectionListener {

    public SocketConnection socket;

    /**
     * The upper bound in seconds of the random retry delay.
     */
    public final int maxRetryDelaySeconds = 5;
    public final int defaultRetries = 3;
    public int remainingRetries = defaultRetries;
    public String token;
    public Handler handler;

    public final void resetRetries() {
        remainingRetries = defaultRetries;
    }

    public final void scheduleRetry() {
        // When getConnectedType reports -1, nothing is scheduled and the count is left unchanged.
        if (NetworkUtil.getConnectedType(XApplication.getInstance()) == -1) {
            return;
        }

        // Starting from 3, three failed attempts count down to 0. The next failure resets the
        // count to 3 and schedules nothing, so retries stop until something calls
        // authorizeAndConnect() again.
        if (remainingRetries <= 0) {
            resetRetries();
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count drops when the retry runs, not when it is scheduled.
                remainingRetries--;
                authorizeAndConnect();
            }
        }, randomDelay(maxRetryDelaySeconds));
    }

    /**
     * Created on first use with the calling thread's Looper, so that thread needs a Looper, and
     * every later retry runs on it.
     */
    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * With 5, nextInt(5) gives 0 to 4, so the delay is 1000 to 5000 ms. maxSeconds must be
     * positive, or nextInt throws.
     */
    public final long randomDelay(int maxSeconds) {
        Random random = new Random(System.currentTimeMillis());
        int delaySeconds = random.nextInt(maxSeconds) + 1;
        return delaySeconds * 1000L;
    }

    public SocketReconnector() {
        // Paired with `EventBus.getDefault().unregister(this)` in `release()`.
        EventBus.getDefault().register(this);
        this.socket = new SocketConnection();
        this.socket.setListener(this);
    }

    @Override
    public void onConnected(Context context) {
        resetRetries();
    }

    @Override
    public void onDisconnected(Context context, Exception e) {
        scheduleRetry();
    }


    public boolean hasSocket() {
        return socket != null;
    }

    public void authorizeAndConnect() {
        // Retries still pending after release() stop here, because hasSocket() is then false.
        if (AppInfo.isDebug() || !hasSocket() || isConnected()) return;

        if (!TextUtils.isEmpty(token)) {
            connectWithToken();
            return;
        }

        // Without a login token, nothing is requested and no retry is scheduled.
        if (!TextUtils.isEmpty(AccountHelper.getLoginToken())) {
            ApiImAuthGet request = new ApiImAuthGet();
            ApiAgent.request(request.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {
                }

                @Override
                public void success(String code, String message, ApiObj data) {
                    // The token is cached, so later attempts skip the API call and reuse it.
                    token = request.token;
                    if (!TextUtils.isEmpty(token)) {
                        connectWithToken();
                    } else {
                        scheduleRetry();
                    }
                }

                @Override
                public void failure(String code, String message, String response) {
                    scheduleRetry();
                }

                @Override
                public void end() {
                }

                @Override
                public void onToast(int errorCode, String errorMsg) {
                }
            });
        }
    }

    public boolean isConnected() {
        return hasSocket() && socket.isConnected();
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        if (socket != null) {
            socket.release();
            socket = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flagHolder) {
        if (flagHolder.enabled) {
            authorizeAndConnect();
        }
    }


    public final void connectWithToken() {
        // connect() only opens the client; reconnectIfNeeded() then starts the actual connection.
        if (socket != null && !TextUtils.isEmpty(token)) {
            socket.connect(PacketCodec.getHost(), PacketCodec.getPort(), token);
            socket.reconnectIfNeeded();
        }
    }

}
