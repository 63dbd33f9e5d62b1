/*
 * Abstract base type with no members; subclasses gain nothing beyond Object.
 */
package app.event;

public abstract class AbstractPayload {

}
