/*
 * Adds an anonymous-reply toggle and an avatar preview to the comment box. showAnonymousReply
 * shows the box through the base show, then binds the avatar and toggle views from the inflated
 * root and sets their state. Clicking the toggle flips it and refreshes the avatar. On send, the
 * base listener call runs first, and then the listener receives the text and the toggle state. The
 * toggle and avatar fields are assigned only inside showAnonymousReply, so updateAvatar,
 * isAnonymous and submitComment need it to have run first.
 */
package comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.constants.TeacherUtil;

public class AnonymousCommentBox extends CommentBox implements View.OnClickListener {

    public CheckedTextView anonymousCheckBox;
    public AvatarCircleImageView avatarView;
    public AnonymousCommentListener replyListener;

    public AnonymousCommentBox(BaseActivity activity, String sendLabel) {
       super(activity, sendLabel);
    }

    @Override
    public void submitComment(String content) {
        super.submitComment(content);
        if (replyListener != null) {
            // The base call has already invoked comment(content), which this listener type leaves
            // empty, so onCommentSent is where the send is actually handled.
            replyListener.onCommentSent(content, anonymousCheckBox.isChecked());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reply_anonymous) {
            anonymousCheckBox.setChecked(!anonymousCheckBox.isChecked());
            updateAvatar();
        }
    }

    public void showAnonymousReply(String hint, String text, int pos, String sendLabel,
                                   String label, boolean anonymous,
                                   int avatarPos, AnonymousCommentListener listener) {
        // A null text becomes empty so the base show always writes it into the input, which
        // overwrites text left over from an earlier show.
        if (text == null) {
            text = "";
        }
        super.show(hint, text, pos, listener);
        replyListener = listener;

        avatarView = rootView.findViewById(R.id.iv_reply_avatar);
        anonymousCheckBox = rootView.findViewById(R.id.tv_reply_anonymous);

        sendButton.setText(sendLabel);
        // With no label the toggle is hidden but still records the requested state, so isAnonymous
        // reports it. With a label it starts checked only when anonymous is requested and text is
        // prefilled: anonymous=true with text "" starts unchecked.
        if (TextUtils.isEmpty(label)) {
            anonymousCheckBox.setChecked(anonymous);
            anonymousCheckBox.setVisibility(View.GONE);
        } else {
            anonymousCheckBox.setText(label);
            anonymousCheckBox.setChecked(anonymous && !TextUtils.isEmpty(text));
            anonymousCheckBox.setOnClickListener(this);
            anonymousCheckBox.setVisibility(View.VISIBLE);
        }
        avatarView.setPosition(avatarPos);

        updateAvatar();
    }

    public final void updateAvatar() {
        boolean anonymous = anonymousCheckBox.isChecked();
        // The anonymous state sends an empty URL in place of the user's photo URL.
        String avatarUrl = anonymous ? "" : TeacherUtil.getPhotoUrl();
        avatarView.setAvatar(avatarUrl);
    }

    public boolean isAnonymous() {
        return anonymousCheckBox.isChecked();
    }

    /**
     * The adapter's comment is a no-op, so subclasses implement onCommentSent, onShow and onHide.
     */
    public static abstract class AnonymousCommentListener implements
            CommentBoxListener {

        public abstract void onCommentSent(String content, boolean anonymous);

        @Override
        public void comment(String content) {

        }
    }
}
