/*
 * Empty marker interface with no members, usable only as a type.
 */
package app.callbacks;

public interface Placeholder {
}
