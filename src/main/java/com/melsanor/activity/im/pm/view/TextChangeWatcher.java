/*
 * Reacts to every edit of the panel's text field: it records the changed range, refreshes the send
 * button, applies emoji spans to that range and trims the text to 5000 counted characters before
 * the caret. Each edit also feeds a shared collector whose callback saves the draft.
 */
package com.melsanor.activity.im.pm.view;

import app.config.RichTextUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.library.util.StringUtil;
import com.melsanor.util.BatchCollector;

import java.util.List;

/**
 * 输入框文本变化监听器
 */
public class TextChangeWatcher implements TextWatcher {
    private final PrivateMessageInputPanel panel;
    /**
     * Set in onTextChanged and read in afterTextChanged to limit span work to the newly changed
     * range.
     */
    public int changeStart;
    public int changeCount;

    public TextChangeWatcher(PrivateMessageInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        panel.updateSendButtonState();
        Context context = panel.getContext();
        RichTextUtils.applyEmojiSpans(context, s, changeStart, changeCount);
        int index = panel.getEditText().getSelectionEnd();
        // The watcher is removed while trimming so its own deletions don't re-enter
        // afterTextChanged. Characters are removed one by one before the caret; for example, a
        // paste reaching 5002 with the caret at the end loses its last two characters. The loop
        // stops if the caret reaches 0.
        panel.getEditText().removeTextChangedListener(this);
        while (StringUtil.counterChars(s.toString()) > 5000 && index > 0) {
            s.delete(index - 1, index);
            index--;
        }
        panel.getEditText().setSelection(index);
        panel.getEditText().addTextChangedListener(this);
        // Every edit adds an empty item to the collector stored on the panel; the callback ignores
        // the items and saves the draft.
        if (panel.getDebounceTimer() == null) {
            panel.setDebounceTimer(new BatchCollector(600, items -> onDebounced((List<String>) items)));
        }
        panel.getDebounceTimer().add("");
    }

    public final void onDebounced(List<String> items) {
        panel.saveDraft();
    }

}
