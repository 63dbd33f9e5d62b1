package com.melsanor.main.tab;

/**
 * One tab of the main screen's bottom bar: the page it opens (a umu:// route, a Flutter page or a
 * web URL), its title and its icon.
 */
public class MainTab {
    public final String path;
    public final String title;
    public final int iconRes;

    public MainTab(String path, String title, int iconRes) {
        this.path = path;
        this.title = title;
        this.iconRes = iconRes;
    }
}
