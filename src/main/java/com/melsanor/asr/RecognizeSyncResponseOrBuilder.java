package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated RecognizeSyncResponse message, shared by the message and its builder. */
public interface RecognizeSyncResponseOrBuilder extends MessageLiteOrBuilder {

}
