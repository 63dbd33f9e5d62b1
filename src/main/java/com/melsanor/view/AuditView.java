/*
 * Shows the current approval mode (auto or manual) in a title and lets the user switch it from a
 * popup. Clicking anywhere on the view opens a checkable two-item popup unless clickInterceptor
 * claims the click. Choosing an item calls setAuditState, which stores the state, notifies
 * stateChangeListener and updates the title. titleView is looked up only in onFinishInflate, so it
 * is taken from the inflated tv_audit child.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.library.base.XApplication;
import com.melsanor.foundation.framework.R;
import com.melsanor.support.ui.popup.PopupItem;

import app.util.screen.DensityUtils;

import popup2.RoundedPopup;

/**
 * 功能描述：审核模式 自动审核 手动审核切换控件
 */
public class AuditView extends RelativeLayout {

    public TextView titleView;
    /**
     * 0 : 手动审核
     * 1 : 自动审核
     */
    public int auditState = 1;
    public AuditStateChangeListener stateChangeListener;
    public ClickInterceptListener clickInterceptor;

    public AuditView(Context context) {
        super(context);
        init();
    }

    public AuditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public final void init() {
        setOnClickListener(v -> {
            showPopup(v);
        });
    }

    public final void onApprovalItemSelected(PopupItem item, String popupTitle) {
        int id = item.getId();
        // Items are matched by the ids given in showPopup; any other id leaves the state as it
        // was.
        if (id == R.id.auto_approval) {
            setAuditState(1);
        } else if (id == R.id.manual_approval) {
            setAuditState(0);
        }
    }

    public final void showPopup(View v) {
        // An interceptor returning true stops the popup from opening at all.
        if (clickInterceptor != null && clickInterceptor.onClickIntercept(v)) {
            return;
        }
        RoundedPopup popup = new RoundedPopup(getContext());
        popup.setCheckable(true);
        // Only the item for the current state gets the gray check icon; the other passes 0,
        // meaning no icon.
        popup.addIconResItem(auditState == 1 ? com.melsanor.R.drawable.icon_right_gray : 0,
                        XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Auto_Approval))
                .setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.button_disable))
                .setId(R.id.auto_approval);
        popup.addIconResItem(auditState == 0 ? com.melsanor.R.drawable.icon_right_gray : 0,
                        XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Manual_Approval))
                .setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.button_disable))
                .setId(R.id.manual_approval);
        popup.setListener(this::onApprovalItemSelected);

        // Shown 16dp to the left of the clicked view, with no vertical shift.
        popup.showWithOffsetDeferred(v, -DensityUtils.dpToPx(getContext(), 16.0F), 0);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(com.melsanor.R.id.tv_audit);
    }

    @UiThread
    public void setAuditState(int state) {
        // The listener is told before the title changes and is called even when the state is
        // unchanged, for example when auto is picked again while already in auto.
        this.auditState = state;
        if (stateChangeListener != null) {
            stateChangeListener.onAuditStateChanged(state);
        }
        switch (state) {
            case 0:
                titleView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Manual_Approval));
                break;
            case 1:
                titleView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Auto_Approval));
                break;
        }
    }

    public void setOnAuditStateChangeListener(AuditStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setOnClickInterceptListener(ClickInterceptListener listener) {
        this.clickInterceptor = listener;
    }

    public interface AuditStateChangeListener {
        void onAuditStateChanged(int state);
    }

    public interface ClickInterceptListener {

        /**
         * 是否拦截点击事件
         */
        boolean onClickIntercept(View view);
    }
}
