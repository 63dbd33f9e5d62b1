/*
 * Holds the fields of the upload step and converts them to a map in toMap; each setter returns
 * this, so calls can be chained.
 */
package gsa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import params.ParamsProvider;

public class IxdaLixParams implements ParamsProvider {
    public String cacheId;
    public long recordTime;
    public int trainMode;
    public String templateId;
    public String templateTitle;
    public ArrayList templateImages;
    public String videoPath;
    public String maxPeriod;

    @Override
    public Map toMap() {
        // The eight keys match the fields that GsaUriHandler's upload branch reads, and so do
        // their types: record_time is boxed to a Long, which that branch's cast needs, train_mode
        // to an Integer, and max_period stays a String. recordTime and trainMode are always
        // present, defaulting to 0, while unset object fields are put as null. This map has no
        // source key.
        Map map = new HashMap();
        map.put("template_id", templateId);
        map.put("video_path", videoPath);
        map.put("template_title", templateTitle);
        map.put("template_images", templateImages);
        map.put("cache_id", cacheId);
        map.put("record_time", recordTime);
        map.put("max_period", maxPeriod);
        map.put("train_mode", trainMode);
        return map;
    }

    public IxdaLixParams setCacheId(String cacheId) {
        this.cacheId = cacheId;
        return this;
    }

    public IxdaLixParams setTemplateImages(ArrayList templateImages) {
        this.templateImages = templateImages;
        return this;
    }

    public IxdaLixParams setTrainMode(int trainMode) {
        this.trainMode = trainMode;
        return this;
    }

    public IxdaLixParams setMaxPeriod(String maxPeriod) {
        this.maxPeriod = maxPeriod;
        return this;
    }

    public IxdaLixParams setRecordTime(long recordTime) {
        this.recordTime = recordTime;
        return this;
    }

    public IxdaLixParams setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public IxdaLixParams setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
        return this;
    }

    public IxdaLixParams setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }
}
