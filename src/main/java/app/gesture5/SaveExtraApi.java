package app.gesture5;

import app.homework.result.ResponseStatusBody;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SaveExtraApi {

    /**
     * Sends the file URL as presentation_recording for the given homework.
     */
    @FormUrlEncoded
    @POST("v1/homework/save-extra")
    Observable<ResponseStatusBody> saveExtra(@Field("homework_id") String homeworkId,
                        @Field("presentation_recording") String fileUrl
    );

}
