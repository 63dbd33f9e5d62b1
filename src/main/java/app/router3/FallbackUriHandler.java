/*
 * A router handler that accepts every request and does no work for it.
 */
package app.router3;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

public class FallbackUriHandler extends UriHandler {
    @Override
    public boolean shouldHandle(UriRequest request) {
        return true;
    }

    @Override
    public void handleInternal(UriRequest request, UriCallback callback) {
        //do nothing
    }
}
