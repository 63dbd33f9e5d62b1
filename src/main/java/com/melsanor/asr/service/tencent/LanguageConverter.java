package com.melsanor.asr.service.tencent;

import com.library.util.LanguageUtil;

/** The Tencent engine model (16 kHz) for the app's language; languages without their own engine use English. */
public class LanguageConverter {

    public static String getDefaultLanguageCode() {
        switch (LanguageUtil.getLanguage()) {
            case Chinese:
                return "16k_zh";
            case TW:
                return "16k_zh-TW";
            case JP:
                return "16k_ja";
            default:
                return "16k_en";
        }
    }
}
