package model;

/**
 * Marks the model (data-source) side of a page's model-view-presenter parts; it has no members.
 */
public interface BaseModel2 {
}
