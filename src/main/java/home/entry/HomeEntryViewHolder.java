/*
 * Holds the views of one home-page entry tile and fills them from a HomePageEntry. bind sets the
 * badge state by entry type, sizes and loads the icon, styles the title and installs a click
 * listener. A click hides a new-entry dot, marks the section dirty for type 1, and then navigate
 * opens the page chosen by itemType. The dots for types 10001 and 26 follow two preference flags
 * that default to true and are set to false on the first click while the dot shows.
 */
package home.entry;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.base.XApplication;
import com.library.util.ColorUtil;
import com.library.util.HttpUrlPathUtils;
import com.library.util.OS;
import com.library.util.SharePreferenceUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.UserConfig;
import com.melsanor.homepage.homepage.component.entry.model.HomePageEntry;
import com.melsanor.i18n.R;
import com.melsanor.learningcircle.page.LearningCircleActivity;
import com.melsanor.support.ui.VerticalCenterTextView;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;

import imageload.ImageLoadRequestBuilder;
import imageload.ImageUrlRules;

import java.util.HashMap;
import java.util.Map;

import app.homepage.entry.HomePageEntrySection;

import app.source.AuthGatewayFactory;

import badge.UnreadBadgeHelper;

import app.router3.RouterHelper;

public class HomeEntryViewHolder {

    public HomePageEntrySection callback;

    public final View rootView;

    public final VerticalCenterTextView labelView;

    public final ImageView iconView;

    public final VerticalCenterTextView badgeView;

    public final TextView titleView;

    public HomeEntryViewHolder(View convertView, VerticalCenterTextView labelView, ImageView iconView, VerticalCenterTextView badgeView, TextView titleView) {
        this.rootView = convertView;
        this.labelView = labelView;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.titleView = titleView;
    }

    public void bind(final HomePageEntry entry, HomePageEntrySection callback, int iconSize, int mTextSize, String mTextColor) {
        this.callback = callback;
        // Hiding the badge first means an entry of another type never keeps one left over from an
        // earlier bind; only types 10001 and 26 turn it back on.
        badgeView.setVisibility(View.GONE);
        switch (entry.itemType) {
            case 1:
                // Type 1 shows callback.taskUnreadCount on labelView rather than on badgeView.
                UnreadBadgeHelper.showCount(callback.taskUnreadCount, labelView);
                break;
            case 10001:
                SharePreferenceUtil shareGsaPreferenceUtil = new SharePreferenceUtil();
                // The flag defaults to true, so the dot shows until hidePoint stores false under
                // this key.
                boolean isGsaAIClick = shareGsaPreferenceUtil.getParameterBoolean("gsa_new_entry_point", true);
                badgeView.setVisibility(isGsaAIClick ? View.VISIBLE : View.GONE);
                break;
            case 26: {
                SharePreferenceUtil shareAIPreferenceUtil = new SharePreferenceUtil();
                // Same rule as type 10001, but read from the chatbot_new_entry_point key.
                boolean isAIClick = shareAIPreferenceUtil.getParameterBoolean("chatbot_new_entry_point", true);
                badgeView.setVisibility(isAIClick ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                break;
        }

        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        // The icon view is made square with side iconSize pixels, and the same size is passed to
        // ImageUrlRules.appendWidthUrl when building the icon URL.
        iconParams.height = iconSize;
        iconParams.width = iconSize;
        iconView.setLayoutParams(iconParams);

        String iconUrl = ImageUrlRules.appendWidthUrl(entry.icon, iconSize);
        // Glide's DiskCacheStrategy.ALL keeps both the original and the transformed image in the
        // disk cache.
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                .setContext(iconView.getContext())
                .setUrl(iconUrl)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setTarget(iconView));

        // mTextSize is applied in raw pixels, not sp; a null or empty mTextColor leaves the
        // title's current color.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        if (!TextUtils.isEmpty(mTextColor)) {
            titleView.setTextColor(ColorUtil.parseColor(mTextColor));
        }
        titleView.setText(entry.title);
        // The listener captures this bind's entry and callback, so a later bind replaces it with
        // the new values.
        rootView.setOnClickListener(v -> onEntryClick(entry, callback, v));

    }

    /**
     * Handles only types 10001 and 26, looking up tv_point inside the clicked view v. If that dot
     * is not GONE, the matching preference flag is set to false at once, so later binds keep it
     * hidden, while the view itself disappears 600 ms later. Other types and an already gone dot
     * change nothing.
     */
    public final void hidePoint(HomePageEntry entry, View v) {
        switch (entry.itemType) {
            case 10001:
            case 26:{
                View pointView = v.findViewById(com.melsanor.component.homepage.R.id.tv_point);
                if(pointView.getVisibility()!=View.GONE){
                    SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil();
                    // 10001 maps to gsa_new_entry_point and 26 to chatbot_new_entry_point, the
                    // same keys bind reads.
                    String key = entry.itemType == 10001 ? "gsa_new_entry_point" : "chatbot_new_entry_point";
                    sharePreferenceUtil.addParameter(key, false);
                    OS.delayRun(() -> pointView.setVisibility(View.GONE), 600L);
                }
                break;
            }
            default:
                break;
        }
    }

    public final void onEntryClick(HomePageEntry entry, HomePageEntrySection callback, View v) {
        hidePoint(entry, v);
        switch (entry.itemType) {
            case 1:
                // Only type 1, whose unread count bind displays, marks the section dirty, and it
                // does so before navigation starts.
                callback.markDirty(true);
                break;
            default:
                break;
        }
        navigate(entry);
    }

    /**
     * Opens the target for entry.itemType from the activity found for rootView's context, and does
     * nothing if there is none or it is finishing. Types 7, 6, 3, 5 and 4 open entry.jump as a web
     * page, using a fixed string as title when entry.title is empty. Types 1, 8, 22 and 26 use
     * dedicated routes, and type 10 opens the user's home URL, ignoring jump and title.
     */
    public final void navigate(final HomePageEntry entry) {

        Activity activity = MiscUtil.getActivity(rootView.getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (entry.itemType) {
            case 1:
                NavigationUtil.goAssignmentWeb(activity, TextUtils.isEmpty(entry.title) ? activity.getString(R.string.my_assign) : entry.title);
                break;

            case 10:
                // The fallback title for type 10 comes from XApplication.getTopContext rather than
                // from the activity, as it does for types 6 and 4.
                NavigationUtil.openWebPage(activity, UserConfig.getHomeUrl(),
                        XApplication.getTopContext().getString(R.string.title_profile_home), true);
                break;
            case 7:
                new UmuWebActivity.WebActivityBuilder(activity, entry.jump)
                        .setTitle(!TextUtils.isEmpty(entry.title) ? entry.title : activity.getString(R.string.clazz))
                        .open();
                break;
            case 6:
                new UmuWebActivity.WebActivityBuilder(activity, entry.jump)
                        .setTitle(!TextUtils.isEmpty(entry.title) ? entry.title : XApplication.getTopContext().getString(R.string.teacher_attention))
                        .open();
                break;

            case 3:
                new UmuWebActivity.WebActivityBuilder(activity, entry.jump)
                        .setTitle(!TextUtils.isEmpty(entry.title) ? entry.title : activity.getString(R.string.learn_notes))
                        .open();
                break;

            case 5:
                new UmuWebActivity.WebActivityBuilder(activity, entry.jump)
                        .setTitle(!TextUtils.isEmpty(entry.title) ? entry.title : activity.getString(R.string.course_enroll))
                        .open();
                break;
            case 4:
                new UmuWebActivity.WebActivityBuilder(activity, entry.jump)
                        .setTitle(!TextUtils.isEmpty(entry.title) ? entry.title : XApplication.getTopContext().getString(R.string.tiny_data_scores))
                        .open();
                break;

            case 8:
                RouterHelper.openUri(activity, "umu://search/course-filter");
                break;
            case 10001:
                // An empty jump makes type 10001 do nothing. Otherwise the type query parameter is
                // compared with the enterprise ID: with jump ending in ?type=42 and enterprise ID
                // 42, the template-list route opens. Any other value, a missing type, or a URL
                // with no parameters opens jump as a web page titled entry.title.
                if (!TextUtils.isEmpty(entry.jump)) {
                    Map<String, String> params = HttpUrlPathUtils.getUrlParams(entry.jump);
                    if (params.size() > 0) {
                        String type = params.get("type");
                        // An empty enterprise ID never matches, so those users always get the web
                        // page.
                        if (!TextUtils.isEmpty(UserConfig.getEnterpriseId()) && UserConfig.getEnterpriseId().equals(type)) {
                            RouterHelper.openUri(activity, "umu://gsa/template/list");
                        } else {
                            new UmuWebActivity.WebActivityBuilder(activity, entry.jump)
                                    .setTitle(entry.title)
                                    .open();
                        }
                    } else {
                        new UmuWebActivity.WebActivityBuilder(activity, entry.jump)
                                .setTitle(entry.title)
                                .open();
                    }
                }
                break;

            case 22:
                LearningCircleActivity.start(activity);
                break;
            case 26:
                // Type 26 ignores jump and passes the entry title as pageTitle to the chatbot
                // route; a null title is still stored, since HashMap accepts null values.
                Map<String,Object> params=new HashMap<>();
                params.put("pageTitle",entry.title);
                RouterHelper.openUriWithParams(activity,"umu://chatbot/homepage",params);

                break;

            default:
                // Any other itemType, for example 2, opens jump with entry.title as it is, with no
                // fallback title.
                new UmuWebActivity.WebActivityBuilder(activity, entry.jump).setTitle(entry.title).open();
        }

    }

}
