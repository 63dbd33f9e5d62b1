/*
 * Supplies the ChannelHandler that serves this service's Flutter channel methods.
 */
package com.melsanor.service;

import flutter.bridge2.ChannelHandler;

public interface GroupService {

    ChannelHandler getFlutterHandler();

}
