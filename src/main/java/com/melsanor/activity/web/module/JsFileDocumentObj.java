package com.melsanor.activity.web.module;

/**
 * One uploaded document for the page: its name, resource id and URL.
 */
public class JsFileDocumentObj {

    public String fileName;
    public String id;
    public String url;
}
