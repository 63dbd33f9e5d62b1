/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.audio4;

public abstract class MixBase {
}
