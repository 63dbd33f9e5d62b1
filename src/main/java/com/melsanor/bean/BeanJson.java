package com.melsanor.bean;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills an existing bean from JSON whose keys are the field names (or their @SerializedName), as
 * the beans' responseJson does: the JSON is read by Gson into a fresh object of the bean's class
 * and every instance field is copied over, so keys missing from the JSON reset their fields.
 */
public final class BeanJson {

    private static final Gson GSON = new Gson();

    private BeanJson() {
    }

    public static void fill(Object target, String json) {
        if (target == null || json == null || json.isEmpty()) {
            return;
        }
        Object parsed;
        try {
            parsed = GSON.fromJson(json, target.getClass());
        } catch (com.google.gson.JsonParseException e) {
            // Broken JSON leaves the bean as it was.
            e.printStackTrace();
            return;
        }
        if (parsed == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(parsed));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }
}
