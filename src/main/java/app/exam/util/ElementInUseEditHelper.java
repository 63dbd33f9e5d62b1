/*
 * Decides whether an exam-like element may be edited while it is in use, and gives locked views a
 * uniform in-use look and click behaviour. checkElementInUse asks the server for the element's
 * state, shows a progress bar and then, on the main thread, either shows a non-cancelable dialog
 * or reports straight to an InUseCallback. The style and listener helpers send clicks to
 * onInUseClick, which shows a dialog once per BaseActivity and a toast after that, using a flag
 * stored on the activity.
 */
package app.exam.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.base.Optional;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.HostUtil;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.exam.ExamBaseInfoApiService;
import com.melsanor.support.log.UMULog;
import com.melsanor.widget.atomic.button.UmuButton;

import app.dialog3.DialogHelper;
import app.http.callback.RetrofitClient;

import app.rx.AndroidSchedulers;

public abstract class ElementInUseEditHelper {

    private static final String TAG = "ElementInUseEditHelper";

    /**
     * Reports through callback.onResult(inUse) or callback.onDismiss(); with a null callback
     * nothing runs, not even the progress bar or the request.
     */
    public static void checkElementInUse(BaseActivity kContext, String elementId, final int elementType, boolean canModify, final InUseCallback callback) {
        if (callback == null) {
            return;
        }
        // An empty id means the element was never saved, so it is reported as not in use and no
        // request is made.
        if (TextUtils.isEmpty(elementId)) {
            callback.onResult(false);
            return;
        }

        final String eleName = ElementType.typeToTitle(kContext, elementType);
        // Each branch of the subscription below hides this progress bar again, including the error
        // branch.
        kContext.showProgressBar();

        // check state for exam, homework
        ExamBaseInfoApiService baseInfoService = RetrofitClient.getInstance(HostUtil.HOST_API).getService(ExamBaseInfoApiService.class);
        UMULog.d(TAG, "needCheck");
        baseInfoService.getBaseInfo(elementId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(examBaseInfo -> {
                    kContext.hideProgressBar();
                    UMULog.d(TAG, "got check result");
                    // A finished element can't be edited: the only button calls onDismiss and
                    // onResult is never called. The finish check runs first, so an element that is
                    // both finished and participated takes this path.
                    if (examBaseInfo.state.finish != 0) {
                        // have finished
                        UMULog.d(TAG, "have finish");
                        new MaterialDialog.Builder(kContext)
                                .title(XApplication.getTopContext().getString(R.string.element_finish_dialog_title, eleName))
                                .content(XApplication.getTopContext().getString(R.string.element_in_use_edit_prompt_dialog_standard, eleName, eleName))
                                .positiveText(XApplication.getTopContext().getString(R.string.OK))
                                .onPositive((dialog, which) -> {
                                    callback.onDismiss();
                                })
                                .cancelable(false)
                                .build().show();
                        return;
                    }

                    // Participation is only consulted once finish is 0; with neither flag set the
                    // element is free to save.
                    if (examBaseInfo.state.participate != 0) {
                        // have participate
                        UMULog.d(TAG, "have participate");
                        // With canModify the user must confirm: Cancel calls onDismiss and Modify
                        // calls onResult(true); cancelable(false) keeps back-press or an outside
                        // tap from closing the dialog with no callback.
                        if (canModify) {
                            new MaterialDialog.Builder(kContext)
                                    .title(XApplication.getTopContext().getString(R.string.exam_participating_dialog_title))
                                    .content(XApplication.getTopContext().getString(R.string.element_participating_dialog_content, eleName, eleName, eleName))
                                    .negativeText(XApplication.getTopContext().getString(R.string.Cancel))
                                    .onNegative((dialog, which) -> {
                                        callback.onDismiss();
                                    })
                                    .positiveText(XApplication.getTopContext().getString(R.string.modify))
                                    .onPositive((dialog, which) -> {
                                        callback.onResult(true);
                                    })
                                    .cancelable(false)
                                    .build().show();
                        } else {
                            // Without canModify the element is reported as in use at once, with no
                            // dialog.
                            callback.onResult(true);
                        }


                    } else {
                        UMULog.d(TAG, "free to save");
                        callback.onResult(false);
                    }
                }, throwable -> {
                    // A failed request is treated as not in use, so the caller goes on as if the
                    // element were free.
                    UMULog.d(TAG, "error in check " + throwable.getMessage());
                    kContext.hideProgressBar();
                    callback.onResult(false);
                });
    }

    /**
     * A locked button gets the contained grey style, an unlocked one the outlined grey style; in
     * both cases the in-use click listener is installed, replacing any earlier listener.
     */
    public static void applyButtonStyle(int elemTyp, boolean isLock, UmuButton btn) {
        if (btn != null) {
            btn.setStyle(isLock ? com.melsanor.support.ui.R.style.INTERNAL_ContainedButtonBottomGrey : com.melsanor.support.ui.R.style.INTERNAL_OutlinedButtonBottomGrey);
            setInUseClickListener(elemTyp, btn);
        }
    }

    /**
     * Greys out the view's background and makes a click show the in-use prompt instead of any
     * earlier click action.
     */
    public static void applyViewStyle(int elemTyp, View view) {
        if (view != null) {
            view.setBackgroundColor(view.getResources().getColor(com.melsanor.support.ui.R.color.Grey2));
            setInUseClickListener(elemTyp, view);
        }
    }

    public static void setInUseClickListener(int elemTyp, View view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                ElementInUseEditHelper.onInUseClick(v.getContext(), elemTyp);
            });
        }
    }

    // first click shows a dialog, later clicks show a toast
    public static void onInUseClick(Context context, int elemTyp) {
        if (context != null) {
            if (context instanceof BaseActivity) {
                BaseActivity base = (BaseActivity) context;
                // The flag lives on the activity, so each new BaseActivity shows the dialog once
                // again; a missing tag is read as false.
                boolean showed = Optional.fromNullable(base.getTag(com.melsanor.R.id.element_in_use_tag))
                        .transform(t -> (Boolean) t).or(Boolean.FALSE);
                if (showed) {
                    showInUseToast(context, elemTyp);
                } else {
                    showInUseDialog(context, elemTyp);
                    base.setTag(com.melsanor.R.id.element_in_use_tag, Boolean.TRUE);
                }
            } else {
                // Other contexts can't hold the flag, so they only ever get the toast.
                showInUseToast(context, elemTyp);
            }
        }
    }

    /**
     * The context must be an Activity, because it is cast to one for the confirm dialog.
     */
    public static void showInUseDialog(Context context, int elemTyp) {
        if (context == null) {
            return;
        }

        String content;

        // Type 2001 has its own prompt string; every other type gets the standard prompt with the
        // element's title filled in twice.
        if (elemTyp == 2001) {
            content = context.getString(R.string.template_question_in_use_edit_prompt_dialog);
        } else {
            String eleName = ElementType.typeToTitle(context, elemTyp);
            content = context.getString(R.string.element_in_use_edit_prompt_dialog_standard, eleName, eleName);
        }

        DialogHelper.showConfirm((Activity) context, null, content, "", context.getString(R.string.OK));
    }

    /**
     * Uses the same 2001 split as the dialog, choosing between two toast strings.
     */
    public static void showInUseToast(Context context, int elemTyp) {
        if (elemTyp == 2001) {
            ToastUtil.showText(context.getString(R.string.template_question_in_use_edit_prompt_toast));
        } else {
            ToastUtil.showText(context.getString(R.string.elment_in_use_edit_prompt_toast));
        }

    }

    /**
     * onResult(true) means the element is in use and the user accepted or must accept that;
     * onDismiss means the user backed out.
     */
    public interface InUseCallback {
        void onResult(boolean inUse);

        void onDismiss();
    }
}
