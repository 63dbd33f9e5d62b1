/*
 * Group and session management calls: pinning a group, downloading homework, resolving a QR code
 * and signing a student in on their behalf.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GroupManageApi {

    /**
     * is_top goes as the decimal text of the int, so it is always present in the form.
     */
    @FormUrlEncoded
    @POST("group/setgrouptop")
    Call<ResponseBody> setGroupTop(
            @Field("group_id") String groupId,
            @Field("is_top") int isTop
    );

    /**
     * Download is a plain GET keyed by homework_id; the file content comes back as the raw body.
     */
    @GET("v1/homework/download")
    Call<ResponseBody> downloadHomework(@Query("homework_id") String homeworkId);

    @FormUrlEncoded
    @POST("qr/fetchqrcode")
    Call<ResponseBody> fetchQrCode(@Field("qr_code") String qrCode);

    @GET("session/downloadhomeworklist")
    Call<ResponseBody> downloadHomeworkList(@Query("session_id") String sessionId);

    /**
     * Both ids are form fields. A null String is left out of the body by Retrofit rather than sent
     * as an empty value.
     */
    @FormUrlEncoded
    @POST("session/assistusersign")
    Call<ResponseBody> assistUserSign(
            @Field("student_id") String studentId,
            @Field("session_id") String sessionId
    );
}
