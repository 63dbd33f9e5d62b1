package com.melsanor.bean.normal;

/**
 * Playback speeds offered by the players, each with its rate and the text shown on the speed
 * button. X10 (normal speed) is the default; the constant name travels in intents ("playSpeed").
 */
public enum PlayerSpeed {
    X05(0.5f, "0.5X"),
    X075(0.75f, "0.75X"),
    X10(1.0f, "1.0X"),
    X125(1.25f, "1.25X"),
    X15(1.5f, "1.5X"),
    X20(2.0f, "2.0X");

    public final float speedValue;
    public final String speedText;

    PlayerSpeed(float speedValue, String speedText) {
        this.speedValue = speedValue;
        this.speedText = speedText;
    }

    /** The speed with this rate; a rate not offered gives normal speed. */
    public static PlayerSpeed speedValueOf(float value) {
        for (PlayerSpeed speed : values()) {
            if (Float.compare(speed.speedValue, value) == 0) {
                return speed;
            }
        }
        return X10;
    }

    /** The speed shown with this text; a text not offered gives normal speed. */
    public static PlayerSpeed speedTextOf(String text) {
        for (PlayerSpeed speed : values()) {
            if (speed.speedText.equals(text)) {
                return speed;
            }
        }
        return X10;
    }
}
