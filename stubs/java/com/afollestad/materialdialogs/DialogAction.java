package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' DialogAction (the library is not served: it needs the old support
 * libraries): which of a dialog's buttons.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
