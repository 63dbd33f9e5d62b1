package com.melsanor.activity.web.module;

/**
 * Tells the page that the back key was pressed.
 */
public class JsAndroidBackObj extends JsNewRequestObj {

    public JsAndroidBackObj() {
        super(TYPE_ANDROID_BACK, null);
    }
}
