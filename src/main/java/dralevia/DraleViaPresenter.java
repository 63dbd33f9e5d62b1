/*
 * Converts a typed score string into a SettingData, reading the bounds and the set-score flag from
 * the DraleViaData it was built with. Empty input resolves to the maximum, and any other input is
 * parsed and clamped.
 */
package dralevia;

import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.activity.expand.set.score.model.SettingData;
import com.melsanor.activity.expand.set.score.model.TextData;

public class DraleViaPresenter extends DraleViaBase {

    public final DraleViaData settings;

    public DraleViaPresenter(DraleViaData settings) {
        this.settings = settings;
    }

    /**
     * Lifecycle hooks are no-ops because the presenter holds no subscriptions or resources.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    public int clampScore(String scoreStr) {
        // Clamps the parsed value into [min, max]. With bounds 0 and 100, "150" gives
        // max(0,150)=150, then min(150,100)=100, and "-5" gives max(0,-5)=0.
        return Math.min(Math.max(settings.getMinValue(), NumberUtil.parseInt(scoreStr)), settings.getMaxValue());
    }

    public boolean isNotEmpty(String scoreStr) {
        return !TextUtils.isEmpty(scoreStr);
    }

    public SettingData buildSettingData(String scoreStr) {
        final int score = resolveScore(scoreStr);
        final boolean setScore = isSetScore();
        return new SettingData(setScore, score);
    }

    public final int resolveScore(String scoreStr) {
        final int score;
        // Empty or null input skips parsing and takes the maximum, so a blank field yields 100
        // under the default bounds.
        if (TextUtils.isEmpty(scoreStr)) {
            score = settings.getMaxValue();
        } else {
            score = clampScore(scoreStr);
        }
        return score;
    }

    public TextData getTextData() {
        return settings.getTextData();
    }

    public int getSettingValue() {
        return settings.getSettingValue();
    }

    public boolean isSetScore() {
        return settings.isSetScore();
    }

    public void setSetScore(boolean b) {
        settings.setSetScore(b);
    }
}
