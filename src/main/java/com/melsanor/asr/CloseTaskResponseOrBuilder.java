package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated CloseTaskResponse message, shared by the message and its builder. */
public interface CloseTaskResponseOrBuilder extends MessageLiteOrBuilder {

}
