/*
 * Holds the last rendered PageNavigation under a lock; isCurrent compares through the given page's
 * own equals, so that page must not be null.
 */
package app.navigation3;

import app.navbar.PageNavigation;

public class NavigationHolder {

    public PageNavigation current;

    public synchronized boolean isCurrent(PageNavigation page) {
        return page.equals(current);
    }

    public synchronized void setCurrent(PageNavigation page) {
        current = page;
    }
}
