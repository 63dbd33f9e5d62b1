/*
 * Declares no members, so each instance carries its type alone.
 */
package app.event;

public class EmptySignal {
}
