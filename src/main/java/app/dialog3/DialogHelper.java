/*
 * Builds, styles and shows MaterialDialog dialogs for an Activity, with a title, a message, up to
 * two action buttons, optional custom views and an optional text input. Every builder first gets a
 * dialog from createStyledDialog, which returns null once the activity is finishing or destroyed
 * and otherwise styles the title, content and buttons from DynamicThemeStore's dialog style
 * through applyStyle and DialogViews. The builders then fill or hide the title and message,
 * regroup the content area into a vertical LinearLayout that can also hold a caller's view, and
 * hand the buttons to applyButtons, which wires clicks and the cancel and dismiss listeners. The
 * show methods are thin wrappers that build, null-check and show. showInputDialog wires its own
 * buttons and input handling around the same styled dialog.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenSize;
import screen.Size2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.OS;
import com.library.util.RtlUtil;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.dynamic.model.DialogActionStyle;
import com.melsanor.support.ui.dynamic.model.UMUDialogStyle;

import app.theme.ColorStyleUtil;
import app.theme.DynamicThemeStore;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import java.util.List;

/**
 * Helpers for building and showing MaterialDialog based dialogs.
 */
public abstract class DialogHelper {

    /**
     * Fluent holder for the four views that applyStyle paints. Each setter stores its view and
     * returns the same instance so calls chain, and build returns that instance unchanged. Any
     * field left unset stays null.
     */
    public static class DialogViews {

        private TextView title;
        private TextView content;
        private TextView positiveButton;
        private TextView negativeButton;

        public DialogViews setTitle(TextView textView) {
            this.title = textView;
            return this;
        }

        public DialogViews setContent(TextView textView) {
            this.content = textView;
            return this;
        }

        public DialogViews setPositiveButton(TextView textView) {
            this.positiveButton = textView;
            return this;
        }

        public DialogViews setNegativeButton(TextView textView) {
            this.negativeButton = textView;
            return this;
        }

        public DialogViews build() {
            return this;
        }
    }

    /**
     * Copies colours and sizes from a UMUDialogStyle onto the given views, and a null style leaves
     * everything as built. Text sizes go straight to setTextSize. Corner radius and border width
     * are read as dp and turned into pixels with dpToPx before the state background is made.
     */
    public static void applyStyle(Context context, UMUDialogStyle style,
                                  DialogViews dialogViews) {

        if (style == null) {
            return;
        }

        if (style.dialogTitle != null) {
            dialogViews.title.setTextColor(ColorStyleUtil.parseColor(style.dialogTitle.textColor));
            dialogViews.title.setTextSize(style.dialogTitle.fontSize);
        }
        // The content view is styled only when both the style section and the view exist, so a
        // dialog without content skips this step.
        if (style.dialogContent != null && dialogViews.content != null) {
            dialogViews.content.setTextColor(ColorStyleUtil.parseColor(style.dialogContent.textColor));
            dialogViews.content.setTextSize(style.dialogContent.fontSize);
        }
        List<DialogActionStyle> styleList = style.dialogAction;
        // Buttons are styled only when the list holds exactly two entries, the first for the
        // positive button and the second for the negative one. A list of one or three entries
        // leaves both buttons unstyled.
        if (styleList != null && !styleList.isEmpty() && styleList.size() == 2) {
            //正向按钮
            DialogActionStyle dialogActionStyle = styleList.get(0);
            if (dialogViews.positiveButton != null) {
                dialogViews.positiveButton.setTextColor(ColorStyleUtil.parseColor(dialogActionStyle.textColor));
                dialogViews.positiveButton.setTextSize(dialogActionStyle.fontSize);
                // The background has separate colours for the normal, selected and disabled states
                // plus a border, all built by CursorDrawables from the parsed style colours.
                dialogViews.positiveButton.setBackground(CursorDrawables.createStateBackground(dpToPx(context, dialogActionStyle.cornerRadius),
                        ColorStyleUtil.parseColor(dialogActionStyle.backgroundColor), ColorStyleUtil.parseColor(dialogActionStyle.selectBackgroundColor),
                        ColorStyleUtil.parseColor(dialogActionStyle.disabledBackgroundColor),
                        ColorStyleUtil.parseColor(dialogActionStyle.borderColor), ColorStyleUtil.parseColor(dialogActionStyle.borderColor),
                        dpToPx(context, dialogActionStyle.borderWidth)));
                // After the background is replaced, horizontal padding is reset to 16dp on each
                // side with no vertical padding, so the label sits inset inside the drawn shape.
                dialogViews.positiveButton.setPaddingRelative(dpToPx(context, 16), 0, dpToPx(context, 16), 0);
            }
            //反向按钮
            dialogActionStyle = styleList.get(1);
            if (dialogViews.negativeButton != null) {
                dialogViews.negativeButton.setTextColor(ColorStyleUtil.parseColor(dialogActionStyle.textColor));
                dialogViews.negativeButton.setTextSize(dialogActionStyle.fontSize);
                dialogViews.negativeButton.setBackground(CursorDrawables.createStateBackground(dpToPx(context, dialogActionStyle.cornerRadius),
                        ColorStyleUtil.parseColor(dialogActionStyle.backgroundColor), ColorStyleUtil.parseColor(dialogActionStyle.selectBackgroundColor),
                        ColorStyleUtil.parseColor(dialogActionStyle.disabledBackgroundColor),
                        ColorStyleUtil.parseColor(dialogActionStyle.borderColor), ColorStyleUtil.parseColor(dialogActionStyle.borderColor),
                        dpToPx(context, dialogActionStyle.borderWidth)));
                dialogViews.negativeButton.setPaddingRelative(dpToPx(context, 16), 0, dpToPx(context, 16), 0);
            }
        }
    }

    /**
     * @param title         Title
     * @param message       Message
     * @param positiveText  Positive button text
     */
    public static void showMessage(Activity activity, String title, CharSequence message, String positiveText) {
        // Empty negative text makes applyButtons hide the negative button. That leaves a single
        // positive button, and it only dismisses because no listener is passed.
        Dialog materialDialog = buildSimpleDialog(activity,title,message,"",positiveText,null,null,null,null);
        if (materialDialog != null) {
            materialDialog.show();
        }
    }

    /**
     * @param title         Title
     * @param message       Message
     * @param positiveText  Positive button text
     */
    public static void showConfirm(Activity activity, String title, CharSequence message, String negativeText, String positiveText) {
        // Both buttons are shown when their texts are non-empty. With no listeners, a click on
        // either one simply dismisses the dialog.
        Dialog materialDialog = buildSimpleDialog(activity,title,message,negativeText,positiveText,null,null,null,null);
        if (materialDialog != null) {
            materialDialog.show();
        }
    }

    /**
     * @param title         Title
     * @param message       Message
     * @param negativeText  Negative button text
     * @param positiveText  Positive button text
     */
    public static void showWithListeners(Activity activity, String title, CharSequence message,
                                         String negativeText, String positiveText,
                                         DialogInterface.OnCancelListener onCancelListener,
                                         DialogInterface.OnDismissListener onDismissListener,
                                         DialogInterface.OnClickListener onClickNegativeListener,
                                         DialogInterface.OnClickListener onClickPositiveListener) {

        // Goes through buildDialog, so the dialog is neither width-constrained nor rotated. The
        // four listeners are wired by applyButtons.
        Dialog materialDialog = buildDialog(activity,title,message,negativeText,positiveText,onCancelListener,onDismissListener,onClickNegativeListener,onClickPositiveListener,null);
        if (materialDialog != null) {
            materialDialog.show();
        }
    }

    /**
     * @param title                 Title
     * @param message               Message
     * @param negativeText          Negative button text
     * @param positiveText          Positive button text
     * @param onCancelListener      On cancel called method
     * @param onDismissListener     On dismiss called method
     * @param onClickNegativeListener   On negative button clicked called method
     * @param onClickPositiveListener   On positive button clicked called method
     * @param view                  view
     */
    public static void showWithListenersAndView(Activity activity, String title, CharSequence message,
                                                String negativeText, String positiveText,
                                                DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener,
                                                DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener, View view) {

        // Same as showWithListeners, but it also places the given view under the message in the
        // content area.
        Dialog materialDialog = buildDialog(activity,title,message,negativeText,positiveText,onCancelListener,onDismissListener,onClickNegativeListener,onClickPositiveListener,view);
        if (materialDialog != null) {
            materialDialog.show();
        }
    }

    /**
     * @param title                 Title
     * @param message               Message
     * @param negativeText          Negative button text
     * @param positiveText          Positive button text
     * @param onClickNegativeListener   On negative button clicked called method
     * @param onClickPositiveListener   On positive button clicked called method
     */
    public static void showWithButtons(Activity activity, String title, CharSequence message,
                                       String negativeText, String positiveText, DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener, View view) {
        // No cancel or dismiss listener is passed, so applyButtons clears both on the dialog.
        Dialog materialDialog = buildDialog(activity,title,message,negativeText,positiveText,null,null,onClickNegativeListener,onClickPositiveListener,view);
        if (materialDialog != null) {
            materialDialog.show();
        }
    }

    /**
     * @param title                 Title
     * @param message               Message
     * @param negativeText          Negative button text
     * @param positiveText          Positive button text
     * @param cancelable            Whether the dialog is cancelable or not
     * @param onClickNegativeListener   On negative button clicked called method
     * @param onClickPositiveListener   On positive button clicked called method
     */
    public static void showCancelable(Activity activity, String title, CharSequence message, String negativeText,
                                      String positiveText, boolean cancelable,
                                      DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener) {
        // The dialog is built through the non-cancelable path of buildCancelableDialog. Here
        // cancelable only controls Dialog.setCancelable, that is, whether back presses and outside
        // touches can cancel the dialog.
        Dialog materialDialog = buildDialog(activity,title,message,negativeText,positiveText,null,null,onClickNegativeListener,onClickPositiveListener,null);
        if (materialDialog != null) {
            materialDialog.setCancelable(cancelable);
            materialDialog.show();
        }
    }

    /**
     * @param title                 Title
     * @param message               Message
     * @param negativeText          Negative button text
     * @param positiveText          Positive button text
     * @param cancelable            Whether the dialog is cancelable or not
     * @param onCancelListener      On cancel called method
     * @param onDismissListener     On dismiss called method
     * @param onClickNegativeListener   On negative button clicked called method
     * @param onClickPositiveListener   On positive button clicked called method
     */
    public static void showCancelableWithListeners(Activity activity, String title, String message, String negativeText,
                                                   String positiveText, boolean cancelable,
                                                   DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener,
                                                   DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener) {
        // Takes a plain String message and routes through buildSimpleDialog, so no custom view is
        // added. setCancelable is applied to the built dialog before show.
        Dialog materialDialog = buildSimpleDialog(activity, title, message, negativeText, positiveText, onCancelListener,
                onDismissListener, onClickNegativeListener, onClickPositiveListener);

        if (materialDialog != null) {
            materialDialog.setCancelable(cancelable);
            materialDialog.show();
        }
    }


    /**
     * Hooks for showInputDialog's EditText. onBind receives the field right after the dialog is
     * built, and onConfirm gets its text when the positive button is clicked. onCancel2 gets its
     * text when the dialog is cancelled, and onTextChanged receives the text after edits.
     */
    public interface InputCallback {
        void onBind(EditText editText);

        void onConfirm(String values);

        void onCancel2(String values);

        void onTextChanged(String text);
    }

    /**
     * @param title           Title
     * @param message         Message
     * @param negativeText    Negative button text
     * @param positiveText    Positive button text
     * @param inputCallback     Callback for EditText
     */
    public static void showInputDialog(final Activity activity, String title, CharSequence message,
                                       final String negativeText, String positiveText, String hintText, String editText,
                                       InputFilter[] filters,
                                       @Nullable final DialogInterface.OnCancelListener onCancelListener,
                                       final DialogInterface.OnDismissListener onDismissListener,
                                       final DialogInterface.OnClickListener onClickNegativeListener,
                                       final DialogInterface.OnClickListener onClickPositiveListener,
                                       final InputCallback inputCallback) {

        // Passing the callback makes createStyledDialog request an input field from the builder.
        // With a null callback no input is requested, which is why every input step below is
        // guarded by a null check on input.
        final MaterialDialog dialog = createStyledDialog(activity,
                DynamicThemeStore.getDialogStyle(),
                inputCallback);

        if (dialog == null) {
            return;
        }

        // An empty title hides the title view. Unlike the other builders, this method leaves the
        // parent's padding as it is.
        final TextView titleView = dialog.getTitleView();
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        final TextView contentView = dialog.getContentView();
        if (contentView != null) {
            if (TextUtils.isEmpty(message)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(message);
            }
        }

        // Fetched before the buttons are wired because the positive handler captures it. onBind
        // sees the field before the hint, text and filters are applied below. A hint set in onBind
        // is therefore replaced by hintText, and text or filters set there are replaced whenever
        // editText or filters is non-null.
        final EditText input = dialog.getInputEditText();
        if (inputCallback != null) {
            inputCallback.onBind(input);
        }

        TextView negativeButton = dialog.getActionButton(DialogAction.NEGATIVE);
        if (negativeButton != null) {
            // An empty negative text hides the button. Otherwise a click runs the caller's
            // listener, with the clicked view's id as the which value, and then dismisses.
            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(v -> {
                    if (onClickNegativeListener != null) {
                        onClickNegativeListener.onClick(dialog, v.getId());
                    }
                    dialog.dismiss();
                });
            } else {
                negativeButton.setVisibility(View.GONE);
            }
        }
        TextView positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
        if (positiveButton != null) {
            // The positive label is set even when positiveText is empty, so unlike in applyButtons
            // this button is never hidden.
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(v -> {

                // On confirm, the steps run in this order: the caller's click listener, then
                // onConfirm with the typed text, then the field is cleared, then dismiss. For
                // example, typing "abc" and confirming delivers "abc" to onConfirm. Clearing the
                // field fires the text watcher, so onTextChanged then receives an empty string,
                // and the dismiss handler's select-all finds length 0.
                if (onClickPositiveListener != null) {
                    onClickPositiveListener.onClick(dialog, v.getId());
                }

                if(input != null){
                    if (inputCallback != null) {
                        inputCallback.onConfirm(input.getText().toString());
                    }
                    input.setText("");
                }

                dialog.dismiss();
            });
        }

        if (input != null) {
            // hintText is applied even when null, which clears any hint. The text and filters are
            // replaced only when they are given.
            input.setHint(hintText);

            if (editText != null) {
                input.setText(editText);
            }

            if (filters != null) {
                input.setFilters(filters);
            }

            input.setPaddingRelative(dpToPx(dialog.getContext(), 9), dpToPx(dialog.getContext(), 5), dpToPx(dialog.getContext(), 9), dpToPx(dialog.getContext(), 5));
            // setTextCursorDrawable exists only from API 29, so older devices keep the default
            // cursor.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                input.setTextCursorDrawable(activity.getDrawable(R.drawable.drawable_text_cursor));
            }

            // The field's own background is dropped, and the box is drawn by the parent
            // container's bg_dialog_edittext instead. The casts require the field and its parent
            // to use margin layout params and the parent to be a ViewGroup; otherwise a
            // ClassCastException is thrown.
            input.setBackground(null);
            ViewGroup.MarginLayoutParams editTextLp = (ViewGroup.MarginLayoutParams) input.getLayoutParams();
            editTextLp.topMargin = 0;
            editTextLp.setMarginStart(0);
            editTextLp.setMarginEnd(0);
            editTextLp.bottomMargin = 0;
            // Margins are zeroed so the field fills its container, and its height is fixed at
            // 35dp.
            editTextLp.height = dpToPx(dialog.getContext(), 35);

            input.setLayoutParams(editTextLp);

            ViewGroup containView = (ViewGroup) input.getParent();

            containView.setBackgroundResource(R.drawable.bg_dialog_edittext);
            ViewGroup.MarginLayoutParams containlp = (ViewGroup.MarginLayoutParams) containView.getLayoutParams();
            // The container gets a 16dp top gap only when a message is shown, so with no message
            // the input sits directly under the title.
            containlp.topMargin = TextUtils.isEmpty(message) ? 0 : dpToPx(dialog.getContext(), 16);

            containView.setLayoutParams(containlp);
        }


        if (inputCallback != null && input != null) {
            // The keyboard is requested 200ms after posting, so the dialog can show and the field
            // can attach before KeyboardUtils acts on it. Keyboard and text watching are set up
            // only when both a callback and a field exist.
            input.postDelayed(() -> {
                if(activity == null || input == null){
                    return;
                }
                KeyboardUtils.showKeyboard(activity,input);
            }, 200);

            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only afterTextChanged reports to the callback; the other two hooks are left
                    // empty.
                    if (s != null) {
                        inputCallback.onTextChanged(s.toString());
                    }
                }
            });
        }

        //取消和销毁事件都监听
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(onCancelListener != null){
                    onCancelListener.onCancel(dialog);
                }
                if(inputCallback != null && input!=null){
                    inputCallback.onCancel2(input.getText().toString());
                }
            }
        });
        // This dismiss listener is set last, so it stays in force for the whole life of this
        // dialog. The button handlers reach onDismissListener through it, by dismiss().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard first and then forwards to the caller's dismiss listener.
                if(activity != null && input!=null){
                    KeyboardUtils.hideKeyboard(activity,input);
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }

                //选中全部
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (input == null) {
                            return;
                        }
                        int length = input.length();
                        if(length>0){
                            input.setSelection(0,length);
                        }

                    }
                },10);
            }
        });

        // The method shows the dialog itself and returns nothing. If createStyledDialog returned
        // null, the method has already returned and nothing is shown.
        dialog.show();
    }

    /**
     * 使用Adpater 创建
     */
    public static Dialog createRecyclerDialog(Activity activity, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        // Builds and shows in one call through builder.show, without the finishing-activity check
        // or the theme style used elsewhere. The returned dialog is already visible.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.adapter(adapter, layoutManager);
        return builder.show();
    }

    // Build dialog

    public static Dialog buildDialog(Activity activity, String title, CharSequence message, CharSequence negativeText, CharSequence positiveText,
                                     DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener,
                                     DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener, View view) {

        // Fixes isCancelable to false, so setupFullWidthOnShow's on-show width and rotation logic
        // is never attached on this path.
        return buildCancelableDialog(activity, title, message, negativeText, positiveText,
                false, onCancelListener, onDismissListener, onClickNegativeListener, onClickPositiveListener, view);
    }

    public static Dialog buildCancelableDialog(Activity activity, String title, CharSequence message, CharSequence negativeText, CharSequence positiveText,
                                               boolean isCancelable, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener,
                                               DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener, View view) {

        // Fixes constrain to false. With isCancelable true, the dialog gets setupFullWidthOnShow's
        // on-show listener.
        return buildDialogWithContent(activity, title, message, negativeText, positiveText,
                isCancelable, false, onCancelListener, onDismissListener, onClickNegativeListener, onClickPositiveListener, view);
    }

    public static Dialog buildDialogWithContent(final Activity activity, String title, CharSequence message, CharSequence negativeText,
                                                CharSequence positiveText, boolean isCancelable, final boolean constrain,
                                                DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener,
                                                DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener, View view) {
        // A null result means the activity is finishing or destroyed. That null is passed back so
        // callers skip show.
        final MaterialDialog materialDialog = createStyledDialog(activity, DynamicThemeStore.getDialogStyle(), null);

        if (materialDialog == null) {
            return null;
        }

        if (isCancelable) {
            setupFullWidthOnShow(activity, materialDialog);
        }

        // Both this block and setupFullWidthOnShow call setOnShowListener, and a Dialog keeps only
        // the last listener set. So when isCancelable and constrain are both true, only this width
        // constraint runs on show.
        if (constrain) {
            // Width is the screen width minus 28dp on each side
            materialDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Window window = materialDialog.getWindow();
                    if (window != null) {
                        View contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
                        Size2 size = ScreenSize.getScreenSize();
                        // Example: at density 3, 28dp is 84px, so min is 168 and a 1080px-wide
                        // screen gives a 912px-wide window. The height is the content view's
                        // height at show time.
                        int min = dpToPx(activity, 28f) * 2;
                        window.setLayout(size.getWidth() - min, contentView.getHeight());
                    }
                }
            });
        }

        // Title
        TextView titleView = materialDialog.getTitleView();
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
                // With the title hidden, the parent's bottom padding is zeroed while its start,
                // top and end padding are kept, so no empty gap is left above the content.
                ViewGroup group = (ViewGroup) titleView.getParent();
                if (group != null) {
                    int startPadding = group.getPaddingStart();
                    int endPadding = group.getPaddingEnd();
                    int topPadding = group.getPaddingTop();
                    group.setPaddingRelative(startPadding, topPadding, endPadding, 0);
                }
            }
        }

        // The content area is rebuilt: all children of the scroll view are removed and a vertical
        // LinearLayout takes their place, holding the message view and then the custom view.
        // Removing first matters when the message view is one of those children, since a view that
        // still has a parent cannot be added to another.
        ViewGroup contentRootView = materialDialog.findViewById(com.melsanor.flutter.lib_ui.R.id.md_contentScrollView);

        LinearLayout contentContainView = new LinearLayout(activity);
        TextView contentView = materialDialog.getContentView();
        if (contentView != null) {
            contentView.setText(message);
            // The message view is hidden when empty but still added, so a custom view below it
            // keeps its position either way.
            contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            contentContainView.setOrientation(LinearLayout.VERTICAL);
            contentRootView.removeAllViews();
            contentRootView.addView(contentContainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentContainView.addView(contentView);
        }

        //添加自定义View
        if (view != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The custom view gets 20dp start and end margins and a 12dp gap above it, below the
            // message.
            lp.setMarginStart(dpToPx(materialDialog.getContext(), 20));
            lp.setMarginEnd(dpToPx(materialDialog.getContext(), 20));
            lp.topMargin = dpToPx(materialDialog.getContext(), 12);
            contentContainView.addView(view, lp);
        }

        // Called last, so the button texts, clicks and the cancel and dismiss listeners are set on
        // the finished dialog.
        applyButtons(materialDialog, negativeText, positiveText, onCancelListener, onDismissListener, onClickNegativeListener, onClickPositiveListener);

        return materialDialog;
    }

    public static Dialog buildSimpleDialog(Activity activity, String title, CharSequence message, String negativeText, String positiveText,
                                           DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener,
                                           DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener) {
        // Same as buildDialog with no custom view, so the dialog is neither constrained nor
        // rotated.
        return buildDialog(activity, title, message, negativeText, positiveText, onCancelListener, onDismissListener, onClickNegativeListener, onClickPositiveListener, null);
    }

    /**
     * 支持嵌入 View
     */
    public static Dialog buildDialogWithView(Activity activity, String title, CharSequence message, String negativeText, String positiveText,
                                             DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener,
                                             DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener, View view) {

        // Passes constrain false and no show listener, so no on-show listener is set at all. The
        // custom view goes under the message without margins.
        return buildDialogWithShowListener(activity,
                title, message, negativeText, positiveText,
                false,
                onCancelListener, onDismissListener, onClickNegativeListener, onClickPositiveListener, null, view);

    }

    public static Dialog buildDialogWithShowListener(final Activity activity, String title, CharSequence message, String negativeText,
                                                     String positiveText, final boolean constrain,
                                                     DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener,
                                                     DialogInterface.OnClickListener onClickNegativeListener, DialogInterface.OnClickListener onClickPositiveListener,
                                                     final DialogInterface.OnShowListener onShowListener, View view) {
        final MaterialDialog materialDialog = createStyledDialog(activity, DynamicThemeStore.getDialogStyle(), null);

        if (materialDialog == null) {
            return null;
        }

        // With constrain, a single listener sizes the window and then forwards to onShowListener.
        // Without it, the caller's listener, if any, is set directly.
        if(constrain) {
            materialDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    // Width is the screen width minus 28dp on each side
                    Window window = materialDialog.getWindow();
                    if (window != null) {
                        View contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
                        Size2 size = ScreenSize.getScreenSize();
                        // Same width rule as buildDialogWithContent: 1080px minus 2 × 84px at
                        // density 3 gives 912px.
                        int min = dpToPx(activity, 28f) * 2;
                        window.setLayout(size.getWidth() - min, contentView.getHeight());
                    }

                    if (onShowListener != null) {
                        onShowListener.onShow(dialog);
                    }

                }
            });
        }else if (onShowListener != null) {
            materialDialog.setOnShowListener(onShowListener);
        }

        // Title
        TextView titleView = materialDialog.getTitleView();
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
                final ViewGroup group = (ViewGroup) titleView.getParent();
                if (group != null) {
                    // Unlike buildDialogWithContent, this method zeroes all four paddings of the
                    // title's parent when the title is hidden.
                    group.setPaddingRelative(0, 0, 0, 0);
                }
            }
        }

        // Content
        TextView contentView = materialDialog.getContentView();
        if (contentView != null) {
            contentView.setText(message);
            contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }

        // The content area is rebuilt here as well, after the message text and visibility are set.
        // The same rule about a view's existing parent applies as in buildDialogWithContent.
        ViewGroup contentRootView = materialDialog.findViewById(com.melsanor.flutter.lib_ui.R.id.md_contentScrollView);

        LinearLayout contentContainView = new LinearLayout(activity);
        contentContainView.setOrientation(LinearLayout.VERTICAL);
        contentRootView.removeAllViews();
        contentRootView.addView(contentContainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainView.addView(contentView);

        //添加自定义View
        if (view != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
            // Added without margins, so the view spans the full width of the container.
            contentContainView.addView(view, lp);
        }

        applyButtons(materialDialog, negativeText, positiveText, onCancelListener, onDismissListener, onClickNegativeListener, onClickPositiveListener);

        return materialDialog;
    }

    public static Dialog buildDialogWithListener(Activity activity, boolean constrain, DialogInterface.OnShowListener onShowListener, View view) {
        // With every text null, applyButtons hides both buttons and the title and message are
        // hidden, leaving only the custom view. constrain and onShowListener decide the sizing and
        // the show handling.
        return buildDialogWithShowListener(activity, null, null, null, null, constrain, null, null, null, null, onShowListener, view);
    }

    // Util Of Create Dialog

    public static MaterialDialog createStyledDialog(Activity activity, UMUDialogStyle style, InputCallback temp) {

        // Returns null for a finishing or destroyed activity. Every caller in this class checks
        // for null before touching the dialog.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // The dialog starts with an empty title and content and the shared Cancel and OK labels.
        // Callers then set or hide each of these.
        builder.title("").content("").negativeText(com.melsanor.i18n.R.string.Cancel).positiveText(com.melsanor.i18n.R.string.OK);
        if(temp!=null){
            // The input field is requested only when a callback is given. The lambda forwards
            // whatever text the library reports to onTextChanged.
            builder.input("", "", false, (inputDialog, input) -> temp.onTextChanged(input.toString()));
        }


        MaterialDialog dialog = builder.build();

        // Style is applied after build because it paints the built views, which are read from the
        // dialog here.
        applyStyle(dialog.getContext(), style, new DialogViews()
                .setTitle(dialog.getTitleView())
                .setContent(dialog.getContentView())
                .setPositiveButton(dialog.getActionButton(DialogAction.POSITIVE))
                .setNegativeButton(dialog.getActionButton(DialogAction.NEGATIVE))
                .build());

        return dialog;
    }

    public static int dpToPx(Context context, float dp) {
        // A null context yields 0, so sizes computed from it collapse to zero instead of throwing.
        if (context == null) {
            return 0;
        }
        return DensityUtils.dpToPx(context, dp);
    }

    public static View createTextContentView(Activity activity, SpannableString spannable) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_content_text, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        final int width = ScreenUtil.getScreenWidth(activity);
        // The max height is the smaller of 60% of the screen height and 1.62 times the width left
        // after two horizontal margins, minus 111dp. Example: a 1000px-wide, 2000px-tall screen
        // with 50px margins and 111dp at 333px gives min(1200, 900 × 1.62 − 333 = 1125) = 1125px.
        double maxHeight = Math.min(ScreenUtil.getScreenHeight(activity) * 0.6d, (width - activity.getResources().getDimension(R.dimen.md_dialog_horizontal_margin) * 2) * 1.62 - DensityUtils.dpToPx(activity, 111));
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating. The link
        // movement method makes link spans in the text clickable.
        tvContent.setMaxHeight((int) (maxHeight + 0.5));
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannable);

        return view;
    }


    // Let's show dialog directly

    public static Dialog showViewDialog(final Activity activity, final View view) {
        // Every text is null, so the title, message and both buttons are hidden and only the given
        // view shows. The dialog, or null for a finishing activity, is returned so the caller can
        // dismiss it later.
        Dialog dialog = buildDialog(activity, null,
                null,
                null,
                null,
                null, null, null, null, view);


        if (dialog != null) {
            dialog.show();
        }

        return dialog;
    }


    public static String getStringOrEmpty(Context context, @StringRes int id) {
        // An id of -1 is treated as no string and gives empty text, which the builders turn into a
        // hidden title, message or button. A null context also yields an empty string.
        return context == null || id == -1 ? "" : context.getString(id);
    }

    public static void showResourceDialog(final Activity activity, @StringRes int title, @StringRes int message,
                                          @StringRes int negativeText, @StringRes int positiveText,
                                          @Nullable DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener,
                                          DialogInterface.OnClickListener negativeClickListener, DialogInterface.OnClickListener positiveClickListener, View view) {

        // Each resource id is resolved to text first, so passing -1 for a button id hides that
        // button.
        Dialog dialog = buildDialog(activity,
                getStringOrEmpty(activity, title),
                getStringOrEmpty(activity, message),
                getStringOrEmpty(activity, negativeText),
                getStringOrEmpty(activity, positiveText),
                cancelListener, dismissListener, negativeClickListener, positiveClickListener, view);

        if (dialog != null) {
            dialog.show();
        }
    }


    public static void showTwoButtonDialog(Activity activity,
                                           String title,
                                           CharSequence message,
                                           CharSequence negative,
                                           CharSequence positive,
                                           final DialogInterface.OnClickListener negativeClickListener,
                                           final DialogInterface.OnClickListener positiveClickListener) {

        // Takes CharSequence labels, so styled text can be used on the buttons.
        Dialog dialog = buildDialog(activity, title, message, negative, positive, null, null, negativeClickListener,
                positiveClickListener, null);

        if (dialog != null) {
            dialog.show();
        }
    }

     /**
      * Registers an on-show listener that lays the dialog out turned on its side. It replaces any
      * on-show listener set on the dialog earlier.
      */
     public static void setupFullWidthOnShow(Activity act, Dialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogX) {
                Window window = dialog.getWindow();
                if (window == null) {
                    return;
                }
                View contentView = window.findViewById(Window.ID_ANDROID_CONTENT);

                Size2 size = ScreenSize.getScreenSize();
                int value = act.getResources().getDimensionPixelSize(com.melsanor.flutter.lib_ui.R.dimen.md_dialog_horizontal_margin);
                // Uses the shorter screen side so the result is the same in either orientation.
                // Example: a 1080 × 2340 screen with a 64px margin gives content 1016px wide.
                value = Math.min(size.getHeight(), size.getWidth()) - value;

                contentView.getLayoutParams().width = value;
                // The height wraps the content, and the params are reassigned so the change is
                // applied.
                contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentView.setLayoutParams(contentView.getLayoutParams());

                // Swap window width and height, then rotate the content by 270 degrees
                OS.runOnUiThread(() -> {
                    // Sizes are read inside the block passed to OS.runOnUiThread. Example: content
                    // 1016 wide and 600 tall gives a 600 × 1016 window and an offset of (1016 −
                    // 600) / 2 = 208. In left-to-right layouts x becomes −208 while y stays 208,
                    // and the content moves by those amounts as it turns.
                    int width = contentView.getWidth();
                    int height = contentView.getHeight();
                    window.setLayout(height, width);

                    float x = (width - height) / 2.0f;
                    float y = x;
                    if (!RtlUtil.isRtl()) {
                        x = -y;
                    }
                    // translationXBy, translationYBy and rotationBy add to the current values, and
                    // a duration of 0 applies them at once with no visible animation.
                    contentView.animate()
                            .translationXBy(x)
                            .translationYBy(y)
                            .rotationBy(270f)
                            .setDuration(0);
                });
            }
        });
    }



    public static void applyButtons(MaterialDialog materialDialog, CharSequence negativeText, CharSequence positiveText,
                                    @Nullable DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener,
                                    DialogInterface.OnClickListener negativeClickListener, DialogInterface.OnClickListener positiveClickListener) {

        // A null dialog is ignored, so a builder's null result can be passed through.
        if (materialDialog == null) {
            return;
        }

        TextView negativeButton = materialDialog.getActionButton(DialogAction.NEGATIVE);
        TextView positiveButton = materialDialog.getActionButton(DialogAction.POSITIVE);

        if (negativeButton != null) {
            // An empty or null label hides the button instead of showing a blank one.
            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setText(negativeText);
                // A click runs the caller's click listener, then dismisses; the dismiss reaches
                // dismissListener, which is registered as the dialog's own dismiss listener below.
                negativeButton.setOnClickListener(v -> {
                    if (negativeClickListener != null) {
                        negativeClickListener.onClick(materialDialog, v.getId());
                    }
                    materialDialog.dismiss();
                });
            } else {
                negativeButton.setVisibility(View.GONE);
            }
        }

        if (positiveButton != null) {
            // Same rule as the negative button: empty or null text hides the button. Otherwise a
            // click runs the listener, with the clicked view's id as the which value, and then
            // dismisses.
            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(v -> {
                    if (positiveClickListener != null) {
                        positiveClickListener.onClick(materialDialog, v.getId());
                    }
                    materialDialog.dismiss();
                });
            }
        }

        // Both calls replace whatever listeners the dialog had, and a null argument clears them.
        materialDialog.setOnCancelListener(cancelListener);
        materialDialog.setOnDismissListener(dismissListener);
    }

    //region extra

    public interface BooleanListener {
        void onResult(boolean b);
    }

    //endregion
}
