/*
 * Abstract base type that declares no fields or methods of its own.
 */
package app.event;

public abstract class AbstractEvent {

}
