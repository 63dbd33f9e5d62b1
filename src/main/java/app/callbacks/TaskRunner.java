/*
 * Task contract with a settable nested Callback, whose onFinished() takes no arguments, and a
 * start() method.
 */
package app.callbacks;

public interface TaskRunner {
  void setCallback(Callback callback);

  void start();

  interface Callback {
    void onFinished();
  }
}
