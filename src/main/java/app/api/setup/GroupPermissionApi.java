package app.api.setup;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;
import sz.u_2;

public interface GroupPermissionApi {

    @f("group/getaccesspermissionoption")
    Call<ResponseBody> getAccessPermissionOption(
            @t_2("obj_id") String objId,
            @t_2("obj_type") String objType
    );

    @e
    @o_2("group/setgrouppermission")
    Call<ResponseBody> setGroupPermission(
            @c_2("group_id") String groupId,
            @c_2("access_permission") String accessPermission,
            @c_2("update_session_permission") String updateSessionPermission
    );

    @f("updateGroupSetup")
    Call<ResponseBody> updateGroupSetup(@u_2 Map<String, Object> params);

    @f("manage/getcourseaccesslist")
    Call<ResponseBody> getCourseAccessList(
            @t_2("obj_id") String objId,
            @t_2("obj_type") String objType,
            @t_2("page") int page,
            @t_2("size") int size
    );

    /**
     * Several accounts share one string, and isSuggestion and searchSource are also passed as
     * strings.
     */
    @f("manage/accessaccountmatch")
    Call<ResponseBody> checkAccessAccountMatch(
            @t_2("group_id") String groupId,
            @t_2("class_id") String classId,
            @t_2("accounts") String accounts,
            @t_2("is_suggestion") String isSuggestion,
            @t_2("search_source") String searchSource
    );

    /**
     * This method shares its path with MeetingApi.updateAssignedAccess, which sends
     * update_assigned_user_access instead of updateSessionPermission and accounts.
     */
    @e
    @o_2("manage/updateaccessuser")
    Call<ResponseBody> updateAccessUser(
            @c_2("obj_id") String objId,
            @c_2("obj_type") String objType,
            @c_2("update_session_permission") String updateSessionPermission,
            @c_2("accounts") String accounts
    );

    /**
     * Here access_permission is an int, while setGroupPermission sends it as a string.
     */
    @e
    @o_2("group/setsessionpermission")
    Call<ResponseBody> setSessionPermission(
            @c_2("session_id") String sessionId,
            @c_2("access_permission") int accessPermission
    );

    @e
    @o_2("v1/homework/shield")
    Call<ResponseBody> setHomeworkShield(
            @c_2("homework_id") String homeworkId,
            @c_2("is_shield") int isShield
    );
}
