/*
 * Lets the user edit two related setups for an AI homework check in two tabs, a keyword page and a
 * block-word page, and returns both to the caller. onCreate picks the starting tab from an intent
 * extra, then builds the toolbar and the pager. The save action runs handleSave, which validates
 * the keyword page first and then the block-word page, switching to the tab that fails.
 * setKeywordSetupData and setBlockWordSetupData store each finished setup, and saveAndFinish sets
 * the result and closes only once both are present; selectedPage tracks the visible tab.
 */
package com.melsanor.activity.session.normal.edit.homework.keyword

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.homework.word.HomeworkBlockWordSetup
import app.intent.BundleRoute
import app.intent.LargeDataStorage
import util.ListUtil
import com.library.adapter.XFragmentPagerAdapter
import com.library.base.BaseActivity
import com.library.base.XApplication
import com.melsanor.R
import com.melsanor.i18n.R as I18nR
import com.melsanor.support.ui.R as UiR
import com.melsanor.activity.session.normal.edit.homework.keyword.block.BlockWordSettingFragment
import com.melsanor.activity.session.normal.edit.homework.keyword.normal.KeywordSettingFragment
import com.melsanor.exception.UnreachableException
import com.melsanor.support.ui.widget.UMUTabLayout
import com.melsanor.support.ui.widget.viewpager.UMUViewPager
import com.melsanor.util.PadLayoutUtil
import homework.HomeworkKeywordSetupBean

@BundleRoute("homework_ai_keyword_setup_data","homework_ai_block_word_setup_data")
class AIKeywordSettingActivity2 : BaseActivity(), ViewPager.OnPageChangeListener {

    private lateinit var viewPager: UMUViewPager

    // data
    private var keywordSetupData: HomeworkKeywordSetupBean? = null

    private var blockWordSetupData: HomeworkBlockWordSetup? = null

    var selectedPage: Int = 0
    /**
     * Read once on first use; the flag switches the toolbar title and the first tab title to their
     * overall wording.
     */
    private val presentationLazy = lazy {
        intent.getBooleanExtra(
            "homework_ai_presentation_commentary",
            false
        )
    }

    // 固定页面
    private val fragments: List<Fragment> by lazy {
        // Reuses fragments the fragment manager already holds, as after the activity is recreated,
        // before creating new ones; index 0 is always the keyword page and index 1 the block-word
        // page, and handleSave and onActivityResult rely on that order.
        listOf(
            supportFragmentManager.fragments.firstOrNull { it is KeywordSettingFragment }
                ?: KeywordSettingFragment(),
            supportFragmentManager.fragments.firstOrNull { it is BlockWordSettingFragment }
                ?: BlockWordSettingFragment()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to "1": "1" opens the keyword tab (0), and any other value
        // opens the block-word tab (1).
        val wordsType = intent.getStringExtra("homework_ai_words_type") ?: ("1")
        selectedPage = if (wordsType == "1") 0 else 1
        setContentView(R.layout.activity_homework_ai_key_word_setting2)
        PadLayoutUtil.adjustRootPad(findViewById(R.id.root))
        setupToolbar()
        setupViewPager()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar?>(UiR.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar!!
        actionBar.title = XApplication.getTopContext().getString(
            if (isPresentationCommentary())
                I18nR.string.ai_homework_keywords_set_overall
            else
                I18nR.string.ai_homework_keywords_set
        )
        actionBar.setDisplayHomeAsUpEnabled(true)

    }

    /**
     * 判断是否是展示评语
     */
    fun isPresentationCommentary(): Boolean = presentationLazy.value

    private fun setupViewPager() {
        val tabs = findViewById<UMUTabLayout>(R.id.tabs)
        viewPager = findViewById(R.id.viewPager)
        val fm = supportFragmentManager
        val titles = listOf(
            XApplication.getTopContext().getString(
                if (isPresentationCommentary())
                    I18nR.string.homework_ai_keywords_key_name_overall
                else
                    I18nR.string.homework_ai_keywords_key_name
            ),
            XApplication.getTopContext()
                .getString(I18nR.string.homework_ai_block_words_key_name)
        )
        viewPager.adapter = XFragmentPagerAdapter(fm, fragments, titles)
        tabs.setupWithViewPager(viewPager)

        // Called before the listener is attached, so this initial switch bypasses onPageSelected;
        // selectedPage already holds the same value.
        viewPager.setCurrentItem(selectedPage)
        viewPager.setOnPageChangeListener(this)
    }

    fun setKeywordSetupData(completeSetupData: HomeworkKeywordSetupBean) {
        keywordSetupData = completeSetupData
        saveAndFinish()
    }

    fun setBlockWordSetupData(completeSetupData: HomeworkBlockWordSetup) {
        blockWordSetupData = completeSetupData
        saveAndFinish()
    }

    /**
     * Each setter calls this, but it proceeds only when ListUtil.isNotEmpty accepts both setups,
     * so the first setter to run can return without closing.
     */
    fun saveAndFinish() {
        if (ListUtil.isNotEmpty(blockWordSetupData) && ListUtil.isNotEmpty(keywordSetupData)) {
            // Passes the keyword setup's keywords by mode to the block-word setup before either is
            // stored, so any change it makes is part of the returned data.
            blockWordSetupData!!.removeDuplicateKeywords(keywordSetupData!!.getKeywordsByMode())
            val intent = Intent()
            // The intent carries whatever LargeDataStorage.add returns for each setup, not the
            // setup objects themselves.
            intent.putExtra(
                "homework_ai_keyword_setup_data_back",
                LargeDataStorage.INSTANCE.add(keywordSetupData)
            )
            intent.putExtra(
                "homework_ai_block_word_setup_data_back",
                LargeDataStorage.INSTANCE.add(blockWordSetupData)
            )
            setResult(RESULT_OK, intent);
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(UiR.menu.save, menu)
        val item = menu.findItem(UiR.id.menu_save)
        // The shared save menu item is relabeled with the OK string here.
        item.title = XApplication.getTopContext().getString(I18nR.string.OK)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment of the currently selected tab receives the result; the other page
        // never sees it.
        fragments[selectedPage].onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                onBackPressed()
            }

            UiR.id.menu_save -> {
                handleSave()
            }

            else -> {
                // Any menu id other than home and save throws.
                throw UnreachableException()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Validation runs in sequence. A non-zero code from the keyword page stops here and shows tab
     * 0. Only after that check passes does the block-word page check its deductions against the
     * keyword page's full-mark score, showing tab 1 if that code is non-zero. Nothing is stored or
     * returned directly by this method.
     */
    private fun handleSave() {
        val fragment = fragments.first() as KeywordSettingFragment
        //  验证主页设置
        val code = fragment.getCheckResult()
        if (code != 0) {
            if (selectedPage != 0) {
                viewPager.setCurrentItem(0)
            }
        } else {
            //  验证卡词页设置
            val deductionFragment = fragments.last() as BlockWordSettingFragment
            val deductionCode = deductionFragment.calculateDeduction(fragment.getFullMarkScore())
            if (deductionCode != 0) {
                if (selectedPage != 1) {
                    viewPager.setCurrentItem(1)
                }
            }
        }
    }

    // 以下是ViewPagerListener实现
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Keeps selectedPage in step with swipes and tab taps; onActivityResult and handleSave read
     * it.
     */
    override fun onPageSelected(position: Int) {
        selectedPage = position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
