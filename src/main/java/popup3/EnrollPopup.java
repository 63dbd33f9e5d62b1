/*
 * Specializes the session popup for a group's enrollment, with its own fixed menu and label
 * dispatch in place of the session share logic. showPopup builds the menu once, sets item
 * visibility from the enroll state, group id and cooperation permission, and shows it at the
 * anchor view. Each tap dismisses the popup, then shares or navigates, or for close and clear
 * first asks for confirmation. A confirmed close is only reported to the listener. A confirmed
 * clear calls the server and, on success, resets the local enroll counts before notifying the
 * listener.
 */
package popup3;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.i18n.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.constants.ShareHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.DialogHelper;

import app.common.SupportContact;
import app.http.callback.ApiCallback2;
import app.ui.helper.CooperationPermission;


import java.util.ArrayList;

import ui.progress.ProgressIndicator;

public class EnrollPopup extends BaseSessionPopup {

    /**
     * Optional and checked for null before each use, so without one a confirmed close does nothing
     * and a confirmed clear only updates the enroll data.
     */
    public EnrollActionListener listener;

    public EnrollPopup(BaseActivity activity, View anchorView,
                       GroupData data, ElementDataBean elementDataBean,
                       boolean shareDirectly) {
        super(activity, anchorView, data, elementDataBean, shareDirectly);
    }

    /**
     * Static accessor used by the clear callback, which reaches the popup through
     * EnrollPopup.this.
     */
    public static EnrollActionListener getListener(EnrollPopup popup) {
        return popup.listener;
    }

    /**
     * Positive-button handler of the close dialog; the close itself is left to the listener.
     */
    private void onEnrollCloseConfirmed(DialogInterface dialog, int which) {

        if (listener != null) {
            listener.onEnrollClosed();
        }
    }

    /**
     * Does nothing unless the group has an enroll with a non-empty enrollId. The request shows and
     * hides the activity's progress bar when the activity implements ProgressIndicator. On success
     * the enroll's count list is replaced by an empty one, inUse is set to "false" and the
     * listener is told; on failure a dialog shows the returned message.
     */
    public final void clearEnrollData() {

        if ((group != null) &&
                (group.enroll != null) &&
                (!TextUtils.isEmpty(group.enroll.enrollId))) {
            HttpRequestData.cleanData(activity, group.enroll.enrollId, new ApiCallback2() {

                @Override
                public void onStart() {

                    if (activity instanceof ProgressIndicator) {
                        ((ProgressIndicator) activity).showProgressBar();
                    }
                }

                @Override
                public void onFinish() {

                    if (activity instanceof ProgressIndicator) {
                        ((ProgressIndicator) activity).hideProgressBar();
                    }
                }

                public void onSuccessResult(boolean isSuccess, String message) {

                    group.enroll.count = new ArrayList<>();
                    group.enroll.inUse = "false";

                    if (getListener(EnrollPopup.this) != null) {
                        getListener(EnrollPopup.this).onEnrollCleared();
                    }
                }

                @Override
                public void onFailure(String status, String msg) {
                    DialogHelper.showConfirmDialog(activity, XApplication.getTopContext().getString(R.string.clear_unable), msg, XApplication.getTopContext().getString(R.string.iknow), null);
                }

                @Override
                public void onSuccess(boolean iSsuccess, Object jObject) {
                    // Expects the payload to be a String message, since it is cast before being
                    // passed on.
                    onSuccessResult(iSsuccess, (String) jObject);
                }
            });
        }
    }

    public final void onClearConfirmed(DialogInterface dialog, int which) {
        clearEnrollData();
    }

    /**
     * Permission branch that hides editing and more settings but keeps the permission item.
     */
    public final void hideEnrollItems() {
        popupMenu.findItem(com.melsanor.R.id.pop_enroll_more_setting).setVisibility(View.GONE);
        popupMenu.findItem(com.melsanor.R.id.pop_edit).setVisibility(View.GONE);
    }

    /**
     * Permission branch that also hides the permission item, leaving share, clear and close.
     */
    public final void hideAllEditItems() {
        popupMenu.findItem(com.melsanor.R.id.pop_permission_set).setVisibility(View.GONE);
        popupMenu.findItem(com.melsanor.R.id.pop_enroll_more_setting).setVisibility(View.GONE);
        popupMenu.findItem(com.melsanor.R.id.pop_edit).setVisibility(View.GONE);
    }

    public void setListener(EnrollActionListener listener) {
        this.listener = listener;
    }

    /**
     * The menu is built once and reused, so later calls only adjust visibility. With no enroll on
     * the group, the popup is created but not shown.
     */
    public void showPopup() {

        if (popupMenu == null) {
            createPopup();
        }

        if (group.enroll == null) {
            return;
        }

        // Clear is offered only while the enroll is in use; more settings only when the group has
        // a non-empty group id.
        popupMenu.findItem(com.melsanor.R.id.clear)
                .setVisibility(Enroll.isUsing(group.enroll) ? View.VISIBLE : View.GONE);

        popupMenu.findItem(com.melsanor.R.id.pop_enroll_more_setting)
                .setVisibility(group != null && group.groupInfo != null && !TextUtils.isEmpty(group.groupInfo.groupId) ? View.VISIBLE : View.GONE);

        // dispatchByGroupData chooses which of the four actions runs from the group; the first two
        // leave all items as set above. Nothing here sets the permission or edit items back to
        // visible, so once hidden they stay hidden on later shows of this popup.
        CooperationPermission.dispatchByGroupData(group,
                () -> {

                },
                () -> {

                },
                this::hideEnrollItems,
                this::hideAllEditItems);

        popupMenu.showAtAnchor(view);

    }

    /**
     * Replaces the base dispatch entirely: the popup is dismissed first, then the label, resolved
     * through the top context, picks one action.
     */
    @Override
    public void onItemSelected(PopupItem item, String str) {

        popupMenu.dismiss();

        String strIn = XApplication.getTopContext().getString(R.string.share);

        if (strIn.equals(str)) {
            ShareHelper.shareEnroll(activity, group);
            return;
        }

        strIn = XApplication.getTopContext().getString(R.string.permission_set_in_menu);
        if (strIn.equals(str)) {
            ActivityNavigator.goEnrollAccessibility(activity, group);
            return;
        }

        strIn = XApplication.getTopContext().getString(R.string.Edit);
        if (strIn.equals(str)) {
            ActivityNavigator.goEnrollCreate(activity, groupId, group);
            return;
        }

        strIn = XApplication.getTopContext().getString(R.string.more_settings);
        if (strIn.equals(str)) {

            // More settings needs the group info and the enroll; without them the tap only closes
            // the popup.
            if (group == null || group.groupInfo == null || group.enroll == null) {
                return;
            }

            SessionData sessionData = new SessionData();
            SessionInfo info = new SessionInfo();
            sessionData.sessionInfo = info;
            info.sessionId = group.groupInfo.enrollId;
            info.sessionType = 9;
            // Creates setup info when absent, so copyShare can run and the enroll passed to the
            // settings screen carries it.
            if (group.enroll.setupInfo == null) {
                group.enroll.setupInfo = new SessionSetupBean();
            }

            group.enroll.setupInfo.copyShare();
            info.setup = group.enroll.setupInfo;
            ActivityNavigator.goEnrollSet(activity, group.enroll);

            return;
        }

        strIn = XApplication.getTopContext().getString(R.string.enroll_close);
        if (strIn.equals(str)) {

            // A locked group gets an information dialog with the support email instead of the
            // close confirmation.
            if (group != null && group.groupInfo != null && group.groupInfo.isLocked()) {
                new MaterialDialog.Builder(activity)
                        .content(XApplication.getTopContext().getString(R.string.dialog_content_course_lock_change_enroll,
                                SupportContact.getSupportEmail()))
                        .positiveText(XApplication.getTopContext().getString(R.string.all_right))
                        .show();
                return;
            }

            // Confirming calls onEnrollCloseConfirmed, which only notifies the listener.
            app.dialog3.DialogHelper.showTwoButtonDialog(activity,
                    XApplication.getTopContext().getString(R.string.enroll_close_title),
                    XApplication.getTopContext().getString(R.string.enroll_close_content),
                    XApplication.getTopContext().getString(R.string.Cancel),
                    XApplication.getTopContext().getString(R.string.close), null, this::onEnrollCloseConfirmed);
            return;
        }

        strIn = XApplication.getTopContext().getString(R.string.enroll_statistic_clear);
        if (strIn.equals(str)) {
            // Confirming calls onClearConfirmed, which starts clearEnrollData.
            app.dialog3.DialogHelper.showTwoButtonDialog(activity,
                    XApplication.getTopContext().getString(R.string.enroll_statistic_clear_title),
                    XApplication.getTopContext().getString(R.string.enroll_statistic_clear_content),
                    XApplication.getTopContext().getString(R.string.Cancel),
                    XApplication.getTopContext().getString(R.string.clear), null, this::onClearConfirmed);
            return;
        }
    }

    /**
     * Adds six items in a fixed order. The four with ids are the ones showPopup and the hide
     * helpers look up by id; share and close carry no id and are never hidden here.
     */
    @Override
    public void createPopup() {
        super.createPopup();
        popupMenu.addIconResItem(com.melsanor.R.drawable.icon_share, XApplication.getTopContext().getString(R.string.share));

        popupMenu
                .addIconResItem(com.melsanor.R.drawable.icon_invisible, XApplication.getTopContext().getString(R.string.permission_set_in_menu))
                .setId(com.melsanor.R.id.pop_permission_set);

        popupMenu
                .addIconResItem(com.melsanor.R.drawable.icon_session_more_editor, XApplication.getTopContext().getString(R.string.Edit))
                .setId(com.melsanor.R.id.pop_edit);

        popupMenu.addIconResItem(com.melsanor.R.drawable.icon_session_more_set, XApplication.getTopContext().getString(R.string.more_settings))
                .setId(com.melsanor.R.id.pop_enroll_more_setting);

        popupMenu.addIconResItem(com.melsanor.R.drawable.icon_session_more_clear, XApplication.getTopContext().getString(R.string.enroll_statistic_clear))
                .setId(com.melsanor.R.id.clear);

        popupMenu.addIconResItem(com.melsanor.R.drawable.icon_unactivation, XApplication.getTopContext().getString(R.string.enroll_close));

    }
}
