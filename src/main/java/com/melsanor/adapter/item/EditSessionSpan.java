/*
 * Makes the Edit link in the export-success dialog open the editor for the newly exported session.
 * A click dismisses the item's dialog, then picks the editor from the element type held by the
 * parent ExportSessionCallback. Types 11, 15 and 7 navigate at once. Type 14 needs GroupData; if
 * the item has none yet, the span shows a progress bar, loads the group, caches it on the item and
 * then navigates. The link text is drawn in the SubColor resource.
 */
package com.melsanor.adapter.item;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.model.GroupData;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;
import com.melsanor.util.NavigationUtil;

public class EditSessionSpan extends ClickableSpan {

    private final ExportSessionCallback parent;

    private final String sessionId;

    public EditSessionSpan(ExportSessionCallback parent, String sessionId) {
        super();
        this.parent = parent;
        this.sessionId = sessionId;
    }

    @Override
    public void onClick(@NonNull View widget) {
        MaterialDialog dialog = parent.item.getDialog();
        // The dialog field is only set once an export succeeds, so a null or already hidden dialog
        // is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        switch (parent.type) {
            case 11:
                // Video session
                UMULog.d(" UIHelper.goVideoSessionCreate");

                NavigationUtil.goVideoSessionCreateWithSource(parent.item.videoSessionActivity(), parent.item.getGroupId(), sessionId, -1, 2, null, null);
                break;
            case 15:
                // Image-text session
                NavigationUtil.goImgtxtEdit(parent.item.resourceSessionActivity(), parent.item.getGroupId(), sessionId, null);
                break;
            case 7:
                // Audio session
                AudioCreateIntentBundle bundle = new AudioCreateIntentBundle();
                bundle.state = 2;
                // The item's group id fills both the group id and the parent id of the audio
                // bundle.
                bundle.groupId = bundle.parentId = parent.item.getGroupId();
                bundle.elementId = sessionId;
                NavigationUtil.goAudioSessionCreate(parent.item.audioSessionActivity(), bundle);
                break;
            case 14:
                // Document session needs the group data
                if (parent.item.getGroupData() != null) {
                    NavigationUtil.openGroupSession(parent.item.editSessionActivity(), parent.item.getGroupData(), sessionId);
                } else {
                    ((BaseActivity) parent.item.editProgressActivity()).showProgressBar();
                    GroupSessionHelper.loadGroup(parent.item.getGroupId(), item -> onGroupLoaded(sessionId, item));
                }
                break;
            // Any other type only closes the dialog and opens nothing.
            default:
                break;
        }
    }

    private void onGroupLoaded(String sessionId, GroupData item) {
        ((BaseActivity) parent.item.groupProgressActivity()).hideProgressBar();
        // Caching the group on the item lets later clicks on this item's Edit links open document
        // sessions without loading the group again.
        parent.item.setGroupData(item);
        NavigationUtil.openGroupSession(parent.item.groupSessionActivity(), parent.item.getGroupData(), sessionId);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Link color
        ds.setColor(ContextCompat.getColor(parent.item.spanColorActivity(), R.color.SubColor));
    }
}
