/*
 * Converts org.json values into plain Java collections and model objects. parseJson walks a JSON
 * string recursively into nested Lists and Maps and stores leaf values as strings. The list
 * helpers copy JSONArray items into ArrayLists. parseObject creates an instance of a class and
 * feeds it the JSON text through JsonResponseCallback, and parseList uses it for each element.
 * Failures are logged or printed and end in null rather than being thrown.
 */
package app.json;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析的工具类
 */
public abstract class JsonUtil2 {
    /**
     * Returns true only for parseable JSON objects with at least one key: empty or null text,
     * "{}", and text that is not a JSON object, such as "[]", all give false.
     */
    public static boolean isEmptyJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {//字符串为空
            return false;
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject != null && jsonObject.keys().hasNext();
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty array; elements that are not objects
     * become null through optJSONObject and parseObject, so the list keeps one slot per index.
     */
    public static List parseList(JSONArray jsonArray, Class c) {
        List objectList = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            objectList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                objectList.add(parseObject(jsonObject, c));
            }
        }
        return objectList;
    }

    public static List toIntList(JSONArray jsonArray) {
        List objectList = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            objectList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optInt gives 0 for elements that cannot be read as ints, so [1,"x"] yields [1,
                // 0].
                objectList.add(jsonArray.optInt(i));
            }
        }

        return objectList;
    }

    public static List toStringList(JSONArray jsonArray) {
        List objectList = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            objectList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                objectList.add(jsonArray.optString(i));
            }
        }
        return objectList;
    }

    public static Object parseJson(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        // The text is trimmed before its first character picks the branch: '[' builds a List, '{'
        // builds a Map, and anything else, such as a bare number, returns null; whitespace-only
        // text throws inside the try and also ends as null.
        json = json.trim();

        try {
            if (json.charAt(0) == '[') {
                List objects = new ArrayList();
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object object = jsonArray.get(i);
                    if (object instanceof JSONArray || object instanceof JSONObject) {
                        object = parseJson(object.toString());
                        if (object != null) {
                            objects.add(object);
                        }
                    } else {
                        // Scalars in arrays are stored as strings, so [1,true] becomes the strings
                        // "1" and "true".
                        objects.add(jsonArray.optString(i));
                    }
                }
                return objects;
            } else if (json.charAt(0) == '{') {
                Map objects = new HashMap();
                JSONObject jsonObject = new JSONObject(json);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object object = jsonObject.get(key);
                    if (object instanceof JSONArray || object instanceof JSONObject) {
                        object = parseJson(object.toString());
                        // 递归解析嵌套的数组或对象
                        if (object != null) {
                            objects.put(key, object);
                        }
                    } else {
                        // Scalar map values are stored as trimmed strings, so {"a": 5} maps key a
                        // to "5".
                        objects.put(key, object.toString().trim());
                    }
                }
                return objects;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(JSONObject jsonObject, Class<T> c) {
        T object = null;

        if (jsonObject != null) {
            try {
                // c needs an accessible no-arg constructor and must implement
                // JsonResponseCallback; otherwise the cast on the next line throws
                // ClassCastException, which none of these catch blocks handle.
                object = (T) Class.forName(c.getName()).newInstance();
                ((JsonResponseCallback) object).responseJson(jsonObject.toString());
            } catch (InstantiationException e) {
                Log.e("DateResult", "JSON:    " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e("DateResult", "JSON:    " + e.getMessage());
            } catch (ClassNotFoundException e) {
                Log.e("DateResult", "JSON:    " + e.getMessage());
            }
        }

        return object;
    }
}
