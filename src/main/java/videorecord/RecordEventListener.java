/*
 * Extends SwitchHost and nests Callback2, a single onDone completion callback.
 */
package videorecord;

import app.page.SwitchHost;

public interface RecordEventListener extends SwitchHost {
    interface Callback2 {
        /**
         * 做完事件的回调
         */
        void onDone();
    }
}
