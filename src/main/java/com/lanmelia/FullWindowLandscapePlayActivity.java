package com.lanmelia;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/** The full-screen video page opened in landscape (IntentBuilder.startLandscape), whatever the video's shape. */
public class FullWindowLandscapePlayActivity extends FullWindowPlayActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page starts in landscape; the first aspect-ratio report is taken as already handled.
        orientationRequested = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
