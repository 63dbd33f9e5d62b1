package app.event;

/**
 * Posted when the account moved between the UMU and USE platforms.
 */
public class PlatformSwitchedEvent {
}
