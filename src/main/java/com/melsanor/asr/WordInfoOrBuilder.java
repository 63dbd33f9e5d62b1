package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated WordInfo message, shared by the message and its builder. */
public interface WordInfoOrBuilder extends MessageLiteOrBuilder {
  String getWord();
  ByteString getWordBytes();
  int getStart();
  int getEnd();
}
