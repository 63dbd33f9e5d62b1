/*
 * Gson model of the recognizer's JSON: a top-level record with utterance id, text, code, message
 * and a list of alternative results. Each alternative has a confidence, a time span, a rule name,
 * text, tokens and untyped tags. Each token has written and spoken forms with its own confidence
 * and times. getSpokenResult assembles a spoken string from the tokens, and each toString renders
 * every field.
 */
package com.melsanor.asr.service.ami.wrp.basic;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.library.util.StringUtil;

import java.util.List;

import util.ListUtil;

public class WrapResult {
    @SerializedName("utteranceid")
    public String utteranceid;
    @SerializedName("text")
    public String text;
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;

    @SerializedName("results")
    public List<ResultsBean> results;

    @Override
    public String toString() {
        return "WrapResult{" +
                "utteranceid='" + utteranceid + '\'' +
                ", text='" + text + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", results=" + results +
                '}';
    }

    /**
     * One recognition alternative; the caller compares these by confidence to pick one.
     */
    public static class ResultsBean {
        @SerializedName("confidence")
        public double confidence;
        @SerializedName("starttime")
        public long starttime;
        @SerializedName("endtime")
        public long endtime;
        @SerializedName("rulename")
        public String rulename;
        @SerializedName("text")
        public String text;

        /**
         * With no tokens the raw text is returned unchanged, possibly null. Otherwise null tokens
         * are dropped and each token gives its spoken form, or its written form when the spoken
         * form is empty, all joined with no separator: spoken "two" plus a token with empty spoken
         * and written "3" yields "two3".
         */
        public String getSpokenResult() {
            if (ListUtil.isEmpty(tokens)) return text;

            // Collections2.filter yields only a Collection, so it is copied into a List before
            // Lists.transform can be applied.
            return String.join("", Lists.transform(Lists.newArrayList(Collections2.filter(tokens, b -> b != null)), new Function<TokensBean, String>() {
                @Nullable
                @Override
                public String apply(@Nullable TokensBean input) {
                    if (TextUtils.isEmpty(input.spoken)) {
                        return StringUtil.parseNonNullString(input.written);
                    } else {
                        return input.spoken;
                    }
                }
            }));
        }

        @Override
        public String toString() {
            return "ResultsBean{" +
                    "confidence=" + confidence +
                    ", starttime=" + starttime +
                    ", endtime=" + endtime +
                    ", rulename='" + rulename + '\'' +
                    ", text='" + text + '\'' +
                    ", tokens=" + tokens +
                    ", tags=" + tags +
                    '}';
        }

        /**
         * Gson binds fields by their serialized name, so declaring tokens after the methods has no
         * effect on parsing.
         */
        @SerializedName("tokens")
        public List<TokensBean> tokens;
        /**
         * Declared with a wildcard element type, so Gson fills it with generic values; only
         * toString reads it.
         */
        @SerializedName("tags")
        public List<?> tags;

        /**
         * One recognized word with its display form (written) and its pronounced form (spoken),
         * each possibly empty.
         */
        public static class TokensBean {
            @SerializedName("written")
            public String written;
            @SerializedName("confidence")
            public double confidence;
            @SerializedName("starttime")
            public long starttime;
            @SerializedName("endtime")
            public long endtime;
            @SerializedName("spoken")
            public String spoken;

            @Override
            public String toString() {
                return "TokensBean{" +
                        "written='" + written + '\'' +
                        ", confidence=" + confidence +
                        ", starttime=" + starttime +
                        ", endtime=" + endtime +
                        ", spoken='" + spoken + '\'' +
                        '}';
            }
        }
    }
}
