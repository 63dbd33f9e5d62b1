package app.homework.api;

import hb.PercentResult;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Where an AI score (the average of a recording's aspects) ranks among the element's submissions.
 */
public interface HomeworkScoreApi {
    @GET("v1/homework/ai-score-percent")
    Observable<PercentResult> getScore(@Query("element_id") String elementId, @Query("score") String score);
}
