package com.melsanor.asr;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated StreamingRecognizeConfig message, shared by the message and its builder (as protoc-lite generates it). */
public interface StreamingRecognizeConfigOrBuilder extends MessageLiteOrBuilder {
    int getVendorIdValue();
    VendorIDType getVendorId();
    int getCodecNameValue();
    AudioEncodingType getCodecName();
    int getSampleRate();
    String getVoiceId();
    ByteString getVoiceIdBytes();
    boolean getEnableWordInfo();
    List<String> getHotwordIdsList();
    int getHotwordIdsCount();
    String getHotwordIds(int index);
    ByteString getHotwordIdsBytes(int index);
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
