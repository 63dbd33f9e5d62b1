/*
 * Builds the styled body text and title for enrollment review messages, each from a grey or red
 * status lead followed by a resource string. formatEnrollMessage picks its text from the message
 * status and audit type. formatEnrollTitle takes the audit type and enroll status from
 * EnrollAuditHandler and the counts from MessageObj and EnrollResModel. Each part is appended to a
 * NullSafeSpannableBuilder, which is returned as the result.
 */
package app.enroll3

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.span.NullSafeSpannableBuilder
import com.library.base.XApplication
import com.library.util.NumberUtil
import com.melsanor.constants.ConstantDisplayUtil
import com.melsanor.i18n.R
import com.melsanor.model.msg.MessageObj
import com.melsanor.support.ui.R as UiR

/**
 * 报名消息文本工具类
 *
 * 负责将报名审核结果转换为 UI 文本内容。
 */
object EnrollMessageFormatter {
    /**
     * 将报名审核状态转换为最终展示文本。
     *
     * @param msgInfo 报名审核数据
     * @return 最终展示文案
     */
    fun formatEnrollMessage(
        msgInfo: EnrollMessageBase,
        res: EnrollStringRes,
        context: Context
    ): CharSequence {

        // Each branch appends a coloured lead span, a single space and then a plain resource
        // string.
        val builder = NullSafeSpannableBuilder()

        // Only status 2 has its own text; 1, any other value and anything NumberUtil parses to
        // another number all show success or allowed text.
        when (NumberUtil.parseInt(msgInfo.status)) {
            // Status 2 is the refused case: a Text2-coloured refusal lead, then the refusal text
            // from res.
            2 -> {
                val spannableString =
                    SpannableString(context.getString(R.string.message_enroll_check_refused_start))
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, UiR.color.Text2)),
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(spannableString)
                builder.append(" ")
                builder.append(context.getString(res.refusedRes()))
            }

            1 -> {
                // Audit type "1" shows the success lead and res.successRes(); any other audit
                // type, including null, shows the allowed lead and res.allowedRes().
                if ("1" == msgInfo.auditType) {
                    val spannableString =
                        SpannableString(context.getString(R.string.message_enroll_success))
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, UiR.color.Text2)),
                        0,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(spannableString)
                    builder.append(" ")
                    // This string and the later branch strings come from XApplication's top
                    // context, not the context argument; only the colours always use the argument.
                    builder.append(XApplication.getTopContext().getString(res.successRes()))
                } else {
                    val spannableString =
                        SpannableString(XApplication.getTopContext().getString(R.string.message_enroll_check_allowed_start))
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, UiR.color.Text2)),
                        0,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(spannableString)
                    builder.append(" ")
                    builder.append(XApplication.getTopContext().getString(res.allowedRes()))
                }
            }

            else -> {
                // Same choice as the status 1 branch: audit type "1" gives success text, anything
                // else gives allowed text.
                if ("1" == msgInfo.auditType) {
                    val spannableString =
                        SpannableString(XApplication.getTopContext().getString(R.string.message_enroll_success))
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, UiR.color.Text2)),
                        0,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(spannableString)
                    builder.append(" ")
                    builder.append(XApplication.getTopContext().getString(res.successRes()))
                } else {
                    val spannableString =
                        SpannableString(XApplication.getTopContext().getString(R.string.message_enroll_check_allowed_start))
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, UiR.color.Text2)),
                        0,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(spannableString)
                    builder.append(" ")
                    builder.append(XApplication.getTopContext().getString(res.allowedRes()))
                }
            }
        }
        // The builder itself is returned as the CharSequence; callers get the spans set above.
        return builder
    }

    /**
     * 构建报名消息的标题。
     *
     * 标题会基于以下信息动态拼接：
     *  - 报名审核状态（如：待审核、已通过、已拒绝）
     *  - 报名人数（单条 / 多条）
     *  - 资源文案（quantity 模式 / plain 模式）
     *
     * @param msgObj 消息实体对象，包含报名折叠数量、名称等基础信息
     * @param titleModel 审核处理模型，包含审核类型、报名状态等信息
     * @param resModel 资源模型
     * @return 构建好的标题内容 CharSequence
     */
    fun formatEnrollTitle(
        msgObj: MessageObj,
        titleModel: EnrollAuditHandler,
        resModel: EnrollResModel,
        activity: Activity
    ): CharSequence {

        // The title is an optional status prefix followed by either a count phrase or the message
        // name with a suffix.
        val builder = NullSafeSpannableBuilder()
        val msgName = SpannableString(msgObj.getNameStringBuilder(activity))
        val foldNum = NumberUtil.parseInt(msgObj.fold_num)
        // Audit type "1" never gets a status prefix; only other audit types may get one.
        if ("1" != titleModel.auditType) {
            // A folded message (fold_num above 1) always gets the red waiting label, whatever its
            // enroll status.
            val statusSpan: SpannableString? = if (foldNum > 1) {
                val span = SpannableString(activity.getString(R.string.message_enroll_check_wait))
                span.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(activity, UiR.color.Error)),
                    0,
                    span.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                span
            } else {
                // For a single message, status 3 gives the red waiting label, 2 the grey allowed
                // label and 4 the grey refused label; any other status adds no prefix and no
                // space.
                when (NumberUtil.parseInt(titleModel.enrollStatus)) {
                    3 -> {
                        val span = SpannableString(activity.getString(R.string.message_enroll_check_wait))
                        span.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(activity, UiR.color.Error)),
                            0,
                            span.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        span
                    }

                    2 -> {
                        val span = SpannableString(XApplication.getTopContext().getString(R.string.message_enroll_check_allow))
                        span.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(activity, UiR.color.Text2)),
                            0,
                            span.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        span
                    }

                    4 -> {
                        val span = SpannableString(XApplication.getTopContext().getString(R.string.message_enroll_check_refuse))
                        span.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(activity, UiR.color.Text2)),
                            0,
                            span.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        span
                    }

                    else -> null
                }
            }
            if (statusSpan != null) {
                builder.append(statusSpan)
                builder.append(" ")
            }
        }
        // For example, fold_num 3 selects the plural form of quantityResId for 3 and fills in 3,
        // and the name is left out.
        if (foldNum > 1) {
            builder.append(activity.resources.getQuantityString(resModel.quantityResId(), foldNum, foldNum))
        } else {
            builder.append(msgName)
            // A positive foldCount shows a count sentence; zero or less shows the plain resource
            // text after the name.
            if (titleModel.foldCount > 0) {
                val countString = titleModel.foldCount.toString()
                // For example, foldCount 12 becomes "12", is passed through getFormatAmount, and
                // "12 " with its price suffix is formatted into formatResId.
                val displayCount = NumberUtil.getFormatAmount(countString)
                val content = XApplication.getTopContext().getString(
                    resModel.formatResId(),
                    ConstantDisplayUtil.formatPriceSuffix(activity, "$displayCount ")
                )
                val spanTemp = SpannableString(content)
                // The red span covers the first place the formatted count appears in the finished
                // sentence, matched case-sensitively.
                val start: Int = content.indexOf(displayCount, 0, false)
                spanTemp.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, UiR.color.Error)), start, start + displayCount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(spanTemp)
            } else {
                builder.append(XApplication.getTopContext().getString(resModel.plainResId()))
            }
        }
        return builder
    }
}
