/*
 * Shows up to four equal-width statistic cells, each a number above a caption, for a session; an
 * integer type chooses which cells exist, their placeholder values and their default captions.
 * buildViews inflates the cells once and returns early whenever children exist. bindData builds if
 * needed, then fills numbers from a PhotoState, SessionInfo or ApiBannerInfo according to the same
 * type. Captions passed to setDescText before building are kept in the *DescText fields and
 * replace the defaults in buildViews, though bindData rewrites some captions. setActivate colors
 * the count views, and its flag is reapplied at the end of each build.
 */
package com.melsanor.view.countlayout;

import android.content.Context;
import android.text.TextUtils;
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
import com.melsanor.http.api.body.ApiBannerInfo;
import com.melsanor.i18n.R;
import com.melsanor.model.PhotoState;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.SessionWeikeStat;

public class SessionShowCountLayout extends LinearLayout {

	/**
	 * Count views stay null until buildViews creates them; thirdCount is never created for type
	 * 17, and fourthCount only for types 4 and 10.
	 */
	public TextView firstCount;
	public TextView secondCount;
	public TextView thirdCount;
	public TextView fourthCount;

	public TextView firstDesc;
	public TextView secondDesc;
	public TextView thirdDesc;
	public TextView fourthDesc;

	/**
	 * Caption overrides recorded by setDescText; when non-null, buildViews shows them instead of
	 * the type's default caption.
	 */
	public String firstDescText;
	public String secondDescText;
	public String thirdDescText;
	public String fourthDescText;


	public SessionShowCountLayout(Context context) {
		super(context);
	}

	public SessionShowCountLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SessionShowCountLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Requested emphasis of the count text, kept so that buildViews can apply it to cells created
	 * after setActivate was called.
	 */
	public boolean activated = true;

	/**
	 * Second-cell caption for types that reach the default branch of buildViews: 6 and 5 get their
	 * own strings, and every other value gets the generic participated label.
	 */
	public final String getTypeLabel(int type) {
		if (6 == type) {
			return XApplication.getTopContext().getString(R.string.in_viewed);
		} else if (5 == type) {
			return XApplication.getTopContext().getString(R.string.Participated_Views);
		} else {
			return XApplication.getTopContext().getString(R.string.Participated);
		}
	}

	/**
	 * 绘制基本样式
	 */
	public synchronized void buildViews(int type) {
		// Built once: with any child present, including cells from an earlier type, nothing is
		// rebuilt, so passing a different type later does not change the cells.
		if (getChildCount() != 0) {
			return;
		}
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		setBaselineAligned(false);
		setMinimumHeight(DensityUtils.dpToPx(context, 100));

		{   // 1
			// Inflated with a null parent, so the item's root layout attributes are dropped and
			// these params decide sizing; width 0 with weight 1 splits the row equally among
			// however many cells are added.
			View view = inflater.inflate(com.melsanor.R.layout.widget_count_item, null);
			firstCount = view.findViewById(com.melsanor.R.id.tv_count);
			firstDesc = view.findViewById(com.melsanor.R.id.tv_desc);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			this.addView(view, params);
		}

		{   // 2
			View view = inflater.inflate(com.melsanor.R.layout.widget_count_item, null);
			secondCount = view.findViewById(com.melsanor.R.id.tv_count);
			secondDesc = view.findViewById(com.melsanor.R.id.tv_desc);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			this.addView(view, params);
		}

		// Type 17 has only two cells, so thirdCount and thirdDesc stay null for it.
		if (type != 17) {   // 3
			View view = inflater.inflate(com.melsanor.R.layout.widget_count_item, null);
			thirdCount = view.findViewById(com.melsanor.R.id.tv_count);
			thirdDesc = view.findViewById(com.melsanor.R.id.tv_desc);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			this.addView(view, params);
		}
		// Only types 10 and 4 get a fourth cell; the switch below writes fourthCount only in those
		// two cases.
		if (10 == type || 4 == type) {   // 4
			View view = inflater.inflate(com.melsanor.R.layout.widget_count_item, null);
			fourthCount = view.findViewById(com.melsanor.R.id.tv_count);
			fourthDesc = view.findViewById(com.melsanor.R.id.tv_desc);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			this.addView(view, params);
		}

		// Each case writes placeholder numbers and default captions; a caption saved through
		// setDescText replaces its default.
		switch (type) {
		case 1:
			firstCount.setText("0");
			secondCount.setText("0");
			// The rate cell starts at "0.0%", the same text bindData shows when there are no
			// viewers.
			thirdCount.setText("0.0%");
			firstDesc.setText(firstDescText == null ? XApplication.getTopContext().getString(R.string.Responded) : firstDescText);
			secondDesc.setText(secondDescText == null ? XApplication.getTopContext().getString(R.string.in_viewed) : secondDescText);
			thirdDesc.setText(thirdDescText == null ? XApplication.getTopContext().getString(R.string.Response_Rate) : thirdDescText);
			break;
		case 16:
			firstCount.setText("0");
			// The average starts as the "none" string, which bindData also falls back to when
			// there is no positive average.
			secondCount.setText(XApplication.getTopContext().getString(R.string.has_no));
			thirdCount.setText("0");
			firstDesc.setText(firstDescText == null ? XApplication.getTopContext().getString(R.string.Responded) : firstDescText);
			secondDesc.setText(secondDescText == null ? XApplication.getTopContext().getString(R.string.ratting_average) : secondDescText);
			thirdDesc.setText(thirdDescText == null ? XApplication.getTopContext().getString(R.string.evaluation_count) : thirdDescText);
			break;
		case 10:
			firstCount.setText("0");
			secondCount.setText("0");
			thirdCount.setText("0");
			fourthCount.setText("0");
			firstDesc.setText(firstDescText == null ? XApplication.getTopContext().getString(R.string.Responded) : firstDescText);
			secondDesc.setText(secondDescText == null ? XApplication.getTopContext().getString(R.string.ratting_average) : secondDescText);
			thirdDesc.setText(thirdDescText == null ? XApplication.getTopContext().getString(R.string.ratting_highest) : thirdDescText);
			fourthDesc.setText(fourthDescText == null ? XApplication.getTopContext().getString(R.string.ratting_lowest) : fourthDescText);
			break;
		case 4:
			firstCount.setText("0");
			secondCount.setText("0");
			thirdCount.setText("0");
			fourthCount.setText("0");
			firstDesc.setText(firstDescText == null ? getResources().getQuantityString(R.plurals.photo_total, 0) : firstDescText);
			secondDesc.setText(secondDescText == null ? getResources().getQuantityString(R.plurals.session_likes_total, 0) : secondDescText);
			thirdDesc.setText(thirdDescText == null ? XApplication.getTopContext().getString(R.string.Responded) : thirdDescText);
			fourthDesc.setText(fourthDescText == null ? XApplication.getTopContext().getString(R.string.watch_count) : fourthDescText);
			break;
		case 2:
		case 3:
			firstCount.setText("0");
			secondCount.setText("0");
			thirdCount.setText("0");
			// getQuantityText returns a CharSequence, so any styling in the plural resource is
			// kept.
			firstDesc.setText(firstDescText == null ? getResources().getQuantityText(R.plurals.tiny_count_participate, 0) : firstDescText);
			secondDesc.setText(secondDescText == null ? XApplication.getTopContext().getString(R.string.speech_number) : secondDescText);
			thirdDesc.setText(thirdDescText == null ? getResources().getQuantityText(R.plurals.session_likes_total, 0) : thirdDescText);
			break;
		case 17:
			firstCount.setText("00:00:00");
			secondCount.setText("0");
			firstDesc.setText(firstDescText == null ? XApplication.getTopContext().getString(R.string.meeting_duration) : firstDescText);
			// Unlike the other cases, a format argument of 0 is passed, which fills any
			// placeholder in the plural string.
			secondDesc.setText(secondDescText == null ? getResources().getQuantityString(R.plurals.tiny_count_participate, 0, 0) : secondDescText);
			break;
		case 18:
			firstCount.setText("00:00:00");
			secondCount.setText("0");
			thirdCount.setText("0");
			firstDesc.setText(firstDescText == null ? XApplication.getTopContext().getString(R.string.live_duration) : firstDescText);
			secondDesc.setText(secondDescText == null ? getResources().getQuantityText(R.plurals.tiny_count_participate, 0) : secondDescText);
			thirdDesc.setText(thirdDescText == null ? getResources().getQuantityText(R.plurals.count_desc_praise, 0) : thirdDescText);
			break;
		default:
			firstCount.setText("0");
			secondCount.setText("0");
			thirdCount.setText("0.0%");
			firstDesc.setText(firstDescText == null ? XApplication.getTopContext().getString(R.string.Responded) : firstDescText);
			secondDesc.setText(secondDescText == null ? getTypeLabel(type) : secondDescText);
			thirdDesc.setText(thirdDescText == null ? XApplication.getTopContext().getString(R.string.Response_Rate) : thirdDescText);
			break;
		}

		// Applies the stored emphasis to the new count views, which did not exist when setActivate
		// last ran.
		setActivate(activated);
	}


	public void bindData(int type, Object obj) {
		// A null source leaves the view untouched, not even built.
		if (null == obj) {
			return;
		}
		// No-op when cells exist, so the type given here shapes the cells only on the first call;
		// the cases below assume cells that only some types create, so the type should match the
		// one the view was built with.
		buildViews(type);

		switch (type) {
		case 4: {
			PhotoState state = null;
			// Accepts a PhotoState directly or one nested in SessionInfo.photoStat; any other
			// object, or a null stat, keeps the placeholders.
			if (obj instanceof PhotoState) {
				state = (PhotoState) obj;
			} else if (obj instanceof SessionInfo) {
				SessionInfo sessionInfo = (SessionInfo) obj;
				state = sessionInfo.photoStat;
			}
			if (null == state)
				return;
			int totalCount = NumberUtil.parseInt(state.total);
			int praiseCount = NumberUtil.parseInt(state.likeCount);
			int peopleCount = NumberUtil.parseInt(state.peopleCount);
			firstCount.setText(NumberUtil.formatNumber(totalCount, LanguageUtil.isLanguageChina()));
			secondCount.setText(NumberUtil.formatNumber(praiseCount, LanguageUtil.isLanguageChina()));
			thirdCount.setText(NumberUtil.formatNumber(peopleCount, LanguageUtil.isLanguageChina()));
			// The third and fourth cells both show peopleCount; only the first two captions are
			// re-pluralized to match their numbers.
			fourthCount.setText(NumberUtil.formatNumber(peopleCount, LanguageUtil.isLanguageChina()));
			firstDesc.setText(getResources().getQuantityString(R.plurals.photo_total, totalCount));
			secondDesc.setText(getResources().getQuantityString(R.plurals.session_likes_total, praiseCount));
		}
		break;
		case 2:
		case 3: {
			// Only ApiBannerInfo is read; any other object keeps the placeholders. Comment and
			// like counts arrive as strings and are parsed to long before formatting.
			if (obj instanceof ApiBannerInfo) {
				ApiBannerInfo bannerInfo = (ApiBannerInfo) obj;
				firstCount.setText(NumberUtil.formatNumber(bannerInfo.session_participator_count, LanguageUtil.isLanguageChina()));
				secondCount.setText(NumberUtil.formatNumber(NumberUtil.parseLong(bannerInfo.result_comment_total_normal_count), LanguageUtil.isLanguageChina()));
				thirdCount.setText(NumberUtil.formatNumber(NumberUtil.parseLong(bannerInfo.session_comment_like_count), LanguageUtil.isLanguageChina()));
			}
		}
		break;
		case 1: {
			if (!(obj instanceof SessionInfo)) {
				return;
			}
			SessionInfo sessionInfo = (SessionInfo) obj;
			SessionSetupBean setupBean = sessionInfo.setup;
			int totalUserCount = NumberUtil.parseInt(sessionInfo.totalUserCount);

			firstCount.setText(NumberUtil.formatNumber(totalUserCount, LanguageUtil.isLanguageChina()));

			// A setup whose submit limit parses to anything but 1 switches the cells to
			// submissions and views and replaces their captions; with no setup or a limit of 1,
			// the response-rate path below runs.
			if (null != setupBean && 1 != NumberUtil.parseInt(setupBean.submitLimit)) {
				secondCount.setText(NumberUtil.formatNumber(NumberUtil.parseLong(sessionInfo.submitCount), LanguageUtil.isLanguageChina()));
				thirdCount.setText(NumberUtil.formatNumber(NumberUtil.parseLong(sessionInfo.viewCount), LanguageUtil.isLanguageChina()));
				secondDesc.setText(XApplication.getTopContext().getString(R.string.question_submit_number));
				thirdDesc.setText(XApplication.getTopContext().getString(R.string.watch_count));
				return;
			}

			int onlineUserCount = NumberUtil.parseInt(sessionInfo.onlineUserCount);
			secondCount.setText(NumberUtil.formatNumber(onlineUserCount, LanguageUtil.isLanguageChina()));
			// Zero viewers shows "0.0%" directly and skips the division.
			if (0 == onlineUserCount) {
				thirdCount.setText("0.0%");
			} else {
				// Responders over viewers times 100, capped at 100: 30 and 40 give 75, while 50
				// and 40 give 125, which is capped to 100. A result of "100.0" is shortened to
				// "100".
				float ratio = Math.min(100, totalUserCount * 1.0f / onlineUserCount * 100);
				String percent = NumberUtil.floatToBigDecimal(ratio,
						1);
				if ("100.0".equals(percent)) {
					percent = "100";
				}
				thirdCount.setText(percent.concat("%"));
			}
			// Captions are set here because an earlier bind through the submission branch may have
			// replaced them.
			secondDesc.setText(XApplication.getTopContext().getString(R.string.in_viewed));
			thirdDesc.setText(XApplication.getTopContext().getString(R.string.Response_Rate));
		}
		break;
		// Cases 16, 10, 17 and 18 below default are still matched by value; default takes only types
		// without their own case.
		default: {
			if (!(obj instanceof SessionInfo)) {
				return;
			}
			SessionInfo sessionInfo = (SessionInfo) obj;
			// Data for session type 6 is not bound, so its placeholders remain.
			if (6 == sessionInfo.sessionType) {
				return;
			}
			int totalUserCount = NumberUtil.parseInt(sessionInfo.totalUserCount);
			int onlineUserCount = NumberUtil.parseInt(sessionInfo.onlineUserCount);

			firstCount.setText(NumberUtil.formatNumber(totalUserCount, LanguageUtil.isLanguageChina()));
			secondCount.setText(NumberUtil.formatNumber(onlineUserCount, LanguageUtil.isLanguageChina()));
			if (0 == onlineUserCount) {
				thirdCount.setText("0.0%");
			} else {
				// Same capped response rate as type 1, for example 10 responders and 20 viewers
				// give 50.
				float ratio = Math.min(100, totalUserCount * 1.0f / onlineUserCount * 100);
				String percent = NumberUtil.floatToBigDecimal(ratio,
						1);
				if ("100.0".equals(percent)) {
					percent = "100";
				}
				thirdCount.setText(percent.concat("%"));
			}
		}
		break;
		case 16: {
			if (obj instanceof SessionInfo) {
				SessionInfo sessionInfo = (SessionInfo) obj;
				firstCount.setText(NumberUtil.formatNumber(NumberUtil.parseInt(sessionInfo.totalUserCount), LanguageUtil.isLanguageChina()));
				SessionWeikeStat stat = sessionInfo.totalStat;
				// The average is shown as received only if it is non-empty and parses to a
				// positive number; otherwise, or with no stat, the "none" string shows.
				secondCount.setText(stat != null && !TextUtils.isEmpty(stat.averageStar) && NumberUtil.parseFloat(stat.averageStar) > 0 ? stat.averageStar : XApplication.getTopContext().getString(R.string.has_no));
				thirdCount.setText(stat != null && !TextUtils.isEmpty(stat.commentTotal) ? stat.commentTotal : "0");
			}
		}
		break;
		case 10: {
			if (obj instanceof SessionInfo) {
				SessionInfo sessionInfo = (SessionInfo) obj;
				firstCount.setText(NumberUtil.formatNumber(NumberUtil.parseInt(sessionInfo.totalUserCount), LanguageUtil.isLanguageChina()));
				// Scores are shown as raw strings without number formatting, with "0" when a score
				// is empty.
				secondCount.setText(TextUtils.isEmpty(sessionInfo.average_score) ? "0" : sessionInfo.average_score);
				thirdCount.setText(TextUtils.isEmpty(sessionInfo.highest_score) ? "0" : sessionInfo.highest_score);
				fourthCount.setText(!TextUtils.isEmpty(sessionInfo.lowest_score) ? sessionInfo.lowest_score : "0");
			}
		}
		break;
		// Nothing is bound for these types; the placeholders from buildViews stay.
		case 17:
		case 18:
			break;

		}
	}

	/**
	 * Writes a raw, unformatted string into cell 1 to 4; any other index, or a cell not built for
	 * the current type, is ignored.
	 */
	public SessionShowCountLayout setCountText(int index, String count) {
		switch (index) {
		case 1:
			if (null != firstCount) {
				firstCount.setText(count);
			}
			break;
		case 2:
			if (null != secondCount) {
				secondCount.setText(count);
			} else {
				return this;
			}
			break;
		case 3:
			if (null != thirdCount) {
				thirdCount.setText(count);
			} else {
				return this;
			}
			break;
		case 4:
			if (null != fourthCount) {
				fourthCount.setText(count);
			} else {
				return this;
			}
			break;
		}

		return this;
	}

	/**
	 * The caption is stored before the view check so that a later buildViews uses it, then shown
	 * at once if the cell exists; indexes outside 1 to 4 store nothing.
	 */
	public SessionShowCountLayout setDescText(int index, String count) {
		switch (index) {
		case 1:
			firstDescText = count;
			if (null != firstDesc) {
				firstDesc.setText(count);
			}
			break;
		case 2:
			secondDescText = count;
			if (null != secondDesc) {
				secondDesc.setText(count);
			} else {
				return this;
			}
			break;
		case 3:
			thirdDescText = count;
			if (null != thirdDesc) {
				thirdDesc.setText(count);
			} else {
				return this;
			}
			break;
		case 4:
			fourthDescText = count;
			if (null != fourthDesc) {
				fourthDesc.setText(count);
			} else {
				return this;
			}
			break;
		}

		return this;
	}

	/**
	 * Text1 is used when active and Text2 otherwise; only count views are recolored, while
	 * captions keep their color. The null checks let this run before buildViews, and the flag is
	 * applied once cells exist.
	 */
	public void setActivate(boolean activate) {
		activated = activate;
		int color = getResources().getColor(activated ? com.melsanor.support.ui.R.color.Text1 : com.melsanor.support.ui.R.color.Text2);
		if (null != firstCount) {
			firstCount.setTextColor(color);
		}
		if (null != secondCount) {
			secondCount.setTextColor(color);
		}
		if (null != thirdCount) {
			thirdCount.setTextColor(color);
		}

		if (null != fourthCount) {
			fourthCount.setTextColor(color);
		}
	}
}
