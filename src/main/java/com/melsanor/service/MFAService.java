/*
 * Supplies the ChannelHandler that serves this service's Flutter channel methods.
 */
package com.melsanor.service;

import flutter.bridge2.ChannelHandler;

/**
 * 多因素认证
 */
public interface MFAService {

    ChannelHandler getFlutterHandler();

}
