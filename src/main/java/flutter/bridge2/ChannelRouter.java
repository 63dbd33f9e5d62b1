/*
 * Maps method names to ChannelHandler instances and forwards each request to the handler
 * registered for its method. registerHandler copies the router's current context into the handler,
 * so setContext must come first. Handlers registered before a later setContext keep the old
 * context. dispatch returns the handler's result, or false when either argument is null or no
 * handler matches request.method.
 */
package flutter.bridge2;

import android.content.Context;

import com.melsanor.flutter.channel.model.RequestData;

import app.flutter4.ResultReplier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由器
 */
public class ChannelRouter {

    public final Map handlers = new HashMap();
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
     * 注册
     */
    public void registerHandler(ChannelHandler handler) {
        if (handler != null) {
            handler.setContext(getContext());
            List<String> methods = handler.getMethods();
            for (String method : methods) {
                // First registration wins: a method name already taken keeps its earlier handler,
                // and the newer handler is silently skipped for that name only.
                if (handlers.get(method) == null) {
                    handlers.put(method, handler);
                }
            }
        }
    }

    /**
     * 分发
     */
    public boolean dispatch(RequestData request, ResultReplier replier) {
        if (request == null || replier == null) {
            return false;
        }
        ChannelHandler handler = (ChannelHandler) handlers.get(request.method);
        if (handler != null) {
            return handler.handle(request, replier);
        }
        return false;
    }
}
