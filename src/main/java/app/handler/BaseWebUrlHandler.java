package app.handler;

import app.auth.AuthUrlResolver;
import app.resource2.ResourceItem2;

/**
 * Signs the URL of a resource known only by its source (type as the source id, duration as the
 * source type): the signed URL carries them as source_id and source_type.
 */
public class BaseWebUrlHandler extends AuthUrlResolver {

    public BaseWebUrlHandler(ResourceItem2 data) {
        super(data);
    }

    @Override
    public String decorateUrl(String resUrl) {
        StringBuilder builder = new StringBuilder(resUrl);
        BaseUrlHandler.appendSeparator(resUrl, builder);
        builder.append("source_id=").append(params.type).append("&source_type=").append(params.duration);
        return builder.toString();
    }
}
