/*
 * Memberless abstract type, usable only as a common supertype for subclasses.
 */
package app.event;

public abstract class AbstractRecord {

}
