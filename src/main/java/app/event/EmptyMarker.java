/*
 * Memberless class whose instances hold no state at all.
 */
package app.event;

public class EmptyMarker {
}
