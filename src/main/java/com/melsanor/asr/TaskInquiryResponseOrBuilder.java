package com.melsanor.asr;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated TaskInquiryResponse message, shared by the message and its builder (as protoc-lite generates it). */
public interface TaskInquiryResponseOrBuilder extends MessageLiteOrBuilder {
    int getStageValue();
    Stage getStage();
    int getTaskStatusValue();
    TaskStatus getTaskStatus();
    boolean hasData();
    RecognizeResult getData();
    String getTaskId();
    com.google.protobuf.ByteString getTaskIdBytes();
    float getPercentage();
}
