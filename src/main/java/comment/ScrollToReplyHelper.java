/*
 * Keeps the reply view in sight while the keyboard is up and hides the comment box when the
 * keyboard goes away. onApplyInsets records keyboard visibility from the window insets.
 * onInputFocus raises a pending flag for 200 ms, so a keyboard-hidden inset arriving just after
 * focus does not hide the box. Every scroll goes through postScrollToReply on the UI thread.
 */
package comment;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.WindowInsetsCompat;

import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.util.WindowInsetsUtil;

public class ScrollToReplyHelper {

    public final Activity activity;
    public final ScrollView scrollView;
    public final View replyView;
    public final CommentBox commentBox;
    public boolean keyboardVisible;
    public boolean scrollPending;

    public ScrollToReplyHelper(
            Activity a,
            ScrollView s,
            View v,
            CommentBox c) {
        this.activity = a;
        this.scrollView = s;
        this.replyView = v;
        this.commentBox = c;
    }

    public final void clearPending() {
        this.scrollPending = false;
    }

    public final void scrollToReply() {
        int scrollY = scrollView.getScrollY();
        int bottom = scrollView.getHeight();
        // This value aligns the reply view's bottom with the scroll view's bottom: top 1500,
        // height 200 and viewport 1000 give 700. The view only scrolls down toward it, never back
        // up.
        int replyBottom = replyView.getTop() - bottom + replyView.getHeight();
        if (scrollY < replyBottom) {
            scrollView.smoothScrollTo(0, replyBottom);
        }
        if (replyView instanceof ScrollView) {
            ((ScrollView)replyView).fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    public void requestScroll() {
        postScrollToReply();
    }

    public void onInputFocus() {
        // While pending is set, a hidden-keyboard inset does not hide the box; clearPending drops
        // the flag after 200 ms.
        scrollPending = true;
        OS.delayRun(this::clearPending, 200);
        // If the keyboard is already up, no inset change may arrive, so the scroll is posted here.
        if (keyboardVisible) {
            postScrollToReply();
        }
    }

    public WindowInsetsCompat onApplyInsets(WindowInsetsCompat insetsCompat) {
        keyboardVisible = WindowInsetsUtil.isImeVisible(insetsCompat);
        if (!keyboardVisible) {
            if (!scrollPending) {
                commentBox.hide();
            }
        } else {
            // The scroll is posted only when the focused view is the reply input.
            View focusView = activity.getCurrentFocus();
            if (focusView != null &&
                    focusView.getId() == R.id.et_reply) {
                postScrollToReply();
            }
        }

        // Below Android 11 the insets are fully consumed; from Android 11 on they pass through
        // WindowInsetsUtil.clearNavigationAndIme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return WindowInsetsCompat.CONSUMED;
        }
        return WindowInsetsUtil.clearNavigationAndIme(insetsCompat);
    }

    public final void postScrollToReply() {
        OS.runOnUiThread(this::scrollToReply);
    }
}
