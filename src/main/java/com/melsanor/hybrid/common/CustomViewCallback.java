package com.melsanor.hybrid.common;

/**
 * Told when the page's full-screen custom view (a playing video) is closed; the system and X5
 * web views pass their own callback's onCustomViewHidden through it.
 */
public interface CustomViewCallback {

    void onCustomViewHidden();
}
