/*
 * Listener told on each toggle whether the player is now showing.
 */
package app.player;

public interface PlayerToggleListener {

    void onToggle(boolean isPlayerShowing);
}
