package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated CloseTaskRequest message, shared by the message and its builder. */
public interface CloseTaskRequestOrBuilder extends MessageLiteOrBuilder {

}
