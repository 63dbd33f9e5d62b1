package com.melsanor.asr;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated StreamingRecognizeResponseResult message, shared by the message and its builder (as protoc-lite generates it). */
public interface StreamingRecognizeResponseResultOrBuilder extends MessageLiteOrBuilder {
    java.lang.String getFixedText();
    com.google.protobuf.ByteString getFixedTextBytes();
    java.lang.String getPartialText();
    com.google.protobuf.ByteString getPartialTextBytes();
    java.util.List<WordInfo> getWordInfosList();
    int getWordInfosCount();
    WordInfo getWordInfos(int index);
    java.lang.String getRawAudioUrl();
    com.google.protobuf.ByteString getRawAudioUrlBytes();
    int getStart();
    int getEnd();
    int getIndex();
    int getSliceTypeValue();
    RecognizeResultSliceType getSliceType();
}
