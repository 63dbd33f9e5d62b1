/*
 * Saves an exam session through SessionSaver, but first blocks the save when the sections' full
 * mark is below 1.
 */
package app.exam.session

import com.library.base.BaseActivity
import com.library.base.XApplication
import com.library.util.NumberUtil
import com.library.util.ToastUtil
import com.melsanor.activity.session.normal.edit.ExamActivity
import com.melsanor.activity.session.normal.edit.util.SaveStatus
import com.melsanor.model.GroupData
import com.melsanor.model.SessionData
import app.exam.util.SaveResult
import app.exam.util.SessionSaver
import com.melsanor.model.QuestionData
import io.reactivex.rxjava3.core.Observable

class ExamSaveTask(
        activity: BaseActivity
        , sectionArr: MutableList<QuestionData>
        , sessionData: SessionData
        , groupData: GroupData
) : SessionSaver(activity, sectionArr, sessionData, groupData, 10) {

    /**
     * The check and the toast run when the observable is created, not when it is subscribed.
     */
    override fun createObservable(): Observable<SaveResult> {
        // An exam whose full mark is below 1 is not saved
        if (NumberUtil.parseFloat(ExamActivity.computeScoreSummary(sectionArr)[1]) < 1) {
            // Index 1 of computeScoreSummary is read as the full mark; "0.5" parses to 0.5 and lands
            // here.
            ToastUtil.showText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.exam_full_mark_toast))
            // Returns a ready Failed result for the unchanged sessionData and never calls
            // super.createObservable for such an exam.
            return Observable.just(SaveResult(sessionData, SaveStatus.Failed))
        }
        return super.createObservable()
    }

}
