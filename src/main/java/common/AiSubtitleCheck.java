package common;

/**
 * The flag helpers under the name some files import; they are util.AiSubtitleCheck's.
 */
public final class AiSubtitleCheck extends util.AiSubtitleCheck {

    private AiSubtitleCheck() {
    }
}
