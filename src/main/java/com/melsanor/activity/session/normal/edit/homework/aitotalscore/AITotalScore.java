/*
 * Holds how an AI total score is split, in whole numbers, across the expressive, keywords and
 * presentation parts. Instances are built directly or through defaultFor, which picks a preset
 * split from three feature flags, and they can be serialized.
 */
package com.melsanor.activity.session.normal.edit.homework.aitotalscore;

import java.io.Serializable;

/**
 * Proportions of the AI total score across the expressive, keywords and presentation dimensions.
 */
public class AITotalScore implements Serializable {
    public int expressiveProportion;
    public int keywordsProportion;
    public int presentationProportion;

    public AITotalScore() {
    }

    /**
     * Leaves presentationProportion at 0, for splits with only an expressive and a keywords part.
     */
    public AITotalScore(int expressiveProportion, int keywordsProportion) {
        this(expressiveProportion, keywordsProportion, 0);
    }

    public AITotalScore(int expressiveProportion, int keywordsProportion, int presentationProportion) {
        this.expressiveProportion = expressiveProportion;
        this.keywordsProportion = keywordsProportion;
        this.presentationProportion = presentationProportion;
    }

    /**
     * Default split for the given combination of flags.
     */
    public static AITotalScore defaultFor(boolean voiceKeyword, boolean videoImage, boolean keyIdentify) {
        // The all-three case must be tested first, because either pair test below would also match
        // it. Every preset adds up to 100, e.g. 10 + 30 + 60.
        if (voiceKeyword && videoImage && keyIdentify) {
            return new AITotalScore(10, 30, 60);
        } else if (voiceKeyword && keyIdentify) {
            return new AITotalScore(30, 0, 70);
        } else if (voiceKeyword && videoImage) {
            return new AITotalScore(0, 30, 70);
        }
        // Any other combination lands here, including videoImage with keyIdentify but without
        // voiceKeyword, which gives 30/70/0.
        return new AITotalScore(30, 70, 0);
    }

    @Override
    public String toString() {
        return "AITotalScore{"
                + "expressiveProportion=" + expressiveProportion
                + ", keywordsProportion=" + keywordsProportion
                + ", presentationProportion=" + presentationProportion
                + '}';
    }
}
