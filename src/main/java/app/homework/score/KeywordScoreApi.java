package app.homework.score;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Polls the keyword scoring of a submitted homework: homework_id, student_id and return_text (1 to
 * get the recognised text back).
 */
public interface KeywordScoreApi {
    @GET("v1/homework/keywords-score")
    Observable<HomeworkResult> requestKeywordScore(@QueryMap Map<String, Object> params);
}
