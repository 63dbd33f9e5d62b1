package com.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.library.base.XApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One named SharedPreferences table of the app (the no-name constructor uses the default table).
 * Missing values read as "" for text, the given default (else 0/false) for numbers and flags, and
 * null for objects. Objects go in either as Java-serialised values (addParameter(key, Serializable)
 * / getParameterObj, which keep their class) or as JSON (addObjectParameter / getObjectParameter).
 */
public class SharePreferenceUtil {
    public static final String DEFAULT_TABLE = "umu_share_data";

    private final SharedPreferences sp;

    public SharePreferenceUtil() {
        this(DEFAULT_TABLE);
    }

    public SharePreferenceUtil(String name) {
        this(XApplication.getAppContext(), name);
    }

    public SharePreferenceUtil(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void addParameter(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void addParameter(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void addParameter(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void addParameter(String key, Long value) {
        if (value == null) {
            deleteParameter(key);
        } else {
            addParameter(key, value.longValue());
        }
    }

    public void addParameter(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void addParameter(String key, Serializable value) {
        if (value == null) {
            deleteParameter(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            throw new IllegalArgumentException("not serialisable: " + key, e);
        }
    }

    public String getParameter(String key) {
        return getParameter(key, "");
    }

    public String getParameter(String key, String def) {
        try {
            return sp.getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public int getParameterInt(String key) {
        return getParameterInt(key, 0);
    }

    public int getParameterInt(String key, int def) {
        try {
            return sp.getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public long getParameterLong(String key) {
        return getParameterLong(key, 0L);
    }

    public long getParameterLong(String key, long def) {
        try {
            return sp.getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public boolean getParameterBoolean(String key) {
        return getParameterBoolean(key, false);
    }

    public boolean getParameterBoolean(String key, boolean def) {
        try {
            return sp.getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    /** The object stored with addParameter(key, Serializable); null if none or unreadable. */
    public Object getParameterObj(String key) {
        String text = getParameter(key, null);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    public void addObjectParameter(String key, Object value) {
        addParameter(key, JsonUtil.object2Json(value));
    }

    public <T> T getObjectParameter(String key, Class<T> type) {
        return JsonUtil.Json2Object(getParameter(key, null), type);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void deleteParameter(String key) {
        sp.edit().remove(key).apply();
    }

    public void clearParameter() {
        sp.edit().clear().apply();
    }
}
