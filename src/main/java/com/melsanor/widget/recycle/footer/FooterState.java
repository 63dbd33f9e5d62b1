package com.melsanor.widget.recycle.footer;

/**
 * A paged list's footer: hidden (nothing more to load, or not loaded yet), ready to load the next
 * page, or loading it.
 */
public enum FooterState {
    HIDE,
    NORMAL,
    LOADING
}
