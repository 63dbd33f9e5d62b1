package com.melsanor.activity.common.photo.select;

/**
 * The photo picker held in portrait (ChooseIntentBuilder orientation 0); the manifest fixes its
 * orientation, and its editor opens in portrait too.
 */
public class PhotoChooseVerticalActivity extends PhotoChooseActivity {
}
