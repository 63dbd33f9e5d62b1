/*
 * Full-screen launch dialog that shows a daily-login streak. initViews finds the views and sets
 * their fixed texts. bind then parses the unread-dialog JSON into DailyLoginData, fills in the day
 * count, plural unit and growth points, and shows the dialog. bind relies on the view fields set
 * in initViews. Clicks on close, OK and the achievement link all go through onClick.
 */
package com.melsanor.util.dialog.launch.dailylogin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.library.util.LanguageUtil.Language;
import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;
import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.R;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.dialog.launch.base.DialogUnRead;
import com.melsanor.util.dialog.launch.base.LaunchDialog;

import logindata.DailyLoginData;
import themecolor.ThemeColorConfig;
import app.util.screen.DensityUtils;

public class ReadDailyLoginDialog extends IFullScreenDialog implements LaunchDialog {

    public TextView dayCountView;
    public TextView dayUnitView;
    public TextView upCountView;
    public TextView achievementView;

    public ReadDailyLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.custom_dialog_read_daily_login;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void initViews(View contentView) {
        dayCountView = contentView.findViewById(R.id.tv_day_count);
        dayUnitView = contentView.findViewById(R.id.tv_day_unit);
        upCountView = contentView.findViewById(R.id.tv_up_count);

        achievementView = contentView.findViewById(R.id.tv_view_achievement);
        achievementView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.view_achievement));
        Language lang = LanguageUtil.getLanguage();
        // English and Japanese get 14 sp text and every other language gets 16 sp. The value is
        // converted to pixels because setTextSize is given COMPLEX_UNIT_PX.
        if (lang == Language.English || lang == Language.JP) {
            achievementView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(activity, 14));
        } else {
            achievementView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(activity, 16));
        }

        // Returning true consumes every touch on the cover view, so those touches are not passed
        // on.
        contentView.findViewById(R.id.rl_cover).setOnTouchListener((v, event) -> true);

        // The dialog itself listens for the close, OK and achievement clicks, and onClick tells
        // them apart by view id.
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(this);
        TextView okView = contentView.findViewById(R.id.tv_ok);
        okView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.iknow_daily_dialog));
        okView.setOnClickListener(this);

        achievementView.setOnClickListener(this);

        ImageView imageView = contentView.findViewById(R.id.l_dialog_top);
        imageView.setImageResource(VersionTypeHelper.isCom() ? R.drawable.bg_dialog_daily_login_banner_overseas
                : R.drawable.bg_dialog_daily_login_banner_cn);

        TextView loginContinuously = contentView.findViewById(R.id.tv_login_continuously);
        loginContinuously.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.daily_login_continuously));
        // Fake bold thickens the glyphs through the paint without needing a bold typeface.
        loginContinuously.getPaint().setFakeBoldText(true);

        TextView contentTitle = contentView.findViewById(R.id.tv_content);
        contentTitle.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.daily_login_desc));

        TextView getToday = contentView.findViewById(R.id.daily_login_get_today);
        getToday.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.daily_login_get_today));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel || id == R.id.tv_ok) {
            cancel();
        } else if (id == R.id.tv_view_achievement) {
            // The achievement page opens with the daily_login key, and then the dialog is
            // dismissed.
            NavigationUtil.goAchievementWithUrl(activity, "daily_login");
            cancel();
        }
    }


    @Override
    public void bind(DialogUnRead dialogUnRead) {
        // A null argument, or JSON that Gson turns into null, leaves the dialog unfilled and
        // unshown.
        if (dialogUnRead != null) {
            DailyLoginData dailyLoginData = JsonUtil.getGsonInstance().fromJson(dialogUnRead.data, DailyLoginData.class);
            if (dailyLoginData != null) {
                // The same parsed int sets both the count text and the plural form. For example, 1
                // selects the singular day unit and 7 the plural one in languages that have both.
                int records = NumberUtil.parseInt(dailyLoginData.activeDays);
                dayCountView.setText(String.valueOf(records));
                dayCountView.setTextColor(ThemeColorConfig.INSTANCE.getBrandNormalColor(getContext()));
                dayUnitView.setText(activity.getResources().getQuantityText(com.melsanor.i18n.R.plurals.daily_login_day, records));
                String growthPoints = dailyLoginData.growthPoints;
                // An empty growthPoints leaves upCountView as it was. Otherwise a value of 20 is
                // shown as +20.
                if (!TextUtils.isEmpty(growthPoints)) {
                    String upCount = "+" + growthPoints;
                    upCountView.setText(upCount);
                }

                // The achievement link's visibility follows the data each time bind runs.
                achievementView.setVisibility(dailyLoginData.showAchievement() ? View.VISIBLE : View.GONE);
                // The dialog is shown only after parsing succeeds and every view has been filled.
                show();
            }
        }
    }

}
