/*
 * A completion callback that also reports that practice time ran out.
 */
package practice;

import analyzer.CompletionCallback;

public interface TimeoutCallback extends CompletionCallback {
    void onTimeout();
}
