/*
 * Record result view contract: dismiss itself, expose its Activity and report a start time.
 */
package tf;

import android.app.Activity;

import app.mvp.ActivityView;

public interface RecordResultView extends ActivityView {

    void dismiss();

    @Override
    Activity getActivity();

    long getStartTime();
}
