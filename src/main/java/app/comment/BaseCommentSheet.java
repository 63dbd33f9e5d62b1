/*
 * Shows a full-screen comment overlay inside the activity's content FrameLayout, kept hidden until
 * show() and hidden again by dismiss(). Subclasses supply the layout through getLayoutRes() and
 * their own views through initViews(), and both run inside this constructor. bind() stores a
 * private copy of an Attitude. Vote and private-row taps change that copy and redraw their icons.
 * submit() asks the subclass to fill and check the copy, passes it to the submit listener and then
 * dismisses. The enabled flag only decides whether a tap on the cover dismisses the sheet.
 */
package app.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.melsanor.R;
import com.melsanor.dao.Attitude;
import com.melsanor.util.WindowInsetsUtil;

public abstract class BaseCommentSheet implements View.OnClickListener {

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnSubmitListener {
        void onSubmit(final Attitude attitude);
    }

    public final Activity activity;
    /**
     * Gates only the cover-tap dismissal in onClick. Submit and cancel ignore it.
     */
    public boolean enabled;
    public OnDismissListener dismissListener;
    public OnSubmitListener submitListener;
    public final View rootView;

    public final ImageView privateIcon;
    public final View upvoteView;
    public final View downvoteView;
    public final TextView upvoteText;
    public final TextView downvoteText;
    public final View privateRow;
    public final View submitView;

    /**
     * Working copy set by bind(). It stays null until then, and every handler checks for null
     * before touching it.
     */
    public Attitude attitude;

    public abstract int getLayoutRes();
    public abstract void initViews(final View rootView);
    public abstract boolean isInputEmpty();
    public abstract boolean fillAttitude();

    public BaseCommentSheet(final Activity activity) {
        this.activity = activity;
        // The window content view is a FrameLayout, so the overlay can be stacked over the
        // activity's own content.
        final FrameLayout container = (FrameLayout) activity.getWindow().findViewById(android.R.id.content);
        final View rootView = LayoutInflater.from(activity).inflate(getLayoutRes(), container, false);
        final View cancelView = rootView.findViewById(R.id.tv_cancel);

        this.privateIcon = rootView.findViewById(R.id.iv_private);
        this.upvoteView = rootView.findViewById(R.id.fl_upvote);
        this.downvoteView = rootView.findViewById(R.id.fl_downvote);
        this.upvoteText = rootView.findViewById(R.id.tv_upvote);
        this.downvoteText = rootView.findViewById(R.id.tv_downvote);
        this.privateRow = rootView.findViewById(R.id.rl_private);
        this.submitView = rootView.findViewById(R.id.tv_submit);
        // Submit and cancel are optional in a layout. Every other view looked up here is used
        // without a null check, so each layout must contain them.
        if (this.submitView != null) {
            // Submit starts disabled, and only a subclass turns it on.
            this.submitView.setEnabled(false);
            this.submitView.setOnClickListener(this);
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        this.upvoteView.setOnClickListener(this);
        this.downvoteView.setOnClickListener(this);
        this.privateRow.setOnClickListener(this);
        rootView.findViewById(R.id.v_cover).setOnClickListener(this);
        // Listening on the bottom panel makes it consume taps so they never reach the cover behind
        // it. Its id matches no branch in onClick, so those taps do nothing.
        rootView.findViewById(R.id.ll_bottom).setOnClickListener(this);

        WindowInsetsUtil.setInsetsPadding(rootView, false, false, false, true);

        // this.rootView is still unassigned here, so initViews must use its parameter. Subclass
        // field initializers would run only after this constructor returns and would overwrite
        // anything initViews set.
        initViews(rootView);

        // The overlay is added hidden and full size. isShowing() reads this visibility.
        rootView.setVisibility(View.GONE);
        container.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.rootView = rootView;
        // The cover is dismissable until a subclass or bind() changes this.
        this.enabled = true;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void dismiss() {
        this.rootView.setVisibility(View.GONE);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowing() {
        return this.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Works on a clone so taps never change the caller's object. raw must not be null. Any voice
     * data on the copy is cleared before the controls are redrawn from it.
     */
    public void bind(final Attitude raw) {
        final Attitude attitude = raw.clone();
        if (attitude.isVoice()) {
            attitude.clearVoice();
        }

        this.attitude = attitude;
        updateVoteState();
        updatePrivateIcon();
        this.setEnabled(true);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnSubmitListener(final OnSubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.v_cover) {
            if (this.isEnabled()) {
                this.dismiss();
            }
        } else if (id == R.id.tv_submit) {
            this.submit();
        } else if (id == R.id.tv_cancel) {
            this.dismiss();
        } else if (id == R.id.fl_upvote) {
            if (this.attitude != null) {
                final Boolean value = this.attitude.isPraise;
                // Upvote cycles between states: null or false becomes true, and true becomes null,
                // so a second tap removes the vote.
                this.attitude.isPraise = value == null || !value ? true : null;
            }
            this.updateVoteState();
        } else if (id == R.id.fl_downvote) {
            if (this.attitude != null) {
                final Boolean value = this.attitude.isPraise;
                // Mirror of upvote: null or true becomes false, and false becomes null.
                this.attitude.isPraise = value == null || value ? false : null;
            }
            this.updateVoteState();
        } else if (id == R.id.rl_private) {
            if (this.attitude != null) {
                this.attitude.isPrivate = !this.attitude.isPrivate;
            }
            this.updatePrivateIcon();
        }
    }

    public void show() {
        this.rootView.setVisibility(View.VISIBLE);
        ViewCompat.requestApplyInsets(this.rootView);
    }

    /**
     * With no submit listener the sheet just dismisses. With one, a false fillAttitude() or an
     * empty input returns early and leaves the sheet open.
     */
    public void submit() {
        if (this.submitListener != null) {
            if (!this.fillAttitude()) {
                return;
            }
            // An empty comment keeps the sheet open
            if (this.isInputEmpty()) {
                return;
            }
            this.submitListener.onSubmit(this.attitude);
        }
        this.dismiss();
    }

    /**
     * With no bound attitude the box shows unchecked.
     */
    public final void updatePrivateIcon() {
        this.privateIcon.setImageResource(this.attitude != null && this.attitude.isPrivate ?
                R.drawable.ic_checkbox_square_on :
                R.drawable.ic_checkbox_square_off);
    }

    /**
     * isPraise has three states: null highlights neither button, true highlights upvote and false
     * highlights downvote. Each branch resets both buttons so no earlier highlight is left behind.
     */
    public final void updateVoteState() {
        if (this.attitude == null) {
            return;
        }

        if (this.attitude.isPraise == null) {
            this.upvoteView.setBackgroundResource(R.drawable.shape_homework_comment_vote_normal);
            this.upvoteText.setTextColor(ContextCompat.getColor(this.activity, com.melsanor.support.ui.R.color.Text2));
            this.upvoteText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_24_757575, 0, 0, 0);
            this.downvoteView.setBackgroundResource(R.drawable.shape_homework_comment_vote_normal);
            this.downvoteText.setTextColor(ContextCompat.getColor(this.activity, com.melsanor.support.ui.R.color.Text2));
            this.downvoteText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_24_757575, 0, 0, 0);
        } else if (this.attitude.isPraise) {
            this.upvoteView.setBackgroundResource(R.drawable.shape_homework_comment_vote_select);
            this.upvoteText.setTextColor(ContextCompat.getColor(this.activity, com.melsanor.support.ui.R.color.White));
            this.upvoteText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_24_white_big, 0, 0, 0);
            this.downvoteView.setBackgroundResource(R.drawable.shape_homework_comment_vote_normal);
            this.downvoteText.setTextColor(ContextCompat.getColor(this.activity, com.melsanor.support.ui.R.color.Text2));
            this.downvoteText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_24_757575, 0, 0, 0);
        } else {
            this.upvoteView.setBackgroundResource(R.drawable.shape_homework_comment_vote_normal);
            this.upvoteText.setTextColor(ContextCompat.getColor(this.activity, com.melsanor.support.ui.R.color.Text2));
            this.upvoteText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_24_757575, 0, 0, 0);
            this.downvoteView.setBackgroundResource(R.drawable.shape_homework_comment_vote_select);
            this.downvoteText.setTextColor(ContextCompat.getColor(this.activity, com.melsanor.support.ui.R.color.White));
            this.downvoteText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_24_white_big, 0, 0, 0);
        }
    }

}
