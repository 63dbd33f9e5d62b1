/*
 * Answers Flutter channel calls by first giving the parent dispatcher a chance to handle them. On
 * "customNavigationDidSelect" it copies the target id, the related content URL and a name read
 * from the JSON "data" argument into a result intent, sets RESULT_OK and finishes. Any other
 * method returns false.
 */
package com.melsanor.main.use;

import android.app.Activity;
import android.content.Intent;

import com.melsanor.base.FlutterTransparentActivity;
import com.melsanor.flutter.channel.model.RequestData;

import java.util.Map;

import org.json.JSONObject;

import app.flutter4.ResultReplier;

public class UseCustomNavigationSwitchActivity extends FlutterTransparentActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;
    @Override
    public boolean dispatch(RequestData requestData, ResultReplier replier) {

        if (super.dispatch(requestData, replier)) {
            return true;
        }
        switch (requestData.method) {

            case "customNavigationDidSelect":
                Map<String, Object> args = requestData.args;
                // Null args still return true, but no result is set and the activity stays open.
                if (args != null) {
                    String targetId = (String) args.get("target_id");
                    String relatedContentUrl = (String) args.get("relatedContentUrl");
                    String data = (String) args.get("data");
                    String name = null;
                    if (data != null) {
                        try {
                            JSONObject jobjData = new JSONObject(data);
                            // Data of {"name":"Intro"} gives "Intro". A missing key gives an empty
                            // string, and malformed JSON is caught, leaving name null.
                            name = jobjData.optString("name");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("target_id", targetId);
                    intent.putExtra("relatedContentUrl", relatedContentUrl);
                    intent.putExtra("name", name);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                return true;
        }
        return false;
    }
}
