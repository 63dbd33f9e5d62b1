/*
 * Holds the logic behind course deletion. preVerify checks a course locally in a fixed order and
 * returns a PreVerifyResult, which says whether deletion may go ahead and carries the dialog title
 * and content resources. deleteCourse sends the server request. getFailMessage and getErrorMessage
 * turn the server's failure counts per error code into one localized message. The enums keep
 * resource ids and error codes together with their cases, so callers only branch on results.
 */
package com.melsanor.course.delete;

import com.google.gson.annotations.SerializedName;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.constants.UserConfig;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.certificate.EnterpriseCertificate;

import util.AiSubtitleCheck;
import io.reactivex.rxjava3.core.Observable;
import app.group2.GroupPermissions;
import app.http.callback.RetrofitClient;
import app.rx.AndroidSchedulers;
import certificate.CourseApi;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

/**
 * 课程删除操作 VM
 */
public abstract class CourseDeleteViewModel {

    /**
     * 验证是否可删除的结果
     */
    public enum PreVerifyResult {
        /**
         * 外部课程不可以删除
         */
        OUTER_COURSE(false, 0, R.string.dialog_content_delete_outer_course),
        /**
         * 被锁定的课程不可以删除
         */
        LOCKED_COURSE(false, 0, R.string.dialog_content_course_lock_delete),
        /**
         * 企业课程存在证书不可以删除
         */
        ENABLED_CERTIFICATE(false, R.string.dialog_course_cannot_delete_title, R.string.dialog_course_cannot_delete_for_has_cert_message),
        /**
         * 协作管理员删除知识库中的课程
         */
        COLLABORATE_WITH_ADMIN_AND_IN_KNOWLEDGE_BASE(true, R.string.dialog_content_course_delete, R.string.group_forbid_delete_because_collaborate_with_admin_and_in_knowledge_base),
        /**
         * 验证通过，可删除
         */
        PASS(true, R.string.dialog_title_course_delete, R.string.dialog_content_course_delete);

        /**
         * True still sends COLLABORATE_WITH_ADMIN_AND_IN_KNOWLEDGE_BASE to the confirm dialog,
         * with its warning text as the content.
         */
        public final boolean canDelete;
        /**
         * A resource id of 0 means no title. OUTER_COURSE and LOCKED_COURSE use 0, so their error
         * dialogs show an empty title.
         */
        private final int dialogTitleResId;
        private final int dialogContentResId;

        PreVerifyResult(boolean canDelete, int dialogTitleResId, int dialogContentResId) {
            this.canDelete = canDelete;
            this.dialogTitleResId = dialogTitleResId;
            this.dialogContentResId = dialogContentResId;
        }

        /**
         * 获取弹框内容
         */
        public String getDialogContent() {
            //防止 Resources$NotFoundException
            //获取失败，则不设置资源
            return dialogContentResId == 0 ? "" : XApplication.getTopContext().getString(dialogContentResId);
        }

        /**
         * 获取弹框标题
         */
        public String getDialogTitle() {
            //防止 Resources$NotFoundException
            //获取失败，则不设置资源
            return  dialogTitleResId == 0 ? "" : XApplication.getTopContext().getString(dialogTitleResId);
        }
    }

    /**
     * 前置验证
     * @param groupInfo 课程/任务
     * @return 验证结果
     */
    public static PreVerifyResult preVerify(GroupInfo groupInfo) {
        // The checks run in order and the first hit wins: outer, locked, certificate,
        // collaborating sub-admin, then pass. For example, a course that is both outer and locked
        // reports OUTER_COURSE.
        if(groupInfo.isOuter()) {
            return PreVerifyResult.OUTER_COURSE;
        }
        if(groupInfo.isLocked()) {
            return PreVerifyResult.LOCKED_COURSE;
        }
        // The certificate check applies only when isRepetitiveMode is 1.
        // A missing certificate passes, and any non-zero status blocks deletion.
        if(AiSubtitleCheck.fromBin(groupInfo.isRepetitiveMode)) {
            EnterpriseCertificate enterpriseCertificate = groupInfo.enterpriseCertificate;
            if(enterpriseCertificate != null && enterpriseCertificate.status != 0) {
                return PreVerifyResult.ENABLED_CERTIFICATE;
            }
        }
        // All four conditions must hold: the user is not a teacher of the course, the course is in
        // the knowledge base, the user has the sub-admin role, and
        // GroupPermissions.isEnterpriseOwner accepts the course.
        if(!GroupPermissions.isTeacher(groupInfo)
                && groupInfo.isInKnowledgeBase()
                && UserConfig.isSubAdminRole()
                && GroupPermissions.isEnterpriseOwner(groupInfo)) {
            return PreVerifyResult.COLLABORATE_WITH_ADMIN_AND_IN_KNOWLEDGE_BASE;
        }
        return PreVerifyResult.PASS;
    }


    /**
     * The request subscribes on Schedulers.io() and delivers on the Android main thread, so
     * subscribers may touch views directly.
     */
    public static Observable deleteCourse(String groupId) {
        // Returns a raw Observable whose element type comes from CourseApi.delete; requestDelete
        // handles each item as a DeleteResponse.
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CourseApi.class)
                .delete(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Server reply body, mapped through the SerializedName keys. The caller reads status 1 as
     * success. failDetail maps an error code, written as decimal text, to a count.
     */
    public static class DeleteResponse {

        @SerializedName("status")
        public int status;
        @SerializedName("total_num")
        public int totalNum;
        @SerializedName("success_num")
        public int successNum;
        @SerializedName("fail_num")
        public int failNum;
        @SerializedName("fail_detail")
        public Map<String, Integer> failDetail;

    }

    /**
     * 课程删除接口错误码
     */
    public enum GroupDeleteErrorCode {

        /**
         * Codes are matched against failDetail keys by their decimal text, so 10001 is looked up
         * as "10001".
         */
        ERROR_ASSIGNED_TASK(10001),

        ERROR_NOT_CREATOR(10002),

        ERROR_COURSE_LIBRARY_LOCK(10003),

        ERROR_ENROLL_PAID(10004),

        ERROR_COURSE_MARKET_LOCK(10005),

        ERROR_ENTERPRISE_CERTIFICATE_BIND(10006),

        ERROR_NOT_FOUND(10007);

        private final int errorCode;

        GroupDeleteErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public static String getFailMessage(DeleteResponse response) {
        // Scans the codes in declaration order, not map order, so when several codes have positive
        // counts the first declared one wins. For failDetail {"10004":1,"10002":3} the result is
        // the ERROR_NOT_CREATOR message. Keys that match no enum code are ignored.
        if(response.failNum > 0 && response.failDetail != null) {
            for(GroupDeleteErrorCode code : GroupDeleteErrorCode.values()) {
                Integer count = response.failDetail.get(String.valueOf(code.getErrorCode()));
                if(count != null && count > 0) {
                    return getErrorMessage(code);
                }
            }
        }
        return null;
    }

    public static String getErrorMessage(GroupDeleteErrorCode code) {
        int resId;
        switch(code) {
            case ERROR_ASSIGNED_TASK:
                resId = R.string.group_forbid_delete_need_withdraw_task;
                break;

            case ERROR_NOT_CREATOR:
                resId = R.string.group_forbid_delete_need_contact_owner;
                break;

            case ERROR_COURSE_LIBRARY_LOCK:
                // This one error code gets a different message depending on whether the current
                // user is an enterprise user.
                resId = UserConfig.isEnterprise()
                        ? R.string.group_forbid_delete_because_many_prople_participate
                        : R.string.group_forbid_delete_need_send_email;
                break;

            case ERROR_ENROLL_PAID:
                resId = R.string.group_forbid_delete_because_be_paid;
                break;

            case ERROR_COURSE_MARKET_LOCK:
                resId = R.string.group_forbid_delete_because_external_courses;
                break;

            case ERROR_ENTERPRISE_CERTIFICATE_BIND:
                resId = R.string.group_forbid_delete_because_enterprise_ertificate;
                break;

            case ERROR_NOT_FOUND:
                resId = R.string.group_forbid_delete_need_refresh_page;
                break;

            default:
                resId = 0;
                break;
        }

        return XApplication.getTopContext().getString(resId);
    }

}
