/*
 * Declares an empty abstract type with no members, which one LoadManager constructor takes as an
 * argument.
 */
package app.dorvidor;

public abstract class LoadSupport {
}
