package utils

import util.AiSubtitleCheck

/** A server yes/no flag given as text: "1" or "true" is yes; anything else, or none, is no. */
fun String?.bool(): Boolean = AiSubtitleCheck.isTrue(this)
