/*
 * Carries out each GroupInfoModel call by filling a request object and sending it through
 * ApiAgent.request; group data is loaded with ApiGroupGetWrap.getGroup instead. Each network
 * callback is passed on to the SuccessCallback2. A failure becomes onError with its first two
 * arguments, a success becomes success with a payload read from the request object, and the end of
 * a request becomes end. Each forwarding step checks the callback for null.
 */
package com.melsanor.activity.course.display.info;

import app.http.callback.ApiCallback2;
import app.mvp.SuccessCallback2;

import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.ApiEnrollGet;
import com.melsanor.http.api.body.ApiGroupCreator;
import com.melsanor.http.api.body.ApiGroupGetWrap;
import com.melsanor.http.api.body.ApiGroupStudentList;
import com.melsanor.http.api.body.ApiSyriVoAdd;
import com.melsanor.http.api.body.ApiSyriVoDelete;
import com.melsanor.model.GroupData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class GroupInfoRemoteModel implements GroupInfoModel {
    @Override
    public void followTeacher(boolean isFollow, String teacherId, SuccessCallback2 callback) {
        // Following and unfollowing use different request types, and the same id is put in
        // teacherId for one and famousId for the other.
        if (isFollow) {
            ApiSyriVoAdd add = new ApiSyriVoAdd();
            add.teacherId = teacherId;
            ApiAgent.request(add.buildApiObj(), new ApiCallback() {

                @Override
                public void start() {
                }

                @Override
                public void end() {
                    if (callback != null) {
                        callback.end();
                    }
                }

                @Override
                public void failure(String msg, String details, String reqId) {
                    if (callback != null) {
                        callback.onError(msg, details);
                    }
                }

                @Override
                public void success(String msg, String details, ApiObj apiObj) {
                    if (callback != null) {
                        // Success carries no payload; the presenter only uses the fact that it
                        // succeeded.
                        callback.success(null);
                    }
                }
            });

        } else {
            ApiSyriVoDelete delete = new ApiSyriVoDelete();
            delete.famousId = teacherId;
            ApiAgent.request(delete.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {
                }

                @Override
                public void end() {

                    if (callback != null) {
                        callback.end();
                    }
                }

                @Override
                public void failure(String msg, String details, String reqId) {
                    if (callback != null) {
                        callback.onError(msg, details);
                    }
                }

                @Override
                public void success(String msg, String details, ApiObj apiObj) {
                    if (callback != null) {
                        callback.success(null);
                    }
                }
            });
        }
    }

    @Override
    public void loadStudentList(String groupId, SuccessCallback2 callback) {
        // final so the anonymous callback can return this same request object, whose students and
        // totalNum fields the presenter reads.
        final ApiGroupStudentList req = new ApiGroupStudentList();
        req.groupId = groupId;
        // Only the first page of eight students is requested; the presenter gets the full count
        // from totalNum.
        req.page = "1";
        req.size = "8";
        ApiAgent.request(req.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {
            }

            @Override
            public void end() {

                if (callback != null) {
                    callback.end();
                }
            }

            @Override
            public void failure(String msg, String details, String reqId) {
                if (callback != null) {
                    callback.onError(msg, details);
                }
            }

            @Override
            public void success(String status, String msg, ApiObj data) {
                if (callback != null) {
                    // The request object itself is the payload, as ApiGroupStudentList.
                    callback.success(req);
                }
            }
        });
    }

    @Override
    public void loadGroupData(String groupId, boolean isLocalFirst, SuccessCallback2 callback) {
        // Teacher.openLecturer decides whether lecturers are requested along with the group.
        boolean loadLecturer = Teacher.openLecturer();
        ApiGroupGetWrap.getGroup(groupId, isLocalFirst, true, loadLecturer, true, new ApiCallback2<GroupData>() {

            // isCache is dropped, so cached and fresh results reach the presenter alike.
            @Override
            public void onSuccess(boolean isCache, GroupData group) {
                if (callback != null) {
                    callback.success(group);
                }
            }

            @Override
            public void onFailure(String msg, String details) {
                if (callback != null) {
                    callback.onError(msg, details);
                }
            }

            @Override
            public void onStart() {
            }

            // onFinish maps to end, as end does for the other requests.
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public void loadEnrollData(String enrollId, SuccessCallback2 callback) {
        ApiEnrollGet req = new ApiEnrollGet();
        req.enrollId = enrollId;

        ApiAgent.request(req.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                if (callback != null) {
                    callback.end();
                }
            }

            // Like the other failures, this one forwards its first and second arguments.
            @Override
            public void failure(String errCode, String errMsg, String status) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void success(String status, String msg, ApiObj data) {
                if (callback != null) {
                    // req.enroll may be null, and the presenter treats a null enroll as a failure.
                    callback.success(req.enroll);
                }
            }
        });
    }

    @Override
    public void loadCreatorData(String groupId, SuccessCallback2 callback) {
        ApiGroupCreator api = new ApiGroupCreator();
        api.groupId = groupId;
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                if (callback != null) {
                    callback.end();
                }
            }

            @Override
            public void failure(String msg, String details, String reqId) {
                if (callback != null) {
                    callback.onError(msg, details);
                }
            }

            @Override
            public void success(String msg, String details, ApiObj apiObj) {
                if (callback != null) {
                    // The creator is read from the request object.
                    callback.success(api.groupCreator);
                }
            }
        });
    }

}
