/*
 * Meeting participants and info, revoking assignments at group or session level, fetching an skey
 * for an object, and updating assigned-user access.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MeetingApi {

    /**
     * Group-level counterpart of revokeSessionAssignments. Each takes only the id of its own
     * object.
     */
    @FormUrlEncoded
    @POST("group/revokegroupassignments")
    Call<ResponseBody> revokeGroupAssignments(@Field("group_id") String groupId);

    /**
     * Paged by page and size, which are ints and always sent. sessionId is dropped when null.
     */
    @GET("meeting/participants")
    Call<ResponseBody> getParticipants(
            @Query("session_id") String sessionId,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * Returns the skey for a typed object; HomeworkApi.getObjId takes an skey as input.
     */
    @FormUrlEncoded
    @POST("common/getobjskey")
    Call<ResponseBody> getObjsKey(
            @Field("obj_id") String objId,
            @Field("obj_type") String objType
    );

    @FormUrlEncoded
    @POST("session/revokesessionassignments")
    Call<ResponseBody> revokeSessionAssignments(@Field("session_id") String sessionId);

    @GET("meeting/info")
    Call<ResponseBody> getMeetingInfo(@Query("session_id") String sessionId);

    /**
     * Shares the manage/updateaccessuser path with GroupPermissionApi.updateAccessUser, but sends
     * update_assigned_user_access and no accounts field.
     */
    @FormUrlEncoded
    @POST("manage/updateaccessuser")
    Call<ResponseBody> updateAssignedAccess(
            @Field("obj_id") String objId,
            @Field("obj_type") String objType,
            @Field("update_assigned_user_access") String updateAssignedUserAccess
    );
}
