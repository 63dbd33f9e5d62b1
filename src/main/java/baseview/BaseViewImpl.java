package baseview;

import android.app.Activity;

import com.library.base.BaseActivity;
import com.library.view.dialog.GsaUploadDialog;

/**
 * IBaseView for one activity: the spinner is the BaseActivity's own (other activities show none);
 * the upload dialog is made once and kept.
 */
public class BaseViewImpl implements IBaseView {
    private final Activity activity;
    private GsaUploadDialog uploadDialog;

    public BaseViewImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showProgressBar() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressBar();
        }
    }

    @Override
    public void hideProgressBar() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressBar();
        }
    }

    @Override
    public GsaUploadDialog getUploadDialog(Activity owner, boolean cancelable) {
        if (uploadDialog == null) {
            uploadDialog = new GsaUploadDialog(owner != null ? owner : activity);
        }
        uploadDialog.setCancelable(cancelable);
        uploadDialog.setCanceledOnTouchOutside(false);
        return uploadDialog;
    }

    @Override
    public void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }
}
