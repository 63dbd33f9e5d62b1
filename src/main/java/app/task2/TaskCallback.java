/*
 * Presenter contract for a task that reports readiness, cancellation, progress and paired lists of
 * steps and results.
 */
package app.task2;

import java.util.List;

import app.callback3.VoidCallback;

import presenter.BasePresenter;

public interface TaskCallback extends BasePresenter {

	void setListener(VoidCallback callback);

	boolean isReady();

	boolean isCancelled();

	void onProgress(int process);

	void onResult(List steps, List results);

}
