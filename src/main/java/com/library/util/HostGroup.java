package com.library.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The set of servers a host name stands for, when it is not one of the public sites (those are
 * built by HostUtil from the name). A server on this machine ("localhost:8080" or
 * "127.0.0.1:8080", chosen as the stored server) serves every role from one plain-HTTP address.
 */
public final class HostGroup {
    private static final Pattern LOCAL = Pattern.compile("^(localhost|127\\.0\\.0\\.1)(:\\d{1,5})?$");

    public final String host;
    public final String tappHost;
    public final String apiHost;
    public final String uapiHost;
    public final String passportHost;
    public final String mHost;
    public final String pinHost;
    public final String logHost;
    public final String statHost;
    public final String screenHost;
    public final String uimHost;

    private HostGroup(String base, String uim) {
        host = base;
        tappHost = base + "ajax/";
        apiHost = base;
        uapiHost = base;
        passportHost = base;
        mHost = base;
        pinHost = base;
        logHost = base;
        statHost = base;
        screenHost = base;
        uimHost = uim;
    }

    /** The group for a local server name, or null for any other name. */
    public static HostGroup valueOfHostName(String hostName) {
        if (hostName == null) {
            return null;
        }
        Matcher m = LOCAL.matcher(hostName.trim());
        if (!m.matches()) {
            return null;
        }
        return new HostGroup("http://" + hostName.trim() + "/", hostName.trim());
    }
}
