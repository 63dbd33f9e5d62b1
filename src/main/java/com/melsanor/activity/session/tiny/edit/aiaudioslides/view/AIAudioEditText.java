package com.melsanor.activity.session.tiny.edit.aiaudioslides.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The script box of the AI audio-slides editor: tells its listener when text is copied or pasted
 * through the text menu, so the page knows how the text came in.
 */
public class AIAudioEditText extends AppCompatEditText {

    private AIAudioEditTextListener listener;

    public AIAudioEditText(Context context) {
        super(context);
    }

    public AIAudioEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIAudioEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAIAudioEditTextListener(AIAudioEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if (listener != null) {
            if (id == android.R.id.copy || id == android.R.id.cut) {
                listener.onCopy();
            } else if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
                listener.onPaste();
            }
        }
        return handled;
    }

    public interface AIAudioEditTextListener {
        void onCopy();

        void onPaste();
    }
}
