package com.melsanor.activity.web.module;

import java.util.List;

/**
 * The answer to the page's photo request ("receivePhoto" / "cancelPhoto"): 1 with the uploaded
 * images' URLs, or 0 when the user cancelled or the upload failed.
 */
public class JsObj {

    public int success;
    public List<String> imgArr;
}
