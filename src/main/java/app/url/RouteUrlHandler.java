/*
 * Marks the base URL handler as an AuthSource for a resource item, adding no behavior.
 */
package app.url;

import app.authsource.AuthSource;
import app.handler.BaseUrlHandler;
import app.resource2.ResourceItem2;

public class RouteUrlHandler extends BaseUrlHandler implements AuthSource {

    public RouteUrlHandler(ResourceItem2 resourceItem) {
        super(resourceItem);
    }

}
