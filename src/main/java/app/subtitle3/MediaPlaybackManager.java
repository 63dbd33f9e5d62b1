/*
 * Keeps one shared MediaPlaybackHolder and binds media widgets to a holder so that only one item
 * plays per holder. bindWithCallback shows or hides the widget and feeds it the media data. It
 * also installs a controller that pauses the previous item before recording the new one. obtain
 * creates the shared holder or pauses what it holds, while pause and release clear it.
 */
package app.subtitle3;

import android.text.TextUtils;
import android.view.View;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaListWidget;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.model.ExtendBean;

import app.callback3.ObjectCallback;
import player.MediaPlayController;
import player.QuestionListener;

public abstract class MediaPlaybackManager {
    /**
     * Created lazily by obtain; release, stop and pause skip it while it is null.
     */
    public static MediaPlaybackHolder currentPlayback;



    /**
     * 退出媒体播放
     */
    public static void release() {
        // Pauses the playing media and resets position even when nothing is playing. Exceptions
        // are printed and swallowed.
        try {
            if (currentPlayback != null) {
                // The position is reset before the pause, so it is cleared even if onPause throws.
                currentPlayback.playPosition = -1;
                if (currentPlayback.playingMedia != null) {
                    currentPlayback.playingMedia.onPause();
                    currentPlayback.playingMedia = null;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        release();
    }

    /**
     * 暂停媒体
     */
    public static void pause() {
        if (currentPlayback != null) {
            if (currentPlayback.playingMedia != null) {
                currentPlayback.playingMedia.onPause();
                currentPlayback.playingMedia = null;
                currentPlayback.playPosition = -1;
            }
        }
    }

    public static void bind(ExtendBean data, int position, QuestionMediaListWidget media, MediaPlaybackHolder holder, String cmtID) {
        bindWithCallback(data, position, media, holder, cmtID, null);
    }

    public static void bindWithCallback(ExtendBean data, int position, QuestionMediaListWidget media, MediaPlaybackHolder holder, String cmtID, ObjectCallback<Boolean> callback) {
        if (media != null) {
            // Every path that does not return below reports false to the callback: no widget, no
            // data, or data without media.
            if (data != null && data.hasMedia()) {
                media.setVisibility(View.VISIBLE);
                CacheMediaObj mediaObj = data.getMediaObj();
                mediaObj.itemPosition = position;
                media.setCallback( callback);
                // Media type 3 binds the whole bean when a resource bean or media id exists. Every
                // other case passes the media object with the element id, or "" when the resource
                // info or its element id is null.
                if (NumberUtil.parseInt(data.media_type) == 3) {
                    if (data.mediaResourceBean != null || !TextUtils.isEmpty(data.media_id)) {
                        media.bindData(data);
                    } else {
                        media.setMedia(mediaObj, data.resourceInfoBean != null && data.resourceInfoBean.elementId != null ? data.resourceInfoBean.elementId : "", cmtID);
                    }
                } else {
                    media.setMedia(mediaObj, data.resourceInfoBean != null && data.resourceInfoBean.elementId != null ? data.resourceInfoBean.elementId : "", cmtID);
                }

                // Keeps one playing item per holder: a play request pauses and clears the old
                // entry before storing the new item and position, and a null media just stops the
                // current one. Example: item 2 is playing and item 5 starts, so item 2 pauses and
                // the holder records 5.
                media.setMediaPlayControl(new MediaPlayController() {
                    @Override
                    public void bindListener(QuestionListener media, int position) {
                        if (holder != null) {
                            if (holder.playingMedia != null) {
                                holder.playingMedia.onPause();
                                holder.playingMedia = null;
                                holder.playPosition = -1;
                            }
                            if (media != null) {
                                holder.playPosition = position;
                                holder.playingMedia = media;
                            }
                        }
                    }
                });
                // Returning here skips the false report; the widget holds the callback from this
                // point on.
                return;
            } else {
                media.setVisibility(View.GONE);
            }
        }

        if (callback != null) {
            callback.callback(false);
        }
    }


    public static MediaPlaybackHolder obtain() {
        // Reusing an existing holder pauses its current item first, so the returned holder has no
        // item playing.
        if (currentPlayback == null) {
            currentPlayback = new MediaPlaybackHolder();
        } else {
            pause();
        }
        return currentPlayback;
    }
}
