/*
 * Delivers a stored result list to a TitledContent callback when run. ImageCompressor posts it to
 * the UI thread with the compressed paths.
 */
package app.common;

import java.util.ArrayList;

import te.TitledContent;

public class ResultCallbackRunnable implements Runnable {
    public final TitledContent callback;
    public final ArrayList results;

    public ResultCallbackRunnable(TitledContent callback, ArrayList results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        this.callback.callback(this.results);
    }
}
