/*
 * Presenter base that binds RecordDataSource as the model and RecordCallback as the view.
 */
package recording;

import mvp.BasePresenter;

public abstract class RecordBasePresenter extends BasePresenter<RecordDataSource, RecordCallback> {

}
