/*
 * Manages a reply bar inflated lazily from a ViewStub. The first show finds the stub, unless
 * setStub gave one, inflates it, and wires the send button, text watcher, focus listener and back
 * key; later calls reuse those views. show fills the hint and text, and showInput makes the bar
 * visible, focuses the input, opens the keyboard, calls onShow and hooks the touch target. hide
 * undoes these steps. afterTextChanged enables Send only for non-blank text within the width limit
 * that is not exactly one of the mention source's items.
 */
package comment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import mention.MentionSource;
import te.ContentHolder;
import app.common.TextWidthUtil;
import app.touch2.TouchInterceptHost;
import app.touch2.TouchInterceptListener;

import java.util.ArrayList;
import java.util.List;

public class CommentBox implements
        View.OnTouchListener,
        TouchInterceptListener,
        TextWatcher {

    public ViewStub stub;
    public InputMethodManager inputMethodManager;
    public BaseActivity activity;
    public String sendLabel;

    public View rootView;
    public TextView tagErrorView;
    public EditText replyInput;
    public TextView sendButton;
    public CommentBoxListener listener;
    public boolean hideOnFocusLoss = true;
    public View touchTarget;
    public int maxLength = -1;
    public String tagErrorText;
    public MentionSource mentionSource;

    public CommentBox(BaseActivity activity, String sendLabel) {
        this.activity = activity;
        this.sendLabel = sendLabel;
    }

    public void show(String hint, String text, int pos, CommentBoxListener boxListener) {
        // If the bar is already visible, the previous listener gets onHide before the new listener
        // replaces it.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            if (listener != null) {
                listener.onHide();
            }
        }
        if (rootView == null) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (stub == null) {
                Window window = activity.getWindow();
                View content = window.findViewById(android.R.id.content);
                stub = content.findViewById(R.id.vs_comment);
            }
            // When no stub is found, show returns without setting the listener or showing
            // anything, and every view field stays null.
            if (stub == null) {
                return;
            }
            rootView = stub.inflate();

            tagErrorView = rootView.findViewById(R.id.tv_tag_error);
            replyInput = rootView.findViewById(R.id.et_reply);
            sendButton = rootView.findViewById(R.id.bt_reply);
            // Send starts disabled and is enabled only by afterTextChanged once the text is valid.
            sendButton.setEnabled(false);
            if (!TextUtils.isEmpty(sendLabel)) {
                sendButton.setText(sendLabel);
            } else {
                sendButton.setText(activity.getString(com.melsanor.i18n.R.string.send));
            }
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable text = replyInput.getText();
                    // The trimmed text is handed on, but the input is not cleared here; clearInput
                    // does that.
                    String content = text.toString().trim();
                    submitComment(content);
                }
            });
            replyInput.addTextChangedListener(this);
            replyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus hides the bar unless setHideOnFocusLoss(false) was called.
                    if (hideOnFocusLoss && !hasFocus) {
                        hide();
                    }
                }
            });

            // The activity's back listener at inflation time is captured and chained. Back closes
            // the bar if it is shown, otherwise it passes to that earlier listener, or finishes
            // the activity if there was none.
            BaseActivity.OnKeyBackListener keyBack = activity.getKeyBack();
            activity.onKeyBack(new BaseActivity.OnKeyBackListener() {
                @Override
                public void onBack() {
                    if (rootView.isShown()) {
                        hide();
                    } else {
                        if (keyBack != null) {
                            keyBack.onBack();
                        } else {
                            activity.finish();
                        }
                    }
                }
            });
        }
        listener = boxListener;
        replyInput.setHint(hint);
        // A null text, as from showWithHint, keeps whatever the input already holds.
        if (text != null) {
            replyInput.setText(text);
        }

        showInput(pos);
    }

    public void showWithHint(String hint, CommentBoxListener boxListener) {
        // Position -1 makes showInput put the cursor at the end of the text.
        show(hint, null, -1, boxListener);
    }

    public void clearInput(boolean hide) {
        replyInput.setText("");
        // If the input had focus, clearing it triggers the focus listener, so the bar may hide
        // even when hide is false.
        replyInput.clearFocus();
        if (hide) {
            hide();
        }
    }

    public String getText() {
        return replyInput != null ? replyInput.getText().toString() : null;
    }

    public int getCursorPosition() {
        return replyInput != null ? replyInput.getSelectionEnd() : -1;
    }

    public void hide() {
        // hide soft keyboard
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // hide reply layout
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        // onHide fires on every call, including when the bar was already gone.
        if (this.listener != null) {
            listener.onHide();
        }
        // Hosts that implement TouchInterceptHost use the intercept listener; other views use a
        // plain touch listener, matching how showInput registered it.
        if (touchTarget != null) {
            if (touchTarget instanceof TouchInterceptHost) {
                ((TouchInterceptHost) touchTarget).setOnTouchInterceptListener(null);
            } else {
                touchTarget.setOnTouchListener(null);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch continue to the view underneath after the bar hides.
        hide();
        return false;
    }

    @Override
    public boolean onTouchIntercept(MotionEvent event) {
        hide();
        return false;
    }

    public void submitComment(String content) {
        if (this.listener != null) {
            listener.comment(content);
        }
    }

    public void requestInputFocus() {
        if (replyInput != null) {
            // Focus is requested on a 10 ms delayed post rather than at once.
            replyInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    replyInput.requestFocus();
                }
            }, 10);
        }
    }

    public void setHideOnFocusLoss(boolean hide) {
        this.hideOnFocusLoss = hide;
    }

    /**
     * The limit is compared with TextWidthUtil's display width, not the character count. Zero or a
     * negative value turns the check off, and the new limit applies from the next text change.
     */
    public void setLengthLimit(int limit, String tag) {
        this.maxLength = limit;
        this.tagErrorText = tag;
    }

    public void setTouchTarget(View target) {
        touchTarget = target;
    }

    public void setStub(ViewStub stub) {
        this.stub = stub;
    }

    public final void showInput(int pos) {
        // show response layout
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }

        // show cursor
        if (replyInput != null) {
            replyInput.requestFocus();
            // set cursor position
            replyInput.setSelection(pos == -1 ? replyInput.length() : pos);
            // open keyboard
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(replyInput, 0);
            }
        }
        if (this.listener != null) {
            this.listener.onShow();
        }
        // Registering this box means any touch on the target hides the bar until hide unhooks it.
        if (touchTarget != null) {
            if (touchTarget instanceof TouchInterceptHost) {
                ((TouchInterceptHost) touchTarget).setOnTouchInterceptListener(this);
            } else {
                touchTarget.setOnTouchListener(this);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void setMentionSource(MentionSource source) {
        this.mentionSource = source;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes whitespace-only input count as empty.
        String text = s.toString().trim();
        boolean textEmpty = TextUtils.isEmpty(text);

        boolean tagError = false;
        // With maxLength 10, a display width of 12 shows tagErrorText and keeps Send off; a width
        // of 10 hides the error.
        if (maxLength > 0) {
            int length = TextWidthUtil.getDisplayWidth(text);
            tagError = length > maxLength;
            if (tagError) {
                if (tagErrorView != null) {
                    tagErrorView.setVisibility(View.VISIBLE);
                    tagErrorView.setText(tagErrorText);
                }
            } else {
                if (tagErrorView != null) {
                    tagErrorView.setVisibility(View.GONE);
                }
            }
        }

        boolean mention = false;
        // The mention lookup is skipped when the text is empty or over the limit, because Send
        // stays off either way.
        if (mentionSource != null && !textEmpty &&
                !tagError) {
            List<String> ids = new ArrayList<>();
            List<?> users = mentionSource.getItems();
            if (users != null && !users.isEmpty()) {
                for (Object user : users) {
                    // ContentHolder items contribute getContent(), other items contribute
                    // toString(), and null items are skipped.
                    if (user instanceof ContentHolder) {
                        ids.add(((ContentHolder) user).getContent());
                    } else if (user != null) {
                        ids.add(user.toString());
                    }
                }
            }
            // Only an exact match of the whole trimmed text counts. Text equal to one item keeps
            // Send off, while that item followed by more words does not.
            mention = ids.contains(text);
        }
        sendButton.setEnabled(!textEmpty && !tagError && !mention);
    }

    /**
     * Callbacks: onShow from showInput, onHide from show and hide, comment from the send button
     * with trimmed text.
     */
    public interface CommentBoxListener {
        void onShow();
        void onHide();
        void comment(String content);
    }

    /**
     * The null check lets this be called before the first show.
     */
    public void setSendEnabled(boolean enabled) {
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
        }
    }

    /** At the limit the input and Send are off (the text stays); below it the input is on again. */
    public void setLimitReached(boolean reached) {
        if (replyInput != null) {
            replyInput.setEnabled(!reached);
        }
        // Passing false does not re-enable Send; it stays off until the next text change or
        // setSendEnabled.
        if (reached) {
            setSendEnabled(false);
        }
    }
}
