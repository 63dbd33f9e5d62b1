package com.melsanor.asr;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated RecognizeResult message, shared by the message and its builder (as protoc-lite generates it). */
public interface RecognizeResultOrBuilder extends MessageLiteOrBuilder {
    RecognizeResultDetail getDetail();
    long getDuration();
    String getText();
    ByteString getTextBytes();
    boolean hasDetail();
}
