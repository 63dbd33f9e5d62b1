/*
 * Static helpers, reachable from Java through @JvmStatic, that fill in or build a SubtitleSetup.
 */
package exo.bean

import app.util.ListUtil

abstract class SubtitleSetupHelper {
    companion object {
        @JvmStatic
        fun normalizeSetup(setup: SubtitleSetup) {
            // An empty setupLang falls back to lang. In that case, and whenever the two languages
            // are equal, the original is forced to display.
            if (ListUtil.isEmpty(setup.getSetupLang())) {
                setup.setSetupLang(setup.getLang())
                setup.setDisplayOriginal(true)
            }

            if (setup.getLang() == setup.getSetupLang()) {
                setup.setDisplayOriginal(true)
            }
        }

        @JvmStatic
        fun createSetup(lang: String?): SubtitleSetup {
            val setup = SubtitleSetup()
            setup.setLang(lang)
            setup.simpleMode = true
            setup.setOriginalPos(1)
            setup.setDisplayOriginal(true)

            setup.setSetupLang(lang)
            return setup
        }
    }
}
