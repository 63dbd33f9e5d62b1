package com.melsanor.activity.web.module;

/**
 * Tells the page that the app's back button took the web view one page back.
 */
public class JsNavigationBackObj extends JsNewRequestObj {

    public JsNavigationBackObj() {
        super(TYPE_NAVIGATION_BACK, null);
    }
}
