/*
 * Keeps a player overlay either lined up over a placeholder inside the scroll content or shrunk
 * into a draggable corner window, choosing the state from how much of the placeholder lies inside
 * the container's padded area. Scroll and layout listeners call checkOverlap, which either starts
 * the 250 ms transition through setFloating or re-applies the resting frame through
 * updateFloatingPosition. Both get their targets from computeBasePosition, which writes baseX,
 * baseY and floatingScale. Touches come from the overlay through GestureHandler, and each down
 * decides whether the gesture moves the window or passes vertical swipes to the NestedScrollView.
 * initOverlay wires everything up, and release undoes it.
 */
package com.melsanor.activity.session.normal.show.homework.comment.presentation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Outline
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.core.widget.NestedScrollView
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * 浮动小窗控制器：管理播放器视图在「内联展示」与「可拖拽小窗」之间的切换、展开/收起动画、
 * 触摸分发（滚动树内联拖拽）以及到屏幕边缘的吸附动效。
 */
class FloatingPlayerController(
    /** 承载播放器的父容器 */
    private val container: ViewGroup,
    /** 最外层的全局 ScrollView，播放器上的垂直滑动会转交给它 */
    private val scrollView: NestedScrollView,
    /** 播放器占位 View：在滚动树中占位，用它的位置决定是否浮出 */
    private val placeholder: View,
    /** overlay 控件：按占位 View 的几何信息同步位置，只负责渲染/手势 */
    private val overlay: FloatingPlayerOverlay,
    /** 浮动状态变化通知 */
    private val onFloatingChanged: (Boolean) -> Unit,
) : FloatingPlayerOverlay.GestureHandler {

    /** dp 到 px 的缩放系数 */
    private val density = container.resources.displayMetrics.density

    /** 浮动播放器的目标宽度（高度按同比例缩放） */
    private val floatingWidth = FLOATING_WIDTH_DP * density
    /** 浮动播放器贴边时距屏幕边缘的间距 */
    private val edgeMargin = EDGE_MARGIN_DP * density
    /** 圆角基准值，动画插值用它求出按缩放抵消后的当前圆角 */
    private val floatingRadius = FLOATING_RADIUS_DP * density
    /** 浮动 / 吸附状态下的投影高度基准值 */
    private val floatingElevation = FLOATING_ELEVATION_DP * density

    /** 触摸最小滑动阈值，用于区分拖动与点击 */
    private val touchSlop = ViewConfiguration.get(container.context).scaledTouchSlop
    /** 复用矩形，避免计算占位位置时频繁分配 */
    private val boundsRect = Rect()
    /** 复用坐标数组，用于 dispatchToScrollView 的屏幕坐标换算，避免每次触摸创建 */
    private val screenLocation = IntArray(2)
    /** 当前状态下的目标缩放 */
    private var floatingScale = 1f

    /** Down 事件在屏幕上的原始坐标与时间，用于构造合成 Down 事件以回放给 ScrollView */
    private var downRawX = 0f
    private var downRawY = 0f
    private var downTime = 0L

    /** 合成 Down 事件是否已下发给 ScrollView */
    private var downDispatched = false
    /** 当前处于拖拽状态（移动超过 touchSlop 后置位） */
    private var dragging = false
    /** Down 时浮动小窗的覆盖层位置，用于计算拖动偏移 */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f

    /** 当前是否处于浮动小窗状态 */
    private var floating = false
    /** 浮动播放器当前位置（覆盖层左上角坐标） */
    private var floatX = 0f
    private var floatY = 0f

    /** 是否已被用户拖动到自定义窗口位置 */
    private var userPositioned = false
    /** 当前状态下计算出的目标位置 */
    private var baseX = 0f
    private var baseY = 0f

    /** 当前圆角基准值（按缩放抵消后的值） */
    private var outlineRadius = 0f
    /**
     * Horizontal snap animator, non-null only while it runs; updateFloatingPosition keeps the
     * current overlay.x while it is set so scroll updates don't fight the snap.
     */
    private var snapAnimator: ValueAnimator? = null
    /**
     * Expand/collapse animator; while non-null, checkOverlap skips position refreshes and drag
     * moves rebase their offset instead of moving the window.
     */
    private var stateAnimator: ValueAnimator? = null

    /**
     * Set by release and checked by the posted size update, checkOverlap, updateFloatingPosition
     * and snapToEdge so late callbacks do nothing.
     */
    private var destroyed = false
    /** 是否正在接管触摸事件（true 时进入快速拖拽模式） */
    private var interceptTouches = false

    /** ScrollView 滚动后重新计算浮动状态 */
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> checkOverlap() }
    /** 容器尺寸变化后重新计算浮动状态 */
    private val containerLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> checkOverlap() }
    /** 占位尺寸变化后同步 overlay 尺寸 */
    private val placeholderLayoutListener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        updateSize(view.width, view.height)
    }

    /** overlay 的触摸回调：拖拽模式下处理拖动，否则把垂直滑动转交给 ScrollView；始终消费事件 */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The down is recorded before branching so interceptTouches, latched from floating,
        // decides the mode for the whole gesture even if floating flips mid-gesture.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> recordTouchDown(ev)
        }
        if (interceptTouches) {
            handleDragTouch(ev)
        } else {
            handleInlineTouch(ev)
        }
        // Consuming every action keeps the rest of the gesture coming to this handler.
        return true
    }

    /** 拦截判断：拖拽模式下全部拦截；否则检测到垂直滑动时转交 ScrollView 并拦截 */
    override fun interceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            recordTouchDown(ev)
        }
        // The mode was latched on this gesture's down, so a window drag takes every event.
        if (interceptTouches) return true
        // The handoff happens at most once per gesture, because dispatchSyntheticDown sets
        // downDispatched.
        if (ev.actionMasked == MotionEvent.ACTION_MOVE && !downDispatched && isVerticalDrag(ev)) {
            dispatchSyntheticDown(ev)
            return true
        }
        return false
    }

    /** 释放资源：清理动画、监听与 overlay 对控制器的引用 */
    fun release() {
        destroyed = true
        cancelStateAnimation()
        cancelSnapAnimation()
        // The cast picks the NestedScrollView listener overload for the null argument.
        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        container.removeOnLayoutChangeListener(containerLayoutListener)
        placeholder.removeOnLayoutChangeListener(placeholderLayoutListener)
        overlay.gestureHandler = null
    }

    /** 初始化：设置圆角 Outline、绑定监听 */
    fun initOverlay() {
        // With the pivot at the top-left, scaling shrinks toward overlay.x/y, so the x and y
        // written in applyFrame are the visual top-left corner of the scaled window.
        overlay.pivotX = 0f
        overlay.pivotY = 0f
        overlay.outlineProvider = object : ViewOutlineProvider(){
            override fun getOutline(view: View, outline: Outline) {
                // outlineRadius is in unscaled view pixels; the view's scale shrinks it along with
                // the content, which is why callers divide the visual radius by the scale.
                outline.setRoundRect(0, 0, view.width, view.height, outlineRadius)
            }
        }
        overlay.clipToOutline = true

        // From here on the listeners can call checkOverlap at any time.
        overlay.gestureHandler = this
        scrollView.setOnScrollChangeListener(scrollListener)
        container.addOnLayoutChangeListener(containerLayoutListener)
        placeholder.addOnLayoutChangeListener(placeholderLayoutListener)
    }

    /** 同步占位尺寸到 overlay 布局参数 */
    private fun updateSize(w: Int, h: Int) {
        // Zero sizes, as before the first layout, are ignored.
        if (w <= 0 || h <= 0) return
        val lp = overlay.layoutParams
        // Already matching sizes are skipped so the change listener doesn't trigger needless
        // relayouts.
        if (lp.width == w && lp.height == h) return
        // The write is posted rather than done inside the layout-change callback; the same params
        // object is updated later, after the destroyed check.
        overlay.post { applyLayoutSize(lp, w, h) }
    }

    /** 将宽高写入 overlay 的布局参数 */
    private fun applyLayoutSize(lp: ViewGroup.LayoutParams, w: Int, h: Int) {
        if (destroyed) return
        lp.width = w
        lp.height = h
        overlay.layoutParams = lp
    }

    /** 每帧提交外观（位置、缩放、圆角、阴影） */
    private fun applyFrame(x: Float, y: Float, scale: Float, radius: Float, elev: Float) {
        overlay.x = x
        overlay.y = y
        overlay.scaleX = scale
        overlay.scaleY = scale
        overlay.elevation = elev
        // The outline is rebuilt only when the radius actually changes, not on every frame.
        if (outlineRadius != radius) {
            outlineRadius = radius
            overlay.invalidateOutline()
        }
    }

    /**
     * 切换浮动状态（展开 / 收起），用 250ms 插值动画过渡：
     * 同时平滑插值位置、缩放、圆角与投影。
     */
    fun setFloating(value: Boolean) {
        // floating is set before animating, so checkOverlap during the transition compares against
        // the new state and doesn't start it again.
        floating = value
        // Both cancel helpers clear their field before cancelling, so the cancelled animator's end
        // listener fails its identity check and doesn't snap the frame.
        cancelSnapAnimation()
        cancelStateAnimation()
        // Listeners hear about the change when the transition starts, not when it ends.
        onFloatingChanged.invoke(value)
        val fromX = overlay.x
        val fromY = overlay.y
        val fromScale = overlay.scaleX
        // The start radius is the on-screen value: for example, an outline of 40 px at scale 0.4
        // looks like 16 px, so interpolation runs in visual pixels.
        val fromRadius = outlineRadius * fromScale
        val fromElev = overlay.elevation
        val toRadius = if (value) floatingRadius else 0f
        val toElev = if (value) floatingElevation else 0f
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener { applyExpandFrame(value, fromScale, fromX, fromY, fromRadius, toRadius, fromElev, toElev, it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(a: Animator) {
                    // Only the animator still stored in stateAnimator finishes by applying the
                    // resting frame.
                    if (stateAnimator === a) {
                        stateAnimator = null
                        updateFloatingPosition()
                    }
                }
            })
        }
        stateAnimator = animator
        animator.start()
    }

    /** 展开/收起动画每帧：插值位置、缩放、圆角与投影，并按当前缩放抵消圆角得出等视觉圆角 */
    private fun applyExpandFrame(
        value: Boolean,
        fromScale: Float,
        fromX: Float,
        fromY: Float,
        fromRadius: Float,
        toRadius: Float,
        fromElev: Float,
        toElev: Float,
        a: ValueAnimator,
    ) {
        val t = a.animatedValue as Float
        // The target is recomputed every frame, so a placeholder that scrolls during a collapse is
        // still followed: fromX 500, baseX 0, t 0.5 gives x 250.
        computeBasePosition(value)
        val x = lerp(fromX, baseX, t)
        val y = lerp(fromY, baseY, t)
        val scale = lerp(fromScale, floatingScale, t)
        // Dividing by scale keeps the visual radius: with density 2, a radius of 16 px at scale
        // 0.4 becomes an outline radius of 40 px, which is drawn at 16 px.
        val radius = lerp(fromRadius, toRadius, t) / scale
        val elev = lerp(fromElev, toElev, t)
        applyFrame(x, y, scale, radius, elev)
    }

    /**
     * 用占位 View 的几何信息检查重叠，决定是否切换浮动状态并同步 overlay 位置。
     */
    private fun checkOverlap() {
        if (destroyed) return
        if (placeholder.visibility != View.VISIBLE || placeholder.height <= 0 || overlay.width <= 0) return
        val b = getPlaceholderBounds()
        // Height of the placeholder lying between the padded limits, negative once it is fully
        // outside: top -300 and bottom 100 within limits 0..1000 give 100.
        val coveredPx = min(b.bottom, getBottomLimit()) - max(b.top, getTopLimit())
        // With that height of 400, 100 < 200, so the window floats; exactly half visible stays
        // inline.
        val shouldFloat = coveredPx < placeholder.height * 0.5f
        if (shouldFloat != floating) setFloating(shouldFloat)
        else if (stateAnimator == null) updateFloatingPosition()
        if (overlay.visibility != View.VISIBLE) overlay.visibility = View.VISIBLE
    }

    /** 把占位 View 的矩形换算到 container 坐标系（复用 boundsRect，避免每次分配） */
    private fun getPlaceholderBounds(): Rect {
        boundsRect.set(0, 0, placeholder.width, placeholder.height)
        // The rect is shifted through each ancestor up to container, including scroll offsets;
        // placeholder must be a descendant of container.
        container.offsetDescendantRectToMyCoords(placeholder, boundsRect)
        return boundsRect
    }

    /** 浮动小窗可视区域的下边界：容器高度减去底部内边距 */
    private fun getBottomLimit(): Int {
        return container.height - container.paddingBottom
    }

    private fun getTopLimit(): Int {
        return container.paddingTop
    }

    /** 计算目标位置与缩放，结果写入 baseX/baseY/floatingScale */
    private fun computeBasePosition(floating: Boolean) {
        // Inline: the overlay sits at the placeholder's top-left at full scale.
        if (!floating) {
            val b = getPlaceholderBounds()
            baseX = b.left.toFloat()
            baseY = b.top.toFloat()
            floatingScale = 1f
            return
        }
        // With density 2, floatingWidth is 320 px, so a 1080 px-wide overlay gets a scale of about
        // 0.296 and a 608 px height becomes about 180 px.
        val scale = if (overlay.width > 0) floatingWidth / overlay.width else 1f
        val w = overlay.width * scale
        val h = overlay.height * scale
        // Until the user drags, the window goes top-right: container 1080, margin 24, w 320 gives
        // floatX 736.
        if (!userPositioned) {
            floatX = container.width - edgeMargin - w
            floatY = getTopLimit() + edgeMargin
        }
        // The window is kept inside the container horizontally and between the padded limits
        // vertically; clamp pins it to the minimum when it doesn't fit.
        floatX = floatX.clamp(0f, container.width - w)
        floatY = floatY.clamp(getTopLimit().toFloat(), getBottomLimit() - h)
        baseX = floatX
        baseY = floatY
        floatingScale = scale
    }

    /** 应用当前浮动位置，并按缩放抵消圆角（保持等视觉圆角）；吸附动画进行中时保留当前 x */
    private fun updateFloatingPosition() {
        if (destroyed) return
        computeBasePosition(floating)
        val x = if (snapAnimator != null) overlay.x else baseX
        if (floating) {
            applyFrame(x, baseY, floatingScale, floatingRadius / floatingScale, floatingElevation)
        } else {
            applyFrame(x, baseY, 1f, 0f, 0f)
        }
    }

    /** 播放器区域内的触摸手势移动（仅浮动模式） */
    private fun handleDragTouch(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A running snap is stopped and the drag starts from the window's current origin.
                cancelSnapAnimation()
                dragOffsetX = overlay.x
                dragOffsetY = overlay.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Raw screen deltas don't change when the overlay itself moves under the finger.
                val dx = ev.rawX - downRawX
                val dy = ev.rawY - downRawY
                // The slop is compared with the straight-line distance: slop 16, dx 10, dy 13
                // gives 16.4, so dragging starts.
                if (!dragging && hypot(dx.toDouble(), dy.toDouble()).toFloat() > touchSlop) dragging = true
                if (dragging && floating) {
                    if (stateAnimator != null) {
                        // During a transition the window keeps animating; the offset is rebased so
                        // the drag continues from wherever the overlay is, without a jump.
                        dragOffsetX = overlay.x - dx
                        dragOffsetY = overlay.y - dy
                    } else {
                        // After this, computeBasePosition keeps floatX/floatY instead of resetting
                        // to the top-right corner.
                        userPositioned = true
                        floatX = dragOffsetX + dx
                        floatY = dragOffsetY + dy
                        updateFloatingPosition()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Release without passing the slop counts as a tap.
                if (dragging) snapToEdge() else overlay.performClick()
            }
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) snapToEdge()
            }
        }
    }

    /** 拖拽结束后吸附到最近的左/右边缘 */
    private fun snapToEdge() {
        if (!floating || destroyed) return
        // Visual width, since the view is scaled from its top-left pivot.
        val w = overlay.width * overlay.scaleX
        val currentX = overlay.x
        // Compares the window's centre with the container's: x 300, w 320 gives 460 < 540, so it
        // snaps to the left margin.
        val targetX = if (currentX + w / 2f < container.width / 2f) {
            edgeMargin
        } else {
            container.width - edgeMargin - w
        }
        // floatX holds the target during the snap, and updateFloatingPosition leaves overlay.x to
        // the animator until it ends.
        floatX = targetX
        cancelSnapAnimation()
        val animator = ValueAnimator.ofFloat(currentX, targetX).apply {
            duration = 450
            interpolator = OvershootInterpolator(1.2f)
            addUpdateListener { applySnapFrame(it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (this@FloatingPlayerController.snapAnimator === animation) {
                        this@FloatingPlayerController.snapAnimator = null
                    }
                }
            })
        }
        snapAnimator = animator
        animator.start()
    }

    private fun applySnapFrame(a: ValueAnimator) {
        // Only x is animated; y stays where the drag left it.
        overlay.x = a.animatedValue as Float
    }

    /**
     * 检测到垂直滑动：构造合成 Down 事件回放给 ScrollView，再把当前事件也转发过去；
     * 之后的事件由 ScrollView 自身处理滚动。
     */
    private fun dispatchSyntheticDown(ev: MotionEvent) {
        // Set first so later moves are forwarded as they are rather than starting another handoff.
        downDispatched = true
        // The fake down carries the original down time and touch point, so the scroll view
        // measures the drag from where the finger first landed; dispatchToScrollView maps the raw
        // point to local coordinates.
        val down = MotionEvent.obtain(downTime, ev.eventTime, MotionEvent.ACTION_DOWN, downRawX, downRawY, 0)
        dispatchToScrollView(down)
        down.recycle()
        // The current move follows right away, so the scroll view already sees travel past the
        // slop.
        dispatchToScrollView(ev)
    }

    /** 非拖拽模式下的触摸：检测到垂直滑动后把事件持续转发给 ScrollView */
    private fun handleInlineTouch(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (downDispatched) {
                    dispatchToScrollView(ev)
                } else if (isVerticalDrag(ev)) {
                    dispatchSyntheticDown(ev)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (downDispatched) dispatchToScrollView(ev)
                // Cleared at the end of the gesture, whether or not a handoff happened.
                downDispatched = false
            }
            else -> {
                // Other actions, such as extra pointers, are forwarded only after the handoff.
                if (downDispatched) dispatchToScrollView(ev)
            }
        }
    }

    /** 将原始屏幕坐标转成 ScrollView 自己的本地坐标，再下发 */
    private fun dispatchToScrollView(ev: MotionEvent) {
        // The screen origin is read on every event because the scroll view may have moved.
        scrollView.getLocationOnScreen(screenLocation)
        // A copy is sent so the original event's coordinates stay untouched for the overlay.
        val dispatched = MotionEvent.obtain(ev)
        dispatched.setLocation(ev.rawX - screenLocation[0], ev.rawY - screenLocation[1])
        scrollView.dispatchTouchEvent(dispatched)
        dispatched.recycle()
    }

    /** 记录本次 Down 事件的原始坐标与按下时间，并重置拦截/下发标志 */
    private fun recordTouchDown(ev: MotionEvent) {
        // Latches the mode for this gesture: window drag if floating, otherwise inline forwarding.
        interceptTouches = floating
        downRawX = ev.rawX
        downRawY = ev.rawY
        downTime = ev.downTime
        downDispatched = false
        dragging = false
    }

    /** 判断当前 Move 是否为垂直拖动（Y 方向位移超过 touchSlop 且大于 X 方向位移） */
    private fun isVerticalDrag(ev: MotionEvent): Boolean {
        val absDx = abs(ev.rawX - downRawX)
        val absDy = abs(ev.rawY - downRawY)
        // slop 16, dx 10, dy 20 counts as vertical; dy 20 with dx 25 does not.
        return absDy > touchSlop && absDy > absDx
    }

    private fun cancelSnapAnimation() {
        // The field is cleared before cancel, because cancel runs the end listener, which must
        // fail its identity check.
        val a = snapAnimator
        snapAnimator = null
        a?.cancel()
    }

    private fun cancelStateAnimation() {
        val a = stateAnimator
        stateAnimator = null
        a?.cancel()
    }

    private fun lerp(start: Float, end: Float, fraction: Float): Float {
        return start + (end - start) * fraction
    }

    /** 限制在 [min, max] 区间内；区间无效时返回 min */
    private fun Float.clamp(min: Float, max: Float): Float {
        // An empty range, where the window is larger than the area, pins it to the top or left
        // bound.
        if (max <= min) return min
        return this.coerceIn(min, max)
    }

    /**
     * These dp values are multiplied by density once, at construction.
     */
    companion object {
        /** 浮动小窗宽度（dp） */
        private const val FLOATING_WIDTH_DP = 160
        /** 贴边间距（dp） */
        private const val EDGE_MARGIN_DP = 12
        /** 浮动圆角（dp） */
        private const val FLOATING_RADIUS_DP = 8
        /** 浮动投影高度（dp） */
        private const val FLOATING_ELEVATION_DP = 6
    }
}
