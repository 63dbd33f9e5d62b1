/*
 * Builds a request map from a source string and an optional GsaTrainData record, with setters that
 * chain by returning this.
 */
package gsa;

import com.melsanor.business.gsa.gsadao.GsaTrainData;

import java.util.HashMap;
import java.util.Map;

import params.ParamsProvider;

public class GsaTrainDataParams implements ParamsProvider{
    public GsaTrainData trainData;
    public String source;

    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put("source", source);
        // Source is always put, even when it is null; the four template fields are added only when
        // trainData is set, so the map has either one entry or five.
        if (null != trainData) {
            map.put("template_title", trainData.getTemplate_title());
            map.put("template_images", trainData.getRecodeImgArrayList());
            map.put("template_id", trainData.getTemplate_id());
            map.put("max_period", trainData.getMax_period());
        }
        return map;
    }

    public GsaTrainDataParams setTrainData(GsaTrainData trainData) {
        this.trainData = trainData;
        return this;
    }

    public GsaTrainDataParams setSource(String source) {
        this.source = source;
        return this;
    }
}
