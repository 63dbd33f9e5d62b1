/*
 * Drives course deletion from the UI. confirmDelete runs the local pre-check and shows either a
 * confirm dialog or an error dialog. Confirming calls requestDelete, which sends the request and
 * passes the server response to showDeleteResult. On status 1 that method posts a GroupIndex event
 * with code 2 on the default EventBus, carrying the deleted course. Otherwise it turns the first
 * matching server error code into a message for a not-allowed dialog.
 */
package com.melsanor.course.delete;

import android.app.Activity;

import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;

import app.event.GroupIndex;
import org.greenrobot.eventbus.EventBus;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import ui.progress.ProgressIndicator;

/**
 * 课程删除控制类
 */
public abstract class CourseDeleteHelper {

    /**
     * groupInfo must be non-null, because preVerify reads it before any check. Both dialog paths
     * take their title and content from the pre-check result, and a resource id of 0 gives an
     * empty string.
     */
    public static void confirmDelete(final Activity activity, final GroupInfo groupInfo) {
        final CourseDeleteViewModel.PreVerifyResult preVerifyResult = CourseDeleteViewModel.preVerify(groupInfo);
        if(preVerifyResult.canDelete) {
            //验证通过可删除，则显示确认弹框
            DeleteDialogs.showConfirmDialog(activity, groupInfo.title, preVerifyResult.getDialogTitle(), preVerifyResult.getDialogContent(), () -> requestDelete(activity, groupInfo));
        } else {
            //不可删除，则显示弹框
            DeleteDialogs.showErrorDialog(activity, preVerifyResult.getDialogTitle(), preVerifyResult.getDialogContent());
        }
    }

    public static void requestDelete(final Activity activity, final GroupInfo groupInfo) {
        // Progress is shown only when the activity implements ProgressIndicator. The third
        // callback hides it on completion and the error callback on failure, under the same check.
        if(activity instanceof ProgressIndicator) {
            ((ProgressIndicator)activity).showProgressBar();
        }
        // The three arguments are the item consumer, the error consumer and the completion action.
        // Each item is handled as a DeleteResponse.
        CourseDeleteViewModel.deleteCourse(groupInfo.groupId).subscribe(new NoOpConsumer<CourseDeleteViewModel.DeleteResponse>() {
            @Override
            public void accept(CourseDeleteViewModel.DeleteResponse response) {
                onDeleteResponse(activity, groupInfo, response);
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean feedback) {
                if(activity instanceof ProgressIndicator) {
                    ((ProgressIndicator)activity).hideProgressBar();
                }
                // Returns whatever the parent implementation decides, so its own handling still
                // applies after the progress bar is hidden.
                return super.onInterceptHandleException(feedback);
            }
        }, new BaseConsumer() {
            @Override
            public void run() {
                if(activity instanceof ProgressIndicator) {
                    ((ProgressIndicator)activity).hideProgressBar();
                }
            }
        });
    }

    public static void onDeleteResponse(Activity activity, GroupInfo groupInfo, CourseDeleteViewModel.DeleteResponse response) {
        showDeleteResult(activity, groupInfo, response);
    }

    public static void showDeleteResult(Activity activity, GroupInfo groupInfo, CourseDeleteViewModel.DeleteResponse response) {
        if(response.status == 1) {
            //状态为1时表示删除成功，抛出删除成功刷新课程列表
            GroupData groupData = new GroupData();
            groupData.groupInfo = groupInfo;
            EventBus.getDefault().post(new GroupIndex(2, groupData));
        } else {
            //删除失败，显示不可删除的理由
            String message = CourseDeleteViewModel.getFailMessage(response);
            // getFailMessage returns null when failNum is 0, when failDetail is missing, or when
            // no known code has a positive count. In those cases a failed status shows no dialog
            // at all.
            if(message != null) {
                DeleteDialogs.showNotAllowedDialog(activity, groupInfo.title, message);
            }
        }
    }


}
