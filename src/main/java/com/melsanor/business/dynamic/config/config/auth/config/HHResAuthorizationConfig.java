package com.melsanor.business.dynamic.config.config.auth.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The resource-authorization settings (ResAuthManager.parseLocalConfig): which storage buckets
 * need signed access, each with the host that serves it signed (authBucket for object-storage
 * paths, authCosBucket for "statics-<bucket>.umucdn" hosts), and whether media are switched off.
 */
public class HHResAuthorizationConfig {
    public final Map<String, String> authBucket = new HashMap<>();
    public final Map<String, String> authCosBucket = new HashMap<>();
    public boolean mediaOff;
}
