package zp;

/**
 * Marks the view side of a page's model-view-presenter parts; it has no members.
 */
public interface BaseView {
}
