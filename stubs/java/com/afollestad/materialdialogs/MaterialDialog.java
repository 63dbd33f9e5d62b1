// Stand-in for material-dialogs (com.afollestad.material-dialogs, not served here): see the class comment.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.internal.MDButton;

/**
 * Stand-in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs is not served: it needs
 * the old support libraries). A plain Dialog with a title, a scrolling message, an optional input, custom
 * view, list (or single-choice list of items) or progress bar, and negative/positive buttons; built with Builder. A button runs its callback
 * and then dismisses the dialog (autoDismiss).
 */
public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    /** The older per-button callback: each button's method runs when that button is pressed (all do nothing by default). */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    /** A choice in a single-choice list; returning false keeps the earlier choice. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private final TextView titleView;
    private final TextView contentView;
    private final EditText inputView;
    private final ProgressBar progressBar;
    private final MDButton positiveButton;
    private final MDButton negativeButton;
    private int selectedIndex;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, pad, 0, (int) (8 * density));
        setId(root, "md_root");

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(pad, 0, pad, (int) (12 * density));
        titleView.setText(builder.title);
        titleView.setVisibility(builder.title == null ? View.GONE : View.VISIBLE);
        setId(titleView, "md_title");
        root.addView(titleView);

        ScrollView scrollView = new ScrollView(context);
        setId(scrollView, "md_contentScrollView");
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(pad, 0, pad, 0);
        contentView.setText(builder.content);
        contentView.setVisibility(builder.content == null ? View.GONE : View.VISIBLE);
        setId(contentView, "md_content");
        scrollView.addView(contentView);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (builder.inputCallback != null) {
            inputView = new EditText(context);
            inputView.setHint(builder.inputHint);
            inputView.setText(builder.inputPrefill);
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updatePositiveForInput();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, 0, pad, 0);
            root.addView(inputView, lp);
        } else {
            inputView = null;
        }

        if (builder.showProgress) {
            progressBar = builder.indeterminate ? new ProgressBar(context)
                    : new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(builder.indeterminate);
            progressBar.setMax(builder.progressMax);
            root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            progressBar = null;
        }

        if (builder.customView != null) {
            FrameLayout frame = new FrameLayout(context);
            setId(frame, "md_customViewFrame");
            View custom = builder.customView;
            if (custom.getParent() instanceof ViewGroup) {
                // built again by the same Builder: the view moves to this dialog
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            if (builder.wrapInScrollView) {
                ScrollView wrap = new ScrollView(context);
                wrap.addView(custom);
                custom = wrap;
            }
            frame.addView(custom);
            root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        selectedIndex = builder.selectedIndex;
        if (builder.items != null) {
            RadioGroup group = new RadioGroup(context);
            group.setPadding(pad, 0, pad, 0);
            for (int i = 0; i < builder.items.length; i++) {
                RadioButton item = new RadioButton(context);
                item.setText(builder.items[i]);
                item.setChecked(i == selectedIndex);
                final int which = i;
                item.setOnClickListener(v -> onItemChosen(group, v, which));
                group.addView(item);
            }
            root.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (builder.adapter != null) {
            RecyclerView list = new RecyclerView(context);
            setId(list, "md_contentRecyclerView");
            list.setLayoutManager(builder.layoutManager);
            list.setAdapter(builder.adapter);
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(pad / 3, (int) (8 * density), pad / 3, 0);
        negativeButton = createButton(context, builder.negativeText, DialogAction.NEGATIVE, "md_buttonDefaultNegative");
        positiveButton = createButton(context, builder.positiveText, DialogAction.POSITIVE, "md_buttonDefaultPositive");
        if (builder.negativeColor != null) {
            negativeButton.setTextColor(builder.negativeColor);
        }
        if (builder.positiveColor != null) {
            positiveButton.setTextColor(builder.positiveColor);
        }
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside != null ? builder.canceledOnTouchOutside : builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        if (builder.cancelListener != null) {
            setOnCancelListener(builder.cancelListener);
        }
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }
        updatePositiveForInput();
    }

    private static void setId(View view, String name) {
        Context context = view.getContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id != 0) {
            view.setId(id);
        }
    }

    private MDButton createButton(Context context, CharSequence text, DialogAction which, String idName) {
        MDButton button = new MDButton(context);
        float density = context.getResources().getDisplayMetrics().density;
        button.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        setId(button, idName);
        button.setOnClickListener(v -> onButtonClick(which));
        return button;
    }

    /** A list item tapped: it becomes the choice unless an always-called callback refuses it. */
    private void onItemChosen(RadioGroup group, View itemView, int which) {
        int before = selectedIndex;
        selectedIndex = which;
        if (builder.alwaysCallSingleChoice && builder.singleChoiceCallback != null
                && !builder.singleChoiceCallback.onSelection(this, itemView, which, builder.items[which])) {
            selectedIndex = before;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            ((RadioButton) group.getChildAt(i)).setChecked(i == selectedIndex);
        }
    }

    private void onButtonClick(DialogAction which) {
        SingleButtonCallback callback = which == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
        if (which == DialogAction.POSITIVE && !builder.alwaysCallSingleChoice && builder.singleChoiceCallback != null
                && selectedIndex >= 0) {
            builder.singleChoiceCallback.onSelection(this, null, selectedIndex, builder.items[selectedIndex]);
        }
        if (callback != null) {
            callback.onClick(this, which);
        }
        if (which == DialogAction.POSITIVE && builder.inputCallback != null && inputView != null) {
            builder.inputCallback.onInput(this, inputView.getText());
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    /** With an input that may not be empty, the positive button is enabled only when there is text. */
    private void updatePositiveForInput() {
        if (inputView != null && !builder.inputAllowEmpty) {
            positiveButton.setEnabled(inputView.getText().length() > 0);
        }
    }

    public final Builder getBuilder() {
        return builder;
    }

    /** Shows the dialog (a progress dialog, typically) with this message. */
    public final void showMessage(CharSequence message) {
        setContent(message);
        show();
    }

    /** Whether back (and so a screen's back handling) may cancel the dialog, as built. */
    public final boolean isCancelable() {
        return builder.cancelable;
    }

    public final MDButton getActionButton(DialogAction which) {
        return which == DialogAction.POSITIVE ? positiveButton : which == DialogAction.NEGATIVE ? negativeButton : null;
    }

    public final View getCustomView() {
        return builder.customView;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final TextView getContentView() {
        return contentView;
    }

    public final EditText getInputEditText() {
        return inputView;
    }

    public final void setContent(CharSequence content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /** The message of a progress dialog: the content text. */
    public final void setMessage(CharSequence message) {
        setContent(message);
    }

    public final void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /** The chosen item of a single-choice list, -1 before any choice. */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int getCurrentProgress() {
        return progressBar == null ? 0 : progressBar.getProgress();
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected View customView;
        protected boolean wrapInScrollView;
        protected RecyclerView.Adapter<?> adapter;
        protected RecyclerView.LayoutManager layoutManager;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected boolean inputAllowEmpty = true;
        protected InputCallback inputCallback;
        protected boolean showProgress;
        protected boolean indeterminate;
        protected int progressMax;
        protected boolean cancelable = true;
        protected Boolean canceledOnTouchOutside;
        protected boolean autoDismiss = true;
        protected DialogInterface.OnDismissListener dismissListener;
        protected DialogInterface.OnCancelListener cancelListener;
        protected DialogInterface.OnShowListener showListener;
        protected CharSequence[] items;
        protected int selectedIndex = -1;
        protected ListCallbackSingleChoice singleChoiceCallback;
        protected boolean alwaysCallSingleChoice;
        protected Integer positiveColor;
        protected Integer negativeColor;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        /** The custom view inflated from layoutRes. */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(android.view.LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
            return this;
        }

        /** An input field; callback gets its text when the positive button is pressed. */
        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.showProgress = true;
            this.indeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /** A single-choice list of items, selectedIndex chosen at first (-1: none). */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        /** The single-choice callback runs on each tap of an item, not only on the positive button. */
        public Builder alwaysCallSingleChoiceCallback() {
            this.alwaysCallSingleChoice = true;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
