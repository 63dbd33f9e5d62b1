/*
 * View contract that PhotoPresenter drives. The presenter reads the sort and show types as strings
 * and sets them as ints parsed from the saved settings.
 */
package app.photo;

import app.mvp.ActivityView;

import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;

import java.util.HashMap;
import java.util.List;

public interface PhotoView2 extends ActivityView {

    String getSortType();

    void hideLoading5();

    /**
     * The top flag is true for a refreshed first page and false for an appended page.
     */
    void showPhotos(List data, boolean top);

    void showSession(GroupData group, SessionData session, HashMap dataMap);

    void setShowType(int parseInt);

    void showLoading5();

    String getShowType();

    void refreshSettings();

    void setSortType(int parseInt);
}
