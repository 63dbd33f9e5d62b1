/*
 * Maps the task-status wire numbers 0 to 4 to enum constants for protobuf lite messages, with
 * UNRECOGNIZED covering any other number. forNumber is the single lookup: valueOf, the value map
 * and the verifier all delegate to it, so a new status needs a constant, a case there and a
 * matching _VALUE field. getNumber goes the other way and refuses UNRECOGNIZED.
 */
package com.melsanor.asr;

import com.google.protobuf.Internal;

/**
 * <pre>
 * 任务状态
 * </pre>
 */
public enum TaskStatus
        implements Internal.EnumLite {
    /**
     * <code>InvalidTaskStatus = 0;</code>
     */
    InvalidTaskStatus(0),
    /**
     * <code>WaitingTaskStatus = 1;</code>
     */
    WaitingTaskStatus(1),
    /**
     * <code>DoingTaskStatus = 2;</code>
     */
    DoingTaskStatus(2),
    /**
     * <code>SuccessTaskStatus = 3;</code>
     */
    SuccessTaskStatus(3),
    /**
     * <code>FailedTaskStatus = 4;</code>
     */
    FailedTaskStatus(4),
    /**
     * forNumber never returns this constant for -1; TaskInquiryResponse.getTaskStatus substitutes
     * it when forNumber yields null, for example for a stored value of 7.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>InvalidTaskStatus = 0;</code>
     */
    public static final int InvalidTaskStatus_VALUE = 0;
    /**
     * <code>WaitingTaskStatus = 1;</code>
     */
    public static final int WaitingTaskStatus_VALUE = 1;
    /**
     * <code>DoingTaskStatus = 2;</code>
     */
    public static final int DoingTaskStatus_VALUE = 2;
    /**
     * <code>SuccessTaskStatus = 3;</code>
     */
    public static final int SuccessTaskStatus_VALUE = 3;
    /**
     * <code>FailedTaskStatus = 4;</code>
     */
    public static final int FailedTaskStatus_VALUE = 4;


    @Override
    public final int getNumber() {
        // Because this throws for UNRECOGNIZED, code holding an out-of-range raw number should
        // keep the int from getTaskStatusValue instead of round-tripping through the enum.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TaskStatus valueOf(int value) {
        return forNumber(value);
    }

    public static TaskStatus forNumber(int value) {
        switch (value) {
            case 0:
                return InvalidTaskStatus;
            case 1:
                return WaitingTaskStatus;
            case 2:
                return DoingTaskStatus;
            case 3:
                return SuccessTaskStatus;
            case 4:
                return FailedTaskStatus;
            default:
                // Unknown numbers, including negatives and -1 itself, give null rather than
                // UNRECOGNIZED, leaving the fallback to the caller.
                return null;
        }
    }

    public static Internal.EnumLiteMap<TaskStatus>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final Internal.EnumLiteMap<
            TaskStatus> internalValueMap =
            new Internal.EnumLiteMap<TaskStatus>() {
                @Override
                public TaskStatus findValueByNumber(int number) {
                    return TaskStatus.forNumber(number);
                }
            };

    public static Internal.EnumVerifier
    internalGetVerifier() {
        return TaskStatusVerifier.INSTANCE;
    }

    public static final class TaskStatusVerifier implements
            Internal.EnumVerifier {
        static final Internal.EnumVerifier
                INSTANCE = new TaskStatusVerifier();

        private TaskStatusVerifier() {}

        @Override
        public boolean isInRange(int number) {
            // True only for 0 through 4, since forNumber returns null otherwise; 5 gives false.
            return TaskStatus.forNumber(number) != null;
        }
    }

    private final int value;

    private TaskStatus(int value) {
        this.value = value;
    }
}
