package com.melsanor.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.model.MP3Segment;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;
import java.util.List;

/**
 * A micro-session (recorded audio over images) kept on the device until it is saved: one row per element being edited, isHomework for homework answers.
 */
public class TinyCourse implements Parcelable {

    public Long id;
    public String parentId;
    public String elementId;
    public boolean isHomework;
    public String title;
    public String desc;
    public String isRequire;
    public String templateId;
    public String fromSessionId;
    public String audioUrl;
    public String spareAudioUrl;
    public String audioDuration;
    public String textPath;
    public String segmentPath;
    public String textResourceId;
    public String textFileSize;
    public String segmentResourceId;
    public String segmentFileSize;
    public String studentIds;
    public String commentIds;
    public String photoIds;
    public List<TinyCourseImageUrl> tinyImgUrls;
    public List<MP3Segment> mp3Segments;
    public List<TinyRecordAction> actions;
    public List<String> tags;

    public TinyCourse() {
    }

    /** Handed between the micro-session screens in their intent bundles (AudioCreateIntentBundle). */
    protected TinyCourse(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        isHomework = in.readByte() != 0;
        parentId = in.readString();
        elementId = in.readString();
        title = in.readString();
        desc = in.readString();
        isRequire = in.readString();
        templateId = in.readString();
        fromSessionId = in.readString();
        audioUrl = in.readString();
        spareAudioUrl = in.readString();
        audioDuration = in.readString();
        textPath = in.readString();
        segmentPath = in.readString();
        textResourceId = in.readString();
        textFileSize = in.readString();
        segmentResourceId = in.readString();
        segmentFileSize = in.readString();
        studentIds = in.readString();
        commentIds = in.readString();
        photoIds = in.readString();
        tinyImgUrls = in.createTypedArrayList(TinyCourseImageUrl.CREATOR);
        mp3Segments = in.createTypedArrayList(MP3Segment.CREATOR);
        actions = in.createTypedArrayList(TinyRecordAction.CREATOR);
        tags = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeByte((byte) (isHomework ? 1 : 0));
        dest.writeString(parentId);
        dest.writeString(elementId);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(isRequire);
        dest.writeString(templateId);
        dest.writeString(fromSessionId);
        dest.writeString(audioUrl);
        dest.writeString(spareAudioUrl);
        dest.writeString(audioDuration);
        dest.writeString(textPath);
        dest.writeString(segmentPath);
        dest.writeString(textResourceId);
        dest.writeString(textFileSize);
        dest.writeString(segmentResourceId);
        dest.writeString(segmentFileSize);
        dest.writeString(studentIds);
        dest.writeString(commentIds);
        dest.writeString(photoIds);
        dest.writeTypedList(tinyImgUrls);
        dest.writeTypedList(mp3Segments);
        dest.writeTypedList(actions);
        dest.writeStringList(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TinyCourse> CREATOR = new Creator<TinyCourse>() {
        @Override
        public TinyCourse createFromParcel(Parcel in) {
            return new TinyCourse(in);
        }

        @Override
        public TinyCourse[] newArray(int size) {
            return new TinyCourse[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public boolean getIsHomework() {
        return isHomework;
    }

    public void setIsHomework(boolean isHomework) {
        this.isHomework = isHomework;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(String isRequire) {
        this.isRequire = isRequire;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getFromSessionId() {
        return fromSessionId;
    }

    public void setFromSessionId(String fromSessionId) {
        this.fromSessionId = fromSessionId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSpareAudioUrl() {
        return spareAudioUrl;
    }

    public void setSpareAudioUrl(String spareAudioUrl) {
        this.spareAudioUrl = spareAudioUrl;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getTextPath() {
        return textPath;
    }

    public void setTextPath(String textPath) {
        this.textPath = textPath;
    }

    public String getSegmentPath() {
        return segmentPath;
    }

    public void setSegmentPath(String segmentPath) {
        this.segmentPath = segmentPath;
    }

    public String getTextResourceId() {
        return textResourceId;
    }

    public void setTextResourceId(String textResourceId) {
        this.textResourceId = textResourceId;
    }

    public String getTextFileSize() {
        return textFileSize;
    }

    public void setTextFileSize(String textFileSize) {
        this.textFileSize = textFileSize;
    }

    public String getSegmentResourceId() {
        return segmentResourceId;
    }

    public void setSegmentResourceId(String segmentResourceId) {
        this.segmentResourceId = segmentResourceId;
    }

    public String getSegmentFileSize() {
        return segmentFileSize;
    }

    public void setSegmentFileSize(String segmentFileSize) {
        this.segmentFileSize = segmentFileSize;
    }

    public String getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(String studentIds) {
        this.studentIds = studentIds;
    }

    public String getCommentIds() {
        return commentIds;
    }

    public void setCommentIds(String commentIds) {
        this.commentIds = commentIds;
    }

    public String getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(String photoIds) {
        this.photoIds = photoIds;
    }

    public List<TinyCourseImageUrl> getTinyImgUrls() {
        return tinyImgUrls;
    }

    public void setTinyImgUrls(List<TinyCourseImageUrl> tinyImgUrls) {
        this.tinyImgUrls = tinyImgUrls;
    }

    public List<MP3Segment> getMp3Segments() {
        return mp3Segments;
    }

    public void setMp3Segments(List<MP3Segment> mp3Segments) {
        this.mp3Segments = mp3Segments;
    }

    public List<TinyRecordAction> getActions() {
        return actions;
    }

    public void setActions(List<TinyRecordAction> actions) {
        this.actions = actions;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
