/*
 * Loads four pieces of a group's info screen at the same time: the student list, the creator, the
 * enroll and the group data. Each piece has a done flag. Each success sets its flag and calls
 * renderWhenReady, which draws only after all four flags are true. At that point it attaches the
 * enroll to the group data and adds the creator as a lecturer. Students and the creator are also
 * shown on arrival. Any failed load hides the loading indicator and calls showLoadError.
 * toggleFollow is a separate action that only updates the follow state.
 */
package com.melsanor.activity.course.display.info;

import android.text.TextUtils;

import app.callback3.ObjectCallback;
import mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;
import app.util.ListUtil;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.melsanor.bean.GroupCreator;
import com.melsanor.bean.ParticipateStudentBean;
import com.melsanor.course.common.Lecturer;
import com.melsanor.http.api.body.ApiGroupStudentList;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程基本信息
 */
public class GroupInfoPresenter extends BasePresenter<GroupInfoModel, GroupInfoView> {

    public final String groupId;

    /**
     * An empty value or "0" means there is no enroll to fetch; loadData then marks the enroll as
     * done at the start.
     */
    public final String enrollId;

    /**
     * groupData, enroll and creator are filled by the load callbacks and combined only in
     * renderWhenReady.
     */
    public GroupData groupData;

    public Enroll enroll;

    public GroupCreator creator;

    /**
     * loadData resets these flags; renderWhenReady requires all four to be true.
     */
    public boolean groupDone;
    public boolean enrollDone;
    public boolean creatorDone;
    public boolean studentsDone;

    public GroupInfoPresenter(String groupId, String enrollId) {
        this.groupId = groupId;
        this.enrollId = enrollId;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public GroupInfoModel getData() {
        // Returns a new GroupInfoRemoteModel on each call.
        return new GroupInfoRemoteModel();
    }

    /**
     * Used on both the failure and the success path, so it does nothing once the view is gone.
     */
    private void dismissLoading() {
        if (view == null) {
            return;
        }

        CallbackUtils.hideLoading(view);
        ((GroupInfoView) view).showLoadError();
    }

    /**
     * Runs once for each failed load, so two failing requests call showLoadError twice.
     */
    public final void onLoadFailed() {
        dismissLoading();
    }

    public final void onLoadSucceeded() {
        // The view's showLoadError only stops the pull-to-refresh spinner, so success needs it too.
        dismissLoading();
    }

    /**
     * The four requests start one after another without waiting, and their callbacks may arrive in
     * any order.
     */
    public void loadData(boolean showLoading, boolean isLocalFirst) {
        if (showLoading) {
            CallbackUtils.showLoading(view);
        }
        // Flags are cleared before any request starts, so true flags from an earlier load cannot
        // let renderWhenReady draw stale data early.
        this.studentsDone = false;
        this.creatorDone = false;
        this.groupDone = false;
        // Without an enroll id there is nothing to load for the enroll
        this.enrollDone = TextUtils.isEmpty(enrollId) || "0".equals(enrollId);
        // Each callback receives true or false; the lambdas cast it back to Boolean.
        loadStudents(result -> onStudentsLoaded((Boolean) result));
        loadCreator(result -> onCreatorLoaded((Boolean) result));
        // When enrollDone is already true, loadEnroll returns without calling this callback; the
        // flag is already set, so rendering does not wait on it.
        loadEnroll(result -> onEnrollLoaded((Boolean) result));
        loadGroup(isLocalFirst, result -> onGroupLoaded((Boolean) result));
    }

    public final void onStudentsLoaded(Boolean result) {
        // A null or false result counts as a failure and sets no flag.
        if (result != null && result) {
            studentsDone = true;
            renderWhenReady();
        } else {
            onLoadFailed();
        }
    }

    public final void onCreatorLoaded(Boolean result) {
        if (result != null && result) {
            creatorDone = true;
            renderWhenReady();
        } else {
            onLoadFailed();
        }
    }

    public final void onEnrollLoaded(Boolean result) {
        if (result != null && result) {
            enrollDone = true;
            renderWhenReady();
        } else {
            onLoadFailed();
        }
    }

    public final void onGroupLoaded(Boolean result) {
        if (result != null && result) {
            groupDone = true;
            renderWhenReady();
        } else {
            onLoadFailed();
        }
    }

    /**
     * For example, if students, creator and group have succeeded but the enroll is still pending,
     * this returns early; the enroll callback calls it again and the screen is drawn then.
     */
    public final void renderWhenReady() {
        if (this.view == null
                || !studentsDone
                || !creatorDone
                || !groupDone
                || !enrollDone) {
            return;
        }

        if (groupData != null) {
            groupData.enroll = this.enroll;
        }
        // This runs before showGroupData, so the view receives the lecturer list that already
        // includes the creator.
        addCreatorAsLecturer(groupData, creator);
        ((GroupInfoView) this.view).showGroupData(groupData);
        // Loading is hidden and the refresh spinner stopped before the content is shown.
        onLoadSucceeded();
        ((GroupInfoView) this.view).showContent();
    }

    /**
     * If the lecturer list is null or empty, it becomes a list holding only the creator. Otherwise
     * the creator is added at the front unless a lecturer already has the same teacherId. For
     * lecturers with ids "7" and "9", a creator with id "9" leaves the list unchanged, while a
     * creator with id "5" gives [creator, 7, 9].
     */
    public final void addCreatorAsLecturer(GroupData data, GroupCreator creator) {
        if (data == null || creator == null) {
            return;
        }
        Lecturer lecturer = GroupCreatorMapper.toLecturer(creator);
        List<Lecturer> list = data.getLecturers();
        if (ListUtil.isEmpty(list)) {
            data.setLecturers(Lists.newArrayList(lecturer));
            return;
        }

        // Lecturers whose teacherId fails ListUtil.isNotEmpty never match.
        int index = Iterables.indexOf(list, l -> ListUtil.isNotEmpty(l.teacherId) && l.teacherId.equals(lecturer.teacherId));

        if (index < 0) {
            // The list is copied and the copy is stored with setLecturers, so the list that
            // getLecturers returned is left as it was.
            ArrayList<Lecturer> newList = Lists.newArrayList(list);
            newList.add(0, lecturer);
            data.setLecturers(newList);
        }
    }

    private void loadGroup(boolean isLocalFirst, ObjectCallback callback) {
        data.loadGroupData(groupId, !isLocalFirst, new SuccessCallback2<GroupData>() {
            @Override
            public void onError(String errLocalizeMsg, String errMsg) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(GroupData groupData) {
                // With the view gone the callback is never invoked, so groupDone stays false and
                // nothing renders.
                if (view != null) {
                    // Group data without a groupInfo is reported as a failure.
                    if (groupData != null && groupData.groupInfo != null) {
                        GroupInfoPresenter.this.groupData = groupData;
                        if (callback != null) {
                            callback.callback(true);
                        }
                    } else if (callback != null) {
                        callback.callback(false);
                    }
                }
            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * enrollDone can be true here only because loadData set it for a missing enroll id.
     */
    public final void loadEnroll(ObjectCallback callback) {
        if (this.enrollDone) {
            // A blank Enroll stands in so renderWhenReady does not attach null to groupData.
            enroll = new Enroll();
            return;
        }
        data.loadEnrollData(enrollId, new SuccessCallback2<Enroll>() {
            @Override
            public void onError(String errLocalizeMsg, String errMsg) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(Enroll e) {
                if (view != null) {
                    // A success carrying no enroll is reported as a failure.
                    if (e == null) {
                        if (callback != null) {
                            callback.callback(false);
                        }
                    } else {
                        enroll = e;
                        if (callback != null) {
                            callback.callback(true);
                        }
                    }
                }
            }

            @Override
            public void end() {

            }
        });
    }

    public final void loadCreator(ObjectCallback callback) {
        data.loadCreatorData(groupId, new SuccessCallback2<GroupCreator>() {
            @Override
            public void onError(String errLocalizeMsg, String errMsg) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(GroupCreator groupCreator) {
                // The creator is stored even if the view is gone, and a null creator still counts
                // as success; addCreatorAsLecturer then leaves the lecturers unchanged.
                creator = groupCreator;
                if (view != null) {
                    ((GroupInfoView) view).showCreator(creator);
                    if (callback != null) {
                        callback.callback(true);
                    }
                }
            }

            @Override
            public void end() {

            }
        });
    }


    public final void loadStudents(ObjectCallback callback) {
        data.loadStudentList(groupId, new SuccessCallback2<ApiGroupStudentList>() {
            @Override
            public void onError(String errLocalizeMsg, String errMsg) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void success(ApiGroupStudentList apiStudentList) {
                if (view != null) {
                    // A null student list becomes an empty list, so showStudents never receives
                    // null.
                    ArrayList<ParticipateStudentBean> list = (apiStudentList.students == null) ? new ArrayList<>() : apiStudentList.students;
                    int totalNum = apiStudentList.totalNum;

                    ((GroupInfoView) view).showStudents(totalNum, list);

                    if (callback != null) {
                        callback.callback(true);
                    }
                }
            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * Loading is shown here and hidden only in end(). A failed request changes nothing else, so
     * the view keeps its previous follow state.
     */
    public void toggleFollow(boolean isFollow, String teacherId) {
        CallbackUtils.showLoading(view);

        data.followTeacher(isFollow, teacherId, new SuccessCallback2<String>() {

            @Override
            public void onError(String errLocalizeMsg, String errMsg) {

            }

            @Override
            public void success(String data) {
                if (view == null) {
                    return;
                }
                ((GroupInfoView) view).showFollowState(isFollow);
            }

            @Override
            public void end() {
                CallbackUtils.hideLoading(view);
            }
        });
    }
}
