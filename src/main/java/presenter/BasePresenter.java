package presenter;

/**
 * Marks the presenter side of a page's model-view-presenter parts; it has no members.
 */
public interface BasePresenter {
}
