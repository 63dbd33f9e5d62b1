package app.match;

/** What a GestureMatcher reports: a key frame timed out (the gesture starts over), or all matched. */
public interface MatchListener {
    void onRetry();

    void onComplete();
}
