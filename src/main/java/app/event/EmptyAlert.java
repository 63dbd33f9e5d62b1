/*
 * Memberless class; an instance carries only its type and no data.
 */
package app.event;

public class EmptyAlert {
}
