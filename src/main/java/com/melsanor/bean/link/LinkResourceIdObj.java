package com.melsanor.bean.link;

/**
 * Links two requests of one ApiAgent.requestList: the first keeps the resource id it is answered
 * with here, and the request after it (run once that answer is read) sends that id.
 */
public class LinkResourceIdObj {
    public String resourceId;
}
