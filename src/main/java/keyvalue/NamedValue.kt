package keyvalue

/**
 * 带有enable的value
 */
class NamedValue(val name: String, val value: Any?, var enabled: Boolean)
