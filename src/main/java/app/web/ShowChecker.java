/*
 * Declares checks for whether a URL can be shown, and an attempt to show it.
 */
package app.web;

import android.content.Context;

public interface ShowChecker {

    boolean tryShow(Context context, String url, boolean isPermitMultiInstance);

    boolean canShow(Context context, String url);

}
