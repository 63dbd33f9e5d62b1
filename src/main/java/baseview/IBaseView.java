package baseview;

import android.app.Activity;

import com.library.view.dialog.GsaUploadDialog;

/**
 * The page-level feedback a view model can ask for: the loading spinner and the upload dialog.
 */
public interface IBaseView {

    void showProgressBar();

    void hideProgressBar();

    /** The page's upload dialog, made on first use (cancelable decides whether back closes it). */
    GsaUploadDialog getUploadDialog(Activity activity, boolean cancelable);

    void dismissUploadDialog();
}
