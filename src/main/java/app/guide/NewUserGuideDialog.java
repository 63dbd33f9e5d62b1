/*
 * Shows the home page guide dialog. initView fills four text views with localized strings taken
 * from XApplication.getTopContext(), then wires three clickable views. Every click closes the
 * dialog first. Only the third text view also notifies the OnGuideActionListener, so a caller that
 * wants a reaction must call setListener before that click.
 */
package app.guide;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.dialog4.BaseCancelableDialog;
import com.library.base.XApplication;
import com.melsanor.R;

/**
 * 首次进入主页时的引导弹窗
 */
public class NewUserGuideDialog extends BaseCancelableDialog {

    /**
     * Optional callback; when it is null, the third text view still closes the dialog but triggers
     * nothing else.
     */
    public OnGuideActionListener listener;

    public interface OnGuideActionListener {
        void onGuideAction();
    }

    public NewUserGuideDialog(Activity activity) {
        super(activity);
    }


    /**
     * Layout inflated for the dialog; it must contain every view id that initView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_homepage_new_user_guide;
    }

    @Override
    public void initView(View rootView) {
        ((TextView)rootView.findViewById(R.id.guideusernew_tv_guide_home_1))
                .setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.guideusernew_guide_home_1));
        ((TextView)rootView.findViewById(R.id.guideusernew_tv_guide_home_2))
                .setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.guideusernew_guide_home_2));
        ((TextView)rootView.findViewById(R.id.guideusernew_tv_guide_home_3))
                .setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.guideusernew_guide_home_3));
        ((TextView)rootView.findViewById(R.id.guideusernew_tv_guide_home_4))
                .setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.guideusernew_guide_home_4));

        // Cancels before calling back, so the listener runs after the dialog has started closing.
        rootView.findViewById(R.id.guideusernew_tv_guide_home_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUserGuideDialog.this.cancelDialog();
                if (listener != null) {
                    listener.onGuideAction();
                }
            }
        });

        // The fourth text and the cancel icon only dismiss the dialog and never reach the
        // listener.
        rootView.findViewById(R.id.guideusernew_tv_guide_home_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUserGuideDialog.this.cancelDialog();
            }
        });

        rootView.findViewById(R.id.guideusernew_iv_guide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUserGuideDialog.this.cancelDialog();
            }
        });

    }

    public void setListener(OnGuideActionListener listener) {
        this.listener = listener;
    }
}
