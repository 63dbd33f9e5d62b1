package app.aiaudio;

/**
 * Defines a contract for that provide a summary description.
 *
 * <p> Implementing {@code Summarizable} indicates that this object can be
 * converted into a concise textual or structured summary representation
 * suitable for display.</p>
 *
 */
public interface Summarizable {
    /* Returns a concise textual or structured summary of this object. */
    Object getSummary();

}
