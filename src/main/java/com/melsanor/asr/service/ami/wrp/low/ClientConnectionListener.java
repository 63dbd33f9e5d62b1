package com.melsanor.asr.service.ami.wrp.low;

import handshake.ItemWidthCalculator;

/**
 * Receives socket events from WrpClient before WrpClient runs its own handlers.
 */
public interface ClientConnectionListener
{
    void onOpen(ItemWidthCalculator handshake);

    void onClose(int code, String reason, boolean remote);

    void onError(Exception e);
}
