/*
 * Callback that signals completion without a result.
 */
package privatemsg;

public interface DoneListener {

    void onDone();

}
