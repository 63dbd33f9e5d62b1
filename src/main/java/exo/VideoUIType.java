package exo;

/**
 * Layout of a video player: the normal player, an avatar (a presenter's picture-in-picture) or a
 * custom tile. The order is the ordinal that the player_ui_type attribute gives; normal is first.
 */
public enum VideoUIType {
    VIDEO_NORMAL,
    VIDEO_AVATAR,
    VIDEO_CUSTOM_TILE
}
