/*
 * One random UUID string, created once at class initialization.
 */
package app.report;

import java.util.UUID;

public abstract class SessionIds {
    public static final String sessionId = UUID.randomUUID().toString();
}
