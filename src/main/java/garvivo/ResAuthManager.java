/*
 * Keeps a resource-authorization config as JSON in shared preferences and reads it back as bucket
 * maps. updateResAuthorization decides from a remote version and upgrade flag whether to download
 * new JSON. A successful download stores both the JSON and its version. Any failure falls back to
 * useBackupData, which copies a bundled raw resource only when nothing is stored yet.
 * parseLocalConfig turns the stored JSON into an HHResAuthorizationConfig, and
 * buildVideoAuthHeader adds a header for URLs that match configured values. fetchConfig separately
 * requests an enterprise config and reports it through ConfigCallback.
 */
package garvivo;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.exam.net.SharedPrefsHelper;
import app.callbacks.AccountInfo;
import app.network.CommonHeaders;
import app.remote.EnterpriseRequests;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.OS;
import com.sankuai.waimai.router.Router;
import com.melsanor.business.dynamic.config.R;
import com.melsanor.business.dynamic.config.bean.EnterPriseConfigBean;
import com.melsanor.business.dynamic.config.bean.dynamic.DynamicConfigBean;
import com.melsanor.business.dynamic.config.config.auth.config.HHResAuthorizationConfig;
import com.melsanor.support.log.UMULog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description : 资源授权 garvivo
 */
public class ResAuthManager {

  /**
   * 远程json配置的key
   */
  private static final String KEY_HH_RES_AUTH_CONFIG = "hh";
  /**
   * The keys are used in pairs with SharedPrefsHelper. (KEY_HH_CONTENT, KEY_HH_CONTENT_RESULT)
   * holds the config JSON, and (KEY_HH_RES_AUTH_CONFIG, KEY_HH_VERSION) holds the version it was
   * downloaded for.
   */
  private static final String KEY_HH_CONTENT = "hh_content";
  private static final String KEY_HH_CONTENT_RESULT = "hh_content_result";
  private static final String KEY_HH_VERSION = "hh_version_key";

  private static final String AUTH_IMAGE = "1";
  private static final String AUTH_VIDEO = "4";

  /**
   * Maps the incoming auth type to the request value: "4" gives "2", "1" gives "1", and any other
   * string gives "". A null argument returns "" as well, because equals is called on the
   * constants.
   */
  public static String mapAuthType(@NonNull String authType) {
    if (AUTH_VIDEO.equals(authType)) {
      return "2";
    } else if (AUTH_IMAGE.equals(authType)) {
      return "1";
    }
    return "";
  }

  /**
   * 获取配置数据
   *
   * @return 返回配置数据
   */
  @Nullable
  public static String getLocalConfigJson() {
    return SharedPrefsHelper.getString(KEY_HH_CONTENT, KEY_HH_CONTENT_RESULT);
  }

  /**
   * 获取配置文件内容
   *
   * @return bean
   */
  @Nullable
  public static HHResAuthorizationConfig getLocalConfig() {
    // No caching: the stored JSON is parsed again on every call.
    return parseLocalConfig();
  }

  /**
   * The request runs asynchronously. The callback gets a parsed EnterPriseConfigBean on a 2xx
   * response and onError otherwise. A null callback is allowed.
   */
  public static void fetchConfig(final String creatorId, final String authType, ConfigCallback callback) {
    String shardAuthType = ResAuthManager.mapAuthType(authType);
    EnterpriseRequests.requestCreatorEnterprise(shardAuthType, creatorId, new Callback() {
      @Override
      public void onResponse(Call call, Response response) {
        int code = response.code();
        // Any status outside 200–299 is reported as an error and the body is not read.
        if (code < 200 || code >= 300) {
          if (callback != null) {
            callback.onError();
          }
          return;
        }
        try {
          // A null body throws here and the catch below turns it into onError. Unreadable or
          // malformed JSON also ends in onError.
          String raw = ((ResponseBody) response.body()).string();
          Gson gson = new Gson();
          EnterPriseConfigBean bean = gson.fromJson(raw, EnterPriseConfigBean.class);
          if (callback != null) {
            callback.callback(bean);
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          if (callback != null) {
            callback.onError();
          }
        }
      }

      @Override
      public void onFailure(Call call, Throwable t) {
        if (callback != null) {
          callback.onError();
        }

      }
    });
  }

  /**
   * callback receives the parsed EnterPriseConfigBean as an Object.
   */
  public interface ConfigCallback{
    void callback(Object data);
    void onError();
  }


  /**
   * 解析配置json
   *
   * @return config
   */
  public static HHResAuthorizationConfig parseLocalConfig() {
    // The method stays null if the stored JSON is missing or does not parse.
    HHResAuthorizationConfig config = null;
    try {
      String result = getLocalConfigJson();
      JSONObject jsonObject = new JSONObject(result);
      config = new HHResAuthorizationConfig();
      // Each array entry is a "key,value" string. For example "a,b,c" splits into items
      // ["a","b","c"] and puts a→b, ignoring the rest. A repeated key overwrites the earlier
      // value.
      JSONArray arrayImageAuth = jsonObject.optJSONArray("authBucket");
      if (arrayImageAuth != null && arrayImageAuth.length() > 0) {
        for (int i = 0, length = arrayImageAuth.length(); i < length; i++) {
          String authInfo = arrayImageAuth.optString(i);
          String[] items = authInfo.split(",");//k-v
          UMULog.d("getLocalDataFromId items[0]: " + items[0] + "items[1]：" + items[1]);
          config.authBucket.put(items[0], items[1]);
        }
      }

      JSONArray arrayVideoAuth = jsonObject.optJSONArray("authCosBucket");
      if (arrayVideoAuth != null && arrayVideoAuth.length() > 0) {
        for (int i = 0, length = arrayVideoAuth.length(); i < length; i++) {
          String authInfo = arrayVideoAuth.optString(i);
          String[] items = authInfo.split(",");//k-v
          UMULog.d("getLocalDataFromId items[0]: " + items[0] + "items[1]：" + items[1]);
          config.authCosBucket.put(items[0], items[1]);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      UMULog.d("config.option.text: " + e.getMessage());
    }
    return config;
  }

  /**
   * 获取授权相关 serviceToken
   *
   * @return serviceToken
   */
  public static String getServiceToken() {
    // Returns "" when no AccountInfo service is registered. Otherwise it returns the service's
    // user id.
    if (Router.getService(AccountInfo.class) == null) return "";
    return Router.getService(AccountInfo.class).getUserId();
  }

  /**
   * 读取res/raw目录下的文件为文本内容
   *
   * @param resId R.raw.hh
   * @return 以文本字符串的形式返回
   */
  public static String readRawResource(Context context, final int resId) {
    final BufferedReader reader;
    InputStream in = null;
    InputStreamReader inputReader = null;
    StringBuilder body = new StringBuilder();
    try {
      in = context.getResources().openRawResource(resId);
    } catch (Resources.NotFoundException ignored) {
      ignored.printStackTrace();
    }
    if (in != null) {
      inputReader = new InputStreamReader(in);
      reader = new BufferedReader(inputReader);
      try {
        String nextLine;
        while ((nextLine = reader.readLine()) != null) {
          // Lines are joined without separators, so a file holding "a" and "b" on two lines
          // becomes "ab".
          body.append(nextLine);
        }
      } catch (IOException ignored) {
        ignored.printStackTrace();
      } finally {
        try {
          // The reader, the stream reader and the stream are closed in that order.
          reader.close();
          inputReader.close();
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return body.toString();
  }

  /**
   * 获取视频授权header
   *
   * @param realUrl realUrl
   * @param headers 配置的内容
   * @return Map
   */
  public static Map buildVideoAuthHeader(String realUrl, Map headers) {
    UMULog.d("getVideoAuthHeader realUrl: " + realUrl);

    if (headers != null) {
      UMULog.d("getVideoAuthHeader: " + headers);
    }
    Map hashMap = new HashMap<String, String>();
    // With an empty URL or no headers, an empty map is returned.
    if (!TextUtils.isEmpty(realUrl) && headers != null && headers.size() > 0) {
      Set<Object> keys = headers.keySet();
      // Each value must be a non-null String: a null value throws NullPointerException. The first
      // value found inside realUrl adds the single "umu-t" entry and the loop stops. For example,
      // values {"bucketA"} with a URL containing "bucketA" give {"umu-t": provider tag}.
      for (Object key : keys) {
        String data = (String) headers.get((String) key);
        if (realUrl.contains(Objects.requireNonNull(data))) {
          UMULog.d("getVideoAuthHeader umu-t");
          hashMap.put("umu-t", CommonHeaders.getProviderTag());
          break;
        }
      }
    }
    return hashMap;
  }

  /**
   * 使用打包本地的资源文件
   */
  public static void useBackupData() {
    // Runs off the calling thread. The bundled data only fills an empty store and never replaces
    // config that is already stored.
    OS.async(new Runnable() {
      @Override
      public void run() {
        UMULog.d(" HHManager.useBackupData()" + getLocalConfigJson());
        if (TextUtils.isEmpty(getLocalConfigJson())) {
          UMULog.d("useBaTextUtils.isEmpty(getAuthLocalConfig");

          // Debug builds read the hh_test resource. Other builds read hh.
          String backdata = readRawResource(XApplication.getInstance(), (AppInfo.isDebug() ? R.raw.hh_test : R.raw.hh));
          UMULog.d("backdata: " + backdata);
          SharedPrefsHelper.putString(KEY_HH_CONTENT, KEY_HH_CONTENT_RESULT, backdata);
        }
      }
    });
  }

  /**
   * 更新资源授权
   */
  public void updateResAuthorization(@Nullable final DynamicConfigBean.ResAuthorizationBean resAuthorization) {
    // needsUpgrade returns false for null, so getVersion is reached only with a non-null bean.
    if (needsUpgrade(resAuthorization)) {
      downloadResAuthorization(resAuthorization, resAuthorization.getVersion());//线上包
    }

    // In debug builds the config is downloaded whenever a bean is present. If needsUpgrade is also
    // true, two downloads are started.
    if (AppInfo.isDebug() && resAuthorization != null) {
      downloadResAuthorization(resAuthorization, resAuthorization.getVersion());//测试环境包
    }

  }

  /**
   * 是否需要应该升级
   *
   * @return true 升级 false 不升级
   */
  public final boolean needsUpgrade(@Nullable final DynamicConfigBean.ResAuthorizationBean resAuthorization) {
    // An upgrade needs the upgrade flag set and a stored version that differs from the remote one,
    // ignoring case. The version is stored only after a successful download, so failed downloads
    // keep this true.
    return resAuthorization != null && resAuthorization.isUpgrade()
        && !SharedPrefsHelper.getString(KEY_HH_RES_AUTH_CONFIG, KEY_HH_VERSION).equalsIgnoreCase(resAuthorization.getVersion());
  }

  /**
   * 下载资源授权json
   */
  public final void downloadResAuthorization(@NonNull DynamicConfigBean.ResAuthorizationBean resAuthorization, final String version) {
    String baseUri = resAuthorization.getBaseUri();

    // The URL is baseUri-version[-dev].json. For example, base "cfg" with version "3" gives
    // "cfg-3.json", or "cfg-3-dev.json" in debug builds.
    StringBuffer sb = new StringBuffer(baseUri);
    sb.append("-");
    sb.append(version);
    if (AppInfo.isDebug()) {
      sb.append("-dev");
    }
    sb.append(".json");

    final String urlPath = sb.toString();
    UMULog.d("HHManager", "updateResAuthorization: " + urlPath);

    EnterpriseRequests.requestTapp(urlPath, new Callback() {
      @Override
      public void onResponse(Call call, Response response) {
        // Only status 200 with a non-empty body is stored. Every other outcome calls
        // useBackupData, which leaves existing stored content untouched.
        if (response.code() == 200) {
          try {
            if (response.body() == null) {
              UMULog.d("response.body() == null");
              useBackupData();
              return;
            }
            String result = ((ResponseBody) response.body()).string();
            if (TextUtils.isEmpty(result)) {
              UMULog.d("TextUtils.isEmpty(result)");
              useBackupData();
              return;
            }
            UMULog.d("HHManager", "result: " + result);
            SharedPrefsHelper.putString(KEY_HH_CONTENT, KEY_HH_CONTENT_RESULT, result);//更新数据
            // The version is saved after the content, so the next needsUpgrade check compares
            // against it.
            SharedPrefsHelper.putString(KEY_HH_RES_AUTH_CONFIG, KEY_HH_VERSION, version);
            return;
          } catch (IOException e) {
            useBackupData();
            e.printStackTrace();
            return;
          }
        }
        useBackupData();
      }

      @Override
      public void onFailure(Call call, Throwable t) {
        useBackupData();
      }
    });
  }
}
