package logging

/**
 * Logging of the app's buttons; the buttons only make sure it is loaded.
 */
object ButtonLogger
