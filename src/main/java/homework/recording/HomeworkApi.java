package homework.recording;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A homework's presentation recording and its recordings (HomeworkRecordingRepository). The tree names none of these
 * endpoints: the paths are a choice, after the tree's homework API (v1/homework/save-extra keeps the recording as
 * presentation_recording, v1/homework/get-presentation-list); the stub server answers them.
 */
public interface HomeworkApi {

    /** The homework's presentation recording (its page timing), as presentation_recording. */
    @GET("v1/homework/get-presentation-recording")
    Observable<ResponseBodyWrapper> fetchRecordingUrl(@Query("homework_id") String homeworkId);

    /** One page of the homework's recordings: list of encrypt_resource_id with the caller's my_score. */
    @GET("v1/homework/get-recording-list")
    Observable<ResponseBodyWrapper> fetchRecordingList(@Query("homework_id") String homeworkId, @Query("page") int page,
                                                       @Query("size") int size);

    /** Submits a recording of the presentation presentationId; with isCover 1 it replaces the one at questionIndex. */
    @FormUrlEncoded
    @POST("v1/homework/submit-recording")
    Observable<ResponseBodyWrapper> submitRecording(@Field("homework_id") String homeworkId,
                                                    @Field("presentation_id") String presentationId,
                                                    @Field("question_index") int questionIndex,
                                                    @Field("is_cover") int isCover,
                                                    @Field("question_id") String questionId,
                                                    @Field("duration") long duration);
}
