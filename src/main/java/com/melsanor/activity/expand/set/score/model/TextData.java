package com.melsanor.activity.expand.set.score.model;

import java.io.Serializable;

/**
 * The texts the score setting page shows: its title, the two choices, the unit after the score
 * and the explanation under it.
 */
public class TextData implements Serializable {
    public String title;
    public String notSettingContent;
    public String settingContent;
    public String scoreUnit;
    public String settingExplain;
}
