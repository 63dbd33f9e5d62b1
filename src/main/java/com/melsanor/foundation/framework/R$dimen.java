/*
 * Holds integer IDs for dimension resources, one per name. The values rise with the alphabetical
 * order of the names.
 */
package com.melsanor.foundation.framework;

public final class R$dimen {
    private R$dimen() {
    }

    public static int avatar_circle_item_size = 2131165277;

    public static int avatar_circle_size_20 = 2131165278;

    public static int avatar_circle_size_40 = 2131165279;

    public static int avatar_large_size = 2131165280;

    public static int avatar_small_size = 2131165281;
}
