/*
 * Shows a settings list for a group's mini program sharing, built from a GroupData that arrives
 * through LargeDataStorage by integer id. populateCells rebuilds the whole cell list from the
 * group's setup flags, so the second switch and the code card and share cells appear only while
 * enableMiniProgram is true. Flipping a switch writes the flag straight into the shared group
 * object and saves it over HTTP; on success the callback posts an EnrollState event, and the
 * enable switch's callback also rebuilds the list. The share cell gets its image by asking this
 * activity to capture the code card's on-screen view.
 */
package com.melsanor.course.common.share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.library.base.BaseActivity
import com.melsanor.R
import com.melsanor.http.HttpRequestData
import com.melsanor.i18n.R as I18nR
import com.melsanor.model.GroupData
import com.melsanor.support.ui.R as UiR
import com.melsanor.util.ImageUtil2
import com.melsanor.util.PadLayoutUtil
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.DividerType
import app.callback.ActionList
import app.callback.BooleanActionList
import celldesc.NotesCellModel
import standardcell.StandardCellModel
import cell2.CellSwitchModel
import app.widget.cell.DividerCellModel
import app.intent.BundleRoute
import app.intent.LargeDataStorage
import miniprogram.MiniProgramAdapter
import miniprogram.MiniProgramCellModel
import miniprogram.MiniProgramShareCellModel
import org.greenrobot.eventbus.EventBus
import app.event.EnrollState

/**
 * 小程序分享页面
 */
@BundleRoute(isBundle = false, value = ["large_data_id"])
class MiniProgramActivity : BaseActivity() {
    /**
     * Shared with the cell models and the save callbacks; the switch handlers change its setup in
     * place before saving.
     */
    lateinit var group: GroupData
    lateinit var adapter: MiniProgramAdapter
    /**
     * Kept so captureItemBitmap can find the code card's view holder; it is assigned only after
     * the adapter is attached.
     */
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.group_mini_program_share_activity)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        PadLayoutUtil.applyScrollInsets(recyclerView)

        // Reads back the id stored by launch, with 0 when the extra is absent; if the lookup
        // yields null or another type, the cast below throws.
        val id = intent.getIntExtra("large_data_id", 0)
        group = LargeDataStorage.INSTANCE.get(id) as GroupData

        setupToolbar()

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = MiniProgramAdapter(this)
        recyclerView.adapter = adapter
        // The local variable shadows the field, so the field has to be set explicitly here.
        this.recyclerView = recyclerView

        // Must run after the adapter exists, because it replaces adapter.data.
        populateCells()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(UiR.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(I18nR.string.group_miniprogram_umu_platform)
    }

    /**
     * Broadcasts the current group info through EventBus; both save callbacks call this on
     * success.
     */
    fun postGroupUpdate() {
        val event = EnrollState("group")
        event.group = group.groupInfo
        EventBus.getDefault().post(event)
    }

    /**
     * Replaces adapter.data with a freshly built list on every call. With enableMiniProgram false
     * the list holds five cells: divider, switch, note and three dividers.
     */
    fun populateCells() {
        val cells: MutableList<CellModel> = ArrayList()
        cells.add(DividerCellModel(DividerType.WIDE))

        // 小程序课程
        cells.add(
            CellSwitchModel(
                getString(I18nR.string.group_miniprogram_course),
                checked = group.groupInfo.setup.enableMiniProgram,
                changeAction = BooleanActionList { value -> saveEnableMiniProgram(value as Boolean) }
            )
        )
        // 小程序课程开启或关闭说明
        cells.add(NotesCellModel(getString(I18nR.string.group_miniprogram_open_close)))

        cells.add(DividerCellModel(DividerType.WIDE))

        // The cells in this block appear or disappear only when populateCells runs again, which
        // happens after a successful save of the enable flag.
        if (group.groupInfo.setup.enableMiniProgram) {
            // 仅支持小程序内学习
            cells.add(
                CellSwitchModel(
                    getString(I18nR.string.only_support_learning_in_mini_program),
                    checked = group.groupInfo.setup.learnWithinMiniProgram,
                    changeAction = BooleanActionList { value -> saveLearnWithinMiniProgram(value as Boolean) }
                )
            )
            // 小程序课程开启或关闭说明
            val tipsMiniProgram: String = (getString(I18nR.string.only_support_learning_in_mini_program_tips_open) + "\n" +
                    getString(I18nR.string.only_support_learning_in_mini_program_tips_close))
            cells.add(NotesCellModel(tipsMiniProgram))

            cells.add(DividerCellModel(DividerType.WIDE))

            // 小程序码
            cells.add(
                StandardCellModel(
                    getString(I18nR.string.group_miniprogram_code),
                    ActionList { this.doNothing() }
                )
            )
            cells.add(NotesCellModel(getString(I18nR.string.group_miniprogram_download_code)))
            // 小程序码卡片
            val miniProgramCellModel = MiniProgramCellModel(group)
            // This same instance is looked up with indexOf in captureItemBitmap, so the share cell
            // captures exactly this card.
            cells.add(miniProgramCellModel)
            // 小程序码分享
            cells.add(
                MiniProgramShareCellModel(
                    group,
                    { callback ->
                        captureItemBitmap(miniProgramCellModel, callback)
                    }
                )
            )
        }

        cells.add(DividerCellModel(DividerType.WIDE))
        cells.add(DividerCellModel(DividerType.WIDE))
        adapter.data = cells
    }

    /**
     * Uses SaveGroupAndRefreshCallback, whose success handler rebuilds the cells so the dependent
     * block shows or hides to match the new flag.
     */
    private fun saveEnableMiniProgram(enable: Boolean) {
        group.groupInfo.setup.enableMiniProgram = enable
        HttpRequestData.httpSaveGroup(group, SaveGroupAndRefreshCallback(this))
    }

    /**
     * Uses SaveGroupCallback, so no rebuild follows; this flag does not change which cells are
     * shown.
     */
    private fun saveLearnWithinMiniProgram(onlyInMiniProgram: Boolean) {
        group.groupInfo.setup.learnWithinMiniProgram = onlyInMiniProgram
        HttpRequestData.httpSaveGroup(group, SaveGroupCallback(this))
    }

    private fun doNothing() {

    }

    /**
     * Renders the code card's current view to a bitmap for sharing. If the card has no bound
     * holder, for example when it is scrolled off screen, or the model is no longer in
     * adapter.data so indexOf gives -1, the callback gets null and the share cell drops the share.
     */
    private fun captureItemBitmap(cellModel: MiniProgramCellModel, callback: (Bitmap?) -> Unit) {
        val position = adapter.data.indexOf(cellModel)
        val holder = recyclerView.findViewHolderForAdapterPosition(position)

        if (holder != null) {
            // The background color is passed so the captured image has a solid background behind
            // the card.
            val bitmap = ImageUtil2.captureViewWithBackground(
                holder.itemView,
                ContextCompat.getColor(this@MiniProgramActivity, UiR.color.Background)
            )
            callback.invoke(bitmap)
        } else {
            callback.invoke(null)
        }
    }

    companion object {
        /**
         * Passes the group through LargeDataStorage and puts only the returned id in the intent;
         * onCreate reads it back under the same key.
         */
        fun launch(activity: Activity, groupData: GroupData) {
            val intent = Intent(activity, MiniProgramActivity::class.java)
            intent.putExtra("large_data_id", LargeDataStorage.INSTANCE.add(groupData))
            activity.startActivity(intent)
        }
    }
}
