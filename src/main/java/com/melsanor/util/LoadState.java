package com.melsanor.util;

/**
 * State of a page's first load.
 */
public enum LoadState {
    LOADING,
    SUCCESS,
    FAILURE
}
