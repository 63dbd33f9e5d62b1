/*
 * Handles the reply to the export-to-session request started by HomeworkShowItem.exportSession.
 * onStart and onEnd show and hide the activity's progress bar. On success it reads the new session
 * id and title from the JSON data and builds a confirmation dialog. The title carries the
 * element-type icon, and the body embeds an EditSessionSpan between two localized sentences. The
 * dialog is stored on the item so the span can close it, then shown, and the session id goes to
 * TeacherUtil.loadElementAndPost. Failures are ignored.
 */
package com.melsanor.adapter.item;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.StringUtil;
import com.melsanor.R;
import com.melsanor.constants.TeacherUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.callback.ResponseHandler;
import app.util.screen.DensityUtils;
import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;
import app.dialog3.DialogHelper;

public class ExportSessionCallback extends ResponseHandler {

    /**
     * The item supplies every activity used here and in EditSessionSpan, plus the dialog slot, the
     * group id and the cached group data.
     */
    public final HomeworkShowItem item;

    /**
     * The numeric element type of the exported homework. It picks the title icon and the type name
     * in the sentence, and EditSessionSpan uses it to pick the editor route.
     */
    public final int type;

    public ExportSessionCallback(HomeworkShowItem item, int type) {
        super();
        this.item = item;
        this.type = type;
    }

    @Override
    public void onStart() {
        ((BaseActivity) item.exportStartActivity()).showProgressBar();
    }

    @Override
    public void onEnd() {
        ((BaseActivity) item.exportEndActivity()).hideProgressBar();
    }

    @Override
    public void sendSuccess(boolean newUi, String msg, String data) {
        try {
            JSONObject object = new JSONObject(data);
            // optString returns an empty string for a missing key. A reply without sessionId
            // therefore still shows the dialog, with an empty id behind the link.
            final String sessionId = object.optString("sessionId");
            final String newTitle = object.optString("newTitle");

            //Displays a window containing a link
            View contentView = LayoutInflater.from(item.exportDialogActivity()).inflate(R.layout.dialog_content_with_element_icon_title, null);
            // The icon size is given in sp, so it scales with the user's font size the same way
            // the title text does.
            int leftDrawableSize = DensityUtils.spToPx(item.exportIconActivity(), 18);
            Drawable leftDrawable = ElementType.getDrawable(item.exportDrawableActivity(), type, leftDrawableSize);
            // A Drawable starts with empty bounds, so without this square the icon would take up
            // no space next to the title.
            leftDrawable.setBounds(0, 0, leftDrawableSize, leftDrawableSize);
            ((TextView) contentView.findViewById(R.id.tv_title)).setText(StringUtil.getStartDrawableCharSequence(
                    newTitle,
                    leftDrawable,
                    2
            ));
            NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
            builder.append(XApplication.getInstance().getString(com.melsanor.i18n.R.string.dialog_content_homework_export_session_1, ElementType.typeToTitle(item.exportTitleActivity(), type)));
            NullSafeSpannableString editSpannableString = new NullSafeSpannableString(XApplication.getInstance().getString(com.melsanor.i18n.R.string.Edit));
            // The span covers the whole Edit text. SPAN_EXCLUSIVE_EXCLUSIVE keeps the sentence
            // appended after it out of the link.
            editSpannableString.setSpan(new EditSessionSpan(ExportSessionCallback.this, sessionId), 0, editSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(editSpannableString);
            builder.append(XApplication.getInstance().getString(com.melsanor.i18n.R.string.dialog_content_homework_export_session_2));
            TextView contentText = contentView.findViewById(R.id.tv_content);
            // A TextView only passes taps to a ClickableSpan when LinkMovementMethod is set.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(builder);
            // Each successful export replaces the item's dialog reference, so EditSessionSpan
            // always dismisses the newest dialog.
            item.setDialog((MaterialDialog) DialogHelper.buildDialog(
                    item.exportDialogContextActivity(),
                    XApplication.getInstance().getString(com.melsanor.i18n.R.string.create_success),
                    "",
                    "",
                    XApplication.getInstance().getString(com.melsanor.i18n.R.string.iknow),
                    null,
                    null,
                    null,
                    null,
                    contentView)
            );
            item.getDialog().show();

            TeacherUtil.loadElementAndPost(sessionId);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void sendFailure(boolean newUi, String msg, String status, String data) {

    }
}
