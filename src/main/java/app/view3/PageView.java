/*
 * Declares what a page must provide: sizing, refresh, dismissal, index, title, item list, loading
 * and mode queries, plus the two-list onResult it redeclares from TaskCallback.
 */
package app.view3;

import java.util.List;

import app.callback3.VoidCallback;
import app.task2.TaskCallback;

public interface PageView extends TaskCallback {

    void reset();

    void setDuration(long duration);

    int getIndex();

    void setListener(VoidCallback callback);

    boolean isManualMode();

    boolean isEnabled();

    List getItems();

    @Override
    void onResult(List first, List second);

    void setSize(int width, int height);

    void refresh();

    String getTitle();

    void dismiss();

    boolean isLoading();
}
