package com.melsanor.asr;

import com.google.protobuf.GeneratedMessageLite;

public final class TaskInquiryRequest extends
        com.google.protobuf.GeneratedMessageLite<
                TaskInquiryRequest, TaskInquiryRequest.Builder> implements
        TaskInquiryRequestOrBuilder {
    private TaskInquiryRequest() {
        taskId_ = "";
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

    public static TaskInquiryRequest parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskInquiryRequest parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskInquiryRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskInquiryRequest parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskInquiryRequest parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TaskInquiryRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TaskInquiryRequest parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskInquiryRequest parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskInquiryRequest parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskInquiryRequest parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TaskInquiryRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TaskInquiryRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TaskInquiryRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TaskInquiryRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                        "taskId_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser<TaskInquiryRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (TaskInquiryRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<TaskInquiryRequest>(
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

    private static final TaskInquiryRequest DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new TaskInquiryRequest();
        GeneratedMessageLite.registerDefaultInstance(
                TaskInquiryRequest.class, DEFAULT_INSTANCE);
    }

    public static TaskInquiryRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TaskInquiryRequest> PARSER;

    public static com.google.protobuf.Parser<TaskInquiryRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    TaskInquiryRequest, Builder> implements
            TaskInquiryRequestOrBuilder {
        // Construct using com.melsanor.asr.TaskInquiryRequest.newBuilder()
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
    }
}
