package com.melsanor.bean.point;

import android.text.TextUtils;

import com.library.util.FileBaseHandlerHelper;

import java.io.File;

/**
 * The speech recognised during an AI recording (audioText.txt in the element's AI cache).
 */
public class AIAudioTextObj {

    public String text;

    /**
     * The text in the file at path, or null when there is no path or no file.
     */
    public static AIAudioTextObj get(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        AIAudioTextObj obj = new AIAudioTextObj();
        obj.text = FileBaseHandlerHelper.readString(path);
        return obj;
    }
}
