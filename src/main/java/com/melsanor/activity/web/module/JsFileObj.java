package com.melsanor.activity.web.module;

import java.util.List;

/**
 * The answer to the page's file request: 1 with the uploaded documents.
 */
public class JsFileObj {

    public int success;
    public List<JsFileDocumentObj> fileArr;
}
