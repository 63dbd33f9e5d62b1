package util;

/**
 * Short descriptions of objects for log lines.
 */
public final class PlayerDebug {

    private PlayerDebug() {
    }

    /** "null", or the simple class name and identity hash, e.g. "MediaPlayer@1b2c3d". */
    public static String describe(Object player) {
        if (player == null) {
            return "null";
        }
        return player.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(player));
    }
}
