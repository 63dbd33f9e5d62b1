package app.group;

import app.dialog3.DialogHelper;

/**
 * The dialog helpers (showCancelable, showTwoButtonDialog…) under the name com.melsanor.util's
 * DialogHelper and FeedbackUtil import; they are app.dialog3.DialogHelper's.
 */
public abstract class DialogUtil extends DialogHelper {
}
