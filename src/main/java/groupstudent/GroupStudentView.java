package groupstudent;

import java.util.List;

import app.mvp.ActivityView;

/**
 * The course's students page (GroupStudentActivity) as its presenter drives it.
 */
public interface GroupStudentView extends ActivityView {

    /** The member list: all learners, how many finished and how many did not, and the first page of them. */
    void updateMembers(int count, int finished, int unfinished, List members);

    void showContent();

    /** The top of the board rankType: the number of students on it and its first entries. */
    void onRankDataLoaded(int rankType, int studentCount, List topStudents);

    /** Ends the pull-to-refresh. */
    void finishLoading();
}
