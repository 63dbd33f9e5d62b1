package app.dialog3;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.support.ui.widget.UMUTabLayout;

/**
 * Set-up shared by the app's tab bars.
 */
public final class TabLayoutHelper {

    private TabLayoutHelper() {
    }

    /** After the tabs are rebuilt (e.g. from a pager), the selected tab's title is bold again. */
    public static void refresh(UMUTabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            UMUTabLayout.refreshTabFont(tabLayout, tabLayout.getTabAt(i));
        }
    }

    /** A category bar: tabs keep their own width and scroll from the start. */
    public static void configure(TabLayout tabLayout) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_START);
    }
}
