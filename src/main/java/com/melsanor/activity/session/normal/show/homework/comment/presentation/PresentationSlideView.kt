/*
 * Shows a list of slide images one page at a time. Pages change either from the prev/next buttons
 * or from playback positions mapped through a NorreTra timeline. Every page change goes through
 * showPage, which loads the image into whichever of two stacked ImageViews is hidden, updates the
 * indicator, duration text and nav buttons, and notifies the listener. After a user jump, the seek
 * fields make onPlaybackPosition ignore stale positions until playback reaches the target page or
 * a grace window ends. bindPages must run first, since showPage rejects any index outside
 * imageUrls.
 */
package com.melsanor.activity.session.normal.show.homework.comment.presentation

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melsanor.R
import imageload.ImageLoadRequestBuilder
import imageload.LoadListener
import mathutil.MathUtil
import app.norretra.NorreTra
import app.source.AuthGatewayFactory
import java.util.Locale

class PresentationSlideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Two stacked views: the one not shown receives the next load and fades in over the other, and
     * frontVisible records which one is on top.
     */
    private val backImageView: ImageView
    private val frontImageView: ImageView

    private val prevButton: ImageView
    private val nextButton: ImageView

    private val pageIndicator: TextView
    private val durationText: TextView
    private val commentButton: TextView
    private val fullScreenButton: ImageView

    /**
     * Each loadImage call increments this, and a success callback cross-fades only if its captured
     * token still matches, so a slow earlier load cannot replace a newer page.
     */
    private var loadToken = 0
    private var frontVisible = false

    private var imageUrls: List<String> = emptyList()
    /**
     * -1 means no page is shown; the click handlers check for >= 0 before calling the listener.
     */
    private var currentIndex = -1

    private var pageProvider: NorreTra? = null
    private var videoDurationMs: Long = 0

    /**
     * pageStartMs >= 0 marks an active seek window, and a pageEndMs <= 0 is treated as having no
     * upper bound.
     */
    private var pageStartMs = -1L
    private var pageEndMs = -1L
    private var seekStartTime = 0L
    /**
     * While true, out-of-range positions are ignored no matter how much time has passed; only
     * startPageTimer sets it.
     */
    private var seekPending = false

    private var listener: OnSlideListener? = null

    /** 幻灯片控件对外回调。 */
    interface OnSlideListener {
        fun onPageSelected(index: Int, byUser: Boolean) {}
        fun onCommentClick(index: Int) {}
        /**
         * onImageClick and onPageSeek have no default body, so every implementer must supply them.
         */
        fun onImageClick(index: Int)

        /**
         * 用户主动切页后触发
         */
        fun onPageSeek(index: Int, targetTime: Long)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_presentation_slide, this, true)
        backImageView = findViewById(R.id.iv_slide_back)
        frontImageView = findViewById(R.id.iv_slide_front)
        prevButton = findViewById(R.id.iv_slide_prev)
        nextButton = findViewById(R.id.iv_slide_next)
        pageIndicator = findViewById(R.id.tv_slide_page)
        durationText = findViewById(R.id.tv_slide_duration)
        commentButton = findViewById(R.id.tv_slide_comment)
        fullScreenButton = findViewById(R.id.iv_slide_fullscreen)

        commentButton.text = context.getString(com.melsanor.i18n.R.string.comment_score)

        prevButton.setOnClickListener {
            // Taps past the first or last page need no bound check here, because showPage drops
            // out-of-range indexes.
            showPage(currentIndex - 1, byUser = true)
        }
        nextButton.setOnClickListener {
            showPage(currentIndex + 1, byUser = true)
        }
        commentButton.setOnClickListener {
            if (currentIndex >= 0) listener?.onCommentClick(currentIndex)
        }
        fullScreenButton.setOnClickListener {
            if (currentIndex >= 0) listener?.onImageClick(currentIndex)
        }

        // 点击图片与点击全屏按钮行为一致
        backImageView.setOnClickListener { if (currentIndex >= 0) listener?.onImageClick(currentIndex) }
        frontImageView.setOnClickListener { if (currentIndex >= 0) listener?.onImageClick(currentIndex) }
    }

    /**
     * 绑定幻灯片数据
     */
    fun bindPages(imageUrls: List<String>, timeline: NorreTra?) {
        // The list is copied, so later changes to the caller's list do not shift indexes.
        this.imageUrls = ArrayList(imageUrls)
        // A timeline without data counts as absent, which turns off playback-driven paging and the
        // duration text.
        this.pageProvider = timeline?.takeIf { it.hasData() }

        resetSeekState()

        // Keeps the current page if it is still valid for the new list; otherwise uses the
        // timeline's page at time 0, falling back to 0 when there is no timeline or the index is
        // negative.
        val initialIndex = when {
            currentIndex in this.imageUrls.indices -> currentIndex
            else -> pageProvider?.indexAt(0L)?.takeIf { it >= 0 } ?: 0
        }
        // Cleared so that showPage's same-index check does not skip reloading the image for the
        // new data.
        currentIndex = -1
        showPage(initialIndex, byUser = false)
    }

    /**
     * 根据播放位置切换页面
     */
    fun onPlaybackPosition(timeMs: Long) {
        // Example: after a user jump to a page spanning 10000 to 20000 ms, a position of 9000 is
        // ignored as less than 1500 ms before the start. A position of 25000 is ignored during the
        // first 3000 ms. A position of 12000 is in range, so it clears the state and pages
        // normally.
        val timeline = pageProvider ?: return
        // seek 后一段时间内，忽略不在目标页区间内的播放位置
        if (pageStartMs >= 0) {
            val inRange = timeMs >= pageStartMs && (pageEndMs <= 0 || timeMs < pageEndMs)
            val nearBefore = timeMs < pageStartMs && pageStartMs - timeMs <= 1500L
            val recentSeek = seekPending ||
                SystemClock.uptimeMillis() - seekStartTime <= 3000L
            // Out-of-range positions are dropped only when just before the start or inside the
            // grace window; any other position clears the seek state and pages normally.
            if (!inRange && (nearBefore || recentSeek)) return
            // 进入目标区间或节流结束后，重置 seek 状态
            resetSeekState()
        }
        val index = timeline.indexAt(timeMs)
        // A negative index means the timeline has no page for this time, so the current page
        // stays.
        if (index >= 0) showPage(index, byUser = false)
    }

    /**
     * 设置时长，更新时长文本
     */
    fun setVideoDurationMs(durationMs: Long) {
        videoDurationMs = durationMs
        updateDurationText()
    }

    fun getVideoDurationMs(): Long = videoDurationMs

    /**
     * 设置全屏按钮大小
     */
    fun setFullScreenButtonSize(sizePx: Int) {
        val lp = fullScreenButton.layoutParams
        lp.width = sizePx
        lp.height = sizePx
        fullScreenButton.layoutParams = lp
        // A quarter of the size is padded on each side, so a 48 px button gets 12 px of padding
        // and a 24 px icon area.
        val padding = sizePx / 4
        fullScreenButton.setPadding(padding, padding, padding, padding)
    }

    /**
     * 获取指定页的区间列表
     */
    fun getPageComments(index: Int) = pageProvider?.getRanges(index).orEmpty()

    /**
     * 设置评论按钮是否可见
     */
    fun setCommentButtonVisible(visible: Boolean) {
        commentButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置监听回调
     */
    fun setListener(listener: OnSlideListener?) {
        this.listener = listener
    }

    fun getListener(): OnSlideListener? = listener

    /** 当前页索引 */
    fun getCurrentIndex(): Int = currentIndex

    /** 图片 URL 列表 */
    fun getImageUrls(): List<String> = imageUrls

    /** 是否绑定了页面数据 */
    fun hasPageProvider(): Boolean = pageProvider != null

    /** 直接 seek 到指定位置 */
    fun seekTo(timeMs: Long) {
        // Clears any seek window first, so this position is never filtered and pages at once.
        resetSeekState()
        onPlaybackPosition(timeMs)
    }

    fun getPageStartTime(index: Int): Long {
        return pageProvider?.getStartTime(index) ?: -1L
    }

    fun getPageEndTime(index: Int): Long {
        return pageProvider?.getEndTime(index) ?: -1L
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the fades can leave alpha values part way, so both are snapped to their end
        // values from frontVisible.
        backImageView.animate().cancel()
        frontImageView.animate().cancel()
        frontImageView.alpha = if (frontVisible) 1f else 0f
        backImageView.alpha = if (!frontVisible) 1f else 0f
    }

    /**
     * 启动当前页计时
     */
    fun startPageTimer() {
        val startTime = getPageStartTime(currentIndex)
        // No start time (no timeline, or -1) leaves the state unchanged; otherwise the window
        // opens with seekPending set, so positions are filtered until playback enters this page.
        if (startTime < 0) return
        pageStartMs = startTime
        pageEndMs = getPageEndTime(currentIndex)
        seekStartTime = SystemClock.uptimeMillis()
        seekPending = true
    }

    /**
     * 加载图片
     */
    private fun loadImage(url: String) {
        val token = ++loadToken
        // The hidden view is loaded and the visible one fades out.
        val target = if (frontVisible) backImageView else frontImageView
        val fading = if (frontVisible) frontImageView else backImageView

        AuthGatewayFactory.create().load(
            ImageLoadRequestBuilder()
                .setContext(context)
                .setUrl(url)
                .setCenterInside(true)
                .setTarget(target)
                .setListener(object : LoadListener<Drawable> {
                    override fun onSuccess(resource: Drawable?, key: String?): Boolean {
                        // The fade is posted to the view's queue, and the token check runs there,
                        // after any newer loadImage calls made in between.
                        post {
                            // 仅应用最新一次加载的回调（旧 token 直接丢弃）
                            if (token == loadToken) crossFade(target, fading)
                        }
                        return false
                    }

                    override fun onFailed(e: Exception?, key: String?): Boolean = false
                })
        )
    }

    /**
     * 两张图片交叉淡入淡出
     */
    private fun crossFade(incoming: ImageView, outgoing: ImageView) {
        // frontVisible follows the incoming view, so the next load targets the other one.
        frontVisible = incoming === frontImageView
        incoming.animate().cancel()
        outgoing.animate().cancel()
        incoming.animate().alpha(1f).setDuration(250).start()
        outgoing.animate().alpha(0f).setDuration(250).start()
    }

    private fun updateNavButtons() {
        val index = currentIndex
        val isFirst = index <= 0
        // With an empty list, currentIndex -1 makes both isFirst and isLast true (-1 <= 0 and -1
        // >= -1), which disables both buttons.
        val isLast = index >= imageUrls.size - 1
        prevButton.isEnabled = !isFirst
        nextButton.isEnabled = !isLast
        // 102 out of 255 dims a disabled button to about 40% opacity.
        prevButton.imageAlpha = if (isFirst) 102 else 255
        nextButton.imageAlpha = if (isLast) 102 else 255
    }

    private fun updateDurationText() {
        val range = pageProvider
        // Without a timeline the duration is -1 and the text is hidden.
        val duration = range?.getDurationOf(currentIndex, videoDurationMs) ?: -1L
        if (duration < 0) {
            durationText.visibility = View.GONE
            return
        }

        // The duration becomes whole seconds through MathUtil.roundToLong and is then split, so 65
        // seconds shows as 01:05.
        val totalSeconds = MathUtil.roundToLong(duration / 1000.0)
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        durationText.text = String.format(Locale.US, "%02d:%02d", minutes, seconds)
        durationText.visibility = View.VISIBLE
    }

    /**
     * 显示指定页面
     */
    fun showPage(index: Int, byUser: Boolean) {
        // Out-of-range and repeated indexes return before any listener callback.
        if (index < 0 || index >= imageUrls.size) return
        if (index == currentIndex) return
        currentIndex = index

        loadImage(imageUrls[index])
        // The indicator is one-based, so index 2 of 5 shows 3/5.
        pageIndicator.text = String.format(Locale.US, "%d/%d", index + 1, imageUrls.size)

        updateDurationText()
        updateNavButtons()
        listener?.onPageSelected(index, byUser)

        // For a user jump, seekPending stays false, so only the 3000 ms window and the 1500 ms
        // lead-in filter positions. onPageSeek still fires with -1 when the page has no start
        // time.
        if (byUser) {
            // 记录目标页区间，供 onPlaybackPosition 节流判断
            val targetTime = getPageStartTime(index)
            if (targetTime >= 0) {
                pageStartMs = targetTime
                pageEndMs = getPageEndTime(index)
                seekPending = false
                seekStartTime = SystemClock.uptimeMillis()
            }
            listener?.onPageSeek(index, targetTime)
        }
    }

    /**
     * This turns off filtering in onPlaybackPosition. seekStartTime is left as it is, because it
     * is read only while pageStartMs >= 0.
     */
    private fun resetSeekState() {
        pageStartMs = -1L
        pageEndMs = -1L
        seekPending = false
    }

}
