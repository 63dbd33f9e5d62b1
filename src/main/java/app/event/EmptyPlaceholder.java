/*
 * Has no fields or methods; instances carry no data of their own.
 */
package app.event;

public class EmptyPlaceholder {
}
