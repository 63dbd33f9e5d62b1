/*
 * getGroup always sends the group-detail, outer-status and manager-check requests, and sends the
 * member-list and lecturer-list requests only when asked. Each answer stores its part in a static
 * field through a setter, then calls notifyIfReady, which builds the GroupData when the required
 * parts are present. An optional request that fails or returns nothing clears its need flag, so
 * that part stops blocking delivery. Failures of the two required requests reach the caller as
 * onFailure instead.
 */
package com.melsanor.http.api.body;

import android.text.TextUtils;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.course.common.Lecturer;
import com.melsanor.course.common.cooperate.model.CooperationInfo;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.CooperateMember;
import com.melsanor.model.CooperateMemberSummary;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupOuterStatus;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.GroupDataCache;
import com.melsanor.widget.recycle.model.PageInfo;
import com.melsanor.widget.recycle.model.PageResult;

import account.AccountStore;

import certificate.CourseApi;

import util.ListUtil;

import app.cooperation.CooperationApi;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.http.callback.ApiCallback2;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

import java.util.List;
import java.util.Map;

import app.callbacks.Navigation;

/**
 * Runs several requests side by side for one course and delivers one GroupData once all the
 * required ones have answered. All state is static, so every getGroup call shares it, and starting
 * a call clears what the previous one gathered; a previous call for another course gets no further
 * answers.
 */
public class ApiGroupGetWrap {

    /**
     * Set from the group-detail request; if that request succeeds but leaves this null, the call
     * is treated as a failure.
     */
    private static GroupInfo groupInfo;
    private static CooperateMemberSummary cooperateMemberSummary;
    private static PageResult<Lecturer> lecturerListInfo;
    private static CooperationInfo cooperationInfo;
    /**
     * Stored even when null, and copied onto groupInfo at delivery.
     */
    private static GroupOuterStatus outer_obj_status;

    /**
     * Becomes true only when the outer-status request succeeds; if that request fails, this stays
     * false, so no result can be delivered.
     */
    private static boolean getOuterSuccess;
    /**
     * Each need flag starts from the getGroup arguments (needCooperationInfo always starts true)
     * and is dropped to false when its request fails or returns nothing.
     */
    private static boolean needCooperationListInfo;
    private static boolean needLecturerCountInfo;
    private static boolean needCooperationInfo;
    /**
     * Shared by the two required requests, so onFailure and onFinish fire at most once per
     * getGroup call even if both requests fail.
     */
    private static boolean failureReported;
    /**
     * Late answers compare their own group id with this value and are dropped on a mismatch.
     * Answers from an earlier call for the same id still pass the check.
     */
    private static String currentGroupId;

    /**
     * Returns the shared static value, which belongs to whichever call is in flight and is null
     * just after a new getGroup starts.
     */
    public static GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public static void setCooperateMemberSummary(CooperateMemberSummary cooperateMemberSummary) {
        ApiGroupGetWrap.cooperateMemberSummary = cooperateMemberSummary;
    }

    public static void setCooperationInfo(CooperationInfo cooperationInfo) {
        ApiGroupGetWrap.cooperationInfo = cooperationInfo;
    }

    public static void setOuterSuccess(boolean getOuterSuccess) {
        ApiGroupGetWrap.getOuterSuccess = getOuterSuccess;
    }

    public static void setGroupInfo(GroupInfo groupInfo) {
        ApiGroupGetWrap.groupInfo = groupInfo;
    }

    public static void setLecturerListInfo(PageResult<Lecturer> lecturerListInfo) {
        ApiGroupGetWrap.lecturerListInfo = lecturerListInfo;
    }

    public static void setNeedCooperationInfo(boolean needCooperationInfo) {
        ApiGroupGetWrap.needCooperationInfo = needCooperationInfo;
    }

    public static void getGroup(String groupId, boolean needCooperationListInfo,
                                boolean needLecturerCountInfo, boolean isToastErr, ApiCallback2 callback) {
        // Delegates with isTeacher set to true.
        getGroup(groupId, true, needCooperationListInfo, needLecturerCountInfo, isToastErr, callback);
    }

    public static void setNeedCooperationListInfo(boolean needCooperationListInfo) {
        ApiGroupGetWrap.needCooperationListInfo = needCooperationListInfo;
    }

    public static void setNeedLecturerCountInfo(boolean needLecturerCountInfo) {
        ApiGroupGetWrap.needLecturerCountInfo = needLecturerCountInfo;
    }

    public static void setOuterObjStatus(GroupOuterStatus outer_obj_status) {
        ApiGroupGetWrap.outer_obj_status = outer_obj_status;
    }

    public static void notifyIfReady(ApiCallback2 callback) {
        trySuccess(callback);
    }

    // Delivers the combined result once every required request has finished
    private static void trySuccess(ApiCallback2 callback) {
        // Example: with needCooperationListInfo true and needLecturerCountInfo false, delivery
        // waits for groupInfo, outer success, and the member summary (or its failure). It also
        // waits for the manager-check answer (or its failure or empty result), and ignores the
        // lecturer list.
        if (callback != null
                && groupInfo != null
                && getOuterSuccess
                && (!needCooperationListInfo || cooperateMemberSummary != null)
                && (!needLecturerCountInfo || lecturerListInfo != null)
                && (!needCooperationInfo || cooperationInfo != null)
        ) {
            GroupData result = new GroupData();
            result.groupInfo = groupInfo;
            // This changes the shared groupInfo object in place, so the outer status ends up on
            // groupInfo itself.
            result.groupInfo.outer_obj_status = outer_obj_status;
            result.categoryArr = groupInfo.categoryArr;
            if (needLecturerCountInfo) {
                // The readiness check guarantees lecturerListInfo is non-null when it is needed.
                // Without page info, GroupData keeps its defaults for the lecturer count and list.
                PageInfo pageInfo = lecturerListInfo.getPageInfo();
                if (pageInfo != null) {
                    result.setLecturerNum(NumberUtil.parseInt(pageInfo.listTotalNum));
                    result.setLecturers(lecturerListInfo.getList());
                }
            }
            if (needCooperationListInfo) {
                List<CooperateMember> members = cooperateMemberSummary.getMembers();
                // The count is the total minus one, floored at zero: a total of 5 gives "4" and a
                // total of 0 gives "0".
                result.cooperator_num = String.valueOf(Math.max(0, cooperateMemberSummary.getTotal() - 1));
                result.cooperator_list = members;
            }
            // This is null when the manager check returned an empty map or failed.
            result.cooperationInfo = cooperationInfo;
            // The group's learning-tracker flag is recorded with the Navigation service before the
            // caller is notified.
            Router.getService(Navigation.class).setFlag(result.groupInfo.groupId, result.groupInfo.enableLearningTracker());
            callback.onSuccess(true, result);
            callback.onFinish();
            // The result is cached only after onSuccess and onFinish have returned.
            GroupDataCache.cacheGroup(result);
        }
    }

    public static void getGroup(String groupId, boolean isTeacher, boolean needCooperationListInfo,
                                boolean needLecturerCountInfo, boolean isToastErr, ApiCallback2 callback) {
        // A null or empty id returns at once, before onStart, so the caller gets no callback and
        // the previous call's state is left untouched.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        // All shared state is reset before any request goes out, so an answer cannot see data
        // gathered for an earlier call.
        ApiGroupGetWrap.needCooperationListInfo = needCooperationListInfo;
        ApiGroupGetWrap.needLecturerCountInfo = needLecturerCountInfo;
        // Forced to true because the manager check is always sent below.
        needCooperationInfo = true;
        cooperateMemberSummary = null;
        cooperationInfo = null;
        lecturerListInfo = null;
        groupInfo = null;
        getOuterSuccess = false;
        outer_obj_status = null;
        failureReported = false;
        currentGroupId = groupId;

        if (callback != null) {
            callback.onStart();
        }

        final ApiGroupGet apiGroupGet = new ApiGroupGet();
        apiGroupGet.groupId = groupId;
        apiGroupGet.isTeacher = isTeacher;

        ApiAgent.request(apiGroupGet.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void success(String code, String message, ApiObj apiObj) {
                // Drops this answer if a newer getGroup call for another group has started.
                if (!groupId.equals(currentGroupId)) return;
                ApiGroupGetWrap.setGroupInfo(apiGroupGet.groupInfo);
                // A success that produced no group is reported as a failure, and it shares
                // failureReported with the outer-status failure path.
                if (ApiGroupGetWrap.getGroupInfo() == null) {
                    if (callback != null && !failureReported) {
                        failureReported = true;
                        callback.onFailure(null, null);
                        callback.onFinish();
                    }
                } else {
                    ApiGroupGetWrap.notifyIfReady(callback);
                }
            }

            @Override
            public void failure(String errorBack, String errorMessage, String showToast) {
                if (!groupId.equals(currentGroupId)) return;
                if (callback != null && !failureReported) {
                    failureReported = true;
                    callback.onFailure(errorBack, errorMessage);
                    callback.onFinish();
                }
            }

            @Override
            public void onToast(int failureCount, String errMsg) {
                // Error toasts for this request appear only when isToastErr is set.
                if (isToastErr) {
                    super.onToast(failureCount, errMsg);
                }
            }
        });

        // The outer status is required: without its success nothing is delivered.
        final ApiMarketOuterStatus apiMarketOuterStatus = new ApiMarketOuterStatus();
        apiMarketOuterStatus.obj_id = groupId;
        ApiAgent.request(apiMarketOuterStatus.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String code, String message, ApiObj apiObj) {
                if (!groupId.equals(currentGroupId)) return;
                // Marked successful even when outer_obj_status parsed as null.
                ApiGroupGetWrap.setOuterSuccess(true);
                ApiGroupGetWrap.setOuterObjStatus(apiMarketOuterStatus.outer_obj_status);

                ApiGroupGetWrap.notifyIfReady(callback);
            }

            @Override
            public void failure(String errorCode, String errorMessage, String showMessage) {
                if (!groupId.equals(currentGroupId)) return;
                // Failure is reported once, and because getOuterSuccess stays false, no success
                // can follow for this call.
                if (callback != null && !failureReported) {
                    failureReported = true;
                    callback.onFailure(errorCode, errorMessage);
                    callback.onFinish();
                }
            }

            @Override
            public void onToast(int failureCount, String errMsg) {
                if (isToastErr) {
                    super.onToast(failureCount, errMsg);
                }
            }
        });

        // Optional member list; its outcome never reaches the caller as an error.
        if (needCooperationListInfo) {
            HttpRequestData.getAllCooperation(true, groupId, "20", isToastErr,
                    new ApiCallback2() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(boolean fromCache, Object obj) {
                            // Passes the generic result to the typed overload through a cast; an
                            // object of another type would throw ClassCastException.
                            onSuccess(fromCache, (CooperateMemberSummary) obj);
                        }

                        public void onSuccess(boolean fromCache, CooperateMemberSummary obj) {
                            if (!groupId.equals(currentGroupId)) return;

                            // A null summary drops the need flag, so delivery goes ahead without
                            // members.
                            if (obj == null) {
                                ApiGroupGetWrap.setNeedCooperationListInfo(false);
                            } else {
                                ApiGroupGetWrap.setCooperateMemberSummary(obj);
                            }
                            ApiGroupGetWrap.notifyIfReady(callback);
                        }

                        @Override
                        public void onFailure(String errCode, String errorMessage) {
                            if (!groupId.equals(currentGroupId)) return;
                            // The failure only removes this part from the readiness check; the
                            // caller is not told.
                            ApiGroupGetWrap.setNeedCooperationListInfo(false);
                            ApiGroupGetWrap.notifyIfReady(callback);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }

        // Optional lecturer list, page "1" with size "100"; the lecturer count comes from the page
        // info total, not from the list size.
        if (needLecturerCountInfo) {
            RxSchedulers.applySchedulersCompat(RetrofitClient
                    .getInstance(HostUtil.HOST_API_NEW).getService(CourseApi.class)
                    .getLecturingTeachers(groupId, "1", "100")).subscribe(new NoOpConsumer<PageResult<Lecturer>>() {
                @Override
                public void accept(PageResult<Lecturer> lecturerPageResult) {
                    // The base handling runs before the stale check, so it happens even for
                    // dropped answers.
                    super.accept(lecturerPageResult);
                    if (!groupId.equals(currentGroupId)) return;

                    if (lecturerPageResult == null) {
                        setNeedLecturerCountInfo(false);
                    } else {
                        setLecturerListInfo(lecturerPageResult);
                    }
                    ApiGroupGetWrap.notifyIfReady(callback);
                }
            }, new FailureConsumer() {
                @Override
                public boolean onInterceptHandleException(ErrorInfoBean info) {
                    // For a stale answer, the failure still goes to the base handler but the
                    // shared state is not touched.
                    if (!groupId.equals(currentGroupId)) return super.onInterceptHandleException(info);
                    setNeedLecturerCountInfo(false);
                    ApiGroupGetWrap.notifyIfReady(callback);
                    return super.onInterceptHandleException(info);
                }
            });
        }


        // The manager check for the signed-in user always runs, which is why needCooperationInfo
        // was set to true above.
        RxSchedulers.applySchedulersCompat(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CooperationApi.class)
                .isManager(ImmutableMap.of(
                        "obj_type", "group",
                        "obj_id", groupId,
                        "teacher_ids", AccountStore.getUserId()
                )))
                .subscribe(new NoOpConsumer<Map<String, CooperationInfo>>() {
                    @Override
                    public void accept(Map<String, CooperationInfo> map) {
                        if (!groupId.equals(currentGroupId)) return;
                        // If ListUtil.isEmpty reports the map as empty, the need flag is dropped;
                        // otherwise the first value in the map's iteration order is kept.
                        if (ListUtil.isEmpty(map)) {
                            ApiGroupGetWrap.setNeedCooperationInfo(false);
                        } else {
                            ApiGroupGetWrap.setCooperationInfo(Lists.newArrayList(map.values()).get(0));
                        }
                        ApiGroupGetWrap.notifyIfReady(callback);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean info) {
                        if (!groupId.equals(currentGroupId)) return super.onInterceptHandleException(info);
                        // Failure drops the requirement so the other answers can still be
                        // delivered.
                        ApiGroupGetWrap.setNeedCooperationInfo(false);
                        ApiGroupGetWrap.notifyIfReady(callback);
                        return super.onInterceptHandleException(info);
                    }
                });
    }

}
