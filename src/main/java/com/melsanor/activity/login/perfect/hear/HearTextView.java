/*
 * Shows a drop-down list of HearWay options in a PopupWindow when the icon of this field is
 * tapped, and keeps the chosen option. The popup is built on first use and sized to this view's
 * width. It is placed above the view when there is room on screen, otherwise below it. Choosing a
 * row goes through applySelection, which closes the popup, shows the option's name and, on the
 * first choice only, reports a passing validation result to the registered callback.
 */
package com.melsanor.activity.login.perfect.hear;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melsanor.R;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.edit.MenuTextView;

import app.login.hear.HearWayAdapter;
import app.validation.TextFieldValidator;

public class HearTextView extends MenuTextView {
    public HearWay selectedWay;
    public PopupWindow popupWindow;

    public TextFieldValidator.ValidationCallback validationListener;
    /**
     * Height declared in the popup layout, used while the popup content has not been measured yet.
     */
    public int popupHeight;

    public HearTextView(Context context) {
        super(context);
    }

    public HearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void createPopup() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.inflater_area, null);
        View ll_root = view.findViewById(R.id.ll_root);
        ListView listView = view.findViewById(R.id.listView);

        ViewGroup.LayoutParams lp = ll_root.getLayoutParams();
        // The width is taken from this view's measured width once, when the popup is first
        // created.
        lp.width = getMeasuredWidth();
        popupHeight = lp.height;
        ll_root.setLayoutParams(lp);

        HearWayAdapter adapter = new HearWayAdapter(getContext(), (area) -> {
            applySelection((HearWay) area);
        });
        listView.setAdapter(adapter);

        popupWindow = NavigationUtil.createWrapContentPopup(view);
    }

    private void showPopup() {
        if (popupWindow == null) {
            createPopup();
        }

        // 自行计算在屏幕上显示的位置
        int[] location = new int[2];
        getLocationOnScreen(location);
        int popupMeasuredHeight = popupWindow.getContentView().getMeasuredHeight();
        // Before the first show the content view is not measured and reports 0, so the layout
        // height stored in createPopup is used instead.
        if (popupMeasuredHeight == 0) {
            popupMeasuredHeight = popupHeight;
        }

        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], computeOffsetY(this, popupMeasuredHeight));
    }

    @Override
    public void onIconClick() {
        super.onIconClick();
        showPopup();
    }

    public final void applySelection(HearWay way) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // True only when nothing was selected before, so the callback fires on the first selection
        // and not when switching options; way must be non-null because its name is read next.
        boolean isChanged = selectedWay == null;
        selectedWay = way;
        setText(selectedWay.getName());

        if (isChanged && selectedWay != null && validationListener != null) {
            validationListener.onResult(true);
        }
    }

    /**
     * 计算popupWindow的纵向位置
     * 上方高度足够时向上偏移
     */
    public final int computeOffsetY(View anchor, int popupHeight) {
        if (anchor == null) {
            return popupHeight;
        }

        // 算出相对于屏幕左上角的位置（左上角为原点）
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int offsetY;
        // Example: anchor top at y=800 with a 400 px popup gives 400, directly above; anchor top
        // at y=200 gives 200 plus the anchor's height, just below it.
        if (location[1] >= popupHeight) {// 高度够显示
            offsetY = location[1] - popupHeight;
        } else {// 高度不够显示
            offsetY = location[1] + anchor.getMeasuredHeight();
        }
        return offsetY;
    }

    /**
     * 不存在则返回-1
     *
     * @return 所选方式的值
     */
    public int getValue() {
        return selectedWay != null ? selectedWay.getValue() : -1;
    }

    public void setValidationChangedListener(TextFieldValidator.ValidationCallback listener) {
        this.validationListener = listener;
    }
}
