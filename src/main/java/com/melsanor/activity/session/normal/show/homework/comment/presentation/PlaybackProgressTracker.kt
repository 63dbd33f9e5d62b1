/*
 * Polls a Playback every 200 ms on the main looper while polling is on, pushing duration changes
 * and new positions into a PresentationSlideView unless positionListener takes the position. Slide
 * swipes pause playback through pauseIfPlaying, and onSlideChanged resumes it. Seeks requested
 * before a duration is known wait in pendingSeekMs until applyPendingSeek.
 */
package com.melsanor.activity.session.normal.show.homework.comment.presentation

import android.os.Handler
import android.os.Looper

/**
 * 播放进度跟踪：轮询播放器进度并同步给 [PresentationSlideView]，
 * 处理滑动时的暂停/恢复，以及时长未就绪时挂起的 seek。
 */
class PlaybackProgressTracker(
    /** 承载幻灯片与播放进度展示的视图 */
    private val slideView: PresentationSlideView,
    /** 底层播放器操作：读取位置、时长，执行 seek / 播放 / 暂停 */
    private val playback: Playback,
) {

    /** 仅播放器交互：位置查询、跳转、播放/暂停 */
    interface Playback {
        fun getPositionMs(): Long
        fun getDurationMs(): Long
        fun isPlaying(): Boolean
        fun seekTo(positionMs: Long)
        fun play()
        fun pause()
    }

    /**
     * Bound to the main looper, so polling and slideView updates run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var polling = false
    /**
     * -1 makes the first poll always report its position.
     */
    private var lastPosition = -1L
    private var wasPlaying = false
    /** 时长未就绪时挂起的 seek，待播放器准备好后再执行 */
    private var pendingSeekMs = -1L

    /** 外部监听位置变化的回调；返回 true 时跳过 slideView 的默认处理 */
    var positionListener: ((Long) -> Boolean)? = null

    /** 周期轮询：同步播放器时长到 slideView，并把当前位置通知 slideView 驱动翻页/UI */
    private val pollTask = object : Runnable {
        override fun run() {
            // A run that was already queued stops the loop once polling is off.
            if (!polling) return
            val duration = playback.getDurationMs()
            if (duration > 0 && slideView.getVideoDurationMs() != duration) {
                slideView.setVideoDurationMs(duration)
            }
            val position = playback.getPositionMs()
            // Only changes are reported, so a paused player causes no calls.
            if (position != lastPosition) {
                lastPosition = position
                // A null listener or a false result falls through to slideView.
                if (positionListener?.invoke(position) != true) {
                    slideView.onPlaybackPosition(position)
                }
            }
            handler.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    /**
     * 外部更新播放位置：记录位置并委托给 slideView.seekTo 同步。
     */
    fun updatePosition(positionMs: Long) {
        // Recording the position stops the next poll from reporting the same value again.
        lastPosition = positionMs
        slideView.seekTo(positionMs)
    }

    /**
     * 跳转到指定播放位置。时长未就绪时挂起，待播放器准备好后再执行。
     */
    fun seekTo(positionMs: Long) {
        if (positionMs < 0) return
        // A non-positive duration counts as not ready; a later request replaces an earlier pending
        // one.
        if (playback.getDurationMs() <= 0) {
            pendingSeekMs = positionMs
        } else {
            playback.seekTo(positionMs)
        }
    }

    /**
     * 滑动结束：必要时同步 slideView 页码，并恢复滑动前的播放状态。
     * @param index 目标页索引；null 或负数时不翻页
     */
    fun onSlideChanged(index: Int?) {
        // 页码变化时同步 slideView 翻页
        if (index != null && index >= 0 && index != slideView.getCurrentIndex()) {
            slideView.showPage(index, byUser = true)
        }

        // 滑动前正在播放则恢复播放
        if (wasPlaying) {
            playback.play()
        }
        // Reset so a second call doesn't resume playback again.
        wasPlaying = false
    }

    /**
     * 用户正拖动卡片（滑屏）：若正在播放则暂停，记录状态，由 [onSlideChanged] 恢复。
     */
    fun pauseIfPlaying() {
        wasPlaying = playback.isPlaying()
        if (wasPlaying) {
            playback.pause()
        }
    }

    /** 执行挂起的 seek：播放器时长就绪后把 pendingSeekMs 真正跳转过去 */
    fun applyPendingSeek() {
        if (pendingSeekMs >= 0) {
            val ms = pendingSeekMs
            // Cleared before seeking so the pending seek runs only once.
            pendingSeekMs = -1
            playback.seekTo(ms)
        }
    }

    /** 开始轮询进度 */
    fun startPolling() {
        if (polling) return
        polling = true
        // Removing first ensures at most one queued poll task.
        handler.removeCallbacks(pollTask)
        handler.post(pollTask)
    }

    /** 停止轮询 */
    fun stopPolling() {
        polling = false
        handler.removeCallbacks(pollTask)
    }

    companion object {
        /** 轮询周期：进度驱动 PPT 翻页与 UI 更新 */
        private const val POLL_INTERVAL_MS = 200L
    }
}
