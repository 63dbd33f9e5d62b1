/*
 * Holds one word entry with a count, for example a filter choice, plus a special "whole" entry
 * built by newWhole for selecting everything. Equality and hashing use word and isWhole but never
 * count. getContent formats the label with a capped count. Items are filled from JSON with word
 * and count, while the two output methods return null.
 */
package com.melsanor.model;

import com.library.base.XApplication;
import com.melsanor.i18n.R;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class VelmeNixItem implements Serializable, JsonResponseCallback {

    public String word;
    public int count;
    public boolean isWhole;

    /**
     * The entry's word is the localized "all" title and its count stays 0, so getContent shows
     * just the title.
     */
    public static VelmeNixItem newWhole() {
        VelmeNixItem item = new VelmeNixItem();
        item.word = XApplication.getContext().getString(R.string.title_all);
        item.isWhole = true;
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VelmeNixItem item = (VelmeNixItem) o;

        // Comparing isWhole keeps the synthetic entry distinct from a real word that has the same
        // text.
        if (isWhole != item.isWhole) {
            return false;
        }
        return word != null ? word.equals(item.word) : item.word == null;
    }

    @Override
    public int hashCode() {
        int result = (isWhole ? 1 : 0);
        result = 31 * result + (word != null ? word.hashCode() : 0);
        return result;
    }

    /**
     * Examples: count 5 gives "word (5)", count 150 gives "word (99+)", and a count of 0 or less
     * gives just the word. A null word is appended as "null".
     */
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        builder.append(word);
        if (count > 0) {
            builder.append(" (")
                    .append(count > 99 ? "99+" : count)
                    .append(")");
        }
        return builder.toString();
    }

    /**
     * optString returns "" and optInt returns 0 for missing keys. Malformed JSON is caught, and
     * both fields keep their earlier values.
     */
    @Override
    public void responseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            word = object.optString("word");
            count = object.optInt("count");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces no JSON and returns null. resultJSONObj below does the same.
     */
    public String resultJson() {
        return null;
    }

    public JSONObject resultJSONObj() {
        return null;
    }
}
