/*
 * Saves an edited session as an RxJava Observable. Subscribing copies sectionArr into the session.
 * If any question has changed key fields, it runs two ElementInUseEditHelper checks in sequence
 * before saving; otherwise it saves at once. Saving uploads the session images through
 * GroupSessionHelper and copies the server's question, section and id data back. Every outcome
 * (GivenUp on a dismissed check, Success or Failed) arrives through onNext; the code calls neither
 * onComplete nor onError.
 */
package app.exam.util

import app.callback3.ValueResultCallback
import com.library.base.BaseActivity
import com.melsanor.activity.session.normal.edit.util.SaveStatus
import com.melsanor.constants.GroupSessionHelper
import com.melsanor.model.GroupData
import com.melsanor.model.QuestionData
import com.melsanor.model.SessionData
import com.melsanor.support.upload.util.bucket.UploadObj
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

open class SessionSaver(
    val activity: BaseActivity,
    val sectionArr: MutableList<QuestionData>,
    val sessionData: SessionData,
    private val groupData: GroupData,
    val mode: Int
) {

    @Volatile
    var isCancelled = false
        private set

    open fun createObservable(): Observable<SaveResult> =
        Observable.create<SaveResult> { e -> applyAndSave(e) }

    private fun applyAndSave(e: ObservableEmitter<SaveResult>) {
        // Done at subscription time so the save carries the latest edits rather than the data at
        // construction.
        sessionData.questionArr = sectionArr
        confirmAndSave(e)
    }

    private fun confirmAndSave(e: ObservableEmitter<SaveResult>) {
        // Only key-field changes need the in-use checks; other edits go straight to save with
        // fromAddQuestion false.
        if (sectionArr.any { it.hasKeyFieldsChanged }) {
            ElementInUseEditHelper.checkElementInUse(
                activity, sessionData.sessionInfo.sessionId, mode, true,
                object : ElementInUseEditHelper.InUseCallback {
                    override fun onDismiss() {
                        e.onNext(SaveResult(sessionData, SaveStatus.GivenUp))
                    }

                    // The first check's isInUse is ignored; it only gates the second check, whose
                    // answer SaveCallback passes on.
                    override fun onResult(isInUse: Boolean) {
                        ElementInUseEditHelper.checkElementInUse(
                            activity, sessionData.sessionInfo.sessionId, mode,
                            false, SaveCallback(this@SessionSaver, e)
                        )
                    }
                }
            )
        } else {
            save(false, e)
        }
    }

    private fun save(fromAddQuestion: Boolean, e: ObservableEmitter<SaveResult>) {
        // Skips the upload if the subscriber disposed while the in-use dialogs were open.
        if (e.isDisposed) return
        val uploadObjList = GroupSessionHelper.uploadSessionImages(
            activity,
            groupData,
            sessionData,
            fromAddQuestion,
            { isCancelled = true },
            object : ValueResultCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    // A null result copies nulls into all three fields below before Success is
                    // emitted.
                    val result = data as SessionData?
                    sessionData.questionArr = result?.questionArr
                    sessionData.sectionArr = result?.sectionArr
                    sessionData.sessionInfo.sessionId = result?.sessionInfo?.sessionId
                    e.onNext(SaveResult(sessionData, SaveStatus.Success))
                }

                override fun onFailure() {
                    e.onNext(SaveResult(sessionData, SaveStatus.Failed))
                }
            }
        )
        // Registered after the upload starts, so disposing the subscription cancels the returned
        // uploads.
        e.setCancellable { UploadObj.cancelAll(uploadObjList as Collection<UploadObj>?) }
    }

    /**
     * Second-stage callback; its isInUse answer becomes save's fromAddQuestion argument.
     */
    private class SaveCallback(
        private val sessionSaver: SessionSaver,
        private val e: ObservableEmitter<SaveResult>
    ) : ElementInUseEditHelper.InUseCallback {
        override fun onDismiss() {
            e.onNext(SaveResult(sessionSaver.sessionData, SaveStatus.GivenUp))
        }

        override fun onResult(isInUse: Boolean) {
            sessionSaver.save(isInUse, e)
        }
    }
}
