package com.melsanor.activity.common.photo.select;

/**
 * The photo picker held in landscape (ChooseIntentBuilder orientation 1); the manifest fixes its
 * orientation, and its editor opens in landscape too.
 */
public class PhotoChooseHorizontalActivity extends PhotoChooseActivity {
}
