/*
 * Binds one element row of a group detail list. Given an ElementDataBean and its position,
 * bindData sets the lock cover, the draft or private label, edit permission and click handling,
 * the timeline connectors, the title, the trial and elective tags, and per-type statistics. It
 * also sets a per-type state label, either a cover thumbnail with duration or a type icon, the
 * submission time and the bottom state layout. When extend detail is missing it asks
 * GroupDetailModelImpl to load it, passing the position and this item. Cover images are presigned
 * through AuthGatewayFactory with a CoverAuthCallback, whose tasks reach the view through the
 * static activity and photo-view accessors. Taps on the row, the more button and the open-session
 * text all go to onClick, which tells them apart by view id.
 */
package com.melsanor.adapter.item.group;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.EditTextUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.adapter.GroupDetailAdapter;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.bean.ElementStat;
import com.melsanor.bean.GroupElement;
import com.melsanor.bean.ResourceAudioBean;
import com.melsanor.bean.ResourceAudioInfo;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.ResourceSimpleInfo4List;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.model.GroupData;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ElementClickHelper;
import com.melsanor.util.TextTagParser;
import com.melsanor.view.GroupElementStateView;

import app.http.callback.ResponseHandler;
import calratro.FlutterPluginBridge;
import app.source.AuthGatewayFactory;
import app.group.detail.GroupDetailModelImpl;
import app.ui.helper.CooperationPermission;
import role.RoleNames;
import app.util.screen.DensityUtils;
import selection.GroupDataProvider;
import tj.SessionPermissionHelper;
import app.span.NullSafeSpannableBuilder;
import app.submission.SubmissionTimeFormatter;
import app.subtitle2.SubtitleUtil;
import app.common.TimeFormat;
import util.AiSubtitleCheck;

import java.util.List;

public class GroupElementBaseItem extends Item<ElementDataBean> implements View.OnClickListener {

	public View coverView;
	public View rootView;
	public View timelineTop;
	public GroupElementStateView stateView;
	public View timelineBottom;
	public View photoLayout;
	public ImageView photoView;
	public TextView durationText;
	public View typeLayout;
	public ElementIconView typeIcon;
	public TextView typeText;
	public TextView titleText;
	public TextView trialText;
	public TextView electiveText;
	public TextView statisticsText1;
	public TextView statisticsText2;
	public View stateLayout;
	public TextView privateText;
	public TextView cannotUseText;
	public TextView stateLabel;
	public TextView openSessionText;
	public TextView openTimeText;
	public TextView closeTimeText;
	public LinearLayout submissionTimeColumn;
	public TextView submissionTimeText;
	public ImageView moreButton;
	public GroupDataProvider adapter2;
	/**
	 * True when the system language is English, TH or JP; statistics then show the bare number
	 * instead of a pluralised phrase. It is computed once per item in the instance initializer
	 * below.
	 */
	public final boolean isNumericLocale;

	// 当前绑定的位置
	public int position;
	/**
	 * Top connector state, used only when this item is bound at position 0, where there is no
	 * previous element to compare; it is set through setTimelineTopVisible.
	 */
	public boolean timelineTopVisible;
	/**
	 * Set to true only by setKeyword, and nothing in this class sets it back. While on, the more
	 * button and the open-session text stay hidden, and the title highlights the keyword instead
	 * of showing the index.
	 */
	public boolean keywordMode;
	/**
	 * Offset passed with keyword to the highlight builder in buildTitleText.
	 */
	public int keywordStart;
	public String keyword;
	/**
	 * Refreshed from data.isLocked() on each bind; it shows the cover overlay and is passed to
	 * stateView.
	 */
	public boolean locked;
	/**
	 * Only read here, as an argument to stateView.setState; nothing in this class assigns it.
	 */
	public boolean hasExtraState;

	{
		final LanguageUtil.Language sysLang = LanguageUtil.getLanguage();
		isNumericLocale = (sysLang == LanguageUtil.Language.English
				|| sysLang == LanguageUtil.Language.TH
				|| sysLang == LanguageUtil.Language.JP);
	}

	public GroupElementBaseItem(int tag, ViewGroup parent, GroupDataProvider adapter) {
		super(tag, parent);
		this.adapter2 = adapter;
	}

	// 提取恢复可编辑状态的安全更新逻辑
	private void applyNormalState() {
		// Shows the more button unless keyword mode is on, and makes this item the row listener
		// again, replacing any toast listener that a no-permission handler set on an earlier bind.
		moreButton.setVisibility(keywordMode ? View.GONE : View.VISIBLE);
		rootView.setOnClickListener(this);
	}

	private void applyNormalClick() {
		// Same effect as applyNormalState; it is passed as the second handler to
		// dispatchByGroupData.
		moreButton.setVisibility(keywordMode ? View.GONE : View.VISIBLE);
		rootView.setOnClickListener(this);
	}

	private void showOperatorNoPermission() {
		// Hides the more button and turns a row tap into a toast naming the operator role from
		// RoleNames, so the draft does not open.
		moreButton.setVisibility(View.GONE);
		rootView.setOnClickListener(v -> {
			ToastUtil.showText(XApplication.getTopContext().getString(
					com.melsanor.i18n.R.string.group_user_permission_toast,
					RoleNames.getName("operator")));
		});
	}

	public final void showViewerNoPermission() {
		// Viewer-role counterpart of showOperatorNoPermission; the toast names the viewer role.
		moreButton.setVisibility(View.GONE);
		rootView.setOnClickListener(v -> {
			ToastUtil.showText(XApplication.getTopContext().getString(
					com.melsanor.i18n.R.string.group_user_permission_toast,
					RoleNames.getName("viewer")));
		});
	}

	public static ImageView getPhotoView(GroupElementBaseItem item) {
		// Static accessors used by CoverAuthCallback, CoverDisplayTask, PreSignedUrlTask and the
		// open-session ResponseHandler to reach this item's views. Every getActivityFor method
		// returns the same activity field.
		return item.photoView;
	}

	public static Activity getActivityForUpload(GroupElementBaseItem item) {
		return item.activity;
	}

	public static Activity getActivityForUi(GroupElementBaseItem item) {
		return item.activity;
	}

	public static Activity getActivityForImage(GroupElementBaseItem item) {
		return item.activity;
	}

	public static Activity getActivityForAuth(GroupElementBaseItem item) {
		return item.activity;
	}

	public static Activity getActivityForDialog(GroupElementBaseItem item) {
		return item.activity;
	}

	public static Activity getActivityForPlayer(GroupElementBaseItem item) {
		return item.activity;
	}

	public static Activity getActivityForProgress(GroupElementBaseItem item) {
		return item.activity;
	}

	public static Activity getActivityForHide(GroupElementBaseItem item) {
		return item.activity;
	}

	@Override
	public void bindData(int position, ElementDataBean data) {
		// Returns before any binding when the item's own data field is null, whatever the argument
		// holds; everything below reads the data argument.
		if (this.data == null) {
			return;
		}
		this.position = position;
		// Grouped mode changes several later decisions: no permission dispatch, no trial tag, no
		// time range and no cannot-use tag, and a row tap opens the element directly.
		final boolean isGrouped = adapter2.isGrouped();
		int elementType = data.type;
		locked = data.isLocked();
		coverView.setVisibility(locked ? View.VISIBLE : View.GONE);
		// extend is created in place on the bean when absent, so the reads below and later binds
		// of the same bean never see null.
		if (data.extend == null) {
			data.extend = new ElementExtendBean();
		}
		final ElementExtendBean extend = data.extend;
		final ResourceSimpleInfo4List resourceSimpleInfo4List = extend.resourceSimpleInfo4List;

		// Without the list summary info, each media type checks its own detail field and requests
		// a load while that field is still null. Types not listed call bindItemTag on every such
		// bind.
		if (resourceSimpleInfo4List == null) {
			switch (elementType) {
				case 7:
					if (extend.videoResourceInfoVoice == null) {
						GroupDetailModelImpl.loadTinyOrVideoInfo(data, position,
								this);
					}
					break;
				case 11:
					if (extend.videoResourceInfoE == null) {
						GroupDetailModelImpl.loadTinyOrVideoInfo(data, position,
								this);
					}
					break;
				case 14:
					if (extend.resourceInfoBean == null) {
						GroupDetailModelImpl.loadVideoResource(data, position,
								this);
					}
					break;
				case 17:
					if (extend.videoResourceInfoE == null) {
						GroupDetailModelImpl.loadMeetingInfo(data, position,
								this);
					}
					break;
				case 18:
					if (extend.resourceInfoBean == null) {
						GroupDetailModelImpl.loadAudioResource(data, position,
								this);
					}
					break;
				case 19:
					if (extend.resourceAIAudioInfo == null) {
						GroupDetailModelImpl.loadTinyOrVideoInfo(data, position,
								this);
					}
					break;
				default:
					GroupDetailModelImpl.bindItemTag(data, position, this);
					break;
			}
		}

		// 1. 草稿或未开放状态
		final boolean isDraft = data.isDraft();
		final boolean isPrivate = data.isPrivate();
		// Draft wins over private for the label text: a bean that is both shows the edit-state
		// string.
		final boolean hideElement = isDraft || isPrivate;
		privateText.setVisibility(hideElement ? View.VISIBLE : View.GONE);
		if (hideElement) {
			if (isDraft) {
				privateText
						.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.edit_state));
			} else {
				privateText
						.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.hint_off));
			}
		}

		// 2. 课程设计是否可编辑
		final boolean canBeEdited = elementType == ElementType.TINY.value() ||
				elementType == ElementType.IMGTXT.value() ||
				elementType == ElementType.AI_MICRO_COURSE.value();
		// Only a draft of an editable course type outside grouped mode goes through the
		// cooperation role check, and its four handlers decide the more button and the row tap.
		// Every other row gets the normal listener, with the more button hidden in keyword mode or
		// for type 25 when grouped.
		if (isDraft && !isGrouped && canBeEdited) {
			CooperationPermission.dispatchByGroupData(adapter2.getGroupData(),
					this::applyNormalState,
					this::applyNormalClick,
					// 角色匹配运营者
					this::showOperatorNoPermission,
					// 角色匹配观察者
					this::showViewerNoPermission
			);
		} else {
			final boolean hideMore = isGrouped && elementType == 25;
			moreButton.setVisibility(keywordMode || hideMore ? View.GONE : View.VISIBLE);
			rootView.setOnClickListener(this);
		}

		// 3. 未开课且隐藏
		final boolean hidden = !keywordMode && isPrivate;
		// Shown only for private elements outside keyword mode; step 13 may hide it again for live
		// and meeting types.
		openSessionText.setVisibility(hidden ? View.VISIBLE : View.GONE);

		// 4. 时间段显示
		bindTimeRange(data, isGrouped, isPrivate);

		// 5. chapter 显示时间轴
		boolean topVisible;
		// topVisible joins this row to the previous one, and chapter (the bottom line) joins it to
		// the next one.
		boolean chapter;
		final List<GroupElement> elements = adapter2.getData();
		// Position 0 or an empty list falls back to the stored timelineTopVisible; a previous
		// index outside the list shows the line.
		if (position == 0 || elements.isEmpty()) {
			topVisible = timelineTopVisible;
		} else if (position - 1 >= elements.size() || position - 1 <= -1) {
			topVisible = true;
		} else if (NumberUtil.parseInt(data.chapterId) == 0) {
			GroupElement element = elements.get(position - 1);
			topVisible = element.isChapter ||
					NumberUtil.parseInt(element.session.chapterId) == 0;
		} else {
			GroupElement element = elements.get(position - 1);
			topVisible = !element.isChapter &&
					NumberUtil.parseInt(element.session.chapterId) > 0;
		}
		// The bottom line needs a next element. With 3 elements, position 2 gives 2 < max(0, 2),
		// which is false, so chapter is false. A next element is judged by the same rules as the
		// previous one.
		if (position < Math.max(0, elements.size() - 1)) {
			GroupElement element = elements.get(position + 1);
			if (NumberUtil.parseInt(data.chapterId) == 0) {
				chapter = element.isChapter ||
						NumberUtil.parseInt(element.session.chapterId) == 0;
			} else {
				chapter = !element.isChapter &&
						NumberUtil.parseInt(element.session.chapterId) > 0;
			}
		} else {
			chapter = false;
		}
		timelineTop.setVisibility(topVisible ? View.VISIBLE : View.INVISIBLE);
		timelineBottom.setVisibility(chapter ? View.VISIBLE : View.INVISIBLE);
		// Runs after locked is refreshed, so the state view gets this bind's lock value.
		stateView.setState(isGrouped, data, locked, hasExtraState);

		// 6. 标题
		titleText.setText(buildTitleText(data));

		// 7. 试用
		boolean isTrial = !isGrouped && AiSubtitleCheck.isTrial(data.trialStatus);
		trialText.setVisibility(isTrial ? View.VISIBLE : View.GONE);

		// 8. 选修
		boolean isElective = !data.isRequire() && elementType != 20;
		// Type 20 never shows the elective tag, even when the element is not required.
		electiveText.setVisibility(isElective ? View.VISIBLE : View.GONE);

		// 9. 统计
		statisticsText1.setVisibility(View.VISIBLE);
		// Both statistics views are first made visible again because an earlier bind may have
		// hidden them; each case then hides what it doesn't use.
		statisticsText2.setVisibility(View.VISIBLE);
		// stat is created in place when absent, so the parseInt reads below see the fields of an
		// empty ElementStat.
		if (data.stat == null) {
			data.stat = new ElementStat();
		}
		final ElementStat stat = data.stat;
		// Each group of types picks its own icons and counters. Types 1, 6, 8 and 10 show
		// participants (submissions for type 1) and questions; 2 and 3 show comments and likes; 4
		// shows photos and likes. Types 5, 16, 17, 20, 22 and 25 show participants only, the media
		// types show likes and participants, and any other type hides both.
		switch (elementType) {
			case 1:
			case 6:
			case 8:
			case 10: {
				if (elementType == 1) {
					int answerNum = NumberUtil.parseInt(stat.submitCount);
					String num = String.valueOf(answerNum);
					// Type 1 always uses the plural string, even in numeric locales. For example,
					// submitCount "3" gives answerNum 3 and the element_submit_num quantity form
					// for 3.
					String text = activity.getResources()
							.getQuantityString(com.melsanor.i18n.R.plurals.element_submit_num, answerNum, num);
					statisticsText1.setText(text);
				} else {
					final int participateNum = NumberUtil.parseInt(stat.participateNum);
					final String s1 = String.valueOf(participateNum);
					statisticsText1.setText(isNumericLocale ? s1 : activity.getResources()
							.getQuantityString(com.melsanor.i18n.R.plurals.participate_count, participateNum, s1));
				}
				Drawable people1 = createSizedDrawable(11, 12,
						R.drawable.ic_element_list_people);
				statisticsText1.setCompoundDrawablesRelative(people1, null, null, null);
				Drawable question1 = createSizedDrawable(10, 13,
						R.drawable.ic_element_list_question);
				statisticsText2.setCompoundDrawablesRelative(question1, null, null, null);
				final int questionNum = NumberUtil.parseInt(stat.questionNum);
				final String s2 = String.valueOf(questionNum);
				statisticsText2.setText(isNumericLocale ? s2 : activity.getResources()
						.getQuantityString(com.melsanor.i18n.R.plurals.element_question_num, questionNum, s2));
				// Type 6 hides the question count when its setup marks advance mode.
				statisticsText2.setVisibility((elementType == 6
						&& data.setup != null && AiSubtitleCheck.isAdvance(data.setup.advance)) ? View.GONE : View.VISIBLE);
				break;
			}
			case 2:
			case 3: {
				Drawable submit1 = createSizedDrawable(9, 11,
						R.drawable.ic_element_list_submit);
				statisticsText1.setCompoundDrawablesRelative(submit1, null, null, null);
				final int commentNum = NumberUtil.parseInt(stat.commentNum);
				final String s1 = String.valueOf(commentNum);
				statisticsText1.setText(isNumericLocale ? s1 : activity.getResources()
						.getQuantityString(com.melsanor.i18n.R.plurals.element_submit_num, commentNum, s1));
				Drawable upvote1 = createSizedDrawable(12, 12,
						R.drawable.ic_element_list_upvote);
				statisticsText2.setCompoundDrawablesRelative(upvote1, null, null, null);
				statisticsText2.setText(String.valueOf(NumberUtil.parseInt(stat.likeNum)));
				break;
			}
			case 4: {
				Drawable photo1 = createSizedDrawable(9, 11,
						R.drawable.ic_element_list_photo);
				statisticsText1.setCompoundDrawablesRelative(photo1, null, null, null);
				final int photoNum = NumberUtil.parseInt(stat.photoNum);
				final String s1 = String.valueOf(photoNum);
				statisticsText1.setText(isNumericLocale ? s1 : activity.getResources()
						.getQuantityString(com.melsanor.i18n.R.plurals.element_photo_num, photoNum, photoNum));
				Drawable upvote1 = createSizedDrawable(12, 12,
						R.drawable.ic_element_list_upvote);
				statisticsText2.setCompoundDrawablesRelative(upvote1, null, null, null);
				statisticsText2.setText(String.valueOf(NumberUtil.parseInt(stat.likeNum)));
				break;
			}
			case 5:
			case 16:
			case 17:
			case 20:
			case 22:
			case 25: {
				Drawable people1 = createSizedDrawable(11, 12,
						R.drawable.ic_element_list_people);
				statisticsText1.setCompoundDrawablesRelative(people1, null, null, null);
				final int participateNum = NumberUtil.parseInt(stat.participateNum);
				final String s1 = String.valueOf(participateNum);
				statisticsText1.setText(isNumericLocale ? s1 : activity.getResources()
						.getQuantityString(com.melsanor.i18n.R.plurals.participate_count, participateNum, s1));
				statisticsText2.setVisibility(View.GONE);
				break;
			}
			case 7:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 18:
			case 19: {
				// 点赞数
				Drawable upvote1 = createSizedDrawable(12, 12,
						R.drawable.ic_element_list_upvote);
				statisticsText1.setCompoundDrawablesRelative(upvote1, null, null, null);
				// Types 12 and 18 count imlikeNum; every other type here counts likeNum.
				statisticsText1.setText(String.valueOf(NumberUtil.parseInt(elementType != 12
						&& elementType != 18 ? stat.likeNum : stat.imlikeNum)));
				// 参与人数
				Drawable people2 = createSizedDrawable(11, 12,
						R.drawable.ic_element_list_people);
				statisticsText2.setCompoundDrawablesRelative(people2, null, null, null);
				final int participateNum = NumberUtil.parseInt(stat.participateNum);
				final String s1 = String.valueOf(participateNum);
				statisticsText2.setText(isNumericLocale ? s1 : activity.getResources()
						.getQuantityString(com.melsanor.i18n.R.plurals.participate_count, participateNum, s1));
				break;
			}
			default:
				statisticsText1.setVisibility(View.GONE);
				statisticsText2.setVisibility(View.GONE);
				break;
		}

		// 10. 缩略图与类型
		boolean showPhoto = !hideElement && (
				elementType == 7 ||
						elementType == 11 ||
						((elementType == 18 ||
								elementType == 12) &&
								data.setup != null &&
								"1".equals(data.setup.live_type)));

		// 直播未就绪时为 false
		boolean liveAvailable = true;

		// This switch sets stateLabel per type. It can also overwrite showPhoto (types 12, 18 and
		// 19) and liveAvailable (types 12 and 18), and both are read after it.
		switch (elementType) {
			case 7: {
				// Type 7 only ever shows the AI-subtitle-generating label, and never for draft or
				// private elements.
				if (SubtitleUtil.isAutoSubtitleEnabled(data.subtitleRes) && !hideElement) {
					stateLabel.setBackground(activity.getResources()
							.getDrawable(R.drawable.shape_hollow_blue1e6ee6));
					stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.SubColor));
					stateLabel.setVisibility(View.VISIBLE);
					stateLabel.setText(com.melsanor.i18n.R.string.ai_subtitle_generating);
				} else {
					stateLabel.setVisibility(View.GONE);
				}
				break;
			}
			case 12:
			case 18: {
				String transStatus;
				// The summary status maps 0 to READY, 1 to ONGOING, 2 to PAUSED and anything else
				// to DEFAULT. Without summary info, the bean's own live status string is used.
				if (extend.resourceSimpleInfo4List != null) {
					int stat2 = NumberUtil.parseInt(extend.resourceSimpleInfo4List.status);
					if (stat2 == 0) transStatus = "READY";
					else if (stat2 == 1) transStatus = "ONGOING";
					else if (stat2 == 2) transStatus = "PAUSED";
					else transStatus = "DEFAULT";
				} else {
					transStatus = data.getLiveStatus();
				}
				// A live cover thumbnail stays only in PAUSED state, and only if showPhoto was
				// already true. For example, live_type "1" with status 1 (ONGOING) ends with
				// showPhoto false, so the type icon is shown.
				final boolean showPhotoOverride = "PAUSED".equals(transStatus) ? showPhoto : false;
				switch (transStatus) {
					case "ONGOING": {
						stateLabel.setVisibility(View.VISIBLE);
						stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.meeting_state_being));
						stateLabel.setBackground(activity.getResources()
								.getDrawable(R.drawable.shape_hollow_dd4e40));
						stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Error));
						break;
					}
					case "PAUSED": {
						if (showPhotoOverride) {
							stateLabel.setVisibility(View.GONE);
						} else {
							stateLabel.setVisibility(View.VISIBLE);
							stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.replay));
							stateLabel.setBackground(ContextCompat.getDrawable(activity,
									R.drawable.shape_rect_d0d0d0));
							stateLabel.setTextColor(ContextCompat.getColor(activity,
									com.melsanor.support.ui.R.color.Text2));
						}
						break;
					}
					case "FAILED": {
						stateLabel.setVisibility(View.GONE);
						break;
					}
					case "READY": {
						stateLabel.setVisibility(View.VISIBLE);
						stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.meeting_state_before));
						stateLabel.setBackground(ContextCompat.getDrawable(activity,
								R.drawable.shape_rect_d0d0d0));
						stateLabel.setTextColor(ContextCompat.getColor(activity,
								com.melsanor.support.ui.R.color.Text2));
						// READY, like any unrecognised status in the default branch, marks the
						// live as unavailable. That later shows the cannot-use tag and hides the
						// open-session text.
						liveAvailable = false;
						break;
					}
					default: {
						stateLabel.setVisibility(View.GONE);
						liveAvailable = false;
						break;
					}
				}
				showPhoto = showPhotoOverride; // apply override to final showPhoto
				break;
			}
			case 11: {
				// processStatus values: 0 normal, 1 deleted, 2 transcoding, 4 transcode failed. An
				// element with an empty elementId stays at 0.
				int processStatus = 0;
				if (!TextUtils.isEmpty(data.elementId)) {
					if (resourceSimpleInfo4List != null) {
						// Summary status 1 maps to 2, 3 maps to 4 and 4 maps to 1; other values
						// leave 0. Without summary info, detail that hasn't loaded counts as
						// normal and invalid detail counts as deleted.
						int status = NumberUtil.parseInt(resourceSimpleInfo4List.status);
						if (status == 1) processStatus = 2;       // 转码中
						else if (status == 3) processStatus = 4;  // 转码失败
						else if (status == 4) processStatus = 1;  // 已删除
					} else if (extend.videoResourceInfoE == null) {
						processStatus = 0;
					} else if (extend.videoResourceInfoE.isValid()) {
						if (extend.videoResourceInfoE.isTransCoding()) processStatus = 2;
						else if (extend.videoResourceInfoE.isTransCodeFail()) processStatus = 4;
						else processStatus = 0;
					} else processStatus = 1;
				}
				if (processStatus == 1 || processStatus == 3 || processStatus == 4) {
					stateLabel.setBackground(activity.getResources()
							.getDrawable(R.drawable.shape_hollow_dd4e40));
					stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Error));
					stateLabel.setVisibility(View.VISIBLE);
					if (processStatus == 1) {
						stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.video_state_delete));
					} else if (processStatus == 3) {
						stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.txt_video_upload_failed));
					} else {
						stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.transform_failure));
					}
				} else if (processStatus == 2) {
					stateLabel.setBackground(activity.getResources()
							.getDrawable(R.drawable.shape_hollow_blue1e6ee6));
					stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.SubColor));
					stateLabel.setVisibility(View.VISIBLE);
					stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.video_status_processing));
				} else {
					// Only a normal video falls through to the AI subtitle check, which follows
					// the same rule as type 7.
					if (SubtitleUtil.isAutoSubtitleEnabled(data.subtitleRes) && !hideElement) {
						stateLabel.setBackground(activity.getResources()
								.getDrawable(R.drawable.shape_hollow_blue1e6ee6));
						stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.SubColor));
						stateLabel.setVisibility(View.VISIBLE);
						stateLabel.setText(com.melsanor.i18n.R.string.ai_subtitle_generating);
					} else {
						stateLabel.setVisibility(View.GONE);
					}
				}
				break;
			}
			case 14: {
				// docStatus values: 0 fine, 1 deleted, 2 waiting for upload or transcoding.
				int docStatus = 0;
				if (!TextUtils.isEmpty(data.elementId)) {
					if (extend.resourceSimpleInfo4List != null) {
						int status = NumberUtil.parseInt(extend.resourceSimpleInfo4List.status);
						// Summary status 4 means deleted, 2 means ready, and any other value means
						// waiting.
						if (status == 4) docStatus = 1;
						else if (status != 2) docStatus = 2;
					} else {
						boolean exist = false;
						if (data.resource_arr != null) {
							// Scans resource_arr from the end for any entry with a resource id;
							// when there is no such entry, the document is still waiting.
							for (int i = data.resource_arr.size() - 1; i >= 0; i--) {
								ResourceBaseBean res = data.resource_arr.get(i);
								if (res != null && !TextUtils.isEmpty(res.resource_id)) {
									exist = true;
									break;
								}
							}
						}
						// Detail that hasn't loaded counts as fine. Loaded valid detail is fine
						// only after transcoding succeeds, and invalid detail counts as deleted.
						if (!exist) docStatus = 2;
						else if (extend.resourceInfoBean == null) docStatus = 0;
						else if (extend.resourceInfoBean.isValid()) {
							if (!extend.resourceInfoBean.isTranscodeSuccess()) docStatus = 2;
							else docStatus = 0;
						} else docStatus = 1;
					}
				}
				// Both visible document labels use the red error style, so the style is set before
				// the branch.
				stateLabel.setBackground(activity.getResources()
						.getDrawable(R.drawable.shape_hollow_dd4e40));
				stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Error));
				if (docStatus == 2) {
					stateLabel.setVisibility(View.VISIBLE);
					stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.hint_document_upload_waiting));
				} else if (docStatus == 1) {
					stateLabel.setVisibility(View.VISIBLE);
					stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.state_document_delete));
				} else {
					stateLabel.setVisibility(View.GONE);
				}
				break;
			}
			case 10: {
				// Type 10 shows a red label when the bean reports too few questions.
				if (data.notEnoughQuestion) {
					stateLabel.setVisibility(View.VISIBLE);
					stateLabel.setBackground(activity.getResources()
							.getDrawable(R.drawable.shape_hollow_dd4e40));
					stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Error));
					stateLabel.setText(XApplication.getTopContext().getString(
							com.melsanor.i18n.R.string.exam_not_enough_questions_short));
				} else {
					stateLabel.setVisibility(View.GONE);
				}
				break;
			}
			case 17: {
				// -1 means there is no meeting info at all and hides the label. Otherwise 1 is in
				// progress (red), 2 has ended, and any other value has not started.
				int meetingState = -1;
				if (extend.resourceSimpleInfo4List != null) {
					meetingState = NumberUtil.parseInt(extend.resourceSimpleInfo4List.status);
				} else if (extend.videoResourceInfoE != null) {
					meetingState = extend.videoResourceInfoE.getMeetingState();
				}
				if (meetingState == -1) {
					stateLabel.setVisibility(View.GONE);
				} else {
					stateLabel.setVisibility(View.VISIBLE);
					switch (meetingState) {
						case 1:
							stateLabel.setBackground(activity.getResources()
									.getDrawable(R.drawable.shape_hollow_dd4e40));
							stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Error));
							stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.meeting_state_being));
							break;
						case 2:
							stateLabel.setBackground(activity.getResources()
									.getDrawable(R.drawable.shape_rect_d0d0d0));
							stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text2));
							stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.meeting_state_after));
							break;
						default:
							stateLabel.setBackground(activity.getResources()
									.getDrawable(R.drawable.shape_rect_d0d0d0));
							stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text2));
							stateLabel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.meeting_state_before));
							break;
					}
				}
				break;
			}
			case 19: {
				// 0 生成中，1 已完成，2 生成失败
				int audioStatus;
				if (!TextUtils.isEmpty(data.elementId)) {
					if (resourceSimpleInfo4List != null) {
						int status = NumberUtil.parseInt(resourceSimpleInfo4List.status);
						// Nested ternary: status 1 gives 0 (generating), 3 gives 2 (failed), and
						// anything else gives 1 (done). For example, status "3" shows the failed
						// label.
						audioStatus = status != 1 ? status != 3 ? 1 : 2 : 0;
					} else {
						ResourceBaseBean aiRes = null;
						// Without summary info, only a type-16 resource with an id counts. If one
						// is found, missing or completed AI audio detail means done, failed detail
						// means failed, and anything else means generating. If none is found, the
						// status is generating.
						if (data.resource_arr != null) {
							for (int i = data.resource_arr.size() - 1; i >= 0; i--) {
								ResourceBaseBean res = data.resource_arr.get(i);
								if (res != null && res.resource_type == 16
										&& !TextUtils.isEmpty(res.resource_id)) {
									aiRes = res;
									break;
								}
							}
						}
						if (aiRes != null) {
							final ResourceAIAudioInfo aiAudioInfo = extend.resourceAIAudioInfo;
							if (aiAudioInfo == null || aiAudioInfo.isTransComplete()) {
								audioStatus = 1;
							} else if (aiAudioInfo.isTransFailed()) {
								audioStatus = 2;
							} else {
								audioStatus = 0;
							}
						} else {
							audioStatus = 0;
						}
					}
				} else {
					// An element without an id is treated as done.
					audioStatus = 1;
				}
				stateLabel.setBackground(activity.getResources()
						.getDrawable(R.drawable.shape_hollow_dd4e40));
				stateLabel.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Error));
				if (audioStatus == 0) {
					// A generating draft shows no label at all, while a failed element shows the
					// failed label even as a draft.
					if (isDraft) {
						stateLabel.setVisibility(View.GONE);
					} else {
						stateLabel.setVisibility(View.VISIBLE);
						stateLabel.setText(XApplication.getTopContext().getString(
								com.melsanor.i18n.R.string.ai_audio_slides_generating));
					}
				} else if (audioStatus == 1) {
					stateLabel.setVisibility(View.GONE);
					// Type 19 turns on the thumbnail only once generation is done and the element
					// is neither private nor draft; showPhoto started false because 19 is not in
					// the earlier list.
					showPhoto = !isPrivate && !isDraft;
				} else if (audioStatus == 2) {
					stateLabel.setVisibility(View.VISIBLE);
					stateLabel.setText(XApplication.getTopContext().getString(
							com.melsanor.i18n.R.string.ai_audio_slides_generate_failed));
				}
				break;
			}
			default: {
				stateLabel.setVisibility(View.GONE);
				break;
			}
		}

		// With a thumbnail the type icon layout is hidden; otherwise bindTypeIcon does the
		// reverse.
		if (showPhoto) {
			// 视频、音频显示时长
			photoLayout.setVisibility(View.VISIBLE);
			typeLayout.setVisibility(View.GONE);
			String duration = null;
			String coverUrl = null;
			// 获取缩略图与课程时长
			if (resourceSimpleInfo4List != null) {
				duration = resourceSimpleInfo4List.duration;
				coverUrl = resourceSimpleInfo4List.coverImage;
			} else {
				switch (elementType) {
					case 18: {
						final ResourceInfoBean resourceInfoBean = extend.resourceInfoBean;
						UMULog.d("GroupEBItem", "LocalConfig.LIVE_NEW: ResourceInfoBean" + resourceInfoBean);
						if (resourceInfoBean != null) {
							duration = String.valueOf(resourceInfoBean.video_duration);
							UMULog.d("GroupEBItem", "LocalConfig.LIVE_NEW: " + duration);
							coverUrl = resourceInfoBean.coverUrl;
							UMULog.d("GroupEBItem", "LocalConfig.LIVE_NEW: " + coverUrl);
						}
						break;
					}
					case 11:
					case 12: {
						// 获取封面图、课程时长
						final ResourceVideoBean exBean = extend.videoResourceInfoE;
						if (exBean != null) {
							duration = exBean.file_duration;
							UMULog.d("LocalConfig.VIDEO: " + duration);
							// 从 thumb_info 判断获取封面
							final List<String> thumbList = exBean.thumb_info;
							if (thumbList != null) {
								// The first non-empty thumbnail path becomes the cover.
								for (String path : thumbList) {
									if (!TextUtils.isEmpty(path)) {
										coverUrl = path;
										UMULog.d("LocalConfig.VIDEO: " + coverUrl);
										break;
									}
								}
							}
						}
						break;
					}
					case 7: {
						// 获取封面图、课程时长
						final ResourceAudioBean exBean = extend.videoResourceInfoVoice;
						if (exBean != null) {
							final ResourceAudioInfo audioInfo = exBean.audio_weike;
							if (audioInfo != null) {
								duration = audioInfo.audioDuration;
								final List<TinyCourseImageUrl> imgArr = audioInfo.imgArr;
								if (imgArr != null) {
									// The first non-null image entry is used, even if its imageUrl
									// is empty.
									for (TinyCourseImageUrl indexImgArr : imgArr) {
										if (indexImgArr != null) {
											coverUrl = indexImgArr.imageUrl;
											break;
										}
									}
								}
							}
						}
						break;
					}
					case 19: {
						// 获取封面图、课程时长
						final ResourceAIAudioInfo exBean = extend.resourceAIAudioInfo;
						if (exBean != null) {
							final ResourceAIAudioInfo.AIAudioContentData audioInfo = exBean.data;
							if (audioInfo != null) {
								duration = audioInfo.duration;
								coverUrl = audioInfo.cover;
							}
						}
						break;
					}
					default:
						break;
				}
				// 有单独设置的封面图时优先使用
				if (extend.resourceImageCoverBean != null) {
					coverUrl = extend.resourceImageCoverBean.getUrlWithWidth(activity, 240);
				}
			}
			final boolean isReplayOrTalkShow = (elementType == 18 || elementType == 12);
			UMULog.d("GroupEBItem", "finalUrl: " + coverUrl);
			// The cover is presigned asynchronously. CoverAuthCallback later posts a UI-thread
			// task that loads into photoView either the signed path or, when onFinish is reported,
			// the raw coverUrl.
			AuthGatewayFactory.create().presignPicUrl(coverUrl,
					data.elementId,
					"4",
					String.valueOf(data.type),
					"", 0,
					"Pic",
					new CoverAuthCallback(this, coverUrl));
			// Live types 12 and 18 show the replay text in place of a duration.
			if (!isReplayOrTalkShow) {
				UMULog.d("duration: " + duration);
				if (elementType == 19) {
					if (!TextUtils.isEmpty(duration)) {
						// Type 19 duration is divided by 1000 before rounding and is skipped when
						// empty; for example, "90400" gives 90.4, then (int)(90.9) = 90. Other
						// types round the raw value with a floor of 1, so "0.3" gives 1 and "12.6"
						// gives 13.
						final float dur = NumberUtil.parseFloat(duration) / 1000;
						UMULog.d("dur: " + dur);
						final int round = Math.max(1, (int) (NumberUtil.parseFloat(String.valueOf(dur)) + 0.5));
						durationText.setText(TimeFormat.formatDurationMinutes(round));
					}
				} else {
					final int round = Math.max(1, (int) (NumberUtil.parseFloat(duration) + 0.5));
					durationText.setText(TimeFormat.formatDurationMinutes(round));
				}
			} else {
				durationText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.replay));
			}
		} else {
			bindTypeIcon(elementType, isDraft, isPrivate, data);
		}

		// 11. 提交时间
		bindSubmissionTime(data, position, elementType);

		// 12. 状态布局
		updateStateLayout(elementType, liveAvailable);

		// 13. 隐藏开课按钮
		if (((elementType == 18 || elementType == 12) && !liveAvailable) || elementType == 17) {
			// Runs last so it overrides step 3: unavailable live elements and every type 17
			// element never show the open-session text.
			openSessionText.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after privateText and stateLabel are set for this bind, because the bottom state
	 * layout is shown only when one of them or cannotUseText is visible.
	 */
	public final void updateStateLayout(int elementType, boolean liveAvailable) {
		// 无编辑权限标签
		if (adapter2.isGrouped()) {
			cannotUseText.setVisibility(View.GONE);
		} else {
			// Outside grouped mode, type 17 always shows the no-edit-permission tag, while 12 and
			// 18 show it only when the live is unavailable. Type 19 depends on a feature flag read
			// from the router service, and other types never show it.
			switch (elementType) {
			case 18:
				cannotUseText.setVisibility(liveAvailable ? View.GONE : View.VISIBLE);
				break;
			case 17:
				cannotUseText.setVisibility(View.VISIBLE);
				break;
			case 12:
				cannotUseText.setVisibility(liveAvailable ? View.GONE : View.VISIBLE);
				break;
			case 19:
				// Type 19 is marked unusable when the element/aiBelbeLor flag is off.
				cannotUseText.setVisibility(((FlutterPluginBridge) Router.getService(FlutterPluginBridge.class))
						.isEnabled("element/aiBelbeLor") ? View.GONE : View.VISIBLE);
				break;
			default:
				cannotUseText.setVisibility(View.GONE);
				break;
			}
		}
		// 下方状态布局
		stateLayout.setVisibility((privateText.getVisibility() == View.VISIBLE || stateLabel.getVisibility() == View.VISIBLE ||
				cannotUseText.getVisibility() == View.VISIBLE) ?
				View.VISIBLE : View.GONE);
	}

	public final void bindSubmissionTime(ElementDataBean data, int position, int type) {
		// Only types 1, 10 and 16 have a submission time row.
		if (type != 1 && type != 10 && type != 16 ) {
			submissionTimeColumn.setVisibility(View.GONE);
			return;
		}
		if (data.submissionTimeBean == null) {
			data.submissionTimeBean = new SubmissionTimeBean();
		}
		final SubmissionTimeBean t = data.submissionTimeBean;
		// Until the participate status is obtained, the row stays hidden and a load is requested
		// with the position and this item. Each bind repeats the request until the bean reports
		// the status as obtained.
		if (!t.isObtainStatus()) {
			submissionTimeColumn.setVisibility(View.GONE);
			GroupDetailModelImpl.loadParticipateStatus(data, position, this);
			return;
		}
		final String txt = SubmissionTimeFormatter.getStartHint(activity, t);
		// An empty hint from the formatter hides the row.
		if (TextUtils.isEmpty(txt)) {
			submissionTimeColumn.setVisibility(View.GONE);
		} else {
			submissionTimeColumn.setVisibility(View.VISIBLE);
			submissionTimeText.setText(txt);
		}
	}

	public final Drawable createSizedDrawable(int width, int height, int resId) {
		// Sizes are treated as sp and converted to pixels. The bounds must be set because
		// setCompoundDrawablesRelative draws using the drawable's existing bounds.
		Drawable drawable = ContextCompat.getDrawable(activity, resId);
		drawable.setBounds(0, 0, DensityUtils.spToPx(activity, width),
				DensityUtils.spToPx(activity, height));
		return drawable;
	}

	public final NullSafeSpannableBuilder buildTitleText(ElementDataBean data) {
		// The title is built as the top tag, then the favorite tag, then the text; both tags are
		// image spans sized 16sp.
		final NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
		int drawableSize = DensityUtils.spToPx(activity, 16.0F);
		// 置顶
		if (data.isTop()) {
			builder.append(TextTagParser.createImageSpan2(activity.getResources().getDrawable(
					R.drawable.ic_top_tag), drawableSize));
		}
		// 收藏
		if (data.isFavorite()) {
			builder.append(TextTagParser.createImageSpan2(activity.getResources().getDrawable(
					R.drawable.icon_collected), drawableSize));
		}
		// 标题
		final String title = data.title.trim();
		// Keyword mode highlights the keyword from keywordStart and never adds the index. Outside
		// it, index 3 with showElementIndex on gives "3. Title".
		if (keywordMode) {
			if (!TextUtils.isEmpty(keyword)) {
				builder.append(EditTextUtil.getKeyWordLinkStringBuilder(title, keyword, keywordStart));
			} else {
				builder.append(title);
			}
		} else {
			// 课程序号
			if (adapter2.getGroupData() != null && adapter2.getGroupData().groupInfo != null &&
					adapter2.getGroupData().groupInfo.setup != null
					&& adapter2.getGroupData().groupInfo.setup.showElementIndex()) {
				final int index = getElementIndex();
				builder.append(String.valueOf(index));
				builder.append(". ");
			}
			builder.append(title);
		}
		return builder;
	}

	public final int getElementIndex() {
		// Returns 0 unless the adapter is a GroupDetailAdapter; otherwise it returns the bound
		// bean's index.
		if (!(adapter2 instanceof GroupDetailAdapter)) {
			return 0;
		}
		return ((ElementDataBean) this.data).index;
	}

	public void setTimelineTopVisible(boolean topVisible) {
		// Stored for later binds at position 0, and applied now if this item is currently bound
		// there.
		timelineTopVisible = topVisible;
		if (position == 0) {
			timelineTop.setVisibility(topVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setKeyword(int keywordStart, String keyword) {
		// Turns keyword mode on; the title and more button change only on the next bindData.
		this.keywordMode = true;
		this.keywordStart = keywordStart;
		this.keyword = keyword;
	}

	public final void bindTypeIcon(int elementType, boolean isDraft,
			boolean isPrivate, ElementDataBean data) {
		// Icon type -1 marks a draft and 0 a private element. Type 19 never gets the draft icon;
		// it shows its own icon unless private.
		photoLayout.setVisibility(View.GONE);
		typeLayout.setVisibility(View.VISIBLE);
		if (elementType != 19) {
			if (isDraft) {
				typeIcon.setType(-1);
			} else if (isPrivate) {
				typeIcon.setType(0);
			} else {
				typeIcon.setType(elementType);
			}
		} else {
			typeIcon.setType(isPrivate ? 0 : elementType);
		}
		typeText.setText(data.getDisplayTypeName(activity));
	}

	public final void bindTimeRange(ElementDataBean data, boolean isGrouped, boolean isPrivate) {
		// Times are in seconds and are multiplied by 1000 for the formatter. Grouped mode hides
		// both lines. A private element shows only the opening line, as a period when closeTime is
		// also set, and a public one shows only the closing line.
		if (isGrouped) {
			openTimeText.setVisibility(View.GONE);
			closeTimeText.setVisibility(View.GONE);
		} else if (isPrivate) {
			closeTimeText.setVisibility(View.GONE);
			if (data.openTime > 0) {
				openTimeText.setVisibility(View.VISIBLE);
				if (data.closeTime > 0) {
					final String period = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.period,
							TimeFormat.formatSmartDateTime(data.openTime * 1000L),
							TimeFormat.formatSmartDateTime(data.closeTime * 1000L));
					final String openingText = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.openingTimePeriod) + period;
					openTimeText.setText(openingText);
				} else {
					final String openingText = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.openingTime) +
							TimeFormat.formatSmartDateTime(data.openTime * 1000L);
					openTimeText.setText(openingText);
				}
			} else {
				openTimeText.setVisibility(View.GONE);
			}
		} else {
			openTimeText.setVisibility(View.GONE);
			if (data.closeTime > 0) {
				closeTimeText.setVisibility(View.VISIBLE);
				if (data.openTime > 0) {
					final String period = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.period,
							TimeFormat.formatSmartDateTime(data.closeTime * 1000L),
							TimeFormat.formatSmartDateTime(data.openTime * 1000L));
					final String closingText = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.closingTimePeriod) + period;
					closeTimeText.setText(closingText);
				} else {
					final String closingText = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.closingTime) +
							TimeFormat.formatSmartDateTime(data.closeTime * 1000L);
					closeTimeText.setText(closingText);
				}
			} else {
				closeTimeText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void bindListeners(Context context) {
		// All three views share this item as listener, and onClick tells them apart by id;
		// bindData may later replace the row listener with a toast.
		openSessionText.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		rootView.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		coverView = findViewById(R.id.v_cover);
		rootView = findViewById(R.id.l_root);
		timelineTop = findViewById(R.id.v_timeline_top);
		stateView = (GroupElementStateView) findViewById(R.id.v_timeline_state);
		timelineBottom = findViewById(R.id.v_timeline_bottom);
		photoLayout = findViewById(R.id.rl_photo);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		durationText = (TextView) findViewById(R.id.tv_duration);
		typeLayout = findViewById(R.id.ll_type);
		typeIcon = (ElementIconView) findViewById(R.id.iv_type);
		typeText = (TextView) findViewById(R.id.tv_type);
		titleText = (TextView) findViewById(R.id.tv_title);
		trialText = (TextView) findViewById(R.id.tv_trial);
		electiveText = (TextView) findViewById(R.id.tv_elective);
		statisticsText1 = (TextView) findViewById(R.id.tv_statistics_1);
		statisticsText2 = (TextView) findViewById(R.id.tv_statistics_2);
		stateLayout  = findViewById(R.id.ll_state);
		privateText = (TextView) findViewById(R.id.tv_state_private);
		cannotUseText = (TextView) findViewById(R.id.tv_state_cannot_use);
		// The cannot-use tag text is set once here; bindData only toggles its visibility.
		cannotUseText.setText(com.melsanor.i18n.R.string.tag_no_edit_permission);
		stateLabel = (TextView) findViewById(R.id.tv_state);
		openSessionText = (TextView) findViewById(R.id.tv_open_session);
		openTimeText = (TextView) findViewById(R.id.tv_open_time);
		closeTimeText = (TextView) findViewById(R.id.tv_close_time);
		submissionTimeColumn = (LinearLayout) findViewById(R.id.ll_submission_time_column);
		submissionTimeText = (TextView) findViewById(R.id.item_submission_time_text);
		moreButton = (ImageView) findViewById(R.id.iv_more);
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		// The more button forwards to the adapter with action 2; other adapters get no response.
		if (id == R.id.iv_more) {
			if (adapter2 instanceof GroupDetailAdapter) {
				((GroupDetailAdapter) adapter2).onElementClick(view, (ElementDataBean) this.data, 2);
			}
		} else if (id == R.id.l_root) {
			if (this.data == null) {
				return;
			}
			final ElementDataBean bean = (ElementDataBean) this.data;
			final GroupData groupData = adapter2.getGroupData();
			// Grouped mode opens the element directly and skips every status check below.
			if (adapter2.isGrouped()) {
				ElementClickHelper.openElement(activity, bean);
				return;
			}
			// Live types open only while ONGOING, PAUSED or FAILED; any other status shows an
			// offline dialog.
			if (bean.type == 18 || bean.type == 12) {
				final String lStatus = bean.getLiveStatus();
				if (!"ONGOING".equals(lStatus) &&
						!"PAUSED".equals(lStatus) &&
						!"FAILED".equals(lStatus)) {
					new MaterialDialog.Builder(activity)
							.title(com.melsanor.i18n.R.string.note)
							.content(com.melsanor.i18n.R.string.dialog_content_live_offline)
							.positiveText(com.melsanor.i18n.R.string.OK)
							.show();
					return;
				}
			}
			// A meeting whose detail is loaded opens only in state 1 or 2; without loaded detail
			// the check is skipped.
			if (bean.type == 17) {
				final ElementExtendBean extend = bean.extend;
				if (extend != null) {
					final ResourceVideoBean exBean = extend.videoResourceInfoE;
					if (exBean != null) {
						final int state = exBean.getMeetingState();
						if (1 != state && 2 != state) {
							new MaterialDialog.Builder(activity)
									.title(com.melsanor.i18n.R.string.note)
									.content(com.melsanor.i18n.R.string.dialog_content_meeting_offline)
									.positiveText(com.melsanor.i18n.R.string.OK)
									.show();
							return;
						}
					}
				}
			}
			// Type 25 never opens from the row; it only shows a toast.
			if (bean.type == 25) {
				ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.esignature_session_not_editable));
				return;
			}
			ElementClickHelper.openElementByType(activity, groupData, bean);
		} else if (id == R.id.tv_open_session) {
			final ElementDataBean bean = (ElementDataBean) this.data;
			boolean isTimeLimit = false;
			// An open or close time, either one, marks the request as time-limited.
			if (bean.openTime > 0 || bean.closeTime > 0) {
				isTimeLimit = true;
			}
			// The success and failure callbacks do nothing. The progress bar is shown on start and
			// hidden on end, in both cases only when the activity is a BaseActivity.
			SessionPermissionHelper.checkAndSetPermission(
					bean.elementId, 1, isTimeLimit, new ResponseHandler() {
						@Override
						public void sendSuccess(boolean isCache, String code, String body) {

						}
						@Override
						public void sendFailure(boolean isCache, String code, String body, String createTime) {

						}
						@Override
						public void onStart() {
							if (getActivityForDialog(GroupElementBaseItem.this) instanceof BaseActivity) {
								((BaseActivity) getActivityForPlayer(GroupElementBaseItem.this)).showProgressBar();
							}
						}
						@Override
						public void onEnd() {
							if (getActivityForProgress(GroupElementBaseItem.this) instanceof BaseActivity) {
								((BaseActivity) getActivityForHide(GroupElementBaseItem.this)).hideProgressBar();
							}
						}
					}
			);
		}
	}
}
