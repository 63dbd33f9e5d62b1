/*
 * Carries the parameters for opening a video session and stores in obj whatever the target screen
 * receives as its video source. setBundleData fills obj according to type, so type must be set
 * before calling it, and goActivity then forwards parentId, elementId, index, state, fileName and
 * obj to the navigation helper.
 */
package com.melsanor.bean.routing;

import android.app.Activity;

import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.util.NavigationUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoEditBundle implements Serializable {

    public int type;

    public int state;

    public String parentId;
    public String elementId;
    public String fileName;
    public int index;
    /**
     * Holds a String file name for LOCAL and RECORDING types, a ResourceVideoBean for NETWORK, and
     * stays unchanged for any other type.
     */
    public Object obj;

    public void goActivity(Activity activity) {
        NavigationUtil.finishOrGoVideoSession(activity, null, parentId, elementId, index, state, fileName, obj);
    }

    public void setBundleData(ResourceInfoBean resourceInfoBean, String fileName, boolean isClip) {
        switch (this.type) {
            case VideoBundleType.LOCAL:
            // Local files and recordings share a branch: only the path is passed on.
            case VideoBundleType.RECORDING: {
                obj = fileName;
            }
            break;
            case VideoBundleType.NETWORK: {
                // With a null resourceInfoBean the NETWORK case leaves obj as it was.
                if (resourceInfoBean != null) {
                    ResourceVideoBean videoBean = new ResourceVideoBean();
                    videoBean.id = resourceInfoBean.resource_id;
                    videoBean.resource_id = resourceInfoBean.resource_id;
                    videoBean.url = resourceInfoBean.url;
                    videoBean.transcoding_url = resourceInfoBean.transcoding_url;
                    videoBean.status = resourceInfoBean.transcoding_status;

                    videoBean.thumb_info = new ArrayList<>();
                    // The cover URL becomes the single entry of the thumbnail list.
                    videoBean.thumb_info.add(resourceInfoBean.coverUrl);
                    videoBean.file_duration = String.valueOf(resourceInfoBean.video_duration);
                    videoBean.is_deleted = resourceInfoBean.isDeleted;
                    // The clip flag is stored as the string "1" or "0".
                    videoBean.isClipRemote = isClip ? "1" : "0";
                    obj = videoBean;
                }
            }
            default:
                break;
        }
    }


    /**
     * The int constants are what this.type is matched against.
     */
    public @interface VideoBundleType {
        int LOCAL = 1;
        int RECORDING = 2;
        int NETWORK = 3;
    }

}
