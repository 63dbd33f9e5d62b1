package com.melsanor.asr;

import com.google.protobuf.GeneratedMessageLite;

public final class TaskInquiryResponse extends
        GeneratedMessageLite<
                TaskInquiryResponse, TaskInquiryResponse.Builder> implements
        TaskInquiryResponseOrBuilder {
    private TaskInquiryResponse() {
        taskId_ = "";
        stage_ = 0;
        taskStatus_ = 0;
    }

    public static final int TASK_ID_FIELD_NUMBER = 1;
    private String taskId_;

    /**
     * <pre>
     * 任务ID
     * </pre>
     */
    public String getTaskId() {
        return taskId_;
    }

    /**
     * <pre>
     * 任务ID
     * </pre>
     */
    public com.google.protobuf.ByteString
    getTaskIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(taskId_);
    }

    /**
     * <pre>
     * 任务ID
     * </pre>
     */
    private void setTaskId(
            String value) {
        value.getClass();

        taskId_ = value;
    }

    /**
     * <pre>
     * 任务ID
     * </pre>
     */
    private void clearTaskId() {

        taskId_ = getDefaultInstance().getTaskId();
    }

    /**
     * <pre>
     * 任务ID
     * </pre>
     */
    private void setTaskIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);

        taskId_ = value.toStringUtf8();
    }

    public static final int PERCENTAGE_FIELD_NUMBER = 2;
    private float percentage_;

    /**
     * <pre>
     * 任务进度
     * </pre>
     */
    public float getPercentage() {
        return percentage_;
    }

    /**
     * <pre>
     * 任务进度
     * </pre>
     */
    private void setPercentage(float value) {

        percentage_ = value;
    }

    /**
     * <pre>
     * 任务进度
     * </pre>
     */
    private void clearPercentage() {

        percentage_ = 0F;
    }

    public static final int STAGE_FIELD_NUMBER = 3;
    private int stage_;

    /**
     * <pre>
     * 当前识别阶段
     * </pre>
     */
    @Override
    public int getStageValue() {
        return stage_;
    }

    /**
     * <pre>
     * 当前识别阶段
     * </pre>
     */
    @Override
    public Stage getStage() {
        Stage result = Stage.forNumber(stage_);
        return result == null ? Stage.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * 当前识别阶段
     * </pre>
     */
    private void setStageValue(int value) {
        stage_ = value;
    }

    /**
     * <pre>
     * 当前识别阶段
     * </pre>
     */
    private void setStage(Stage value) {
        stage_ = value.getNumber();

    }

    /**
     * <pre>
     * 当前识别阶段
     * </pre>
     */
    private void clearStage() {

        stage_ = 0;
    }

    public static final int TASK_STATUS_FIELD_NUMBER = 4;
    private int taskStatus_;

    /**
     * <pre>
     * 任务状态
     * </pre>
     */
    @Override
    public int getTaskStatusValue() {
        return taskStatus_;
    }

    /**
     * <pre>
     * 任务状态
     * </pre>
     */
    @Override
    public TaskStatus getTaskStatus() {
        TaskStatus result = TaskStatus.forNumber(taskStatus_);
        return result == null ? TaskStatus.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * 任务状态
     * </pre>
     */
    private void setTaskStatusValue(int value) {
        taskStatus_ = value;
    }

    /**
     * <pre>
     * 任务状态
     * </pre>
     */
    private void setTaskStatus(TaskStatus value) {
        taskStatus_ = value.getNumber();

    }

    /**
     * <pre>
     * 任务状态
     * </pre>
     */
    private void clearTaskStatus() {

        taskStatus_ = 0;
    }

    public static final int DATA_FIELD_NUMBER = 5;
    private RecognizeResult data_;

    @Override
    public boolean hasData() {
        return data_ != null;
    }

    @Override
    public RecognizeResult getData() {
        return data_ == null ? RecognizeResult.getDefaultInstance() : data_;
    }

    private void setData(RecognizeResult value) {
        value.getClass();
        data_ = value;

    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeData(RecognizeResult value) {
        value.getClass();
        if (data_ != null &&
                data_ != RecognizeResult.getDefaultInstance()) {
            data_ =
                    RecognizeResult.newBuilder(data_).mergeFrom(value).buildPartial();
        } else {
            data_ = value;
        }

    }

    private void clearData() {
        data_ = null;
    }

    public static TaskInquiryResponse parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskInquiryResponse parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskInquiryResponse parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskInquiryResponse parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskInquiryResponse parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskInquiryResponse parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskInquiryResponse parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskInquiryResponse parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskInquiryResponse parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskInquiryResponse parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskInquiryResponse parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskInquiryResponse parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TaskInquiryResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TaskInquiryResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                        "taskId_",
                        "percentage_",
                        "stage_",
                        "taskStatus_",
                        "data_",
                };
                String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0001\u0003\f\u0004\f\u0005\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser<TaskInquiryResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (TaskInquiryResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<TaskInquiryResponse>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    private static final TaskInquiryResponse DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new TaskInquiryResponse();
        GeneratedMessageLite.registerDefaultInstance(
                TaskInquiryResponse.class, DEFAULT_INSTANCE);
    }

    public static TaskInquiryResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TaskInquiryResponse> PARSER;

    public static com.google.protobuf.Parser<TaskInquiryResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    TaskInquiryResponse, Builder> implements
            TaskInquiryResponseOrBuilder {
        // Construct using com.melsanor.asr.TaskInquiryResponse.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 任务ID
         * </pre>
         */
        @Override
        public String getTaskId() {
            return instance.getTaskId();
        }

        /**
         * <pre>
         * 任务ID
         * </pre>
         */
        @Override
        public com.google.protobuf.ByteString
        getTaskIdBytes() {
            return instance.getTaskIdBytes();
        }

        /**
         * <pre>
         * 任务ID
         * </pre>
         */
        public Builder setTaskId(
                String value) {
            copyOnWrite();
            instance.setTaskId(value);
            return this;
        }

        /**
         * <pre>
         * 任务ID
         * </pre>
         */
        public Builder clearTaskId() {
            copyOnWrite();
            instance.clearTaskId();
            return this;
        }

        /**
         * <pre>
         * 任务ID
         * </pre>
         */
        public Builder setTaskIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setTaskIdBytes(value);
            return this;
        }


        /**
         * <pre>
         * 任务进度
         * </pre>
         */
        @Override
        public float getPercentage() {
            return instance.getPercentage();
        }

        /**
         * <pre>
         * 任务进度
         * </pre>
         */
        public Builder setPercentage(float value) {
            copyOnWrite();
            instance.setPercentage(value);
            return this;
        }

        /**
         * <pre>
         * 任务进度
         * </pre>
         */
        public Builder clearPercentage() {
            copyOnWrite();
            instance.clearPercentage();
            return this;
        }


        /**
         * <pre>
         * 当前识别阶段
         * </pre>
         */
        @Override
        public int getStageValue() {
            return instance.getStageValue();
        }

        /**
         * <pre>
         * 当前识别阶段
         * </pre>
         */
        public Builder setStageValue(int value) {
            copyOnWrite();
            instance.setStageValue(value);
            return this;
        }

        /**
         * <pre>
         * 当前识别阶段
         * </pre>
         */
        @Override
        public Stage getStage() {
            return instance.getStage();
        }

        /**
         * <pre>
         * 当前识别阶段
         * </pre>
         */
        public Builder setStage(Stage value) {
            copyOnWrite();
            instance.setStage(value);
            return this;
        }

        /**
         * <pre>
         * 当前识别阶段
         * </pre>
         */
        public Builder clearStage() {
            copyOnWrite();
            instance.clearStage();
            return this;
        }


        /**
         * <pre>
         * 任务状态
         * </pre>
         */
        @Override
        public int getTaskStatusValue() {
            return instance.getTaskStatusValue();
        }

        /**
         * <pre>
         * 任务状态
         * </pre>
         */
        public Builder setTaskStatusValue(int value) {
            copyOnWrite();
            instance.setTaskStatusValue(value);
            return this;
        }

        /**
         * <pre>
         * 任务状态
         * </pre>
         */
        @Override
        public TaskStatus getTaskStatus() {
            return instance.getTaskStatus();
        }

        /**
         * <pre>
         * 任务状态
         * </pre>
         */
        public Builder setTaskStatus(TaskStatus value) {
            copyOnWrite();
            instance.setTaskStatus(value);
            return this;
        }

        /**
         * <pre>
         * 任务状态
         * </pre>
         */
        public Builder clearTaskStatus() {
            copyOnWrite();
            instance.clearTaskStatus();
            return this;
        }


        @Override
        public boolean hasData() {
            return instance.hasData();
        }

        @Override
        public RecognizeResult getData() {
            return instance.getData();
        }

        public Builder setData(RecognizeResult value) {
            copyOnWrite();
            instance.setData(value);
            return this;
        }

        public Builder setData(
                RecognizeResult.Builder builderForValue) {
            copyOnWrite();
            instance.setData(builderForValue.build());
            return this;
        }

        public Builder mergeData(RecognizeResult value) {
            copyOnWrite();
            instance.mergeData(value);
            return this;
        }

        public Builder clearData() {
            copyOnWrite();
            instance.clearData();
            return this;
        }
    }

}
