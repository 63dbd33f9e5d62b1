/*
 * Horizontal row view that draws the vertical divider drawable only between its children. Each
 * constructor runs init, which keeps the context cast to an Activity and the view's Resources in
 * public fields.
 */
package com.melsanor.view.countlayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;
import com.melsanor.widget.atomic.UmuLinearLayout;

public class GroupRankItem extends UmuLinearLayout {

	public Activity activity;

	public Resources resources;

	public final int dividerMode = LinearLayout.SHOW_DIVIDER_MIDDLE;

	public GroupRankItem(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		// The cast throws ClassCastException unless the view is created with an Activity context,
		// so it cannot be built from an application context.
		activity = (Activity) context;
		resources = getResources();
		// 一行
		setOrientation(LinearLayout.HORIZONTAL);
		setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.drawable_divider_vertical));
		setShowDividers(dividerMode);
	}

	public GroupRankItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public GroupRankItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}
}
