package com.melsanor.asr;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * 各种 解析结果状态数据承载实体
 */
public final class RecognizeResultDetail
        extends GeneratedMessageLite<RecognizeResultDetail, RecognizeResultDetail.Builder>
        implements RecognizeResultDetailOrBuilder {
    private RecognizeResultDetail() {
        wordInfos_ = emptyProtobufList();
    }

    public interface ResultScoreOrBuilder extends MessageLiteOrBuilder {
        /**
         * int32 fluency = 1;
         */
        int getFluency();

        /**
         * int32 pronunciation = 2;
         */
        int getPronunciation();

        /**
         * int32 volume = 3;
         */
        int getVolume();

        /**
         * int32 tempo = 4;
         */
        int getTempo();

        List<Float> getUsoesList();

        /**
         * repeated float usoes = 5;
         */
        int getUsoesCount();

        /**
         * repeated float usoes = 5;
         */
        float getUsoes(int index);

        String getVersion();

        /**
         * string version = 6;
         */
        ByteString getVersionBytes();
    }

    /**
     * Protobuf type {@code ResultScore}
     */
    public static final class ResultScore extends GeneratedMessageLite<ResultScore, ResultScore.Builder>
            implements ResultScoreOrBuilder {
        private ResultScore() {
            usoes_ = emptyFloatList();
            version_ = "";
        }

        /**
         * int32 fluency = 1;
         */

        public static final int FLUENCY_FIELD_NUMBER = 1;

        /**
         * int32 fluency = 1;
         */
        public int getFluency() {
            return fluency_;
        }

        /**
         * int32 fluency = 1;
         */
        private void setFluency(int value) {

            fluency_ = value;
        }

        /**
         * int32 fluency = 1;
         */
        private void clearFluency() {

            fluency_ = 0;
        }

        /**
         * int32 pronunciation = 2;
         */

        public static final int PRONUNCIATION_FIELD_NUMBER = 2;

        private int pronunciation_;

        /**
         * int32 pronunciation = 2;
         */
        public int getPronunciation() {
            return pronunciation_;
        }

        /**
         * int32 pronunciation = 2;
         */
        private void setPronunciation(int value) {

            pronunciation_ = value;
        }

        /**
         * int32 pronunciation = 2;
         */
        private void clearPronunciation() {

            pronunciation_ = 0;
        }

        /**
         * int32 volume = 3;
         */

        public static final int VOLUME_FIELD_NUMBER = 3;

        private int volume_;

        /**
         * int32 volume = 3;
         */
        public int getVolume() {
            return volume_;
        }

        /**
         * int32 volume = 3;
         */
        private void setVolume(int value) {

            volume_ = value;
        }

        /**
         * int32 volume = 3;
         */
        private void clearVolume() {

            volume_ = 0;
        }

        /**
         * int32 tempo = 4;
         */

        public static final int TEMPO_FIELD_NUMBER = 4;

        private int tempo_;

        /**
         * int32 tempo = 4;
         */
        public int getTempo() {
            return tempo_;
        }

        /**
         * int32 tempo = 4;
         */
        private void setTempo(int value) {

            tempo_ = value;
        }

        /**
         * int32 tempo = 4;
         */
        private void clearTempo() {

            tempo_ = 0;
        }

        /**
         * repeated float usoes = 5;
         */

        public static final int USOES_FIELD_NUMBER = 5;
        private int usoesMemoizedSerializedSize = -1;
        private Internal.FloatList usoes_;

        public List<Float> getUsoesList() {
            return usoes_;
        }

        /**
         * repeated float usoes = 5;
         */
        public int getUsoesCount() {
            return usoes_.size();
        }

        /**
         * repeated float usoes = 5;
         */
        public float getUsoes(int index) {
            return usoes_.getFloat(index);
        }

        private void ensureUsoesIsMutable() {
            Internal.FloatList tmp = usoes_;
            if (!tmp.isModifiable()) {
                usoes_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        /**
         * repeated float usoes = 5;
         */
        private void setUsoes(
                int index, float value) {
            ensureUsoesIsMutable();
            usoes_.setFloat(index, value);
        }

        /**
         * repeated float usoes = 5;
         */
        private void addUsoes(float value) {
            ensureUsoesIsMutable();
            usoes_.addFloat(value);
        }

        /**
         * repeated float usoes = 5;
         */
        private void addAllUsoes(
                Iterable<? extends Float> values) {
            ensureUsoesIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, usoes_);
        }

        /**
         * repeated float usoes = 5;
         */
        private void clearUsoes() {
            usoes_ = emptyFloatList();
        }

        /**
         * string version = 6;
         */

        public static final int VERSION_FIELD_NUMBER = 6;

        private String version_;

        /**
         * string version = 6;
         */
        public String getVersion() {
            return version_;
        }

        /**
         * string version = 6;
         */
        public ByteString
        getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }

        /**
         * string version = 6;
         */
        private void setVersion(
                String value) {
            value.getClass();
            version_ = value;
        }

        /**
         * string version = 6;
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }

        /**
         * string version = 6;
         */
        private void setVersionBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();

        }

        public static ResultScore parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResultScore parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultScore parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResultScore parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultScore parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResultScore parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultScore parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ResultScore parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResultScore parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultScore parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResultScore parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ResultScore parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResultScore prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code ResultScore}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<ResultScore, Builder> implements ResultScoreOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * int32 fluency = 1;
             */
            public int getFluency() {
                return instance.getFluency();
            }

            /**
             * int32 fluency = 1;
             */

            public Builder setFluency(int value) {
                copyOnWrite();
                instance.setFluency(value);
                return this;
            }

            /**
             * int32 fluency = 1;
             */

            public Builder clearFluency() {
                copyOnWrite();
                instance.clearFluency();
                return this;
            }

            /**
             * int32 pronunciation = 2;
             */
            public int getPronunciation() {
                return instance.getPronunciation();
            }

            /**
             * int32 pronunciation = 2;
             */

            public Builder setPronunciation(int value) {
                copyOnWrite();
                instance.setPronunciation(value);
                return this;
            }

            /**
             * int32 pronunciation = 2;
             */

            public Builder clearPronunciation() {
                copyOnWrite();
                instance.clearPronunciation();
                return this;
            }

            /**
             * int32 volume = 3;
             */
            public int getVolume() {
                return instance.getVolume();
            }

            /**
             * int32 volume = 3;
             */

            public Builder setVolume(int value) {
                copyOnWrite();
                instance.setVolume(value);
                return this;
            }

            /**
             * int32 volume = 3;
             */

            public Builder clearVolume() {
                copyOnWrite();
                instance.clearVolume();
                return this;
            }

            /**
             * int32 tempo = 4;
             */
            public int getTempo() {
                return instance.getTempo();
            }

            /**
             * int32 tempo = 4;
             */

            public Builder setTempo(int value) {
                copyOnWrite();
                instance.setTempo(value);
                return this;
            }

            /**
             * int32 tempo = 4;
             */

            public Builder clearTempo() {
                copyOnWrite();
                instance.clearTempo();
                return this;
            }

            /**
             * repeated float usoes = 5;
             */
            public List<Float> getUsoesList() {
                return Collections.unmodifiableList(
                        instance.getUsoesList());
            }

            /**
             * repeated float usoes = 5;
             */
            public int getUsoesCount() {
                return instance.getUsoesCount();
            }/**
             * repeated float usoes = 5;
             */
            public float getUsoes(int index) {
                return instance.getUsoes(index);
            }/**
             * repeated float usoes = 5;
             */

            public Builder setUsoes(
                    int index, float value) {
                copyOnWrite();
                instance.setUsoes(index, value);
                return this;
            }

            /**
             * repeated float usoes = 5;
             */

            public Builder addUsoes(float value) {
                copyOnWrite();
                instance.addUsoes(value);
                return this;
            }

            /**
             * repeated float usoes = 5;
             */

            public Builder addAllUsoes(
                    Iterable<? extends Float> values) {
                copyOnWrite();
                instance.addAllUsoes(values);
                return this;
            }

            /**
             * repeated float usoes = 5;
             */

            public Builder clearUsoes() {
                copyOnWrite();
                instance.clearUsoes();
                return this;
            }

            /**
             * string version = 6;
             */
            public String getVersion() {
                return instance.getVersion();
            }

            /**
             * string version = 6;
             */
            public ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            /**
             * string version = 6;
             */

            public Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * string version = 6;
             */

            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * string version = 6;
             */

            public Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }
        }


        @SuppressWarnings({"unchecked", "fallthrough"})
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResultScore();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "fluency_",
                            "pronunciation_",
                            "volume_",
                            "tempo_",
                            "usoes_",
                            "version_",
                    };
                    String info =
                            "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000" +
                                    "\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004\u0005$\u0006" +
                                    "\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<ResultScore> parser = PARSER;
                    if (parser == null) {
                        synchronized (ResultScore.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ResultScore>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private int fluency_;

        private static final ResultScore DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ResultScore();
            GeneratedMessageLite.registerDefaultInstance(
                    ResultScore.class, DEFAULT_INSTANCE);
        }

        private static volatile Parser<ResultScore> PARSER;

        public static ResultScore getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ResultScore> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */

    public static final int WORD_INFOS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<RecognizeResultWordInfo> wordInfos_;

    public List<RecognizeResultWordInfo> getWordInfosList() {
        return wordInfos_;
    }

    /**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    public List<? extends RecognizeResultWordInfoOrBuilder>
    getWordInfosOrBuilderList() {
        return wordInfos_;
    }

    /**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    public int getWordInfosCount() {
        return wordInfos_.size();
    }/**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    public RecognizeResultWordInfo getWordInfos(int index) {
        return wordInfos_.get(index);
    }/**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    public RecognizeResultWordInfoOrBuilder getWordInfosOrBuilder(
            int index) {
        return wordInfos_.get(index);
    }

    private void ensureWordInfosIsMutable() {
        Internal.ProtobufList<RecognizeResultWordInfo> tmp = wordInfos_;
        if (!tmp.isModifiable()) {
            wordInfos_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    private void setWordInfos(
            int index, RecognizeResultWordInfo value) {
        value.getClass();
        ensureWordInfosIsMutable();
        wordInfos_.set(index, value);
    }

    /**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    private void addWordInfos(RecognizeResultWordInfo value) {
        value.getClass();
        ensureWordInfosIsMutable();
        wordInfos_.add(value);
    }

    /**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    private void addWordInfos(
            int index, RecognizeResultWordInfo value) {
        value.getClass();
        ensureWordInfosIsMutable();
        wordInfos_.add(index, value);
    }

    /**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    private void addAllWordInfos(
            Iterable<? extends RecognizeResultWordInfo> values) {
        ensureWordInfosIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, wordInfos_);
    }

    /**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    private void clearWordInfos() {
        wordInfos_ = emptyProtobufList();
    }

    /**
     * repeated .RecognizeResultWordInfo word_infos = 1;
     */
    private void removeWordInfos(int index) {
        ensureWordInfosIsMutable();
        wordInfos_.remove(index);
    }

    /**
     * .ResultScore score = 2;
     */

    public static final int SCORE_FIELD_NUMBER = 2;
    private ResultScore score_;

    public boolean hasScore() {
        return score_ != null;
    }

    /**
     * .ResultScore score = 2;
     */
    public ResultScore getScore() {
        return score_ == null ? ResultScore.getDefaultInstance() : score_;
    }

    /**
     * .ResultScore score = 2;
     */
    private void setScore(ResultScore value) {
        value.getClass();
        score_ = value;

    }

    /**
     * .ResultScore score = 2;
     */
    private void mergeScore(ResultScore value) {
        value.getClass();
        if (score_ != null &&
                score_ != ResultScore.getDefaultInstance()) {
            score_ =
                    (ResultScore.newBuilder(score_).mergeFrom(value)).buildPartial();
        } else {
            score_ = value;
        }

    }

    /**
     * .ResultScore score = 2;
     */
    private void clearScore() {
        score_ = null;

    }

    public static RecognizeResultDetail parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static RecognizeResultDetail parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RecognizeResultDetail parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static RecognizeResultDetail parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static RecognizeResultDetail parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(RecognizeResultDetail prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code RecognizeResultDetail}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    RecognizeResultDetail, Builder>
            implements RecognizeResultDetailOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */
        public List<RecognizeResultWordInfo> getWordInfosList() {
            return Collections.unmodifiableList(
                    instance.getWordInfosList());
        }

        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */
        public int getWordInfosCount() {
            return instance.getWordInfosCount();
        }/**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */
        public RecognizeResultWordInfo getWordInfos(int index) {
            return instance.getWordInfos(index);
        }/**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */

        public Builder setWordInfos(
                int index, RecognizeResultWordInfo value) {
            copyOnWrite();
            instance.setWordInfos(index, value);
            return this;
        }

        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */

        public Builder setWordInfos(
                int index, RecognizeResultWordInfo.Builder builderForValue) {
            copyOnWrite();
            instance.setWordInfos(index,
                    builderForValue.build());
            return this;
        }

        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */

        public Builder addWordInfos(RecognizeResultWordInfo value) {
            copyOnWrite();
            instance.addWordInfos(value);
            return this;
        }

        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */

        public Builder addWordInfos(
                int index, RecognizeResultWordInfo value) {
            copyOnWrite();
            instance.addWordInfos(index, value);
            return this;
        }

        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */

        public Builder addWordInfos(
                RecognizeResultWordInfo.Builder builderForValue) {
            copyOnWrite();
            instance.addWordInfos(builderForValue.build());
            return this;
        }

        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */

        public Builder addWordInfos(
                int index, RecognizeResultWordInfo.Builder builderForValue) {
            copyOnWrite();
            instance.addWordInfos(index,
                    builderForValue.build());
            return this;
        }

        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */

        public Builder addAllWordInfos(
                Iterable<? extends RecognizeResultWordInfo> values) {
            copyOnWrite();
            instance.addAllWordInfos(values);
            return this;
        }

        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */

        public Builder clearWordInfos() {
            copyOnWrite();
            instance.clearWordInfos();
            return this;
        }

        /**
         * repeated .RecognizeResultWordInfo word_infos = 1;
         */

        public Builder removeWordInfos(int index) {
            copyOnWrite();
            instance.removeWordInfos(index);
            return this;
        }

        /**
         * .ResultScore score = 2;
         */
        public boolean hasScore() {
            return instance.hasScore();
        }

        /**
         * .ResultScore score = 2;
         */
        public ResultScore getScore() {
            return instance.getScore();
        }

        /**
         * .ResultScore score = 2;
         */

        public Builder setScore(ResultScore value) {
            copyOnWrite();
            instance.setScore(value);
            return this;
        }

        /**
         * .ResultScore score = 2;
         */

        public Builder setScore(
                ResultScore.Builder builderForValue) {
            copyOnWrite();
            instance.setScore(builderForValue.build());
            return this;
        }

        /**
         * .ResultScore score = 2;
         */

        public Builder mergeScore(ResultScore value) {
            copyOnWrite();
            instance.mergeScore(value);
            return this;
        }

        /**
         * .ResultScore score = 2;
         */

        public Builder clearScore() {
            copyOnWrite();
            instance.clearScore();
            return this;
        }
    }


    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RecognizeResultDetail();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "wordInfos_",
                        RecognizeResultWordInfo.class,
                        "score_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000" +
                                "\u0001\u001b\u0002\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<RecognizeResultDetail> parser = PARSER;
                if (parser == null) {
                    synchronized (RecognizeResultDetail.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<RecognizeResultDetail>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static RecognizeResultDetail parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    private static final RecognizeResultDetail DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new RecognizeResultDetail();
        GeneratedMessageLite.registerDefaultInstance(
                RecognizeResultDetail.class, DEFAULT_INSTANCE);
    }

    private static volatile Parser<RecognizeResultDetail> PARSER;

    public static RecognizeResultDetail getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<RecognizeResultDetail> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static RecognizeResultDetail parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RecognizeResultDetail parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static RecognizeResultDetail parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RecognizeResultDetail parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static RecognizeResultDetail parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }


    public static RecognizeResultDetail parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
