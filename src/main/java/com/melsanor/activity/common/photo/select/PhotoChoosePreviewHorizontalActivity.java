package com.melsanor.activity.common.photo.select;

/** The photo preview held in landscape (orientation 1); the manifest fixes its orientation. */
public class PhotoChoosePreviewHorizontalActivity extends PhotoChoosePreviewActivity {
}
