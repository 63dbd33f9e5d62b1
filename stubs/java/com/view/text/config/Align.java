package com.view.text.config;

/**
 * Stand-in for the text tag library's config.Align (com.view.text, not served): how a tag sits against the line's text.
 */
public enum Align {
    CENTER, BOTTOM, BASELINE
}
