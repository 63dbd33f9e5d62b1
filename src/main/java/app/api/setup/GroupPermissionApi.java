/*
 * Reads and changes who may access a group, a session or a homework. Objects are addressed either
 * by an obj_id plus obj_type pair or by a specific id such as group_id or session_id. Account
 * lists travel as one string field, formatted by the caller.
 */
package app.api.setup;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface GroupPermissionApi {

    /**
     * obj_type tells the server what kind of object obj_id names. A null for either is dropped
     * from the query.
     */
    @GET("group/getaccesspermissionoption")
    Call<ResponseBody> getAccessPermissionOption(
            @Query("obj_id") String objId,
            @Query("obj_type") String objType
    );

    /**
     * All three values are Strings, so a null permission field is omitted from the form rather
     * than cleared.
     */
    @FormUrlEncoded
    @POST("group/setgrouppermission")
    Call<ResponseBody> setGroupPermission(
            @Field("group_id") String groupId,
            @Field("access_permission") String accessPermission,
            @Field("update_session_permission") String updateSessionPermission
    );

    /**
     * Even as a setup update, this is a GET, so every map entry lands in the query string and no
     * body is sent. A null key or value makes Retrofit throw.
     */
    @GET("updateGroupSetup")
    Call<ResponseBody> updateGroupSetup(@QueryMap Map<String, Object> params);

    /**
     * page and size are ints, so they are always sent. For example, page 2 with size 20 adds
     * page=2&size=20.
     */
    @GET("manage/getcourseaccesslist")
    Call<ResponseBody> getCourseAccessList(
            @Query("obj_id") String objId,
            @Query("obj_type") String objType,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * accounts is one string holding whatever list the caller joined. The two flag-like values are
     * Strings and are omitted when null.
     */
    @GET("manage/accessaccountmatch")
    Call<ResponseBody> checkAccessAccountMatch(
            @Query("group_id") String groupId,
            @Query("class_id") String classId,
            @Query("accounts") String accounts,
            @Query("is_suggestion") String isSuggestion,
            @Query("search_source") String searchSource
    );

    /**
     * Posts to the same path as MeetingApi.updateAssignedAccess. That method sends
     * update_assigned_user_access instead of update_session_permission and accounts.
     */
    @FormUrlEncoded
    @POST("manage/updateaccessuser")
    Call<ResponseBody> updateAccessUser(
            @Field("obj_id") String objId,
            @Field("obj_type") String objType,
            @Field("update_session_permission") String updateSessionPermission,
            @Field("accounts") String accounts
    );

    /**
     * Unlike setGroupPermission, access_permission here is an int, so it is always present in the
     * form.
     */
    @FormUrlEncoded
    @POST("group/setsessionpermission")
    Call<ResponseBody> setSessionPermission(
            @Field("session_id") String sessionId,
            @Field("access_permission") int accessPermission
    );

    /**
     * is_shield is an int form field and is always sent, so the caller must pass an explicit
     * value.
     */
    @FormUrlEncoded
    @POST("v1/homework/shield")
    Call<ResponseBody> setHomeworkShield(
            @Field("homework_id") String homeworkId,
            @Field("is_shield") int isShield
    );
}
