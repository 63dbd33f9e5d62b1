/*
 * Callbacks the navigation bridge runs to close the page, go back or open a URL.
 */
package app.hybrid.navigation;

/**
 * 页面导航动作接口。
 */
public interface NavigationActions {
    void closePage();
    void popBack();
    void openUrl(String url);
}
