/*
 * Maps integer element-type codes to enum constants and derives each type's icon, drawable, short
 * and long titles and color resource. Every helper first resolves the code with valueOf(int),
 * which falls back to PRIVATE for an unmatched code, and then switches on the constant, so unknown
 * codes and PRIVATE share each switch's default branch. The codes are not contiguous: 21, 23 and
 * 24 have no constant. Each constant also carries a pure-content flag that isPureContentItem
 * reads.
 */
package com.library.constants;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.melsanor.i18n.R;
import com.library.base.XApplication;
import com.melsanor.widget.iconfont.UmuIconFont;

/**
 * The codes are unique, so the order in which valueOf(int) scans values() never changes its
 * result.
 */
public enum ElementType {
    DRAFT(-1, false),
    PRIVATE(0, false),
    QUESTIONNAIRE(1, false),
    QUESTION(2, false),
    TALK(3, false),
    PHOTO(4, false),
    GAME(5, false),
    IN(6, false),
    TINY(7, true),
    RAFFLE(8, false),
    ENROLL(9, false),
    EXAM(10, false),
    VIDEO(11, true),
    LIVE(12, false),
    ARTICLE(13, true),
    DOCUMENT(14, true),
    IMGTXT(15, true),
    HOMEWORK(16, false),
    MEETING(17, false),
    LIVE_NEW(18, false),
    AI_MICRO_COURSE(19, true),
    PHASE_EVALUATION(20, false),
    PROMPT(22, false),
    ESIGNATURE(25, false);
    
    /**
     * True only for TINY, VIDEO, ARTICLE, DOCUMENT, IMGTXT and AI_MICRO_COURSE.
     */
    private final boolean isPureContentItem;
    private final int value;

    private ElementType(int value, boolean isPureContentItem) {
        this.value = value;
        this.isPureContentItem = isPureContentItem;
    }

    public int value() {
        return this.value;
    }

    /**
     * Linear scan over values(). Example: valueOf(18) returns LIVE_NEW, while valueOf(21) and
     * valueOf(0) both return PRIVATE, so a caller cannot tell an unknown code from a real PRIVATE
     * one. This overload takes an int, unlike the built-in valueOf(String) that looks up by name.
     */
    public static ElementType valueOf(int value) {
        ElementType[] values = values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            ElementType element = values[i];
            if (element.value == value) {
                return element;
            }
        }
        return PRIVATE;
    }

    public static boolean isPureContentItem(ElementType elementType) {
        // The argument must not be null; reading its field would throw a NullPointerException.
        return elementType.isPureContentItem;
    }

    public static boolean isRecognized(int intType) {
        ElementType elementType = valueOf(intType);
        // Example: isRecognized(12) is true, while -1, 0 and 21 give false, the last because it
        // falls back to PRIVATE.
        return elementType != PRIVATE && elementType != DRAFT;
    }

    public static UmuIconFont getIconFont(int intType) {
        // PRIVATE, PROMPT and unknown codes fall through to Accessibility; LIVE and LIVE_NEW share
        // one icon.
        switch (valueOf(intType)) {
            case QUESTION:
                return UmuIconFont.ItemQA;
            case QUESTIONNAIRE:
                return UmuIconFont.ItemSurvey;
            case VIDEO:
                return UmuIconFont.ItemVideo;
            case TINY:
                return UmuIconFont.ItemBelbeLor;
            case LIVE:
            case LIVE_NEW:
                return UmuIconFont.ItemLiveStream;
            case GAME:
                return UmuIconFont.ItemGameBreak;
            case PHOTO:
                return UmuIconFont.ItemFlipchartSlides;
            case EXAM:
                return UmuIconFont.ItemQuiz;
            case DOCUMENT:
                return UmuIconFont.ItemDocument;
            case HOMEWORK:
                return UmuIconFont.ItemExercise;
            case MEETING:
                return UmuIconFont.ItemMeeting;
            case IMGTXT:
                return UmuIconFont.ItemInfographic;
            case ARTICLE:
                return UmuIconFont.ItemArticle;
            case RAFFLE:
                return UmuIconFont.ItemRaffleDrawing;
            case TALK:
                return UmuIconFont.ItemDiscussion;
            case IN:
                return UmuIconFont.ItemAttendance;
            case PHASE_EVALUATION:
                return UmuIconFont.ItemOTJ;
            case ESIGNATURE:
                return UmuIconFont.ItemEsignature;
            case ENROLL:
                return UmuIconFont.ItemRegistration;
            case DRAFT:
                return UmuIconFont.ItemDraft;
            case AI_MICRO_COURSE:
                return UmuIconFont.ItemAIBelbeLor;
            default:
                return UmuIconFont.Accessibility;
        }
    }

    public static boolean hasIconFont(int intType) {
        // Only PROMPT reports no icon font; unknown codes still return true and get the default
        // Accessibility icon from getIconFont.
        return intType != PROMPT.value;
    }

    /**
     * Implement ic_element_prompt
     */
    public static Drawable getDrawable(Context context, int intType, int size) {
        // PROMPT is drawn from a drawable resource, which ContextCompat.getDrawable may return as
        // null; every other code is rendered from its icon font at the given size.
        if (intType == PROMPT.value) {
            return ContextCompat.getDrawable(context, com.library.base.R.drawable.ic_element_prompt);
        }
        return getIconFont(intType).asDrawable(context, size);
    }

    public static String typeToTitle(Context context, int intType) {
        // Passes isVoiceTitle as false, and through the chain homeworkType as -1.
        return typeToTitle(context, intType, false);
    }

    public static String typeToTitle(Context context, int intType, int homeworkType) {
        // Passes isVoiceTitle as false.
        return typeToTitle(context, intType, homeworkType, false);
    }

    public static String typeToTitle(Context context, int intType, boolean isVoiceTitle) {
        // homeworkType -1 matches no homework subtype, so HOMEWORK gets the general homework
        // title.
        return typeToTitle(context, intType, -1, isVoiceTitle);
    }

    public static String typeToTitle(Context context, int intType, int homeworkType, boolean isVoiceTitle) {
        // isVoiceTitle matters only for TINY and homeworkType only for HOMEWORK. MEETING,
        // PHASE_EVALUATION, PROMPT, ESIGNATURE and AI_MICRO_COURSE read their string from
        // XApplication.getTopContext() rather than the given context. PRIVATE, DRAFT and unknown
        // codes return an empty string.
        switch (valueOf(intType)) {
            case QUESTION:
                return context.getString(R.string.Q_A);
            case QUESTIONNAIRE:
                return context.getString(R.string.Survey);
            case VIDEO:
                return context.getString(R.string.tiny_video);
            case TINY:
                return context.getString(isVoiceTitle ? R.string.voice_tiny_1 : R.string.tiny_session_card_title);
            case LIVE:
            case LIVE_NEW:
                return context.getString(R.string.live);
            case GAME:
                return context.getString(R.string.Game_1);
            case PHOTO:
                return context.getString(R.string.Flipchart_Slides_1);
            case EXAM:
                return context.getString(R.string.examination);
            case DOCUMENT:
                return context.getString(R.string.document);
            case HOMEWORK:
                return getTypeName4EditView(context, homeworkType);
            case MEETING:
                return XApplication.getTopContext().getString(R.string.meeting);
            case IMGTXT:
                return context.getString(R.string.imgtxt);
            case ARTICLE:
                return context.getString(R.string.article);
            case RAFFLE:
                return context.getString(R.string.raffle);
            case TALK:
                return context.getString(R.string.Discussion);
            case IN:
                return context.getString(R.string.Attendance);
            case PHASE_EVALUATION:
                return XApplication.getTopContext().getString(R.string.session_phase_evaluation);
            case PROMPT:
                return XApplication.getTopContext().getString(R.string.session_prompt);
            case ESIGNATURE:
                return XApplication.getTopContext().getString(R.string.esignature_session_name);
            case ENROLL:
                return context.getString(R.string.enroll);
            case AI_MICRO_COURSE:
                return XApplication.getTopContext().getString(R.string.ai_audio_slides_title_text_1);
            default:
                return "";
        }
    }

    /**
     * 编辑列表下的item type
     */
    public static String getTypeName4EditView(Context context, int homeworkType) {
        String type = "";
        // Subtypes 1 to 5 pick the voice, video, image-text, document or gesture-practice short
        // name. Example: 3 gives homework_type_imgtxt_short, while 0, -1 or 6 give the general
        // homework string.
        switch (homeworkType) {
            case 1:
                type = context.getString(R.string.homework_type_voice_short);
                break;
            case 2:
                type = context.getString(R.string.homework_type_video_short);
                break;
            case 3:
                type = context.getString(R.string.homework_type_imgtxt_short);
                break;
            case 4:
                type = context.getString(R.string.homework_type_document_short);
                break;
            case 5:
                type = context.getString(R.string.homework_type_gesture_practice_short);
                break;
            default:
                type = context.getString(R.string.homework);
        }
        return type;
    }

    /**
     * Takes no context and resolves every string through XApplication.getTopContext(), so the
     * application must already have been created.
     */
    public static String typeToTitleLong(int intType) {
        // DRAFT, PRIVATE, ENROLL, ESIGNATURE and unknown codes return an empty string; PROMPT
        // reuses the string of its short title.
        switch (valueOf(intType)) {
            case QUESTION:
                return XApplication.getTopContext().getString(R.string.session_q_a_long);
            case QUESTIONNAIRE:
                return XApplication.getTopContext().getString(R.string.session_survey_long);
            case VIDEO:
                return XApplication.getTopContext().getString(R.string.session_video_long);
            case TINY:
                return XApplication.getTopContext().getString(R.string.session_audio_slides_long);
            case LIVE:
            case LIVE_NEW:
                return XApplication.getTopContext().getString(R.string.session_live_long);
            case GAME:
                return XApplication.getTopContext().getString(R.string.session_game_long);
            case PHOTO:
                return XApplication.getTopContext().getString(R.string.session_flipchart_long);
            case EXAM:
                return XApplication.getTopContext().getString(R.string.session_exam_long);
            case DOCUMENT:
                return XApplication.getTopContext().getString(R.string.session_document_long);
            case HOMEWORK:
                return XApplication.getTopContext().getString(R.string.session_exercise_long);
            case MEETING:
                return XApplication.getTopContext().getString(R.string.session_meeting_long);
            case IMGTXT:
                return XApplication.getTopContext().getString(R.string.session_infographic_long);
            case ARTICLE:
                return XApplication.getTopContext().getString(R.string.session_article_long);
            case RAFFLE:
                return XApplication.getTopContext().getString(R.string.session_raffle_long);
            case TALK:
                return XApplication.getTopContext().getString(R.string.session_discussion_long);
            case IN:
                return XApplication.getTopContext().getString(R.string.session_attendance_long);
            case PROMPT:
                return XApplication.getTopContext().getString(R.string.session_prompt);
            case PHASE_EVALUATION:
                return XApplication.getTopContext().getString(R.string.session_phase_evaluation_long);
            case AI_MICRO_COURSE:
                return XApplication.getTopContext().getString(R.string.session_ai_video_long);
            default:
                return "";
        }
    }

    /**
     * Returns a color resource ID, not a resolved color value, so callers still resolve it against
     * a context.
     */
    public static int typeToColor(int type) {
        // AI_MICRO_COURSE reuses TINY's color; DRAFT, PRIVATE, PHASE_EVALUATION, ESIGNATURE and
        // unknown codes get q_mode.
        switch (valueOf(type)) {
            case QUESTION:
                return com.melsanor.support.ui.R.color.session_question;
            case QUESTIONNAIRE:
                return com.melsanor.support.ui.R.color.session_questionnaire;
            case VIDEO:
                return com.melsanor.support.ui.R.color.session_video;
            case TINY:
                return com.melsanor.support.ui.R.color.session_tiny;
            case LIVE:
            case LIVE_NEW:
                return com.melsanor.support.ui.R.color.session_live;
            case GAME:
                return com.melsanor.support.ui.R.color.session_game;
            case PHOTO:
                return com.melsanor.support.ui.R.color.session_photo;
            case EXAM:
                return com.melsanor.support.ui.R.color.session_exam;
            case ENROLL:
                return com.melsanor.support.ui.R.color.session_enroll;
            case DOCUMENT:
                return com.melsanor.support.ui.R.color.session_document;
            case HOMEWORK:
                return com.melsanor.support.ui.R.color.session_homework;
            case MEETING:
                return com.melsanor.support.ui.R.color.session_meeting;
            case IMGTXT:
                return com.melsanor.support.ui.R.color.session_imgtxt;
            case ARTICLE:
                return com.melsanor.support.ui.R.color.session_article;
            case RAFFLE:
                return com.melsanor.support.ui.R.color.session_raffle;
            case TALK:
                return com.melsanor.support.ui.R.color.session_talk;
            case IN:
                return com.melsanor.support.ui.R.color.session_in;
            case PROMPT:
                return com.melsanor.support.ui.R.color.session_prompt;
            case AI_MICRO_COURSE:
                return com.melsanor.support.ui.R.color.session_tiny;
            default:
                return com.melsanor.support.ui.R.color.q_mode;
        }
    }
}
