package m4

/**
 * True for null, and for an empty text, collection, map or array; any other value is not empty.
 */
val Any?.isNullOrEmpty: Boolean
    get() = when (this) {
        null -> true
        is CharSequence -> isEmpty()
        is Collection<*> -> isEmpty()
        is Map<*, *> -> isEmpty()
        is Array<*> -> isEmpty()
        else -> false
    }
