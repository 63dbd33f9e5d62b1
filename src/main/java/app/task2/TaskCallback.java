package app.task2;

import java.util.List;

import app.callback3.Notifier;

import presenter.BasePresenter;

/**
 * Presenter contract for a task: readiness, cancellation, progress and final results.
 */
public interface TaskCallback extends BasePresenter {

	void setListener(Notifier notifier);

	boolean isReady();

	boolean isCancelled();

	void onProgress(int process);

	void onResult(List steps, List results);

}
