/*
 * Shows a course certificate with a hint, an edit button and a row of avatars for people who
 * earned it. `init` inflates the layout and sets the edit button's label before any setter runs.
 * `setCertificateData` sets the orientation and then loads the certificate and its cover state
 * into `CertificateLayout`. `setObtainPeople` keeps a cache of avatar views across calls. It grows
 * the cache only when needed and hides views left over from earlier calls, so calling it again
 * reuses views instead of adding more.
 */
package com.melsanor.course.detail.certificate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.certificate2.CertificateProvider
import com.library.util.NumberUtil
import com.melsanor.R
import com.melsanor.activity.course.display.certificate.model.StudentBean
import com.melsanor.business.common.view.user.AvatarLayout
import com.melsanor.course.detail.certificate.common.CertificateType
import com.melsanor.i18n.R.string
import kotlin.math.min
import app.util.screen.DensityUtils

/*
 * @Description: 課程證書
 */
class CertificateGroupFragment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CertificateProvider {

    private lateinit var certificateHintTextView: TextView
    private lateinit var certificateLayout: CertificateLayout
    private lateinit var certificateObtainPeopleLayout: LinearLayout
    private lateinit var certificateObtainPeopleTextView: TextView
    private lateinit var certificateEditText: TextView
    /**
     * Its order matches the avatars' order as children of the people layout, because both get new
     * items inserted at index 0.
     */
    private val avatarLayouts = ArrayList<AvatarLayout>()

    init {
        initViews(context)
    }


    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_group_certificate_group, this, true)
        certificateHintTextView = findViewById(R.id.tv_certificate_hint)
        certificateLayout = findViewById(R.id.l_certificate)
        certificateObtainPeopleLayout = findViewById(R.id.ll_certificate_obtain_people)
        certificateObtainPeopleTextView = findViewById(R.id.tv_certificate_obtain_people)
        certificateEditText = findViewById(R.id.tv_certificate_edit)

        certificateEditText.text = context.getString(string.edit_certificate_style)
    }

    /**
     * Hiding the row first means a zero count, a null list or an empty list leaves it hidden.
     */
    fun setObtainPeople(peopleCount: Int, students: List<StudentBean?>?) {
        certificateObtainPeopleLayout.visibility = GONE
        if (peopleCount > 0 && students != null && students.isNotEmpty()) {
            certificateObtainPeopleLayout.visibility = VISIBLE
            // A count of exactly 1 uses the singular string; any other positive count uses the
            // plural one.
            certificateObtainPeopleTextView.text = context.getString(if (peopleCount == 1) string.certificate_obtain_count_single else string.certificate_obtain_count, peopleCount)
            // No more than three avatars are shown. For example, with 5 students and an empty
            // cache, 3 views are created and filled.
            val showCount: Int = min(3, students.size)
            val margin = DensityUtils.dpToPx(context, 2F)
            val imageSize = DensityUtils.dpToPx(context, 29F)
            // Only missing views are created. With 2 cached views and 5 students, one more is
            // added; with 3 cached and 1 student, none are added.
            if (showCount - avatarLayouts.size > 0) {
                for (i in 0 until showCount - avatarLayouts.size) {
                    val imageView = AvatarLayout(context)
                    val layoutParams = LinearLayout.LayoutParams(imageSize, imageSize)
                    layoutParams.marginEnd = margin
                    certificateObtainPeopleLayout.addView(imageView, 0, layoutParams)
                    avatarLayouts.add(0, imageView)
                }
            }
            // Cached views beyond `showCount` are hidden, not removed. For example, going from 3
            // students to 1 leaves two views hidden.
            for (i in avatarLayouts.indices) {
                val imageView = avatarLayouts[i]
                if (i >= showCount) {
                    imageView.visibility = GONE
                } else {
                    imageView.visibility = VISIBLE
                    val record = students[i]
                    // A null entry keeps its view visible but leaves it showing whatever avatar
                    // was set there before.
                    if (record != null) {
                        imageView.setAvatarAndMedal(record.getAvatar(context), NumberUtil.parseInt(record.studentId), record.medalRId, record.isShowAchievement())
                    }
                }
            }
        }
    }

    /**
     * The orientation is applied before the certificate is loaded, and the cover transparency is
     * set afterwards.
     */
    fun setCertificateData(fillScreen: Boolean, clipBg: Boolean, url: String?) {
        certificateLayout.setLandscape(fillScreen)
        certificateLayout.setCertificate(url, getType())
        certificateLayout.setCoverTransparent(clipBg)
    }

    fun setHint(hintColor: Int, hint: String?) {
        certificateHintTextView.setTextColor(hintColor)
        certificateHintTextView.text = hint
    }

    fun setEditable(editable: Boolean) {
        certificateEditText.visibility = if (editable) {
            VISIBLE
        } else {
            GONE
        }
    }

    fun setOnCertificateClickListener(listener: CertificateLayout.OnCertificateClickListener?) {
        certificateLayout.setOnCertificateClickListener(listener)
    }

    fun setOnCertificateEditListener(listener: View.OnClickListener?) {
        certificateEditText.setOnClickListener(listener)
    }

    /**
     * `setCertificate` gets this value, so this view always renders the Learning type.
     */
    override fun getType(): CertificateType {
        return CertificateType.Learning
    }
}
