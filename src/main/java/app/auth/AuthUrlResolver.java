/*
 * Rewrites a resource URL to an authorizing host when the local authorization config maps its
 * bucket, then lets a subclass decorate the result. resolveUrl takes the file path from the
 * ResourceItem2 held in params. resolveAuthUrl sends statics or COS-bucket URLs through
 * resolveCosUrl and all others through resolveBosUrl, and both read
 * ResAuthManager.parseLocalConfig(). Each resolver returns an AuthResult. Only results marked
 * authorized reach decorateUrl; a URL that fails any check comes back unchanged.
 */
package app.auth;

import android.net.Uri;
import android.text.TextUtils;

import com.library.util.AppInfo;
import com.melsanor.business.dynamic.config.config.auth.config.HHResAuthorizationConfig;
import com.melsanor.support.log.UMULog;

import app.authsource.AuthSource;
import app.resource2.ResourceItem2;
import app.url.check.UrlCheck;
import garvivo.ResAuthManager;

import java.io.File;

public abstract class AuthUrlResolver implements AuthSource {
    /**
     * resolveAuthUrl reads configId from it every time, and resolveBosUrl reads filePath when the
     * config is missing, so it must be non-null for those calls; resolveUrl checks this before
     * calling.
     */
    public ResourceItem2 params;

    public AuthUrlResolver(ResourceItem2 data) {
        this.params = data;
    }

    @Override
    public String resolveUrl() {
        // Null params or an empty path yields the empty string, not null.
        if (params == null || TextUtils.isEmpty(params.filePath)) {
            return "";
        }

        return resolveAuthUrl(params.filePath);
    }

    public final AuthResult resolveBosUrl(String url, HHResAuthorizationConfig hhResAuthorizationConfig) {
        if (hhResAuthorizationConfig == null || hhResAuthorizationConfig.authBucket.size() == 0) {
            UMULog.d("paramsBean.url: " + params.filePath);
            return new AuthResult(url, false);
        }

        String bucket = null;
        String host = null;

        //检验Url的hhResAuthorizationConfig.bucket
        for (String key : hhResAuthorizationConfig.authBucket.keySet()) {
            // The first key found anywhere in the URL wins, whether in the host, path or query, so
            // when keys overlap the map's iteration order decides.
            if (url.contains(key)) {
                UMULog.d("url.contains(hhResAuthorizationConfig.bucket)");
                bucket = key;
                host = hhResAuthorizationConfig.authBucket.get(bucket);
                break;
            }
        }
        UMULog.d("bucket: " + bucket + "host：" + host);
        // A matched key whose mapped host is empty counts as no match.
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(host)) {
            UMULog.d("TextUtils.isEmpty(bucket)||TextUtils.isEmpty(host) url: " + url);
            return new AuthResult(url, false);
        }

        int bukIndex = url.indexOf(bucket);
        String realBucket = url.substring(bukIndex, bukIndex + bucket.length());
        UMULog.d("realBucket: " + realBucket);

        if (!bucket.equals(realBucket)) {
            UMULog.d("!hhResAuthorizationConfig.bucket.equals(realBucket)");
            return new AuthResult(url, false);
        }

        Uri parsedUrl = Uri.parse(url);
        String suffixUrl = parsedUrl.getPath();

        // The query is given back its "?" only when one exists, so a URL without a query gains no
        // trailing "?".
        String queryStr = parsedUrl.getQuery();
        String suffixUrlQuery = "";
        if (!TextUtils.isEmpty(queryStr)) {
            suffixUrlQuery = "?" + queryStr;
        }
        UMULog.d("suffixUrl query: " + suffixUrlQuery);
        UMULog.d("suffixUrl: " + suffixUrl);
        // A URL without a host, or one already on the target host with the bucket leading its
        // path, is returned unauthorized, so it is not decorated a second time.
        if (TextUtils.isEmpty(parsedUrl.getHost()) || (parsedUrl.getHost().equals(host) && suffixUrl.startsWith(File.separator + realBucket))) {
            UMULog.d("parsedUrl.getHost().equals(hhResAuthorizationConfig.host) && suffixUrl.startsWith(File.separator + realBucket)");
            return new AuthResult(url, false);
        }

        String scheme = url.substring(0, url.indexOf("://") + 3);
        if (AppInfo.isDebug()) {
            scheme = "https://";
        }

        // File.separator is "/" on Android, so the bucket becomes the first path segment under the
        // new host.
        String resUrl = scheme + host + File.separator + realBucket + suffixUrl + suffixUrlQuery;
        UMULog.d("resUrl: " + resUrl);

        return new AuthResult(resUrl, true);
    }

    public final AuthResult resolveCosUrl(String url, HHResAuthorizationConfig hhResAuthorizationConfig) {
        if (hhResAuthorizationConfig == null || hhResAuthorizationConfig.authCosBucket.size() == 0) {
            UMULog.d("paramsBean.url: " + url);
            return new AuthResult(url, false);
        }

        Uri parsedUrl = Uri.parse(url);

        String cosHost = parsedUrl.getHost();
        UMULog.d("adapterCosUrl cosHost: " + cosHost);

        // A URL that parses without a host, such as a relative path, is left as is.
        if (TextUtils.isEmpty(cosHost)) {
            return new AuthResult(url, false);
        }

        String bucket = null;
        String host = null;

        //检验Url的hhResAuthorizationConfig.bucket
        for (String key : hhResAuthorizationConfig.authCosBucket.keySet()) {
            if (cosHost.contains(key)) {
                UMULog.d("url.contains(hhResAuthorizationConfig.bucket)");
                bucket = key;
                host = hhResAuthorizationConfig.authCosBucket.get(bucket);
                break;
            }
        }
        UMULog.d("bucket: " + bucket + "host：" + host);
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(host)) {
            UMULog.d("TextUtils.isEmpty(bucket)||TextUtils.isEmpty(host) url: " + url);
            return new AuthResult(url, false);
        }


        String startFlag = "statics-";
        String endFlag = ".umucdn";
        if (!cosHost.contains(startFlag) || !cosHost.contains(endFlag)) {
            UMULog.d("!cosHost.contains(startFlag) || !cosHost.contains(endFlag): startFlag" + startFlag + "endFlag: " + endFlag);
            return new AuthResult(url, false);
        }

        int buckStartIndex = cosHost.indexOf(startFlag);
        int buckEndIndex = cosHost.indexOf(endFlag);
        // Both markers are known to be present here, so this only rejects hosts where the first
        // ".umucdn" does not come after the first "statics-".
        if (buckStartIndex == -1 || buckEndIndex == -1 || buckStartIndex >= buckEndIndex) {
            UMULog.d("buckIndex error: buckStartIndex: " + buckStartIndex + " buckEndIndex: " + buckEndIndex);
            return new AuthResult(url, false);
        }

        String realBucket = cosHost.substring(buckStartIndex + startFlag.length(), buckEndIndex);
        UMULog.d("realBucket: " + realBucket);

        if (!bucket.equals(realBucket)) {
            UMULog.d("!hhResAuthorizationConfig.bucket.equals(realBucket)");
            return new AuthResult(url, false);
        }

        String suffixUrl = parsedUrl.getPath();

        String queryStr = parsedUrl.getQuery();
        String suffixUrlQuery = "";
        if (!TextUtils.isEmpty(queryStr)) {
            suffixUrlQuery = "?" + queryStr;
        }
        UMULog.d("suffixUrl query: " + suffixUrlQuery);
        UMULog.d("suffixUrl: " + suffixUrl);
        // A URL already on the mapped host comes back unauthorized so it is not rewritten twice;
        // unlike the BOS rule, its path is not checked.
        if (parsedUrl.getHost().equals(host)) {
            UMULog.d("parsedUrl.getHost().equals(hhResAuthorizationConfig.host) && suffixUrl.startsWith(File.separator + realBucket)");
            return new AuthResult(url, false);
        }

        String scheme = url.substring(0, url.indexOf("://") + 3);
        if (AppInfo.isDebug()) {
            scheme = "https://";
        }

        String resUrl = scheme + host + File.separator + realBucket + suffixUrl + suffixUrlQuery;
        UMULog.d("resUrl: " + resUrl);

        return new AuthResult(resUrl, true);
    }

    /**
     * The branch is chosen by UrlCheck alone, and parseLocalConfig is called on each resolution.
     * An unauthorized result is returned as given, so decorateUrl only ever sees rewritten URLs.
     */
    public String resolveAuthUrl(String url) {
        UMULog.d("paramsBean.configId: " + params.configId);
        UMULog.d("paramsBean.url: " + url);
        AuthResult resUrl = null;
        if (UrlCheck.isStaticsUrl(url) || UrlCheck.isBucketCosUrl(url)) {
            UMULog.d("CosUrl auth: " + url);
            resUrl = resolveCosUrl(url, ResAuthManager.parseLocalConfig());
        } else {
            UMULog.d("BosUrl auth: " + url);
            resUrl = resolveBosUrl(url, ResAuthManager.parseLocalConfig());
        }

        if (resUrl.isAuthorized()) {
            return decorateUrl(AuthResult.getUrl(resUrl));
        } else {
            return AuthResult.getUrl(resUrl);
        }
    }

    /**
     * 鉴权后的Url再加工
     */
    public abstract String decorateUrl(String resUrl);

    /**
     * Immutable pair of a URL and whether it was rewritten to an authorizing host; the static
     * getUrl just reads the url field.
     */
    public static class AuthResult {
        public final String url;
        public final boolean authorized;

        public AuthResult(String url, boolean authorized) {
            this.url = url;
            this.authorized = authorized;
        }

        public static String getUrl(AuthResult authResult) {
            return authResult.url;
        }

        public boolean isAuthorized() {
            return authorized;
        }
    }
}
