/*
 * Completion action with an empty body, for subscribe calls that need one.
 */
package tj;

import app.failure.BaseConsumer;

public class EmptyCompletionAction extends BaseConsumer {
    @Override
    public void run() {

    }
}
