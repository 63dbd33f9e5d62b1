package logindata;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the daily-login launch dialog: the days the user has been active, the growth points
 * this login earned and whether the achievement entry is offered ("1").
 */
public class DailyLoginData {
    @SerializedName("active_days")
    public String activeDays;
    @SerializedName("growth_points")
    public String growthPoints;
    @SerializedName("show_achievement")
    public String achievement;

    public boolean showAchievement() {
        return "1".equals(achievement);
    }
}
