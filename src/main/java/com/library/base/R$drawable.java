/*
 * Integer resource identifiers for this library's drawables, held as static fields; the private
 * constructor prevents instances.
 */
package com.library.base;

public final class R$drawable {
    public static int button_enable = 2131231012;
    public static int button_fab400 = 2131231013;
    public static int button_yellow1 = 2131231018;
    public static int drawable_primary_with_disable = 2131231164;
    public static int drawable_primary_without_disable = 2131231165;
    public static int ic_element_prompt = 2131231661;

    private R$drawable() {
    }
}
