package com.melsanor.asr;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated TaskInquiryRequest message, shared by the message and its builder (as protoc-lite generates it). */
public interface TaskInquiryRequestOrBuilder extends MessageLiteOrBuilder {
    String getTaskId();
    com.google.protobuf.ByteString getTaskIdBytes();
}
