/*
 * Polls the server for a new comment version on the current question, or on a subject when
 * isSubjectMode is set, and slides in a hint bar when the version changes. checkQuestion starts a
 * cycle: each successful response records the version and posts checkRunnable after
 * refreshIntervalMs, which sends the next request until stop or cancelCheck. The hint view is
 * inflated on the first show, slides into place over 250 ms, and hideRunnable slides it back up
 * after 3 seconds. Its tag, "show" or "hide", tracks the state so repeated calls do nothing.
 * Responses are dropped when stopped, when the activity is finishing, or when their generation no
 * longer matches.
 */
package com.melsanor.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.melsanor.R;
import com.melsanor.http.api.body.ApiCommentNewCheck;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MiscUtil;

public class CommentNewHintLayout extends FrameLayout {

    public static final Interpolator slideInterpolator = new FastOutSlowInInterpolator();


    public View hintView;
    public View refreshIcon;

    /**
     * Found from the context by MiscUtil.getActivity; used for strings and to skip work once the
     * activity is finishing.
     */
    public Activity activity;

    // 是否停止
    public boolean isStopped;

    // Incremented on every cancel so that responses to earlier requests are dropped.
    private int checkGeneration;

    // 刷新间隔，毫秒
    public static int refreshIntervalMs = 15 * 1000;

    // 保存的评论的版本号
    public String commentVersion;

    public String subjectId;
    public String subjectType;
    public String questionId;
    public boolean isSubjectMode;

    // 刷新点击监听
    public OnClickListener refreshClickListener;


    public CommentNewHintLayout(@NonNull Context context) {
        super(context);
        initActivity(context, null, 0);
    }


    public CommentNewHintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initActivity(context, attrs, 0);
    }


    public CommentNewHintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initActivity(context, attrs, defStyleAttr);
    }


    public final void initActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        this.activity = MiscUtil.getActivity(context);
    }


    /**
     * 重置评论的版本号，在新的评论回复了后需要重置
     */
    public void resetCommentVersion() {
        // With no stored version, the next successful response only records a baseline and does
        // not show the hint.
        this.commentVersion = null;
    }


    public final void ensureHintView() {
        if (hintView != null) {
            return;
        }
        // Inflated with attachToRoot false and added explicitly by addView below.
        hintView = LayoutInflater.from(getContext()).inflate(R.layout.partial_comment_new_hint, this, false);
        TextView hintText = hintView.findViewById(R.id.toast_comment_new_hint);
        hintText.setText(activity.getString(com.melsanor.i18n.R.string.toast_comment_new_hint));

        refreshIcon = hintView.findViewById(R.id.iv_refresh_comment);
        refreshIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshClickListener != null) {
                    refreshClickListener.onClick(v);
                }
            }
        });

        addView(hintView);
        // Starts tagged "hide", so the first show() animates it to 0 instead of returning early.
        hintView.setTag("hide");
    }


    /**
     * 设置刷新按钮点击
     */
    public void setOnRefreshClick(OnClickListener onClickListener) {
        refreshClickListener = onClickListener;
    }


    public synchronized void stop() {
        // 停止定时检查
        cancelCheck();

        // 取消隐藏
        removeCallbacks(hideRunnable);
    }




    /**
     * 检查评论的更新，并定时查询
     * @param questionId 题目ID
     */
    public synchronized void checkQuestion(String questionId) {
        if (TextUtils.isEmpty(questionId)) {
            return;
        }
        // A different question, or leaving subject mode, clears the stored version so the first
        // response for the new target only sets a baseline. Re-checking the same question keeps
        // the version, so a change since the last check still shows the hint.
        if (isSubjectMode || !questionId.equals(this.questionId)) {
            commentVersion = null;
        }
        isSubjectMode = false;
        this.questionId = questionId;
        // Cancelling first increments the generation so that responses to earlier requests are
        // ignored; isStopped is then cleared so the new request's response is accepted.
        cancelCheck();

        isStopped = false;
        hide();

        requestCommentCheck();
    }


    /**
     * 停止定时查询
     */
    public synchronized void cancelCheck() {
        // Also makes a response already in flight drop its result, because success checks
        // isStopped and the check generation.
        isStopped = true;
        checkGeneration++;
        // Removes a pending checkRunnable; a request already sent is handled by the generation
        // check in success.
        removeCallbacks(checkRunnable);
    }


    /**
     * Runs after each refresh interval and does nothing once stopped or once the activity is
     * finishing, which ends the polling chain.
     */
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // 停了就不会进行查询
            if (isStopped || activity.isFinishing()) {
                return;
            }
            requestCommentCheck();
        }
    };


    /**
     * 隐藏
     */
    public final void hide() {
        // Returns until show() has inflated the view, so a hide before the first show does
        // nothing.
        if (hintView == null) {
            return;
        }
        ensureHintView();
        hintView.clearAnimation();
        if ("hide".equals(hintView.getTag())) {
            return;
        }
        hintView.setTag("hide");

        // Also cancels a pending auto-hide, which would only repeat this.
        removeCallbacks(hideRunnable);

        // 隐藏，y轴上移自身高度
        ViewCompat.animate(hintView)
                .translationY((-hintView.getHeight()))
                .setInterpolator(slideInterpolator)
                .setDuration(250)
                .start();
    }


    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };


    /**
     * 显示
     */
    public final void show() {
        ensureHintView();
        hintView.clearAnimation();
        // An already shown hint returns before hideRunnable is posted again, so a second change
        // while it is visible does not extend the 3-second timer.
        if ("show".equals(hintView.getTag())) {
            return;
        }

        hintView.setTag("show");

        removeCallbacks(hideRunnable);

        // 显示，y轴恢复原点（0）
        ViewCompat.animate(hintView)
                .translationY(0)
                .setInterpolator(slideInterpolator)
                .setDuration(250)
                .start();

        // Auto-hides 3000 ms after each show; removing hideRunnable above keeps at most one hide
        // pending.
        postDelayed(hideRunnable, 3 * 1000);
    }


    public final void requestCommentCheck() {
        ApiCommentNewCheck request = new ApiCommentNewCheck();
        if (isSubjectMode) {
            request.subjectId = subjectId;
            request.subjectType = subjectType;
        } else {
            request.questionId = questionId;
        }
        ApiObj req = request.buildApiObj();
        // Snapshot of the generation at send time; cancelCheck increments checkGeneration, so a
        // response to a request sent before a cancel or restart is ignored even after isStopped is
        // cleared again.
        final int generation = checkGeneration;
        ApiAgent.request(req, new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String apiName, String requestId, ApiObj obj) {
                // 停了就不会进行查询
                if (isStopped || generation != checkGeneration || activity.isFinishing()) {
                    return;
                }
                String version = request.commentVersion;
                // The hint appears only when a previous version exists and differs; a first or
                // reset version is stored silently. Example: stored "a" and response "b" show the
                // hint and store "b".
                if (!TextUtils.isEmpty(commentVersion)
                        && !commentVersion.equals(version)) {
                    show();
                }
                commentVersion = version;
                // The next check is scheduled only after a success; failure posts nothing, so
                // polling stops after a failed request until checkQuestion is called again.
                // refreshIntervalMs is static and shared by all instances.
                postDelayed(checkRunnable, refreshIntervalMs);
            }

            @Override
            public void failure(String apiName, String requestId, String errorMsg) {

            }

            @Override
            public void onToast(int code, String content) {

            }

            @Override
            public void end() {

            }
        });
    }
}
