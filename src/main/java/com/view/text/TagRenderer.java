package com.view.text;

import android.widget.TextView;

import app.tag.TagConfig;

/**
 * Stand-in for the text tag library's renderer (com.view.text, not served): same as TextTagUtil.
 */
public final class TagRenderer {

    private TagRenderer() {
    }

    public static void apply(TextView textView, TagConfig config) {
        TextTagUtil.applyTagConfig(textView, config);
    }
}
