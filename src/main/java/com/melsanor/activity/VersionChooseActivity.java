/*
 * Lets the user pick one of the version types listed in VersionTypeViewState, marks the picked row
 * with a check image, and previews the screen's texts in the language tied to that type. The
 * selection lives in currentVersionType and language: onClick updates both and refreshes the texts
 * and menu without saving anything. The done menu item stores the version type through
 * VersionTypeHelper, saves the language through LanguageUtil, and then calls finishAfterSubmit,
 * which posts an event, reloads dynamic config when the type changed, and finishes with RESULT_OK.
 * Debug builds also show an entry to SuperSettingsActivity.
 */
package com.melsanor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.callback3.VoidCallback;
import app.event.EmptyPlaceholder;
import app.exam.net.DynamicConfigLoader;

import com.library.base.BaseActivity;
import com.library.base.ClickHandler;
import com.library.util.AppInfo;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.StableUrl;
import com.library.util.VersionTypeHelper;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;

import org.greenrobot.eventbus.EventBus;

public class VersionChooseActivity extends BaseActivity implements ClickHandler {
    public ActionBar actionBar;
    /**
     * Language used for the previewed texts and the done title; null means the default strings are
     * kept.
     */
    public LanguageUtil.Language language;
    /**
     * Version type currently checked on screen; addVersionItems sets it to the stored type, and it
     * stays 0 if no row matches that type.
     */
    public int currentVersionType;
    public LinearLayout versionContainer;
    public TextView hint1Text;
    public TextView hint2Text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.melsanor.R.layout.activity_version_choose);
        PadLayoutUtil.applyScrollInsets(findViewById(com.melsanor.R.id.scrollView));

        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(R.string.version_choose);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        versionContainer = findViewById(com.melsanor.R.id.ll_version);
        hint1Text = findViewById(com.melsanor.R.id.tv_hint1);
        hint2Text = findViewById(com.melsanor.R.id.tv_hint2);
        // Default text only; refreshTexts overwrites it whenever language is non-null.
        hint2Text.setText(R.string.version_hint2);

        // The super settings row is shown only when AppInfo reports a debug build.
        findViewById(com.melsanor.R.id.ll_super_settings)
                .setVisibility(AppInfo.isDebug() ? View.VISIBLE : View.GONE);
        findViewById(com.melsanor.R.id.bt_super_settings).setOnClickListener(this::onSuperSettingsClick);

        // Rows are built before refreshTexts runs, and building them also sets currentVersionType
        // from the stored value.
        addVersionItems();

        //刷新语言及 menu
        language = LanguageUtil.getLanguage();
        refreshTexts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Default menu resource, kept when language is null or matches none of the cases below.
        int menuId = com.melsanor.R.menu.done;

        if (null != language) {
            switch (language) {
                case Chinese:
                    menuId = com.melsanor.R.menu.done_cn;
                    break;
                case TW:
                    menuId = com.melsanor.R.menu.done_tw;
                    break;
                case English:
                    menuId = com.melsanor.R.menu.done_en;
                    break;
                case JP:
                    menuId = com.melsanor.R.menu.done_jp;
                    break;
                default:
                    break;
            }
        }

        // The done title is then set again from the same language, so it follows the previewed
        // language each time invalidateOptionsMenu rebuilds the menu.
        getMenuInflater().inflate(menuId, menu);

        //根据语言刷新"完成"
        if (null == language) {
            menu.findItem(com.melsanor.R.id.menu_done).setTitle(R.string.Done);
        } else switch (language) {
            case Chinese:
                menu.findItem(com.melsanor.R.id.menu_done).setTitle(R.string.done_cn);
                break;
            case TW:
                menu.findItem(com.melsanor.R.id.menu_done).setTitle(R.string.done_tw);
                break;
            case English:
                menu.findItem(com.melsanor.R.id.menu_done).setTitle(R.string.done_en);
                break;
            case JP:
                menu.findItem(com.melsanor.R.id.menu_done).setTitle(R.string.done_jp);
                break;
            default:
                menu.findItem(com.melsanor.R.id.menu_done).setTitle(R.string.Done);
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == com.melsanor.R.id.menu_done) {
            // Compared before setVersionType stores the new value; after the store the two would
            // always be equal.
            boolean isChangeVersionType = currentVersionType != VersionTypeHelper.getVersionType();
            VersionTypeHelper.setVersionType(currentVersionType);
            // The finish step runs only as the callback of the language save, so the activity
            // closes after the new language has been selected.
            applyVersionLanguage(currentVersionType, true, () -> finishAfterSubmit(isChangeVersionType));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates one row per enum constant in declaration order (COM, EM, CO, CN, TW). Each row is
     * tagged with its int type and its check image with "right_" plus the type, so onClick can
     * find both with findViewWithTag.
     */
    public final void addVersionItems() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (VersionTypeViewState versionTypeViewState : VersionTypeViewState.values()) {
            View itemView = inflater.inflate(
                    com.melsanor.R.layout.partial_version_choose_item,
                    versionContainer,
                    false
            );
            TextView titleText = itemView.findViewById(com.melsanor.R.id.tv_title);
            TextView hintText = itemView.findViewById(com.melsanor.R.id.tv_hint);
            ImageView rightImage = itemView.findViewById(com.melsanor.R.id.iv_right);

            titleText.setText(versionTypeViewState.getTitleRes());
            hintText.setText(versionTypeViewState.getHintRes());

            int versionTypeValue = versionTypeViewState.getVersionType();
            // Only the row whose type equals the stored type starts checked.
            if (versionTypeValue == VersionTypeHelper.getVersionType()) {
                rightImage.setVisibility(View.VISIBLE);
                currentVersionType = versionTypeValue;
            } else {
                rightImage.setVisibility(View.GONE);
            }

            // For example, the EM row's image gets the tag "right_5".
            rightImage.setTag("right_" + versionTypeValue);
            itemView.setTag(versionTypeValue);
            itemView.setOnClickListener(this);
            versionContainer.addView(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The row tag is the Integer set in addVersionItems, parsed back to an int.
        int selectedVersionType = NumberUtil.parseInt(view.getTag());
        // Tapping the row that is already checked does nothing.
        if (selectedVersionType == currentVersionType) {
            return;
        }

        // 隐藏之前选中项的勾选图片
        View rightView = versionContainer.findViewWithTag("right_" + currentVersionType);
        if (null != rightView) {
            rightView.setVisibility(View.GONE);
        }

        // 显示当前选择项的勾选图片
        rightView = versionContainer.findViewWithTag("right_" + selectedVersionType);
        if (null != rightView) {
            rightView.setVisibility(View.VISIBLE);
        }

        currentVersionType = selectedVersionType;
        // With isSaveLanguage false this only changes the language field; nothing is persisted
        // until done is pressed.
        applyVersionLanguage(selectedVersionType, false, null);
        refreshTexts();
    }

    /**
     * Starts from the default strings and overrides all three for the four listed languages. The
     * app name from getCustomAppNameOrUmu fills both placeholders of hint1. Returns early when
     * language is null, leaving the texts as they were.
     */
    public void refreshTexts() {
        if (null == language) {
            return;
        }

        LanguageUtil.Language code = language;

        String umu = AppInfo.getCustomAppNameOrUmu();
        String actionBarTitle = getString(R.string.version_choose);
        String text1 = getString(R.string.version_hint1, umu, umu);
        String text2 = getString(R.string.version_hint2);

        switch (code) {
            case Chinese:
                actionBarTitle = getString(R.string.version_choose_cn);
                text1 = getString(R.string.version_hint1_cn, umu, umu);
                text2 = getString(R.string.version_hint2_cn);
                break;
            case TW:
                actionBarTitle = getString(R.string.version_choose_tw);
                text1 = getString(R.string.version_hint1_tw, umu, umu);
                text2 = getString(R.string.version_hint2_tw);
                break;
            case English:
                actionBarTitle = getString(R.string.version_choose_en);
                text1 = getString(R.string.version_hint1_en, umu, umu);
                text2 = getString(R.string.version_hint2_en);
                break;
            case JP:
                actionBarTitle = getString(R.string.version_choose_jp);
                text1 = getString(R.string.version_hint1_jp, umu, umu);
                text2 = getString(R.string.version_hint2_jp);
                break;
            default:
                break;
        }

        if (null != actionBar) {
            actionBar.setTitle(actionBarTitle);
        }
        // Makes the menu be rebuilt through onCreateOptionsMenu, so the done title matches the new
        // language.
        invalidateOptionsMenu();

        hint1Text.setText(text1);
        hint2Text.setText(text2);
    }

    public final void onSuperSettingsClick(View view) {
        ActivityNavigator.goSuperSettings(this);
    }

    /**
     * Each constant pairs a numeric version type with title and hint string resources; declaration
     * order is the order the rows are displayed.
     */
    public enum VersionTypeViewState {
        COM(2, R.string.version_title_com, R.string.version_hint_com),
        EM(5, R.string.version_title_em, R.string.version_hint_em),
        CO(4, R.string.version_title_co, R.string.version_hint_co),
        CN(1, R.string.version_title_cn, R.string.version_hint_cn),
        TW(3, R.string.version_title_tw, R.string.version_hint_tw);

        @VersionTypeHelper.VersionType
        private final int versionType;
        private final int titleRes;
        private final int hintRes;

        VersionTypeViewState(int versionType, int titleRes, int hintRes) {
            this.versionType = versionType;
            this.titleRes = titleRes;
            this.hintRes = hintRes;
        }

        @VersionTypeHelper.VersionType
        public int getVersionType() {
            return versionType;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getHintRes() {
            return hintRes;
        }
    }

    /**
     * Posts an EmptyPlaceholder through the default EventBus and refetches the config from
     * getConfigVersionUrl only when the version type changed, then returns RESULT_OK to the
     * caller.
     */
    public final void finishAfterSubmit(boolean isChangeVersionType) {
        EventBus.getDefault().post(new EmptyPlaceholder());
        if (isChangeVersionType) {
            UMULog.e("VersionChoose", "isChangeVersionType");
            //重新拉取最新配置
            new DynamicConfigLoader().loadDynamicConfig(getApplicationContext(), StableUrl.getConfigVersionUrl());
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps a version type to its language: 1 is Chinese, 3 is TW, 4 is JP, and both 2 and 5 are
     * English, so EM (5) previews in English; any other value gives null. The parameter shadows
     * the field of the same name.
     */
    public final void applyVersionLanguage(int currentVersionType,
                                           boolean isSaveLanguage,
                                           VoidCallback callback) {
        LanguageUtil.Language lang;
        switch (currentVersionType) {
            case 1:
                lang = LanguageUtil.Language.Chinese;
                break;
            case 3:
                lang = LanguageUtil.Language.TW;
                break;
            case 4:
                lang = LanguageUtil.Language.JP;
                break;
            case 2:
                lang = LanguageUtil.Language.English;
                break;
            case 5:
                lang = LanguageUtil.Language.English;
                break;
            default:
                lang = null;
                break;
        }
        language = lang;

        // When not saving, the callback is never run. When saving, it runs after selectLanguage
        // completes, scheduled through OS.delayRun with a delay of 10, and a null callback is
        // skipped.
        if (isSaveLanguage) {
            LanguageUtil.selectLanguage(getApplicationContext(), true, lang, () -> OS.delayRun(() -> {
                if (null != callback) {
                    callback.callback();
                }
            }, 10L));
        }
    }
}
