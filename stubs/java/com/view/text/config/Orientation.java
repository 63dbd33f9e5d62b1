package com.view.text.config;

/**
 * Stand-in for the text tag library's config.Orientation (com.view.text, not served): where a tag goes in the text.
 */
public enum Orientation {
    LEFT, LEFT_RIGHT
}
