/*
 * Tests a VideoUIType against one constant by identity; a null type gives false.
 */
package app.subtitle;

import exo.VideoUIType;

public abstract class VideoUITypeUtils {

    public static boolean isAvatarType(VideoUIType type) {
        return VideoUIType.VIDEO_AVATAR == type;
    }
    public static boolean isCustomTileType(VideoUIType type) {
        return VideoUIType.VIDEO_CUSTOM_TILE == type;
    }
    public static boolean isNormalType(VideoUIType type) {
        return VideoUIType.VIDEO_NORMAL == type;
    }
}
