/*
 * Decides whether to warn the user before a resource is replaced, then runs the caller's
 * continuation either at once or after the user confirms. The message comes from the element type,
 * whether the resource is private, and the optional subtitle and edit options. When no message
 * applies, the callback runs directly and no dialog is shown. showReplaceDialog is the form
 * without options and passes null for them.
 */
package app.dialog5;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.melsanor.i18n.R;

import app.callback3.VoidCallback;

public abstract class ReplaceDialogs {

    public static void showReplaceDialog(Activity context, int type, boolean isPrivate, VoidCallback finnalCallback) {
        showReplaceDialogWithOptions(context, type, isPrivate, null, finnalCallback);
    }

    /**
     * Only article, document, AI micro course and video types can produce a message. The first
     * three get one only when private, and any other type leaves content null.
     */
    public static void showReplaceDialogWithOptions(Activity context, int type, boolean isPrivate, ReplaceOptions replaceOptions, VoidCallback finnalCallback) {
        String content = null;
        // Null options count as no subtitle, so isEdit is read only when replaceOptions is
        // non-null.
        boolean hasSubtitle = replaceOptions != null && replaceOptions.hasSubtitle();
        String title = context.getString(R.string.note);
        if (type == ElementType.ARTICLE.value()) {
            if (isPrivate) {
                content = context.getString(R.string.dialog_content_replace_resource_article_guide);
            }
        } else if (type == ElementType.DOCUMENT.value()) {
            if (isPrivate) {
                content = context.getString(R.string.dialog_content_replace_resource_document_guide);
            }
        } else if (type == ElementType.AI_MICRO_COURSE.value()) {
            if (isPrivate) {
                content = context.getString(R.string.dialog_content_replace_resource_ai_audio_slides_guide);
            }
        } else if (type == ElementType.VIDEO.value()) {
            // Example: a private video with a subtitle gets the subtitle guide, and a private one
            // without gets the plain guide. A public one with a subtitle switches the title to the
            // subtitle reminder and picks the edit or replace tip by isEdit. A public one without
            // a subtitle gets no dialog.
            if (isPrivate && hasSubtitle) {
                content = context.getString(R.string.dialog_content_replace_resource_video_guide_subtitle);
            } else if (isPrivate) {
                content = context.getString(R.string.dialog_content_replace_resource_video_guide);
            } else if (hasSubtitle) {
                title = XApplication.getTopContext().getString(R.string.ai_subtitle_reminder);
                if (replaceOptions.isEdit()) {
                    content = XApplication.getTopContext().getString(R.string.ai_subtitle_edit_video_tip);
                } else {
                    content = XApplication.getTopContext().getString(R.string.ai_subtitle_replace_video_tip);
                }
            }
        }
        // A null content means no dialog, so the callback runs synchronously before this method
        // returns.
        if (content == null) {
            finnalCallback.callback();
            return;
        }
        // When the dialog shows, finnalCallback runs only from the onPositive listener.
        new MaterialDialog.Builder(context)
            .title(title)
            .content(content)
            .positiveText(XApplication.getTopContext().getString(R.string.ai_subtitle_next))
            .negativeText(XApplication.getTopContext().getString(R.string.Cancel))
            .onPositive((dialog, which) -> finnalCallback.callback())
            .show();
    }

    /**
     * hasSubtitle selects the subtitle variants for videos, and isEdit is consulted only for a
     * non-private video that has a subtitle.
     */
    public interface ReplaceOptions {
        boolean hasSubtitle();
        boolean isEdit();
    }

}
