package com.melsanor.activity.web.module;

/**
 * A message from the app to the page through the "sendMsgToWeb" handler, in the shape the page
 * sends its own messages ("sendMsgToApp"): a type code and its data. The page answers with the
 * same shape (1009 for the back key, with data.keepFullscreen).
 */
public class JsNewRequestObj {

    /** The back key was pressed (the page answers 1009 with data.keepFullscreen when it keeps full screen). */
    public static final int TYPE_ANDROID_BACK = 1009;
    /** The app's own back button left a page inside the web view. */
    public static final int TYPE_NAVIGATION_BACK = 1010;
    /** Content was blocked by the user (data: type, id). */
    public static final int TYPE_BLOCK = 1011;
    /** A class was deleted (data: classId). */
    public static final int TYPE_DELETE_CLAZZ = 1012;

    public int type;
    public Object data;

    public JsNewRequestObj(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
