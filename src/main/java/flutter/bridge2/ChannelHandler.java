/*
 * Base class for the handlers that ChannelRouter registers. A subclass names its methods in
 * getMethods and answers requests in handle, and the router returns handle's boolean from
 * dispatch. The defaults register no methods and decline every request. The router calls
 * setContext before it reads getMethods.
 */
package flutter.bridge2;

import android.content.Context;

import com.melsanor.flutter.channel.model.RequestData;

import app.flutter4.ResultReplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理器
 */
public abstract class ChannelHandler {

    public Context context;

    /**
     * 获取上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取注册方法
     */
    public List<String> getMethods() {
        return new ArrayList<>();
    }

    /**
     * 处理
     */
    public boolean handle(RequestData request, ResultReplier replier) {
        return false;
    }
}
