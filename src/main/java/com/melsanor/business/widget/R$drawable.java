/*
 * Holds resource ids for the widget module's drawables, such as the network-error icons and the
 * bottom-line shapes.
 */
package com.melsanor.business.widget;

public final class R$drawable {
    private R$drawable() {}

    public static int ic_network_error = 2131231919;

    public static int ic_network_error_raw = 2131231920;

    public static int shape_line_bottom = 2131232637;

    public static int shape_line_bottom_error = 2131232638;
}
