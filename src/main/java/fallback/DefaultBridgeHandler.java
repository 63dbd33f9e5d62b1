/*
 * Subclass of HomePageSectionItem whose only constructor passes null and -1 to the base class.
 */
package fallback;

import homepage.HomePageSectionItem;

public class DefaultBridgeHandler extends HomePageSectionItem {

    public DefaultBridgeHandler() {
        super(null, -1);
    }
}
