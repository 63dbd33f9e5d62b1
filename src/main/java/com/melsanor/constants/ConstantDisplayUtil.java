/*
 * Static lookup helpers that turn numeric or string codes from models and server data into things
 * the UI can show: drawable and color resource ids, decoded share bitmaps, localized labels,
 * website suffixes and formatted prices. Most methods are independent switch tables with their own
 * fallback for unknown codes, so a maintainer must check each method's default before relying on
 * it. Several results depend on global state: VersionTypeHelper.getVersionType() picks the domain
 * and currency, and XApplication.getTopContext() supplies the Context for the methods that take
 * none. The one piece of shared mutable state is languageCache, which cacheLanguageList fills and
 * getCourseTypeText reads. Both use the language returned by LanguageUtil.getLanguage() at call
 * time as the key.
 */
package com.melsanor.constants;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.RawUtils;
import com.library.util.VersionTypeHelper;
import com.melsanor.i18n.R;
import com.melsanor.model.UserMedal;
import com.melsanor.util.MiscUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主要是用于界面展示需要做不同的处理
 *
 */
public abstract class ConstantDisplayUtil {

    /**
     * Maps the language object from LanguageUtil.getLanguage() to a JSON string. cacheLanguageList
     * writes it and getCourseTypeText reads it. Because it is a ConcurrentHashMap, lookups and
     * puts from different threads need no outside lock. A null key or null value makes put and get
     * throw NullPointerException.
     */
    public static final Map languageCache = new ConcurrentHashMap<>();

    /**
     * Resolves the large medal drawable by parsing medal_type and medal_rank, then going through a
     * nested switch. The type families are 100–102, 200–204 and 300–303, and each has ranks 1–3.
     * For example, medal_type "201" with medal_rank "2" returns ic_medal_big_cn_201_2. A null
     * medal, an unlisted type such as 104, or a rank such as 4 all return -1. This sentinel
     * differs from the 0 used by getSmallMedalIcon.
     */
    public static int getBigMedalIcon(UserMedal medal) {
        if (medal == null) {
            return -1;
        }
        // Whatever NumberUtil.parseInt yields for text it cannot read goes through the same
        // switch, so any value outside the listed cases ends at the -1 return.
        int type = NumberUtil.parseInt(medal.medal_type);
        int rank = NumberUtil.parseInt(medal.medal_rank);
        switch (type) {
            case 100:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_100_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_100_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_100_3;
                }
                // The break leaves the outer switch when the rank is not 1–3, so control reaches
                // the shared -1 fallback below.
                break;
            case 101:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_101_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_101_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_101_3;
                }
                break;
            case 102:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_102_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_102_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_102_3;
                }
                break;
            case 200:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_200_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_200_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_200_3;
                }
                break;
            case 201:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_201_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_201_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_201_3;
                }
                break;
            case 202:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_202_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_202_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_202_3;
                }
                break;
            case 203:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_203_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_203_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_203_3;
                }
                break;
            case 204:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_204_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_204_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_204_3;
                }
                break;
            case 300:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_300_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_300_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_300_3;
                }
                break;
            case 301:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_301_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_301_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_301_3;
                }
                break;
            case 302:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_302_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_302_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_302_3;
                }
                break;
            case 303:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_303_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_303_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_big_cn_303_3;
                }
                break;
        }
        // -1 is never a valid resource id, so callers must test for -1, not 0, before passing the
        // result to a view.
        return -1;
    }

    /**
     * Null-safe entry point that parses the medal's type and rank strings and delegates to
     * getSmallMedalIcon. A null medal yields 0, matching that method's miss value.
     */
    public static int getSmallMedalIconOf(UserMedal medal) {
        if (medal == null) {
            return 0;
        }
        int type = NumberUtil.parseInt(medal.medal_type);
        int rank = NumberUtil.parseInt(medal.medal_rank);
        return getSmallMedalIcon(type, rank);
    }

    /**
     * Uses the same type and rank grid as getBigMedalIcon but returns the small drawables, with 0
     * as the miss value. Android treats 0 as "no resource". For example, type 300 with rank 3
     * gives ic_medal_small_300_3, while type 103 gives 0.
     */
    public static int getSmallMedalIcon(int type, int rank) {
        switch (type) {
            case 100:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_100_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_100_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_100_3;
                }
                break;
            case 101:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_101_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_101_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_101_3;
                }
                break;
            case 102:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_102_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_102_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_102_3;
                }
                break;
            case 200:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_200_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_200_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_200_3;
                }
                break;
            case 201:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_201_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_201_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_201_3;
                }
                break;
            case 202:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_202_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_202_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_202_3;
                }
                break;
            case 203:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_203_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_203_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_203_3;
                }
                break;
            case 204:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_204_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_204_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_204_3;
                }
                break;
            case 300:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_300_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_300_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_300_3;
                }
                break;
            case 301:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_301_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_301_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_301_3;
                }
                break;
            case 302:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_302_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_302_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_302_3;
                }
                break;
            case 303:
                switch (rank) {
                    case 1:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_303_1;
                    case 2:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_303_2;
                    case 3:
                        return com.melsanor.business.common.R.drawable.ic_medal_small_303_3;
                }
                break;
        }
        return 0;
    }

    /**
     * Accepts the question type names "radio" and "checkbox", which are the names
     * getQuestionTypeName returns for codes 2 and 3. Any other name returns null. Calling equals
     * on type means a null type throws NullPointerException.
     */
    public static Drawable getOptionIcon(Context context,
                                         String type) {
        if (type.equals("radio")) {
            return context.getResources()
                    .getDrawable(com.melsanor.R.drawable.icon_session_single);
        } else if (type.equals("checkbox")) {
            return context
                    .getResources().getDrawable(com.melsanor.R.drawable.icon_session_check_up);
        }
        return null;
    }

    /**
     * Chooses an image for a share action code and decodes it into a new Bitmap on every call.
     * Codes 7, 11–15 and 18 share one image. Codes 8, 17 and any other unlisted value fall to
     * icon_share_default. A null activity returns null before any resource lookup.
     */
    public static Bitmap getShareBitmap(Activity activity, int actionCode) {
        if (activity == null) {
            return null;
        }
        int resId;
        switch (actionCode) {
            case 1:
                resId = com.melsanor.R.drawable.share_wenjuan;
                break;
            case 2:
                resId = com.melsanor.R.drawable.share_tiwen;
                break;
            case 3:
                resId = com.melsanor.R.drawable.share_taolun;
                break;
            case 4:
                resId = com.melsanor.R.drawable.share_zhaopian;
                break;
            case 5:
                resId = com.melsanor.R.drawable.share_youxi;
                break;
            case 6:
                resId = com.melsanor.R.drawable.share_qiandao;
                break;
            case 7:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 18:
                resId = com.melsanor.R.drawable.share_tiny;
                break;
            case 9:
                resId = com.melsanor.R.drawable.share_enroll;
                break;
            case 10:
                resId = com.melsanor.R.drawable.icon_share_exam;
                break;
            case 16:
                resId = com.melsanor.R.drawable.icon_share_homework;
                break;
            default:
                resId = com.melsanor.R.drawable.icon_share_default;
                break;
        }
        // decodeResource returns null if the resource cannot be decoded as an image, so callers
        // should handle a null result.
        return BitmapFactory.decodeResource(activity.getResources(), resId);
    }

    /**
     * Same code table as getShareBitmap, but codes 1, 2, 3, 5 and 6 use their circle variants.
     * Codes 4, 7, 9–16 and 18 reuse the same drawables as the plain version. The default is
     * ic_logo instead of icon_share_default.
     */
    public static Bitmap getShareCircleBitmap(Activity activity, int actionCode) {
        if (activity == null) {
            return null;
        }
        int resId;
        switch (actionCode) {
            case 1:
                resId = com.melsanor.R.drawable.share_wenjuan_circle;
                break;
            case 2:
                resId = com.melsanor.R.drawable.share_tiwen_circle;
                break;
            case 3:
                resId = com.melsanor.R.drawable.share_taolun_circle;
                break;
            case 4:
                resId = com.melsanor.R.drawable.share_zhaopian;
                break;
            case 5:
                resId = com.melsanor.R.drawable.share_youxi_circle;
                break;
            case 6:
                resId = com.melsanor.R.drawable.share_qiandao_circle;
                break;
            case 7:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 18:
                resId = com.melsanor.R.drawable.share_tiny;
                break;
            case 9:
                resId = com.melsanor.R.drawable.share_enroll;
                break;
            case 10:
                resId = com.melsanor.R.drawable.icon_share_exam;
                break;
            case 16:
                resId = com.melsanor.R.drawable.icon_share_homework;
                break;
            default:
                resId = com.melsanor.R.drawable.ic_logo;
                break;
        }
        return BitmapFactory.decodeResource(activity.getResources(), resId);
    }

    /**
     * Converts a tiny code into a share action code. 2 becomes 11, 3 becomes 15, and every other
     * value, including 0 and negatives, becomes 7. All three outputs map to share_tiny in both
     * bitmap methods and return true from isTinyType.
     */
    public static int getTinyShareCode(int tinyCode) {
        int code;
        switch (tinyCode) {
            case 2:
                code = 11;
                break;
            case 3:
                code = 15;
                break;
            default:
                code = 7;
                break;
        }
        return code;
    }

    /**
     * Host names and bare suffixes for each version type. getWebsiteDomain reads only the
     * WEBSITE_DOMAIN constants, and getWebsiteSuffix reads only the WEBSITE_SUFFIX constants.
     */
    private static final String WEBSITE_DOMAIN = "www.platform-global.example";
    private static final String WEBSITE_DOMAIN_CN = "www.platform-mainland.example";
    private static final String WEBSITE_DOMAIN_IO = "www.platform-international.example";
    private static final String WEBSITE_DOMAIN_KO = "www.platform-japan.example";
    private static final String WEBSITE_DOMAIN_TW = "www.platform-taiwan.example";
    private static final String WEBSITE_SUFFIX = "platform-global.example";
    private static final String WEBSITE_SUFFIX_CN = "platform-mainland.example";
    private static final String WEBSITE_SUFFIX_IO = "platform-international.example";
    private static final String WEBSITE_SUFFIX_KO = "platform-japan.example";
    private static final String WEBSITE_SUFFIX_TW = "platform-taiwan.example";

    /**
     * Returns the resolved color value read from resources, not a resource id. This differs from
     * getLevelColor, whose result still has to be resolved. The result does not depend on x.
     */
    public static int getText2Color(Context context, int x) {
        return context.getResources().getColor(com.melsanor.support.ui.R.color.Text2);
    }

    // version types: 1 yuan, 2 and 5 USD, 3 TWD, 4 JPY
    public static String getWebsiteDomain() {
        // Version type 2 and any unlisted value both use the default WEBSITE_DOMAIN. Unknown
        // versions therefore get the global host here, while getWebsiteSuffix sends them to the
        // mainland suffix.
        switch (VersionTypeHelper.getVersionType()) {
            case 1:
                return WEBSITE_DOMAIN_CN;
            case 3:
                return WEBSITE_DOMAIN_TW;
            case 4:
                return WEBSITE_DOMAIN_KO;
            case 5:
                return WEBSITE_DOMAIN_IO;
            default:
                return WEBSITE_DOMAIN;
        }
    }

    /**
     * Converts the boxed version through NumberUtil.parseInt before switching. Unknown values call
     * the method again with 1. For example, 7 becomes getWebsiteSuffix(1) and then
     * WEBSITE_SUFFIX_CN. The recursion stops after one step because 1 is a listed case.
     */
    public static String getWebsiteSuffix(Integer version) {
        int versionType = NumberUtil.parseInt(version);
        switch (versionType) {
            case 1:
                return WEBSITE_SUFFIX_CN;
            case 2:
                return WEBSITE_SUFFIX;
            case 3:
                return WEBSITE_SUFFIX_TW;
            case 4:
                return WEBSITE_SUFFIX_KO;
            case 5:
                return WEBSITE_SUFFIX_IO;
            default:
                return getWebsiteSuffix(1);
        }
    }

    // 多语言替换
    public static String getHomeworkTypeText(Context context, int type) {
        // Types 1–5 each have a label. Case 5 reuses the short gesture-practice string. Any other
        // type, including 0, falls back to the video label, the same result as type 2.
        switch (type) {
            case 1:
                return context.getString(R.string.homework_type_voice);
            case 2:
                return context.getString(R.string.homework_type_video);
            case 3:
                return context.getString(R.string.homework_type_imgtxt);
            case 4:
                return context.getString(R.string.homework_type_document);
            case 5:
                return context.getString(R.string.homework_type_gesture_practice_short);
        }
        return context.getString(R.string.homework_type_video);
    }


    // 多语言替换
    public static String getHomeworkTypeShortText(Context context, int type) {
        // Covers the same types 1–5 as getHomeworkTypeText but returns null for unknown types
        // instead of a fallback label, so callers must handle null.
        switch (type) {
            case 1:
                return context.getString(R.string.homework_type_voice_short);
            case 2:
                return context.getString(R.string.homework_type_video_short);
            case 3:
                return context.getString(R.string.homework_type_imgtxt_short);
            case 4:
                return context.getString(R.string.homework_type_document_short);
            case 5:
                return context.getString(R.string.homework_type_gesture_practice_short);
        }
        return null;
    }

    // 多语言替换
    public static String getExamLevelText(Context context, String level) {
        // The String switch throws NullPointerException for a null level. Any other unknown level
        // calls the method again with "1" and so shows the easy label.
        switch (level) {
            case "1":
                return context.getString(R.string.session_exam_level_easy);
            case "2":
                return context.getString(R.string.session_exam_level_medium);
            case "3":
                return context.getString(R.string.session_exam_level_hard);
            default:
                return getExamLevelText(context, "1");
        }
    }

    // 多语言替换
    public static String getCourseStatusText(int status, boolean isCreatePage) {
        // Reads strings through XApplication.getTopContext(), so a top context must exist when
        // this runs. Only status 2 depends on isCreatePage. For example, status 2 with
        // isCreatePage false gives publish_already. Statuses 0, 1 and any other unlisted value
        // take the pre-submission pair below.
        switch (status) {
            case 2:
                return isCreatePage ? XApplication.getTopContext().getString(R.string.course_status_pass) :
                        XApplication.getTopContext().getString(R.string.publish_already);
            case 3:
                return XApplication.getTopContext().getString(R.string.Review);
            case 4:
                return XApplication.getTopContext().getString(R.string.audit_failure);
        }
        return isCreatePage ? XApplication.getTopContext().getString(R.string.submit_before_1) :
                XApplication.getTopContext().getString(R.string.course_status_before);
    }

    // 多语言替换
    public static String getCourseTypeText() {

        // The cast is valid because cacheLanguageList stores only the JSON string from
        // JsonUtil.object2Json. A missing or empty entry triggers a read from the raw resource.
        String text = (String) languageCache.get(LanguageUtil.getLanguage());
        if (TextUtils.isEmpty(text)) {
            // The raw resource name is the prefix plus the lowercased language alias. For example,
            // alias "EN" looks up group_edit_course_type_en. If the alias is empty, the empty or
            // null cache value is returned unchanged. Text read from the raw file is returned
            // without being put into languageCache, so later misses read the file again.
            String language = LanguageUtil.getLanguage().getAlias();
            if (!TextUtils.isEmpty(language)) {
                text = RawUtils.getRawFileString(XApplication.getInstance(), MiscUtil
                        .getRawResId("group_edit_course_type_" + language.toLowerCase()));
            }
        }
        return text;
    }

    // 多语言替换
    public static String getSwitchText(Context context, String status) {
        // The String switch throws NullPointerException on a null status. Only "1" gives turn_on;
        // "0" and every other string give turn_off.
        switch (status) {
            case "0":
                return context.getString(R.string.turn_off);
            case "1":
                return context.getString(R.string.turn_on);
        }
        return context.getString(R.string.turn_off);
    }


    /**
     * Returns a color resource id that the caller must resolve, for example with
     * ContextCompat.getColor. Levels 2–5 have their own colors, and any other level gets yellow.
     */
    public static int getLevelColor(int level) {
        switch (level) {
            case 2:
                return com.melsanor.support.ui.R.color.text_red;
            case 3:
                return com.melsanor.support.ui.R.color.normal_yellow;
            case 4:
                return com.melsanor.support.ui.R.color.green;
            case 5:
                return com.melsanor.support.ui.R.color.blue_dark;
        }
        return com.melsanor.support.ui.R.color.yellow;
    }

    /**
     * Uses the same level codes 2–5 as getBoardLabel, whose labels line up with these icons (2
     * complete, 3 excellent, 4 positive). Any other level gets the integral icon, matching
     * getBoardLabel's default.
     */
    public static int getLeaderboardIcon(int level) {
        switch (level) {
            case 2:
                return com.melsanor.R.drawable.ic_leaderboard_complete;
            case 3:
                return com.melsanor.R.drawable.ic_leaderboard_excellent;
            case 4:
                return com.melsanor.R.drawable.ic_leaderboard_positive;
            case 5:
                return com.melsanor.R.drawable.ic_leaderboard_recognized;
        }
        return com.melsanor.R.drawable.ic_leaderboard_integral;
    }

    // 多语言替换
    public static String getBoardHint(int level) {
        // Unlisted levels return an empty string rather than null, so the result can be passed
        // straight to a TextView.
        switch (level) {
            case 2:
                return XApplication.getTopContext().getString(R.string.board_hint_approbate);
            case 3:
                return XApplication.getTopContext().getString(R.string.board_hint_complete);
            case 4:
                return XApplication.getTopContext().getString(R.string.board_hint_excellent);
            case 5:
                return XApplication.getTopContext().getString(R.string.board_hint_positive);
        }
        return "";
    }

    //多语言
    public static String getBoardLabel(int level) {
        // The fallback integral label pairs with the ic_leaderboard_integral icon that
        // getLeaderboardIcon returns for the same unlisted levels.
        switch (level) {
            case 2:
                return XApplication.getTopContext().getString(R.string.board_complete);
            case 3:
                return XApplication.getTopContext().getString(R.string.board_excellent);
            case 4:
                return XApplication.getTopContext().getString(R.string.board_positive);
            case 5:
                return XApplication.getTopContext().getString(R.string.board_approbate);
        }
        return XApplication.getTopContext().getString(R.string.board_integral);
    }

    // 多语言替换
    public static String getMeetingStateText(Context context, int status, String duration) {
        // For status 2 the caller's duration text is shown as is, or "00:00:00" when it is null,
        // and the context is not used. Statuses other than 0, 1 and 2 give an empty string.
        switch (status) {
            case 0:
                return context.getString(R.string.meeting_state_before);
            case 1:
                return context.getString(R.string.meeting_state_being);
            case 2:
                return null != duration ? duration : "00:00:00";
        }
        return "";
    }


    // 多语言替换
    public static String getAllowStateText(Context context, int allowFlag) {
        // Unknown flags call the method again with 0, so any value other than 1 shows the "un"
        // string. The recursion ends after one call because 0 is listed.
        switch (allowFlag) {
            case 0:
                return context.getString(R.string.un);
            case 1:
                return context.getString(R.string.allow);
        }
        return getAllowStateText(context, 0);
    }

    // 多语言替换
    public static String getRequireText(Context context, int allowFlag) {
        // Only 0 maps to the off text. Because case 1 shares the default branch, every other
        // value, including negatives, maps to on. This is the opposite default from
        // getAllowStateText.
        switch (allowFlag) {
            case 0:
                return context.getString(R.string.require_off);
            case 1:
            default:
                return context.getString(R.string.require_on);
        }
    }

    // 多语言替换
    public static String getAllowFlagText(Context context, int allowFlag) {
        // Same mapping and the same one-step fallback through 0 as getAllowStateText.
        switch (allowFlag) {
            case 0:
                return context.getString(R.string.un);
            case 1:
                return context.getString(R.string.allow);
        }
        return getAllowFlagText(context, 0);
    }

    // 多语言替换
    public static String getOpenStateText(Context context, int openFlag) {
        // Open states 0–3 each have a label. Unknown values call the method again with 1, so they
        // show "open in class" rather than "closed".
        switch (openFlag) {
            case 0:
                return context.getString(R.string.state_close);
            case 1:
                return context.getString(R.string.state_open_in_class);
            case 2:
                return context.getString(R.string.state_open_enterprise);
            case 3:
                return context.getString(R.string.state_assign_new);
        }
        return getOpenStateText(context, 1);
    }

    //语言模板
    public static String getScoreTitle(Context context, String channelId) {
        // Calling equals on channelId means it must be non-null. "total" and four fixed numeric
        // channel ids have titles, and any other id gives an empty string.
        if (channelId.equals("total")) {
            return context.getString(R.string.Overall_Scores);
        } else if (channelId.equals("1001")) {
            return context.getString(R.string.Find_the_Pair_Scores);
        } else if (channelId.equals("1002")) {
            return context.getString(R.string.Number_Scramble_Scores);
        } else if (channelId.equals("1003")) {
            return context.getString(R.string.Speed_Sort_Scores);
        } else if (channelId.equals("1004")) {
            return context.getString(R.string.Memory_Sleuth_Scores);
        }
        return "";
    }

    /**
     * Returns true for 7, 11, 13, 14 and 15. Codes 12 and 18 also use the share_tiny image in the
     * bitmap methods but return false here.
     */
    public static boolean isTinyType(int type) {
        switch (type) {
            case 7:
            case 11:
            case 13:
            case 14:
            case 15:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Serializes the list to JSON and stores it under the current language, replacing any earlier
     * entry. The key is read at call time, so getCourseTypeText finds the entry only while the
     * same language is active.
     */
    public static void cacheLanguageList(ArrayList list) {

        String result = JsonUtil.object2Json(list);
        languageCache.put(LanguageUtil.getLanguage(), result);

    }


    /**
     * Inverse of getQuestionTypeCode for codes 1–5. For example, 3 gives "checkbox", and
     * getQuestionTypeCode("checkbox") gives 3 again. Unlisted codes give an empty string, which
     * getQuestionTypeCode maps to 0.
     */
    public static String getQuestionTypeName(int questionType) {
        switch (questionType) {
            case 1:
                return "paragraph";
            case 2:
                return "radio";
            case 3:
                return "checkbox";
            case 4:
                return "textarea";
            case 5:
                return "number";
            default:
                return "";
        }
    }

    public static int getQuestionTypeCode(String questionType) {
        // This check runs first because a switch on a null String throws NullPointerException.
        // Null and "" both map to 0, the same code as an unknown name.
        if (TextUtils.isEmpty(questionType)) {
            return 0;
        }
        switch (questionType) {
            case "paragraph":
                return 1;
            case "radio":
                return 2;
            case "checkbox":
                return 3;
            case "textarea":
                return 4;
            case "number":
                return 5;
            default:
                return 0;

        }
    }


    /**
     * Sets the question text color from one fixed color resource, resolved through
     * ContextCompat.getColor. The state argument does not change the color. The guard skips the
     * call only if the resource id is 0. The view must be non-null.
     */
    public static void applyQuestionTextColor(Context context,
                                              TextView view, int state) {
        int colorRes = com.melsanor.R.color.q_question;
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    /**
     * Maps a label to a level code string. For example, 11 gives "1", 14 gives "2", both 12 and 18
     * give "3", and 15 gives "4". Any other label gives "-1", so callers should compare against
     * "-1" to detect a miss.
     */
    public static String getLevelCode(int label) {
        String code;
        switch (label) {
            case 11:
                code = "1";
                break;
            case 14:
                code = "2";
                break;
            case 12:
            case 18:
                code = "3";
                break;
            case 15:
                code = "4";
                break;
            default:
                code = "-1";
        }
        return code;
    }

    /**
     * Hides the progress bar only when the activity is a BaseActivity. A null activity or any
     * other Activity type is a silent no-op.
     */
    public static void hideActivityProgress(Activity context) {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgressBar();
        }
    }

    /**
     * Mirror of hideActivityProgress with the same BaseActivity check, so show and hide calls
     * reach the same activities.
     */
    public static void showActivityProgress(Activity context) {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressBar();
        }
    }


    /**
     * Adds a currency symbol and code based on the version type. For example, version 3 with price
     * "120" gives "$120 TWD", and version 1 gives "¥120". A null or empty price, or a version type
     * outside 1–5, returns the input unchanged.
     */
    public static String formatPrice(String price) {
        if (!TextUtils.isEmpty(price)) {
            switch (VersionTypeHelper.getVersionType()) {
                case 1:
                    return "¥" + price;
                case 2:
                case 5:
                    return "$" + price + " USD";
                case 4:
                    return "¥" + price + " JPY";
                case 3:
                    return "$" + price + " TWD";
            }
        }
        return price;
    }

    /**
     * Appends the currency code with no space, so version 2 with "120" gives "120USD". Version 1
     * uses the localized yuan unit string from the context. A null price or null context gives an
     * empty string. An empty price is still suffixed, so "" under version 4 becomes "JPY".
     */
    public static String formatPriceSuffix(Context context, String price) {
        if (price == null || context == null) {
            return "";
        }
        switch (VersionTypeHelper.getVersionType()) {
            case 1:
                return price + context.getString(R.string.enroll_pay_unit_yuan);
            case 2:
            case 5:
                return price + "USD";
            case 3:
                return price + "TWD";
            case 4:
                return price + "JPY";
            default:
                return price;
        }
    }

}
