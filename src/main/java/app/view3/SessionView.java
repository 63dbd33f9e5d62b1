/*
 * Adds no members of its own beyond those inherited from SwitchCallback.
 */
package app.view3;

import app.page.SwitchCallback;

public interface SessionView extends SwitchCallback {

}
