package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface MeetingApi {

    @e
    @o_2("group/revokegroupassignments")
    Call<ResponseBody> revokeGroupAssignments(@c_2("group_id") String groupId);

    @f("meeting/participants")
    Call<ResponseBody> getParticipants(
            @t_2("session_id") String sessionId,
            @t_2("page") int page,
            @t_2("size") int size
    );

    /**
     * objId and objType are strings, the same pair the access calls take.
     */
    @e
    @o_2("common/getobjskey")
    Call<ResponseBody> getObjsKey(
            @c_2("obj_id") String objId,
            @c_2("obj_type") String objType
    );

    @e
    @o_2("session/revokesessionassignments")
    Call<ResponseBody> revokeSessionAssignments(@c_2("session_id") String sessionId);

    @f("meeting/info")
    Call<ResponseBody> getMeetingInfo(@t_2("session_id") String sessionId);

    /**
     * This method shares manage/updateaccessuser with GroupPermissionApi.updateAccessUser but
     * sends update_assigned_user_access beside the object pair.
     */
    @e
    @o_2("manage/updateaccessuser")
    Call<ResponseBody> updateAssignedAccess(
            @c_2("obj_id") String objId,
            @c_2("obj_type") String objType,
            @c_2("update_assigned_user_access") String updateAssignedUserAccess
    );
}
