/*
 * Builds the score line on a homework item for three viewpoints: students, teacher or practice
 * manager, and the current user. Each builder picks a label by isEvaluation and starts a
 * NullSafeSpannableBuilder with it. It then works out a status text from the item's counts or
 * flags, colours that text with the Text2 colour, and appends it after the label. The object holds
 * no state, so the builders can be called in any order.
 */
package app.homework2

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.span.NullSafeSpannableBuilder
import util.AiSubtitleCheck
import com.library.util.NumberUtil
import com.melsanor.bean.homework.HomeworkItemBean
import com.melsanor.i18n.R
import com.melsanor.support.ui.R as SupportUiR

/**
 * 作业分数信息解析
 */
object HomeworkScoreText {

    /**
     * Evaluation mode shows how many students rated. Score mode shows the average plus the count.
     * A count of zero or less falls back to a waiting text in both modes.
     */
    @JvmStatic
    fun buildStudentScoreText(context: Context, homeworkItem: HomeworkItemBean, isEvaluation: Boolean): CharSequence {
        val ss: String
        if (isEvaluation) {
            ss = context.getString(R.string.homework_mutual_evaluation_colon)
        } else {
            ss = context.getString(R.string.homework_score_student)
        }
        val builder = NullSafeSpannableBuilder(ss)

        // This one number picks the branch, the plural form and the count shown in the text.
        val studentScoreNum = NumberUtil.parseInt(homeworkItem.student_score_num)
        val statsText: String
        if (isEvaluation) {
            if (studentScoreNum > 0) {
                // The count is passed twice, once as the plural quantity and once as the format
                // argument, so 3 gives the plural form for 3 holding "3".
                statsText = context.resources.getQuantityString(R.plurals.homework_score_num, studentScoreNum, studentScoreNum)
            } else {
                statsText = context.getString(R.string.homework_waiting_for_evaluation)
            }
        } else {
            if (studentScoreNum > 0) {
                // When student_is_score is not true, the slot for the average gets the no-score
                // text, so the count still shows without a number.
                val avgScoreValue = if (AiSubtitleCheck.isTrue(homeworkItem.student_is_score)) {
                    homeworkItem.student_average_score
                } else {
                    context.getString(R.string.comment_without_score)
                }
                // The format arguments are the average and then the count as a string. For a count
                // of 2 and an average of "85", the plural form for 2 receives ("85", "2").
                statsText = context.resources.getQuantityString(R.plurals.homework_score, studentScoreNum, avgScoreValue, studentScoreNum.toString())
            } else {
                statsText = context.getString(R.string.comment_wait)
            }
        }
        // The span covers only the status text, so the label keeps its default colour. Exclusive
        // bounds stop text added at either edge from taking the colour.
        val spanText = SpannableString(statsText)
        spanText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, SupportUiR.color.Text2)),
            0, statsText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(spanText)
        // The builder itself is returned as the CharSequence, with label and coloured status in
        // order.
        return builder
    }

    /**
     * Mirrors the student builder but reads the teacher_ fields.
     */
    @JvmStatic
    fun buildTeacherScoreText(context: Context, homeworkItem: HomeworkItemBean, isEvaluation: Boolean): CharSequence {
        // isPractice swaps both labels for their practice-manager wording, and the status logic
        // stays the same.
        val isPracticeManaged = homeworkItem.isPractice
        val ss: String
        if (isEvaluation) {
            ss = context.getString(if (isPracticeManaged) R.string.use_practice_manager_evaluation_colon else R.string.homework_teacher_evaluation_colon)
        } else {
            ss = context.getString(if (isPracticeManaged) R.string.use_practice_manager_score_colon else R.string.homework_score_teacher)
        }
        val builder = NullSafeSpannableBuilder(ss)

        val teacherScoreNum = NumberUtil.parseInt(homeworkItem.teacher_score_num)
        val statsText: String
        if (isEvaluation) {
            if (teacherScoreNum > 0) {
                statsText = context.resources.getQuantityString(R.plurals.homework_score_num, teacherScoreNum, teacherScoreNum)
            } else {
                statsText = context.getString(R.string.homework_waiting_for_evaluation)
            }
        } else {
            if (teacherScoreNum > 0) {
                val avgScoreValue = if (AiSubtitleCheck.isTrue(homeworkItem.teacher_is_score)) {
                    homeworkItem.teacher_average_score
                } else {
                    context.getString(R.string.comment_without_score)
                }
                statsText = context.resources.getQuantityString(R.plurals.homework_score, teacherScoreNum, avgScoreValue, teacherScoreNum.toString())
            } else {
                statsText = context.getString(R.string.comment_wait)
            }
        }
        val spanText = SpannableString(statsText)
        spanText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, SupportUiR.color.Text2)),
            0, statsText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(spanText)
        return builder
    }

    /**
     * Unlike the other two builders, this one uses the item's own score state and shows no count.
     */
    @JvmStatic
    fun buildMineScoreText(context: Context, homeworkItem: HomeworkItemBean, isEvaluation: Boolean): CharSequence {
        val ss: String
        if (isEvaluation) {
            ss = context.getString(R.string.homework_mine_evaluation_colon)
        } else {
            ss = context.getString(R.string.homework_score_mine)
        }
        val builder = NullSafeSpannableBuilder(ss)

        var statsText: String
        if (isEvaluation) {
            if (homeworkItem.hasScoreOrComment()) {
                statsText = context.getString(R.string.homework_has_evaluation)
            } else {
                statsText = context.getString(R.string.homework_waiting_for_evaluation)
            }
        } else {
            // The no-score text replaces the score when the item is not scored.
            if (homeworkItem.isScore()) {
                statsText = homeworkItem.getScore()
            } else {
                statsText = context.getString(R.string.comment_without_score)
            }
            // This check runs last and overrides the lines above, so an item with no score or
            // comment shows the waiting text even when isScore is true.
            if (!homeworkItem.hasScoreOrComment()) {
                statsText = context.getString(R.string.comment_wait)
            }
        }
        val spanText = SpannableString(statsText)
        spanText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, SupportUiR.color.Text2)),
            0, statsText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(spanText)
        return builder
    }


}
