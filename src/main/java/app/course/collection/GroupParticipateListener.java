/*
 * Callbacks that receive the group bean when a group is joined or left.
 */
package app.course.collection;

import com.melsanor.model.GroupParticipateBean;

public interface GroupParticipateListener {

    void onJoined(GroupParticipateBean model);

    void onLeft(GroupParticipateBean model);
}
