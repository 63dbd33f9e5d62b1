/*
 * Drives a group detail screen in stages. initialize runs an auth check, then loadAll starts a
 * role branch and a group-data branch in parallel; flag fields join the branches, so the screen is
 * revealed only after both report success. The role result splits into a teacher path (student
 * rank, next learning element, selected session) and a non-teacher path (reminders), each with its
 * own join, and then loadStatus loads the enrolment and, on forced refresh, the chapter list
 * before the loading state closes. Chapter and session edits go through GroupSessionManager, and
 * the list it returns is handed to the view. Failing load steps funnel into finishWithError, which
 * shows the empty state.
 */
package app.group.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.activity.data.ActivityData;
import org.greenrobot.eventbus.EventBus;
import app.callback3.ObjectCallback;
import app.chapter.ChapterCollapseManager;
import app.dialog3.DialogHelper;
import app.event.ChapterCount;
import app.event.ChapterSaveFailedEvent;
import app.event.EnrollHolder;
import app.event.MessageCloseEvent;
import mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.RequestCallback;
import app.report2.ReportDialogHelper;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.bean.AllRemind;
import com.melsanor.bean.Chapter;
import com.melsanor.bean.GroupElement;
import com.melsanor.bean.GroupNextLearningElement;
import com.melsanor.bean.GroupStudentRank;
import com.melsanor.business.common.ugc.report.ReportCategory;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.course.detail.certificate.GroupCertificateItemVM;
import com.melsanor.course.detail.certificate.caet.bean.CaetCertificateInfo;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.ApiGroupStudentRankList;
import com.melsanor.http.api.body.chapter.ApiChapterSave;
import com.melsanor.http.api.body.chapter.ApiChapterSession;
import com.melsanor.i18n.R;
import com.melsanor.model.AiPromptPlayground;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.MyIntegral;
import com.melsanor.model.SessionData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.CacheUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情页的 Presenter
 */
public class GroupDetailPresenter extends BasePresenter<CourseActionView, GroupHomeworkView> {

    /**
     * Group whose page this presenter drives; it is the key or path for the group-level model
     * calls.
     */
    String groupId; // 课程ID
    /**
     * Join flag for loadStatus. It starts as !isForceRefresh, so it is already true when no
     * chapter refresh runs, and it becomes true when the forced refresh succeeds; closeView runs
     * once this flag and enrollReady are both true.
     */
    boolean needsRefresh;
    /**
     * integralReady and rankReady join the two requests of loadStudentData; notifyBasicReady
     * proceeds only when both are true.
     */
    boolean integralReady;
    boolean rankReady;
    /**
     * noteReady, elementReady and codeReady join the three teacher-branch requests started by
     * GroupRoleCallback; notifyFullReady reports only when all three are true.
     */
    boolean noteReady;
    boolean elementReady;
    boolean codeReady;
    /**
     * Set by onReportConfirmed when the role branch succeeds. Together with dataReady it gates
     * checkReportAndLoad, so whichever branch finishes second continues the load.
     */
    boolean certificateReady;
    /**
     * Set only after loadGroupData has stored a group that has groupInfo.
     */
    boolean dataReady;
    /**
     * Set when loadEnroll reports success inside loadStatus.
     */
    boolean enrollReady;

    /**
     * Filled piecewise, with integral from loadIntegral and totalNum and students from loadRank;
     * each loadStudentData call creates a new instance.
     */
    GroupStudentRank studentRank;
    /**
     * Never null after a successful request, because an empty response is replaced with an empty
     * instance.
     */
    GroupNextLearningElement nextLearningElement; // 下一个学习活动
    /**
     * Last string returned by loadSelectedSession; notifyFullReady shows it as a toast.
     */
    String selectedSessionId;

    /**
     * Null until the first group-data load succeeds. It is replaced whole by updateGroupData, and
     * later requests change it in place (enroll, enrollStatus, session_sort_flag,
     * message_close_status).
     */
    GroupData groupData; // 课程信息

    /**
     * Its show*Dialog methods issue the requests; isEditable and isSelectable answer the role and
     * session questions.
     */
    CourseActionView model;

    /**
     * Source of the three certificate observables subscribed to in loadAll.
     */
    private final GroupCertificateItemVM certificateVm;
    /**
     * Holds every loadAll subscription and is disposed in detachView. In RxJava, anything added to
     * a disposed CompositeDisposable is disposed at once, so a later loadAll keeps no
     * subscriptions.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    // 会话管理器
    ArrayList chapterIds;
    /**
     * Receives groupId and the collapsed chapter id list at construction; toggleChapterCollapse
     * edits this presenter's list and then asks it to refresh.
     */
    GroupSessionManager repository;

    /**
     * The same from flag is passed to GroupDetailModelImpl and to the collapsed-chapter lookup,
     * and the resulting id list goes to the session manager.
     */
    public GroupDetailPresenter(String groupId, boolean from, GroupCertificateItemVM certificateVm) {
        this.groupId = groupId;
        model = new GroupDetailModelImpl(from);
        this.certificateVm = certificateVm;
        chapterIds = ChapterCollapseManager.getInstance().getCollapsedChapterIds(from);
        repository = new GroupSessionManager(groupId, chapterIds);
    }

    @Override
    public void attachView(GroupHomeworkView view) {
        super.attachView(view);
        // The session manager gets the same view, so list results it produces reach this screen.
        repository.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Detaches the session manager and disposes the loadAll subscriptions. Requests still in
        // flight then find a null view, and handlers that check it return without touching the UI.
        if (repository != null) {
            repository.detach();
        }
        disposables.dispose();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Let GroupRoleCallback and its child callbacks read the attached view and the model.
     */
    GroupHomeworkView currentView() {
        return view;
    }

    CourseActionView currentModel() {
        return model;
    }

    private void assignChapterTask(Chapter chapter, DialogInterface dialog, int which) {
        // Sends the session request for the chapter's group and id; ChapterSessionCallback ignores
        // every outcome, so no UI change follows.
        ApiChapterSession api = new ApiChapterSession();
        api.group_id = chapter.groupId;
        api.chapter_id = chapter.chapterId;
        ApiAgent.request(api.buildApiObj(), new ChapterSessionCallback(this));
    }

    /**
     * Resets both branch flags before starting the branches, so results from an earlier run cannot
     * satisfy the join in checkReportAndLoad.
     */
    void loadAll(boolean isForceRefresh, boolean showLoading) {
        certificateReady = false;
        dataReady = false;
        // Each call adds three more subscriptions. The first two discard values and errors, and
        // the third passes CAET certificate info to the view.
        disposables.add(certificateVm.observeLearningInfo().subscribe(ignore -> {
        }, error -> {
        }));
        disposables.add(certificateVm.observeEnterpriseRefresh().subscribe(ignore -> {
        }, error -> {
        }));
        disposables.add(certificateVm.observeCaetInfo().subscribe(caetCertificateInfo -> {
            attachCertificate((CaetCertificateInfo) caetCertificateInfo);
        }, ignore -> {
        }));

        // Role branch. Its boolean result goes to onReportConfirmed, with this method's first flag
        // passed on as isFromServer and showLoading as isForceRefresh.
        fetchGroupRole(isForceRefresh, success -> onReportConfirmed(isForceRefresh, showLoading, (Boolean) success));
        // Data branch. Success sets dataReady and tries the same join; a false or null result ends
        // the load with the empty state.
        loadGroupData(isForceRefresh, new ObjectCallback() {
            @Override
            public void callback(Object object) {
                Boolean success = (Boolean) object;
                if (success != null && success) {
                    dataReady = true;
                    checkReportAndLoad(isForceRefresh, showLoading);
                } else {
                    finishWithError(null);
                }
            }
        });
    }

    /**
     * 加载课程数据
     *
     * @param isForceRefresh 是否需要强制刷新数据
     */
    private void loadGroupData(boolean isForceRefresh, ObjectCallback callback) {
        // The second argument is true for non-teachers. A response without groupInfo counts as
        // failure, and a valid one is stored through updateGroupData before the callback runs, so
        // dataReady is never set without groupData.
        model.showConfirmDialog(groupId, !isTeacher(), isForceRefresh, new RequestCallback<GroupData>() {

            @Override
            public void onError(String message, String code) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(GroupData response) {
                // With no view attached the callback is not called, so the load neither completes
                // nor reports an error.
                if (view == null) {
                    return;
                }
                if (response == null || response.groupInfo == null) {
                    if (callback != null) {
                        callback.callback(false);
                    }
                } else {
                    updateGroupData(response);
                    if (callback != null) {
                        callback.callback(true);
                    }
                }
            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * 加载报名数据
     *
     * @param isFromServer 是否显示等待框
     * @param isForceRefresh 是否需要强制刷新数据
     */
    private void loadEnroll(boolean isFromServer, boolean isForceRefresh, ObjectCallback callback) {
        // Needs the groupData stored by loadGroupData; without it the step fails immediately.
        if (groupData == null || groupData.groupInfo == null) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }

        GroupInfo groupInfo = groupData.groupInfo;
        String enrollId = groupInfo.enrollId;

        // 无绑定的enroll
        if (NumberUtil.parseInt(enrollId) == 0) {
            // In this case the status is forced to "0", subscribers get an EnrollHolder carrying
            // null, and the step succeeds without a request.
            groupInfo.enrollStatus = "0";
            EventBus.getDefault().post(new EnrollHolder(null));
            if (callback != null) {
                callback.callback(true);
            }
            return;
        }

        // Only a true isFromServer shows a dialog here; the matching hide is in end().
        if (isFromServer) {
            CallbackUtils.showLoading(view);
        }

        model.showSwitchDialog(enrollId, isForceRefresh, new RequestCallback<Enroll>() {

            @Override
            public void end() {
                if (isFromServer) {
                    CallbackUtils.hideLoading(view);
                }
            }

            @Override
            public void onError(String message, String code) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(Enroll response) {
                if (view == null) {
                    return;
                }

                // A null enrolment still reports success, so loadStatus continues without
                // enrolment details instead of failing.
                if (response == null) { // 错误数据
                    if (callback != null) {
                        callback.callback(true);
                    }
                    return;
                }

                // The enrolment is stored before it is broadcast, so subscribers receive the same
                // object that groupData holds.
                groupData.enroll = response;
                groupInfo.enrollStatus = response.status;
                view.showEnrollInfo(response);
                EventBus.getDefault().post(new EnrollHolder(groupData.enroll));

                if (callback != null) {
                    callback.callback(true);
                }
            }
        });
    }

    private void checkAuth(boolean isFromServer, boolean isForceRefresh) {
        // The response is a JSON string that is read for auth_code and share_url.
        model.showSaveDialog(groupId, isFromServer, new RequestCallback<String>() {
            @Override
            public void onError(String message, String code) {
                finishWithError(message);
            }

            @Override
            public void success(String response) {
                if (view != null) {
                    String shareUrl = "";
                    // auth_code stays 1 when the JSON cannot be parsed, and optInt yields 0 when
                    // the key is absent; both values fall through to loadAll.
                    int authCode = 1;
                    try {
                        JSONObject json = new JSONObject(response);
                        authCode = json.optInt("auth_code");
                        shareUrl = json.optString("share_url");
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    // Codes 2 and 3 redirect: the share URL opens in the web activity and this
                    // screen finishes with no transition. For example, auth_code 3 opens
                    // share_url, while auth_code 1 continues to loadAll.
                    if (2 == authCode || 3 == authCode) {
                        Activity act = view.getActivity();
                        new UmuWebActivity.WebActivityBuilder(act, shareUrl).open();

                        // 去除页面切换动画
                        act.overridePendingTransition(0,0);
                        act.finish();
                    } else {
                        // The flags pass on by position: checkAuth's isFromServer becomes
                        // loadAll's isForceRefresh, and its isForceRefresh becomes showLoading.
                        loadAll(isFromServer, isForceRefresh);
                    }
                }
            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * @param isFromServer   数据是否来自服务端
     * @param callback       判断Group Data是否成功加载的回调
     */
    private void fetchGroupRole(boolean isFromServer, ObjectCallback callback) {

        // GroupRoleCallback chooses the teacher or non-teacher requests from the role response and
        // reports the branch result to callback.
        model.showArchiveDialog(groupId, isFromServer, new GroupRoleCallback(this, callback));
    }

    public void updateSessionIndex(GroupElement element, String index, RequestCallback<Integer> callback) {

        // Without an element session no request is made, and callback is never invoked.
        if (element == null || element.session == null) {
            return;
        }

        model.showCopyDialog(element.session.elementId, index, new RequestCallback<Integer>() {

            @Override
            public void onError(String message, String code) {
                if (callback != null) {
                    callback.onError(message, code);
                }
            }

            @Override
            public void success(Integer response) {
                // The local index changes only when the server returns a value, but the callback
                // receives the response either way, null included.
                if (response != null) {
                    element.session.index = response;
                }
                if (callback != null) {
                    callback.success(response);
                }
            }

            @Override
            public void end() {

            }
        });
    }

    public void toggleChapterCollapse(Chapter chapter) {
        // Collapsing adds the id and expanding removes it. Collapsing twice stores the id twice,
        // so one later removal still leaves a copy; removing an absent id changes nothing.
        if (chapter.isCollapsed) {
            chapterIds.add(chapter.chapterId);
        } else {
            chapterIds.remove(chapter.chapterId);
        }
        // The session manager rebuilds its list after the change, and the result replaces the
        // view's list if a view is attached.
        repository.refreshAndNotify(true, new ObjectCallback<List>() {
            @Override
            public void callback(List object) {
                if (view == null) {
                    return;
                }
                view.showMemberList(object);
            }
        });
    }

    public void loadChapterPage(String accessCode, int maxEid,int page,int pageSize) {
        // Paged chapter load; showChapters drops the result when no view is attached.
        repository.updateSessionAccess(accessCode, maxEid,page,pageSize, result -> showChapters((List) result));
    }

    public void refreshChapters(boolean loading, boolean isForceRefresh, ObjectCallback callback) {
        loadChapters(loading, isForceRefresh, false, callback);
    }

    private void loadChapters(boolean loading, boolean isForceRefresh, boolean isLocal, ObjectCallback callback) {
        // isLocal goes to restart. On failure it also sets submission: disabled after a local
        // load, enabled after a remote one.
        if (loading) {
            CallbackUtils.showLoading(view);
        }
        repository.restart(isForceRefresh, isLocal, new RequestCallback<List>() {
            @Override
            public void end() {
                if (loading) {
                    CallbackUtils.hideLoading(view);
                }
            }

            @Override
            public void onError(String message, String code) {
                if (view != null) {
                    view.setSubmitEnabled(!isLocal);
                }
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(List response) {
                if (view == null) {
                    return;
                }
                // The dialog is hidden here before the list is shown, and again in end(); with no
                // view attached both the list and the callback are skipped.
                if (loading) {
                    CallbackUtils.hideLoading(view);
                }
                view.showMemberList(response);
                if (callback != null) {
                    callback.callback(true);
                }
            }
        });
    }

    public void loadSelectedChapter(SessionData session) {
        if (session == null) {
            return;
        }
        // The session is removed from the manager's list, and the list it returns is shown.
        repository.removeSession(session, new ObjectCallback<List>() {
            @Override
            public void callback(List object) {
                if (view == null) {
                    return;
                }
                view.showMemberList(object);
            }
        });
    }

    public void sortSessions(SessionData session, boolean isTop) {
        // Moves the session to or from the top; the reordered list goes through showSessions to
        // showStudentList, not to the member list.
        repository.setSessionTop(session, isTop, result -> showSessions((List) result));
    }

    /**
     * 检测权限
     * @param isFromServer  数据是否来自网络
     * @param isForceRefresh  是否需要强制刷新
     * @param reportSuc 是否可以上报
     */
    private void onPermissionChecked(boolean isFromServer, boolean isForceRefresh, Boolean reportSuc){
        // The report-check result only sets the refreshing indicator; a null or false result still
        // continues to onLoadComplete.
        if(view != null){
            view.setRefreshing(null != reportSuc && reportSuc);
            onLoadComplete(isFromServer, isForceRefresh);
        }
    }

    public void loadSessionChapters(String accessCode, GroupElement element) {
        if (element == null) {
            return;
        }
        // Adds the element's session under the access code and shows the list that results; a null
        // element sends nothing.
        repository.addSession(accessCode, element, new ObjectCallback<List>() {
            @Override
            public void callback(List object) {
                if (view == null) {
                    return;
                }
                view.showMemberList(object);
            }
        });
    }

    public void loadChapterDetail(Chapter chapter) {
        // Adds the chapter through the manager and shows the returned list.
        repository.addChapter(chapter, new ObjectCallback<List>() {
            @Override
            public void callback(List object) {
                if (view == null) {
                    return;
                }
                view.showMemberList(object);
            }
        });
    }


    public void loadNextChapter(Chapter chapter) {
        // Passes the chapter to updateChapter and shows the returned list.
        repository.updateChapter(chapter, new ObjectCallback<List>() {
            @Override
            public void callback(List object) {
                if (view == null) {
                    return;
                }
                view.showMemberList(object);
            }
        });
    }

    public boolean isSessionOpen() {
        // checkReportAndLoad skips the report check when this is false.
        return model.isSelectable();
    }

    public void markChapterComplete(Chapter chapter) {
        // Both ids form the request, so a missing one returns before any dialog opens.
        if(chapter == null || TextUtils.isEmpty(chapter.chapterId) || TextUtils.isEmpty(chapter.groupId)){
            return;
        }
        CallbackUtils.showLoading(view);
        model.showMoveDialog(chapter.groupId, chapter.chapterId, new RequestCallback<Boolean>() {
            @Override
            public void onError(String message, String code) {
                CallbackUtils.hideLoading(view);
            }

            @Override
            public void success(Boolean response) {
                // Success reloads chapters with a dialog and a forced refresh; the end() of that
                // reload hides the indicator, so this handler does not.
                refreshChapters(true, true, null);
            }

            @Override
            public void end() {

            }
        });
    }

    public void saveChapter(Chapter chapter) {
        CallbackUtils.showLoading(view);
        // The dialog is hidden only in end(). A failure tells subscribers through
        // ChapterSaveFailedEvent for this group.
        model.showChapterDialog(chapter, new RequestCallback<ApiChapterSave>() {
            @Override
            public void onError(String message, String code) {
                EventBus.getDefault().post(new ChapterSaveFailedEvent(groupId));
            }

            @Override
            public void success(ApiChapterSave response) {
                if (view == null || response == null) {
                    return;
                }
                // Posted for every non-null save response while a view is attached.
                EventBus.getDefault().post(new ChapterCount(2, chapter));
                // The assign-task prompt appears only when is_assigned_task is 1, the chapter
                // status is "0" and syncSessionStatus is "1"; any other combination ends after the
                // save.
                if (response.is_assigned_task == 1 && "0".equals(chapter.status) && "1".equals(chapter.syncSessionStatus)) {
                    showAssignTaskDialog(chapter);
                }
            }

            @Override
            public void end() {
                CallbackUtils.hideLoading(view);
            }
        });
    }

    // 加载活动提醒
    void loadRemind(final ObjectCallback callback) {

        // On the non-teacher branch this callback is the role callback. A reminder response
        // updates progress with hasCount and maxCount and reports true; a null response or a
        // missing view leaves the callback uncalled.
        model.showSortDialog(groupId, new RequestCallback<AllRemind>() {

            @Override
            public void onError(String message, String code) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(AllRemind response) {
                if (view != null && response != null) {
                    view.updateProgress(response.hasCount, response.maxCount);

                    if (callback != null) {
                        callback.callback(true);
                    }
                }
            }

            @Override
            public void end() {

            }
        });
    }

    // 加载下一个学习活动
    public void loadNextLearningElement(String path, ObjectCallback<GroupNextLearningElement> callback) {

        // A null success response becomes an empty element, so the callback receives null only
        // after an error.
        model.showDeleteDialog(path, new RequestCallback<GroupNextLearningElement>() {

            @Override
            public void onError(String message, String code) {
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void success(GroupNextLearningElement response) {
                if (view == null) {
                    return;
                }

                nextLearningElement = response;

                if (nextLearningElement == null) {
                    nextLearningElement = new GroupNextLearningElement();
                }

                if (callback != null) {
                    callback.callback(nextLearningElement);
                }
            }

            @Override
            public void end() {

            }
        });
    }

    public void loadSelectedSession(String path, ObjectCallback<String> callback) {
        // The response is stored before the callback so that notifyFullReady can show it. Errors
        // report null, which StringCallback treats as failure and CodeCallback ignores.
        model.showRenameDialog(path, new RequestCallback<String>() {
            @Override
            public void onError(String message, String code) {
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void success(String response) {
                if (view == null) {
                    return;
                }
                selectedSessionId = response;
                if (callback != null) {
                    callback.callback(response);
                }
            }

            @Override
            public void end() {

            }
        });
    }

    void loadStudentData(String path, ObjectCallback callback) {
        // Resets both flags and creates a new studentRank before the integral and rank requests
        // start in parallel; each success re-checks the join, so the second to finish shows the
        // rank.
        integralReady = false;
        rankReady = false;
        studentRank = new GroupStudentRank();

        loadIntegral(path, new ObjectCallback() {
            @Override
            public void callback(Object object) {
                if (object != null && (Boolean) object) {
                    integralReady = true;
                    notifyBasicReady(callback);
                } else {
                    // A failure of either request ends the load. The other request may still
                    // finish, but notifyBasicReady will not see both flags true.
                    finishWithError(null);
                }
            }
        });

        loadRank(path, new ObjectCallback() {
            @Override
            public void callback(Object object) {
                if (object != null && (Boolean) object) {
                    rankReady = true;
                    notifyBasicReady(callback);
                } else {
                    finishWithError(null);
                }
            }
        });
    }

    // 加载积分情况
    private void loadIntegral(String path, ObjectCallback callback) {

        model.showLockDialog(path, new RequestCallback<MyIntegral>() {

            @Override
            public void onError(String message, String code) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(MyIntegral response) {
                if (view == null) {
                    return;
                }

                // The integral is stored even when null; only an error response fails this step.
                studentRank.integral = response;

                if (callback != null) {
                    callback.callback(true);
                }
            }

            @Override
            public void end() {

            }
        });
    }

    // 加载排名
    private void loadRank(String path, ObjectCallback callback) {

        model.showCancelDialog(path, new RequestCallback<ApiGroupStudentRankList>() {

            @Override
            public void onError(String message, String code) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(ApiGroupStudentRankList response) {
                if (view == null) {
                    return;
                }

                // A null rank list fails the step, unlike loadIntegral, which accepts a null
                // integral.
                if (response == null) {
                    if (callback != null) {
                        callback.callback(false);
                    }
                    return;
                }
                studentRank.totalNum = response.totalNum;
                studentRank.students = response.students;

                if (callback != null) {
                    callback.callback(true);
                }
            }

            @Override
            public void end() {

            }
        });
    }

    private void notifyBasicReady(ObjectCallback callback) {
        // Called once per finished request. For example, if the rank arrives first, integralReady
        // is still false and the method returns; when the integral then arrives, both flags are
        // true, the rank is shown and callback gets true.
        if (view != null && integralReady && rankReady) {
            view.showStudentRank(studentRank);

            if (null != callback) {
                callback.callback(true);
            }
        }
    }

    void notifyFullReady(ObjectCallback callback) {
        // Same join for the teacher branch. The callback is the role callback from fetchGroupRole,
        // so reporting true continues to onReportConfirmed.
        if (view != null && noteReady && elementReady && codeReady) {
            view.showToast(selectedSessionId);

            if (nextLearningElement != null) {
                view.showNextLearningElement(nextLearningElement);
            }

            if (null != callback) {
                callback.callback(true);
            }
        }
    }

    public GroupSessionManager getRepository() {
        return repository;
    }

    public void initialize(boolean isFromServer, boolean isForceRefresh, boolean showLoading) {
        // The cache is cleared before any request, so the loads that follow start from cleared
        // cached data.
        CacheUtil.clearCache();
        if (isFromServer) {
            CallbackUtils.showLoading(view);
        }
        // The last two flags become checkAuth's isFromServer and isForceRefresh; for example,
        // initialize(true, false, true) shows the dialog and calls checkAuth(false, true).
        checkAuth(isForceRefresh, showLoading);
    }

    /**
     * 加载报名信息和章节列表
     *
     */
    private void loadStatus(boolean isFromServer, boolean isForceRefresh) {
        // Starts the enrolment load and, only when isForceRefresh is true, a chapter refresh. For
        // example, isForceRefresh false sets needsRefresh true at once, so the enrolment result
        // alone closes the loading state.
        enrollReady = false;
        needsRefresh = !isForceRefresh;

        // No dialog is shown for the enrolment; isFromServer is passed as its force-refresh flag.
        loadEnroll(false, isFromServer, new ObjectCallback() {
            @Override
            public void callback(Object object) {
                if (object != null && (Boolean) object) {
                    enrollReady = true;
                    if (needsRefresh) {
                        closeView();
                    }
                } else {
                    finishWithError(null);
                }
            }
        });
        if (isForceRefresh) {
            // This refresh also shows no dialog; whichever of it and the enrolment finishes second
            // calls closeView.
            refreshChapters(false, isFromServer, new ObjectCallback() {
                @Override
                public void callback(Object object) {
                    if (object != null && (Boolean) object) {
                        needsRefresh = true;
                        if (enrollReady) {
                            closeView();
                        }
                    } else {
                        finishWithError(null);
                    }
                }
            });
        }
    }

    /**
     * Successful end of loadStatus; it does the same as hideLoading.
     */
    private void closeView() {
        hideLoading();
    }

    /**
     * 请求失败处理
     */
    void finishWithError(String message) {
        // Hides the loading state, then shows the empty state if a view is attached; the failing
        // load steps funnel here.
        hideLoading();
        if (view != null) {
            view.showEmptyState();
        }
    }

    // 加载证书情况
    private void loadCertificate() {
        // Teachers only. A failure is ignored, and success passes the activity data to
        // showWarning.
        if (!isTeacher()) {
            return;
        }
        model.showShareDialog(groupId, new RequestCallback<ActivityData>() {
            @Override
            public void onError(String message, String code) {

            }

            @Override
            public void success(ActivityData response) {
                if (view != null) {
                    view.showWarning(response);
                }
            }

            @Override
            public void end() {

            }
        });
    }

    private void loadUScore() {
        // Runs only when isUScoreEnabled() is true and the user is not a teacher; a null count is
        // shown as 0.
        if (!Teacher.newInstance().isUScoreEnabled() || isTeacher()) {
            return;
        }
        model.showEditDialog(groupId, new RequestCallback<Integer>() {
            @Override
            public void onError(String message, String code) {

            }

            @Override
            public void success(Integer response) {
                if (view != null) {
                    view.showPageCount(response == null ? 0 : response);
                }
            }

            @Override
            public void end() {

            }
        });
    }

    // ========================== 基础数据 ===========================

    public boolean isSortByTime() {
        // Requires groupData to be loaded, since it is read directly; returns true only for a
        // session sort flag of 2, and false when groupInfo is missing.
        GroupInfo groupInfo = groupData.groupInfo;
        return groupInfo != null && groupInfo.getSessionSortFlag() == 2;
    }

    public boolean isTeacher() {
        // GroupRoleCallback reads this right after it calls setLoadingState with the role
        // response.
        return model.isEditable();
    }

    public AiPromptPlayground getAiPromptPlayground() {
        // Returns null until group data and its info are loaded.
        if (null != groupData) {
            GroupInfo groupInfo = groupData.groupInfo;
            if (null != groupInfo) {
                return groupInfo.aiPromptPlayground;
            }
        }
        return null;
    }

    // ========================== 操作数据 ===========================

    /**
     * 打开章节排序页面
     */
    public void openChapterSort() {
        // Needs loaded group info with setup; otherwise nothing opens.
        if (groupData == null || groupData.groupInfo == null || groupData.groupInfo.setup == null) {
            return;
        }
        GroupInfo groupInfo = groupData.groupInfo;
        String temp = groupInfo.session_sort_flag;
        // A null or "1" flag counts as default order; for example, "2" opens the sort page with
        // isDefaultSort false.
        boolean isDefaultSort = temp == null || 1 == NumberUtil.parseInt(temp);

        // The current collapsed chapter ids go to the sort page along with the request code.
        ActivityNavigator.goElementSort(view.getActivity(), groupInfo.groupId,
                isDefaultSort, chapterIds, 10091);
    }

    /**
     * 修改排序方式
     */
    public void updateSortFlag(int sortFlag) {
        CallbackUtils.showLoading(view);
        // The flag is sent as a string. A failure only hides the dialog; success records the flag
        // locally and reloads chapters, whose end() hides the dialog.
        model.showNoticeDialog(groupId, String.valueOf(sortFlag), new RequestCallback<String>() {
            @Override
            public void onError(String message, String code) {
                CallbackUtils.hideLoading(view);
            }

            @Override
            public void success(String response) {
                if (view == null) {
                    return;
                }
                view.showErrorCode(sortFlag);
                if (groupData != null && groupData.groupInfo != null) {
                    groupData.groupInfo.session_sort_flag = String.valueOf(sortFlag);
                }
                refreshChapters(true, true, null);
            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * 更新消息状态
     */
    public void updateMessageStatus() {

        // Expects an attached view. A message_close_status of "1" gives true and any other value
        // false; nothing happens before group info is loaded.
        if (null != groupData) {
            GroupInfo groupInfo = groupData.groupInfo;
            if (null != groupInfo) {
                view.setLoadingMore("1".equals(groupInfo.message_close_status));
            }
        }

    }

    public void setMessageClosed(boolean isClosed) {
        CallbackUtils.showLoading(view);
        // The dialog is hidden in end(). A failure leaves local state unchanged; success records
        // "1" or "0", updates the view and broadcasts MessageCloseEvent for this group.
        model.showPublishDialog(groupId, isClosed, new RequestCallback<Boolean>() {

            @Override
            public void onError(String message, String code) {

            }

            @Override
            public void success(Boolean response) {
                if (null != groupData && null != groupData.groupInfo) {
                    groupData.groupInfo.message_close_status = isClosed ? "1" : "0";
                }
                view.setLoadingMore(isClosed);

                EventBus.getDefault().post(new MessageCloseEvent(groupId, isClosed));
            }

            @Override
            public void end() {
                CallbackUtils.hideLoading(view);
            }
        });
    }

    public void refreshData() {
        // Local, forced chapter reload with no dialog and no callback; because isLocal is true, a
        // failure disables submission.
        loadChapters(false, true, true, null);
    }

    public void updateGroupData(GroupData data) {
        if (data == null) {
            return;
        }
        // groupData is replaced before the view and the session manager receive it; a null
        // argument keeps the previous data.
        groupData = data;
        view.showGroupData(data);

        repository.setGroupData(data);
    }

    // ========================== UI ===========================

    /**
     * 隐藏等待框
     */
    private void hideLoading() {
        // Does nothing without a view; otherwise it hides the dialog and calls showProgressBar2.
        if (view == null) {
            return;
        }
        CallbackUtils.hideLoading(view);
        view.showProgressBar2();
    }

    private void onLoadComplete(boolean isFromServer, boolean isForceRefresh) {
        if (view == null) {
            return;
        }
        // Reveals the page after the join: hides the dialog, syncs the message-closed state, shows
        // the content, then starts the enrolment and chapter stage.
        CallbackUtils.hideLoading(view);

        updateMessageStatus();

        view.showContent();
        loadStatus(isFromServer, isForceRefresh);
    }

    private void checkReportAndLoad(boolean isFromServer, boolean isForceRefresh){
        // Both branch flags must be true. The first branch to finish returns here and the second
        // proceeds; for example, group data arrives first and returns, then the role result sets
        // certificateReady and continues.
        if (view == null || !certificateReady || !dataReady) {
            return;
        }

        // The report check is skipped when sessions are not selectable or
        // TeacherUtil.isEnterprise() is true; otherwise its result continues through
        // onPermissionChecked.
        if (!isSessionOpen() || TeacherUtil.isEnterprise()) {
            onLoadComplete(isFromServer, isForceRefresh);

        } else {
            // Reads the group's access code; dataReady has already guaranteed that groupData is
            // loaded.
            ReportDialogHelper.checkCanReport(ReportCategory.COURSE, groupData.groupInfo.accessCode,
                    success -> onPermissionChecked(isFromServer, isForceRefresh, (Boolean) success));
        }
    }

    public void showChapters(List data) {
        if (view == null) {
            return;
        }
        view.showMemberList(data);
    }

    /**
     * 展示排序后的会话列表
     */
    private void showSessions(List data) {
        if (view == null) {
            return;
        }
        // Unlike showChapters, this list goes to showStudentList.
        view.showStudentList(data);
    }

    private void attachCertificate(CaetCertificateInfo info) {
        // Receives CAET certificate info from the loadAll subscription.
        view.showCertificate(info);
    }

    /**
     * 展示分配任务对话框
     */
    private void showAssignTaskDialog(Chapter chapter) {
        // The title is empty, and the content and button labels come from string resources; the
        // final listener runs assignChapterTask for this chapter.
        DialogHelper.showWithListeners(view.getActivity(),
                "",
                XApplication.getInstance().getString(R.string.chapter_assigned_task_dialog_content),
                XApplication.getInstance().getString(R.string.assigned_task_dialog_no),
                XApplication.getInstance().getString(R.string.assigned_task_dialog_yes),
                null, null, null,
                ((dialog, which) -> assignChapterTask(chapter, dialog, which)));
    }

    public void onReportConfirmed(boolean isFromServer, boolean isForceRefresh, Boolean success) {
        // Result of the role branch. Success sets certificateReady, starts the separate U score
        // and certificate requests, then tries the join; failure ends the load.
        if (success != null && success) {
            certificateReady = true;
            loadUScore();
            loadCertificate();
            checkReportAndLoad(isFromServer, isForceRefresh);
        } else {
            finishWithError(null);
        }
    }
}
