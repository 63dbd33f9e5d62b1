/*
 * Maps a count to one of four style codes by comparing it with three ascending thresholds, which
 * default to 3, 5 and 8.
 */
package com.melsanor.business.common.model;

public class IMStyleInfo {
    public int style1 = 3;
    public int style2 = 5;
    public int style3 = 8;

    @EndorseStyle
    public int getStyle(int count){
        // The thresholds are checked in order and must ascend for every band to be reachable; with
        // the defaults, 2 gives NORMAL, 4 gives PANDA, 7 gives PANDA_SPRINKLE_FLOWERS, and 8 or
        // more gives RHETORIC.
        if (count < style1){
            return EndorseStyle.NORMAL;
        } else if (count < style2) {
            return EndorseStyle.PANDA;
        } else if (count < style3) {
            return EndorseStyle.PANDA_SPRINKLE_FLOWERS;
        } else {
            return EndorseStyle.RHETORIC;
        }
    }

    public @interface EndorseStyle {
        int NORMAL = 0;
        int PANDA = 1;
        int PANDA_SPRINKLE_FLOWERS = 2;
        int RHETORIC = 3;
    }
}
