/*
 * Joins host, path and query pairs as given into one URL string; appendParam returns this for
 * chaining.
 */
package com.melsanor.util;

import android.text.TextUtils;

/**
 * Desc：URL 拼接
 */
public class UrlBuilder {

    public StringBuilder builder;
    public boolean firstParam = true;

    public UrlBuilder() {
        super();
        this.builder = new StringBuilder();
    }

    public UrlBuilder(String host, String uri) {
        super();
        this.builder = new StringBuilder();
        String prefix = TextUtils.isEmpty(host) ? "" : host;
        builder.append(prefix);
        String session = TextUtils.isEmpty(uri) ? "" : uri;
        builder.append(session);
    }

    public UrlBuilder appendParam(String key, Object val) {
        // firstParam picks '?' once, then '&'. Example: host "h", uri "/p", then (a,1) and
        // (b,null) build "h/p?a=1&b=".
        builder.append(firstParam ? "?" : "&");
        firstParam = false;
        builder.append(key);
        builder.append("=");
        String value = val == null ? "" : val.toString();
        builder.append(value);
        return this;
    }

    public String build() {
        return builder.toString();
    }
}
