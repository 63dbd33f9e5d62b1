/*
 * Memberless class; only the type itself distinguishes its instances.
 */
package app.event;

public class EmptyRecord {
}
