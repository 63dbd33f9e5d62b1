/*
 * Drives a multi-page bottom-sheet menu for subtitle options and playback speed. The page number
 * selects which builder produces the cell models, and navigateTo either refreshes the current page
 * in place or builds a new container and swaps it into the dialog. Cell callbacks change the
 * shared subtitleConfig, push it to the source listener at once and re-render. The setup is
 * persisted through saveAiSubtitleSetup only when the settings page is left by its header or the
 * sheet is cancelled while on it. The constructor builds the first page, so show can be called
 * straight away.
 */
package app.player

import android.content.Context
import android.view.Gravity
import com.google.common.collect.Lists
import com.library.util.JsonUtil
import com.library.util.LanguageUtil
import com.melsanor.bean.normal.PlayerSpeed
import com.melsanor.exception.UnreachableException
import com.melsanor.i18n.R
import com.melsanor.support.ui.R as UiR
import com.melsanor.ui.ViewContainer
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.DividerType
import app.callback.ActionList
import app.callback.BooleanActionList
import app.callback.ObjectActionList
import app.cell.header.HeaderCellModel
import app.session.api.saveAiSubtitleSetup
import cell.CheckboxCellModel
import cell.radio.CellRadioGroupModel
import cell.radio.CellRadioModel
import standardcell.StandardCellModel
import cell.text.TextCellModel
import exo.bean.FontSize
import exo.bean.SubtitleSetup
import exo.bean.SubtitleSetupHelper
import widget.checkmark.CheckmarkModel

/**
 * Nullable listeners decide which sections appear: toggleListener adds the indicator switch and
 * its follow-up row, and speedListener adds the speed rows.
 */
class SubtitleSettingsPanel(
    private val context: Context,
    private var toggleListener: PlayerToggleListener?,
    private var indicatorOn: Boolean,
    private val speedListener: PlayerSpeedListener?,
    private val speed: PlayerSpeed,
    private val changeListener: PlayerSourceListener?,
    private val subtitleConfig: SubtitleSetup?,
    private val onClose: Runnable?,
) {

    private var page = 1 // 1.主界面 2.设置界面 3.语言界面 4.字号界面
    private var previousPage = 1 // 用于记录上一个页面

    /**
     * Replaced on every page change; the dialog shows whichever container was last passed to
     * replaceContent.
     */
    private var container: ViewContainer
    private var dialog: SubtitleDialog

    init {
        if (null != subtitleConfig) {
            // Runs before buildItems so the first page is built from the normalized setup.
            SubtitleSetupHelper.normalizeSetup(subtitleConfig)
        }

        // page is still 1 here, so the initial content is the main list.
        container = ViewContainer(context,buildItems())
        dialog = SubtitleDialog(context, container, onClose)
    }

    /**
     * Does nothing without a config; otherwise sends the session id, the apply-to-learner flag and
     * the whole setup serialized to JSON.
     */
    private fun saveSettings() {
        subtitleConfig?.let {
            saveAiSubtitleSetup(
                it.sessionId,
                it.isApplyToLearner(),
                JsonUtil.object2JsonExpose(it)
            )
        }
    }

    /**
     * A page number first stores the current page in previousPage. For example, opening font size
     * (4) from settings (2) sets previousPage to 2, so its back button returns there, and opening
     * it from the main page sets 1. Passing the same page number still builds a new container.
     */
    private fun navigateTo(newPage: Int? = null) {
        newPage?.let {
            previousPage = page
            page = it
        }

        val newItems = buildItems()

        // null only refreshes the current page in place
        if (newPage == null) {
            container.setModels(newItems)
            return
        }

        // Unlike the in-place path, this creates a new container and makes it the dialog's content
        // view.
        container = ViewContainer(context,newItems)
        dialog.replaceContent(container)
    }

    /**
     * Cancel is always the last row; the indicator switch, its follow-up row and the speed rows
     * depend on which listeners were given.
     */
    private fun buildMainItems(): List<CellModel> {
        val items = ArrayList<CellModel>()
        toggleListener?.let {
            items.add(
                SubtitleSwitchModel(context.getString(R.string.ai_subtitle_indicator), indicatorOn, BooleanActionList {
                    // Refreshing in place makes the follow-up row appear or vanish with the new
                    // switch state, and the switch's divider moves with it: full when off, none
                    // when on.
                    indicatorOn = it as Boolean
                    toggleListener?.onToggle(indicatorOn)
                    navigateTo()
                }, if (indicatorOn) null else DividerType.FULL)
            )
            // With the indicator on, non-simple mode links to the settings page (2) and simple
            // mode links straight to font size (4); with it off, neither row is added.
            subtitleConfig?.let { config ->
                if (!config.simpleMode && indicatorOn) {
                    items.add(
                        TextCellModel(
                            context.getString(R.string.ai_subtitle_translation_settings),
                            Gravity.CENTER,
                            clickAction = ActionList {
                                navigateTo(2)
                            },
                            iconRes = UiR.drawable.ic_arrow_back_right,
                            divider = DividerType.FULL
                        )
                    )
                } else if (config.simpleMode && indicatorOn) {
                    items.add(
                        TextCellModel(
                            context.getString(R.string.ai_subtitle_font_size),
                            Gravity.CENTER,
                            clickAction = ActionList {
                                navigateTo(4)
                            },
                            iconRes = UiR.drawable.ic_arrow_back_right,
                            divider = DividerType.FULL
                        )
                    )
                }
            }
        }
        // One row per PlayerSpeed value. The current speed is highlighted by comparing speedValue,
        // and only the last row gets a full divider. Guava's transform returns a lazy view, but
        // addAll copies it into the list at once.
        speedListener?.let { speedListener ->
            val speedItems = PlayerSpeed.values()
            items.addAll(
                Lists.transform(speedItems.toList()) { item: PlayerSpeed? ->
                    TextCellModel(
                        item!!.speedText,
                        Gravity.CENTER,
                        if (item.speedValue == speed.speedValue) UiR.color.BrandNormal
                        else UiR.color.Text1,
                        clickAction = ActionList {
                            dialog.dismiss()
                            // The speed is looked up again from its text rather than passing the
                            // enum value itself.
                            speedListener.onSpeedChanged(PlayerSpeed.speedTextOf(item.speedText))
                        },
                        divider = if (item == speedItems.last()) DividerType.FULL else null
                    )
                }
            )
        }
        items.add(
            TextCellModel(context.getString(R.string.Cancel), Gravity.CENTER, clickAction = ActionList {
                // Runs onClose directly, then closes the sheet.
                onClose?.run()
                dialog.dismiss()
            })
        )
        return items
    }

    /**
     * Relies on a non-null config, forced below with !!. Position values are bottom = 1 and top =
     * 2, and the same radio list backs both the original and the translation position groups.
     */
    private fun buildSettingsItems(): List<CellModel> {
        val radioItems = ArrayList<CellRadioModel>()
        radioItems.add(
            CellRadioModel(
                context.getString(R.string.ai_subtitle_position_bottom),
                value = 1
            )
        )
        radioItems.add(
            CellRadioModel(
                context.getString(R.string.ai_subtitle_position_top),
                value = 2
            )
        )

        // This is the display name of the chosen language; the description below adds the
        // original-language marker in parentheses when the chosen language is the original.
        val lang = LanguageUtil.Language.valueOf4LocaleName(subtitleConfig!!.getSetupLang()).name
        val items = ArrayList<CellModel>()
        items.addAll(
            listOf(
                HeaderCellModel(context.getString(R.string.ai_subtitle_translation_settings), onBack = ActionList {
                    navigateTo(1)
                    // Leaving through the header saves after switching back to the main page.
                    saveSettings()
                }),
                StandardCellModel(
                    context.getString(R.string.ai_subtitle_language),
                    ActionList { navigateTo(3) },
                    DividerType.RIGHT,
                    desc = if (subtitleConfig.getLang() == subtitleConfig.getSetupLang())
                    lang + context.getString(
                        R.string.string_parentheses,
                        context.getString(R.string.ai_subtitle_original_language_indicator)
                    )  else lang,
                    arrowIcon = true
                )
            )
        )
        // The display-original checkbox and the translation position group appear only when the
        // chosen language differs from the original. When they match, only the original-position
        // group is shown.
        if (subtitleConfig.getLang() != subtitleConfig.getSetupLang()) {
            items.addAll(
                listOf(
                    CheckboxCellModel(
                        context.getString(R.string.ai_subtitle_display_original_language),
                        checked = subtitleConfig.isDisplayOriginal(),
                        changeAction = BooleanActionList {
                            subtitleConfig.setDisplayOriginal(it as Boolean)
                            // Changes reach the player immediately through the source listener,
                            // but they are stored only by saveSettings.
                            changeListener?.onSourceChanged(subtitleConfig)
                        }
                    ),
                )
            )
        }
        items.addAll(
            listOf(
                TextCellModel(context.getString(R.string.ai_subtitle_original_language_position), backgroundColor = UiR.color.White),
                CellRadioGroupModel(
                    radioItems,
                    value = subtitleConfig.getOriginalPos(),
                    changeAction = ObjectActionList {
                        subtitleConfig.setOriginalPos(it as Int)
                        changeListener?.onSourceChanged(subtitleConfig)
                    }
                )
            )
        )
        if (subtitleConfig.getLang() != subtitleConfig.getSetupLang()) {
            items.addAll(
                listOf(
                    TextCellModel(context.getString(R.string.ai_subtitle_translation_position), backgroundColor = UiR.color.White),
                    CellRadioGroupModel(
                        radioItems,
                        value = subtitleConfig.getTransPos(),
                        changeAction = ObjectActionList {
                            subtitleConfig.setTransPos(it as Int)
                            changeListener?.onSourceChanged(subtitleConfig)
                        }
                    ))
            )
        }
        items.addAll(
            listOf(
                StandardCellModel(
                    context.getString(R.string.ai_subtitle_font_size),
                    ActionList { navigateTo(4) },
                    DividerType.RIGHT,
                    desc = context.getString(FontSize.codeOf(subtitleConfig.getFontSize()).titleResId),
                    arrowIcon = true
                ),
                CheckboxCellModel(
                    context.getString(R.string.ai_subtitle_default_setting_for_students),
                    checked = subtitleConfig.isApplyToLearner(),
                    changeAction = BooleanActionList {
                        // This flag does not notify the source listener; it only travels with
                        // saveSettings.
                        subtitleConfig.setApplyToLearner(it as Boolean)
                    }
                ),
            )
        )

        return items
    }

    /**
     * Offers the original language first, then the translation languages (none if that list is
     * null), dropping any locale name that valueOf4LocaleName does not resolve. For example,
     * original x with translations [y, z] gives rows x (marked as original), y and z, with the
     * chosen language checked.
     */
    private fun buildLanguageList(): List<CellModel> {
        val lang = subtitleConfig!!.getLang()
        val items = ArrayList<CellModel>()
        items.addAll(
            (listOf(lang).plus(subtitleConfig.getTransLang() ?: listOf()))
                .mapNotNull {
                    LanguageUtil.Language.valueOf4LocaleName(it)
                }
                .map {
                    CheckmarkModel(
                        if (it.localeName == lang)
                            it.name + context.getString(
                                R.string.string_parentheses,
                                context.getString(R.string.ai_subtitle_original_language_indicator)
                            ) else it.name,
                        checked = subtitleConfig.getSetupLang() == it.localeName,
                        value = it.localeName,
                        changeAction = ObjectActionList {
                            subtitleConfig.setSetupLang(it as String)
                            // Choosing the original hides the display-original checkbox on the
                            // settings page, so the flag is forced on here.
                            if(subtitleConfig.getSetupLang() == subtitleConfig.getLang()) {
                                subtitleConfig.setDisplayOriginal(true)
                            }
                            changeListener?.onSourceChanged(subtitleConfig)
                            // Refreshes in place so the checkmark moves to the new choice.
                            navigateTo()
                        }
                    )
                }
        )
        return listOf(
            HeaderCellModel(context.getString(R.string.ai_subtitle_select_language_prompt), onBack = ActionList {
                // Returns to settings without saving; saving happens when that page is left.
                navigateTo(2)
            }),
        ) + items
    }

    /**
     * Lists every FontSize with the stored code checked; a choice is applied, pushed to the
     * listener and re-rendered in place.
     */
    private fun buildFontSizeItems(): List<CellModel> {
        val items = FontSize.values().map {
            CheckmarkModel(
                context.getString(it.titleResId),
                checked = subtitleConfig!!.getFontSize() == it.code,
                value = it.code,
                changeAction = ObjectActionList {
                    subtitleConfig.setFontSize(it as Int)
                    changeListener?.onSourceChanged(subtitleConfig)
                    navigateTo()
                }
            )
        }
        return  listOf(
            HeaderCellModel(context.getString(R.string.ai_subtitle_font_size_setting), onBack = ActionList {
                // Goes back to page 1 or 2, depending on where this page was opened from.
                navigateTo(previousPage)
            }),
        ) + items
    }

    private fun buildItems(): List<CellModel> {
        // navigateTo only passes pages 1 to 4, so any other value means page holds a bad number.
        return when (page) {
            1 -> {
                buildMainItems()
            }
            2 -> {
                buildSettingsItems()
            }
            3 -> {
                buildLanguageList()
            }
            4 -> {
                buildFontSizeItems()
            }
            else -> throw UnreachableException("logic error")
        }
    }

    companion object

    fun show() {
        // On cancel, onClose runs and the setup is saved only if the sheet is on the settings
        // page; cancelling from the language or font-size page does not save.
        dialog.show(context) {
            onClose?.run()
            if(page == 2) {
                saveSettings()
            }
        }
    }
}
