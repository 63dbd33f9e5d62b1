/*
 * Binds one group home-page card that shows the user's study progress and next learning element.
 * initViews finds the views, bindData fills the study button and a spannable title from a
 * GroupNextLearningElement, and setProgressValue fills the bar and percentage on its own. The
 * teacher flag only changes the title on the next bindData call, so setTeacher has to come before
 * binding. Taps on the card open the element's share URL, while taps on the right part of the
 * title open the group learning-data web page.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.span.CenteredImageSpan;
import app.span.NullSafeSpannableBuilder;
import app.util.screen.DensityUtils;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.StableUrl;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.GroupNextLearningElement;
import com.melsanor.util.ElementClickHelper;
import com.melsanor.view.GroupStudyScheduleView;

/**
 * 群内的首页，我的学习进度部分.
 *
 */
public class GroupStudyScheduleItem extends Item<GroupNextLearningElement> implements View.OnClickListener {

    public TextView scheduleTitleText;
    public GroupStudyScheduleView progressView;
    public TextView progressText;
    public TextView studyButton;
    public View cardView;
    /**
     * False until setTeacher is called; it picks which left title text bindData uses.
     */
    public boolean teacher;
    /**
     * Read only when the title link is tapped, to build the learning-data URL.
     */
    public final String groupId;

    public GroupStudyScheduleItem(ViewGroup parent, String groupId) {
        super(R.layout.adapter_group_study_schedule, parent);
        this.groupId = groupId;
    }

    @Override
    public void bindListeners(Context context) {
        // The card is the only view given this listener, and onClick checks for its id.
        cardView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        TextView hintText = findViewById(R.id.tv_study_schedule_hint);
        hintText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_must_complete));
        scheduleTitleText = findViewById(R.id.tv_schedule_title);
        progressView = findViewById(R.id.v_study_schedule);
        progressText = findViewById(R.id.tv_study_schedule);
        studyButton = findViewById(R.id.tv_study);
        cardView = findViewById(R.id.cardView);
    }

    @Override
    public void bindData(int position, GroupNextLearningElement data) {
        if (data == null) {
            return;
        }
        // When the state is hidden the card is disabled too, so a disabled card's onClick never
        // fires for such elements.
        if (data.showStudyState()) {
            studyButton.setVisibility(View.VISIBLE);
            studyButton.setText(
                XApplication.getTopContext().getString(
                    data.isStudyStart() ? com.melsanor.i18n.R.string.study_start : com.melsanor.i18n.R.string.study_continue));
            cardView.setEnabled(true);
        } else {
            studyButton.setVisibility(View.GONE);
            cardView.setEnabled(false);
        }

        // Needed for the ClickableSpan below to receive taps; without it the title renders but
        // does not respond.
        scheduleTitleText.setMovementMethod(LinkMovementMethod.getInstance());
        NullSafeSpannableBuilder nullSafeSpannableBuilder = new NullSafeSpannableBuilder();
        if (teacher) {
            nullSafeSpannableBuilder.append(XApplication.getTopContext()
                .getString(com.melsanor.i18n.R.string.check_student_progress));
        } else {
            nullSafeSpannableBuilder.append(XApplication.getTopContext()
                .getString(com.melsanor.i18n.R.string.title_group_study_schedule_left));
        }
        SpannableString rightTitle = new SpannableString(
            XApplication.getTopContext().getString(com.melsanor.i18n.R.string.title_group_study_schedule_right));
        // The span covers the whole right text, drawing it in SubColor and opening the
        // learning-data page with a fixed short title.
        rightTitle.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String dataUrl = StableUrl.getGroupLearningDataUrl(groupId);
                new UmuWebActivity.WebActivityBuilder(activity,
                    dataUrl)
                    .setFixTitle(true)
                    .setTitle(XApplication.getTopContext()
                        .getString(com.melsanor.i18n.R.string.study_large_data_short))
                    .open();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
            }
        }, 0, rightTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nullSafeSpannableBuilder.append(rightTitle);
        // The two leading spaces stay as a gap, and the image span over index 2 to 3 replaces the
        // '>' with the arrow drawable sized 6 by 12 dp.
        SpannableString arrowString = new SpannableString("  >");
        Drawable d = activity.getResources().getDrawable(R.drawable.ic_arrow);
        d.setBounds(0, 0, DensityUtils.dpToPx(activity, 6.0F),
            DensityUtils.dpToPx(activity, 12.0F));
        CenteredImageSpan span = new CenteredImageSpan(d);
        arrowString.setSpan(span, 2, 3, 1);
        nullSafeSpannableBuilder.append(arrowString);
        scheduleTitleText.setText(nullSafeSpannableBuilder);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cardView) {
            // Elements without a share URL do nothing on tap.
            if (data != null && !TextUtils.isEmpty(data.shareUrl)) {
                ElementClickHelper.openUrl(activity, NumberUtil.parseInt(data.type), data.id,
                    data.shareUrl);
            }
        }
    }

    /**
     * 是否老师身份.
     *
     * @param teacher 老师身份为true， 非老师身份为false
     */
    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    /**
     * Takes a fraction as a string: for "0.5" the view gets 0.5 and the label shows 50%, with
     * trailing zeros stripped from the scaled value.
     */
    public void setProgressValue(String value) {
        float v = NumberUtil.parseFloat(value);
        progressView.setProgress(v);
        progressText.setText(NumberUtil.stripTrailingZeros(NumberUtil.mul(v, 100))
            + "%");
    }
}
