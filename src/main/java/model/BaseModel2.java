package model;

/**
 * Marks the model (data-source) side of a page's model-view-presenter parts. onDestroy lets a model
 * drop what it still holds (pending requests) when its page goes; by default there is nothing.
 */
public interface BaseModel2 {

    default void onDestroy() {
    }
}
