/*
 * Declares one Retrofit form-encoded POST that sends every map entry as a form field and emits the
 * raw reply as a Gson JsonObject.
 */
package app.gesture5;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GestureScoreApi {

    @FormUrlEncoded
    @POST("v1/homework/ai-gesture-practice-score")
    io.reactivex.rxjava3.core.Observable<JsonObject> requestScore(@FieldMap Map<String, String> fieldMapV2);
}
