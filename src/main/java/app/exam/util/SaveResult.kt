package app.exam.util

import com.melsanor.activity.session.normal.edit.util.SaveStatus
import com.melsanor.model.SessionData

/**
 * Pairs saved session data with the SaveStatus a save attempt ended with.
 */
data class SaveResult(val sessionData: SessionData, val status: SaveStatus)
