/*
 * The Builder gathers the raw text and a set of keys, and its transform hands both to a private
 * instance. That instance's transform applies one textual replacement per key.
 */
package com.melsanor.http;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Replaces empty JSON arrays of the given keys with empty objects, e.g. "a":[] becomes "a":{}.
 */
public class EmptyArray2Object {

    private String raw;
    private HashSet<String> params;

    private EmptyArray2Object(String raw, HashSet<String> params) {
        this.raw = raw;
        this.params = params;
    }

    public String transform() {
        // Null or empty input yields null rather than an empty string.
        if (TextUtils.isEmpty(raw)) {
            return null;
        }

        String tmp = raw;
        for (String param : params) {
            // Matches only the exact text with no spaces. For key a, {"a":[],"b":[]} becomes
            // {"a":{},"b":[]}, while "a": [] stays unchanged.
            tmp = tmp.replaceAll("\"" + param + "\":\\[\\]", "\"" + param + "\":{}");
        }

        return tmp;
    }

    public static class Builder {

        private String raw;
        private HashSet<String> params;

        public Builder(String raw) {
            this.raw = raw;
            this.params = new HashSet<>();
        }

        /**
         * Keeps the caller's set itself, so later addParam and removeParam calls also change that
         * set.
         */
        public Builder(String raw, HashSet<String> params) {
            this.raw = raw;
            this.params = params;
        }

        public Builder(String raw, String[] params) {
            this.raw = raw;
            this.params = new HashSet<>();
            this.params.addAll(Arrays.asList(params).subList(0, params.length));
        }

        public Builder addParam(String item) {
            params.add(item);
            return this;
        }

        public Builder removeParam(String item) {
            params.remove(item);
            return this;
        }

        public String transform() {
            EmptyArray2Object builder = new EmptyArray2Object(raw, params);
            return builder.transform();
        }
    }
}
