package com.melsanor.activity.home.group;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.support.ui.widget.UMUInputBox;

import app.api.setup.CourseTemplateApi;
import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;
import app.http.callback.ResponseHandler;
import app.http.callback.ServiceFactory;

/**
 * Saves a course as a course template (the course menu's "save as template"), as CollectSessionDialog
 * does for a session: the user names the template and, in an enterprise, may add it to the
 * enterprise's templates too. A course with live or meeting sessions gets the hint that those are not
 * taken into the template.
 */
public class CollectTemplateDialog {

    private final Activity activity;
    private final String groupId;
    private final boolean canSyncEnterprise;
    private final boolean hasLiveOrMeeting;
    private Dialog dialog;

    public CollectTemplateDialog(Activity activity, String groupId, boolean canSyncEnterprise, Boolean hasLiveOrMeeting) {
        this.activity = activity;
        this.groupId = groupId;
        this.canSyncEnterprise = canSyncEnterprise;
        this.hasLiveOrMeeting = hasLiveOrMeeting != null && hasLiveOrMeeting;
    }

    public void show() {
        dismiss();
        dialog = DialogHelper.showViewDialog(activity, createView());
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_collect_session_template, null);
        view.findViewById(R.id.sync_enterprise_ll).setVisibility(canSyncEnterprise ? View.VISIBLE : View.GONE);
        TextView tips = view.findViewById(R.id.uploaded_tips_tv);
        tips.setText(com.melsanor.i18n.R.string.course_collect_dialog_live_hint);
        tips.setVisibility(hasLiveOrMeeting ? View.VISIBLE : View.GONE);
        UMUInputBox nameEdit = view.findViewById(R.id.template_name_edit);
        nameEdit.setInputHint(activity.getString(com.melsanor.i18n.R.string.course_collect_dialog_input_hint));
        CheckBox syncBox = view.findViewById(R.id.sync_enterprise_cb);
        TextView submit = view.findViewById(R.id.submit);
        // The layout starts Submit disabled and grey; a name that is not blank enables it, as in CollectSessionDialog.
        nameEdit.setOnTextChangedListener(text -> {
            boolean blank = TextUtils.isEmpty(text.trim());
            submit.setEnabled(!blank);
            submit.setTextColor(activity.getResources().getColor(
                    blank ? com.melsanor.support.ui.R.color.Text2 : com.melsanor.support.ui.R.color.SubColor));
        });
        submit.setOnClickListener(v -> {
            String name = nameEdit.getInputText() == null ? "" : nameEdit.getInputText().trim();
            // A blank name is not sent; the throttle keeps fast taps from saving twice.
            if (TextUtils.isEmpty(name) || !ClickThrottle.isAllowed()) {
                return;
            }
            dismiss();
            submit(name, canSyncEnterprise && syncBox.isChecked());
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void submit(String name, boolean syncEnterprise) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressBar();
        }
        ServiceFactory.enqueueWithCallback(ServiceFactory.createNewApiService(CourseTemplateApi.class)
                .addTemplate(groupId, name, syncEnterprise ? "1" : "0"), new ResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void sendSuccess(boolean isCache, String code, String body) {
                finish(activity.getString(com.melsanor.i18n.R.string.saved_template));
            }

            @Override
            public void sendFailure(boolean isCache, String code, String body, String createTime) {
                finish(body);
            }
        });
    }

    private void finish(String message) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressBar();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showText(message);
        }
    }
}
