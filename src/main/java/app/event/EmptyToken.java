/*
 * Memberless class whose instances hold no values at all.
 */
package app.event;

public class EmptyToken {
}
