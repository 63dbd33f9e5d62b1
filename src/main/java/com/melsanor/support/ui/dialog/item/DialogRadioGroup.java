/*
 * Lists cells in a vertical RecyclerView backed by a CellAdapter and reports a selected index,
 * padding the list so its items line up with the dialog's frame margin.
 */
package com.melsanor.support.ui.dialog.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.support.ui.R;
import com.melsanor.widget.composite.cell.CellAdapter;

import app.util.screen.DensityUtils;

public class DialogRadioGroup extends RecyclerView {

    public CellAdapter adapter;
    public Integer selectedIndex;

    public DialogRadioGroup(Context context) {
        super(context);
        setup(context);
    }

    public DialogRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public DialogRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        setLayoutManager(new LinearLayoutManager(context));

        // Padding is the dialog frame margin minus 16 dp, applied only when positive: a 24 dp
        // margin leaves 8 dp on each side, while a margin of 16 dp or less adds none.
        int horizontal = context.getResources().getDimensionPixelSize(R.dimen.md_dialog_frame_margin)
            - DensityUtils.dpToPx(16.0F);
        if (horizontal > 0) {
            setPaddingRelative(horizontal, 0, horizontal, 0);
        }

        adapter = new CellAdapter();
        setAdapter(adapter);
    }

    public int getIndex() {
        // A null selection reports RecyclerView.NO_POSITION, which is -1.
        return selectedIndex != null ? selectedIndex : NO_POSITION;
    }
}
