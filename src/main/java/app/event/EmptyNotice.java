/*
 * Declares no fields or methods; instances differ only by identity.
 */
package app.event;

public class EmptyNotice {
}
