/*
 * Holds resource ids for the widget module's styles. Underscores in names such as
 * TextHint_Title_Bottom stand for the dots in the style resource names, which express parent-child
 * styles.
 */
package com.melsanor.business.widget;

public final class R$style {
    private R$style() {}

    public static int HHTabLayout = 2132017530;

    public static int HHTabLayoutTextAppearance = 2132017533;

    public static int TextEdit = 2132017956;

    public static int TextHint = 2132017957;

    public static int TextHint_Title = 2132017958;

    public static int TextHint_Title_Bottom = 2132017959;

    public static int TextHint_Title_required = 2132017960;

    public static int TextPrimary = 2132017962;

    public static int TextShadow = 2132017964;

    public static int TwoLineTabLayout = 2132018211;

    public static int Widget_AppBarLayout_Elevation = 2132018671;
}
