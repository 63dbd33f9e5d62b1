/*
 * A wide set of session, event, enrollment, photo, cooperation and helper endpoints. Most take an
 * open Map: Retrofit writes its entries as query parameters on a GET or as form fields on a
 * form-encoded POST, and throws on any null key or value. A few methods bypass the base URL: two
 * fetch fixed absolute addresses, and getUrlContent takes any address. Every method returns a raw
 * ResponseBody, leaving parsing and closing to the caller.
 */
package app.api.setup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface GroupSessionApi {

    /**
     * Map entries become query parameters. Key names and value formats are set by the caller,
     * since nothing here fixes them.
     */
    @GET("star/getstarbygroupid")
    Call<ResponseBody> getStarByGroupId(@QueryMap Map<String, Object> params);

    /**
     * Despite the camelCase path, this is a form POST; the map entries are the whole body.
     */
    @FormUrlEncoded
    @POST("cloneGroup")
    Call<ResponseBody> cloneGroup(@FieldMap Map<String, Object> params);

    /**
     * Group statistics are read through a GET, so all filters travel in the URL.
     */
    @GET("stat/group")
    Call<ResponseBody> getGroupStat(@QueryMap Map<String, Object> params);

    @GET("scenario/list")
    Call<ResponseBody> getScenarioList(@QueryMap Map<String, Object> params);

    /**
     * Takes a HashMap; Retrofit treats it like any Map and writes each entry as a form field.
     */
    @FormUrlEncoded
    @POST("signinPublish")
    Call<ResponseBody> publishSignin(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("enroll/deletequestion")
    Call<ResponseBody> deleteEnrollQuestion(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("enroll/updateenrollstatus")
    Call<ResponseBody> updateEnrollStatus(@FieldMap Map<String, Object> params);

    /**
     * Sits beside deleteEnrollQuestion but uses a different path and the same open map shape.
     */
    @FormUrlEncoded
    @POST("e_deleteQuestion")
    Call<ResponseBody> deleteEventQuestion(@FieldMap Map<String, Object> params);

    @GET("result/photo")
    Call<ResponseBody> getResultPhoto(@QueryMap Map<String, Object> params);

    /**
     * studentIds is a List, so Retrofit repeats the studentIds[] field once per element. For
     * example, [3, 7] sends studentIds[]=3 and studentIds[]=7, and an empty list adds no field.
     */
    @FormUrlEncoded
    @POST("enroll/auditenroll")
    Call<ResponseBody> auditEnroll(
            @Field("enrollId") String enrollId,
            @Field("action") String action,
            @Field("studentIds[]") List<Integer> studentIds
    );

    @GET("enroll/getenrollcontactinfo")
    Call<ResponseBody> getEnrollContactInfo();

    /**
     * t is a long sent as decimal text, so changing it, for instance to the current time, gives
     * each request a distinct URL.
     */
    @GET("globalConfig")
    Call<ResponseBody> getGlobalConfig(@Query("t") long timestamp);

    /**
     * saveGroupInfo further down posts to this same e_saveGroup path with the same map shape.
     */
    @FormUrlEncoded
    @POST("e_saveGroup")
    Call<ResponseBody> saveEventGroup(@FieldMap Map<String, Object> params);

    @GET("sessionResult")
    Call<ResponseBody> getSessionResult(@QueryMap Map<String, Object> params);

    @GET("makeShareLink")
    Call<ResponseBody> makeShareLink(@QueryMap Map<String, Object> params);

    /**
     * The HashMap parameter type only narrows what callers may pass; the entries still become
     * query parameters.
     */
    @GET("cooperation/getrole")
    Call<ResponseBody> getCooperationRole(@QueryMap HashMap<String, Object> params);

    @GET("star/getstarbysessionid")
    Call<ResponseBody> getStarBySessionId(@QueryMap Map<String, Object> params);

    @GET("multimedia/fulltextinfo")
    Call<ResponseBody> getFullTextInfo(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("enroll/checkenrollfee")
    Call<ResponseBody> checkEnrollFee(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("photoPublish")
    Call<ResponseBody> publishPhoto(@FieldMap Map<String, Object> params);

    /**
     * Reads a user's sign-in info through a GET; the selection comes entirely from the map.
     */
    @GET("session/getusersigninfo")
    Call<ResponseBody> getUserSignInfo(@QueryMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("helper/sync")
    Call<ResponseBody> syncHelperData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cleanSessionData")
    Call<ResponseBody> cleanSessionData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("updatePhotoIndex")
    Call<ResponseBody> updatePhotoIndex(@FieldMap Map<String, Object> params);

    /**
     * An absolute URL overrides the configured base URL, so this request always goes to that fixed
     * address.
     */
    @GET("https://assets.example/web_options/web_config.json")
    Call<ResponseBody> getWebConfig();

    @GET("getSessionShareUrl")
    Call<ResponseBody> getSessionShareUrl(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("enroll/updatesetup")
    Call<ResponseBody> updateEnrollSetup(@FieldMap Map<String, Object> params);

    @GET("e_getTemplateList")
    Call<ResponseBody> getEventTemplateList();

    @GET("photoStat")
    Call<ResponseBody> getPhotoStat(@QueryMap Map<String, Object> params);

    @GET("enroll/getenrolllist")
    Call<ResponseBody> getEnrollList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("e_addPhotoSession")
    Call<ResponseBody> addPhotoSession(@FieldMap Map<String, Object> params);

    /**
     * Although named as a getter, this is a form POST carrying the map as fields.
     */
    @FormUrlEncoded
    @POST("getEndException")
    Call<ResponseBody> getEndException(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("scenario/add")
    Call<ResponseBody> addScenario(@FieldMap Map<String, Object> params);

    @GET
    Call<ResponseBody> getUrlContent(@Url String url);

    @FormUrlEncoded
    @POST("enroll/cleandata")
    Call<ResponseBody> cleanEnrollData(@FieldMap Map<String, Object> params);

    @GET("getWeikeListenerInfo")
    Call<ResponseBody> getWeikeListenerInfo(@QueryMap Map<String, Object> params);

    /**
     * Also absolute, so it ignores the base URL and returns the fetched document as the raw body.
     */
    @GET("https://assets.example/web_static/richTextStyle.html")
    Call<ResponseBody> getRichTextStyle();

    @GET("cooperation/getall")
    Call<ResponseBody> getCooperationAll(@QueryMap HashMap<String, Object> params);

    /**
     * Each field carries one string exactly as given, so several ids go in however the caller
     * joined them. A null field is left out of the form.
     */
    @FormUrlEncoded
    @POST("student/weikereply")
    Call<ResponseBody> replyStudentWeike(
            @Field("session_id") String sessionId,
            @Field("student_ids") String studentIds,
            @Field("comment_ids") String commentIds,
            @Field("photo_ids") String photoIds,
            @Field("from_session_id") String fromSessionId
    );

    @GET("helper/cardlist")
    Call<ResponseBody> getHelperCardList();

    /**
     * Deletion uses a form POST with a HashMap body; null keys or values make Retrofit throw.
     */
    @FormUrlEncoded
    @POST("cooperation/del")
    Call<ResponseBody> deleteCooperation(@FieldMap HashMap<String, Object> params);

    /**
     * Same path and map shape as saveEventGroup, so the two are interchangeable on the wire.
     */
    @FormUrlEncoded
    @POST("e_saveGroup")
    Call<ResponseBody> saveGroupInfo(@FieldMap Map<String, Object> params);

    /**
     * A GET, so every map entry ends up in the URL rather than in a request body.
     */
    @GET("appLogin")
    Call<ResponseBody> appLogin(@QueryMap Map<String, Object> params);
}
