package com.melsanor.util.update.bean;

/**
 * How a new version is announced, from a remind strategy's remindWay. 0, the value of a strategy
 * that says nothing, announces it with a dialog (subject to the remind policy) and a dot.
 */
public enum RemindWay {
    DIALOG_AND_DOT(0),
    ONLY_DOT(1),
    FORCE_UPDATE(2),
    NO_REMIND(3);

    public final int value;

    RemindWay(int value) {
        this.value = value;
    }

    /** The way with this value; an unknown value counts as DIALOG_AND_DOT. */
    public static RemindWay fromValue(int value) {
        for (RemindWay way : values()) {
            if (way.value == value) {
                return way;
            }
        }
        return DIALOG_AND_DOT;
    }
}
