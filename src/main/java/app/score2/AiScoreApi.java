package app.score2;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sends a homework's AI scores to the server (the fields of AiScoreParamsBuilder).
 */
public interface AiScoreApi {
    @FormUrlEncoded
    @POST("v1/homework/ai-score")
    Observable<ScorePercentResult> requestAiScore(@FieldMap Map<String, String> params);
}
