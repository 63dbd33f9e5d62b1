/*
 * Horizontal strip of equal-width count cells, each inflated from a shared item layout holding a
 * number view and a caption view. setView builds the cells once for one of three layouts (1: play,
 * like, participate, finish; 2: participate, like; 3: participate, like, note) and records the
 * choice in viewType, so every later call does nothing. Each set*Text setter first calls
 * applyDefaultView, so if no type was chosen the first setter locks in layout 1; call setType
 * before any setter to get layout 2 or 3. Setters parse the string, show it formatted for the
 * current language and skip cells the chosen layout lacks.
 */
package com.melsanor.view.countlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.screen.DensityUtils;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

public class ListenerCountLayout extends LinearLayout {

	public TextView playCount;
	public TextView likeCount;
	public TextView participateCount;
	public TextView finishCount;
	public TextView noteCount;

	public TextView playDesc;
	public TextView likeDesc;
	public TextView participateDesc;
	public TextView finishDesc;
	public TextView noteDesc;

	/**
	 * Falls back to layout 1; because setView ignores calls once viewType is set, this only has an
	 * effect when no type has been chosen yet.
	 */
	public final void applyDefaultView(){
		setView(1);
	}

	/**
	 * -1 means no cells have been built; setView stores the first type it receives here and uses
	 * it as a one-shot guard.
	 */
	public int viewType = -1;

	public ListenerCountLayout(Context context) {
		super(context);
		configure(context);
	}

	public ListenerCountLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		configure(context);
	}

	public ListenerCountLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		configure(context);
	}

	/**
	 * Returns {count view, caption view} for the new cell. Inflating with a null parent drops the
	 * item's root layout attributes, so the params below decide its size: width 0 with weight 1
	 * makes all cells share the row width equally.
	 */
	public final TextView[] addCountItem() {
		TextView[] result = new TextView[2];
		View view = LayoutInflater.from(getContext()).inflate(com.melsanor.R.layout.widget_count_item, null);
		TextView count = view.findViewById(com.melsanor.R.id.tv_count);
		TextView desc = view.findViewById(com.melsanor.R.id.tv_desc);
		result[0] = count;
		result[1] = desc;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		this.addView(view,params);
		return result;
	}

	public final void configure(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		// Without baseline alignment the cells are not shifted vertically to line up their text
		// baselines.
		setBaselineAligned(false);
		// The 100dp minimum is converted to pixels for the current screen density.
		setMinimumHeight(DensityUtils.dpToPx(context, 100));
	}


	public ListenerCountLayout setNoteText(String count){
		applyDefaultView();
		if (null == noteCount || null == noteDesc)
			return this;
		// The same num drives both the shown number and the plural category picked by
		// getQuantityString, so the caption agrees with the count, for example singular for 1 in
		// English.
		int num = NumberUtil.parseInt(count);
		noteCount.setText(NumberUtil.formatNumber(num,
				LanguageUtil.isLanguageChina()));
		noteDesc.setText(getResources().getQuantityString(R.plurals.note_p, num));

		return this;
	}

	public ListenerCountLayout setLikeText(String count){
		applyDefaultView();
		if (null == likeCount || null == likeDesc)
			return this;
		int num = NumberUtil.parseInt(count);
		likeCount.setText(NumberUtil.formatNumber(num,
				LanguageUtil.isLanguageChina()));
		likeDesc.setText(getResources().getQuantityString(R.plurals.session_likes_total, num));

		return this;
	}

	public ListenerCountLayout setFinishText(String count){
		applyDefaultView();
		// Only the count view is checked and written: the finish caption is a fixed string set in
		// setView, not a plural.
		if (null == finishCount)
			return this;
		int num = NumberUtil.parseInt(count);
		finishCount.setText(NumberUtil.formatNumber(num,
				LanguageUtil.isLanguageChina()));

		return this;
	}

	public ListenerCountLayout setParticipateText(String count){
		applyDefaultView();
		if (null == participateCount || null == participateDesc)
			return this;
		int num = NumberUtil.parseInt(count);
		participateCount.setText(NumberUtil.formatNumber(num,
				LanguageUtil.isLanguageChina()));
		participateDesc.setText(getResources().getQuantityString(R.plurals.tiny_count_participate, num));

		return this;
	}

	public ListenerCountLayout setPlayText(String count){
		applyDefaultView();
		if (null == playCount || null == playDesc)
			return this;
		int num = NumberUtil.parseInt(count);
		playCount.setText(NumberUtil.formatNumber(num,
				LanguageUtil.isLanguageChina()));
		playDesc.setText(getResources().getQuantityString(R.plurals.tiny_count_play, num));

		return this;
	}

	public void setType(int type){
		setView(type);
	}

	/**
	 * Builds the count items for the first type set; later calls keep the existing layout.
	 */
	public void setView(int baseType) {
		if (viewType != -1)
			return;
		viewType = baseType;

		// Drops any existing children so that only the cells built below remain.
		removeAllViews();

		// Only count fields are reset here; every setter also checks its count field, so a cell
		// missing from the chosen layout still makes it return early. For a type other than 1, 2
		// or 3 the strip stays empty and every setter returns early.
		playCount = null;
		likeCount = null;
		participateCount = null;
		finishCount = null;
		noteCount = null;

		if (baseType == 1) {
			TextView[] list = addCountItem();
			playCount = list[0];
			playDesc = list[1];

			list = addCountItem();
			likeCount = list[0];
			likeDesc = list[1];

			list = addCountItem();
			participateCount = list[0];
			participateDesc = list[1];

			list = addCountItem();
			finishCount = list[0];
			finishDesc = list[1];

			// Captions start with the zero-quantity plural so the strip reads correctly before any
			// setter supplies a number.
			playDesc.setText(getResources().getQuantityString(R.plurals.tiny_count_play,0));
			likeDesc.setText(getResources().getQuantityString(R.plurals.session_likes_total,0));
			participateDesc.setText(getResources().getQuantityString(R.plurals.tiny_count_participate,0));
			// The finish caption is a plain string looked up through XApplication.getTopContext(),
			// so it does not vary with the count.
			finishDesc.setText(XApplication.getTopContext().getString(R.string.count_people_finish));

		}else if (baseType == 2){
			// Type 2 has no play, finish or note cell, so those setters return early.
			TextView[] list = addCountItem();
			participateCount = list[0];
			participateDesc = list[1];

			list = addCountItem();
			likeCount = list[0];
			likeDesc = list[1];

			likeDesc.setText(getResources().getQuantityString(R.plurals.session_likes_total,0));
			participateDesc.setText(getResources().getQuantityString(R.plurals.tiny_count_participate,0));
		}else if (baseType == 3){
			TextView[] list = addCountItem();
			participateCount = list[0];
			participateDesc = list[1];

			list = addCountItem();
			likeCount = list[0];
			likeDesc = list[1];

			// Type 3 adds a note cell as the third column; it has no play or finish cell.
			list = addCountItem();
			noteCount = list[0];
			noteDesc = list[1];

			participateDesc.setText(getResources().getQuantityString(R.plurals.tiny_count_participate,0));
			likeDesc.setText(getResources().getQuantityString(R.plurals.session_likes_total,0));
			noteDesc.setText(getResources().getQuantityString(R.plurals.note_p,0));
		}
	}
}
