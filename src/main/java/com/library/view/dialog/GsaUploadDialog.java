/*
 * Full-screen upload progress dialog: the base constructor inflates its layout and calls
 * initViews, so the public view fields are set before any setter can run. Setters return the
 * dialog for chaining, except setHintText.
 */
package com.library.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsanor.support.ui.CircleRatioProgressView;
import com.melsanor.support.ui.R;

public class GsaUploadDialog extends IFullScreenDialog {

    public CircleRatioProgressView progressView;

    public TextView contentText;

    public TextView subContent1Text;

    public TextView subContent2Text;

    public TextView hintText;

    public GsaUploadDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_gsa_upload_progress;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void initViews(View contentView) {
        // This runs from the superclass constructor, before this class's field initializers; the
        // fields have none, so these assignments survive, and adding "= null" initializers would
        // wipe them.
        progressView = contentView.findViewById(R.id.v_progress);
        contentText = contentView.findViewById(R.id.tv_upload_content);
        subContent1Text = contentView.findViewById(R.id.tv_upload_sub_content1);
        subContent2Text = contentView.findViewById(R.id.tv_upload_sub_content2);
        hintText = contentView.findViewById(R.id.tv_upload_hint);
    }


    public GsaUploadDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public GsaUploadDialog setProgress(float progress) {
        progressView.setProgress(progress);
        return this;
    }


    /**
     * Both sub-content lines are hidden here and nothing in this class shows them again.
     */
    public GsaUploadDialog showContent(String content) {
        contentText.setVisibility(View.VISIBLE);
        subContent1Text.setVisibility(View.GONE);
        subContent2Text.setVisibility(View.GONE);
        contentText.setText(content);
        return this;
    }

    public void setHintText(String hint) {
        hintText.setText(hint);
    }

    @Override
    public void onClick(View v) {

    }
}
