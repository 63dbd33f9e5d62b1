package com.melsanor.business.gsa.gsadao;

import com.library.util.VersionTypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * GSA 训练缓存数据: one recorded training (video, covers, template) kept until its upload is
 * submitted. Stored by GsaTrainDataDao in table "GSA_TRAIN_DATA" of the "gsa_main" database.
 */
public class GsaTrainData {

    public Long id;
    public Integer versionType;
    /** 用户id */
    public String userId;
    /** 录制任务来源 */
    public String source;
    /** 缓存id */
    public String cache_id;
    /** 模版id */
    public String template_id;
    /** 模板标题 */
    public String template_title;
    /** 模板图片 */
    public List<String> recodeImgArray;
    /** 模板时长 */
    public String max_period;
    /** 录制时间 */
    public String time;
    /** 视频时长 */
    public long duration;
    /** 上传状态 */
    public int uploadState;
    /** 本地视频 */
    public String videoLocalPath;
    /** 本地音频 */
    public String audioLocalPath;
    /** 本地封面 */
    public String cover;
    /** 候选封面 */
    public List<String> coverArray;
    /** 上传后的视频地址 */
    public String videoUrl;
    /** 上传后的封面地址 */
    public String coverUrl;
    public String resource_video_id;
    public String resource_cover_id;
    public boolean bindVideo;
    public boolean bindCover;
    public boolean bindFile;
    /** 训练id */
    public String training_id;
    /** 任务id */
    public String task_id;
    /** 训练模式 (schema 2) */
    public String training_mode;

    /**
     * Stamps the current version type, as the cache's queries are scoped to it. The DAO builds
     * entities through this constructor and then overwrites the field from the row.
     */
    public GsaTrainData() {
        versionType = VersionTypeHelper.getVersionType();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public void setVersionType(Integer versionType) {
        this.versionType = versionType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCache_id() {
        return cache_id;
    }

    public void setCache_id(String cache_id) {
        this.cache_id = cache_id;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_title() {
        return template_title;
    }

    public void setTemplate_title(String template_title) {
        this.template_title = template_title;
    }

    public List<String> getRecodeImgArray() {
        return recodeImgArray;
    }

    public void setRecodeImgArray(List<String> recodeImgArray) {
        this.recodeImgArray = recodeImgArray;
    }

    public String getMax_period() {
        return max_period;
    }

    public void setMax_period(String max_period) {
        this.max_period = max_period;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getAudioLocalPath() {
        return audioLocalPath;
    }

    public void setAudioLocalPath(String audioLocalPath) {
        this.audioLocalPath = audioLocalPath;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getCoverArray() {
        return coverArray;
    }

    public void setCoverArray(List<String> coverArray) {
        this.coverArray = coverArray;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getResource_video_id() {
        return resource_video_id;
    }

    public void setResource_video_id(String resource_video_id) {
        this.resource_video_id = resource_video_id;
    }

    public String getResource_cover_id() {
        return resource_cover_id;
    }

    public void setResource_cover_id(String resource_cover_id) {
        this.resource_cover_id = resource_cover_id;
    }

    public boolean isBindVideo() {
        return bindVideo;
    }

    public void setBindVideo(boolean bindVideo) {
        this.bindVideo = bindVideo;
    }

    public boolean isBindCover() {
        return bindCover;
    }

    public void setBindCover(boolean bindCover) {
        this.bindCover = bindCover;
    }

    public boolean isBindFile() {
        return bindFile;
    }

    public void setBindFile(boolean bindFile) {
        this.bindFile = bindFile;
    }

    public String getTraining_id() {
        return training_id;
    }

    public void setTraining_id(String training_id) {
        this.training_id = training_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTraining_mode() {
        return training_mode;
    }

    public void setTraining_mode(String training_mode) {
        this.training_mode = training_mode;
    }

    /** 训练模式, as sent when the training is created. */
    public String getMode() {
        return training_mode;
    }

    /** The template images as an ArrayList (for intent extras); null when there are none. */
    public ArrayList<String> getRecodeImgArrayList() {
        return recodeImgArray == null ? null : new ArrayList<>(recodeImgArray);
    }
}
