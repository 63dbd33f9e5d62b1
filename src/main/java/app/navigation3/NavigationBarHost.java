/*
 * Supplies the NavigationBarBuilder that NavigationBridge fills and applies.
 */
package app.navigation3;

import app.navigation2.NavigationBarBuilder;

public interface NavigationBarHost {
    NavigationBarBuilder getBar();
}
