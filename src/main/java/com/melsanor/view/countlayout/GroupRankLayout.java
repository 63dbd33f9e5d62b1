/*
 * Vertical container that places the horizontal divider drawable only between stacked children, so
 * the first and last child get no outer line; every constructor applies this through
 * setupDividers.
 */
package com.melsanor.view.countlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

public class GroupRankLayout extends LinearLayout {


	public GroupRankLayout(Context context) {
		super(context);

		setupDividers(context);
	}

	/**
	 * Final, so a subclass cannot override it and have the override run from these constructors
	 * before its own fields are set.
	 */
	public final void setupDividers(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.drawable_divider_horizontal));
		setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
	}

	public GroupRankLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupDividers(context);
	}


	public GroupRankLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		setupDividers(context);
	}


}
