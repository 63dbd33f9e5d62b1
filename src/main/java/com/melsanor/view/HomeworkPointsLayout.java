/*
 * Shows a homework points panel: the balance, a purchase button, reward and note text, and an
 * action line with a tappable link. initView looks up the eight text views and sets their default
 * texts. setData stores the points info, puts the balance and those defaults back, then lets a
 * status from 1 to 7 hide views or change text and colour. The link that buildLinkText makes, and
 * the purchase button, both reach TouchService through Router to open purchase pages.
 */
package com.melsanor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;
import com.melsanor.service.touch.TouchService;
import com.melsanor.support.ui.IFrameLayout;
import com.melsanor.util.VersionUtil;

/**
 * <p>
 * 作业 - 积分相关展示
 * </p>
 */
public class HomeworkPointsLayout extends IFrameLayout {

    /**
     * Hidden in initView, and only showEmptyState changes its text.
     */
    public TextView titleView;
    public TextView aiTitleView;
    public TextView statusView;
    public TextView balanceView;
    public TextView purchaseView;
    public TextView rewardView;
    public TextView noteView;
    public TextView actionView;
    /**
     * Null until setData runs; the link's click handler reads this field when it is tapped, so it
     * sends the latest value rather than the one current when the link was built.
     */
    public ZenvoRioInfo pointsInfo;
    /**
     * The balance's colour from the layout, given back on each setData before a status reddens it.
     */
    public ColorStateList balanceColors;

    public HomeworkPointsLayout(Context context) {
        super(context);
    }

    public HomeworkPointsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeworkPointsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.widget_points_homework;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.live_points1);
        titleView.setVisibility(GONE);
        TextView titleDescView = findViewById(R.id.live_points1_desc);
        titleDescView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.ai_appreciation_point_describe));

        aiTitleView = findViewById(R.id.live_points2);
        aiTitleView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_ai_title3));

        statusView = findViewById(R.id.live_points3);
        statusView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title3));

        balanceView = findViewById(R.id.live_points4);
        // Read before any status can redden the balance, so setData can put this colour back each
        // time.
        balanceColors = balanceView.getTextColors();
        purchaseView = findViewById(R.id.live_points5);
        purchaseView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title4));
        // Clicks come back to this class's onClick, which matches the id of this view.
        purchaseView.setOnClickListener(this);

        rewardView = findViewById(R.id.live_points6);
        rewardView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_ai_title5_1));

        noteView = findViewById(R.id.live_points7);
        noteView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title6));

        actionView = findViewById(R.id.live_points8);
        // Without LinkMovementMethod, the ClickableSpan from buildLinkText would still show but
        // taps on it would do nothing.
        actionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initListener() {
        // Replaces the text initView gave this view with the same string, formatted with the
        // version level from VersionUtil as its argument.
        aiTitleView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_ai_title3, String.valueOf(VersionUtil.getVersionLevel())));
    }

    @Override
    public void initData() {
    }

    /**
     * Returns a fixed prefix, two spaces, then content as a link; only the content part can be
     * tapped, so for "Buy" the link runs from just after the two spaces to the end.
     */
    public final SpannableStringBuilder buildLinkText(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title6_1));
        builder.append("  ");

        SpannableString coupon = new SpannableString(content);
        // The span runs from 0 to content.length() of content alone, so it covers the whole
        // content and none of the prefix; EXCLUSIVE_EXCLUSIVE keeps text added at either edge out
        // of it.
        coupon.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                TouchService buy = Router.getService(TouchService.class);
                // Both fields are read when the link is tapped, not when it is built.
                buy.openLiveFeePurchaseOrQaPage(HomeworkPointsLayout.this.pointsInfo, HomeworkPointsLayout.this.activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // Paints the link in SubColor with no underline in place of the default link
                // style.
                paint.setColor(ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor));
                paint.setUnderlineText(false);
            }
        }, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(coupon);
        return builder;
    }

    /**
     * pointsInfo must be non-null. The balance is shown for every status, before the switch, and
     * the views an earlier status changed are shown as initView left them again.
     */
    public void setData(ZenvoRioInfo pointsInfo) {
        // Stored first so that any link the state methods build, and any later tap on it, uses
        // this info.
        this.pointsInfo = pointsInfo;
        int status = pointsInfo.status;
        String balance = String.valueOf(pointsInfo.balance);
        balanceView.setText(balance);
        // Without this, red from status 2, 5 or 6 would carry over to a later status that does not
        // set a colour.
        balanceView.setTextColor(balanceColors);
        statusView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title3));
        purchaseView.setVisibility(VISIBLE);
        rewardView.setVisibility(VISIBLE);
        noteView.setVisibility(VISIBLE);
        actionView.setVisibility(VISIBLE);

        // A status outside 1..7 changes nothing but the balance. The state methods only hide views
        // or set text and colour, on the views as reset above.
        switch (status) {
            case 1:
                // Status 1 keeps the balance and the purchase button and hides everything below
                // them.
                hidePointsDetails();
                break;
            case 2:
                showLockedState();
                break;
            case 3:
                showEmptyState();
                break;
            case 4:
                showPendingState();
                break;
            case 5:
                showErrorState();
                break;
            case 6:
                showErrorRetryState();
                break;
            case 7:
                showRetryState();
                break;
        }
    }

    public final void showLockedState() {
        // The same Error colour is used by showErrorState and showErrorRetryState.
        balanceView.setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.Error));
        noteView.setVisibility(GONE);
        actionView.setVisibility(GONE);
    }

    public final void hidePointsDetails() {
        rewardView.setVisibility(GONE);
        noteView.setVisibility(GONE);
        actionView.setVisibility(GONE);
    }

    public final void showEmptyState() {
        // Besides the balance, this is the only state that also hides the purchase button.
        titleView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_ai_title1_1));
        statusView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title4_1));
        purchaseView.setVisibility(GONE);
        rewardView.setVisibility(GONE);
        noteView.setVisibility(GONE);
        actionView.setVisibility(GONE);
    }

    public final void showPendingState() {
        rewardView.setVisibility(GONE);
        noteView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title5_1));
        // Pending and error differ only in the balance colour and whether the reward view stays
        // visible; both use the title5_1 note and the title7 link.
        actionView.setText(buildLinkText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title7)));
    }

    public final void showErrorState() {
        balanceView.setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.Error));
        noteView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title5_1));
        actionView.setText(buildLinkText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title7)));
    }

    public final void showRetryState() {
        rewardView.setVisibility(GONE);
        // The retry states set the note back to the same string initView uses and give the link
        // the title7_1 label.
        noteView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title6));
        actionView.setText(buildLinkText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title7_1)));
    }

    public final void showErrorRetryState() {
        rewardView.setVisibility(GONE);
        balanceView.setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.Error));
        noteView.setText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title6));
        actionView.setText(buildLinkText(XApplication.getAppContext().getString(com.melsanor.i18n.R.string.live_status_title7_1)));
    }

    @Override
    public void onClick(View v) {
        // purchaseView is the only view in this class given this listener, so the id check picks
        // out that button.
        if (v.getId() == R.id.live_points5) {
            TouchService buy = Router.getService(TouchService.class);
            // Opens the personal purchase page, which is a different TouchService call from the
            // one the action link makes.
            buy.goLiveAiPersonalPurchase(activity);
        }
    }
}
