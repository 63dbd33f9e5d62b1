package com.melsanor.activity.common.photo.select;

/** The photo preview held in portrait (orientation 0); the manifest fixes its orientation. */
public class PhotoChoosePreviewVerticalActivity extends PhotoChoosePreviewActivity {
}
