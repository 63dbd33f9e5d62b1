/*
 * Holds int ids for named styles as public static fields, listed in character-code order of their
 * names, so upper-case names come before lower-case ones. The fields are not final, so each read
 * takes the current value at run time, and an assignment anywhere would be seen by every reader.
 * The private constructor keeps the class from being instantiated.
 */
package com.melsanor.app;

public final class R$style {

    /**
     * Values are not consecutive; for example, the three CardView ids step by two: 2132017466,
     * 2132017468, 2132017470.
     */
    public static int CardView_Base = 2132017466;

    public static int CardView_Home = 2132017468;

    public static int CardView_Normal = 2132017470;

    public static int ClubToolbar = 2132017471;

    public static int CourseBasicInfoFormTitle = 2132017481;

    public static int CourseInfoSettingTitle = 2132017482;

    public static int CourseInfoSettingTitleValue = 2132017483;

    public static int Dialog_Center = 2132017486;

    public static int MarginNormal = 2132017556;

    public static int MarginNormalLeft = 2132017557;

    public static int MarginNormalRight = 2132017558;

    public static int NormalTitle = 2132017591;

    public static int NormalTitle_BigLabel = 2132017592;

    public static int NormalTitle_Hint = 2132017593;

    public static int ProfileGroup = 2132017653;

    public static int ProfileSingleLineItem = 2132017659;

    public static int ProfileTwoLineItem = 2132017660;

    public static int SettingArrow = 2132017680;

    public static int SettingArrowLeft = 2132017681;

    public static int SettingHint = 2132017682;

    public static int SettingHint_Arrow = 2132017683;

    public static int SettingParent = 2132017684;

    public static int SettingParent_Ripple = 2132017685;

    public static int SettingParent_Title = 2132017686;

    public static int SettingParent_WhiteRipple = 2132017687;

    public static int SettingRight = 2132017688;

    public static int SettingTitle = 2132017689;

    public static int Splash = 2132017783;

    public static int TabLayout = 2132017790;

    public static int TabLayoutTextAppearance = 2132017791;

    public static int TextBlueButton2 = 2132017947;

    public static int TextEdit = 2132017956;

    public static int TextHint = 2132017957;

    public static int TextHint_Title = 2132017958;

    public static int TextHint_Title_Bottom = 2132017959;

    public static int TextHint_Title_required = 2132017960;

    public static int TextPrimary = 2132017962;

    public static int TextPrimary_SingleEditText = 2132017963;

    public static int TextShadow = 2132017964;

    public static int TextTitle = 2132017974;

    /**
     * The value jumps from TextTitle's 2132017974 to 2132018208, so gaps between neighbours say
     * nothing about missing entries.
     */
    public static int ToolBarTheme = 2132018208;

    /**
     * The lower-case names start here, after every upper-case one.
     */
    public static int cardTitle = 2132018675;

    public static int cardTitleLeft = 2132018677;

    public static int cardTitleRight = 2132018678;

    /**
     * Its value 2132018676 lies between cardTitle (2132018675) and cardTitleLeft (2132018677), so
     * declaration order does not follow value order; look ids up by name, not by position.
     */
    public static int cardTitle_TextView = 2132018676;

    public static int edittext_old = 2132018681;

    public static int edittext_old_hollow = 2132018682;

    public static int style_list = 2132018688;

    private R$style() {}
}
