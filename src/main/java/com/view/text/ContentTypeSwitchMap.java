/*
 * Maps each Type ordinal to a switch case number: URL gives 1 and IMAGE gives 2. Every other
 * constant keeps the default 0.
 */
package com.view.text;

import com.view.text.config.Type;

// Ordinal lookup table for switches over Type
public abstract class ContentTypeSwitchMap {

    public static final int[] $SwitchMap$com$view$text$config$Type = new int[Type.values().length];

    static {
        $SwitchMap$com$view$text$config$Type[Type.URL.ordinal()] = 1;
        $SwitchMap$com$view$text$config$Type[Type.IMAGE.ordinal()] = 2;
    }
}
