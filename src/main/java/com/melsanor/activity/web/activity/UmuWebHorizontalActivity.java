package com.melsanor.activity.web.activity;

/**
 * The web page held in landscape: WebActivityBuilder opens it for orientation 1, and the manifest
 * fixes its screen orientation.
 */
public class UmuWebHorizontalActivity extends UmuWebActivity {
}
