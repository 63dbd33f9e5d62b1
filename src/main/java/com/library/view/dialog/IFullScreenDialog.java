/*
 * Base for full-screen dialogs: the constructor inflates the subclass's layout, passes it to
 * initViews, sets it as content and applies pad insets, in that order. onShown is called each time
 * the dialog starts.
 */
package com.library.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.melsanor.support.ui.R;
import com.melsanor.util.PadLayoutUtil;

public abstract class IFullScreenDialog extends Dialog implements View.OnClickListener {

    public Activity activity;

    public IFullScreenDialog(Activity activity) {
        this(activity, R.style.full_screen_dialog);
    }

    public IFullScreenDialog(Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;
        // getLayoutResId and initViews run inside this constructor, before subclass fields are
        // initialised, so implementations must rely only on contentView.
        View contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);

        initViews(contentView);

        setContentView(contentView);

        applyScreenLayout(contentView);
    }

    public abstract int getLayoutResId();


    public abstract void onShown();

    public abstract void initViews(View contentView);

    @Override
    public void onStart() {
        super.onStart();

        onShown();
    }


    public void applyScreenLayout(View contentView) {
        PadLayoutUtil.applyPadInsets(contentView);
    }

    @Override
    public void onClick(View v) {

    }
}
