package com.melsanor.activity.web.activity;

/**
 * The web page held in portrait: WebActivityBuilder opens it for orientation 0, and the manifest
 * fixes its screen orientation.
 */
public class UmuWebVerticalActivity extends UmuWebActivity {
}
