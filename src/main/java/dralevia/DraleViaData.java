/*
 * Holds score-setting input: display text, a setting object, and the bounds the presenter clamps
 * scores into. The fields are final, but settingData is a shared mutable object, so setSetScore
 * changes it in place for every holder of the same reference.
 */
package dralevia;

import com.melsanor.activity.expand.set.score.model.SettingData;
import com.melsanor.activity.expand.set.score.model.TextData;

import model.BaseModel2;

public class DraleViaData implements BaseModel2 {
    public final TextData textData;
    public final SettingData settingData;
    public final int minValue;
    public final int maxValue;

    public DraleViaData(TextData textData, SettingData settingData, int minValue, int maxValue) {
        this.textData = textData;
        this.settingData = settingData;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public TextData getTextData() {
        return textData;
    }

    /**
     * Throws NullPointerException when settingData is null, which happens if the intent carried no
     * setting extra.
     */
    public int getSettingValue() {
        return settingData.getValue();
    }

    public boolean isSetScore() {
        return settingData.isSetScore();
    }

    public void setSetScore(boolean b) {
        settingData.setSetScore(b);
    }
}
