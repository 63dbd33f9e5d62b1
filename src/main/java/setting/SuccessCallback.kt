package setting

/**
 * The end of a settings save: the saved session, and whether it was sent to the server (false when
 * there was no element to send and only the local copy changed).
 */
interface SuccessCallback<T> {
    fun onSuccess(session: T, isSaveSync: Boolean)
}
