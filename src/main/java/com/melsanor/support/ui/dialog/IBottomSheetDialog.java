/*
 * Configures a Material bottom sheet dialog once its content is set. Each setContentView variant
 * lets the superclass build the sheet first. It then finds the design_bottom_sheet container and
 * pads it horizontally by PadLayoutUtil's value. Last, it attaches a BottomSheetBehavior with the
 * stored peek height and a dismiss listener that collapses the sheet. onStart expands the sheet
 * when autoExpand is on.
 */
package com.melsanor.support.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.library.util.OS;
import com.melsanor.util.PadLayoutUtil;

/**
 * Desc: 底部上拉框封装
 */
public class IBottomSheetDialog extends BottomSheetDialog {

    // 是否自动弹出展开
    public boolean autoExpand;
    // 最小高度
    public int peekHeight;

    /**
     * Both stay null until setContentView finds the sheet container; expand and the dismiss
     * listener need bottomSheetBehavior set.
     */
    public View bottomSheetView;
    public BottomSheetBehavior bottomSheetBehavior;

    public IBottomSheetDialog(@NonNull Context context) {
        super(context, com.melsanor.support.ui.R.style.BottomSheetDialog);
    }

    private void setupBottomSheet() {
        bottomSheetView = this.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheetView == null) {
            return;
        }

        // padding
        int padding = PadLayoutUtil.getHorizontalPadding(bottomSheetView);
        bottomSheetView.setPadding(padding, 0, padding, 0);

        initBehavior(bottomSheetView);
    }

    public final void expand() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public final void onDialogDismissed(DialogInterface dialog) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    /**
     * Read only by initBehavior, so it takes effect only if called before setContentView; 0 keeps
     * the behavior's own peek height.
     */
    public void setPeekHeight(int peekHeightPx) {
        this.peekHeight = peekHeightPx;
    }

    public final void initBehavior(View view) {
        bottomSheetBehavior = BottomSheetBehavior.from(view);
        if (peekHeight != 0) {
            bottomSheetBehavior.setPeekHeight(peekHeight);
        }

        // Dialog keeps a single dismiss listener, so this replaces one set earlier, and a later
        // setOnDismissListener call replaces this one.
        this.setOnDismissListener(dialog -> onDialogDismissed(dialog));
    }

    // *************************** Override

    @Override
    public void onStart() {
        super.onStart();
        if (autoExpand) {
            // 必须先主动设置一下
            if (bottomSheetBehavior != null) {
                // The state is set directly, then set once more through OS.runOnUiThread via
                // expand.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // * in ui thread
                OS.runOnUiThread(() -> expand());
            }
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        setupBottomSheet();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupBottomSheet();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        setupBottomSheet();
    }
}
