package events;

/**
 * Asks the main screen to recreate itself, so every tab is built again (MainActivity.recreatePage).
 */
public class RecreatePageEvent {
}
