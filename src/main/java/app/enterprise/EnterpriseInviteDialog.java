/*
 * Shows an invitation to join an enterprise, built from an unread launch-dialog record whose data
 * is JSON parsed by EnterpriseInvitePresenter. bind parses first and only then builds the view and
 * shows a dialog that touches outside it cannot cancel. From then on the presenter holds the
 * parsed model, which the view and both button handlers read. Confirming asks the presenter to
 * join and hands it a JoinNameConsumer that reaches back to this activity; refusing asks it to
 * reject; dismissal reports the invite as shown.
 */
package app.enterprise;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melsanor.i18n.R;
import com.melsanor.util.dialog.launch.base.DialogUnRead;
import com.melsanor.util.dialog.launch.base.LaunchDialog;

import app.common.SupportContact;
import imageload.ImageLoadWorkflow;
import imageload.ImageLoadRequestBuilder;

/**
 * 企业邀请dialog
 */
public class EnterpriseInviteDialog implements LaunchDialog {

    /**
     * Used both to build the dialog and, through getActivity, by JoinNameConsumer after a
     * successful join.
     */
    public Activity activity;
    public EnterpriseInvitePresenter presenter;

    public EnterpriseInviteDialog(Activity activity) {
        this.presenter = new EnterpriseInvitePresenter();
        this.activity = activity;
    }

    public static Activity getActivity(EnterpriseInviteDialog dialog) {
        return dialog.activity;
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public void bind(DialogUnRead unRead) {
        // A null record, or data that does not parse to a model, leaves nothing shown; the
        // short-circuit keeps parseModel from running on a null record.
        boolean checkDataSuc = unRead != null && presenter.parseModel(unRead.data);
        if (!checkDataSuc) {
            return;
        }

        View dialogView = createDialogView();

        new MaterialDialog.Builder(activity)
                .customView(dialogView, true)
                .positiveText(activity.getString(R.string.account_join_confirmation))
                .onPositive(this::onPositiveClicked)
                .negativeText(activity.getString(R.string.refuse))
                .onNegative(this::onNegativeClicked)
                .canceledOnTouchOutside(false)
                .dismissListener(this::onDismissed)
                .show();


    }

    public final View createDialogView() {
        String enterpriseName = presenter.getEnterpriseName();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(com.melsanor.R.layout.invite_enterprise_dialog, null);
        TextView title = view.findViewById(com.melsanor.R.id.invite_enterprise_title);
        // With no name the presenter returns an empty string, so the title is the title text
        // followed by a trailing space.
        title.setText(activity.getString(R.string.message_invite_enterprise_title) + " " + enterpriseName);
        // loading image
        Drawable errorDrawable = ContextCompat.getDrawable(activity, com.melsanor.R.drawable.invite_enterprise_logo);
        // The same drawable serves as the placeholder while the logo loads and as the image shown
        // when loading fails.
        ImageLoadWorkflow.loadImage(
                new ImageLoadRequestBuilder()
                        .setContext(activity)
                        .setUrl(presenter.getEnterpriseLogo())
                        .setErrorDrawable(errorDrawable)
                        .setPlaceholderDrawable(errorDrawable)
                        .setTarget(view.findViewById(com.melsanor.R.id.invite_enterprise_logo))
        );
        TextView name = view.findViewById(com.melsanor.R.id.invite_enterprise_name);
        name.setText(enterpriseName);
        TextView content = view.findViewById(com.melsanor.R.id.invite_enterprise_content);
        String messageFirst = activity.getString(R.string.enterprise_invite_message_first, enterpriseName);
        String messageSecond = activity.getString(R.string.enterprise_invite_message_second, enterpriseName);
        // The third line is formatted with the localized OK label and the support email; the first
        // two take the enterprise name.
        String messageThird = activity.getString(R.string.enterprise_invite_message_third, activity.getString(R.string.OK), SupportContact.getSupportEmail());
        StringBuilder stringBuilder = new StringBuilder(messageFirst);
        // Joined with newlines into one block, e.g. "first\nsecond\nthird".
        stringBuilder.append("\n").append(messageSecond).append("\n").append(messageThird);
        content.setText(stringBuilder.toString());
        return view;
    }

    public final void onPositiveClicked(MaterialDialog dialog, DialogAction which) {
        // inform server to join enterprise
        presenter.joinEnterprise(new JoinNameConsumer(this));
    }

    public final void onNegativeClicked(MaterialDialog dialog, DialogAction dialogAction) {
        // reject join enterprise
        presenter.rejectEnterprise();
    }

    public final void onDismissed(DialogInterface dialog) {
        // to set read status
        presenter.reportInviteShown();
    }

}
