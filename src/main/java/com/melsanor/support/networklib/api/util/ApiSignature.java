package com.melsanor.support.networklib.api.util;

import android.net.Uri;

import com.melsanor.support.networklib.api.ApiConstant;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The "umu-sig" header: the MD5 of the request's query and form fields, sorted by name and joined
 * as name=value&..., followed by the app secret.
 */
public abstract class ApiSignature {

    public static String toSignatureStr(Request request, RequestBody body) {
        List<String> pairs = new ArrayList<>();
        HttpUrl url = request.url();
        for (int i = 0; i < url.querySize(); i++) {
            pairs.add(url.queryParameterName(i) + "=" + nonNull(url.queryParameterValue(i)));
        }
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                pairs.add(form.name(i) + "=" + nonNull(form.value(i)));
            }
        }
        return sign(pairs);
    }

    public static String toWebSignatureStr(String url) {
        List<String> pairs = new ArrayList<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            for (String value : uri.getQueryParameters(name)) {
                pairs.add(name + "=" + nonNull(value));
            }
        }
        return sign(pairs);
    }

    private static String sign(List<String> pairs) {
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder();
        for (String pair : pairs) {
            sb.append(pair).append('&');
        }
        sb.append(ApiConstant.APP_SECRET);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
