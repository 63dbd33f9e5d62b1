/*
 * Builds a vertical chat input area from a divider line, an inflated input bar (text field with
 * emoji, action and send buttons) and a container that holds a lazily created emoticon picker or
 * action panel. The buttons and a tap on the text field switch between keyboard mode and either
 * panel; each of the three show methods first asks the host activity to lock its list height. The
 * keyboard height captured in onInsetsChanged then sizes the container, so a panel fills the space
 * the keyboard left. Text edits go through TextChangeWatcher, which toggles the send/action
 * buttons and, after a debounce, calls saveDraft.
 */
package com.melsanor.activity.im.pm.view;

import app.config.TagCallback;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.StringUtil;
import com.melsanor.R;
import com.melsanor.activity.im.pm.PrivateMessageChatActivity;
import com.melsanor.activity.im.pm.bean.Msg;
import com.melsanor.activity.im.pm.bean.MsgSticker;
import com.melsanor.activity.im.pm.view.emoji.EmoticonPickerView;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.MsgDraft;
import com.melsanor.dao.MsgDraftDao;
import com.melsanor.util.BatchCollector;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.WindowInsetsUtil;

import privatemsg.BoolPairListener;
import privatemsg.PrivateMessageHelper;
import privatemsg.PrivateMessageSender;

/**
 * IM chat input panel, managing chat bar, emoticon panel, and action panel
 */
public class PrivateMessageInputPanel extends LinearLayout implements View.OnClickListener, TagCallback {

    public View inputBar;
    public EditText editText;
    public ImageView emojiButton;
    public ImageView actionButton;
    public TextView sendButton;
    public FrameLayout panelContainer;

    public EmoticonPickerView emoticonPicker;
    public PrivateMessageActionPanel actionPanel;

    public MsgDraftDao draftDao;
    /**
     * Filled lazily by saveDraft from PrivateMessageHelper when empty; sending messages and
     * stickers reads the session from the helper directly instead.
     */
    public String sessionId;
    /**
     * Once set, later showKeyboard calls keep the caret where it is instead of moving it to the
     * end of the text.
     */
    public boolean inputSelectionDone;
    /**
     * timer to avoid saving draft frequently
     */
    public BatchCollector debounceTimer;
    /**
     * Receives (true, true) after the keyboard opens, (true, false) after either panel opens and
     * (false, false) on every resetPanelState.
     */
    public BoolPairListener panelListener;
    /**
     * measured IME height, used to size the panel container to keyboard height
     */
    public int imeHeight;
    /**
     * measured navigationBar inset bottom, used to restore input bar padding.
     */
    public int navInsetBottom;

    public PrivateMessageInputPanel(Context context) {
        super(context);
        initView(context);
    }

    public PrivateMessageInputPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrivateMessageInputPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Set the bottom padding of inputBar: the padding cached from the layout
     * plus the given inset.
     */
    private void setInputBarBottomPadding(int animatedInset) {
        // Requires inflateInputBar to have run, because the base value comes from the tag it
        // caches; left and right padding are forced to 0. Example: layout padding 8 plus inset 48
        // gives a bottom padding of 56.
        inputBar.setPadding(0, inputBar.getPaddingTop(), 0,
                NumberUtil.parseInt(inputBar.getTag(com.melsanor.support.ui.R.id.padding_bottom_tag)) + animatedInset);
    }

    /**
     * Initialize main view
     */
    public void initView(Context context) {
        // Order matters: resetPanelState at the end needs inputBar, editText and panelContainer to
        // exist. navInsetBottom is still 0 then, so the bar starts with its layout padding.
        setOrientation(VERTICAL);
        // top divider line
        View topLine = new View(context);
        topLine.setBackgroundColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Grey2));
        addView(topLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.public_line_height_08)));
        // chat input bar
        inflateInputBar();
        // panel container (emoticon picker / action panel)
        panelContainer = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(panelContainer, lp);
        resetPanelState();
    }

    // ================= Override =================

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // requestInsets asks for an insets dispatch so navInsetBottom and imeHeight get values
        // without waiting for the next layout change.
        WindowInsetsUtil.setInsetsListener(this, this::onInsetsChanged);
        WindowInsetsUtil.requestInsets(this);
    }

    @Override
    public void onTagSelected(String text, String imgUrl) {
        // The sticker is sent at once and never touches the text field.
        Msg sticker = MsgSticker.newInstance(text, imgUrl);
        String currentSessionId = PrivateMessageHelper.getCurrentSessionId(getContext());
        sticker.setSessionId(currentSessionId);
        PrivateMessageSender.getInstance().sendOrQueue(sticker);
    }

    @Override
    public void onTagRemoved(String text) {
        Editable editable = editText.getText();
        // "/DEL" is turned into a backspace key-down sent to the field, so the editor's own
        // deletion handling runs. Any other text is inserted at the caret.
        if (text.equals("/DEL")) {
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // getSelectionStart() and getSelectionEnd() can be -1 when the field has no selection,
            // so both are clamped to 0. The picked text replaces any selected range.
            int st = Math.max(0, editText.getSelectionStart());
            int ed = Math.max(0, editText.getSelectionEnd());
            editable.replace(st, ed, text);
        }
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // The emoji and action buttons toggle: if their panel exists and is not GONE, the tap
        // returns to the keyboard, otherwise it opens that panel.
        if (v == emojiButton) {
            if (emoticonPicker != null && emoticonPicker.getVisibility() != GONE) {
                showKeyboard();
            } else {
                showEmoticonPanel();
            }
        } else if (v == actionButton) {
            if (actionPanel != null && actionPanel.getVisibility() != GONE) {
                showKeyboard();
            } else {
                showActionPanel();
            }
        } else if (v == sendButton) {
            // The send button is only visible while updateSendButtonState finds non-blank text.
            // Clearing the field afterwards fires TextChangeWatcher, which swaps the buttons back
            // and schedules a draft save that deletes the stored draft.
            String msg = editText.getText().toString();
            Msg m = Msg.newInstance();
            String currentSessionId = PrivateMessageHelper.getCurrentSessionId(getContext());
            m.setSessionId(currentSessionId);
            m.setType(1);
            m.setContent(msg);
            PrivateMessageSender.getInstance().sendOrQueue(m);
            editText.setText("");
        }
    }

    // ================= Public methods =================

    public void setInputPanelChangeListener(BoolPairListener listener) {
        this.panelListener = listener;
    }

    public void setInputText(String text) {
        editText.setText(text);
    }

    public void showKeyboard() {
        hideChatInput();
        // The minimum height is dropped so the container can collapse. The insets callback then
        // pads the bar for the keyboard.
        panelContainer.setMinimumHeight(0);
        resetEmoticonIcon();
        hideActionPanel();
        panelContainer.setVisibility(GONE);
        editText.requestFocus();
        if (!inputSelectionDone) {
            editText.setSelection(editText.getText().length());
            inputSelectionDone = true;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        // The listener is told about the keyboard only after a delay, not right after the show
        // request.
        OS.delayRun(this::notifyFullyOpened, 200);
    }

    /**
     * Hide all panels (keyboard, emoticon panel, action panel)
     *
     * @return whether the emoticon panel or the action panel was visible before hiding
     */
    public boolean hideAllPanels(boolean priority) {
        // Only VISIBLE counts as shown, and the result is read before the reset runs, so it
        // reflects the state the caller saw.
        boolean isAnyPanelShown = false;
        if (emoticonPicker != null && emoticonPicker.getVisibility() == VISIBLE) {
            isAnyPanelShown = true;
        } else if (actionPanel != null && actionPanel.getVisibility() == VISIBLE) {
            isAnyPanelShown = true;
        }
        // When priority is false, the reset is deferred by the double-tap timeout rather than done
        // immediately.
        if (priority) {
            // reset immediately
            resetPanelState();
        } else {
            // reset after the double-tap timeout
            OS.delayRun(this::resetPanelState, ViewConfiguration.getDoubleTapTimeout());
        }
        return isAnyPanelShown;
    }

    /**
     * Cancel outstanding debounce timer.
     */
    public void cancelDebounce() {
        // Nulling the field makes the next text change create a new collector.
        if (debounceTimer != null) {
            debounceTimer.release();
            debounceTimer = null;
        }
    }

    /**
     * Save draft to Dao
     */
    public void saveDraft() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = PrivateMessageHelper.getCurrentSessionId(getContext());
        }
        if (draftDao == null) {
            draftDao = DaoManager.INSTANCE.getUserDaoSession().getMsgDraftDao();
        }
        // At most one draft row is expected per session with session type 0; unique() expects a
        // single match.
        MsgDraft bean = draftDao.queryBuilder()
                .where(MsgDraftDao.Properties.SessionId.eq(sessionId),
                        MsgDraftDao.Properties.SessionType.eq(0))
                .unique();
        if (bean == null) {
            bean = new MsgDraft();
            bean.sessionId = sessionId;
            bean.sessionType = 0;
        }
        bean.time = System.currentTimeMillis();
        bean.content = editText.getText().toString();
        try {
            // Empty text removes the stored draft instead of saving an empty one. Database
            // exceptions are printed and swallowed, so a failed save leaves the field unchanged.
            if (TextUtils.isEmpty(bean.content)) {
                draftDao.delete(bean);
            } else {
                draftDao.insertOrReplace(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void inflateInputBar() {
        // Inflated without attaching so the original bottom padding can be cached in a tag before
        // anything overwrites it; setInputBarBottomPadding always adds insets to that cached
        // value.
        inputBar = LayoutInflater.from(getContext()).inflate(R.layout.partial_private_message_input, this, false);
        // cache the layout's paddingBottom for later restoration
        inputBar.setTag(com.melsanor.support.ui.R.id.padding_bottom_tag, inputBar.getPaddingBottom());
        addView(inputBar);

        editText = inputBar.findViewById(R.id.et_chat_input_message);
        emojiButton = inputBar.findViewById(R.id.iv_chat_input_emoji);
        actionButton = inputBar.findViewById(R.id.iv_chat_input_action);
        sendButton = inputBar.findViewById(R.id.tv_chat_input_send);

        sendButton.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.send));

        emojiButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Multi-line text class, so the enter key inserts line breaks instead of sending.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setOnTouchListener(this::onEditTouch);
        editText.addTextChangedListener(new TextChangeWatcher(this));
    }

    public final boolean onEditTouch(View v, MotionEvent event) {
        // Any touch-down in the field switches to keyboard mode. Returning false lets EditText
        // still handle the touch, for example placing the caret.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showKeyboard();
        }
        return false;
    }

    public EditText getEditText() {
        return editText;
    }

    public BatchCollector getDebounceTimer() {
        return debounceTimer;
    }

    public void setDebounceTimer(BatchCollector debounceTimer) {
        this.debounceTimer = debounceTimer;
    }

    public final void showEmoticonPanel() {
        emojiButton.setImageResource(R.drawable.ic_chat_emoji_hide);
        hideChatInput();
        // hideKeyboard sets the container's minimum height to the last keyboard height, so the
        // panel takes the keyboard's place. The bar padding goes to 0 because the visible
        // container now covers the bottom inset.
        hideKeyboard();
        panelContainer.setVisibility(VISIBLE);
        setInputBarBottomPadding(0);
        hideActionPanel();
        editText.requestFocus();
        if (emoticonPicker == null) {
            emoticonPicker = new EmoticonPickerView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            panelContainer.addView(emoticonPicker, lp);
            emoticonPicker.setTagCallback(this);
            // The picker height is only set once a keyboard has been seen (imeHeight > 0);
            // otherwise the picker keeps its own default.
            if (imeHeight > 0) {
                emoticonPicker.setPanelHeight(imeHeight);
            }
        } else {
            emoticonPicker.setVisibility(VISIBLE);
        }
        OS.delayRun(this::notifyEmoticonOpened, 100);
    }

    public final void hideActionPanel() {
        if (actionPanel != null) {
            actionPanel.setVisibility(GONE);
        }
    }

    public final void resetEmoticonIcon() {
        emojiButton.setImageResource(R.drawable.ic_chat_emoji_show);
        if (emoticonPicker != null) {
            emoticonPicker.setVisibility(GONE);
        }
    }

    public final void hideKeyboard() {
        // imeHeight stays 0 until the keyboard has been shown at least once, so before that the
        // container gets no minimum height.
        if (imeHeight > 0) {
            panelContainer.setMinimumHeight(imeHeight);
            if (emoticonPicker != null) {
                emoticonPicker.setPanelHeight(imeHeight);
            }
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Clearing focus keeps the field from reopening the keyboard on its own.
        editText.clearFocus();
    }

    public final void showActionPanel() {
        hideChatInput();
        hideKeyboard();
        panelContainer.setVisibility(VISIBLE);
        setInputBarBottomPadding(0);
        // Switching to the action panel also hides the emoticon picker and restores its icon, so
        // only one panel is visible.
        resetEmoticonIcon();
        if (actionPanel == null) {
            actionPanel = new PrivateMessageActionPanel(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            panelContainer.addView(actionPanel, lp);
        } else {
            actionPanel.setVisibility(VISIBLE);
        }
        OS.delayRun(this::notifyPanelOpened, 100);
    }

    public final void updateSendButtonState() {
        String message = editText.getText().toString();
        // Text made only of blanks counts as empty; for example "   " keeps the action button
        // shown and the send button hidden. The two buttons are never visible together.
        boolean hasText = !TextUtils.isEmpty(StringUtil.removeBlanks(message));
        if (hasText) {
            sendButton.setVisibility(VISIBLE);
            actionButton.setVisibility(GONE);
        } else {
            sendButton.setVisibility(GONE);
            actionButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Reset panel state: hide keyboard and panels, restore padding, notify listener
     */
    public final void resetPanelState() {
        hideKeyboard();
        resetEmoticonIcon();
        hideActionPanel();
        panelContainer.setVisibility(GONE);
        // With no panel or keyboard, the bar is padded just for the navigation bar.
        setInputBarBottomPadding(navInsetBottom);
        if (panelListener != null) {
            panelListener.onResult(false, false);
        }
    }

    /**
     * Asks the chat activity to lock its message list height
     */
    public final void hideChatInput() {
        // Does nothing unless the panel sits inside PrivateMessageChatActivity.
        Activity activity = MiscUtil.getActivity(getContext());
        if (activity instanceof PrivateMessageChatActivity) {
            PrivateMessageChatActivity chatActivity = (PrivateMessageChatActivity) activity;
            chatActivity.lockRecyclerHeight();
        }
    }

    public final void onInsetsChanged(WindowInsetsCompat insets) {
        // store navigationBar inset for later use
        navInsetBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        if (WindowInsetsUtil.isImeVisible(insets)) {
            // keyboard is visible, store IME height for panel sizing
            imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            // cover both IME and navigationBar
            setInputBarBottomPadding(insets.getInsets(
                    WindowInsetsCompat.Type.ime() | WindowInsetsCompat.Type.navigationBars()).bottom);
        } else {
            // While a panel is visible, the container already fills the bottom, so no extra
            // padding is added.
            setInputBarBottomPadding(panelContainer.getVisibility() == VISIBLE ? 0 : navInsetBottom);
        }
    }

    public final void notifyFullyOpened() {
        if (panelListener != null) {
            panelListener.onResult(true, true);
        }
    }

    public final void notifyPanelOpened() {
        if (panelListener != null) {
            panelListener.onResult(true, false);
        }
    }

    /**
     * Sends the same (true, false) signal as notifyPanelOpened, so the listener cannot tell the
     * two panels apart.
     */
    public final void notifyEmoticonOpened() {
        if (panelListener != null) {
            panelListener.onResult(true, false);
        }
    }

}
