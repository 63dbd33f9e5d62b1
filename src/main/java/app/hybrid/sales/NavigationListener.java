/*
 * Callback that opens a navigation target from an id, sid, title and url.
 */
package app.hybrid.sales;

public interface NavigationListener {

    void openNavigation(String id, String sid, String title, String url);
}
