package com.view.text.config;

/**
 * Stand-in for the text tag library's config.Type (com.view.text, not served): the kind of a tag: a text chip, a local image, or an image by URL.
 */
public enum Type {
    TEXT, IMAGE, URL
}
