/*
 * Static helpers for groups and their sessions: loading a group and its categories, checking group
 * access, confirming a settings change that clashes with assigned tasks, finding cover images, and
 * saving a session after its local images are uploaded. Requests go through HttpRequestData or
 * ApiGroupGetWrap, and anonymous ResponseHandler or ApiCallback2 instances pass the results to the
 * caller's callback. Saving with images starts in uploadSessionImages, whose SessionUploadCallback
 * swaps local paths in the session for uploaded URLs and then calls saveSession. saveSession
 * merges a copy of the session into the group's sessionArr before it sends the request.
 */
package com.melsanor.constants;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.dao.CategoryDbHelper;
import com.melsanor.dao.Teacher;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiGroupGetWrap;
import com.melsanor.i18n.R;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.CourseCategory;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.ResourceInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.SplashInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.NavigationUtil;

import org.greenrobot.eventbus.EventBus;
import app.callback3.ObjectCallback;
import app.callback3.ValueResultCallback;
import app.callback3.VoidResultCallback;
import app.event.StringPair;
import event.StudentRecordAddedEvent;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.http.callback.ApiCallback2;
import app.http.callback.ResponseHandler;
import imageload.ImageLoadRequestBuilder;
import app.json.JsonUtil2;
import schedulers.UiSchedulers;
import app.source.AuthGatewayFactory;
import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群組 場次 相關
 */
public abstract class GroupSessionHelper {

    /**
     * Sends the add-student-record request for groupId. Only a successful response does anything:
     * it posts StudentRecordAddedEvent on the default EventBus. Failure, start, end and toast
     * callbacks are ignored.
     */
    public static void addStudentRecord(String groupId) {
        HttpRequestData.addStudentRecord(groupId, new ResponseHandler() {
            @Override
            public void sendSuccess(boolean success, String code, String json_data) {
                EventBus.getDefault().post(new StudentRecordAddedEvent());
            }

            @Override
            public void sendFailure(boolean success, String code, String msg, String json_data) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onToast(int resId, String msg) {

            }
        });
    }

    /**
     * 处理数据，防止一些默认null
     */
    public static void initSessionSetup(GroupData groupData, SessionData sessionData) {
        // 設定場次
        if (sessionData != null && sessionData.sessionInfo != null) {
            // Fills defaults in place so later code can read these fields without null checks. A
            // null or empty is_require becomes "1", and a missing setup becomes a fresh
            // SessionSetupBean.
            if (TextUtils.isEmpty(sessionData.sessionInfo.is_require)) {
                sessionData.sessionInfo.is_require = "1";
            }
            if (sessionData.sessionInfo.setup == null) {
                sessionData.sessionInfo.setup = new SessionSetupBean();
            }
            // shareStatus is derived only when it is unset, so a value already on the session is
            // kept. The group's access_permission is parsed as an int, so "2" gives share state 2.
            if (sessionData.sessionInfo.setup.shareStatus == null) {
                if (groupData != null && groupData.groupInfo != null
                        && !TextUtils.isEmpty(groupData.groupInfo.access_permission)) {
                    // 分享狀態
                    sessionData.sessionInfo.setup.setShareStat(NumberUtil.parseInt(groupData.groupInfo.access_permission));
                } else {
                    // With no group, no groupInfo or an empty access_permission, the share state
                    // falls back to 1.
                    sessionData.sessionInfo.setup.setShareStat(1);
                }
            }
        }
    }

    /**
     * Returns -1 whatever the group holds, so assignSessionIndex stores -1 on any session it
     * numbers.
     */
    public static int getDefaultSessionIndex(GroupData groupData) {
        return -1;
    }

    /**
     * 載入群組數據
     */
    public static void loadGroup(String groupId, GroupDataListener listener) {
        // The three boolean flags go to ApiGroupGetWrap.getGroup unchanged. The listener gets the
        // GroupData on success and null on failure, so it must treat null as a failed load.
        ApiGroupGetWrap.getGroup(groupId, false, false, true,
            new ApiCallback2() {
                @Override
                public void onSuccess(boolean isOk, Object data) {
                    // The response object is cast straight to GroupData. handleGroup ignores isOk
                    // and forwards whatever was cast, which may be null.
                    handleGroup(isOk, (GroupData) data);
                }

                void handleGroup(boolean isOk, GroupData groupData) {
                    if (listener != null) {
                        listener.onGroupData(groupData);
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    // A failure still notifies the listener, with null, so a waiting caller hears
                    // back in both cases.
                    if (listener != null) {
                        listener.onGroupData(null);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            }
        );
    }

    /**
     * 驗證群授權
     *  - auth_code = 1 跳轉預覽頁
     *  - auth_code = 2 或 3 打開網頁
     */
    public static void checkGroupAuth(Activity activity, String groupId,
            String context_uri) {
        // 检查授权
        HttpRequestData.checkGroupAuth(groupId, new ResponseHandler() {
            @Override
            public void sendSuccess(boolean isSuccess, String code, String json_data) {
                // authCode stays 0 when the body is empty, is not valid JSON, or lacks auth_code
                // (optInt returns 0 for a missing key). 0 matches neither branch below, so nothing
                // opens.
                int authCode = 0;
                if (!TextUtils.isEmpty(json_data)) {
                    try {
                        authCode = new JSONObject(json_data).optInt("auth_code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (authCode == 1) {// 预览页
                    // Adds a student record for the group, then opens the group preview page for
                    // groupId.
                    addStudentRecord(groupId);
                    NavigationUtil.goGroupPreview(activity, groupId);
                } else if (authCode == 2 || authCode == 3) {
                    // For codes 2 and 3 the supplied context_uri opens in the web screen. When
                    // UserConfig.isUmuCdnUrl accepts it, it is first passed through
                    // UserConfig.identity.
                    String url = context_uri;
                    if (UserConfig.isUmuCdnUrl(url)) {
                        url = UserConfig.identity(url);
                    }
                    new UmuWebActivity.WebActivityBuilder(activity, url).open();
                }
            }

            @Override
            public void sendFailure(boolean success, String code, String msg, String json_data) {
                // On a failed check the progress bar is hidden here as well as in onEnd. The raw
                // context_uri is opened without the CDN rewrite that the success path applies.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
                new UmuWebActivity.WebActivityBuilder(activity, context_uri).open();
            }

            @Override
            public void onStart() {
                // Only a BaseActivity host gets a progress bar; a plain Activity shows no loading
                // indicator.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }

            @Override
            public void onEnd() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }

            @Override
            public void onToast(int resId, String msg) {

            }
        });
    }

    /**
     * 确认任务是否需要处理
     */
    public static void confirmAssignedTaskClose(BaseActivity activity, int mode, String type,
            String id, String json_data, VoidResultCallback callback) {
        // With no callback or no activity, nothing happens at all, not even onFailure.
        if (callback == null || activity == null) {
            return;
        }

        // A null body reports onFailure at once, without showing any dialog.
        if (json_data == null) {
            callback.onFailure();
            return;
        }

        try {
            // The flags are read as strings with optString, so a missing key matches neither "1"
            // nor "0" in the checks below.
            JSONObject jsonObject = new JSONObject(json_data);
            // 是否有指派任務
            String assignedTask = jsonObject.optString("is_assigned_task");
            // 是否開放所有用戶
            String allTaskUserCanAccess = jsonObject.optString("all_task_user_can_access");
            // Mode 0 prompts only when is_assigned_task is "1". Any mode other than 0 or 3 goes
            // straight to onFailure.
            if (0 == mode) {
                // 當前已開啟指派任務
                if ("1".equals(assignedTask)) {
                    // For a type other than "group" or "session", title and content stay empty,
                    // and the dialog is still shown with empty text.
                    String title = "";
                    String content = "";
                    if ("group".equals(type)) {
                        title = activity.getString(R.string.group_close_dialog_title);
                        content = activity.getString(R.string.group_assigned_task_dialog_content);
                    } else if ("session".equals(type)) {
                        title = activity.getString(R.string.session_close_dialog_title);
                        content = activity.getString(R.string.session_assigned_task_dialog_content);
                    }
                    // The "no" button reports onFailure. The "yes" button calls onSuccess first
                    // and then starts the revoke request chosen by type. That request's handler
                    // also calls onSuccess when it ends.
                    DialogHelper.showTwoButtonDialog(
                            activity,
                            title,
                            content,
                            activity.getString(R.string.assigned_task_dialog_no),
                            XApplication.getInstance().getString(R.string.assigned_task_dialog_yes),
                            (dialog, which) -> {
                                callback.onFailure();
                            }, (dialog, which) -> {
                                callback.onSuccess();
                                // 取消所有已创建的任务
                                if ("group".equals(type)) {
                                    // id is passed to the group or session revoke endpoint
                                    // depending on type. Any other type sends no request.
                                    HttpRequestData.revokeGroupAssignments(id,
                                            new RevokeGroupCallback(activity, callback)
                                    );
                                }
                                // 取消所有已创建的任务
                                else if ("session".equals(type)) {
                                    HttpRequestData.revokeSessionAssignments(id,
                                            new RevokeSessionCallback(activity, callback)
                                    );
                                }
                            });
                } else {
                    callback.onFailure();
                }
            }
            // 所有人可參加開關
            else if (3 == mode) {
                // Mode 3 prompts only when is_assigned_task is "1" and all_task_user_can_access is
                // "0". For example, "1" with "1" goes to onFailure.
                if ("1".equals(assignedTask) && "0".equals(allTaskUserCanAccess)) {
                    String title = "";
                    String content = "";
                    if ("group".equals(type)) {
                        title = XApplication.getInstance().getString(R.string.group_close_dialog_title);
                        content = XApplication.getInstance().getString(
                                R.string.group_user_can_access_dialog_content);
                    } else if ("session".equals(type)) {
                        title = XApplication.getInstance().getString(R.string.session_close_dialog_title);
                        content = XApplication.getInstance().getString(
                                R.string.session_user_can_access_dialog_content);
                    }
                    DialogHelper.showTwoButtonDialog(
                            activity,
                            title,
                            content,
                            XApplication.getInstance().getString(R.string.user_can_access_dialog_no),
                            XApplication.getInstance().getString(R.string.user_can_access_dialog_yes),
                            (dialog, which) -> callback.onFailure(), (dialog, which) -> {
                                HttpRequestData.updateAccessUser(id, type, "1",
                                        new UpdateAccessCallback(activity, callback)
                                );
                            });
                } else {
                    callback.onFailure();
                }
            } else {
                callback.onFailure();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 載入群分類
     */
    public static void loadCategories(ApiCallback2 callback) {
        // 先从缓存读取
        if (callback != null) {
            // The cached category JSON is used only when a callback exists and the JSON parses to
            // a non-null list. In that case the network is skipped, and onStart and onFinish are
            // never called.
            String categoryJson = CategoryDbHelper.getCategoryJson();
            if (!TextUtils.isEmpty(categoryJson)) {
                List<CourseCategory> categories = JsonUtil.Json2ListObject(categoryJson,
                        new TypeToken<List<CourseCategory>>() {
                        });
                if (categories != null) {
                    callback.onSuccess(true, categories);
                    return;
                }
            }
        }

        // Reached on an empty cache, an unparsable cache, or a null callback. A null callback
        // still fetches and refreshes the stored category JSON.
        HttpRequestData.getGroupContentCategory(new ResponseHandler() {
            @Override
            public void sendSuccess(boolean isSuccess, String code, String json_data) {
                // The body is cached as-is before it is parsed, and isSuccess is forwarded to the
                // callback unchanged.
                CategoryDbHelper.setCategoryJson(json_data);
                if (callback != null) {
                    callback.onSuccess(isSuccess, JsonUtil.Json2ListObject(
                            json_data, new TypeToken<List<CourseCategory>>() {
                            }));
                }
            }

            @Override
            public void sendFailure(boolean success, String code, String msg, String json_data) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onEnd() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onToast(int resId, String msg) {
            }
        });
    }

    /**
     * 载入封面图片
     */
    public static void loadCoverImage(Activity activity, int sessionType, ExtendBean ext,
            ObjectCallback callback) {
        // Without an extend bean there is no resource id to look up, so the callback is never
        // called.
        if (ext == null) {
            return;
        }
        String resourceId = null;
        String module = null;
        // sessionType chooses the id field and the module. For example, 11 reads
        // custom_cover_resource_id with "picweike", while 13 and 14 both read resource_id but
        // query different modules. Any other type leaves both null.
        switch (sessionType) {
            case 14:
                module = "docweike";
                resourceId = ext.resource_id;
                break;
            case 11:
                resourceId = ext.custom_cover_resource_id;
                module = "picweike";
                break;
            case 13:
                resourceId = ext.resource_id;
                module = "picweike";
                break;
            case 15:
                resourceId = ext.cover_img_id;
                module = "picweike";
                break;
            default:
                break;
        }
        // A request is made only when both module and id are non-empty, so an empty resource id
        // ends silently.
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(resourceId)) {
            HttpRequestData.getResouceInfo(module, resourceId, 0, 0, new ResponseHandler() {
                @Override
                public void sendSuccess(boolean isSuccess, String code, String json_data) {
                    // A response that arrives after the activity started finishing is dropped, so
                    // neither the callback nor ext is touched.
                    if (activity.isFinishing() || json_data == null) {
                        return;
                    }
                    try {
                        // The resource fields sit under the top-level "info" object. A missing
                        // object or a failed mapping stops here with no callback.
                        JSONObject jsonObject = new JSONObject(json_data)
                                .optJSONObject("info");
                        if (jsonObject == null) {
                            return;
                        }
                        ResourceInfo info = JsonUtil.Json2Object(
                                jsonObject.toString(), ResourceInfo.class);
                        if (info == null) {
                            return;
                        }
                        // The callback gets the resource before cover_img_url is updated, so it
                        // still sees the old value on ext.
                        if (callback != null) {
                            callback.callback(info);
                        }
                        // Choosing the cover URL: type 14 uses info.getThumb(activity), and 11 and
                        // 15 use info.url. Type 13 uses the first thumb_info entry, and keeps the
                        // previous cover_img_url when there is none.
                        if (sessionType == 14) {
                            ext.cover_img_url = info.getThumb(activity);
                        } else if (sessionType != 13) {
                            ext.cover_img_url = info.url;
                        } else {
                            if (info.thumb_info != null && !info.thumb_info.isEmpty()) {
                                ext.cover_img_url = info.thumb_info.get(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void sendFailure(boolean success, String code, String msg, String json_data) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {

                }

                @Override
                public void onToast(int resId, String msg) {

                }
            });
        }
    }

    /**
     * 保存数据成功后执行操作
     */
    public static void saveSessionThenRun(Activity activity, GroupData groupData,
            SessionData sessionData, Runnable runnable) {
        // Saves with isPublish false and runs runnable only on success. A failure, or a call that
        // saveSession drops early, runs nothing.
        saveSession(activity, groupData, sessionData, false, new ValueResultCallback<SessionData>() {
            @Override
            public void onSuccess(SessionData data) {
                runnable.run();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static void saveSession(Activity activity, GroupData groupData, SessionData sessionData,
            boolean isPublish, ValueResultCallback callback) {
        // When ClickThrottle.canClick refuses with its 1000 ms window, the method returns without
        // calling the callback.
        if (!ClickThrottle.canClick(activity, 1000)) {
            return;
        }
        // 臨時會話
        SessionData current = (SessionData) UserConfig.deepCopy(sessionData);
        // current is the object returned by UserConfig.deepCopy. Server values are later written
        // into current rather than sessionData, and current is what onSuccess receives. A missing
        // group or groupInfo ends the save with no callback.
        if (groupData == null || groupData.groupInfo == null) {
            return;
        }

        if (groupData.sessionArr == null) {
            groupData.sessionArr = new ArrayList<>();
        }

        // contains and indexOf use SessionData equality, so an equal entry is replaced in place.
        // Otherwise the copy is appended, and it is numbered first if its sessionIndex is below 1.
        if (current != null && current.sessionInfo != null) {
            if (!groupData.sessionArr.contains(current)) {
                if (current.sessionInfo.sessionIndex < 1) {
                    // 給場次編號
                    assignSessionIndex(groupData, current);
                }
                groupData.sessionArr.add(current);
            } else { // update
                groupData.sessionArr.set(groupData.sessionArr.indexOf(current), current);
            }
        }
        // These values come from the caller's sessionData before the request. old is true when a
        // sessionId already exists, meaning the session was saved before.
        final String sessionId = sessionData.sessionInfo.sessionId;
        final int sessionType = sessionData.sessionInfo.sessionType;
        final boolean old = !TextUtils.isEmpty(sessionId);

        HttpRequestData.saveSession(groupData, sessionId, current, isPublish, new ResponseHandler() {
            @Override
            public void sendSuccess(boolean isSuccess, String code, String json_data) {
                SessionData result = null;
                try {
                    JSONObject jsonObject = new JSONObject(json_data);
                    // For type 10, the session_info object is parsed directly. Other types pass
                    // the session_info string through EmptyArray2Object with
                    // SessionData.CORRECT_PARAMS before mapping.
                    if (sessionType == 10) {
                        result = (SessionData) JsonUtil2.parseObject(
                                jsonObject.optJSONObject("session_info"),
                                SessionData.class);
                    } else {
                        String json = jsonObject.optString("session_info");
                        result = JsonUtil.Json2Object(
                                new EmptyArray2Object.Builder(json, SessionData.CORRECT_PARAMS)
                                        .transform(),
                                SessionData.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only these eight fields are copied from the response onto current. Both
                // questionArr and sectionArr are then set to the response's sectionArr list.
                if (result != null) {
                    if (result.sessionInfo != null && current != null && current.sessionInfo != null) {
                        current.sessionInfo.groupId = result.sessionInfo.groupId;
                        current.sessionInfo.teacherId = result.sessionInfo.teacherId;
                        current.sessionInfo.resultQrc = result.sessionInfo.resultQrc;
                        current.sessionInfo.resultUrl = result.sessionInfo.resultUrl;
                        current.sessionInfo.sessionId = result.sessionInfo.sessionId;
                        current.sessionInfo.shareQrc = result.sessionInfo.shareQrc;
                        current.sessionInfo.shareUrl = result.sessionInfo.shareUrl;
                        current.sessionInfo.access_permission = result.sessionInfo.access_permission;
                    }
                    if (current != null) {
                        current.questionArr = current.sectionArr = result.sectionArr;
                    }
                }
                // groupId is captured here for the delayed event, which can run after this handler
                // returns.
                String groupId = groupData.groupInfo.groupId;
                if (current != null && current.sessionInfo != null) {
                    // Uses current's session id, which for a new session is the id just copied
                    // from the response.
                    UserConfig.loadElementAndPost(current.sessionInfo.sessionId);
                }
                callback.onSuccess(current);

                // Only for a session that had no id before this save, with type 6 and
                // mini_program_switch "1": a StringPair of the group id and the new session id is
                // posted 200 ms later through a Handler.
                if (!old && current != null && current.sessionInfo != null) {
                    SessionInfo si = current.sessionInfo;
                    if (si.sessionType == 6 && "1".equals(
                            si.setup.mini_program_switch)) {
                        // 小程序开关开启时延迟发送事件
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new StringPair(groupId, si.sessionId));
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void sendFailure(boolean success, String code, String msg, String json_data) {
                // sessionArr was already changed before the request, and a failure does not undo
                // that change.
                callback.onFailure();
            }

            @Override
            public void onStart() {
                // The activity's progress display spans the request, from onStart to onEnd.
                ConstantDisplayUtil.showActivityProgress(activity);
            }

            @Override
            public void onEnd() {
                ConstantDisplayUtil.hideActivityProgress(activity);
            }
        });
    }

    /**
     * 缓存启动页信息
     */
    public static void cacheSplashInfo() {
        // Fetches splash info on the io scheduler and handles it on the main thread. A non-null
        // result is stored on the Teacher from Teacher.newInstance() and saved with
        // Teacher.updateSelf(). Its splashImg is then preloaded using the application context.
        SplashInfo.getSplashInfo()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new NoOpConsumer<SplashInfo>() {
                    @Override
                    public void accept(SplashInfo splashInfo) {
                        super.accept(splashInfo);
                        if (splashInfo == null) {
                            return;
                        }
                        Teacher teacher = Teacher.newInstance();
                        if (teacher != null) {
                            teacher.splashInfo = splashInfo;
                            Teacher.updateSelf();
                        }

                        // 下载启动页图片
                        ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder()
                                .setContext(XApplication.getInstance())
                                .setUrl(splashInfo.splashImg);
                        AuthGatewayFactory.create().preload(builder, null);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfo) {
                        // Every error gets true from the intercept hook, and nothing else is done
                        // with it.
                        return true;
                    }
                });
    }

    /**
     * 補上編號
     */
    public static void assignSessionIndex(GroupData groupData, SessionData sessionData) {
        // Because getDefaultSessionIndex returns -1, this sets sessionIndex to -1.
        if (sessionData != null && sessionData.sessionInfo != null) {
            sessionData.sessionInfo.sessionIndex = getDefaultSessionIndex(groupData);
        }
    }

    /**
     * 上传图片
     */
    public static List uploadSessionImages(BaseActivity activity, GroupData groupData,
            SessionData sessionData, boolean isPublish,
            Runnable runnable, ValueResultCallback callback) {

        // Collects each local image or media path in the session into list and maps each UploadObj
        // to the model object that will take its uploaded URL. SessionUploadCallback later reads
        // these maps and then saves the session.
        ArrayList<UploadObj> list = new ArrayList<>();
        // 记录上传后URL对应的Obj
        final Map<UploadObj, SessionInfo> sessionInfoMap = new HashMap<>();
        final Map<UploadObj, QuestionInfo> questionInfoMap = new HashMap<>();
        final Map<UploadObj, AnswerInfo> answerInfoMap = new HashMap<>();

        UMULog.d("Servers", "uploadQuestionImg");
        // 场次图片
        ExtendBean sessionExtend = sessionData.sessionInfo.extend;
        // Only the first entry of each URL list is checked. A value starting with "http" is
        // treated as already uploaded and skipped, while a local file path is queued.
        if (sessionExtend != null) {
            UMULog.d("Servers", "add sessionExtend");
            List<String> picUrls = sessionExtend.pic_url;
            if (picUrls != null && !picUrls.isEmpty()) {
                String thumb = picUrls.get(0);
                if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http")) {
                    // Session images carry no sign code; SessionUploadCallback recognises them by
                    // their key in sessionInfoMap.
                    FileTypeUploadObj obj = new FileTypeUploadObj(1,
                            thumb, UserConfig.getTeacherId());
                    list.add(obj);
                    sessionInfoMap.put(obj, sessionData.sessionInfo);
                }
            }
        }

        if (sessionData.questionArr != null) {// 有题目
            UMULog.d("Servers", "sessionData.questionArr");
            for (QuestionData question : sessionData.questionArr) {
                if (question.questionInfo != null && question.questionInfo.extend != null) {
                    QuestionInfo questionInfo = question.questionInfo;
                    // 媒体标题
                    List<String> mediaUrls = questionInfo.extend.media_url;
                    if (mediaUrls != null && !mediaUrls.isEmpty()) {
                        String url = mediaUrls.get(0);
                        UMULog.d("Servers", "sessionData.mediaTitleUrl");
                        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                            // Sign codes tell SessionUploadCallback which field of the same
                            // QuestionInfo to overwrite: 1 for media, 2 for the title picture, 3
                            // for the explanation picture. The media upload uses media_type parsed
                            // as its file type, while the picture uploads pass 1.
                            UploadObj uploadObj = new FileTypeUploadObj(
                                    NumberUtil.parseInt(questionInfo.extend.media_type),
                                    url,
                                    UserConfig.getTeacherId()).callbackSignCode(1);
                            list.add(uploadObj);
                            // One question can appear several times in questionInfoMap, each under
                            // a different UploadObj key.
                            questionInfoMap.put(uploadObj, question.questionInfo);
                        }
                    }

                    // 图片标题
                    List<String> picUrls = questionInfo.extend.pic_url;
                    if (picUrls != null && !picUrls.isEmpty()) {
                        String url = picUrls.get(0);
                        UMULog.d("Servers", "sessionData.titleUrl");
                        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                            UploadObj uploadObj = new FileTypeUploadObj(1,
                                    url,
                                    UserConfig.getTeacherId()).callbackSignCode(2);
                            list.add(uploadObj);
                            questionInfoMap.put(uploadObj, question.questionInfo);
                        }
                    }
                }

                if (question.questionInfo != null && question.questionInfo.questionExplain != null) {
                    // 解析上传
                    List<String> picUrls = question.questionInfo.questionExplain.pic_url;
                    UMULog.d("Servers", "sessionData.pic_url");
                    if (picUrls != null && !picUrls.isEmpty()) {
                        String url = picUrls.get(0);
                        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                            UploadObj uploadObj = new FileTypeUploadObj(1,
                                    url,
                                    UserConfig.getTeacherId()).callbackSignCode(3);
                            list.add(uploadObj);
                            questionInfoMap.put(uploadObj, question.questionInfo);
                        }
                    }
                }
                // A question with no answers skips only the answer loop; its question images were
                // already queued above.
                if (question.answerArr == null) {// 选项
                    continue;
                }

                for (AnswerInfo answer : question.answerArr) {
                    // The first picUrl entry is read only after isHavePhoto() returns true. Answer
                    // uploads are keyed in answerInfoMap.
                    if (answer.isHavePhoto()) {// 选项图片
                        String url = answer.extend.picUrl.get(0);
                        UMULog.d("Servers", "sessionData.answerUrl");
                        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                            FileTypeUploadObj obj = new FileTypeUploadObj(1, url,
                                    UserConfig.getTeacherId());
                            list.add(obj);
                            answerInfoMap.put(obj, answer);
                        }
                    }
                }
            }
        }
        // activity is passed twice: once as the Activity for UploadCallbackBase and once as the
        // BaseActivity used for the later save. isPublish is passed in as isUpdate.
        SessionUploadCallback uploadCallback = new SessionUploadCallback(activity,
                sessionInfoMap, questionInfoMap, sessionData,
                answerInfoMap, callback, runnable, activity,
                groupData, isPublish, list);
        // The upload starts only after all three maps are filled, because the callback looks each
        // finished UploadObj up in them.
        AuthGatewayFactory.create().upload(list, uploadCallback);

        // Returns the queued list. The same list is later used to delete the local files after a
        // successful save.
        return list;
    }
}
