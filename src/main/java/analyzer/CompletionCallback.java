package analyzer;

/**
 * Told when an analysis reached its goal (a practice key frame matched).
 */
public interface CompletionCallback {
    void onComplete();
}
