/*
 * Shows and hides one indeterminate progress dialog for an activity. ensureDialog() builds the
 * dialog lazily on the first get or show call, and the dialog is reused afterwards. Hiding is
 * skipped when the activity is finishing or destroyed, or when the dialog is not showing.
 */
package ui.progress;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

public interface ProgressDialogController {
    void showProgressDialog();
    void hideProgressDialog();
    MaterialDialog getProgressDialog();
    boolean isProgressDialogShowing();

    class ActivityProgressDialog implements ProgressDialogController {
        public final Activity activity;
        public MaterialDialog dialog;

        public ActivityProgressDialog(Activity activity) {
            this.activity = activity;
        }

        public final void ensureDialog() {
            if (dialog != null) return;
            dialog = new MaterialDialog.Builder(activity)
                    .progress(true, 100)
                    .cancelable(true)
                    .build();
            // Back can cancel the dialog, but a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public MaterialDialog getProgressDialog() {
            ensureDialog();
            return dialog;
        }

        @Override
        public void showProgressDialog() {
            ensureDialog();
            dialog.show();
        }

        @Override
        public void hideProgressDialog() {
            // Before any show, dialog is null and isProgressDialogShowing() is false, so this
            // returns early. Exceptions from dismiss() are printed and swallowed.
            if (activity.isDestroyed() || activity.isFinishing() || !isProgressDialogShowing()) return;
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isProgressDialogShowing() {
            return dialog != null && dialog.isShowing();
        }
    }
}
