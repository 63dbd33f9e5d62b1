/*
 * Binds photo feed items (image, author, time, description, likes and comments) into RecyclerView
 * holders, and keeps a photo's local list of liking users in step with its like flag.
 * bindPhotoItem is the entry point. It loads the image through the holder for every page type. For
 * page types 2 and 3 it casts the holder to ItemHolderBig and fills the author, description, like
 * and comment sections. When the like users or the comment data are missing, it starts an
 * asynchronous request, and the success callbacks hand the bean to PhotoActionListener. The
 * description's collapse decision is cached on the info bean and made after layout, using the tag
 * on expandArrowText to notice when a holder has been reused.
 */
package com.melsanor.activity.session.normal.show.photo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.SuccessCallback2;
import app.photo.PhotoDataSourceImpl;
import app.common.TimeFormat;
import app.source.AuthGatewayFactory;
import app.span.NullSafeSpannableBuilder;
import app.span.PaddedBackgroundSpan;
import app.util.screen.DensityUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoLikeBean;
import com.melsanor.activity.session.normal.show.photo.bean.LikeUserBean;
import com.melsanor.bean.ParticipateStudentBean;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.support.ui.CollapseTextView;
import com.melsanor.util.NavigationUtil;
import imageload.ImageLoadRequestBuilder;

import cellbinder.CellModelBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoDataBindHelper {

	/**
	 * Brings likeUserList in line with the like flag. When like is "1", the current teacher is
	 * inserted; otherwise a probe bean carrying only the teacher id is passed to remove, so an
	 * entry is removed only if LikeUserBean equality matches on that id. Returns at once when data
	 * or likeBean is null.
	 */
	public static void updateLocalLike(ElementPhotoCartBean data) {
		if (data == null || data.likeBean == null) {
			return;
		}

		if ("1".equals(data.likeBean.like)) { // 已点赞
			if (data.likeBean.likeUserList == null) {
				data.likeBean.likeUserList = new ArrayList<>();
			}

			LikeUserBean user = new LikeUserBean();
			user.avatar = TeacherUtil.getPhotoUrl();
			user.userName = TeacherUtil.getTeacherName();
			user.teacherId = TeacherUtil.getTeacherId();
			user.homeUrl = TeacherUtil.getHomeUrl();

			// Inserted at index 0 so the current user is among the at most three avatars that
			// bindLikeAvatars draws.
			data.likeBean.likeUserList.add(0, user);
		} else { // 取消点赞
			// A null or empty list is left as it is; the unlike path never creates a list.
			if (data.likeBean.likeUserList != null && !data.likeBean.likeUserList.isEmpty()) {
				LikeUserBean user = new LikeUserBean();
				user.teacherId = TeacherUtil.getTeacherId();
				data.likeBean.likeUserList.remove(user);
			}
		}
	}

	/**
	 * 照片item holder
	 */
	public interface PhotoItemHolder {
		/**
		 * Both holder kinds return at once when info is null.
		 */
		void showPhoto(Activity activity, ElementPhotoInfoBean photoInfo);

		void setPlacedTopVisible(boolean visible);

		View getPhotoView();
	}

	/**
	 * 照片item绑定监听事件接口
	 */
	public interface PhotoActionListener {
		/**
		 * Session id used by the like-detail, comment-list and like-toggle requests.
		 */
		String getSessionId();

		String getTeacherId();

		String getUserName();

		String getUserAvatar();

		View.OnClickListener createDetailClickListener(ElementPhotoCartBean data);

		/**
		 * bindPhotoItem passes pageType 1 for opening the existing comments and 2 for adding a
		 * comment.
		 */
		View.OnClickListener createCommentClickListener(int pageType, ElementPhotoCartBean data);

		/**
		 * Called once info.isCollapseShow holds a value, either at once or from the post-layout
		 * runnable.
		 */
		void refreshCollapse(ElementPhotoInfoBean info, ItemHolderBig holder);

		/**
		 * Receives the bean after updateLocalLike has already edited its user list.
		 */
		void onLikeUpdated(ElementPhotoCartBean data);

		/**
		 * Receives the bean that the like-detail request handed to its success callback.
		 */
		void onLikeDataLoaded(ElementPhotoCartBean data);

		/**
		 * Receives the bean that the comment-list request handed to its success callback.
		 */
		void onCommentDataLoaded(ElementPhotoCartBean data);

		void showProgressBar();

		void hideProgressBar();

		/**
		 * Fired when the "more likes" text is tapped.
		 */
		void onItemClick();

		/**
		 * Fired when the photo view itself is tapped.
		 */
		void onDescribeClick();
	}

	/**
	 * 照片item详情
	 */
	public static class ItemHolderSmall extends RecyclerView.ViewHolder implements PhotoItemHolder {
		public View imageItemLayout;

		public ImageView photoImage;

		public View placedTopView;

		/**
		 * A positive height fixes the image container to full width and that height; zero or a
		 * negative value keeps the size from the layout XML.
		 */
		public ItemHolderSmall(View itemView, int height) {
			super(itemView);
			imageItemLayout = itemView.findViewById(R.id.rl_image_item);
			photoImage = itemView.findViewById(R.id.iv_photo);
			placedTopView = itemView.findViewById(R.id.v_placed_top);

			if (height > 0) {
				ViewGroup.LayoutParams layoutParams = imageItemLayout.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = height;
				imageItemLayout.setLayoutParams(layoutParams);
			}
		}

		@Override
		public void showPhoto(Activity context, @Nullable ElementPhotoInfoBean info) {
			if (info == null) return;

			// The CENTER_CROP scale type and the CenterCrop transformation together make the image
			// fill the cell.
			photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			AuthGatewayFactory.create().load(
					new ImageLoadRequestBuilder().setContext(context)
							.setUrl(info.getRotateImageUrl())
							.setTransformation(new CenterCrop())
							.setTarget(photoImage)
			);
		}

		@Override
		public void setPlacedTopVisible(boolean visible) {
			// GONE, so a hidden pinned marker takes no space.
			placedTopView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		@Override
		public View getPhotoView() {
			return photoImage;
		}
	}

	/**
	 * 照片item详情
	 */
	public static class ItemHolderBig extends ItemHolderSmall {
		public Context context;
		public AvatarLayout avatarLayout;
		public NameLayout nameLayout;
		public TextView timeText;
		public ImageView moreButton;
		public TextView likeCountText;
		public CollapseTextView descriptionText;
		public TextView expandArrowText;
		public LinearLayout likeAvatarLayout;
		public TextView commentCountText;
		public TextView commentCountLabel;
		public TextView addCommentText;
		public TextView hotCommentText;
		public LinearLayout newCommentListLayout;
		public TextView likeMoreText;

		/**
		 * Caps how many like avatars are drawn, and also chooses between the "more" and "one" like
		 * strings.
		 */
		private static final int MAX_LIKE_AVATARS = 3;
		public int viewType;

		public int avatarMarginPx;
		public int likeAvatarSizePx;
		public int commentAvatarSizePx;
		public int strokeWidthPx;

		public ItemHolderBig(View itemView, int viewType, int height) {
			super(itemView, height);
			context = itemView.getContext();
			avatarLayout = itemView.findViewById(R.id.iv_avatar);
			nameLayout = itemView.findViewById(R.id.tv_nick);
			moreButton = itemView.findViewById(R.id.iv_more);
			likeCountText = itemView.findViewById(R.id.tv_like_number);
			descriptionText = itemView.findViewById(R.id.tv_photo_describe);
			likeAvatarLayout = itemView.findViewById(R.id.ll_like_avatar);
			likeMoreText = itemView.findViewById(R.id.tv_like_more);
			expandArrowText = itemView.findViewById(R.id.tv_content_arrow);
			// The expand label and the add-comment label are set once per holder, not on each
			// bind.
			expandArrowText.setText(context.getString(com.melsanor.i18n.R.string.expand));
			timeText = itemView.findViewById(R.id.tv_time);
			commentCountText = itemView.findViewById(R.id.tv_comment_number);
			commentCountLabel = itemView.findViewById(R.id.tv_comment_count);
			hotCommentText = itemView.findViewById(R.id.tv_comment_hot);
			addCommentText = itemView.findViewById(R.id.tv_comment_add);
			addCommentText.setText(context.getString(com.melsanor.i18n.R.string.photo_speak_add));
			newCommentListLayout = itemView.findViewById(R.id.tv_new_comment_list);
			// Collapses at three lines, with touch and self-toggling turned off, so the view does
			// not expand itself.
			descriptionText.setCollapseLine(3);
			descriptionText.setCollapsible(false);
			descriptionText.setTouchEnable(false);
			this.viewType = viewType;

			// Sizes are converted from dp to pixels once per holder: a 6dp margin, a 24dp like
			// avatar, a 36dp comment avatar and a 1dp border.
			avatarMarginPx = DensityUtils.dpToPx(context, 6);
			likeAvatarSizePx = DensityUtils.dpToPx(context, 24);
			commentAvatarSizePx = DensityUtils.dpToPx(context, 36);
			strokeWidthPx = DensityUtils.dpToPx(context, 1);
		}

		public static Context contextOf(ItemHolderBig holder) {
			return holder.context;
		}

		/**
		 * Static entry so code outside the holder can use the private loadImage.
		 */
		public static void loadImageOf(ItemHolderBig holder, String url, ImageView imageView, int width, int height) {
			holder.loadImage(url, imageView, width, height);
		}

		/**
		 * Loads the image at an explicit width and height with full disk caching, using the
		 * holder's view context rather than the Activity.
		 */
		private void loadImage(String url, ImageView imageView, int width, int height) {
			AuthGatewayFactory.create().load(
					new ImageLoadRequestBuilder().setContext(context)
							.setUrl(url)
							.setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
							.setWidth(width)
							.setHeight(height)
							.setTarget(imageView)
			);
		}

		@Override
		public void showPhoto(Activity activity, @Nullable ElementPhotoInfoBean info) {
			if (info == null) return;

			// Loads at once only when both string dimensions parse to nonzero. Otherwise it first
			// decodes the image to measure it, then writes the measured size back into image_width
			// and image_height so later binds skip the measuring step; the load itself passes
			// imageWidth and imgHeight.
			if (NumberUtil.parseInt(info.image_width) != 0 && NumberUtil.parseInt(info.image_height) != 0) {
				loadImage(info.getRotateImageUrl(), photoImage, info.imageWidth, info.imgHeight);
			} else {
				PhotoImageSizeLoader.loadImageSize(activity, info.getRotateImageUrl(), new PhotoImageSizeLoader.OnSizeLoadedListener() {
					@Override
					public void onSizeLoaded(int width, int height) {
						info.image_width = String.valueOf(width);
						info.image_height = String.valueOf(height);
						loadImage(info.getRotateImageUrl(), photoImage, info.imageWidth, info.imgHeight);
					}
				});
			}
		}

		/**
		 * Clears old avatars and then draws up to three. For example, five users give three
		 * avatars and the "more" string, while two users give two avatars and the "one" string.
		 * Null entries are skipped but still count toward the three shown. An empty or null list
		 * also hides likeMoreText.
		 */
		public void bindLikeAvatars(String teacherId, List likeUserList) {
			likeAvatarLayout.removeAllViews();

			if (likeUserList == null || likeUserList.isEmpty()) {
				if (likeMoreText != null) likeMoreText.setVisibility(View.GONE);
				return;
			}

			int totalSize = likeUserList.size();
			int showCount = Math.min(MAX_LIKE_AVATARS, totalSize);

			if (likeMoreText != null) {
				likeMoreText.setVisibility(View.VISIBLE);
				likeMoreText.setText(context.getString(totalSize > MAX_LIKE_AVATARS ? com.melsanor.i18n.R.string.photo_like_more : com.melsanor.i18n.R.string.photo_like_one));
			}

			for (int i = 0; i < showCount; i++) {
				// The raw list is cast per element, so every element must be a LikeUserBean or
				// null.
				final LikeUserBean user = (LikeUserBean)likeUserList.get(i);
				if (user == null) continue;

				AvatarLayout avatar = new AvatarLayout(context);

				// The entry whose teacherId matches the given id gets a yellow border of
				// strokeWidthPx.
				if (!TextUtils.isEmpty(teacherId) && teacherId.equals(user.teacherId)) {
					avatar.setBorder(context.getResources().getColor(com.melsanor.support.ui.R.color.normal_yellow), strokeWidthPx);
				}

				avatar.setAvatarSimple(user.getAvatar(context), 0);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(likeAvatarSizePx, likeAvatarSizePx);
				// Every avatar, including the first, gets the start margin.
				params.setMarginStart(avatarMarginPx);

				// Tapping an avatar opens that user's homeUrl as a web page titled with the
				// profile-home string.
				avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigationUtil.openWebUrl(v.getContext(), user.homeUrl, context.getString(com.melsanor.i18n.R.string.title_profile_home));
					}
				});

				likeAvatarLayout.addView(avatar, params);
			}
		}

		/**
		 * An empty or null list only hides the container and leaves its old children in place.
		 * Otherwise the container is cleared and rebuilt with one full-width, wrap-height 16sp
		 * TextView per element, each preceded by CellModelBinder.bind on that element.
		 */
		public void bindCommentList(List commentList) {
			if (commentList == null || commentList.isEmpty()) {
				newCommentListLayout.setVisibility(View.GONE);
				return;
			}

			newCommentListLayout.removeAllViews();
			newCommentListLayout.setVisibility(View.VISIBLE);

			for (Object item : commentList) {
				CellModelBinder.bind(item);

				TextView commentTextView = new TextView(newCommentListLayout.getContext());

				commentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				commentTextView.setTextColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1));

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);
				commentTextView.setLayoutParams(layoutParams);

				newCommentListLayout.addView(commentTextView);
			}
		}

		// Rebind only the like section
		public void bindLikeInfo(String teacherId, ElementPhotoCartBean data) {
			// Same like logic as in bindPhotoItem, but no like details are requested. When
			// like_num is above zero and no user list exists, like_num placeholder users are made
			// so avatars still appear. For example, like_num "7" with a null list gives seven
			// placeholders, three avatars and the text "7". When the count is not above zero, the
			// text falls back to the reward_up string and no avatars are drawn.
			boolean isLiked = false;
			List likeUserList = null;
			String likeCountStr = null;

			if (data.likeBean != null) {
				isLiked = String.valueOf(1).equals(data.likeBean.like);

				if (NumberUtil.parseInt(data.likeBean.like_num) > 0) {
					likeUserList = data.likeBean.likeUserList;
					if (likeUserList == null) {
						int likeNum = NumberUtil.parseInt(data.likeBean.like_num);
						if (likeNum > 0) {
							likeUserList = new ArrayList<>();
							for (int i = 0; i < likeNum; i++) {
								likeUserList.add(new LikeUserBean(""));
							}
						}
					}
					likeCountStr = data.likeBean.like_num;
				}
			}

			if (!TextUtils.isEmpty(likeCountStr)) {
				likeCountText.setText(likeCountStr);
			} else {
				likeCountText.setText(context.getString(com.melsanor.i18n.R.string.reward_up));
			}

			// The like icon is chosen by the like state and placed at the start edge, so it
			// follows layout direction.
			likeCountText.setCompoundDrawablesRelativeWithIntrinsicBounds(isLiked ? R.drawable.ic_like_new : R.drawable.ic_like_un_new, 0, 0, 0);

			bindLikeAvatars(teacherId, likeUserList);
		}
	}

	/**
	 * 绑定照片item数据
	 */
	public static void bindPhotoItemVisible(final Activity context, final PhotoItemHolder holder,
											final int pageType,
											final ElementPhotoCartBean data,
											final PhotoActionListener listener) {
		// Same as bindPhotoItem, with the more-menu button shown.
		bindPhotoItem(context, holder, pageType, true, data, listener);
	}

	/**
	 * 绑定照片item数据
	 */
	public static void bindPhotoItem(final Activity context, final PhotoItemHolder holder,
									 final int pageType, boolean showPhotoMenu,
									 final ElementPhotoCartBean data,
									 final PhotoActionListener listener) {

		// Does nothing when the Activity is finishing or when any of holder, data or listener is
		// null.
		if (context == null || context.isFinishing() || holder == null || data == null) {
			return;
		}
		if (listener == null) {
			return;
		}

		final ElementPhotoInfoBean info = data.photoInfoBean;
		// The image and the pinned marker ("1" means shown) are bound for every page type, but
		// only when info exists.
		if (info != null) {
			holder.showPhoto(context, info);
			holder.setPlacedTopVisible("1".equals(info.isTop));

			holder.getPhotoView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onDescribeClick();
				}
			});
		}

		// Page types 2 and 3 need the ItemHolderBig views, so passing an ItemHolderSmall with
		// these types throws ClassCastException. Everything in this block relies on info being
		// non-null.
		if (info != null && (pageType == 2 ||
				pageType == 3)) {

			final ItemHolderBig bigHolder = (ItemHolderBig)holder;

			if (bigHolder.likeMoreText != null) {
				bigHolder.likeMoreText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemClick();
						}
					}
				});
			}

			// A student_id that is non-null and not "0" shows the student's avatar, medal and
			// name. Otherwise the current user's avatar and name come from the listener and
			// TeacherUtil. With no participant bean, the avatar and name views are not touched and
			// nick stays null.
			final ParticipateStudentBean participateStudentBean = data.participateStudentBean;
			String nick = null;
			if (participateStudentBean != null) {
				nick = participateStudentBean.getName(context);
				boolean isSelfPhoto = participateStudentBean.student_id != null &&
						!participateStudentBean.student_id.equals("0");
				if (isSelfPhoto) {
					bigHolder.avatarLayout.setAvatarWithMedal(
							participateStudentBean.getAvatar(context),
							NumberUtil.parseInt(participateStudentBean.student_id),
							participateStudentBean.getLevel(),
							participateStudentBean.isShowAchievement());
					bigHolder.nameLayout.setName(participateStudentBean.getName(context));
					bigHolder.nameLayout.setIconResourceIf(participateStudentBean.getMedalRId(), participateStudentBean.isShowAchievement());
				} else {
					bigHolder.avatarLayout.setAvatarWithLevel(listener.getUserAvatar(), TeacherUtil.getUserLevel(), TeacherUtil.isShowUserLevel());
					bigHolder.nameLayout.setName(listener.getUserName());
					bigHolder.nameLayout.setIconResourceIf(TeacherUtil.getMedalTypeCode(), TeacherUtil.isShowUserLevel());
				}
			}

			// update_time is parsed and multiplied by 1000, so the stored value in seconds becomes
			// the milliseconds that formatTimeAgo receives.
			bigHolder.timeText.setText(TimeFormat.formatTimeAgo(ItemHolderBig.contextOf(bigHolder), NumberUtil.parseLong(info.update_time) * 1000));

			bigHolder.moreButton.setOnClickListener(listener.createDetailClickListener(data));
			// INVISIBLE rather than GONE, so the row keeps its layout when the menu is hidden.
			bigHolder.moreButton.setVisibility(showPhotoMenu ? View.VISIBLE : View.INVISIBLE);

			// The tag records which photo this holder currently shows, so the posted runnable can
			// tell whether the holder was rebound before it ran.
			bigHolder.expandArrowText.setTag(info);
			String photoDesc = info.photoTitle;

			if (!TextUtils.isEmpty(photoDesc)) {
				bigHolder.descriptionText.setVisibility(View.VISIBLE);
				String showContent;

				// With a nick, the text becomes nick, the colon string and the description, and
				// the bold span covers prefix.length() characters, which is the nick plus the
				// colon.
				if (!TextUtils.isEmpty(nick)) {
					String prefix = nick + context.getString(com.melsanor.i18n.R.string.CommonColon);
					showContent = prefix + photoDesc;

					SpannableString spannable = new SpannableString(showContent);

					spannable.setSpan(new StyleSpan(Typeface.BOLD),
							0,
							prefix.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					bigHolder.descriptionText.setText(spannable);
				} else {
					bigHolder.descriptionText.setText(photoDesc);
				}

				// A null isCollapseShow means the text has not been measured. isLineFit needs a
				// laid-out view, so the check is posted, and the result is cached on info so later
				// binds call refreshCollapse at once.
				if (info.isCollapseShow == null) {
					// Delay calling isLineFit() until the TextView has been laid out
					bigHolder.descriptionText.post(new Runnable() {
						@Override
						public void run() {
							// Skips the work if the holder has since been bound to a different
							// photo.
							if (!info.equals(bigHolder.expandArrowText.getTag())) {
								return;
							}
							// Checked again because another posted run for the same info may
							// already have set the value.
							if (info.isCollapseShow == null) {
								info.isCollapseShow = !bigHolder.descriptionText.isLineFit();
							}
							listener.refreshCollapse(info, bigHolder);
						}
					});
				} else {
					listener.refreshCollapse(info, bigHolder);
				}
			} else {
				bigHolder.descriptionText.setVisibility(View.GONE);
				bigHolder.expandArrowText.setVisibility(View.GONE);
			}

			// Mirrors bindLikeInfo, and also requests like details when the count is above zero
			// and no user list exists. Placeholders are drawn in the meantime, and the loaded bean
			// goes to onLikeDataLoaded.
			boolean isLiked = false;
			List likeUserList = null;
			String likeNumStr = null;
			if (data.likeBean != null) {
				final ElementPhotoLikeBean like = data.likeBean;
				isLiked = "1".equals(like.like);
				if (NumberUtil.parseInt(like.like_num) > 0) {
					likeUserList = like.likeUserList;
					if (likeUserList == null) {
						PhotoDataSourceImpl.loadLikeDetail(listener.getSessionId(), data, new SuccessCallback2() {
							@Override
							public void success(Object object) {
								listener.onLikeDataLoaded((ElementPhotoCartBean)object);
							}

							@Override
							public void onError(String errorCode, String errorMsg) {
							}

							@Override
							public void end() {
							}
						});
						// we have count but no avatars yet - create placeholders
						int likeNum = NumberUtil.parseInt(like.like_num);
						if (likeNum > 0) {
							likeUserList = new ArrayList<>();
							for (int i = 0; i < likeNum; i++) {
								likeUserList.add(new LikeUserBean(""));
							}
						}
					}
					likeNumStr = like.like_num;
				}
			}

			if (!TextUtils.isEmpty(likeNumStr)) {
				bigHolder.likeCountText.setText(likeNumStr);
			} else {
				bigHolder.likeCountText.setText(context.getString(com.melsanor.i18n.R.string.reward_up));
			}

			// Binding like state
			bigHolder.likeCountText.setCompoundDrawablesRelativeWithIntrinsicBounds(isLiked ? R.drawable.ic_like_new : R.drawable.ic_like_un_new, 0, 0, 0);
			// A new toggle listener is set on each bind and captures the current data. On success,
			// updateLocalLike edits the user list before onLikeUpdated sees the bean, and
			// progress-bar calls are passed through to the listener.
			bigHolder.likeCountText.setOnClickListener(new PhotoDataSourceImpl.PhotoLikeClickListener(listener.getSessionId(), info.id, data,
					new PhotoDataSourceImpl.PhotoLikeClickListener.PhotoLikeView() {
						@Override
						public void onPhotoUpdated(ElementPhotoCartBean photoData) {
							updateLocalLike(photoData);
							listener.onLikeUpdated(photoData);
						}

						@Override
						public void showProgressBar() {
							listener.showProgressBar();
						}

						@Override
						public void hideProgressBar() {
							listener.hideProgressBar();
						}
					}));

			bigHolder.bindLikeAvatars(listener.getTeacherId(), likeUserList);

			// With no comment bean yet, the comment list is requested and the bean goes to
			// onCommentDataLoaded; the count views keep their previous content until then.
			if (data.photoCommentItemBean == null) {
				PhotoDataSourceImpl.loadCommentList(listener.getSessionId(), data.photoInfoBean.id, data, new SuccessCallback2() {
					@Override
					public void success(Object object) {
						listener.onCommentDataLoaded((ElementPhotoCartBean)object);
					}

					@Override
					public void onError(String errorCode, String errorMsg) {

					}

					@Override
					public void end() {

					}
				});
			} else {
				String commentCountStr = String.valueOf(data.photoCommentItemBean.commentTotal);
				bigHolder.commentCountText.setText(commentCountStr);

				// Page 2 shows the count label, whose plural form is chosen by commentTotal, and
				// the hot comment. Any other page here (type 3) hides all comment views, the
				// expand arrow among them.
				if (pageType == 2) {
					if (data.photoCommentItemBean.hasComment()) {
						bigHolder.commentCountLabel.setVisibility(View.VISIBLE);
						bigHolder.hotCommentText.setVisibility(View.VISIBLE);

						String text = context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.photo_speak_count, data.photoCommentItemBean.commentTotal, commentCountStr);
						bigHolder.commentCountLabel.setText(text);

						if (!TextUtils.isEmpty(data.photoCommentItemBean.content)) {
							// The hot comment is built as a bold nickname, an optional teacher
							// badge with a yellow padded background between spaces, a bold colon,
							// and then the content. Without a nickname, only the content is shown.
							// Empty content leaves the text as it was.
							if (!TextUtils.isEmpty(data.photoCommentItemBean.nickName)) {
								NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder();

								SpannableString nsBuilder = new SpannableString(data.photoCommentItemBean.nickName);
								nsBuilder.setSpan(
										new StyleSpan(Typeface.BOLD),
										0,
										data.photoCommentItemBean.nickName.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
								);
								sb.append(nsBuilder);
								if (data.photoCommentItemBean.isTeacher) {
									sb.append(" ");
									String teacherTiTle = context.getString(com.melsanor.i18n.R.string.teacher);
									final SpannableString teacherSpan = new SpannableString(teacherTiTle);
									// Badge sizes are given in sp and converted to pixels for the
									// device.
									int spPadding = 4;
									int spTextSize = 12;
									teacherSpan.setSpan(new PaddedBackgroundSpan(DensityUtils.spToPx(context, spTextSize),
											ContextCompat.getColor(context, com.melsanor.support.ui.R.color.normal_yellow),
											ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1),
											DensityUtils.spToPx(context, spPadding),
											DensityUtils.spToPx(context, 6),
											DensityUtils.spToPx(context, spPadding)),
											0,
											teacherTiTle.length(),
											SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
									sb.append(teacherSpan);
									sb.append(" ");
								}

								String nickColon = context.getString(com.melsanor.i18n.R.string.CommonColon);
								SpannableString nickColonSb = new SpannableString(nickColon);
								nickColonSb.setSpan(
										new StyleSpan(Typeface.BOLD),
										0,
										nickColon.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
								);

								sb.append(nickColonSb);
								sb.append(data.photoCommentItemBean.content);

								bigHolder.hotCommentText.setText(sb);
							} else {
								bigHolder.hotCommentText.setText(data.photoCommentItemBean.content);
							}
						}
					} else {
						bigHolder.commentCountLabel.setVisibility(View.GONE);
						bigHolder.hotCommentText.setVisibility(View.GONE);
					}
				} else {
					bigHolder.commentCountLabel.setVisibility(View.GONE);
					bigHolder.hotCommentText.setVisibility(View.GONE);
					bigHolder.expandArrowText.setVisibility(View.GONE);
					bigHolder.newCommentListLayout.setVisibility(View.GONE);
					bigHolder.addCommentText.setVisibility(View.GONE);
				}
			}

			// 绑定评论
			if (pageType == 2) {
				bigHolder.commentCountLabel.setOnClickListener(listener.createCommentClickListener(1, data));
				bigHolder.commentCountText.setOnClickListener(listener.createCommentClickListener(1, data));
				bigHolder.hotCommentText.setOnClickListener(listener.createCommentClickListener(1, data));
				bigHolder.addCommentText.setOnClickListener(listener.createCommentClickListener(2, data));
				bigHolder.bindCommentList(data.commentBeanList);
			} else {
				bigHolder.descriptionText.setMaxLines(Integer.MAX_VALUE);
			}
		}
	}

	/**
	 * 照片item 点击跳转到评论详情
	 */
	public static class PhotoCartClickListener implements View.OnClickListener {

		/**
		 * Public fields, so a caller can change the target after construction.
		 */
		public Activity activity;
		public GroupData group;
		public SessionData session;
		public ElementPhotoCartBean photoCart;
		public int pageType;
		public View.OnClickListener extraClickListener;

		public PhotoCartClickListener(Activity activity, int pageType, GroupData group, SessionData session, ElementPhotoCartBean photoCart) {
			this.activity = activity;
			this.pageType = pageType;
			this.group = group;
			this.session = session;
			this.photoCart = photoCart;
		}

		public void setExtraClickListener(View.OnClickListener clickListener) {
			extraClickListener = clickListener;
		}

		@Override
		public void onClick(View v) {
			// A null photoCart is ignored, but photoInfoBean must be non-null. The extra listener
			// runs after navigation has been started, and pageType == 2 is passed as a flag.
			if (photoCart != null) {
				NavigationUtil.goPhotoCommentDetails(activity, group, session, photoCart, photoCart.photoInfoBean.id, pageType == 2);
				if (extraClickListener != null) {
					extraClickListener.onClick(v);
				}
			}
		}
	}

}
