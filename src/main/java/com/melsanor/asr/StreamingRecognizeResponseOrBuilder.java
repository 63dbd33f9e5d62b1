package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated StreamingRecognizeResponse message, shared by the message and its builder. */
public interface StreamingRecognizeResponseOrBuilder extends MessageLiteOrBuilder {
  int getCode();
  String getMessage();
  ByteString getMessageBytes();
  boolean hasResult();
  StreamingRecognizeResponseResult getResult();
}
