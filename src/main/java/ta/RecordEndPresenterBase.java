/*
 * Empty base that puts the record-end presenter on BasePresenter without adding members.
 */
package ta;

import app.mvp.BasePresenter;

public abstract class RecordEndPresenterBase extends BasePresenter {
}
