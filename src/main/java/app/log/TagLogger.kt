package app.log

/**
 * A logger that takes a tag with each line.
 */
interface TagLogger {
    fun debug(tag: String, message: String)

    fun error(tag: String, message: String, throwable: Throwable)
}
