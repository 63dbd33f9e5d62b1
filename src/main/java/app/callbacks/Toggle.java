/*
 * Single boolean query, isEnabled(), with no other members.
 */
package app.callbacks;

public interface Toggle {
  boolean isEnabled();
}
