package com.melsanor.homepage.homepage.component.footer;

/**
 * The home page list's last row: hidden, ready to load the next page (NORMAL, loads when it
 * shows), loading, nothing more to load, or a blank space under the last section.
 */
public enum FooterState {
    HIDE,
    NORMAL,
    LOADING,
    NO_MORE,
    SPACE
}
