/*
 * Shows the courses and single sessions the user takes part in as cards in a RecyclerView built on
 * BaseGroupAdapter. Each bean's isSingleSectionSession flag picks view type 1
 * (SessionCardViewHolder) or 0 (GroupCardViewHolder), and both onCreateItemViewHolder and
 * onBindItem depend on that mapping. Both holders receive the last search keyword and the shared
 * actionListener, which is passed on to their overflow menus and removes or redraws rows.
 * Main-thread EventBus subscribers reload the first page, update favorite flags or drop blocked
 * courses. The static buildHighlightedTitle builds the title text for both card kinds.
 */
package com.melsanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.EditTextUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.common.ugc.block.UGCBlockType;
import com.melsanor.business.common.ugc.block.UgcBlockedEvent;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.exception.UnreachableException;
import com.melsanor.model.CooperateMember;
import com.melsanor.model.GroupParticipateBean;
import com.melsanor.util.ElementClickHelper;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.widget.atomic.tag.HollowTagStyle;
import com.melsanor.widget.composite.tags.AttributeTagFlowLayout;

import imageload.ImageLoadRequestBuilder;
import imageload.ImageUrlRules;
import imageload.TopCropTransformation;

import app.event.EmptyRecordS;
import app.event.NamedGroup;

import app.span.CenteredImageSpan;
import app.span.NullSafeSpannableBuilder;

import app.course.collection.GroupParticipateListener;
import app.course.collection.GroupParticipateMenu;
import app.course.collection.SessionParticipateMenu;

import app.source.AuthGatewayFactory;

import app.common.TimeFormat;

import app.util.screen.DensityUtils;

import util.AiSubtitleCheck;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class GroupParticipateAdapter extends BaseGroupAdapter<GroupParticipateBean> {

    /**
     * Keyword from the last startSearch call, used to highlight titles. A null or empty value
     * means no highlighting.
     */
    public String keyword2;

    /**
     * Shared by every card and passed to the overflow menus. Joining removes the bean's row, and
     * leaving only redraws that row.
     */
    public final GroupParticipateListener actionListener = new GroupParticipateListener() {

        @Override
        public void onJoined(GroupParticipateBean groupParticipateBean) {
            // The index is read before removal, so it is still the position of the row that
            // disappears.
            int index = items.indexOf(groupParticipateBean);
            if (index == -1) {
                return;
            }
            items.remove(groupParticipateBean);
            // When the last row goes, the whole list is refreshed instead of animating one
            // removal.
            if (items.isEmpty()) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(index);
            }
        }

        @Override
        public void onLeft(GroupParticipateBean groupParticipateBean) {
            updateItem(groupParticipateBean);
        }
    };

    public GroupParticipateAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    @Override
    public void setItems(List<GroupParticipateBean> items) {
        super.setItems(items);
    }

    @Override
    public int getDataItemViewType(int position) {
        // For example, a bean with isSingleSectionSession true returns 1 and is shown as a session
        // card. Every other bean returns 0.
        GroupParticipateBean groupParticipateBean = items.get(position);
        if (groupParticipateBean.isSingleSectionSession) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new GroupCardViewHolder(parent);
            case 1:
                return new SessionCardViewHolder(parent);
            default:
                // Only 0 and 1 come from getDataItemViewType, so any other type ends here.
                throw new UnreachableException();
        }
    }

    /** Redraws the row of this bean, if it is in the list. */
    public void updateItem(GroupParticipateBean bean) {
        // Uses indexOf, so the bean must match an entry in items by equals. An unknown bean does
        // nothing.
        int index = items.indexOf(bean);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    @Override
    public void startSearch(String keyword) {
        // Only stores the keyword and triggers no redraw. Rows show it the next time they are
        // bound.
        keyword2 = keyword;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        GroupParticipateBean groupParticipateBean = items.get(position);
        // The type is worked out again from the bean, so the cast below matches the holder that
        // onCreateItemViewHolder made for that type.
        int viewType = getDataItemViewType(position);
        switch (viewType) {
            case 0:
                ((GroupCardViewHolder) holder).bindGroup(activity, position, groupParticipateBean, keyword2, actionListener);
                break;
            case 1:
                ((SessionCardViewHolder) holder).bindSession(activity, position, groupParticipateBean, keyword2, actionListener);
                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyRecordS s) {
        if (pageLayout2 != null) {
            pageLayout2.requestPage(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedGroup namedGroup) {
        // Events with no group or an empty groupId are ignored.
        if (namedGroup.group == null || TextUtils.isEmpty(namedGroup.group.groupId)) {
            return;
        }
        List<GroupParticipateBean> groupProgressBeans = getItems();
        if (groupProgressBeans == null) {
            return;
        }

        // Updates only the first bean with the same groupId, setting its favorite flag from
        // namedGroup.isValid(), and then refreshes every row.
        for (GroupParticipateBean g : groupProgressBeans) {
            if (g == null) {
                continue;
            }
            if (g.groupId.equals(namedGroup.group.groupId)) {
                g.isFavorite = namedGroup.isValid();
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUGCBlocked(UgcBlockedEvent event) {
        // Reacts only to COURSE blocks that carry a groupId.
        if (event.type != UGCBlockType.COURSE || TextUtils.isEmpty(event.groupId)) {
            return;
        }
        List<GroupParticipateBean> groupProgressBeans = getItems();
        if (groupProgressBeans == null) {
            return;
        }

        // Removes the first matching bean from the list that getItems returned. The loop stops
        // right after the removal, so it never moves on over the changed list.
        for (GroupParticipateBean g : groupProgressBeans) {
            if (g == null) {
                continue;
            }
            if (g.groupId.equals(event.groupId)) {
                groupProgressBeans.remove(g);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public static final class GroupCardViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView coverView;
        public TextView creatorNameView;
        public TextView udemyTagView;
        public TextView sessionCountView;
        public TextView participateCountView;
        public ProgressBar progressBar;
        public TextView progressText;
        public TextView goLearnView;
        public TextView goEnrollView;
        public TextView publishTimeView;
        public TextView trialView;
        public View cardView;
        public View moreView;
        public View paddingView;
        public AttributeTagFlowLayout tagLayout;

        public GroupCardViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_participate_card, parent, false));
            titleView = itemView.findViewById(R.id.tv_title);
            coverView = itemView.findViewById(R.id.iv_cover);
            creatorNameView = itemView.findViewById(R.id.tv_creator_name);
            udemyTagView = itemView.findViewById(R.id.tv_tag_udemy);
            sessionCountView = itemView.findViewById(R.id.tv_session_count);
            participateCountView = itemView.findViewById(R.id.tv_participate_count);
            progressBar = itemView.findViewById(R.id.progress);
            progressText = itemView.findViewById(R.id.tv_progress);
            goLearnView = itemView.findViewById(R.id.tv_go_learn);
            goEnrollView = itemView.findViewById(R.id.tv_go_enroll);
            publishTimeView = itemView.findViewById(R.id.tv_publish_and_time);
            trialView = itemView.findViewById(R.id.tv_trial);
            cardView = itemView.findViewById(R.id.cardView);
            moreView = itemView.findViewById(R.id.iv_more);
            paddingView = itemView.findViewById(R.id.participate_group_item_padding_view);
            tagLayout = itemView.findViewById(R.id.fl_tag);
        }

        public void bindGroup(
                Activity activity,
                int position,
                GroupParticipateBean bean,
                String keyword,
                GroupParticipateListener listener) {
            // The top padding shows only on the first card. It is set before the null check, so
            // even an empty row gets the right spacing.
            paddingView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if (bean == null) {
                return;
            }
            boolean isAGL = bean.isAGL();
            boolean isUdemy = bean.isUdemy();
            titleView.setText(buildHighlightedTitle(itemView.getContext(), bean.groupTitle, bean.isFavorite, keyword));
            // The cover URL asks for an image 130dp wide, converted to pixels. It loads with a top
            // crop and full disk caching.
            int width = DensityUtils.dpToPx(130);
            String cover = ImageUrlRules.appendWidthUrl(bean.showPic, width);
            AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                    .setContext(itemView.getContext())
                    .setUrl(cover)
                    .setTransformation(new TopCropTransformation())
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .setTarget(coverView));

            ArrayList<CooperateMember> creatorList = bean.cooperatorList;
            if (creatorList != null && !creatorList.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                int size = creatorList.size();
                int count = 0;
                // Joins cooperator names with "·" and leaves it off after the last one, so A, B
                // and C give "A·B·C". A null or empty list clears the text, so a reused row does
                // not keep old names.
                for (CooperateMember member : creatorList) {
                    count++;
                    builder.append(member.getName());
                    if (count < size) {
                        builder.append("·");
                    }
                }
                creatorNameView.setText(builder.toString());
            } else {
                creatorNameView.setText("");
            }

            // Udemy courses show their tag and hide the session count. Other courses show a plural
            // string picked by the parsed count.
            udemyTagView.setVisibility(isUdemy ? View.VISIBLE : View.GONE);
            if (isUdemy) {
                sessionCountView.setVisibility(View.GONE);
            } else {
                int sessionNum = NumberUtil.parseInt(bean.sessionNum);
                String s = activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.session_count, sessionNum, NumberUtil.formatNumber(sessionNum, LanguageUtil.isLanguageChina()));
                sessionCountView.setText(s);
                sessionCountView.setVisibility(View.VISIBLE);
            }

            int participants = NumberUtil.parseInt(bean.participate);
            participateCountView.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.participate_count, participants, NumberUtil.formatNumber(participants, LanguageUtil.isLanguageChina())));
            // The parsed ratio is capped at 100, so "130" shows "100%" with a full bar. Only
            // exactly 100 switches the button text to group_watch.
            int finishRatio = NumberUtil.parseInt(bean.finishRatio);
            finishRatio = Math.min(100, finishRatio);
            progressText.setText(finishRatio + "%");
            progressBar.setProgress(finishRatio);
            // When both the trial check and the enroll check pass, the enroll button and trial
            // label replace the learn button.
            boolean needEnroll = AiSubtitleCheck.checkTrialStatus(bean.trialStatus) && AiSubtitleCheck.checkEnrollStatus(bean.userEnrolled);
            String learnText = XApplication.getTopContext().getString(finishRatio == 100 ? com.melsanor.i18n.R.string.group_watch : com.melsanor.i18n.R.string.go_learn);
            goLearnView.setText(learnText);
            goEnrollView.setVisibility(needEnroll ? View.VISIBLE : View.GONE);
            goLearnView.setVisibility(needEnroll ? View.GONE : View.VISIBLE);
            // participantTime is multiplied by 1000 before formatting, so 60 becomes 60000.
            String publishAndTime = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_last_participate_time, TimeFormat.formatDateTimeMinuteLocal(NumberUtil.parseLong(bean.participantTime) * 1000));
            publishTimeView.setText(publishAndTime);
            trialView.setVisibility(needEnroll ? View.VISIBLE : View.GONE);

            // Non-standard courses open groupUrl in the web activity, and all other courses open
            // the group preview. The card, learn and enroll buttons all share this listener.
            View.OnClickListener l = v -> {
                if (bean.isNonStandardCourse()) {
                    new UmuWebActivity.WebActivityBuilder(activity, bean.groupUrl).open();
                    return;
                }
                ActivityNavigator.goGroupPreview(activity, bean.groupId);
            };
            cardView.setOnClickListener(l);
            goLearnView.setOnClickListener(l);
            goEnrollView.setOnClickListener(l);
            // AGL courses hide the overflow button with INVISIBLE, so its space stays in the
            // layout. Other courses open GroupParticipateMenu with the adapter's listener.
            if (isAGL) {
                moreView.setVisibility(View.INVISIBLE);
            } else {
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(v -> new GroupParticipateMenu(activity, bean, listener).showMenu(v));
            }
            // The green tag appears only for courses limited to the mini program. Otherwise the
            // tag row is hidden.
            boolean learnInMiniProgram = bean.setup.learnWithinMiniProgram;
            if (learnInMiniProgram) {
                String text = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.only_learning_in_mini_program_course);
                tagLayout.setData(Lists.newArrayList(new AttributeTagFlowLayout.TagItem(text, HollowTagStyle.Green)));
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }
    }

    public static final class SessionCardViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView fromCourseView;
        public ElementIconView typeIconView;
        public TextView typeView;
        public AttributeTagFlowLayout tagLayout;
        public TextView goLearnView;
        public TextView goEnrollView;
        public TextView publishTimeView;
        public View cardView;
        public View moreView;
        public View paddingView;

        public SessionCardViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_single_session_participate_card, parent, false));
            titleView = itemView.findViewById(R.id.tv_title);
            fromCourseView = itemView.findViewById(R.id.tv_from_course);
            typeIconView = itemView.findViewById(R.id.iv_type);
            typeView = itemView.findViewById(R.id.tv_type);
            tagLayout = itemView.findViewById(R.id.fl_tag);
            goLearnView = itemView.findViewById(R.id.tv_go_learn);
            goEnrollView = itemView.findViewById(R.id.tv_go_enroll);
            publishTimeView = itemView.findViewById(R.id.tv_publish_and_time);
            cardView = itemView.findViewById(R.id.cardView);
            moreView = itemView.findViewById(R.id.iv_more);
            paddingView = itemView.findViewById(R.id.participate_session_item_padding_view);
        }

        public void bindSession(
                Activity activity,
                int position,
                GroupParticipateBean sessionBean,
                String keyword,
                GroupParticipateListener actionListener) {
            // As on course cards, only the first row shows the top padding, even when the bean is
            // null.
            paddingView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if (sessionBean == null) {
                return;
            }
            titleView.setText(buildHighlightedTitle(itemView.getContext(), sessionBean.sessionTitle, sessionBean.isFavorite, keyword));
            typeIconView.setType(sessionBean.sessionType);
            String type = sessionBean.getSessionTypeName(typeView.getContext());
            typeView.setText(type);
            fromCourseView.setText(activity.getString(com.melsanor.i18n.R.string.from_course, sessionBean.groupTitle));
            // Holds one or two tags: an optional green mini-program tag first, then the grey
            // audience-mode tag that is always added.
            List<AttributeTagFlowLayout.TagItem> tags = new ArrayList<>(2);
            boolean learnInMiniProgram = sessionBean.setup.learnWithinMiniProgram;
            if (learnInMiniProgram) {
                String text = activity.getString(com.melsanor.i18n.R.string.only_learning_in_mini_program_course);
                tags.add(new AttributeTagFlowLayout.TagItem(text, HollowTagStyle.Green));
            }
            tags.add(new AttributeTagFlowLayout.TagItem(activity.getString(com.melsanor.i18n.R.string.live_audience_mode), HollowTagStyle.Grey));
            tagLayout.setData(tags);
            boolean needEnroll = AiSubtitleCheck.checkTrialStatus(sessionBean.trialStatus) && AiSubtitleCheck.checkEnrollStatus(sessionBean.userEnrolled);
            // A learnStatus of 1 shows the watch text, and any other value shows go_learn.
            String learnText = XApplication.getTopContext().getString(sessionBean.learnStatus == 1 ? com.melsanor.i18n.R.string.watch : com.melsanor.i18n.R.string.go_learn);
            goLearnView.setText(learnText);
            goEnrollView.setVisibility(needEnroll ? View.VISIBLE : View.GONE);
            goLearnView.setVisibility(needEnroll ? View.GONE : View.VISIBLE);
            String publishAndTime = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_last_participate_time, TimeFormat.formatDateTimeMinuteLocal(NumberUtil.parseLong(sessionBean.participantTime) * 1000));
            publishTimeView.setText(publishAndTime);

            // The card, learn and enroll buttons all fetch and open the element by sessionId,
            // whatever the enroll state.
            cardView.setOnClickListener(v -> ElementClickHelper.fetchAndOpenElement(activity, sessionBean.sessionId));
            goLearnView.setOnClickListener(v -> ElementClickHelper.fetchAndOpenElement(activity, sessionBean.sessionId));
            goEnrollView.setOnClickListener(v -> ElementClickHelper.fetchAndOpenElement(activity, sessionBean.sessionId));

            // The overflow button gets its listener on every bind, and the menu receives the
            // adapter's action listener.
            moreView.setOnClickListener(v -> new SessionParticipateMenu(activity, sessionBean, actionListener).showMenu(v));
        }
    }

    /**
     * Builds the title from an optional favorite icon followed by the title, highlighted when a
     * keyword is set. An empty title returns "" and shows no icon, even for favorites.
     */
    private static CharSequence buildHighlightedTitle(Context context, String title, boolean isFavor, String keyword) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }

        NullSafeSpannableBuilder result = new NullSafeSpannableBuilder();
        if (isFavor) {
            // The first character is replaced by the favorite icon
            SpannableString space = new SpannableString("t ");
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_collected);
            // The icon is a 16sp square converted to pixels, so it scales with the text size
            // setting.
            int size = DensityUtils.spToPx(context, 16);
            drawable.setBounds(0, 0, size, size);
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            // The span covers only index 0, so the space after it stays as a gap between icon and
            // title.
            space.setSpan(span, 0, 1, 1);
            result.append(space);
        }
        if (TextUtils.isEmpty(keyword)) {
            result.append(title);
        } else {
            // colorId holds the resolved primary color value, not a resource id. It is passed with
            // the title and keyword to EditTextUtil to build the styled text.
            int colorId = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.primary);
            CharSequence highTitle = EditTextUtil.getKeyWordLinkStringBuilder(title, keyword, colorId);
            result.append(highTitle);
        }
        return result;
    }
}
