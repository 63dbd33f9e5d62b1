/*
 * Mutable pair of a String key and a SubmissionTimeBean reference, both publicly writable.
 */
package app.event;

import com.melsanor.bean.submit.SubmissionTimeBean;

public class SubmissionTime {
    public String key;
    public SubmissionTimeBean time;

    public SubmissionTime(String key, SubmissionTimeBean time) {
        this.key = key;
        this.time = time;
    }
}
