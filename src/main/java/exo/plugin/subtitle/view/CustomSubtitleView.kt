/*
 * Shows an original-language line and a translation line in two of four inflated TextView slots,
 * and sizes their text to fit the width of the forerunner TextView. applySetup normalizes and
 * stores the setup, recomputes the pixel size bounds, reassigns slot tags and visibility, then
 * reruns sizing. setSubtitles stores a language-keyed map and reruns sizing, and each visible slot
 * looks up its own text by its tag. Full-window mode changes the size bounds and, through
 * setOrientation, the vertical padding.
 */
package exo.plugin.subtitle.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.UiThread

import com.library.util.OS

import exo.bean.FontSize
import exo.bean.SubtitleSetup
import exo.bean.SubtitleSetupHelper
import exo.ui.R

import app.util.screen.AutoSizeUtil
import app.util.screen.DensityUtils

import util.ListUtil

import ui.text.setTextOrHide

import zv.SubtitleItem

class CustomSubtitleView : FrameLayout {
    private lateinit var tvSubtitleForerunner: TextView
    /**
     * Indices 0 and 2 are the candidate slots for the original language, and 1 and 3 for the
     * translation; updateViewTags picks at most one from each pair.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Rebuilt by updateViewTags; autoSizeText resizes and fills only these.
     */
    private val visibleViews = mutableListOf<TextView>()

    //默认横向排列
    private var horizontally = true
    private var setup = SubtitleSetup()

    //快字幕数据
    private var subtitles: Map<String, SubtitleItem?>? = null
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    /**
     * Pixel bounds for auto-sizing; applyTextSizes overwrites them, so 39f holds only until then.
     */
    private var minTextSize = 39f
    private var maxTextSize = 39f
    private var subtitleFullWindowMode: Boolean = false

    /**
     * Sp value from the setup's font-size code, using the larger variant in full-window mode.
     */
    private val textSizeBySetup:Float get() {
        val size = FontSize.codeOf(setup.getFontSize())
        return if (subtitleFullWindowMode) size.bigSize else size.smallSize
    }

    fun initViews(context: Context){
        LayoutInflater.from(context).inflate(R.layout.layout_custom_subtitle, this, true)
        tvSubtitleForerunner= findViewById<TextView>(R.id.tv_subtitle_forerunner)
        textViews.add(findViewById<TextView>(R.id.tv_top_top))
        textViews.add(findViewById<TextView>(R.id.tv_top_bottom))
        textViews.add(findViewById<TextView>(R.id.tv_bottom_top))
        textViews.add(findViewById<TextView>(R.id.tv_bottom_bottom))
        
        // Step1：设置显示视图
        updateViewTags()
    }

    fun updateViewTags(){
        // Clearing every tag first keeps a slot that is no longer shown from keeping a stale
        // language key.
        textViews.forEach{it.tag = null}
        visibleViews.clear()
        
        if (setup.isDisplayOriginal() && ListUtil.isNotEmpty(setup.getLang())){
            val showOriginal = if(setup.isOriginalBelow()) textViews[0] else textViews[2]
            showOriginal.tag=setup.getLang()
            visibleViews.add(showOriginal)
        }
        
        // Display translation subtitle (if translation language is set and translation language is different from original language)
        if (ListUtil.isNotEmpty(setup.getSetupLang()) && setup.getLang() != setup.getSetupLang()){
            val showTrans = if(setup.isTransBelow()) textViews[1] else textViews[3]
            showTrans.tag = setup.getSetupLang()
            visibleViews.add(showTrans)
        }

        // Slots outside visibleViews become GONE, so they take no layout space.
        textViews.forEach {
            it.visibility = if(visibleViews.contains(it)) VISIBLE else GONE
        }
    }

    fun applyTextSizes() {
        // Measures the minimum and maximum text sizes in pixels on the forerunner view
        tvSubtitleForerunner.setTextSize(TypedValue.COMPLEX_UNIT_SP,
            if (subtitleFullWindowMode) FontSize.EXTRA_SMALL.bigSize else FontSize.EXTRA_SMALL.smallSize)
        // textSize returns pixels, so the sp value set just before becomes a px bound here.
        minTextSize = tvSubtitleForerunner.textSize

        tvSubtitleForerunner.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeBySetup)
        maxTextSize = tvSubtitleForerunner.textSize
    }

    fun applySetup(setup:SubtitleSetup){
        OS.isInUiThread()
        SubtitleSetupHelper.normalizeSetup(setup)
        this.setup = setup
        // Bounds and tags must be ready before autoSizeText, which reads both.
        applyTextSizes()
        updateViewTags()
        autoSizeText()
    }

    // Fits the subtitle text size to the available width of the forerunner view
    fun autoSizeText() {
        val paint = tvSubtitleForerunner.paint
        // measuredWidth is 0 before the first layout pass.
        val availableWidth = tvSubtitleForerunner.measuredWidth - tvSubtitleForerunner.paddingStart - tvSubtitleForerunner.paddingEnd

        // 这里直接用已存 minTextSize 和 maxTextSize，无需判断横竖
        val bestSize = AutoSizeUtil.calculateTextSize(
            paint,
            availableWidth,
            maxTextSize,
            minTextSize,
            2,
            1f,
            subtitles?.values?.map { it?.text  ?: ""}
        )

        visibleViews.forEach {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize)
            // A missing map entry or tag passes null here.
            it.setTextOrHide(
                subtitles?.get(it.tag?.toString())?.text
            )
        }
    }

    fun setHorizontally(horizontally: Boolean) {
        this.horizontally = horizontally
    }

    @UiThread
    fun setSubtitles(subtitles: Map<String, SubtitleItem?>?) {
        OS.isInUiThread()
        this.subtitles = subtitles
        autoSizeText()
    }

    fun setSubtitleFullWindowMode(subtitleFullWindowMode: Boolean) {
        this.subtitleFullWindowMode = subtitleFullWindowMode
        // Only the bounds change here; the views pick up the new size on the next autoSizeText.
        applyTextSizes()
    }

    private var vertical:Boolean = false

    fun setOrientation(vertical: Boolean){
        this.vertical = vertical
        // Adds 50dp top and bottom padding only when horizontal and in full-window mode. It reads
        // the full-window flag at call time, so call it after setSubtitleFullWindowMode.
        setPadding(0,
            if (!vertical && subtitleFullWindowMode) { DensityUtils.dpToPx(50f) } else{ 0 },
            0,
            if (!vertical && subtitleFullWindowMode){ DensityUtils.dpToPx(50f) } else{ 0 }
            )

    }

}
