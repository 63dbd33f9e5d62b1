/*
 * Wraps the cookie store calls used when syncing cookies for a URL.
 */
package com.melsanor.hybrid.common.logic;

public interface CookieManagerRep {
    void removeSessionCookies();
    void flush();
    void setAcceptCookie(boolean accept);
    void setCookie(String url, String cookie);
}
