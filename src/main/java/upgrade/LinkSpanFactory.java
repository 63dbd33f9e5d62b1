package upgrade;

import android.app.Activity;

import com.melsanor.util.NavigationUtil;

/**
 * The upgrade links of the course detail's student-limit notice: the general upgrade and the
 * team-version upgrade both go to the upgrade contact page, where the user's version is known.
 */
public final class LinkSpanFactory {

    private LinkSpanFactory() {
    }

    public static void openUpgrade(Activity activity) {
        NavigationUtil.goContactUpgrade(activity);
    }

    public static void openTeamUpgrade(Activity activity) {
        NavigationUtil.goContactUpgrade(activity);
    }
}
