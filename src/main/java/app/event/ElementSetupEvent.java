package app.event;

/**
 * Posted when the setup of an element changed, so that its screen reloads.
 */
public class ElementSetupEvent {
}
