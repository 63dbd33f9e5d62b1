/*
 * Holds integer resource IDs for media button styles, the ExoMediaButton family and its
 * ExoMediaButtonSmall variants; each underscore stands where a dot separates parent and child
 * style in resource XML.
 */
package exo.ui;

public final class R$style {
    public static int ExoMediaButton = 2132017489;
    public static int ExoMediaButtonSmall = 2132017498;
    public static int ExoMediaButtonSmall_FullEnter = 2132017499;
    public static int ExoMediaButtonSmall_FullExit = 2132017500;
    public static int ExoMediaButtonSmall_Pause = 2132017501;
    public static int ExoMediaButtonSmall_Play = 2132017502;
    public static int ExoMediaButtonSmall_Setting = 2132017503;
    public static int ExoMediaButtonSmall_aiPause = 2132017504;
    public static int ExoMediaButtonSmall_aiPlay = 2132017505;
    public static int ExoMediaButton_FastForward = 2132017490;
    public static int ExoMediaButton_Next = 2132017491;
    public static int ExoMediaButton_Pause = 2132017492;
    public static int ExoMediaButton_Play = 2132017493;
    public static int ExoMediaButton_Previous = 2132017494;
    public static int ExoMediaButton_Rewind = 2132017495;
    public static int ExoMediaButton_Shuffle = 2132017496;

    /**
     * Private constructor; only the static fields are meant to be read.
     */
    private R$style() {
    }
}
