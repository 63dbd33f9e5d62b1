/*
 * Reduces a raw HTTP body to the string that Gson should read. Empty bodies, non-JSON text and
 * objects with neither status nor error_code come back unchanged. Otherwise parseResponse decides
 * success and returns the data field run through ResponseDataParser. A failure becomes a
 * ResponseException carrying the code, message, raw body and error state, except for error state
 * 4, which returns the raw body.
 */
package app.gson;

import android.text.TextUtils;
import android.util.Log;

import com.library.util.AppInfo;
import com.melsanor.business.network.exception.ResponseException;
import com.melsanor.business.network.helper.ErrorResponseParser;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.homework.result.ResponseParser;

import app.network.ResponseDataParser;

import net.bravavo.ResponseBodyParser;

public class ApiResponseConverter implements ResponseBodyParser {

    @Override
    public String parse(ResponseBody value) throws IOException, JSONException {
        String jsonStr = value.string();
        // An OkHttp body can be consumed only once, so it is closed as soon as it has been read
        // into a string.
        value.close();
        if (TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
        }catch (JSONException e){
            Log.e("GsonConverter", "not a json: " + jsonStr);
            return jsonStr;
        }
        // Bodies without a status field are passed through unchanged
        if (!jsonObject.has("status") && !jsonObject.has("error_code")) {
            return jsonStr;
        } else {
            return parseResponse(jsonStr, jsonObject);
        }
    }

    public static String parseResponse(String jsonStr, JSONObject jsonObject) throws JSONException {
        boolean success = jsonObject.has("status")
                ? jsonObject.optBoolean("status") : jsonObject.optInt("error_code") == 0;
        if (success) {
            // optString gives an empty string when data is absent, and that is what gets parsed.
            String data = ResponseDataParser.parse(jsonObject.optString("data"));
            if(AppInfo.isDebug()) {
                Log.v("GsonConverter", data);
            }
            return data;
        }
        int errorState = ResponseParser.parseResponse(jsonStr).getType();

        // State 4 returns the raw body instead of throwing
        if (errorState != 4) {
            String error = ErrorResponseParser.getErrorCode(jsonObject);
            String message = ErrorResponseParser.getErrorMessage(jsonObject);
            throw new ResponseException(error, message, jsonStr, errorState);
        } else {
            Log.d("GsonConverter", "ERROR_STATE_OTHER_SUCCESS: " + jsonStr);
            return jsonStr;
        }
    }
}
