package com.melsanor.hybrid.common;

/**
 * A download the page starts (a link the web view can't show), with the values the system and X5
 * web views report.
 */
public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
