/*
 * Marks the base web URL handler as an AuthSource for a resource item, adding no behavior.
 */
package app.url;

import app.authsource.AuthSource;
import app.handler.BaseWebUrlHandler;
import app.resource2.ResourceItem2;

public class WebUrlHandler extends BaseWebUrlHandler implements AuthSource {

    public WebUrlHandler(ResourceItem2 resourceItem) {
        super(resourceItem);
    }
}
