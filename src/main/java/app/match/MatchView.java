package app.match;

import practice.KeyFrame;

/** The screen shows the key frame the person has to match next. */
public interface MatchView {
    void onKeyFrame(KeyFrame frame);
}
