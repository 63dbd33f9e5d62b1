package com.melsanor.hybrid.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * URL helpers of the JS bridge: the page answers a "javascript:WebViewJavascriptBridge.fn();" call
 * by loading "yy://return/fn/data", which the web view client hands back to the bridge.
 */
public class BridgeUtil {
    public static final String RETURN_DATA = "yy://return/";

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue". */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }

    /** "yy://return/_fetchQueue/[...]" gives "_fetchQueue". */
    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(RETURN_DATA, "");
        int slash = temp.indexOf('/');
        return slash < 0 ? temp : temp.substring(0, slash);
    }

    /** "yy://return/_fetchQueue/[...]" gives "[...]"; null when the page sent no data. */
    public static String getDataFromReturnUrl(String url) {
        String temp = url.replace(RETURN_DATA, "");
        int slash = temp.indexOf('/');
        return slash < 0 || slash == temp.length() - 1 ? null : temp.substring(slash + 1);
    }

    /** The page-side bridge script from the app's assets, line comments dropped; null if absent. */
    public static String getLocalJsStr(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("//")) {
                    sb.append(line).append('\n');
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
