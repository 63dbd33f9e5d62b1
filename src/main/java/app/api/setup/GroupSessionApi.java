package app.api.setup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.d;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;
import sz.u_2;
import sz.y_2;

/**
 * Most calls take loose parameter maps, so key names and value types are not checked at compile
 * time and must match the server.
 */
public interface GroupSessionApi {

    @f("star/getstarbygroupid")
    Call<ResponseBody> getStarByGroupId(@u_2 Map<String, Object> params);

    @e
    @o_2("cloneGroup")
    Call<ResponseBody> cloneGroup(@d Map<String, Object> params);

    @f("stat/group")
    Call<ResponseBody> getGroupStat(@u_2 Map<String, Object> params);

    @f("scenario/list")
    Call<ResponseBody> getScenarioList(@u_2 Map<String, Object> params);

    @e
    @o_2("signinPublish")
    Call<ResponseBody> publishSignin(@d HashMap<String, Object> params);

    @e
    @o_2("enroll/deletequestion")
    Call<ResponseBody> deleteEnrollQuestion(@d Map<String, Object> params);

    @e
    @o_2("enroll/updateenrollstatus")
    Call<ResponseBody> updateEnrollStatus(@d Map<String, Object> params);

    @e
    @o_2("e_deleteQuestion")
    Call<ResponseBody> deleteEventQuestion(@d Map<String, Object> params);

    @f("result/photo")
    Call<ResponseBody> getResultPhoto(@u_2 Map<String, Object> params);

    /**
     * The key keeps its [] suffix exactly as written, and the list carries every selected student
     * id.
     */
    @e
    @o_2("enroll/auditenroll")
    Call<ResponseBody> auditEnroll(
            @c_2("enrollId") String enrollId,
            @c_2("action") String action,
            @c_2("studentIds[]") List<Integer> studentIds
    );

    @f("enroll/getenrollcontactinfo")
    Call<ResponseBody> getEnrollContactInfo();

    /**
     * The caller supplies t; nothing in this interface generates it.
     */
    @f("globalConfig")
    Call<ResponseBody> getGlobalConfig(@t_2("t") long timestamp);

    /**
     * saveEventGroup and saveGroupInfo both send to e_saveGroup, so keep their maps in step if
     * that contract changes.
     */
    @e
    @o_2("e_saveGroup")
    Call<ResponseBody> saveEventGroup(@d Map<String, Object> params);

    @f("sessionResult")
    Call<ResponseBody> getSessionResult(@u_2 Map<String, Object> params);

    @f("makeShareLink")
    Call<ResponseBody> makeShareLink(@u_2 Map<String, Object> params);

    /**
     * These calls are declared with HashMap, not Map, so callers must pass that concrete type.
     */
    @f("cooperation/getrole")
    Call<ResponseBody> getCooperationRole(@u_2 HashMap<String, Object> params);

    @f("star/getstarbysessionid")
    Call<ResponseBody> getStarBySessionId(@u_2 Map<String, Object> params);

    @f("multimedia/fulltextinfo")
    Call<ResponseBody> getFullTextInfo(@u_2 Map<String, Object> params);

    @e
    @o_2("enroll/checkenrollfee")
    Call<ResponseBody> checkEnrollFee(@d HashMap<String, Object> params);

    @e
    @o_2("photoPublish")
    Call<ResponseBody> publishPhoto(@d Map<String, Object> params);

    @f("session/getusersigninfo")
    Call<ResponseBody> getUserSignInfo(@u_2 HashMap<String, Object> params);

    @e
    @o_2("helper/sync")
    Call<ResponseBody> syncHelperData(@d Map<String, Object> params);

    @e
    @o_2("cleanSessionData")
    Call<ResponseBody> cleanSessionData(@d Map<String, Object> params);

    @e
    @o_2("updatePhotoIndex")
    Call<ResponseBody> updatePhotoIndex(@d Map<String, Object> params);

    /**
     * This path is a full URL, so it bypasses the client's base URL and goes to a separate static
     * host; the same holds for getRichTextStyle.
     */
    @f("https://assets.example/web_options/web_config.json")
    Call<ResponseBody> getWebConfig();

    @f("getSessionShareUrl")
    Call<ResponseBody> getSessionShareUrl(@u_2 Map<String, Object> params);

    @e
    @o_2("enroll/updatesetup")
    Call<ResponseBody> updateEnrollSetup(@d Map<String, Object> params);

    @f("e_getTemplateList")
    Call<ResponseBody> getEventTemplateList();

    @f("photoStat")
    Call<ResponseBody> getPhotoStat(@u_2 Map<String, Object> params);

    @f("enroll/getenrolllist")
    Call<ResponseBody> getEnrollList(@u_2 Map<String, Object> params);

    @e
    @o_2("e_addPhotoSession")
    Call<ResponseBody> addPhotoSession(@d Map<String, Object> params);

    @e
    @o_2("getEndException")
    Call<ResponseBody> getEndException(@d Map<String, Object> params);

    @e
    @o_2("scenario/add")
    Call<ResponseBody> addScenario(@d Map<String, Object> params);

    /**
     * No path is declared, so the url argument names the whole target.
     */
    @f
    Call<ResponseBody> getUrlContent(@y_2 String url);

    @e
    @o_2("enroll/cleandata")
    Call<ResponseBody> cleanEnrollData(@d Map<String, Object> params);

    @f("getWeikeListenerInfo")
    Call<ResponseBody> getWeikeListenerInfo(@u_2 Map<String, Object> params);

    @f("https://assets.example/web_static/richTextStyle.html")
    Call<ResponseBody> getRichTextStyle();

    @f("cooperation/getall")
    Call<ResponseBody> getCooperationAll(@u_2 HashMap<String, Object> params);

    /**
     * Each id argument is a single string, so any joining of several ids happens in the caller.
     */
    @e
    @o_2("student/weikereply")
    Call<ResponseBody> replyStudentWeike(
            @c_2("session_id") String sessionId,
            @c_2("student_ids") String studentIds,
            @c_2("comment_ids") String commentIds,
            @c_2("photo_ids") String photoIds,
            @c_2("from_session_id") String fromSessionId
    );

    @f("helper/cardlist")
    Call<ResponseBody> getHelperCardList();

    @e
    @o_2("cooperation/del")
    Call<ResponseBody> deleteCooperation(@d HashMap<String, Object> params);

    @e
    @o_2("e_saveGroup")
    Call<ResponseBody> saveGroupInfo(@d Map<String, Object> params);

    @f("appLogin")
    Call<ResponseBody> appLogin(@u_2 Map<String, Object> params);
}
