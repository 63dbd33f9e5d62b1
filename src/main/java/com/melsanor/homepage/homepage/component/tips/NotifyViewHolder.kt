/*
 * Shows the home page notice about version limits inside a recycler list, with a close button and
 * a description whose wording depends on feature flags. The constructor inflates the layout, wires
 * the close icon, and sets the text once. Tapping close marks the current teacher as notified and
 * then runs the onDataChange callback, so the owner can refresh its list. The text is chosen by
 * checking flags in a fixed order: release, then emulator, then debug. Within each branch, the
 * overseas and phone or pad flags pick the string resource.
 */
package com.melsanor.homepage.homepage.component.tips

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.library.base.XApplication
import com.library.util.StringUtil
import com.melsanor.component.homepage.R
import com.melsanor.dao.Teacher
import com.melsanor.i18n.R.string
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.iconfont.UmuIconFont
import app.util.screen.DensityUtils
import app.flags.FeatureFlags
import app.dialog3.ActivityResolver
import linkspan.LinkSpanFactory

/**
 * The layout is inflated with attachToRoot set to true, so it is added to root during
 * construction.
 */
class NotifyViewHolder(
	context: Context, root: ViewGroup, private val isPhone: Boolean,
	private val model: FeatureFlags, onDataChange: Runnable
) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.homepage_user_limit_notify_layout, root, true)) {

	init {
		val closeView = itemView.findViewById<ImageView>(R.id.iv_user_notify_close)
		closeView.setImageDrawable(UmuIconFont.NavClose.asDrawable(context, DensityUtils.dpToPx(context, 22f)))
		closeView.setOnClickListener { onCloseClick(onDataChange, it) }

		val descView = itemView.findViewById<UmuTextView>(R.id.tv_user_notify_desc)
		// The movement method is needed so that the link spans added in buildNotifyText respond to
		// taps.
		descView.setMovementMethod(LinkMovementMethod.getInstance())
		descView.text = buildNotifyText(context)
	}

	private fun onCloseClick(runnable: Runnable, view: View) {
		// The safe call means the flag is set only when an instance is returned, but the callback
		// runs either way.
		val teacher = Teacher.newInstance()
		teacher?.hasNotifiedLimitAtHomepage = true
		runnable.run()
	}

	private fun buildNotifyText(context: Context): CharSequence {
		// Release takes precedence. Emulator and debug are checked only when it is false, and an
		// empty string is returned when none of the three flags is set.
		return if (model.isRelease) {
			if (model.isOverseas) {
				val renewImage = ContextCompat.getDrawable(context, R.drawable.homepage_ic_renew_arrow)!!
				// The renew arrow is sized at 6 by 11 dp before it is placed at the end of the
				// text.
				renewImage.setBounds(0, 0, DensityUtils.dpToPx(context, 6f),
						DensityUtils.dpToPx(context,  11f))
				if (isPhone) {
					val temp = context.getString(
							string.official_version_expire_limit_function_admin_phone,
							model.deviceModel, context.getString(string.immediate_renewal)
					)
					// This wraps the formatted text in a link span coloured BrandDark whose target
					// is the activity resolved from this context.
					val func = { it: CharSequence ->
						val span = LinkSpanFactory.createSpan(ActivityResolver.resolve(context),
								context.resources.getColor(com.melsanor.support.ui.R.color.BrandDark))
						StringUtil.replaceSpan(it, Lists.newArrayList<CharacterStyle>(span))
					}
					StringUtil.getEndDrawableCharSequence(func(temp), renewImage, 1)
				} else {
					// The pad wording also takes the channel as an extra format argument.
					val temp = context.getString(
							string.official_version_expire_limit_function_admin_pad,
							model.deviceModel, model.channel, context.getString(string.immediate_renewal)
					)
					val func = { it: CharSequence ->
						val span = LinkSpanFactory.createSpan(ActivityResolver.resolve(context),
								context.resources.getColor(com.melsanor.support.ui.R.color.BrandDark))
						StringUtil.replaceSpan(it, Lists.newArrayList<CharacterStyle>(span))
					}
					StringUtil.getEndDrawableCharSequence(func(temp), renewImage, 1)
				}
			} else {
				if (isPhone) {
					// The non-overseas strings are read through the top context rather than the
					// context passed in.
					XApplication.getTopContext().getString(
							string.official_version_expire_limit_function_normal_phone,
							model.deviceModel
					)
				} else {
					XApplication.getTopContext().getString(
							string.official_version_expire_limit_function_normal_pad,
							model.deviceModel, model.channel
					)
				}
			}
		} else if (model.isEmulator) {
			if (model.isOverseas) {
				XApplication.getTopContext().getString(
						string.trial_version_need_renew_admin,
						model.deviceModel, model.channel
				)
			} else {
				XApplication.getTopContext().getString(
						string.trial_version_need_renew_normal,
						model.deviceModel, model.channel
				)
			}
		} else if (model.isDebug) {
			if (model.isOverseas) {
				XApplication.getTopContext().getString(
						string.trial_version_limit_function_admin,
						model.deviceModel
				)
			} else {
				XApplication.getTopContext().getString(
						string.trial_version_limit_function_normal,
						model.deviceModel
				)
			}
		} else {
			""
		}
	}
}
