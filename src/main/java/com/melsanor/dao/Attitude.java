package com.melsanor.dao;

import java.util.Objects;

/**
 * A teacher's mark on the timeline of a homework video at one second: a praise (type 1), a criticism (2), a text comment (3) or a voice comment (4). Kept on the device until submitted; operation is 1 for added or changed, 2 for removed.
 */
public class Attitude implements Comparable<Attitude>, Cloneable {

    public static final int TYPE_PRAISE = 1;
    public static final int TYPE_CRITICISM = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_VOICE = 4;

    public Long id;
    public String homeworkId;
    public int type;
    public int timestamp;
    public int operation;
    public Boolean isPraise;
    public boolean isPrivate;
    public String content;
    public String duration;
    public String voiceLocalPath;

    public Attitude() {
    }

    public Attitude(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public Attitude(String homeworkId, int type, int timestamp) {
        this.homeworkId = homeworkId;
        this.type = type;
        this.timestamp = timestamp;
    }

    /** 1 for a vote (type 1 praise, 2 criticism), 2 for a comment (type 3 text or rating, 4 voice). */
    public int getTypeCategory() {
        return type == TYPE_PRAISE || type == TYPE_CRITICISM ? 1 : 2;
    }

    /** Order of attitudes at the same second: votes before comments. */
    public int getSerialNumber() {
        return getTypeCategory();
    }

    /** True for a praise: type 1, or a comment marked as praise. */
    public boolean getVoteState() {
        if (getTypeCategory() == 1) {
            return type == TYPE_PRAISE;
        }
        return Boolean.TRUE.equals(isPraise);
    }

    public boolean isVoice() {
        return type == TYPE_VOICE;
    }

    public boolean isText() {
        return type == TYPE_TEXT;
    }

    /** Drops the recording: the attitude becomes a text comment again. */
    public void clearVoice() {
        voiceLocalPath = null;
        duration = null;
        if (type == TYPE_VOICE) {
            type = TYPE_TEXT;
        }
    }

    /** Takes over the content of another attitude (this one keeps its row id). */
    public void copy(Attitude other) {
        homeworkId = other.homeworkId;
        type = other.type;
        timestamp = other.timestamp;
        operation = other.operation;
        isPraise = other.isPraise;
        isPrivate = other.isPrivate;
        content = other.content;
        duration = other.duration;
        voiceLocalPath = other.voiceLocalPath;
    }

    @Override
    public Attitude clone() {
        try {
            return (Attitude) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Two attitudes are the same place on the timeline: homework, second and category. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Attitude)) {
            return false;
        }
        Attitude other = (Attitude) o;
        return timestamp == other.timestamp && getTypeCategory() == other.getTypeCategory()
                && Objects.equals(homeworkId, other.homeworkId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(homeworkId, timestamp, getTypeCategory());
    }

    @Override
    public int compareTo(Attitude other) {
        if (timestamp != other.timestamp) {
            return timestamp < other.timestamp ? -1 : 1;
        }
        return Integer.compare(getSerialNumber(), other.getSerialNumber());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public Boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }
}
