/*
 * Maps each Align ordinal to a switch case number: CENTER gives 1, BASELINE 2 and BOTTOM 3. Any
 * other constant keeps Java's default 0, which matches none of these.
 */
package com.view.text.span;

import com.view.text.config.Align;

// Ordinal lookup table for switches over Align
public abstract class AlignSwitchMap{

    public static final int[] $SwitchMap$com$view$text$config$Align = new int[Align.values().length];

    static{
        $SwitchMap$com$view$text$config$Align[Align.CENTER.ordinal()] = 1;
        $SwitchMap$com$view$text$config$Align[Align.BASELINE.ordinal()] = 2;
        $SwitchMap$com$view$text$config$Align[Align.BOTTOM.ordinal()] = 3;
    }

}
