package app.web;

import android.content.Context;

import java.util.Map;

/**
 * Contract for opening URLs. canHandle lets callers check a URL before passing it on.
 */
public interface UrlOpener {

    /**
     * 路由打开 路径
     *
     * @param context 上下文
     * @param url url
     */
    void openUrl(Context context, String url, Map<String, String> forbiddenParams);

    void handleUrl(Context context, String url);

    boolean canHandle(String url);
}
