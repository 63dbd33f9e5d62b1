/*
 * Callbacks a player uses to report progress, errors, completion and log text.
 */
package audioplayer;

public interface PlayerCallback {

    void onTimeUpdate(int time);
    void onPlayerError();
    void onPlayerEnd();
    void onLogReport(String log);
}
