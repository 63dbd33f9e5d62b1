/*
 * Copies a course group through the server after a few checks. Outer groups only get a message
 * dialog. For other groups, GroupPermissions.checkSession first asks whether a live meeting or
 * session exists, and if one does, the user must confirm a non-cancelable note before the clone
 * request is sent. requestClone shows the activity's progress bar for the life of the request,
 * posts a GroupIndex event on success, and passes the new group id to the consumer when the
 * response carries one.
 */
package app.group2;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;

import org.greenrobot.eventbus.EventBus;
import app.dialog3.DialogHelper;
import app.event.GroupIndex;
import app.http.callback.ApiCallback2;

public abstract class GroupCloner {
    public static void startClone(final BaseActivity activity, final GroupInfo group, final Consumer<String> consumer) {
        if (group.isOuter()) {
            DialogHelper.showMessage(activity, "", activity.getString(R.string.dialog_content_copy_outer_course), activity.getString(R.string.OK));
        } else {
            // checkSession calls back only when a response arrives; if the request fails, this
            // callback never runs and nothing is cloned.
            GroupPermissions.checkSession(group.groupId, hasLiveMeeting -> {
                if (hasLiveMeeting) {
                    new MaterialDialog.Builder(activity)
                            .title(R.string.note)
                            .content(R.string.copy_course_without_live_meeting)
                            .positiveText(R.string.OK)
                            .cancelable(false)
                            .onPositive((dialog, which) -> {
                                requestClone(activity, group.groupId, consumer);
                            })
                            .show();
                } else {
                    requestClone(activity, group.groupId, consumer);
                }
            });
        }
    }

    public static void requestClone(final BaseActivity activity, String id, final Consumer<String> consumer) {
        HttpRequestData.httpCloneGroup(id, new ApiCallback2() {
            @Override
            public void onStart() {
                activity.showProgressBar();
            }

            @Override
            public void onFinish() {
                activity.hideProgressBar();
            }

            @Override
            public void onFailure(String code, String errorMessage) {

            }

            public void handleCloned(boolean success, GroupData body) {
                // The GroupIndex event is posted even when body is null; the consumer runs only
                // for a non-empty groupId in the returned GroupInfo.
                EventBus.getDefault().post(new GroupIndex(1, body));

                if (body != null) {
                    GroupInfo groupinfo = body.groupInfo;
                    if (groupinfo != null) {
                        if (!TextUtils.isEmpty(groupinfo.groupId)) {
                            consumer.accept(groupinfo.groupId);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(boolean success, Object body) {
                // Casts the untyped body to GroupData; a body of any other type throws
                // ClassCastException.
                handleCloned(success, (GroupData) body);
            }
        });
    }
}
