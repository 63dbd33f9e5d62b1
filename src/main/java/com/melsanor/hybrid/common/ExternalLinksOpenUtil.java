/*
 * Decides how a link is opened; the boolean returned tells the caller whether the link was taken
 * over here, and false means the caller should load it itself. The private handle sorts URLs by
 * pattern: links the PermissionHandler supports, a custom scheme, one https domain, intent: URIs,
 * http(s) links and other schemes. Http links reach openHttp, which reads the static
 * OpenUrlMethodConfig to open the system browser, offer a choice dialog, or decline. init fetches
 * that config remotely and stores it with a key from version type and user id. URLs to open inside
 * the app go to the Consumer callback.
 */
package com.melsanor.hybrid.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.i18n.R;

import app.http.callback.ConfigApi;
import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import app.homework.result.ResponseBodyWrapper;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.callbacks.AccountInfo;

import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.callbacks.PermissionHandler;

/**
 * <p>
 * 打开链接工具
 */

public class ExternalLinksOpenUtil {
    /**
     * Key of the stored config, built by init as versionType_userId; init compares it with the
     * current key and drops the config when they differ, for example after another user logs in.
     */
    private static String  configId;
    /**
     * Config read by openHttp; null until a fetch succeeds or after init clears it for a key
     * change, and replaced as a whole by init's background task.
     */
    private static OpenUrlMethodConfig config;

    /**
     * Decodes percent escapes as UTF-8 and also turns '+' into a space, so "a%2Fb+c" becomes "a/b
     * c"; any exception, such as one from a malformed escape, returns the input unchanged.
     */
    private static String decode(String url) {
        String decodeUrl;
        try {
            decodeUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            e.printStackTrace();
            decodeUrl = url;
        }
        return decodeUrl;
    }

    public static OpenUrlMethodConfig getConfig() {
        return config;
    }

    public static void setConfig(OpenUrlMethodConfig config) {
        ExternalLinksOpenUtil.config = config;
    }

    /**
     * Returns the user id of the routed AccountInfo service, or null when no such service is
     * found; init's key and openHttp's 2B check are both built from it.
     */
    @Nullable
    private static String getEnterpriseId() {
        AccountInfo account = Router.getService(AccountInfo.class);
        if (account == null) {
            return null;
        }
        return account.getUserId();
    }

    public static void setConfigId(String configId) {
        ExternalLinksOpenUtil.configId = configId;
    }

    public static boolean handle(@NonNull Context context, String url, @NonNull Consumer<String> callback) {
        // Shortest form: no previous URL and no forced system browser.
        return handle(context, url, null, false, callback);
    }

    public static String decodeUrl(String url) {
        return decode(url);
    }

    public static void init() {
        // Worked key: version type 3 and user id "5021" give "3_5021"; with no account service the
        // id is null and the key is "3_null".
        String appVer = String.valueOf(VersionTypeHelper.getVersionType());
        String entId = getEnterpriseId();
        String localId = appVer + "_" + entId;
        String lId = configId;
        // A changed key clears the config at once, so until the new fetch completes openHttp finds
        // no config and returns false for every http link that reaches the config.
        if (lId == null || !lId.equals(localId)) {
            configId = null;
            config = null;
        }
        long ts = System.currentTimeMillis();
        // The request is subscribed on the IO scheduler and observed on the main thread; a success
        // is parsed through OS.async, and failures go to the FailureConsumer.
        RetrofitClient.getInstance(HostUtil.HOST_M)
                      .getService(ConfigApi.class)
                      .getConfigCenter("app_open_url_method_config", ts)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                          @Override
                          public void accept(ResponseBodyWrapper responseBody) {
                              super.accept(responseBody);
                              OS.async(() -> {
                                  try {
                                      // Any exception here, including a malformed body, is printed
                                      // and leaves both the stored config and its key as they
                                      // were, so after a key change the config stays null.
                                      JSONObject object = new JSONObject(responseBody.body);
                                      OpenUrlMethodConfig config = JsonUtil.json2Object(object, OpenUrlMethodConfig.class);
                                      // The new config replaces the old one only after it is filled.
                                      OpenUrlMethodConfig config2 = new OpenUrlMethodConfig();
                                      List<OpenUrlMethodConfig.OpenUrlMethodConfigItem> items = config.configItems;
                                      // Both top-level openTypes are copied even when the item
                                      // list is missing.
                                      config2.openType2B = config.openType2B;
                                      config2.openType2C = config.openType2C;
                                      if (items != null) {
                                          config2.configItems = new ArrayList<>();
                                          for (OpenUrlMethodConfig.OpenUrlMethodConfigItem item : items) {
                                              OpenUrlMethodConfig.OpenUrlMethodConfigItem item2 = new OpenUrlMethodConfig.OpenUrlMethodConfigItem();
                                              item2.openType = item.openType;
                                              item2.enterpriseId = item.enterpriseId;

                                              // A missing list becomes empty, so openHttp can copy
                                              // it into a HashSet; each entry is decoded so it
                                              // compares against the decoded URL that openHttp
                                              // builds.
                                              List<String> openInAppUrls1 = item.openInAppUrls != null ? item.openInAppUrls : new ArrayList<>();
                                              item2.openInAppUrls = new ArrayList<>();
                                              for (String url : openInAppUrls1) {
                                                  item2.openInAppUrls.add(decodeUrl(url));
                                              }

                                              List<String> openInSystemBrowserUrls1 = item.openInSystemBrowserUrls != null ? item.openInSystemBrowserUrls : new ArrayList<>();
                                              item2.openInSystemBrowserUrls = new ArrayList<>();
                                              for (String url : openInSystemBrowserUrls1) {
                                                  item2.openInSystemBrowserUrls.add(decodeUrl(url));
                                              }

                                              config2.configItems.add(item2);
                                          }
                                      }
                                      // The config is set before its key, as two separate writes;
                                      // a reader between them sees the new config with the old
                                      // key.
                                      setConfig(config2);
                                      setConfigId(localId);
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }
                              });
                          }
                      }, new FailureConsumer() {

                          @Override
                          public boolean onInterceptHandleException(@NonNull ErrorInfoBean info) {
                              return true;
                          }

                      }, new BaseConsumer() {
                          @Override
                          public void run() {

                          }
                      });
    }

    /**
     * Tests run in a fixed order: a blank URL declines, a forced system browser wins over the
     * config, and a URL equal to lastUrl declines before any config is read.
     */
    private static boolean openHttp(Context context, String url,
                                    @Nullable String lastUrl,
                                    boolean forceSystemBrowser,
                                    @NonNull Consumer<String> callback) {
        if (TextUtils.isEmpty(url) || url.trim().isEmpty()) {
            return false;
        } else if (forceSystemBrowser) {
            return openWithSystemBrowser(context, url);
        } else if (!TextUtils.isEmpty(lastUrl) && lastUrl.equals(url)) {
            // 链接指向地址本身和lastUrl相同不处理
            return false;
        } else {
            // With no config, openType stays null and the method returns false below.
            OpenUrlMethodConfig theConfig = config;
            Integer openType = null;
            if (theConfig != null) {
                String enterpriseId = getEnterpriseId();
                Set<String> openInAppUrls = null;
                Set<String> openInSystemBrowserUrls = null;

                // A user id that parses to a nonzero number marks a 2B user; for example "5021"
                // gives 5021, so the item list is searched for enterpriseId "5021".
                int businessType = NumberUtil.parseInt(enterpriseId);
                boolean is2B = (businessType != 0);
                List<OpenUrlMethodConfig.OpenUrlMethodConfigItem> items = config.configItems;
                if (items != null && is2B) {
                    for (OpenUrlMethodConfig.OpenUrlMethodConfigItem item : items) {
                        // The first item with an equal enterpriseId wins, and its openType
                        // replaces the 2B default even when it is 0, which then makes the method
                        // decline.
                        if (enterpriseId.equals(item.enterpriseId)) {
                            openType = item.openType;
                            // In a config built by init these lists are never null; the sets drop
                            // duplicate entries.
                            openInAppUrls = new HashSet<>(item.openInAppUrls);
                            openInSystemBrowserUrls = new HashSet<>(item.openInSystemBrowserUrls);
                            break;
                        }
                    }
                    String decodeUrl = decode(url);
                    if (openInAppUrls != null) {
                        for (String item : openInAppUrls) {
                            if (decodeUrl.contains(item)) {
                                return false;
                            }
                        }
                    }
                    if (openInSystemBrowserUrls != null) {
                        for (String item : openInSystemBrowserUrls) {
                            if (decodeUrl.contains(item)) {
                                return openWithSystemBrowser(context, url);
                            }
                        }
                    }
                }
                // When no item matched, or the user is not 2B, the default type for the user's
                // group is used.
                if (openType == null) {
                    openType = is2B ? config.openType2B : config.openType2C;
                }
            }
            // Final choice: 0 or no config declines, 2 opens the system browser, and any other
            // value, such as 1, shows the choice dialog.
            if (openType == null || openType == 0) {
                return false;
            }
            if (openType == 2) {
                return openWithSystemBrowser(context, url);
            } else {
                // The dialog needs an Activity, so a non-Activity context is replaced by the top
                // activity; true is returned at once because the choice arrives later through the
                // button listeners.
                new MaterialDialog.Builder(context instanceof Activity ? context :  XApplication.getInstance().getTopActivity())
                        .title(XApplication.getAppContext().getString(R.string.choose_opening_method))
                        .content(XApplication.getAppContext().getString(R.string.choose_url_opening_method_hint))
                        .positiveText(XApplication.getAppContext().getString(R.string.open_in_app))
                        .negativeText(XApplication.getAppContext().getString(R.string.open_in_system_browser))
                        .onPositive((dialog, which) -> {
                            openHttpInApp(url, callback);
                        })
                        .onNegative((dialog, which) -> {
                            // If the browser cannot be started, the negative button falls back to
                            // opening in the app.
                            if (!openWithSystemBrowser(context, url)) {
                                openHttpInApp(url, callback);
                            }
                        })
                        .show();
                return true;
            }
        }
    }

    /**
     * Opening in the app means handing the URL to the caller's consumer; nothing is loaded here.
     */
    private static void openHttpInApp(String url, @NonNull Consumer<String> consumer) {
        consumer.accept(url);
    }

    /**
     * Shows an allow/cancel dialog titled with the app name; only Allow starts the activity and
     * reports its result to complete, and Cancel reports nothing.
     */
    private static void openScheme(@NonNull Context context,
                                   @NonNull Intent intent, @NonNull Consumer<Boolean> complete) {
        String title = context.getString(R.string.dialog_title_open_third_app, AppInfo.getAppName());

        new MaterialDialog.Builder(context instanceof Activity ? context : XApplication.getInstance().getTopActivity())
                .title(title)
                .positiveText(context.getString(R.string.allow))
                .negativeText(context.getString(R.string.Cancel))
                .onPositive((dialog, which) -> complete.accept(startActivity(context, intent)))
                .show();
    }

    /**
     * Wraps the parsed URI in an ACTION_VIEW intent; false when parsing fails or no activity could
     * be started.
     */
    private static boolean openWithSystemBrowser(Context context, String url) {
        Uri uri = uriParse(url);
        if (uri == null) {
            return false;
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);

            return startActivity(context, intent);
        }
    }

    private static void showOpenThirdAppFailToast() {
        ToastUtil.showText(
                XApplication.getAppContext().getString(R.string.open_third_app_failure)
        );
    }

    /**
     * Any exception from starting, such as ActivityNotFoundException, is printed and gives false;
     * the flag below is added to the caller's own intent object.
     */
    private static boolean startActivity(Context context, @NonNull Intent intent) {
        if (!(context instanceof Activity)) {
            // 周知：non-Activity contexts need a new task to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null instead of throwing when parsing fails, and both callers check for that null.
     */
    @Nullable
    private static Uri uriParse(String url) {
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使用系统默认浏览器打开
     */
    public static boolean handle(@NonNull Context context, String url, boolean useSystemBrowser,
                                 @NonNull Consumer<String> callback) {
        // Passes useSystemBrowser as forceSystemBrowser, which skips the PermissionHandler branch
        // in the private handle and, for http links, goes straight to the system browser.
        return handle(context, url, null, useSystemBrowser, callback);
    }

    public static boolean handle(@NonNull Context context, String url,
                                 @Nullable String lastUrl,
                                 @NonNull Consumer<String> callback) {
        return handle(context, url, lastUrl, false, callback);
    }

    /**
     * Branch order matters, because a URL may match several tests and only the first applies; for
     * example an intent: URL that the PermissionHandler supports is never parsed as an intent.
     */
    private static boolean handle(@NonNull Context context, String url,
                                  @Nullable String lastUrl,
                                  boolean forceSystemBrowser,
                                  @NonNull Consumer<String> callback) {
        if (TextUtils.isEmpty(url) || url.trim().isEmpty()) {
            return false;
        } else {
            // 交给 PermissionHandler 处理
            PermissionHandler permissionHandler = Router.getService(PermissionHandler.class);
            // Among supported URLs only those containing "chatbot#/pages/" are handled here, by
            // asking the PermissionHandler for permission in an Activity; the rest return false so
            // the caller loads them.
            if (!forceSystemBrowser && permissionHandler.isSupported(url)) {
                if (url.contains("chatbot#/pages/")) {
                    Activity activity = context instanceof Activity ? ((Activity) context) : XApplication.getInstance().getTopActivity();
                    PermissionHandler permissionHandler1 = Router.getService(PermissionHandler.class);
                    permissionHandler1.requestPermission(activity, url, null);
                    return true;
                }
                return false;
            } else if (url.startsWith("yy://")) {
                return false;
            } else if (Pattern.compile("^https://[^/]*\\.successfactors\\.com").matcher(url).find()) {
                // https URLs matching the domain pattern always go to the system browser, and true
                // is returned even if no browser starts; an http URL on that domain skips this
                // branch.
                openWithSystemBrowser(context, url);
                return true;
            } else if (url.startsWith("intent:")) {
                // chrome scheme
                try {
                    // The intent: URI is parsed into an Intent; clearing component and selector
                    // and adding the browsable category leaves resolution to activities whose
                    // filters accept browsable links.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        openScheme(context, intent, (result) -> {
                            if (!result) {
                                // complete runs only after Allow, so a false result means the
                                // start failed; an http browser_fallback_url then goes through
                                // openHttp and, if that declines, to the app, and otherwise a
                                // failure toast is shown.
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                if (fallbackUrl != null && fallbackUrl.startsWith("http")) {
                                    if (!openHttp(context, fallbackUrl, lastUrl, forceSystemBrowser, callback)) {
                                        openHttpInApp(fallbackUrl, callback);
                                    }
                                } else {
                                    showOpenThirdAppFailToast();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True is returned even when parsing throws or the dialog is still open, so the
                // caller is told the intent: URL was handled.
                return true;
            } else if (url.startsWith("http")) {
                // With a previous page set, the link is declined when that page is not supported
                // by the PermissionHandler or starts with the passport host, which leaves the
                // caller to load it.
                if (!TextUtils.isEmpty(lastUrl)) {
                    if (!permissionHandler.isSupported(lastUrl)) {
                        return false;
                    }
                    if (lastUrl.startsWith(HostUtil.HOST_PASSPORT)) {
                        return false;
                    }
                }
                return openHttp(context, url, lastUrl, forceSystemBrowser, callback);
            } else {
                // Any other scheme, for example tel:, is opened with ACTION_VIEW after
                // confirmation; true is returned whether or not the user allows it.
                Uri uri = uriParse(url);
                if (uri == null) {
                    return false;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    openScheme(context, intent, (result) -> {
                        if (!result) {
                            showOpenThirdAppFailToast();
                        }
                    });
                }
                return true;
            }
        }
    }
}
