package com.library.base;

/**
 * Marks the pages that take part in the app's start (the splash and the first-run profile page).
 */
public interface ActivityListener {
}
