/*
 * Holds the inputs and progress flags of one upload run, shared between the manager and its
 * asynchronous callbacks. Every flag here except cancelled only moves from false to true, while
 * setCancelled can set cancelled either way. The manager reads the ready flags to decide when to
 * create, bind and submit.
 */
package app.gsa.upload;

import java.util.List;

/**
 * 内部状态封装
 */
public class UploadState {
	public volatile boolean paramsSet = false;
	public volatile boolean cancelled = false;
	public volatile boolean videoReady;
	public volatile boolean coverReady;
	public volatile boolean submitReady;

	/**
	 * Overall percentage shown to the user, from 0 up to 98 as set by updateProgress.
	 */
	public int progress;
	public volatile String videoPath;
	public volatile String coverPath;
	public List coverArray;
	public String templateId;
	public String source;
	public long duration;
	public String templateTitle;
	public List recodeImgArray;
	public String maxPeriod;
	public String trainingMode;
	public String trainingId;

	/**
	 * Marks the parameters as set, which makes any later startUploadTask call return early.
	 */
	public void setUploadParams(String videoPath, String imagePath, List imageArray) {
		this.paramsSet = true;
		this.coverArray = imageArray;
		this.coverPath = imagePath;
		this.videoPath = videoPath;
	}

	public void setMaxPeriod(String maxPeriod) {
		this.maxPeriod = maxPeriod;
	}

	public void setTrainingId(String trainingId) {
		this.trainingId = trainingId;
	}

	public void setTemplateTitle(String templateTitle) {
		this.templateTitle = templateTitle;
	}

	public void setRecodeImgArray(List recodeImgArray) {
		this.recodeImgArray = recodeImgArray;
	}

	public void setTrainingMode(String trainingMode) {
		this.trainingMode = trainingMode;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public boolean isSubmitReady() {
		return submitReady;
	}

	public void markSubmitReady() {
		this.submitReady = true;
	}

	public List getCoverArray() {
		return coverArray;
	}

	public long getDuration() {
		return duration;
	}

	public String getMaxPeriod() {
		return maxPeriod;
	}

	public String getTrainingMode() {
		return trainingMode;
	}

	public List getRecodeImgArray() {
		return recodeImgArray;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateTitle() {
		return templateTitle;
	}

	public String getTrainingId() {
		return trainingId;
	}

	/**
	 * Maps a step to a fixed percentage, and only step 2 uses progress: it scales by 0.88 and caps
	 * at 88, so 50 gives 44 and 100 gives 88. Steps without a case leave the value unchanged.
	 */
	public void updateProgress(int step, int progress) {
		switch (step) {
			case 0:
				this.progress = 0;
				break;
			case 2:
				this.progress = Math.min(88, (int) (0 + 0.88f * progress));
				break;
			case 7:
				this.progress = 98;
				break;
			case 4:
				this.progress = 92;
				break;
			case 5:
				this.progress = 96;
				break;
			default:
				break;
		}
	}

	public void markCoverReady() {
		this.coverReady = true;
	}

	public void markVideoReady() {
		this.videoReady = true;
	}

	/**
	 * True only after both uploads reported a resource id or were found already uploaded on
	 * resume.
	 */
	public boolean isUploadReady() {
		return videoReady && coverReady;
	}

	public boolean isParamsSet() {
		return paramsSet;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
