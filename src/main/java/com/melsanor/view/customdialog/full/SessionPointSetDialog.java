/*
 * A full-screen dialog for entering a point value as a decimal and previewing that value
 * multiplied by fullScore. A text watcher attached in onShown trims the last character when a
 * third digit appears after the decimal point. It also prefixes a leading dot with 0 and refreshes
 * the preview after each edit. OK, cancel and the root area all dismiss the dialog.
 */
package com.melsanor.view.customdialog.full;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.R;

public class SessionPointSetDialog extends IFullScreenDialog {
    public EditText pointInput;
    public TextView pointResultView;
    /**
     * Multiplier for the preview. It is 0 until set, which makes every preview 0.
     */
    public int fullScore;
    public TextView baseView;

    protected SessionPointSetDialog() {
        super(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_session_set_point;
    }

    /**
     * A new watcher is added each time onShown runs. Each watcher keeps its own isDot value
     * between callbacks.
     */
    @Override
    public void onShown() {
        pointInput.addTextChangedListener(new TextWatcher() {
            public boolean isDot;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts characters from the last dot to the end, dot included. For 12.345
                    // that is 6 minus 2, which is 4, so isDot is set; 12.34 gives 3 and clears it.
                    // Text without a dot leaves isDot unchanged.
                    int indexOf = s.length() - s.toString().lastIndexOf(".");
                    isDot = indexOf >= 4;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                //已经增长一位，则去掉最后一位
                if (isDot) {
                    // setText re-enters this watcher with the shortened text, which recomputes
                    // isDot as false; for example, 12.345 becomes 12.34. The cursor is then moved
                    // to the end.
                    pointInput.setText(s.toString().substring(0, s.toString().length() - 1));
                    pointInput.setSelection(pointInput.getText().length());
                }
                //如果首位出现 . ，自动添加个0
                if (s.toString().startsWith(".")) {
                    // For example, .5 becomes 0.5. setText again re-enters the watcher with the
                    // new text.
                    pointInput.setText("0" + s);
                    pointInput.setSelection(pointInput.getText().length());
                }
                // Reads the field rather than s, because the edits above may have replaced the
                // text.
                updatePointResult(pointInput.getText().toString());
            }
        });
    }

    @Override
    public void initViews(View view) {
        TextView textView = view.findViewById(R.id.tv_base_title);
        textView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.point_session));

        TextView centView = view.findViewById(R.id.exam_unit_cent);
        centView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.exam_unit_cent));

        pointInput = view.findViewById(R.id.et_point);
        pointResultView = view.findViewById(R.id.tv_point_2);

        baseView = view.findViewById(R.id.txt_point_base);
        baseView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.txt_point_base));

        TextView okView = view.findViewById(R.id.iv_ok);
        okView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.OK));
        okView.setOnClickListener(this);

        TextView cancelView = view.findViewById(R.id.iv_cancel);
        cancelView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Cancel));
        cancelView.setOnClickListener(this);

        view.findViewById(R.id.root).setOnClickListener(this);
    }

    /**
     * For example, fullScore 100 and point 0.85 give 85.0, formatted with one fraction digit by
     * NumberUtil.
     */
    public final void updatePointResult(String point) {
        if (pointResultView != null) {
            float result = fullScore * NumberUtil.parseFloat(point);
            pointResultView.setText(NumberUtil.floatToFractionDigits(result, 1));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel || id == R.id.root) {
            dismiss();
        } else if (id == R.id.iv_ok) {
            dismiss();
        }
    }
}
