package com.melsanor.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.base.XApplication;

/**
 * The last course category tree the server sent (JSON), kept so that the category picker works
 * offline; per server version.
 */
public final class CategoryDbHelper {

    static final String PREFS = "category_cache";
    static final String KEY = "category_json";

    private CategoryDbHelper() {
    }

    private static SharedPreferences prefs() {
        return XApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCategoryJson() {
        return prefs().getString(KEY, null);
    }

    public static void setCategoryJson(String json) {
        prefs().edit().putString(KEY, json).apply();
    }
}
