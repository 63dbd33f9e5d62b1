/*
 * Wraps many server endpoints as static methods that return at once and report results only
 * through the callback they are given. Each method asks ServiceFactory for a Retrofit service of
 * the right API interface and host variant, builds the Call, and passes it to
 * ServiceFactory.enqueueWithCallback. Form-style parameters are first collected in a map and
 * passed through removeNull, which drops null values and empty keys. Many methods adapt the
 * framework's ResponseHandler to the caller's ApiCallback2: onStart is forwarded, onEnd becomes
 * onFinish, sendSuccess becomes onSuccess and sendFailure becomes onFailure, often after the body
 * is parsed into a model, frequently once EmptyArray2Object.Builder has rewritten it with that
 * model's CORRECT_PARAMS. Session saving starts at the public saveSession overloads, which choose
 * between a path built on ApiAgent and ApiExamSave and an older path that posts form data through
 * the private saveSession; both can send a follow-up element-setup save.
 */
package com.melsanor.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.reflect.TypeToken;
import com.library.util.CollectionUtil;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.Res;
import com.library.util.aes256.AESUtil;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.ApiElementSetupSave;
import com.melsanor.http.api.body.ApiKeywordsSave;
import com.melsanor.http.api.body.exam.ApiExamSave;
import com.melsanor.http.api.body.user.ApiUserInWhiteList;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.CooperateMember;
import com.melsanor.model.CooperateMemberSummary;
import com.melsanor.model.Enroll;
import com.melsanor.model.EnterpriseContentType;
import com.melsanor.model.ErrorBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupStat;
import com.melsanor.model.GroupType;
import com.melsanor.model.ListenerInfo;
import com.melsanor.model.MultiMedia;
import com.melsanor.model.PageData;
import com.melsanor.model.ParamsProtocalBean;
import com.melsanor.model.ParamsVersionBean;
import com.melsanor.model.PhotoResult;
import com.melsanor.model.PhotoState;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInData;
import com.melsanor.model.SessionInInfo;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionMouldData;
import com.melsanor.model.TeacherBean;
import com.melsanor.model.TimeLineCommentInfo;
import com.melsanor.model.TinyRecordAction;
import com.melsanor.model.TinyRecordActionWrap;
import com.melsanor.model.UserAnswer;
import com.melsanor.model.UserAnswerItem;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ClientInfoUtil;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PptTemplateManager;

import account.AccountHelper;
import app.net.json.JsonConverterFactory;
import app.json.JsonUtil2;
import app.mediaconfig.MediaConfig;
import app.http.callback.ApiCallback2;
import app.http.callback.AppEventHandler;
import app.http.callback.ConfigApi;
import app.http.callback.JsonResponseCallback;
import com.melsanor.business.common.course.Roles;
import model.ApiError;
import app.http.callback.ResponseHandler;
import app.http.callback.RetrofitCallback;
import app.http.callback.ServiceFactory;
import app.http.callback.StringResponseCallback;
import app.api.setup.AccountApi;
import app.api.setup.AccountVerificationApi;
import app.api.setup.AudioApi;
import app.api.setup.AvatarUploadApi;
import app.api.setup.CourseApi;
import app.api.setup.CourseTemplateApi;
import app.api.setup.ExamApi;
import app.api.setup.GroupAuthApi;
import app.api.setup.GroupManageApi;
import app.api.setup.GroupPermissionApi;
import app.api.setup.GroupPermissionApi2;
import app.api.setup.GroupSessionApi;
import app.api.setup.HomeworkApi;
import app.api.setup.HomeworkCommentApi;
import app.api.setup.ImageTextApi;
import app.api.setup.MedalShareApi;
import app.api.setup.MeetingApi;
import app.api.setup.MessageApi;
import app.api.setup.MessageReadApi;
import app.api.setup.PointsRankApi;
import app.api.setup.ProfileApi;
import app.api.setup.ResourceApi;
import app.api.setup.RoleApi;
import app.api.setup.SessionCloneApi;
import app.api.setup.SessionSetupApi;
import app.api.setup.SignInStatusApi;
import app.api.setup.SpeechTextApi;
import app.api.setup.StudentListApi;
import app.api.setup.TeacherQuotaApi;
import app.api.setup.UserBindApi;
import app.api.setup.UserSetupApi;
import app.api.setup.UserUnbindApi;
import app.api.setup.VideoNotificationApi;
import app.api.setup.WechatUserInfoApi;
import app.storage.ShowConfigStore;
import util.AiSubtitleCheck;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Holds no fields and is never instantiated here, so calls share no state in this class; the only
 * shared state they touch is in outside holders such as AccountHelper, ShowConfigStore,
 * MediaConfig and ConstantDisplayUtil, written by the configuration fetchers further down.
 */
public class HttpRequestData {

    /**
     * 检测账号权限
     *
     * @param groupId
     * @param objType
     * @param rid
     * @param httpDataCallBack
     */
    public static void accessAccountMatch(String groupId,
                                          String objType,
                                          String rid,
                                          ResponseHandler httpDataCallBack) {
        // The caller passes a single id plus a type, and the request needs it in one of two slots;
        // exactly one of uid and cid is set and the other goes out as null.
        GroupPermissionApi groupPermissionApi = ServiceFactory.createHostApiService(GroupPermissionApi.class);
        // Example: objType "class" with groupId "42" gives uid null and cid "42"; any other
        // objType, including null, gives uid "42" and cid null, because "class".equals(null) is
        // false.
        String uid = !"class".equals(objType) ? groupId : null;
        String cid = "class".equals(objType) ? groupId : null;
        // The last two arguments are fixed literals sent with every call; only the id pair and rid
        // vary with the caller's input.
        Call<ResponseBody> call = groupPermissionApi.checkAccessAccountMatch(uid, cid, rid, "0", "access_permission");
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * 添加课程模板
     * @param title
     * @param intro
     * @param template
     * @param callBack
     */
    public static void addCourseTemplate(String title,String intro,String template,ResponseHandler callBack){
        // Uses the createNewApiService variant of ServiceFactory, unlike most neighbours, so the
        // request goes to whichever host that factory method is set up for; title, intro and
        // template are passed through without checks.
        CourseTemplateApi courseTemplateApi = ServiceFactory.createNewApiService(CourseTemplateApi.class);
        Call<ResponseBody> call = courseTemplateApi.addTemplate(title,intro,template);
        ServiceFactory.enqueueWithCallback(call,callBack);
    }

    /**
     * 添加学生记录
     *
     * @param groupId
     * @param httpDataCallBack
     */
    public static void addStudentRecord(String groupId, ResponseHandler httpDataCallBack) {
        // Passes the ResponseHandler straight to the queue with no adapter, so the caller sees the
        // raw sendSuccess and sendFailure arguments, including the code string.
        GroupAuthApi groupAuthApi = ServiceFactory.createHostApiService(GroupAuthApi.class);
        Call<ResponseBody> call = groupAuthApi.createStudentRecord(groupId);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * 帮学生签到
     *
     * @param sessionId
     * @param userId
     * @param httpDataCallBack
     */
    public static void assistUserSign(String sessionId, String userId, ResponseHandler httpDataCallBack) {
        // The GroupManageApi instance is held in a local named signInApi; it is the same interface
        // used by downloadHomeworkList and fetchQrCode.
        GroupManageApi signInApi = ServiceFactory.createHostApiService(GroupManageApi.class);
        Call<ResponseBody> call = signInApi.assistUserSign(sessionId, userId);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    // 更新查验状态
    public static void auditEnroll(Context context, String enrollId, String userId, List<Integer> failReason, final ApiCallback2 httpDataCallBack) {
        // Builds the call on the default createService host; failReason is passed as a list and
        // serialised by Retrofit, so its encoding depends on the annotation on auditEnroll in
        // GroupSessionApi.
        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.auditEnroll(enrollId, userId, failReason);
        // This anonymous ResponseHandler is the adapter pattern repeated across the class: it
        // turns the four framework callbacks into the four ApiCallback2 callbacks so callers never
        // handle ResponseHandler directly.
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // The server's code string is dropped here; ApiCallback2 callers only get the
                // success flag and the raw body text.
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                // On failure only code and msg reach the caller; the isSuccess flag and the
                // failure body are discarded.
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * Public entry point to the private saveSessionNewApi, used by the whitelist branch of the
     * public saveSession overload; it adds nothing of its own.
     */
    public static void saveSessionForNewApi(String groupId, String sessionId, SessionData sessionData, boolean coverResultIfExist, ResponseHandler httpDataCallBack) {
        saveSessionNewApi(groupId, sessionId, sessionData, coverResultIfExist, httpDataCallBack);
    }

    /**
     * Public entry point to the private saveSessionOldApi, also used by the whitelist branch when
     * the user is not listed.
     */
    public static void saveSessionForOldApi(String groupId, String sessionId, SessionData sessionData, boolean coverResultIfExist, ResponseHandler httpDataCallBack) {
        saveSessionOldApi(groupId, sessionId, sessionData, coverResultIfExist, httpDataCallBack);
    }

    /**
     * 检测访问权限
     *
     * @param groupId
     * @param httpDataCallBack
     */
    public static void checkAccessPermissionGroup(String groupId, RetrofitCallback httpDataCallBack) {
        // The only call in this class on GroupPermissionApi2; a RetrofitCallback is queued
        // directly, so no adapter or parsing happens here.
        GroupPermissionApi2 groupSessionApi = ServiceFactory.createService(GroupPermissionApi2.class);
        Call<ResponseBody> call = groupSessionApi.checkAccessPermission(groupId);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * 检测权限
     *
     * @param sessionId
     * @param httpDataCallBack
     */
    public static void checkGroupAuth(String sessionId, ResponseHandler httpDataCallBack) {
        // Forwards the callback unchanged; any parsing of the permission result is left to the
        // caller.
        GroupAuthApi groupAuthApi = ServiceFactory.createHostApiService(GroupAuthApi.class);
        Call<ResponseBody> call = groupAuthApi.checkGroupAuth(sessionId);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * Sends a phone verification check to the passport service; the verification code goes out
     * under the check_code key and the data type under a bracketed key read by the server as a
     * nested field.
     */
    public static void checkPhone(String phone,
                                  String areaCode,
                                  String code,
                                  int dataType,
                                  ResponseHandler handler) {

        AccountVerificationApi verificationApi = ServiceFactory.createPassportService(AccountVerificationApi.class);

        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("area_code", areaCode);
        params.put("check_code", code);
        // The key is literally "data[data_type]"; the brackets are part of the form field name, so
        // renaming it would change how the server groups the value.
        params.put("data[data_type]", dataType);

        // Drops any null argument, so a missing areaCode is omitted rather than sent as an empty
        // field; dataType is a boxed int and stays in the map.
        params = removeNull(params);
        Call<ResponseBody> call = verificationApi.checkPhone(params);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * Clears enroll data; the data argument is the enroll id and is sent under the enrollId key.
     */
    public static void cleanData(Context context, String data, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("enrollId", data);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        // removeNull drops the enrollId entry if data is null, so the request then goes out with
        // no parameters.
        Call<ResponseBody> call = groupSessionApi.cleanEnrollData(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 删除成员
     *
     * @param context
     * @param userId
     * @param httpDataCallBack
     */
    public static void cooperationDel(Activity context, String userId, final ApiCallback2 httpDataCallBack) {
        // The userId argument is sent under cooperation_info_ids, so callers pass the cooperation
        // record id or ids string here, not an account id.
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("cooperation_info_ids", userId);

        // Uses createHostApiService, while most other GroupSessionApi calls in this class use
        // createService, so this request may target a different host.
        GroupSessionApi groupSessionApi = ServiceFactory.createHostApiService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.deleteCooperation(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * The RetrofitCallback is queued directly, so success and failure are reported in whatever
     * form that callback type defines.
     */
    public static void deleteHomework(String homeworkId, RetrofitCallback callback) {
        HomeworkApi homeworkApi = ServiceFactory.createHostApiService(HomeworkApi.class);
        Call<ResponseBody> call = homeworkApi.deleteHomework(homeworkId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * The userId parameter is sent as questionId, so callers must pass the question id in that
     * slot; enrollId identifies the enroll form.
     */
    public static void deleteQuestion(Context context, String enrollId, String userId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("enrollId", enrollId);
        childParams.put("questionId", userId);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.deleteEnrollQuestion(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 获取作业列表
     *
     * @param groupId
     * @param httpDataCallBack
     */
    public static void downloadHomeworkList(String groupId, ResponseHandler httpDataCallBack) {
        // Fetches a group's homework list through the host API service.
        GroupManageApi groupManageApi = ServiceFactory.createHostApiService(GroupManageApi.class);
        Call<ResponseBody> call = groupManageApi.downloadHomeworkList(groupId);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    public static void downloadStudentHomework(String studentHomeworkId, ResponseHandler httpDataCallBack) {
        // Unlike downloadHomeworkList, this uses createNewApiService and takes a single student
        // homework id rather than a group id.
        GroupManageApi groupManageApi = ServiceFactory.createNewApiService(GroupManageApi.class);
        Call<ResponseBody> call = groupManageApi.downloadHomework(studentHomeworkId);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * Passes photoId, title and name straight through; nothing is checked or trimmed here.
     */
    public static void editSessionPhoto(String photoId, String title, String name, RetrofitCallback httpDataCallBack) {
        VideoNotificationApi videoNotificationApi = ServiceFactory.createHostApiService(VideoNotificationApi.class);
        Call<ResponseBody> call = videoNotificationApi.editPhoto(photoId, title, name);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * Returns the QR code data through the raw ResponseHandler, leaving decoding to the caller.
     */
    public static void fetchQrCode(String groupId, ResponseHandler handler) {
        GroupManageApi groupManageApi = ServiceFactory.createHostApiService(GroupManageApi.class);
        Call<ResponseBody> call = groupManageApi.fetchQrCode(groupId);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * Both groupId and classId are forwarded as given; the server decides which one applies.
     */
    public static void getAccessPermissionOption(String groupId, String classId, RetrofitCallback callback) {
        GroupPermissionApi groupPermissionApi = ServiceFactory.createHostApiService(GroupPermissionApi.class);
        Call<ResponseBody> call = groupPermissionApi.getAccessPermissionOption(groupId, classId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * Requests only the first page of cooperators, with the page size chosen by the caller as a
     * string.
     */
    public static void getAllCooperation(boolean isGroup, String groupId, String pageSize, final boolean showToast, final ApiCallback2 httpDataCallBack) {
        HashMap<String, Object> childParams = new HashMap<String, Object>();
        childParams.put("obj_id", groupId);
        // The boolean picks the object type: true sends "group", false sends "class".
        childParams.put("obj_type", isGroup ? "group" : "class");
        // The page is hard-coded to "1", so repeated calls return the same first page; a larger
        // pageSize is the only way to get more rows.
        childParams.put("page", "1");
        childParams.put("size", pageSize);

        GroupSessionApi groupSessionApi = ServiceFactory.createHostApiService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getCooperationAll(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // The body is parsed straight into CooperateMemberSummary; a body that does not
                // parse yields a null bean.
                CooperateMemberSummary bean = JsonUtil.Json2Object(response, CooperateMemberSummary.class);
                // Reports true whatever the incoming isSuccess was, and passes the bean even when
                // parsing produced null.
                httpDataCallBack.onSuccess(true, bean);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }

            @Override
            public void onToast(int code, String msg) {
                // When showToast is false the server message is swallowed; when true the default
                // ResponseHandler toast behaviour runs.
                if (showToast) {
                    super.onToast(code, msg);
                }
            }
        });
    }

    /**
     * Asks for the whole points ranking of the given type; the type string is forwarded without
     * checks.
     */
    public static void getAllOfMyPointsRank(String type, RetrofitCallback callback) {
        PointsRankApi pointsRankApi = ServiceFactory.createHostApiService(PointsRankApi.class);
        Call<ResponseBody> call = pointsRankApi.getAllPointsRank(type);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * App登录
     *
     * @param context
     * @param code
     * @param shareGroupLink
     * @param httpDataCallBack
     */
    public static void getAppLogin(Context context, String code, String shareGroupLink, final ApiCallback2 httpDataCallBack) {
        // The share link is optional: a null shareGroupLink is removed by removeNull so only code
        // is sent.
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("code", code);
        childParams.put("shareLink", shareGroupLink);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.appLogin(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 签到列表
     *
     * @param context
     * @param sessionId        sessionInfo ID
     * @param type             签到状态
     * @param currentIndex     当前页数
     * @param httpDataCallBack
     */
    public static void getAttendanceList(Activity context, String sessionId, final String type, int currentIndex, final ApiCallback2 httpDataCallBack) {
        // Requests one page of sign-in records for a session filtered by check status, with a page
        // size fixed at 20.
        HashMap<String, Object> childParams = new HashMap<String, Object>();
        childParams.put("session_id", sessionId);
        childParams.put("check_status", type);
        childParams.put("page", currentIndex);
        // Page size is fixed; callers paging with currentIndex must assume 20 rows per page when
        // deciding whether more pages exist.
        childParams.put("size", 20);

        GroupSessionApi groupSessionApi = ServiceFactory.createHostApiService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getUserSignInfo(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // The body is rewritten with SessionInData.CORRECT_PARAMS before parsing so the
                // parsed fields match the shape SessionInData expects.
                response = new EmptyArray2Object.Builder(response, SessionInData.CORRECT_PARAMS).transform();
                SessionInData bean = JsonUtil.Json2Object(response, SessionInData.class);
                if (bean != null) {
                    List<SessionInInfo> sessionInfos = bean.list;
                    if (sessionInfos != null) {
                        // Each returned row has its status overwritten with the requested filter,
                        // so every row in one page carries the same status string the caller asked
                        // for.
                        for (SessionInInfo info : sessionInfos) {
                            info.status = type;
                        }
                    }
                }
                // Reports true even if the bean is null after parsing; callers must null-check the
                // result.
                httpDataCallBack.onSuccess(true, bean);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 获取音频微课
     *
     * @param id
     * @param httpDataCallBack
     */
    public static void getAudioWeike(String id, RetrofitCallback httpDataCallBack) {
        // Loads an audio micro-lesson by id via the host API service and forwards the callback
        // unchanged.
        AudioApi audioApi = ServiceFactory.createHostApiService(AudioApi.class);
        Call<ResponseBody> call = audioApi.getAudioWeike(id);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * Fetches global configuration with no UI feedback: start, end, failure and toast are all
     * empty, so a failed fetch leaves the stored token name unchanged.
     */
    public static void getConfigGlobal(Activity activity) {
        // Builds the service for HostUtil.HOST_TAPP through the three-argument createService
        // overload rather than the default host.
        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class, HostUtil.HOST_TAPP, false);
        // The current time is passed as a parameter so every request carries a different value.
        Call<ResponseBody> call = groupSessionApi.getGlobalConfig(System.currentTimeMillis());
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Each step is null-guarded: an empty body, an unparsable body or a missing
                // token_name all skip the update silently.
                if (!TextUtils.isEmpty(response)) {
                    ParamsVersionBean params = JsonUtil.Json2Object(response, ParamsVersionBean.class);
                    if (params != null) {
                        ParamsProtocalBean tokenName = params.token_name;
                        if (tokenName != null) {
                            // Stores the decoded token name in AccountHelper, taking data and salt
                            // from the token_name block; this is the only place in this class that
                            // writes it.
                            AccountHelper.setTokenName(TeacherUtil.decodeUrlParam(tokenName.data, tokenName.salt));
                        }
                    }
                }
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
            }

            @Override
            public void onToast(int code, String msg) {
            }
        });
    }

    /**
     * Queries the caller's cooperation role on a course; objId is always treated as a group
     * because obj_type is fixed.
     */
    public static void getCooperationRole(Activity context, String objId, final ApiCallback2 httpDataCallBack) {
        HashMap<String, Object> childParams = new HashMap<String, Object>();
        childParams.put("obj_id", objId);
        childParams.put("obj_type", "group");
        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getCooperationRole(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Unwraps the info member if present; if the body is not JSON or lacks info, the
                // exception is printed and the whole body is parsed instead.
                try {
                    JSONObject object = new JSONObject(response);
                    Object info = object.get("info");
                    response = info.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CooperateMemberSummary bean = JsonUtil.Json2Object(response, CooperateMemberSummary.class);
                // Reports true with the parsed summary, which is null when neither the info member
                // nor the full body maps to CooperateMemberSummary.
                httpDataCallBack.onSuccess(true, bean);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * Passes search keyword, page and size straight through; page numbering is whatever the server
     * uses.
     */
    public static void getCourseAccessList(String groupId, String keyword, int page, int size, RetrofitCallback callback) {
        GroupPermissionApi groupPermissionApi = ServiceFactory.createHostApiService(GroupPermissionApi.class);
        Call<ResponseBody> call = groupPermissionApi.getCourseAccessList(groupId, keyword, page, size);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getEidByEmail(String email, ResponseHandler handler) {
        // Uses createHostMService, the only call in this class on that factory method.
        AccountApi accountApi = ServiceFactory.createHostMService(AccountApi.class);
        Call<ResponseBody> call = accountApi.getEidByEmail(email);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * 获取报名联系信息
     *
     * @param context
     * @param httpDataCallBack
     */
    public static void getEnrollContactInfo(Context context, final ApiCallback2 httpDataCallBack) {
        // Takes no parameters; the server answers for the current user, and the body is parsed
        // into Enroll.
        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getEnrollContactInfo();
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                Enroll bean = JsonUtil.Json2Object(response, Enroll.class);
                httpDataCallBack.onSuccess(isSuccess, bean);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 获取报名学生列表
     *
     * @param context
     * @param enrollId
     * @param searchWord
     * @param page
     * @param httpDataCallBack
     */
    public static void getEnrollList(Context context, String enrollId, String searchWord, int page, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("enrollId", enrollId);
        // The searchWord argument is sent under the key type, so the server receives it as a type
        // filter rather than a free-text key.
        childParams.put("type", searchWord);
        childParams.put("page", page);
        // Page size is fixed at 10 here, unlike the 20-row pages used for attendance lists.
        childParams.put("limit", 10);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getEnrollList(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Parsed into the untyped PageData, so the caller casts or reads the list contents
                // itself.
                PageData pageData = JsonUtil.Json2Object(response, PageData.class);
                httpDataCallBack.onSuccess(isSuccess, pageData);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * The data argument is sent as the id for the signed-user count; the caller's callback gets
     * the raw result.
     */
    public static void getEnrollUnAttendanceCount(String data, RetrofitCallback httpDataCallBack) {
        SignInStatusApi signInStatusApi = ServiceFactory.createHostApiService(SignInStatusApi.class);
        Call<ResponseBody> call = signInStatusApi.getSignUserCount(data);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    public static void getEnrollUnAttendanceList(String data, int currentIndex, RetrofitCallback httpDataCallBack) {
        SignInStatusApi signInStatusApi = ServiceFactory.createHostApiService(SignInStatusApi.class);
        // Asks for the unsigned users one page at a time with a fixed size of 20.
        Call<ResponseBody> call = signInStatusApi.getUnsignUserList(data, currentIndex, 20);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    public static void getExamUnMarkCount(String groupId, RetrofitCallback httpDataCallBack) {
        // Fetches the exam items that still need marking for a group; the callback receives the
        // raw body.
        ExamApi examApi = ServiceFactory.createHostApiService(ExamApi.class);
        Call<ResponseBody> call = examApi.getUnmarkExam(groupId);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * Serialises a GroupData to JSON while leaving out fields named videoResourceInfoE and
     * lecturerNum and anything of type Enroll; httpSaveGroup and httpSaveGroupInfo use it to build
     * their data parameter.
     */
    public static String getExclusionStrategyGroup(GroupData data) {
        return JsonUtil.object2JsonAnnotation(data, new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                String name = fieldAttributes.getName();
                // Matches by field name only, so a field with either name in any nested class is
                // skipped too.
                if (name.equals("videoResourceInfoE") || name.equals("lecturerNum")) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                // Skipping by class means any Enroll-typed field or list element anywhere in the
                // graph is left out of the JSON.
                return aClass == Enroll.class;
            }
        });
    }

    /**
     * Reads a property by calling its public no-argument getter through reflection; any failure
     * returns null instead of throwing.
     */
    private static Object getFieldValueByName(String fieldName, Object o) {
        try {
            // Example: fieldName "title" gives getter "getTitle"; an empty fieldName makes
            // substring throw, which lands in the catch and yields null.
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getMethod(getter, new Class[]{});
            return method.invoke(o, new Object[]{});
        } catch (Exception e) {
            // Covers a missing getter, an access error, a getter that throws, and a null object,
            // all reported the same way.
            return null;
        }
    }

    /**
     * Loads the content category list from CourseApi with no parameters.
     */
    public static void getGroupContentCategory(RetrofitCallback httpDataCallBack) {
        CourseApi api = ServiceFactory.createHostApiService(CourseApi.class);
        Call<ResponseBody> call = api.getCategory();
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * Returns the notification count for one session through VideoNotificationApi.
     */
    public static void getGroupNotificationCount(String sessionId, RetrofitCallback callback) {
        VideoNotificationApi videoNotificationApi = ServiceFactory.createHostApiService(VideoNotificationApi.class);
        Call<ResponseBody> call = videoNotificationApi.getNotificationCount(sessionId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getHomeworkCommentStudentList(String homeworkId,
                                                     int page,
                                                     int size,
                                                     int type,
                                                     RetrofitCallback callback) {
        // Forwards homework id, page, size and type unchanged; type selects which students the
        // server lists.
        HomeworkCommentApi homeworkCommentApi = ServiceFactory.createHostApiService(HomeworkCommentApi.class);
        Call<ResponseBody> call = homeworkCommentApi.getCommentStudentList(homeworkId, page, size, type);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getHomeworkComments(String homeworkId,
                                           int page,
                                           String excellentType,
                                           RetrofitCallback callback) {
        HomeworkCommentApi homeworkCommentApi = ServiceFactory.createHostApiService(HomeworkCommentApi.class);
        // Three of the six arguments are null, so only homeworkId, page and excellentType reach
        // the server when Retrofit leaves null query values out.
        Call<ResponseBody> call = homeworkCommentApi.getCommentStatList(homeworkId, page, null, excellentType, null, null);
        ServiceFactory.enqueueWithCallback(call, callback);

    }

    public static void getHomeworkList(String groupId,
                                       boolean isAscSort,
                                       boolean excellent,
                                       int page,
                                       int size,
                                       RetrofitCallback callback) {
        HomeworkApi homeworkApi = ServiceFactory.createHostApiService(HomeworkApi.class);
        // Both flags map true to "0" and false to "1": ascending sort sends "0", and excellent
        // true sends "0".
        Call<ResponseBody> call = homeworkApi.getHomeworkList(groupId, isAscSort ? "0" : "1", excellent ? "0" : "1", page, size);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * 图文资源列表
     *
     * @param id
     * @param currentIndex
     * @param pageSize
     */
    public static void getImgtxtList(String id,
                                     int currentIndex,
                                     int pageSize,
                                     ResponseHandler responseHandler) {
        // Uses the default createService host and forwards id, page index and page size.
        ImageTextApi imageTextApi0 = ServiceFactory.createService(ImageTextApi.class);
        Call<ResponseBody> handle = imageTextApi0.getImgTextList(id,
                currentIndex,
                pageSize
        );
        ServiceFactory.enqueueWithCallback(handle, responseHandler);
    }

    /**
     * 生成分享链接
     *
     * @param context
     * @param groupId
     * @param httpDataCallBack
     */
    public static void getMakeShareLink(Context context, String groupId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        // The share link is built for a group id only; a null groupId is removed and the request
        // goes out with no parameters.
        childParams.put("groupId", groupId);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.makeShareLink(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Passes the raw body through; the caller extracts the link itself.
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    public static void getMedalSharePic(String groupId,
                                        String medalId,
                                        String session,
                                        String bgId,
                                        RetrofitCallback callback) {
        // All four ids, including the background id, go to the server unchanged.
        MedalShareApi medalShareApi = ServiceFactory.createHostApiService(MedalShareApi.class);
        Call<ResponseBody> call = medalShareApi.getMedalSharePic(groupId, medalId, session, bgId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getMessageList(int isClasses,
                                      String searchValue,
                                      int page,
                                      int size,
                                      String isRead,
                                      RetrofitCallback callback) {
        MessageApi messageApi = ServiceFactory.createHostApiService(MessageApi.class);
        // isClasses is an int and isRead a String; both are passed exactly as given.
        Call<ResponseBody> call = messageApi.getMessageList(isClasses, searchValue, page, size, isRead);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getMineHomeworkComments(String homeworkId, RetrofitCallback callback) {
        // Fetches the current user's own comments on a homework.
        HomeworkCommentApi homeworkCommentApi = ServiceFactory.createHostApiService(HomeworkCommentApi.class);
        Call<ResponseBody> call = homeworkCommentApi.getPersonalCommentList(homeworkId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getMultimediaFullTextInfo(Activity context, String sessionId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        // The sessionId argument is sent as top_section_id.
        childParams.put("top_section_id", sessionId);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getFullTextInfo(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Parses with a TypeToken for MultiMedia, which for a non-generic type gives the
                // same result as passing the class.
                MultiMedia data = JsonUtil.Json2Object(response, new TypeToken<MultiMedia>() {
                });
                httpDataCallBack.onSuccess(isSuccess, data);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    public static void getMyPointsRank(@Res.CourseBoard int type, String groupId, RetrofitCallback callback) {
        PointsRankApi pointsRankApi = ServiceFactory.createHostApiService(PointsRankApi.class);
        // type carries the @Res.CourseBoard annotation, so callers are expected to pass one of
        // that annotation's constants.
        Call<ResponseBody> call = pointsRankApi.getMyPointsRank(type, groupId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getObjId(String objType, RetrofitCallback callback) {
        HomeworkApi homeworkApi = ServiceFactory.createHostApiService(HomeworkApi.class);
        // Asks the server for an object id of the given type; the reply is left to the callback.
        Call<ResponseBody> call = homeworkApi.getObjId(objType);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getObjSKey(String groupId, String sessionId, RetrofitCallback callback) {
        MeetingApi meetingApi = ServiceFactory.createHostApiService(MeetingApi.class);
        // Requests the object key for one session inside a group through MeetingApi.
        Call<ResponseBody> call = meetingApi.getObjsKey(groupId, sessionId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getProfile(RetrofitCallback callback) {
        ProfileApi userInfoApi = ServiceFactory.createHostApiService(ProfileApi.class);
        // The current time as a string is added to every profile request, so two calls send
        // different parameter values.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Call<ResponseBody> profileCall = userInfoApi.getProfile(timestamp);
        ServiceFactory.enqueueWithCallback(profileCall, callback);
    }

    public static void getRankGroup(String groupId, ResponseHandler httpDataCallBack) {
        StudentListApi studentListApi = ServiceFactory.createHostApiService(StudentListApi.class);
        // Asks for the group's student list with fixed values for the remaining three arguments,
        // the last being "20".
        Call<ResponseBody> call = studentListApi.getGroupStudentList(groupId, "0", "1", "20");
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * 资源列表
     *
     * @param id
     * @param type
     * @param currentIndex
     * @param pageSize
     */
    public static void getResouceInfo(String id,
                                      String type,
                                      int currentIndex,
                                      int pageSize,
                                      ResponseHandler responseHandler) {
        // Generic resource listing: id and type pick the resource set; paging values are forwarded
        // as given.
        ResourceApi resourceApi = ServiceFactory.createService(ResourceApi.class);
        Call<ResponseBody> handle = resourceApi.getResourceInfo(id, type,
                currentIndex,
                pageSize
        );
        ServiceFactory.enqueueWithCallback(handle, responseHandler);
    }

    /**
     * 查看详情
     *
     * @param sessionId        sessionInfo ID
     * @param httpDataCallBack
     */
    public static void getSessionData(String sessionId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("session_id", sessionId);

        // Session details come from SessionSetupApi, not GroupSessionApi.
        SessionSetupApi groupSessionApi = ServiceFactory.createService(SessionSetupApi.class);
        Call<ResponseBody> call = groupSessionApi.getSessionInfo(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Rewrites the body with SessionData.CORRECT_PARAMS before any JSON parsing.
                response = new EmptyArray2Object.Builder(response, SessionData.CORRECT_PARAMS).transform();
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // getJSONObject throws JSONException when info is missing or not an
                        // object, so that case falls through to the null success below rather than
                        // reaching the null check.
                        JSONObject latestSessionJSONObject = object.getJSONObject("info");
                        if (latestSessionJSONObject != null) {
                            SessionData session = JsonUtil.Json2Object(latestSessionJSONObject.toString(), SessionData.class);
                            httpDataCallBack.onSuccess(isSuccess, session);
                            // Returning here stops the fallback call below from reporting a second
                            // success.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when the body is null, unparsable or has no usable info; the caller gets
                // success with a null SessionData and must check for it.
                httpDataCallBack.onSuccess(isSuccess, null);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }

        });
    }

    public static void getSessionShareUrl(Context context, String sessionId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        // The session id goes out under the camel-case key sessionId, while getSessionData uses
        // session_id.
        childParams.put("sessionId", sessionId);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getSessionShareUrl(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    public static void getSessionSourceInfo(String sessionId, RetrofitCallback callback) {
        UserSetupApi userSetupApi = ServiceFactory.createHostApiService(UserSetupApi.class);
        // Returns the resource information attached to one session through UserSetupApi.
        Call<ResponseBody> call = userSetupApi.getSessionResourceInfo(sessionId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * 语音转文本
     *
     * @param sourceId
     */
    public static void getSpeechTextInfo(String sourceId,
                                         ResponseHandler responseHandler) {
        // Only sourceId varies; the next four arguments are fixed as "1", "2", null and null for
        // every call.
        SpeechTextApi speechTextApi = ServiceFactory.createService(SpeechTextApi.class);
        Call<ResponseBody> handle = speechTextApi.getSpeechTextInfo(sourceId,
                "1",
                "2",
                null,
                null
        );
        ServiceFactory.enqueueWithCallback(handle, responseHandler);
    }

    public static void getStarByGroupId(Context context, String groupId, final int page, final int size, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        // Requests stars for a whole group; compare getStarBySessionId, which filters by session
        // and status.
        childParams.put("group_id", groupId);
        childParams.put("page", page);
        childParams.put("size", size);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getStarByGroupId(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // The try block wraps the caller's onSuccess, so an exception thrown inside the
                // caller's handler is printed rather than reaching the request framework.
                try {
                    httpDataCallBack.onSuccess(isSuccess, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    public static void getStarBySessionId(Context context, String sessionId, final int page, final int size, final int type, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("session_id", sessionId);
        childParams.put("page", page);
        childParams.put("size", size);
        // weike_status carries the type argument and filters the stars returned.
        childParams.put("weike_status", type);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getStarBySessionId(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    public static void getStudentList(String groupId, int page, int size, int type, RetrofitCallback callback) {
        PointsRankApi pointsRankApi = ServiceFactory.createHostApiService(PointsRankApi.class);
        // Lists students of a group through PointsRankApi with caller-supplied paging and type.
        Call<ResponseBody> call = pointsRankApi.getStudentList(groupId, page, size, type);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getTemplateList(String params, HashMap hashMap, ResponseHandler callBack) {
        CourseTemplateApi templateApi = ServiceFactory.createNewApiService(CourseTemplateApi.class);
        // Unlike the other calls this one returns Call of String and takes the endpoint path plus
        // a raw HashMap of parameters, so the caller chooses the URL.
        Call<String> call = templateApi.getByUrl(params, hashMap);
        ServiceFactory.enqueueWithCallback(call, callBack);
    }

    public static void getTimeLineList(String timelineId, int page, String type, int limit, RetrofitCallback callback) {
        HomeworkCommentApi homeworkCommentApi = ServiceFactory.createHostApiService(HomeworkCommentApi.class);
        // Forwards timeline id, page, type and limit unchanged.
        Call<ResponseBody> call = homeworkCommentApi.getTimelineList(timelineId, page, type, limit);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void getVideoOrLivePermission(String uid, ResponseHandler handler) {
        TeacherQuotaApi teacherQuotaApi = ServiceFactory.createService(TeacherQuotaApi.class);
        // The uid is forwarded to the teacher quota endpoint; the answer decides video or live
        // permission on the caller's side.
        Call<ResponseBody> call = teacherQuotaApi.getTeacherQuota(uid);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    public static void getWeikeListenerInfo(Context context, String sessionId, String answerId, int type, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("sessionId", sessionId);
        // The answerId argument is sent as questionId.
        childParams.put("questionId", answerId);
        childParams.put("weike_status", type);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getWeikeListenerInfo(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Rewrites the body with ListenerInfo.CORRECT_PARAMS and then parses it; a failed
                // parse gives a null ListenerInfo.
                response = new EmptyArray2Object.Builder(response, ListenerInfo.CORRECT_PARAMS).transform();
                ListenerInfo listenerInfo = JsonUtil.Json2Object(response, ListenerInfo.class);
                httpDataCallBack.onSuccess(isSuccess, listenerInfo);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    public static void groupPin2Top(String groupId, boolean sticky, RetrofitCallback callback) {
        GroupManageApi manageApi = ServiceFactory.createHostApiService(GroupManageApi.class);
        // Maps sticky true to 1 and false to 0 for the server.
        Call<ResponseBody> call = manageApi.setGroupTop(groupId, sticky ? 1 : 0);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void helperCardList(RetrofitCallback callback) {
        // Lists helper cards with no parameters on the default host.
        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getHelperCardList();
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void helperSync(String sessionId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        // The sessionId parameter is actually sent as card_id.
        childParams.put("card_id", sessionId);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.syncHelperData(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 克隆作业到小课
     * @param homeworkId
     * @param sessionId
     * @param callback
     */
    public static void homeworkExportSession(String homeworkId,String sessionId,RetrofitCallback callback){
        // Copies a homework into a session through SessionCloneApi on the new API host.
        SessionCloneApi api = ServiceFactory.createNewApiService(SessionCloneApi.class);
        Call<ResponseBody> callString = api.cloneHomework(homeworkId,sessionId);
        ServiceFactory.enqueueWithCallback(callString,callback);
    }

    /**
     * 添加亮点照片
     *
     * @param context
     * @param sessionId        sessionInfo ID
     * @param photoTitle       照片亮点名称
     * @param photoUrl         照片地址
     * @param photoIndex       位置索引
     * @param httpDataCallBack
     */
    public static void httpAddPhotoSession(Context context, String sessionId, String photoTitle, String photoUrl, int photoIndex, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("sessionId", sessionId);
        childParams.put("photoTitle", photoTitle);
        childParams.put("photoUrl", photoUrl);
        // photoIndex is an int and is kept by removeNull; a null title or URL is removed.
        childParams.put("photoIndex", photoIndex);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.addPhotoSession(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Rewrites with PhotoResult.CORRECT_PARAMS before parsing, so the created photo
                // reaches the caller as a PhotoResult or null.
                PhotoResult photoResult = JsonUtil.Json2Object(new EmptyArray2Object.Builder(response, PhotoResult.CORRECT_PARAMS).transform(), PhotoResult.class);
                httpDataCallBack.onSuccess(isSuccess, photoResult);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 绑定手机
     *
     * @param phone
     * @param handler
     */
    public static void httpBindPhone(String phone, ResponseHandler handler) {
        // Binds a phone number to the current account; only the number is sent.
        UserBindApi accountApi = ServiceFactory.createService(UserBindApi.class);
        Call<ResponseBody> call = accountApi.bindPhone(phone);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * 绑定微信
     *
     * @param unionId
     * @param handler
     */
    public static void httpBindWx(String unionId, ResponseHandler handler) {
        // Binds by WeChat union id through the same UserBindApi as httpBindPhone.
        UserBindApi accountApi = ServiceFactory.createService(UserBindApi.class);
        Call<ResponseBody> call = accountApi.bindWechat(unionId);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * 删除数据
     *
     * @param context
     * @param sessionId        sessionInfo ID
     * @param httpDataCallBack
     */
    public static void httpCleanSessionData(Context context, String sessionId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        // Clears all data of one session; only the session id is sent.
        childParams.put("sessionId", sessionId);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.cleanSessionData(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 克隆课程
     *
     * @param groupId          groupInfo ID
     * @param httpDataCallBack
     */
    public static void httpCloneGroup(String groupId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("groupId", groupId);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        // Clones a course and returns the copy's data.
        Call<ResponseBody> call = groupSessionApi.cloneGroup(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // An empty body produces no onSuccess call; the caller then only sees onStart and
                // onFinish.
                if (!TextUtils.isEmpty(response)) {
                    GroupData data = JsonUtil.Json2Object(new EmptyArray2Object.Builder(response, GroupData.CORRECT_PARAMS).transform(), GroupData.class);
                    // Reports true regardless of isSuccess, passing the parsed GroupData, which
                    // may be null if parsing fails.
                    httpDataCallBack.onSuccess(true, data);
                }
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 删除题目
     *
     * @param sessionId        sessionInfo ID
     * @param questionId       题目ID
     * @param httpDataCallBack
     */
    public static void httpDeleteQuestion(String sessionId, String questionId, boolean modifyAnyhow, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("sessionId", sessionId);
        childParams.put("questionId", questionId);
        // The boolean is turned into the server's flag value by AiSubtitleCheck.toFlag and sent as
        // force_edit.
        childParams.put("force_edit", AiSubtitleCheck.toFlag(modifyAnyhow));

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.deleteEventQuestion(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 邮箱相关参数
     */
    public static void httpEmailParam(Activity activity) {
        // Downloads a display configuration file and stores its raw text; nothing is parsed here.
        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        // Appends a t parameter holding the current time to a fixed configuration address, so each
        // download uses a different URL.
        Call<ResponseBody> call = groupSessionApi.getUrlContent(TeacherUtil.appendParam("https://config.cdn.example/ViewShowConfig.json", "t", String.valueOf(System.currentTimeMillis())));
        ServiceFactory.enqueueWithCallback(call, new StringResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void response(String success, String response) {
                // Any response string, including an empty one, is handed to ShowConfigStore as is.
                ShowConfigStore.create().saveJson(response);
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onToast(int code, String msg) {
            }
        });
    }

    public static void httpEnterpriseContentType() {
        // Fetches enterprise content categories and caches them as GroupType values for display
        // code; there is no caller callback.
        MessageApi intervalListApi = ServiceFactory.createHostApiService(MessageApi.class);
        Call<ResponseBody> call = intervalListApi.getEnterpriseCategory();
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optJSONArray returns null when lesson_type is missing, and the toString on
                    // the next line then throws; the catch below absorbs it and the cache stays
                    // unchanged.
                    JSONArray array = object.optJSONArray("lesson_type");
                    List<EnterpriseContentType> enterpriseContentType = JsonUtil.Json2Object(array.toString(), new TypeToken<List<EnterpriseContentType>>() {
                    });
                    if (enterpriseContentType != null) {
                        ArrayList<GroupType> groupTypes = new ArrayList<>();
                        for (EnterpriseContentType item : enterpriseContentType) {
                            // Each entry is converted with GroupType.valueOf, which here takes an
                            // EnterpriseContentType rather than a name string.
                            groupTypes.add(GroupType.valueOf(item));
                        }
                        // Replaces the cached list only after every entry has been converted.
                        ConstantDisplayUtil.cacheLanguageList(groupTypes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
            }

            @Override
            public void onToast(int code, String msg) {
            }
        });
    }

    /**
     * 上报异常
     *
     * @param context
     * @param errorBean
     */
    public static void httpGetEndException(Context context, ErrorBean errorBean) {
        // Reports only when both the bean and its params are present; otherwise nothing is sent.
        if (errorBean != null && errorBean.params != null) {
            Map<String, Object> childParams = new HashMap<>();
            childParams.put("bl_param", errorBean.getErrorJson());
            // Sends the error JSON under bl_param together with the bean's own t value.
            childParams.put("t", errorBean.getT());

            GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
            Call<ResponseBody> call = groupSessionApi.getEndException(removeNull(childParams));
            // Every callback is empty, so the report is sent without UI feedback and its outcome
            // is ignored.
            ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                }

                @Override
                public void sendSuccess(boolean isSuccess, String code, String response) {
                }

                @Override
                public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                }

                @Override
                public void onToast(int code, String msg) {
                }
            });
        }
    }

    /**
     * 获取群状态
     *
     * @param context
     * @param groupId
     * @param httpDataCallBack
     */
    public static void httpGetGroupState(Activity context, String groupId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("group_id", groupId);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getGroupStat(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                GroupStat groupStat = JsonUtil.Json2Object(response, new TypeToken<GroupStat>() {
                });
                // Converts the parsed GroupStat into a group object with toGroup, or passes null
                // when parsing fails.
                httpDataCallBack.onSuccess(isSuccess, groupStat == null ? null : groupStat.toGroup());
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 模板列表
     *
     * @param context
     * @param httpDataCallBack
     */
    public static void httpGetTemplateList(Context context, final ApiCallback2 httpDataCallBack) {
        // Builds the service through createTappService with an extra numeric argument, unlike the
        // plain createService used elsewhere.
        GroupSessionApi groupSessionApi = ServiceFactory.createTappService(GroupSessionApi.class, 300000);
        Call<ResponseBody> call = groupSessionApi.getEventTemplateList();
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Rewrites with SessionMouldData.CORRECT_PARAMS, then parses the result as a list
                // of templates.
                response = new EmptyArray2Object.Builder(response, SessionMouldData.CORRECT_PARAMS).transform();
                List<SessionMouldData> mouldDataList = JsonUtil.Json2Object(response, new TypeToken<List<SessionMouldData>>() {
                });
                httpDataCallBack.onSuccess(isSuccess, mouldDataList);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }

        });
    }

    public static void httpGetWxInfo(JsonResponseCallback callback) {
        WechatUserInfoApi api = ServiceFactory.createService(WechatUserInfoApi.class);
        // Returns Call of ApiError and queues it with enqueueWithBaseCallback, which takes the
        // JsonResponseCallback instead of a ResponseHandler.
        Call<ApiError> call = api.getWechatUserInfo();
        ServiceFactory.enqueueWithBaseCallback(call, callback);
    }

    /**
     * 媒体相关参数
     */
    public static void httpMediaParam(Activity activity) {
        ConfigApi configApi = ServiceFactory.createService(ConfigApi.class);
        // Like httpEmailParam, appends the current time as t to a fixed configuration address.
        Call<ResponseBody> call = configApi.fetchUrl(TeacherUtil.appendParam("https://config.cdn.example/v_1/MediaConfig.json", "t", String.valueOf(System.currentTimeMillis())));
        ServiceFactory.enqueueWithCallback(call, new StringResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void response(String success, String response) {
                // Stores the media JSON first; the PPT template download starts only after that
                // store call returns.
                MediaConfig.create().setMediaJson(response);
                PptTemplateManager.downloadLatestTemplate();
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onToast(int code, String msg) {
            }
        });
    }

    /**
     * 照片墙数据
     *
     * @param context
     * @param sessionId        sessionInfo ID
     * @param type             类型
     * @param httpDataCallBack
     */
    public static void httpPhotoList(Context context, String sessionId, String type, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("session_id", sessionId);
        // The type argument filters the photo wall by status.
        childParams.put("status", type);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getResultPhoto(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Unwraps the list member; if the body is not JSON or has no list, the whole body
                // is parsed as the list instead.
                try {
                    JSONObject object = new JSONObject(response);
                    response = object.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses Json2ListObject, so the result is a list of PhotoResult or whatever that
                // helper returns on bad input.
                List<PhotoResult> photoResultList = JsonUtil.Json2ListObject(response, new TypeToken<List<PhotoResult>>() {
                });
                httpDataCallBack.onSuccess(isSuccess, photoResultList);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }

        });
    }

    /**
     * 发布/驳回照片墙
     *
     * @param context
     * @param sessionId        sessionInfo ID
     * @param ids              图片ids
     * @param type             状态
     * @param httpDataCallBack
     */
    public static void httpPhotoPublish(Context context, String sessionId, String ids, String type, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("sessionId", sessionId);
        // ids is a single string, so several photo ids must already be joined by the caller in the
        // form the server expects.
        childParams.put("ids", ids);
        childParams.put("status", type);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.publishPhoto(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 照片统计
     *
     * @param context
     * @param sessionId        sessionInfo ID
     * @param httpDataCallBack
     */
    public static void httpPhotoStat(Context context, String sessionId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("sessionId", sessionId);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getPhotoStat(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Parsed straight into PhotoState without an EmptyArray2Object rewrite.
                PhotoState photoState = JsonUtil.Json2Object(response, PhotoState.class);
                httpDataCallBack.onSuccess(isSuccess, photoState);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 修改课程
     *
     * @param groupData        课程数据
     * @param httpDataCallBack
     * @param shouldCooperate
     */
    public static void httpSaveGroup(final GroupData groupData, final ApiCallback2 httpDataCallBack, boolean... shouldCooperate) {
        // ClearLocalCache.clear runs on the caller's GroupData before serialisation, so any change
        // it makes is visible to the caller afterwards.
        ClearLocalCache.clear(groupData);
        Map<String, Object> childParams = new HashMap<>();
        // Serialised through getExclusionStrategyGroup so the excluded fields and any Enroll
        // objects are not sent.
        childParams.put("data", getExclusionStrategyGroup(groupData));

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.saveEventGroup(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                List<CooperateMember> list = null;
                // When this branch runs, the reply is expected to wrap the group in groupInfo and
                // carry cooperator_list beside it.
                if (shouldCooperate != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // If groupInfo is missing, optJSONObject returns null and toString throws,
                        // so response stays the whole body and list stays null.
                        response = object.optJSONObject("groupInfo").toString();
                        JSONArray array = object.optJSONArray("cooperator_list");
                        // If cooperator_list is missing, the same catch leaves list null while
                        // response already holds just the groupInfo part.
                        list = JsonUtil.Json2ListObject(array.toString(), new TypeToken<List<CooperateMember>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Rewrites with GroupData.CORRECT_PARAMS before parsing, whether response holds
                // the whole body or only groupInfo.
                GroupData data = JsonUtil.Json2Object(new EmptyArray2Object.Builder(response, GroupData.CORRECT_PARAMS).transform(), GroupData.class);
                // The separately parsed cooperators are used only when the group JSON did not
                // carry its own cooperator_list.
                if (data != null && data.cooperator_list == null && list != null) {
                    data.cooperator_list = list;
                }
                httpDataCallBack.onSuccess(isSuccess, data);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }

            @Override
            public void onToast(int code, String msg) {
                // The caller may claim the toast through interceptToast; returning true suppresses
                // the default toast.
                if (httpDataCallBack.interceptToast(code, msg)) {
                    return;
                }
                super.onToast(code, msg);
            }
        });
    }

    /**
     * 修改课程信息
     *
     * @param groupInfo        课程信息
     * @param httpDataCallBack
     */
    public static void httpSaveGroupInfo(GroupInfo groupInfo, final ApiCallback2 httpDataCallBack) {
        // Wraps the GroupInfo in a fresh GroupData so it can go through the same cache clearing
        // and exclusion rules as httpSaveGroup.
        GroupData groupData = new GroupData();
        groupData.groupInfo = groupInfo;
        ClearLocalCache.clear(groupData);
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("data", getExclusionStrategyGroup(groupData));

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.saveGroupInfo(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Starts at 0, which is also what optInt returns when allow_chat_code is absent.
                int allowChatCode = 0;
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject info = object.optJSONObject("groupInfo");
                    // Reads allow_chat_code from the top level of the reply, beside groupInfo
                    // rather than inside it.
                    allowChatCode = object.optInt("allow_chat_code");
                    if (info != null) {
                        // Only a present groupInfo replaces the body; otherwise the whole body is
                        // parsed as GroupData.
                        response = info.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GroupData data = JsonUtil.Json2Object(new
                        EmptyArray2Object.Builder(response, GroupData.CORRECT_PARAMS).transform(), GroupData.class);
                // Copies the code onto the parsed data only when it is non-zero, so a 0 or missing
                // value leaves whatever the group JSON set.
                if (allowChatCode != 0 && data != null) {
                    data.allow_chat_code = allowChatCode;
                }
                httpDataCallBack.onSuccess(isSuccess, data);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 获取session结果
     *
     * @param isShowToast
     * @param sessionId
     * @param httpDataCallBack
     */
    public static void httpSessionResult(boolean isShowToast, String sessionId, final ApiCallback2 httpDataCallBack) {
        // Short form that never adds no_result; see the four-argument overload at the end of the
        // class.
        httpSessionResult(isShowToast, false, sessionId, httpDataCallBack);
    }

    /**
     * Removes the email binding of the current account; no parameters are sent.
     */
    public static void httpUnBindEmail(ResponseHandler handler) {
        UserUnbindApi accountApi = ServiceFactory.createService(UserUnbindApi.class);
        Call<ResponseBody> call = accountApi.unbindEmail();
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * Removes the phone binding; like httpUnBindEmail it sends no parameters.
     */
    public static void httpUnBindPhone(ResponseHandler handler) {
        UserUnbindApi accountApi = ServiceFactory.createService(UserUnbindApi.class);
        Call<ResponseBody> call = accountApi.unbindPhone();
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * Removes the WeChat binding through the same UserUnbindApi.
     */
    public static void httpUnBindWx(ResponseHandler handler) {
        UserUnbindApi accountApi = ServiceFactory.createService(UserUnbindApi.class);
        Call<ResponseBody> call = accountApi.unbindWechat();
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * 修改亮点排序
     *
     * @param context
     * @param sessionId        sessionInfo ID
     * @param ids              id数组
     * @param httpDataCallBack
     */
    public static void httpUpdatePhotoIndex(Context context, String sessionId, String ids, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("sessionId", sessionId);
        // ids is sent as photoIds and sets the new order in the order the caller wrote them.
        childParams.put("photoIds", ids);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.updatePhotoIndex(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // The reply is parsed as TeacherBean after the TeacherBean.CORRECT_PARAMS rewrite.
                TeacherBean bean = JsonUtil.Json2Object(new EmptyArray2Object.Builder(response, TeacherBean.CORRECT_PARAMS).transform(), TeacherBean.class);
                httpDataCallBack.onSuccess(isSuccess, bean);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 图文资源编辑保存
     *
     * @param id
     * @param resourceId
     * @param title
     * @param content
     */
    public static void imgtxtSave(String id,
                                  String resourceId,
                                  String title,
                                  String content,
                                  String cover,
                                  ResponseHandler responseHandler) {
        // Empty or null ids are replaced with "0"; for example id "" and resourceId "17" are sent
        // as "0" and "17".
        id = TextUtils.isEmpty(id) ? "0" : id;
        resourceId = TextUtils.isEmpty(resourceId) ? "0" : resourceId;
        ImageTextApi imageTextApi0 = ServiceFactory.createService(ImageTextApi.class);
        Call<ResponseBody> handle = imageTextApi0.updateImgText(
                id,
                resourceId,
                title,
                content,
                cover
        );
        ServiceFactory.enqueueWithCallback(handle, responseHandler);
    }

    /**
     * 登录
     *
     * @param phone
     * @param pwd
     * @param handler
     */
    public static void login(String phone, String pwd, String code, ResponseHandler handler) {
        AccountApi accountApi = ServiceFactory.createPassportService(AccountApi.class);
        // The password is encrypted with AESUtil.encrypSafe before sending, and client information
        // from ClientInfoUtil is added.
        Call<ResponseBody> call = accountApi.login(ClientInfoUtil.getClientInfo(), phone, AESUtil.encrypSafe(pwd), code);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    public static void loginWx(String unionId, ResponseHandler handler) {
        // Logs in by WeChat union id through the passport service.
        AccountApi accountApi = ServiceFactory.createPassportService(AccountApi.class);
        Call<ResponseBody> call = accountApi.wechatLogin(unionId);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * 退出登录
     *
     * @param handler
     */
    public static void logout(ResponseHandler handler) {
        AccountApi accountApi = ServiceFactory.createPassportService(AccountApi.class);
        // Ends the current session on the passport service; the token used is whatever
        // ServiceFactory attaches.
        Call<ResponseBody> call = accountApi.logoutCurrent();
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    public static void logoutToken(String accessToken, RetrofitCallback callback) {
        // Builds its own Retrofit for HostUtil.HOST_PASSPORT instead of using ServiceFactory, so
        // none of ServiceFactory's service settings apply to this call.
        AccountApi accountApi = new Retrofit.Builder()
                .baseUrl(HostUtil.HOST_PASSPORT)
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(AccountApi.class);
        // The given access token is packed into common parameters under the fixed key shown,
        // letting the call end a session other than the current one.
        Call<String> call = accountApi.logout(AppEventHandler.buildCommonParams("umu-t", accessToken));
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void meetingInfo(String meetingId, RetrofitCallback callback) {
        MeetingApi meetingApi = ServiceFactory.createHostApiService(MeetingApi.class);
        // Fetches one meeting's details by id.
        Call<ResponseBody> call = meetingApi.getMeetingInfo(meetingId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void meetingMember(String meetingId, int page, int size, RetrofitCallback callback) {
        MeetingApi meetingApi = ServiceFactory.createHostApiService(MeetingApi.class);
        // Pages through a meeting's participants with caller-chosen page and size.
        Call<ResponseBody> call = meetingApi.getParticipants(meetingId, page, size);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void passwordForgetEmail(String email, ResponseHandler handler) {
        AccountApi accountApi = ServiceFactory.createPassportService(AccountApi.class);
        // Adds the current time as a parameter alongside the email.
        Call<ResponseBody> call = accountApi.addForgotEmail(email, System.currentTimeMillis());
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    public static void perfect(HashMap<String, Object> params,
                               ResponseHandler handler) {
        // The cleaned copy replaces the caller's map reference only inside this method; the
        // caller's own map is left as it was.
        params = removeNull(params);
        AccountApi accountApi = ServiceFactory.createPassportService(AccountApi.class);
        Call<ResponseBody> call = accountApi.registerStepTwo(params);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    public static void publishNotification(String groupId, String content, RetrofitCallback callback) {
        VideoNotificationApi videoNotificationApi = ServiceFactory.createHostApiService(VideoNotificationApi.class);
        // Posts a notification text to a group; content is sent unchanged.
        Call<ResponseBody> call = videoNotificationApi.publishNotification(groupId, content);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * 邮箱注册
     *
     * @param email
     * @param pwd
     * @param handler
     */
    public static void registerEmail(String email,
                                     String pwd,
                                     ResponseHandler handler) {
        AccountApi accountApi = ServiceFactory.createPassportService(AccountApi.class);
        // Like login, encrypts the password with AESUtil.encrypSafe, and adds the current time.
        Call<ResponseBody> call = accountApi.registerStepOneByEmail(email, AESUtil.encrypSafe(pwd), System.currentTimeMillis());
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * 手机注册
     *
     * @param phone
     * @param pwd
     * @param smsCode
     * @param handler
     */
    public static void registerPhone(String phone,
                                     String pwd,
                                     String areaCode,
                                     String smsCode,
                                     ResponseHandler handler) {
        AccountApi accountApi = ServiceFactory.createPassportService(AccountApi.class);
        // Sends phone, encrypted password, area code, SMS code and the current time for the first
        // registration step.
        Call<ResponseBody> call = accountApi.registerStepOne(phone, AESUtil.encrypSafe(pwd), areaCode, smsCode, System.currentTimeMillis());
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * Returns a new map holding only the entries whose key is non-empty and whose value is
     * non-null; the input map is not changed.
     */
    public static HashMap<String, Object> removeNull(Map<String, Object> params) {
        HashMap<String, Object> result = new HashMap<>();
        // A null input gives an empty map, so callers can pass null and still get a usable result.
        if (params == null) {
            return result;
        }
        for (String key : params.keySet()) {
            // Skips null and empty keys; for example a key "" mapped to "x" is dropped.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = params.get(key);
            // Only null values are removed; an empty string value such as "" is kept and sent.
            if (value != null) {
                result.put(key, value);
            }
        }
        return result;
    }

    public static void revokeGroupAssignments(String groupId, RetrofitCallback callback) {
        // Withdraws all assignments of a group through MeetingApi.
        MeetingApi meetingApi = ServiceFactory.createHostApiService(MeetingApi.class);
        Call<ResponseBody> call = meetingApi.revokeGroupAssignments(groupId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void revokeSessionAssignments(String sessionId, RetrofitCallback callback) {
        // Withdraws assignments of one session through the same MeetingApi.
        MeetingApi meetingApi = ServiceFactory.createHostApiService(MeetingApi.class);
        Call<ResponseBody> call = meetingApi.revokeSessionAssignments(sessionId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * 获取样式
     *
     * @param context
     * @param httpDataCallBack
     */
    public static void richTextStyle(Context context, final ApiCallback2 httpDataCallBack) {
        // Fetches rich-text style data as a string through StringResponseCallback instead of
        // ResponseHandler.
        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getRichTextStyle();
        ServiceFactory.enqueueWithCallback(call, new StringResponseCallback() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void response(String success, String response) {
                // An empty body is reported as a failure, passing the success string as the code
                // and the empty body as the message.
                if (TextUtils.isEmpty(response)) {
                    httpDataCallBack.onFailure(success, response);
                } else {
                    httpDataCallBack.onSuccess(true, response);
                }
            }
        });
    }

    /**
     * 给角色分配权限
     *
     * @param roleId
     * @param status
     * @param appType
     * @param callback
     */
    public static void roleData(String roleId, List<String> status, int appType, RetrofitCallback callback) {
        RoleApi roleApi = ServiceFactory.createPassportService(RoleApi.class);
        // Sends the role id, the list of granted statuses and the app type to RoleApi on the
        // passport service.
        Call<ResponseBody> call = roleApi.updateRole(roleId, status, appType);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void roleTree(JsonResponseCallback callback) {
        RoleApi roleApi = ServiceFactory.createPassportService(RoleApi.class);
        // Returns Call of Roles, queued with enqueueWithBaseCallback so the callback receives the
        // parsed role tree.
        Call<Roles> call = roleApi.getRoleTree();
        ServiceFactory.enqueueWithBaseCallback(call, callback);
    }

    public static void saveEnroll(Enroll enroll, RetrofitCallback callback) {
        MessageApi enrollApi = ServiceFactory.createHostApiService(MessageApi.class);
        // Serialises the whole Enroll object to JSON and sends it as one parameter.
        Call<ResponseBody> call = enrollApi.saveEnroll(JsonUtil.object2Json(enroll));
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * 保存课程
     *
     * @param groupId      groupInfo ID
     * @param sessionId    sessionInfo ID
     * @param sessionData  sessionData对象
     * @param parentId
     * @param submitStatus
     * @param handler
     */
    private static void saveSession(String groupId,
                                    String sessionId,
                                    SessionData sessionData,
                                    String parentId,
                                    String submitStatus,
                                    boolean coverResultIfExist,
                                    final ResponseHandler handler) {

        // If only questionArr holds questions, they are copied into sectionArr so the server
        // receives them in the field it reads.
        if (sessionData != null
                && sessionData.questionArr != null
                && !sessionData.questionArr.isEmpty()
                && (sessionData.sectionArr == null
                || sessionData.sectionArr.isEmpty())) {
            sessionData.sectionArr = sessionData.questionArr;
        }

        int sessionType = -1;
        if (sessionData != null && sessionData.sessionInfo != null) {
            sessionType = sessionData.sessionInfo.sessionType;
            // For session type 10, sectionArr is always replaced by questionArr, even when
            // sectionArr already held items.
            if (sessionType == 10) {
                sessionData.sectionArr = sessionData.questionArr;
            }
        }

        // ClearLocalCache.clear runs after the array copying, so it sees the adjusted arrays.
        ClearLocalCache.clear(sessionData);

        // sessionType is 1 only when sessionData and sessionInfo were non-null above, so the field
        // write here cannot hit a null sessionData.
        if (sessionType == 1) {
            // For type 1, coverResultIfExist true sends forceEdit 1 and false sends 2.
            sessionData.forceEdit = coverResultIfExist ? 1 : 2;
        }
        // Serialises the adjusted SessionData; a null sessionData serialises to whatever
        // object2Json returns for null.
        String postData = JsonUtil.object2Json(sessionData);
        HashMap<String, Object> childParams = new HashMap<>();
        // Each optional parameter is added only when non-empty, so empty strings are left out here
        // and not just nulls.
        if (!TextUtils.isEmpty(groupId)) {
            childParams.put("group_id", groupId);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            childParams.put("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(postData)) {
            childParams.put("session_data", postData);
        }
        if (!TextUtils.isEmpty(parentId)) {
            childParams.put("parent_question_id", parentId);
        }
        if (!TextUtils.isEmpty(submitStatus)) {
            childParams.put("submit_status", submitStatus);
        }
        SessionSetupApi sessionSetupApi = ServiceFactory.createHostApiService(SessionSetupApi.class);
        // removeNull runs again on a map that already holds no empty values, so it only copies the
        // map.
        Call<ResponseBody> call = sessionSetupApi.saveSession(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * Saves a session through ApiAgent with ApiExamSave, then, if the session id comes back, saves
     * the element setup in a second request; the caller sees one success or failure.
     */
    private static void saveSessionNewApi(String groupId, String sessionId, SessionData sessionData, boolean coverResultIfExist, final ResponseHandler httpDataCallBack) {
        ClearLocalCache.clear(sessionData);
        // The element setup is taken out before setup is cleared, so it survives for the second
        // request and for restoring afterwards.
        final ElementDataBean element = sessionData.sessionInfo.toElementDataBean();
        // The session is sent without its setup; the setup travels in the separate element-setup
        // save.
        sessionData.sessionInfo.setup = null;
        final ApiExamSave apiExamSave = new ApiExamSave();
        apiExamSave.groupId = groupId;
        apiExamSave.sessionId = sessionId;
        apiExamSave.sessionData = sessionData;
        // force carries the coverResultIfExist flag, unlike the old path which encodes it as
        // forceEdit 1 or 2.
        apiExamSave.force = coverResultIfExist;
        // The outer end callback below is empty, so onEnd is called by hand on each branch here.
        ApiAgent.request(apiExamSave.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                httpDataCallBack.onStart();
            }

            @Override
            public void failure(String errorCode, String errorMsg, String resultJson) {
                // resultJson is passed as the message and an empty string as the body, so the
                // caller sees the server JSON in its msg slot.
                httpDataCallBack.sendFailure(false, errorCode, resultJson, "");
                httpDataCallBack.onEnd();
            }

            @Override
            public void success(String errorCode, String errorMsg, ApiObj obj) {
                // The reply text comes from the request object's result field, not from the ApiObj
                // passed in.
                String result = apiExamSave.result;
                String sessionId = null;
                // A result that is not JSON, or has no session_id, leaves sessionId null and takes
                // the else branch.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Object object = jsonObject.opt("session_id");
                    if (object != null) {
                        sessionId = object.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The setup is saved separately only when a session id is known and the setup's
                // resultJson is an empty JSON object.
                if (!TextUtils.isEmpty(sessionId)
                        && JsonUtil2.isEmptyJsonObject(element.setup.resultJson())) {
                    final ElementBean elementBean = new ElementBean();
                    elementBean.elementId = sessionId;
                    elementBean.elementData = element;

                    ApiElementSetupSave apiElementSetupSave = new ApiElementSetupSave();
                    apiElementSetupSave.parent_type = "4";
                    apiElementSetupSave.setElement(elementBean);
                    // The element is saved under parent type "4" with the setup taken out before
                    // the first save.
                    apiElementSetupSave.elementSetup = element.setup;
                    ApiAgent.request(apiElementSetupSave.buildApiObj(), new ApiCallback() {
                        @Override
                        public void start() {
                        }

                        @Override
                        public void failure(String errorCode, String errorMsg, String resultJson) {
                            httpDataCallBack.sendFailure(false, errorCode, resultJson, "");
                        }

                        @Override
                        public void success(String errorCode, String errorMsg, ApiObj obj) {
                            // After the setup save succeeds, the setup is rebuilt from the element
                            // and put back onto the caller's sessionData before success is
                            // reported.
                            sessionData.sessionInfo.setup = element.toSession().sessionInfo.setup;
                            httpDataCallBack.sendSuccess(true, errorCode, result);
                        }

                        @Override
                        public void end() {
                            httpDataCallBack.onEnd();
                        }
                    });
                } else {
                    // With no id or a non-empty resultJson, the first result is reported at once
                    // and the call ends.
                    httpDataCallBack.sendSuccess(true, errorCode, result);
                    httpDataCallBack.onEnd();
                }
            }

            // Intentionally left empty; onEnd is triggered by each branch so the caller hears
            // about the end only after any second request.
            @Override
            public void end() {
            }
        });
    }

    /**
     * Saves a session through the form-based private saveSession, then, when needed, saves the
     * element setup and keyword tags in one batched ApiAgent request.
     */
    private static void saveSessionOldApi(String groupId, String sessionId, SessionData sessionData, boolean coverResultIfExist, final ResponseHandler httpDataCallBack) {
        // As in saveSessionNewApi, the setup is taken out before it is cleared on the session so
        // it can be saved and restored separately.
        final ElementDataBean element = sessionData.sessionInfo.toElementDataBean();
        sessionData.sessionInfo.setup = null;
        // parentId and submitStatus are null here, so saveSession leaves both parameters out.
        saveSession(groupId, sessionId, sessionData, null, null, coverResultIfExist, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            // The inner onEnd is empty so the caller's onEnd fires only after any follow-up batch
            // finishes.
            @Override
            public void onEnd() {
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Reads session_id from the reply; a non-JSON reply leaves sessionId null and
                // takes the plain success path.
                String sessionId = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Object object = jsonObject.opt("session_id");
                    if (object != null) {
                        sessionId = object.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same condition as the new-API path: a returned id and an empty setup resultJson.
                if (!TextUtils.isEmpty(sessionId)
                        && JsonUtil2.isEmptyJsonObject(element.setup.resultJson())) {
                    final ElementBean elementBean = new ElementBean();
                    elementBean.elementId = sessionId;
                    elementBean.elementData = element;

                    // Collects one or two requests to send together: the element setup always, and
                    // the keywords when any exist.
                    List<ApiObj> list = new ArrayList<>();

                    ApiElementSetupSave apiElementSetupSave = new ApiElementSetupSave();
                    apiElementSetupSave.parent_type = "4";
                    apiElementSetupSave.setElement(elementBean);
                    apiElementSetupSave.elementSetup = element.setup;
                    list.add(apiElementSetupSave.buildApiObj());

                    // Like tags and shield tags are merged into one list; null lists are skipped.
                    List<KeywordTag> keywordTags = new ArrayList<>();

                    List<KeywordTag> likeTags = element.setup.likeTags;
                    if (likeTags != null) {
                        for (KeywordTag tag : likeTags) {
                            keywordTags.add(tag);
                        }
                    }
                    List<KeywordTag> shieldTags = element.setup.shieldTags;
                    if (shieldTags != null) {
                        for (KeywordTag tag : shieldTags) {
                            keywordTags.add(tag);
                        }
                    }

                    // Adds the keyword request only when there is at least one tag, so an empty
                    // merge sends just the setup save.
                    if (!keywordTags.isEmpty()) {
                        ApiKeywordsSave apiKeywordsSave = new ApiKeywordsSave();
                        apiKeywordsSave.parentId = sessionId;
                        apiKeywordsSave.parentType = "4";
                        apiKeywordsSave.keywordTagList = keywordTags;
                        list.add(apiKeywordsSave.buildApiObj());
                    }

                    // Sends the batch through ApiAgent.requestList; its end callback closes the
                    // caller's request.
                    ApiAgent.requestList(list, new ApiCallback() {
                        @Override
                        public void start() {
                        }

                        @Override
                        public void failure(String errorCode, String errorMsg, String resultJson) {
                            httpDataCallBack.sendFailure(false, errorCode, resultJson, "");
                        }

                        @Override
                        public void success(String errorCode, String errorMsg, ApiObj obj) {
                            // Restores the setup onto the caller's sessionData before passing on
                            // the original save response.
                            sessionData.sessionInfo.setup = element.toSession().sessionInfo.setup;
                            httpDataCallBack.sendSuccess(isSuccess, code, response);
                        }

                        @Override
                        public void end() {
                            httpDataCallBack.onEnd();
                        }
                    });
                } else {
                    // Reports the original success and ends at once when no follow-up is needed.
                    httpDataCallBack.sendSuccess(isSuccess, code, response);
                    httpDataCallBack.onEnd();
                }
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                // Passes msg through, drops the body, and ends immediately because the inner onEnd
                // does nothing.
                httpDataCallBack.sendFailure(isSuccess, code, msg, "");
                httpDataCallBack.onEnd();
            }
        });
    }

    /**
     * 时间轴评价
     *
     * @param statId
     * @param List
     * @param callback
     */
    public static void saveTimeLineComment(String statId, List<TimeLineCommentInfo> List, RetrofitCallback callback) {
        UserSetupApi userSetupApi = ServiceFactory.createHostApiService(UserSetupApi.class);
        // Serialises the comment list to JSON and sends it as one parameter with the stat id.
        Call<ResponseBody> call = userSetupApi.saveTimelineComment(statId, JsonUtil.object2Json(List));
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * 添加动作记录
     *
     * @param context
     * @param sessionId
     * @param actionsList      动作序列
     * @param httpDataCallBack
     */
    public static void scenarioAdd(Context context, String sessionId, List<TinyRecordAction> actionsList, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        // Wraps the session id and the action list in TinyRecordActionWrap and sends it as JSON
        // under actions.
        childParams.put("actions", JsonUtil.object2Json(new TinyRecordActionWrap(sessionId, actionsList)));

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.addScenario(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }

            // Toasts are suppressed for this call.
            @Override
            public void onToast(int code, String msg) {
            }
        });
    }

    /**
     * 获取动作记录列表
     *
     * @param context
     * @param questionId       题目ID
     * @param httpDataCallBack
     */
    public static void scenarioList(Context context, String questionId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("question_id", questionId);
        // Fixed values: status 1 and page 1.
        childParams.put("status", 1);
        childParams.put("page", 1);
        // Size is Integer.MAX_VALUE so the whole list is asked for in a single page.
        childParams.put("size", Integer.MAX_VALUE);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getScenarioList(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Parses the reply back into the same wrapper type that scenarioAdd sends.
                TinyRecordActionWrap wrap = JsonUtil.Json2Object(response, TinyRecordActionWrap.class);
                httpDataCallBack.onSuccess(isSuccess, wrap);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 发送短信
     *
     * @param account
     * @param areaCode
     * @param type
     * @param sessionCode
     * @param handler
     */
    public static void sendSMS(final String account,
                               final String areaCode,
                               final int type,
                               int appType,
                               final String sessionCode,
                               Map<String, String> captchaV2,
                               ResponseHandler handler) {
        // Sends an SMS code request to the passport service.
        AccountVerificationApi accountVerificationApi = ServiceFactory.createPassportService(AccountVerificationApi.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", account);
        params.put("area_code", areaCode);
        params.put("type", type);
        params.put("session_code", sessionCode);
        params.put("data[data_type]", appType);
        // Adds the current time as t to every SMS request.
        params.put("t", System.currentTimeMillis());
        // The captcha map is serialised to JSON only when given; otherwise no captcha_v2 field is
        // sent.
        if (captchaV2 != null) {
            String captcha = JsonUtil.object2Json(captchaV2);
            params.put("captcha_v2", captcha);
        }
        // Drops nulls, for example a null sessionCode; type, appType and t are boxed values and
        // remain.
        params = removeNull(params);
        Call<ResponseBody> call = accountVerificationApi.sendSms(params);
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    public static void setChannelRead(String channelId, RetrofitCallback callback) {
        MessageReadApi messageReadApi = ServiceFactory.createNewApiService(MessageReadApi.class);
        // Marks a message channel as read through the new API host.
        Call<ResponseBody> call = messageReadApi.readChannel(channelId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void setGroupPermission(String groupId, String keyword, String type, RetrofitCallback callback) {
        GroupPermissionApi groupPermissionApi = ServiceFactory.createHostApiService(GroupPermissionApi.class);
        // Sends group id, keyword and type unchanged to set the group's permission.
        Call<ResponseBody> call = groupPermissionApi.setGroupPermission(groupId, keyword, type);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void setMessageRead(String typeId) {
        // An empty or null id returns without any request.
        if (TextUtils.isEmpty(typeId)) {
            return;
        }
        MessageApi messageApi = ServiceFactory.createHostApiService(MessageApi.class);
        Call<ResponseBody> call = messageApi.setRead(typeId);
        // All callbacks are empty, so the mark-as-read result is not reported to anyone.
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
            }

            @Override
            public void onToast(int code, String msg) {
            }
        });
    }

    public static void setSessionPermission(String groupId, int isFree, RetrofitCallback callback) {
        GroupPermissionApi groupPermissionApi = ServiceFactory.createHostApiService(GroupPermissionApi.class);
        // isFree is sent as an int without checking its value.
        Call<ResponseBody> call = groupPermissionApi.setSessionPermission(groupId, isFree);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void setSessionTop(String groupId, int type, RetrofitCallback callback) {
        PointsRankApi pointsRankApi = ServiceFactory.createHostApiService(PointsRankApi.class);
        // Sets a session's top position through PointsRankApi with the given type.
        Call<ResponseBody> call = pointsRankApi.setSessionTop(groupId, type);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * 修改头像
     */
    public static void setUserPhoto(File avatar, RetrofitCallback httpDataCallBack) {
        AvatarUploadApi avatarUploadApi = ServiceFactory.createService(AvatarUploadApi.class);
        // The file is sent as a raw octet-stream body; the file must exist and be readable when
        // OkHttp writes the request.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), avatar);
        // The multipart field is named "__avatar1" and carries the file's own name, for example
        // avatar.jpg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("__avatar1", avatar.getName(), requestBody);
        Call<ResponseBody> call = avatarUploadApi.uploadAvatar(part);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    /**
     * 设置签到禁用和取消禁用
     *
     * @param context
     * @param sessionId        sessionInfo ID
     * @param type             类型
     * @param httpDataCallBack
     */
    public static void signInPublish(Activity context, String sessionId, String ids, String type, final ApiCallback2 httpDataCallBack) {
        HashMap<String, Object> childParams = new HashMap<String, Object>();
        childParams.put("sessionId", sessionId);
        childParams.put("ids", ids);
        // ids and type are passed unchanged; type says whether sign-in is disabled or enabled.
        childParams.put("type", type);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.publishSignin(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 回复微课
     *
     * @param sessionId
     * @param studentId
     * @param content
     * @param media
     */
    public static void studentWeikeReply(String sessionId, String studentId, String content, String media, String mediaType,
                                         final ApiCallback2 httpDataCallBack) {
        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.replyStudentWeike(sessionId, studentId, content, media, mediaType);
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                // This method alone checks the callback for null in every handler, so callers may
                // pass null to send the reply without listening.
                if (httpDataCallBack != null) {
                    httpDataCallBack.onStart();
                }
            }

            @Override
            public void onEnd() {
                if (httpDataCallBack != null) {
                    httpDataCallBack.onFinish();
                }
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                if (httpDataCallBack != null) {
                    httpDataCallBack.onSuccess(isSuccess, response);
                }
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                if (httpDataCallBack != null) {
                    httpDataCallBack.onFailure(code, msg);
                }
            }

            // Toasts are suppressed for the reply.
            @Override
            public void onToast(int code, String msg) {
            }
        });
    }

    public static void submitCourse(String courseId, String groupId, RetrofitCallback httpDataCallBack) {
        CourseApi api = ServiceFactory.createHostApiService(CourseApi.class);
        // Submits a course to a group through CourseApi.
        Call<ResponseBody> call = api.submitCourse(courseId, groupId);
        ServiceFactory.enqueueWithCallback(call, httpDataCallBack);
    }

    public static void switchHomeworkExcellent(String homeworkId, boolean excellent, RetrofitCallback callback) {
        PointsRankApi pointsRankApi = ServiceFactory.createNewApiService(PointsRankApi.class);
        // Maps excellent true to 1 and false to 0.
        Call<ResponseBody> call = pointsRankApi.setHomeworkExcellent(homeworkId, excellent ? 1 : 0);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void switchHomeworkShield(String homeworkId, boolean shielded, RetrofitCallback callback) {
        GroupPermissionApi groupPermissionApi = ServiceFactory.createNewApiService(GroupPermissionApi.class);
        // Maps shielded true to 1 and false to 0 for the homework shield flag.
        Call<ResponseBody> call = groupPermissionApi.setHomeworkShield(homeworkId, shielded ? 1 : 0);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * Builds an indexed form key, for example index "3" gives "setupArr[3]".
     */
    public static String transition(String index) {
        return "setupArr[" + index + "]";
    }

    public static void updateAccessUser(String groupId,
                                        String classId,
                                        String rid,
                                        String userInfo,
                                        RetrofitCallback callback) {
        // Five-argument form sending userInfo through GroupPermissionApi; the four-argument
        // overload near the end uses MeetingApi instead.
        GroupPermissionApi groupPermissionApi = ServiceFactory.createHostApiService(GroupPermissionApi.class);
        Call<ResponseBody> call = groupPermissionApi.updateAccessUser(groupId, classId, rid, userInfo);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void updateEnrollStatus(Context context, String enrollId, String reset, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("enrollId", enrollId);
        // The reset argument is sent as the new status value.
        childParams.put("status", reset);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.updateEnrollStatus(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    public static void updateEnrollStudentInfo(String notificationId, String studentId, String value, RetrofitCallback callback) {
        UserSetupApi userSetupApi = ServiceFactory.createHostApiService(UserSetupApi.class);
        // Updates one student's enroll information by notification id.
        Call<ResponseBody> call = userSetupApi.updateEnrollStudentInfo(notificationId, studentId, value);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void updateGroupSetup(Map<String, Object> params, ResponseHandler handler) {
        GroupPermissionApi groupPermissionApi = ServiceFactory.createService(GroupPermissionApi.class);
        // Cleans the caller's map with removeNull before sending; the two-string overload below
        // also feeds this method.
        Call<ResponseBody> call = groupPermissionApi.updateGroupSetup(HttpRequestData.removeNull(params));
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * 更新用户信息
     *
     * @param params
     * @param appType
     * @param httpDataCallBack
     */
    public static void updateProfile(Map<String, Object> params, List<String> appType, final ApiCallback2 httpDataCallBack) {
        ProfileApi userInfoApi = ServiceFactory.createHostApiService(ProfileApi.class);
        Call<ResponseBody> call = null;
        // A non-null appType list selects the scene variant of the save; null uses the plain save.
        if (appType != null) {
            call = userInfoApi.saveUserInfoWithScene(HttpRequestData.removeNull(params), appType);
        } else {
            call = userInfoApi.saveUserInfo(HttpRequestData.removeNull(params));
        }
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    public static void updateSessionSetup(Map<String, Object> params, ResponseHandler handler) {
        SessionSetupApi sessionSetupApi = ServiceFactory.createService(SessionSetupApi.class);
        // Counterpart of updateGroupSetup for a session; the map is cleaned before sending.
        Call<ResponseBody> call = sessionSetupApi.updateSessionSetup(HttpRequestData.removeNull(params));
        ServiceFactory.enqueueWithCallback(call, handler);
    }

    /**
     * 设置报名相关信息
     *
     * @param enrollId
     * @param wxShareTitle
     * @param wxShareDesc
     * @param httpDataCallBack
     */
    public static void updateSetup(String enrollId, String wxShareTitle, String wxShareDesc, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("enrollId", enrollId);
        // Share title and description use bracketed keys, so the server reads them as fields of
        // share.
        childParams.put("share[wxShareTitle]", wxShareTitle);
        childParams.put("share[wxShareDesc]", wxShareDesc);

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.updateEnrollSetup(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                httpDataCallBack.onSuccess(isSuccess, response);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }
        });
    }

    public static void updateSignInStudentInfo(String sessionId, String studentId, String name, String phone, RetrofitCallback callback) {
        UserSetupApi userSetupApi = ServiceFactory.createHostApiService(UserSetupApi.class);
        // Updates a signed-in student's name and phone for one session.
        Call<ResponseBody> call = userSetupApi.updateSignInStudentInfo(sessionId, studentId, name, phone);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void updateSpeechText(long sourceId,
                                        String content,
                                        ResponseHandler responseHandler) {
        SpeechTextApi speechTextApi = ServiceFactory.createService(SpeechTextApi.class);
        // The second argument is fixed to "1"; sourceId is a long here, while getSpeechTextInfo
        // takes it as a String.
        Call<ResponseBody> handle = speechTextApi.updateSpeechText(sourceId,
                "1",
                content
        );
        ServiceFactory.enqueueWithCallback(handle, responseHandler);
    }

    public static boolean updateStudentInfo(int studentType,
                                            String updateId,
                                            String studentId,
                                            String info1,
                                            String info2,
                                            RetrofitCallback callback) {
        // Picks the update endpoint by student type and returns whether a request was sent.
        switch (studentType) {
            case 9:
                // Type 9 uses only info1 as the value; info2 is ignored.
                updateEnrollStudentInfo(updateId, studentId, info1, callback);
                return true;
            case 6:
                // Type 6 sends info1 and info2 as name and phone.
                updateSignInStudentInfo(updateId, studentId, info1, info2, callback);
                return true;
            default:
                // Any other type sends nothing and returns false, so the callback is not called.
                return false;
        }
    }

    public static void updateUserSetup(String userId, String setupArr, String data, RetrofitCallback callback) {
        UserSetupApi userSetupApi = ServiceFactory.createHostApiService(UserSetupApi.class);
        // Sends user id, setup array string and data unchanged.
        Call<ResponseBody> call = userSetupApi.updateUserSetup(userId, setupArr, data);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * 获取网页配置
     *
     * @param context
     * @param httpDataCallBack
     */
    public static void webConfig(Context context, final ApiCallback2 httpDataCallBack) {
        // Returns only the richTextVersion field of the web configuration.
        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getWebConfig();
        ServiceFactory.enqueueWithCallback(call, new StringResponseCallback() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void response(String success, String response) {
                // An empty body becomes a failure with the success string as code.
                if (TextUtils.isEmpty(response)) {
                    httpDataCallBack.onFailure(success, response);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString gives "" when richTextVersion is missing, so that case still
                        // counts as success with an empty value.
                        httpDataCallBack.onSuccess(true, jsonObject.optString("richTextVersion"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON becomes a failure with an empty message.
                        httpDataCallBack.onFailure(success, "");
                    }
                }
            }
        });
    }

    public static void weike2Video(String wikeId, RetrofitCallback callback) {
        VideoNotificationApi videoNotificationApi = ServiceFactory.createHostApiService(VideoNotificationApi.class);
        // Starts turning a micro-lesson into a video; weike2VideoStatus checks progress
        // afterwards.
        Call<ResponseBody> call = videoNotificationApi.weikeToVideo(wikeId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void weike2VideoStatus(String wikeId, RetrofitCallback callback) {
        VideoNotificationApi videoNotificationApi = ServiceFactory.createHostApiService(VideoNotificationApi.class);
        // Polls the conversion state for the same id used with weike2Video.
        Call<ResponseBody> call = videoNotificationApi.getWeikeVideoStatus(wikeId);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    /**
     * 获取session结果
     *
     * @param isShowToast
     * @param isFinish         为true时附带no_result参数
     * @param sessionId
     * @param httpDataCallBack
     */
    public static void httpSessionResult(boolean isShowToast, boolean isFinish, String sessionId, final ApiCallback2 httpDataCallBack) {
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("sessionId", sessionId);
        // no_result "1" is added only when isFinish is true; otherwise the key is absent.
        if (isFinish) {
            childParams.put("no_result", "1");
        }
        // Adds the current time as t so each request differs.
        childParams.put("t", System.currentTimeMillis());

        GroupSessionApi groupSessionApi = ServiceFactory.createService(GroupSessionApi.class);
        Call<ResponseBody> call = groupSessionApi.getSessionResult(removeNull(childParams));
        ServiceFactory.enqueueWithCallback(call, new ResponseHandler() {
            @Override
            public void onStart() {
                httpDataCallBack.onStart();
            }

            @Override
            public void onEnd() {
                httpDataCallBack.onFinish();
            }

            @Override
            public void sendSuccess(boolean isSuccess, String code, String response) {
                // Rewrites with SessionData.CORRECT_PARAMS, then parses; a failed parse gives null
                // and skips all the fixing below.
                SessionData sessionData = JsonUtil.Json2Object(new EmptyArray2Object.Builder(response, SessionData.CORRECT_PARAMS).transform(), SessionData.class);
                if (sessionData != null) {
                    SessionInfo sessionInfo = sessionData.sessionInfo;
                    List<QuestionData> sectionArr = sessionData.sectionArr;
                    if (sessionInfo != null) {
                        int sessionType = sessionInfo.sessionType;
                        // Types 1, 6, 10 and 12 to 16 copy sectionArr into questionArr, so callers
                        // read questions from one field; other types keep questionArr as parsed.
                        switch (sessionType) {
                            case 1:
                            case 6:
                            case 10:
                                sessionData.questionArr = sectionArr;
                                break;
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                                sessionData.questionArr = sectionArr;
                                break;
                            default:
                                break;
                        }

                        // For type 1, textarea questions with no user answers get a list built
                        // from the first answer's names and texts.
                        if (sessionType == 1) {
                            if (sectionArr != null) {
                                for (QuestionData item : sectionArr) {
                                    String domType = item.questionInfo.domType;
                                    // domType is read without a null check, so a question without
                                    // questionInfo or domType would throw here.
                                    if (domType.equals("textarea") && item.userAnswerArrList != null) {
                                        // 未作答时用答案中的名称与文本补全作答列表
                                        List<UserAnswerItem> list = item.userAnswerArrList.list;
                                        // Runs only when the user list is empty and at least one
                                        // answer exists; only the first AnswerInfo is used.
                                        if (CollectionUtil.isEmpty(list) && !CollectionUtil.isEmpty(item.answerArr)) {
                                            List<AnswerInfo> answerArr = item.answerArr;
                                            AnswerInfo answerInfo = answerArr.get(0);
                                            List<String> textList = answerInfo.text;
                                            List<String> nameList = answerInfo.name;
                                            if (textList != null && nameList != null) {
                                                // Replaces the empty list with a new one that the
                                                // loop below fills.
                                                item.userAnswerArrList.list = new ArrayList<>();
                                                list = item.userAnswerArrList.list;
                                                // Pairs names and texts by position up to the
                                                // shorter list: three texts and two names give two
                                                // items.
                                                int len = Math.min(textList.size(), nameList.size());
                                                for (int i = 0; i < len; i++) {
                                                    UserAnswerItem answerItem = new UserAnswerItem();
                                                    answerItem.name = nameList.get(i);
                                                    answerItem.answerContent = textList.get(i);
                                                    list.add(answerItem);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (sessionType == 10 && sectionArr != null) {
                            // For type 10, each non-empty user answer list is rewritten using
                            // letter labels derived from answer order.
                            for (QuestionData item : sectionArr) {
                                UserAnswer userAnswerArrList = item.userAnswerArrList;
                                if (userAnswerArrList != null) {
                                    List<UserAnswerItem> list = item.userAnswerArrList.list;
                                    if (list != null && !list.isEmpty()) {
                                        List<AnswerInfo> answerArr = item.answerArr;
                                        if (answerArr != null && !answerArr.isEmpty()) {
                                            // Maps each answerId to MiscUtil.toLetterIndex of its
                                            // position, starting at 0 for the first answer.
                                            Map<String, String> mapValues = new HashMap<>();
                                            int index = 0;
                                            for (AnswerInfo answerInfo : item.answerArr) {
                                                mapValues.put(answerInfo.answerId, MiscUtil.toLetterIndex(index));
                                                ++index;
                                            }
                                            for (UserAnswerItem userAnswerItem : item.userAnswerArrList.list) {
                                                // Rewrites each user's answerContent through
                                                // TeacherUtil.mapCommaSeparatedValues with the
                                                // id-to-letter map.
                                                userAnswerItem.answerContent = TeacherUtil.mapCommaSeparatedValues(mapValues, userAnswerItem.answerContent);
                                            }
                                        }
                                    }
                                }
                            }
                            // Logs each question's info for type 10; this has no effect on the
                            // data passed to the caller.
                            for (QuestionData item : sectionArr) {
                                QuestionInfo questionInfo = item.questionInfo;
                                if (questionInfo != null) {
                                    UMULog.e("CatQuestionInfo", questionInfo.toString());
                                }
                            }
                        }
                    }

                }
                httpDataCallBack.onSuccess(isSuccess, sessionData);
            }

            @Override
            public void sendFailure(boolean isSuccess, String code, String msg, String response) {
                httpDataCallBack.onFailure(code, msg);
            }

            @Override
            public void onToast(int code, String msg) {
                // Shows the default toast only when isShowToast is true.
                if (isShowToast) {
                    super.onToast(code, msg);
                }
            }
        });
    }

    public static void updateAccessUser(String groupId,
                                        String classId,
                                        String rid,
                                        RetrofitCallback callback) {
        // Four-argument form on MeetingApi that updates assigned access; it sends no userInfo.
        MeetingApi meetingApi = ServiceFactory.createHostApiService(MeetingApi.class);
        Call<ResponseBody> call = meetingApi.updateAssignedAccess(groupId, classId, rid);
        ServiceFactory.enqueueWithCallback(call, callback);
    }

    public static void updateGroupSetup(String groupId, String arr, ResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("setupArr", arr);
        // Builds the groupId and setupArr map and delegates to the map form, which calls
        // removeNull again.
        HttpRequestData.updateGroupSetup(removeNull(params), handler);
    }

    /**
     * Session counterpart of the two-string updateGroupSetup, delegating to updateSessionSetup
     * with a map.
     */
    public static void updateSessionSetup(String sessionId, String arr, ResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("setupArr", arr);
        HttpRequestData.updateSessionSetup(removeNull(params), handler);
    }

    /**
     * 保存课程
     *
     * @param groupData           group
     * @param sessionId
     * @param sessionData
     * @param httpDataCallBack
     */
    public static void saveSession(GroupData groupData, String sessionId, SessionData sessionData,
                                   final ResponseHandler httpDataCallBack) {
        // Saves without forcing changes to questions that already have results.
        saveSession(groupData, sessionId, sessionData, false, httpDataCallBack);
    }

    /**
     * 保存课程
     *
     * @param groupData           group
     * @param sessionId
     * @param sessionData
     * @param coverResultIfExist  是否强制修改已有结果题目
     * @param httpDataCallBack
     */
    public static void saveSession(GroupData groupData, String sessionId, SessionData sessionData, boolean coverResultIfExist, final ResponseHandler httpDataCallBack) {
        // Returns without any request when no handler is given.
        if (httpDataCallBack == null) {
            return;
        }
        // The group id comes from groupData.groupInfo; a missing group or info gives null, which
        // saveSession then leaves out.
        final String groupId = groupData != null && groupData.groupInfo != null ? groupData.groupInfo.groupId : null;
        // Session setup is initialised from the group before any save path runs.
        GroupSessionHelper.initSessionSetup(groupData, sessionData);
        if (sessionData != null && sessionData.sessionInfo != null && sessionData.sessionInfo.sessionType == 10) {
            // A new type-10 session has no id yet, so a whitelist check decides the save path
            // first.
            if (TextUtils.isEmpty(sessionId)) {
                // 新建时按白名单结果选择新接口或旧接口
                final ApiUserInWhiteList whiteList = new ApiUserInWhiteList();
                // The whitelist query is sent with type "1".
                whiteList.type = "1";
                final SessionData finalSessionData = sessionData;
                ApiAgent.request(whiteList.buildApiObj(), new ApiCallback() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void failure(String errorCode, String errorMsg, String resultJson) {

                    }

                    @Override
                    public void success(String errorCode, String errorMsg, ApiObj obj) {

                    }

                    @Override
                    public void end() {
                        // The choice is made in end, so it runs after success or failure and reads
                        // whatever status the request left.
                        if (whiteList.status) {
                            HttpRequestData.saveSessionForNewApi(groupId, sessionId, finalSessionData, coverResultIfExist, httpDataCallBack);
                        } else {
                            HttpRequestData.saveSessionForOldApi(groupId, sessionId, finalSessionData, coverResultIfExist, httpDataCallBack);
                        }
                    }
                });
            } else if (TeacherUtil.isExcludedType(sessionData.sessionInfo.questionMode)) {
                // For an existing type-10 session whose questionMode TeacherUtil.isExcludedType
                // accepts, the new API path is used directly.
                saveSessionNewApi(groupId, sessionId, sessionData, coverResultIfExist, httpDataCallBack);
            } else {
                saveSessionOldApi(groupId, sessionId, sessionData, coverResultIfExist, httpDataCallBack);
            }
        } else {
            // Every other case, including a null sessionData or a non-10 type, goes through the
            // old form-based path.
            saveSessionOldApi(groupId, sessionId, sessionData, coverResultIfExist, httpDataCallBack);
        }
    }
}
