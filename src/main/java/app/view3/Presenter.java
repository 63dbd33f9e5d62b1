/*
 * Extends SwitchHost with progress updates, readiness checks and binding a SessionView.
 */
package app.view3;

import app.page.SwitchHost;

public interface Presenter extends SwitchHost {

	void setProgress(int percent);

	void bind(SessionView pageView);

	boolean isReady();
}
