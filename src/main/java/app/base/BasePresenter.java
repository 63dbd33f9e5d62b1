package app.base;

/**
 * Marks the page logic (presenter) an interaction controller is attached to; it has no members.
 */
public interface BasePresenter {
}
