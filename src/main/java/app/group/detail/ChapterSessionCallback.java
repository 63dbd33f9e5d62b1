/*
 * Receives the result of the chapter-session request sent from the assign-task dialog. Its start,
 * end, success and failure hooks are all empty, so the outcome changes no presenter or view state.
 */
package app.group.detail;

import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class ChapterSessionCallback extends ApiCallback {

    private final GroupDetailPresenter presenter;

    public ChapterSessionCallback(GroupDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void success(String message, String code, ApiObj apiObj) {

    }

    @Override
    public void failure(String code, String message, String error) {
    }
}
