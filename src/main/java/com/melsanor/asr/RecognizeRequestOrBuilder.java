package com.melsanor.asr;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import java.util.Collections;
import java.util.List;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated RecognizeRequest message, shared by the message and its builder (as protoc-lite generates it). */
public interface RecognizeRequestOrBuilder extends MessageLiteOrBuilder {
    int getVendorId();
    String getUrl();
    com.google.protobuf.ByteString getUrlBytes();
    int getLanguageValue();
    Language getLanguage();
    int getAsrVendorIdValue();
    ASRVendorIDType getAsrVendorId();
    List<Language> getAlternativeLanguagesList();
    int getAlternativeLanguagesCount();
    Language getAlternativeLanguages(int index);
    List<Integer> getAlternativeLanguagesValueList();
    int getAlternativeLanguagesValue(int index);
    int getSceneValue();
    SceneType getScene();
    int getSpeakerNumber();
}
