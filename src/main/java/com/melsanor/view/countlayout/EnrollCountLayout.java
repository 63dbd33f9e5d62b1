/*
 * Shows enrollment quota and total income rows from an inflated layout, driven by values given
 * through chained setters. The setters only store values, and nothing changes on screen until
 * refresh() reads them, so call refresh() after the last setter. With neither flag set, the whole
 * view is hidden.
 */
package com.melsanor.view.countlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;

public class EnrollCountLayout extends LinearLayout {
    /**
     * Row containers toggled by refresh(). The text fields inside a row are filled only when that
     * row is shown.
     */
    public View totalQuotaRow;
    public View remainQuotaRow;
    public View payAmountRow;

    public TextView totalQuotaDescText;
    public TextView remainQuotaDescText;
    public TextView payAmountDescText;
    public TextView totalQuotaText;
    public TextView remainQuotaText;
    public TextView payAmountText;

    public int totalQuota;
    public int remainQuota;
    /**
     * Both flags start false, so refresh() before any setter hides the layout.
     */
    public boolean showQuota;
    public String payAmount;
    public boolean showPayAmount;

    public EnrollCountLayout(Context context) {
        super(context);
        initViews(context);
    }

    public EnrollCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EnrollCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Called from every constructor, so all fields are set before any setter or refresh() can run.
     * The inflated layout is attached to this view as its children.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_enroll_count, this, true);
        totalQuotaRow = findViewById(R.id.rl_total_quota);
        remainQuotaRow = findViewById(R.id.rl_remain_quota);
        payAmountRow = findViewById(R.id.rl_pay_amount);
        totalQuotaText = (TextView) findViewById(R.id.tv_total_quota);
        remainQuotaText = (TextView) findViewById(R.id.tv_remain_quota);
        payAmountText = (TextView) findViewById(R.id.tv_pay_amount);

        totalQuotaDescText = (TextView) findViewById(R.id.tv_total_quota_desc);
        remainQuotaDescText = (TextView) findViewById(R.id.tv_remain_quota_desc);
        payAmountDescText = (TextView) findViewById(R.id.tv_pay_amount_desc);
    }

    public EnrollCountLayout setTotalQuota(int totalQuota) {
        this.totalQuota = totalQuota;
        return this;
    }

    public EnrollCountLayout setRemainQuota(int remainQuota) {
        this.remainQuota = remainQuota;
        return this;
    }

    public EnrollCountLayout setShowQuota(boolean showQuota) {
        this.showQuota = showQuota;
        return this;
    }

    public EnrollCountLayout setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public EnrollCountLayout setShowPayAmount(boolean showPayAmount) {
        this.showPayAmount = showPayAmount;
        return this;
    }

    public void refresh() {
        // GONE rather than INVISIBLE, so the view takes no space when there is nothing to show.
        if (!showQuota && !showPayAmount) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Total and remaining quota are shown or hidden together. Both numbers are formatted with
        // the flag from LanguageUtil.isLanguageChina().
        if (showQuota) {
            totalQuotaRow.setVisibility(View.VISIBLE);
            remainQuotaRow.setVisibility(View.VISIBLE);
            totalQuotaDescText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.enroll_quota_number_total));
            remainQuotaDescText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.enroll_quota_number_left));
            totalQuotaText.setText(NumberUtil.formatNumber(totalQuota, LanguageUtil.isLanguageChina()));
            remainQuotaText.setText(NumberUtil.formatNumber(remainQuota, LanguageUtil.isLanguageChina()));
        } else {
            totalQuotaRow.setVisibility(View.GONE);
            remainQuotaRow.setVisibility(View.GONE);
        }

        // The stored amount string goes through ConstantDisplayUtil.formatPrice on each refresh.
        if (showPayAmount) {
            payAmountRow.setVisibility(View.VISIBLE);
            payAmountDescText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.income_total));
            payAmountText.setText(ConstantDisplayUtil.formatPrice(payAmount));
        } else {
            payAmountRow.setVisibility(View.GONE);
        }
    }
}
