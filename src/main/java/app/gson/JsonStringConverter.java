/*
 * Parses a response body much like ApiResponseConverter, but logs the full body and has no
 * pass-through for non-JSON text or for objects without status fields.
 */
package app.gson;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import net.bravavo.ResponseBodyParser;

public class JsonStringConverter implements ResponseBodyParser {

    @Override
    public String parse(ResponseBody value) throws IOException, JSONException {
        String jsonStr = value.string();
        value.close();
        Log.d("GsonConverter", "jsonStr: " + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        // Non-JSON text throws a JSONException here instead of being returned, and every non-empty
        // object goes to parseResponse.
        JSONObject jsonObject = new JSONObject(jsonStr);
        return ApiResponseConverter.parseResponse(jsonStr, jsonObject);
    }
}
