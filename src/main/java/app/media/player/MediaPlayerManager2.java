/*
 * Plays either one network url or a "record:" directory of mp3 slices through the shared
 * MediaPlayerManager instance, treating the slices as one continuous timeline. seekTo scans and
 * sorts the slice files, giving each slice its end offset on the whole timeline, then
 * applyUrlAndPosition picks the slice that holds the saved position and seeks inside it. When a
 * slice finishes, playNext moves to the next one. notifyProgress and pause add the previous
 * slice's end offset to convert a slice-local time back to a whole-timeline time. prepare must run
 * first, because every call that touches the player does nothing while player is null.
 */
package app.media.player;

import android.app.Activity;

import com.melsanor.audio_player.model.BgmConfigBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import audioplayer.Logger2;
import audioplayer.PlayerCallback;
import audioplayer.AudioPlayer;
import recording.MediaSegment;
import util.PlayerDebug;
import util.TimeStamp;

/**
 * 滚播PlayerManager
 */

public class MediaPlayerManager2 implements AudioPlayer {
    /**
     * Log tag used with Logger2 here; openUrlWithHeaders, seekTo and applyUrlAndPosition declare a
     * local tag of the same value.
     */
    public final String tag = "MediaPlayerManager";
    public final Activity activity;
    public final PlayerCallback callback;

    /**
     * The url exactly as given, which may carry the "record:" prefix.
     */
    public String url;

    /**
     * The url handed to the player; for merged playback applyUrlAndPosition sets it to the chosen
     * slice path.
     */
    public String playUrl;

    /**
     * True when url starts with "record:", which selects slice-based playback everywhere below.
     */
    public boolean isMerged;
    public Map headers;
    /**
     * Filled by seekTo in slice-index order; each offset is the slice's end time on the whole
     * timeline, e.g. offsets 12000 and 25000 cover 0–12000 and 12000–25000.
     */
    public final ArrayList<MediaSegment> segments;
    /**
     * Null until prepare and again after onRelease; most methods skip their work while it is null.
     */
    public MediaPlayerManager player;
    // 切片文件列表索引
    public int segmentIndex;
    // 用户播放位置
    public int position;

    /**
     * openUrlWithHeaders runs while player is still null, so it only stores the url and never
     * re-prepares; a null url throws here.
     */
    public MediaPlayerManager2(Activity activity,
                              String url,
                              Map headers,
                              PlayerCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.segments = new ArrayList<>();
        //支持初始化时候传递一个url进来
        openUrlWithHeaders(url,headers);
        log("<init> and setUrl=" + this.url);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * 点击播放按钮，生命周期已经走到了 onStart 阶段
     */
    @Override
    public void prepare() {
        // Gets the singleton and registers this manager on it, but only when no player is held, so
        // a repeated call does nothing.
        log("onInitialize mPlayer=" + PlayerDebug.describe(player));
        if (null == player) {
            player = MediaPlayerManager.getInstance();
            player.setContext(activity);
            player.registerManager(this);
            player.prepare();
        }
    }

    public void onReady() {

    }

    public void onIdle() {

    }

    @Override
    public void onResume(){
        Logger2.log(tag, "onResume");
        // Passing null rescans the slices and resumes from the saved position without changing it.
        seekTo(null);
        log("onResume");
    }

    @Override
    public void onStop() {
        Logger2.log(tag, "onStop");
        log("onStop");
        // pause with termination true saves the position and then stops the player instead of
        // pausing it.
        pause(player, true);
    }
    @Override
    public void onPause() {
        Logger2.log(tag, "onPause");
        pause(player, false);
        log("onPause mPlayer=" + PlayerDebug.describe(player));
    }

    @Override
    public void onRelease() {
        log("onRelease mPlayer=" + PlayerDebug.describe(player));
        Logger2.log(tag, "onRelease");
        // The player is unregistered before release and then dropped, so later calls skip it until
        // prepare runs again.
        if (null != player) {
            player.unregisterManager();
            player.release();
            player = null;
        }
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void setUrl(String url) {
        // Clears any headers set by an earlier call.
        openUrlWithHeaders(url,null);
    }

    @Override
    public void openUrlWithHeaders(String url, Map headers) {
        StringBuffer strBuilder = new StringBuffer("setUrl url="+url);
        String tag = "MediaPlayerManager";
        Logger2.log(tag,"PlayerManager setUrl : " + url);
        // Records the previous url before it is overwritten.
        strBuilder.append(" , rawUrl="+this.url);
        this.url = url;
        this.headers = headers;

        // A null url throws here. isMerged follows the kind of url, and a record: url leaves
        // playUrl at its previous value.
        if(url.startsWith("record:")){
            //如果url地址是本地的，则表明是录音合并后的数据，将文件做切片处理
            isMerged = true;
        }else{
            //否则就是网络录音地址
            isMerged = false;
            this.playUrl = url;
        }
        strBuilder.append(" , mPlayer="+PlayerDebug.describe(player));
        // A held player is released and prepared again for the new url; the url reaches the player
        // only when seekTo calls applyUrlAndPosition.
        if(null != player){
            onRelease();
            prepare();
            strBuilder.append(" , onRelease and onInitialize");
        }
        log(strBuilder.toString());
    }

    @Override
    public void setBgmConfig(BgmConfigBean bean) {

    }

    @Override
    public void setPlayRate(float rate) {
        if(null != player){
            player.setPlayRate(rate);
        }
    }

    @Override
    public void seekTo(Integer playTime) {
        StringBuffer strBuilder = new StringBuffer("play function isMerged="+isMerged);
        String tag = "MediaPlayerManager";
        Logger2.log(tag,"play : " + playTime);
        if(isMerged){
            // Strips the 7-character "record:" prefix. File names are appended straight to this
            // path further down, so the directory must end with a separator, e.g. "record:/rec/"
            // gives "/rec/".
            String path = url.substring(7);
            File file = new File(path);
            if(file.exists() && file.isDirectory()){
                ArrayList<String> list = new ArrayList<>();
                // list() can return null, which leaves the list empty.
                String[] files = file.list();
                if (null != files ) {
                    for (String s : files) {
                        if (s.endsWith(".mp3")){
                            list.add(s);
                        }
                    }
                }
                // Sorts by the number between the first and last underscore, e.g. "a_3_12000.mp3"
                // gives 3. A name that fails to parse counts as 0.
                Collections.sort(list, new Comparator<String>() {
                    public int compareByIndex(String s, String t1) {
                        int index1 = 0, index2 = 0;
                        try {
                            index1 = Integer.parseInt(s.substring(s.indexOf("_") + 1, s.lastIndexOf("_")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            index2 = Integer.parseInt(t1.substring(t1.indexOf("_") + 1, t1.lastIndexOf("_")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Slices with equal or unparsable indexes compare as equal.
                        if (index1 == index2) return 0;
                        return index1 > index2 ? 1 : -1;
                    }

                    @Override
                    public int compare(String s, String t1) {
                        return compareByIndex(s, t1);
                    }
                });
                // Cleared first so that every seekTo rebuilds the slices instead of adding
                // duplicates.
                segments.clear();
                for (String st : list) {
                    String absolutePath = path + st;
                    File file1 = new File(absolutePath);
                    if (file1.exists() && file1.isFile()) {
                        MediaSegment mp3Segment = new MediaSegment(absolutePath);
                        // The offset is read from the last underscore part up to its first dot,
                        // e.g. "/rec/a_3_12000.mp3" gives "12000.mp3" and then 12000. A
                        // non-numeric tail throws NumberFormatException, which is not caught.
                        String[] parts = absolutePath.split("_");
                        String lastPart = parts[parts.length - 1];
                        mp3Segment.offset = Integer.valueOf(lastPart.substring(0, lastPart.indexOf(".")));
                        segments.add(mp3Segment);
                    }
                }
            }
        }
        // A null playTime keeps the saved position, which is how onResume resumes.
        if(null != playTime){
            this.position = playTime;
            Logger2.log(tag, "设置播放起始位置, position = " + this.position);
        }
        strBuilder.append("playTime="+playTime);
        applyUrlAndPosition();
        strBuilder.append("mPlayer="+PlayerDebug.describe(player));
        // Calls play only when the player is not already playing, so seeking during playback does
        // not restart it.
        if(null != player && !player.isPlaying()){
            Logger2.log(tag,"play : mp");
            strBuilder.append("mPlayer.play()");
            player.play();
        }
        log(strBuilder.toString());
    }

    /**
     * Loads the url and start point into the player. For merged playback it takes the first slice
     * whose offset exceeds position. Example: offsets 12000 and 25000 with position 15000 pick
     * slice 1, set segmentIndex 1 and seek to 15000 − 12000 = 3000. If position is at or beyond
     * the last offset, no slice matches and the player keeps its old url.
     */
    public final void applyUrlAndPosition(){
        log("initUrlAndPosition mPlayer="+PlayerDebug.describe(player)+",isMerged = "+isMerged);
        String tag = "MediaPlayerManager";
        if(null != player){
            player.setHeaders(headers);
            if(!isMerged){
                player.setUrl(this.playUrl);
                player.seekTo(position);
                Logger2.log(tag,"url = " + this.playUrl);
                Logger2.log(tag,"position = " + position);
            } else {
                Logger2.log(tag,"mp3Segments = " + segments);
                for(int i = 0; i < segments.size(); i++){
                    MediaSegment mp3Segment = segments.get(i);
                    if(mp3Segment.offset > position){
                        this.playUrl = mp3Segment.url;
                        player.setUrl(playUrl);
                        Logger2.log(tag,"url = " + this.playUrl);
                        segmentIndex = i;//从哪个片段开始播
                        int offst = 0;
                        // The first slice starts at 0, so it has no previous offset to subtract.
                        if (i != 0) {
                            offst = segments.get(i - 1).offset;//位置 偏移量
                        }
                        //在片段中的播放位置
                        long playPositionInSegment = position - offst;

                        Logger2.log(tag,"position = " + position);
                        Logger2.log(tag,"playIndex = " + segmentIndex + "; " + "playPosition = " + playPositionInSegment);
                        player.seekTo((int) playPositionInSegment);
                        break;
                    }
                }
            }
        }
    }
    /**
     * A single url ends at once. Merged playback ends after the last slice, or when segments is
     * empty because size − 1 is then −1. Both endings reset position to 0 so the next play starts
     * from the beginning; otherwise the next slice plays from 0.
     */
    public void playNext(){
        //如果是正常录音，播放结束后清除播放起始位置，并停止播放
        if (!isMerged){
            callback.onPlayerEnd();

            position = 0;
            Logger2.log("MediaPlayerManager", "播放停止, position置0");
            return;
        }
        //如果播放完成，那么播放下一个
        if (segmentIndex >= segments.size() - 1) {
            callback.onPlayerEnd();

            position = 0;
            Logger2.log("MediaPlayerManager", "播放停止, position置0");
            return;
        }
        segmentIndex ++;
        if (player != null) {
            player.setUrl(segments.get(segmentIndex).url);
            player.seekTo(0);
            player.play();
            Logger2.log("MediaPlayerManager", "开始播放下一个，" + "playIndex = " + segmentIndex + "; " + "url = " + this.playUrl);
        }
    }

    public void notifyStart() {
        callback.onPlayerError();
    }

    /**
     * Converts slice-local progress to whole-timeline progress, e.g. segmentIndex 1 after a slice
     * ending at 12000 turns 3000 into 15000.
     */
    public void notifyProgress(int progress) {
        if(isMerged){
            int offsetPosition = 0;
            if(segmentIndex > 0)
                offsetPosition = segments.get(segmentIndex - 1).offset;
            progress += offsetPosition;
        }
        callback.onTimeUpdate(progress);
    }

    public void notifyLog(String msg) {
        callback.onLogReport(msg);
    }

    /**
     * Timestamps the message and sends it to the caller through callback.onLogReport.
     */
    public final void log(String msg) {
        String format = TimeStamp.now();
        notifyLog("[" + format + "] MediaPlayerManager => " + msg);
    }

    /**
     * Saves the whole-timeline position only while playing, so a second pause keeps the first
     * saved value; termination picks stop over pause.
     */
    public final void pause(MediaPlayerManager mediaPlayer, boolean termination) {
        /**
         * 播放函数停止播放，保留播放进度
         */
        StringBuffer strBuilder = new StringBuffer("stopPlay mediaPlayer="+PlayerDebug.describe(mediaPlayer));
        // With no player, it returns before logging anything.
        if (null == mediaPlayer) {
            return;
        }
        if(mediaPlayer.isPlaying()){
            strBuilder.append(" , isPlaying");
            int currentPosition = mediaPlayer.getCurrentPosition();
            if(isMerged){
                int offsetPosition = 0;
                if(segmentIndex > 0)
                    offsetPosition = segments.get(segmentIndex - 1).offset;
                position = offsetPosition + currentPosition;
            } else {
                position = currentPosition;
            }
            Logger2.log(tag,"stopPlay, position = " + position + "; currentPosition = " + currentPosition);
        }
        if(termination){
            strBuilder.append(" , isTermination");
            mediaPlayer.stop();
        }else{
            strBuilder.append(" , is not Termination");
            mediaPlayer.pause();
        }
        log(strBuilder.toString());
    }
}
