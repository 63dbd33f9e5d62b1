/*
 * Builds a dialog from a subclass layout inside the constructor, links an optional iv_cancel icon
 * to cancel it, and then passes the inflated view to the subclass. The constructor calls
 * getLayoutId, createOnShowListener and initView before any subclass constructor body runs, so
 * those overrides cannot rely on subclass fields. The dialog is not cancelled by touches outside
 * it. Every later method checks for a null dialog and does nothing when it is missing.
 */
package app.dialog4;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.dialog3.DialogHelper;

import com.melsanor.business.widget.R;

/**
 * 弹窗基础类
 * <li> 使用xml 的{@link #getLayoutId()} 填充到弹窗
 * <li> {@link #initView(View)} 进行view的填充
 * <li> {@link #createOnShowListener()} 构建弹窗的监听
 * <li> {@link #showDialog()} 显示
 */
public abstract class BaseCancelableDialog implements View.OnClickListener {
    /**
     * 布局xml 填充
     */
    public abstract int getLayoutId();

    /**
     * 构建xml 填充到布局的 view 中
     */
    public abstract void initView(View view);

    public final Activity activity;
    public ImageView cancelView;
    public Dialog dialog;

    public BaseCancelableDialog(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        dialog = DialogHelper.buildDialogWithListener(activity, false, createOnShowListener(), view);
        // When no dialog is built, construction stops here: cancelView stays null and initView is
        // never called.
        if (null == dialog) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        cancelView = view.findViewById(R.id.iv_cancel);
        // A layout with no iv_cancel view has no close icon, and no click listener is attached.
        if (null != cancelView) {
            cancelView.setOnClickListener(this);
        }
        initView(view);
    }

    /**
     * 构建显示监听
     */
    public DialogInterface.OnShowListener createOnShowListener() {
        // Returns null by default. Override it to react when the dialog appears; it runs during
        // construction.
        return null;
    }

    public void cancelDialog() {
        if (null != dialog) {
            dialog.cancel();
        }
    }

    public void showDialog() {
        // Skips showing while the activity is finishing or when the dialog is already visible.
        // This avoids showing a window on a closing activity and avoids a second show.
        if (null != activity && !activity.isFinishing() && null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cancel) {
            cancelDialog();
        }
    }

    /**
     * Close-icon clicks go through cancel, so a listener set here also fires when the icon is
     * tapped.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        if (null != dialog) {
            dialog.setOnCancelListener(onCancelListener);
        }
    }
}
