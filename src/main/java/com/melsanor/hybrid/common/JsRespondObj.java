/*
 * Holds an int status and optional string data for replies serialized to JSON for JavaScript.
 */
package com.melsanor.hybrid.common;

/**
 * 与js交互的结果返回obj
 */
public class JsRespondObj {

    public int status;
    public String data;

    public JsRespondObj(int status, String data) {
        this.status = status;
        this.data = data;
    }
}
