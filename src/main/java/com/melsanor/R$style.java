/*
 * Holds integer identifiers for style and theme resources as public static int fields, in the
 * shape of an Android R class; code reads them when applying a style or theme through resource
 * lookups. Values lie between 2132017168 and 2132018688, and no two fields share one. The fields
 * are not final, so they are not compile-time constants and cannot appear as switch case labels.
 */
package com.melsanor;

public final class R$style {
	/**
	 * The seven AppWidget fields run without a gap from 2132017168 to 2132017174, and each longer
	 * name sits directly after its shorter prefix.
	 */
	public static int AppWidget = 2132017168;
	public static int AppWidget_Container = 2132017169;
	public static int AppWidget_Container_Shortcut = 2132017170;
	public static int AppWidget_Container_Shortcut_Item = 2132017171;
	public static int AppWidget_Container_Shortcut_ItemImage = 2132017172;
	public static int AppWidget_Container_Shortcut_ItemText = 2132017173;
	public static int AppWidget_Container_Shortcut_LargeItem = 2132017174;
	/**
	 * CardView_Base, CardView_Home and CardView_Normal take 2132017466, 2132017468 and 2132017470,
	 * so no field shown here uses the values in between.
	 */
	public static int CardView_Base = 2132017466;
	public static int CardView_Home = 2132017468;
	public static int CardView_Normal = 2132017470;
	public static int ClubToolbar = 2132017471;
	public static int CourseBasicInfoFormTitle = 2132017481;
	public static int CourseInfoSettingTitle = 2132017482;
	public static int CourseInfoSettingTitleValue = 2132017483;
	public static int Dialog_Center = 2132017486;
	public static int DialogRadio = 2132017487;
	public static int MarginNormal = 2132017556;
	public static int MarginNormalLeft = 2132017557;
	public static int MarginNormalRight = 2132017558;
	public static int NormalTitle = 2132017591;
	public static int NormalTitle_BigLabel = 2132017592;
	public static int NormalTitle_Hint = 2132017593;
	public static int PasswordGetBackButton = 2132017601;
	public static int PasswordGetBackContent = 2132017602;
	public static int PasswordGetBackIcon = 2132017603;
	public static int PasswordGetBackItem = 2132017604;
	public static int PasswordGetBackTitle = 2132017605;
	public static int PresentationReviewDialog = 2132017651;
	public static int PresentationReviewDialog_Animation = 2132017652;
	public static int ProfileGroup = 2132017653;
	public static int ProfileItem = 2132017654;
	public static int ProfileLeft = 2132017655;
	public static int ProfileRight = 2132017656;
	public static int ProfileRight_Arrow = 2132017657;
	public static int ProfileRight_Hint = 2132017658;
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
	public static int TabLayout = 2132017790;
	public static int TabLayoutTextAppearance = 2132017791;
	public static int TextBlueButton2 = 2132017947;
	public static int TextBlueButtonInCard = 2132017948;
	public static int TextBlueButtonInCard_RTH = 2132017949;
	public static int TextEdit = 2132017956;
	public static int TextHint = 2132017957;
	public static int TextHint_Title = 2132017958;
	public static int TextHint_Title_Bottom = 2132017959;
	public static int TextHint_Title_required = 2132017960;

	/**
	 * TextPrimary at 2132017962 follows TextHint_Title_required at 2132017960, leaving 2132017961
	 * unused.
	 */
	public static int TextPrimary = 2132017962;
	public static int TextPrimary_SingleEditText = 2132017963;

	public static int TextShadow = 2132017964;
	public static int TextTitle = 2132017974;
	/**
	 * The three Theme_UMUT_ fields take the consecutive values 2132018085 to 2132018087.
	 */
	public static int Theme_UMUT_AppWidgetContainerParent = 2132018085;
	public static int Theme_UMUT_AppWidgetLearningTaskContainer = 2132018086;
	public static int Theme_UMUT_AppWidgetShortcutContainer = 2132018087;
	public static int ToolBarTheme = 2132018208;
	/**
	 * UmuAppTheme_GroupColor and its seven suffixed variants fill 2132018227 to 2132018234 in
	 * listing order.
	 */
	public static int UmuAppTheme_GroupColor = 2132018227;
	public static int UmuAppTheme_GroupColor_Exam = 2132018228;
	public static int UmuAppTheme_GroupColor_Game = 2132018229;
	public static int UmuAppTheme_GroupColor_In = 2132018230;
	public static int UmuAppTheme_GroupColor_Question = 2132018231;
	public static int UmuAppTheme_GroupColor_Questionnaire = 2132018232;
	public static int UmuAppTheme_GroupColor_Talk = 2132018233;
	public static int UmuAppTheme_GroupColor_Tiny = 2132018234;
	/**
	 * Listing order and numeric order differ here: cardTitle is 2132018675, and
	 * cardTitle_TextView, declared after cardTitleRight, is 2132018676, below cardTitleLeft at
	 * 2132018677. Code must therefore not assume that field order matches id order.
	 */
	public static int cardTitle = 2132018675;
	public static int cardTitleLeft = 2132018677;
	public static int cardTitleRight = 2132018678;
	public static int cardTitle_TextView = 2132018676;
	public static int edittext_old = 2132018681;
	public static int edittext_old_hollow = 2132018682;
	public static int edittext_solid_border = 2132018683;
	/**
	 * style_list, the last field, holds the largest value, 2132018688.
	 */
	public static int style_list = 2132018688;

	/**
	 * The private constructor means the class is never instantiated.
	 */
	private R$style() {
	}
}
