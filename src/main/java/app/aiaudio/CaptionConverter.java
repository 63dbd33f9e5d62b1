/*
 * Copies each caption's start, end and words into a new CaptionsBean, keeping the order. It
 * returns a raw ArrayList of those beans, and a null input gives an empty list.
 */
package app.aiaudio;

import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;

import exo.bean.CaptionsBean;

import java.util.ArrayList;
import java.util.List;

public abstract class CaptionConverter {
    public static ArrayList convertCaptions(List<ResourceAIAudioInfo.AIAudioContentData.ResourceCaptionBean> list) {
        ArrayList result = new ArrayList<>();
        if (list != null) {
            for (ResourceAIAudioInfo.AIAudioContentData.ResourceCaptionBean o : list) {
                CaptionsBean captionsBean = new CaptionsBean();
                captionsBean.setStart(o.getStart());
                captionsBean.setEnd(o.getEnd());
                captionsBean.setWords(o.getWords());
                result.add(captionsBean);
            }
        }
        return result;
    }
}
