package app.gesture5;

import com.google.gson.JsonObject;

import java.util.Map;

import sz.d;
import sz.e;
import sz.o_2;

public interface GestureScoreApi {

    /**
     * Each map entry is sent as one field, so every value must already be a string.
     */
    @e
    @o_2("v1/homework/ai-gesture-practice-score")
    lw.e<JsonObject> requestScore(@d Map<String, String> fieldMapV2);
}
