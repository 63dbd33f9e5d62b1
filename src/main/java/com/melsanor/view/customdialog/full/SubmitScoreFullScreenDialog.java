/*
 * Hosts a scoring web page in a full-screen dialog and drives submit and cancel through messages
 * sent to that page over a bridge layout. Submit sends request 1005, disables the button and waits
 * for the page to report result 1007 through the bridge callback. A 12-second timeout re-enables
 * the button if no result arrives. Cancel sends request 1006 and then closes, asks for
 * confirmation or, if the page does not answer within one second, closes anyway. The submitting
 * and cancelling flags block repeated taps while a request is pending, and the bridge view is
 * resized to fill the space below the header after every layout.
 */
package com.melsanor.view.customdialog.full;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.R;
import com.melsanor.activity.web.module.JsNewRequestObj;
import com.melsanor.activity.web.view.IBridgeLayout;
import com.melsanor.hybrid.common.CallBackFunction;

import app.dialog3.DialogHelper;

import org.json.JSONObject;

/**
 * 评分Web页面的全屏展示对话框
 */
public class SubmitScoreFullScreenDialog extends IFullScreenDialog {

    // 相关ID
    public final String itemId;
    public IBridgeLayout bridgeLayout;
    public final boolean isPractice;
    public TextView submitView;

    /**
     * True from a submit tap until result 1007 or the timeout. While true, further submit taps are
     * ignored.
     */
    public boolean submitting;
    public ScoreSubmitListener scoreSubmitListener;
    public String loadedUrl;
    /**
     * True from a cancel tap until the page answers. While set, further cancel taps are ignored
     * and the fallback may close the dialog.
     */
    public boolean cancelling;
    /**
     * Held as fields so the same Runnable instances can be passed to removeCallbacks when the page
     * answers.
     */
    private final Runnable cancelFallback = this::closeIfCancelled;
    private final Runnable submitTimeout = this::onSubmitTimeout;

    public interface ScoreSubmitListener {
        void onScoreSubmit(String itemId, float score, String imagePath);
    }

    public SubmitScoreFullScreenDialog(Activity activity, String itemId, boolean isPractice) {
        super(activity);
        this.itemId = itemId;
        this.isPractice = isPractice;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_score_submit;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void initViews(View view) {
        submitView = view.findViewById(R.id.tv_submit);
        submitView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Submit));
        bridgeLayout = view.findViewById(R.id.webLayout);
        submitView.setOnClickListener(this);

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.score));
        view.findViewById(R.id.ll_root).setOnClickListener(this);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        cancelView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Cancel));
        cancelView.setOnClickListener(this);

        // Every message the page pushes arrives in onScoreSubmitResult.
        bridgeLayout.setBridgeCallback(this::onScoreSubmitResult);

        // 在布局变化后更新高度
        Runnable contentSizeUpdate = this::updateLayoutHeight;
        // Each layout change cancels any pending update and posts a new one. A burst of layout
        // changes therefore runs updateLayoutHeight once afterwards, outside the layout pass.
        view.addOnLayoutChangeListener((v, left1, top1, right1, bottom1, left2, top2, right2, bottom2) -> {
            v.removeCallbacks(contentSizeUpdate);
            v.post(contentSizeUpdate);
        });
    }

    /**
     * Only function id 1007, the submit result, is handled; other ids fall through with no effect.
     */
    public final void onScoreSubmitResult(int webFuncId, JSONObject jsonResult, CallBackFunction callback) {

        switch (webFuncId) {
            case 1007:
                // Clears the pending state and cancels the timeout before the result is examined,
                // so the button is usable again whether or not the submit succeeded.
                submitting = false;
                bridgeLayout.removeCallbacks(submitTimeout);
                submitView.setEnabled(true);
                bridgeLayout.hideProgress();

                String score = jsonResult.optString("score");
                int status = jsonResult.optInt("status");
                // Only status 1 counts as success. The listener gets the item id and the parsed
                // score with an empty image path, a practice or homework success toast is shown,
                // and the dialog closes. Any other status leaves the dialog open.
                if (status == 1) {
                    if (scoreSubmitListener != null) {
                        scoreSubmitListener.onScoreSubmit(itemId, NumberUtil.parseFloat(score), "");
                    }
                    ToastUtil.showText(isPractice ? XApplication.getTopContext().getString(com.melsanor.i18n.R.string.use_practice_submit_success) :
                            XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_score_submit_success));
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_root || id == R.id.tv_cancel) {
            if (cancelling) {
                return;
            }

            cancelling = true;
            // The fallback closes the dialog if the page has not answered request 1006 within 1000
            // ms.
            bridgeLayout.postDelayed(cancelFallback, 1000L);
            bridgeLayout.sendMessageToWeb(new JsNewRequestObj(1006,
                    null), this::onCancelRequest);
        } else if (id == R.id.tv_submit) {
            if (submitting) {
                return;
            }

            // Disabled before sending so the button cannot be pressed again. The timeout
            // re-enables it after 12000 ms if no result 1007 arrives.
            submitView.setEnabled(false);

            submitting = true;
            bridgeLayout.postDelayed(submitTimeout, 12000L);

            bridgeLayout.sendMessageToWeb(new JsNewRequestObj(1005,
                    null), this::onSubmitCallback);
        }
    }

    public final void closeIfCancelled() {
        // Still set only when onCancelRequest has not run, meaning the page never answered.
        if (cancelling) {
            dismiss();
        }
    }

    public final void onExitConfirmed(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * Answer to the cancel request. It first clears the pending state and the fallback, then does
     * nothing if the activity is gone or finishing. isClosed 1 closes the dialog at once. Any
     * other value, including a missing key that optInt reads as 0, shows a two-button dialog whose
     * confirm button closes via onExitConfirmed. Unparseable JSON is only printed.
     */
    public final void onCancelRequest(String s) {
        cancelling = false;
        bridgeLayout.removeCallbacks(cancelFallback);

        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(s);
            int isClosed = json.optInt("isClosed");
            //不需要提示，直接关闭当前页面
            if (isClosed == 1) {
                dismiss();
            } else {
                DialogHelper.showTwoButtonDialog(activity, "", XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_score_submit_back),
                        XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_score_submit_back_cancel),
                        XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_score_submit_back_ok),
                        null, this::onExitConfirmed);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void onSubmitTimeout() {
        // Acts only if no result has arrived, so a timeout that fires after a finished submit
        // changes nothing.
        if (activity != null && submitting) {
            submitting = false;

            submitView.setEnabled(true);
            bridgeLayout.hideProgress();
        }
    }

    /**
     * The page's acknowledgement of request 1005 shows the progress indicator; result 1007 or the
     * timeout hides it again.
     */
    public final void onSubmitCallback(String s) {
        if (bridgeLayout != null) {
            bridgeLayout.showProgress();
        }
    }

    public void loadContent(String url) {
        if (bridgeLayout != null) {
            bridgeLayout.loadUrl(url);
        }
    }

    public void setScoreSubmitListener(ScoreSubmitListener listener) {
        scoreSubmitListener = listener;
    }

    public void showWithUrl(String url, String tipText) {
        // An empty tipText returns without loading or showing anything.
        if (TextUtils.isEmpty(tipText)) {
            return;
        }

        // 如果已经加载过相同地址，不再重新加载
        if (!TextUtils.equals(url, loadedUrl)) {
            // The URL is remembered only when it is loaded, so showing again with the same URL
            // keeps the existing page and its state.
            loadContent(url);
            loadedUrl = url;
        }

        super.show();
    }

    public final void updateLayoutHeight() {
        View parent = (View) bridgeLayout.getParent();
        int bottomAreaHeight = parent.getPaddingBottom();
        // Space from the bridge view's top to the parent's bottom padding; for example, height
        // 1600, padding 80 and top 200 give 1320. The params are set only when the value is
        // positive and different, which stops the resulting layout change from looping.
        int bridgeLayoutTopToParentBottomHeight = parent.getHeight() - bottomAreaHeight - bridgeLayout.getTop();
        ViewGroup.LayoutParams layoutParams = bridgeLayout.getLayoutParams();
        if (bridgeLayoutTopToParentBottomHeight > 0 && layoutParams.height != bridgeLayoutTopToParentBottomHeight) {
            layoutParams.height = bridgeLayoutTopToParentBottomHeight;
            bridgeLayout.setLayoutParams(layoutParams);
        }
    }
}
