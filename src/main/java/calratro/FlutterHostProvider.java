/*
 * Exposes the ChannelHandler that an implementing host provides, through a single accessor.
 */
package calratro;

import flutter.bridge2.ChannelHandler;

public interface FlutterHostProvider {

    ChannelHandler getFlutterHandler();

}
