/*
 * Reports its page and action to the API once per instance; later report() calls are skipped.
 */
package app.common

import app.analytics.LogReporter

class PageActionReporter(private val page: String, private val action: String) {

    private var reported = false

    fun report() {
        if (!reported) {
            reported = true
            LogReporter.reportToApi(page, action)
        }
    }
}
