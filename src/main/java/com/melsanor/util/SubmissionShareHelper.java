/*
 * Gets a share link for an activity through up to three chained requests: the submission status,
 * then the user's homework under that activity, then the element itself. The element's shareUrl
 * and title go to onShareReady. The chain goes on only while a submission result exists with
 * isSubmitStatus() false and no homework is found. Any other result, or a failed request, ends it
 * with onFinish followed by onError. Each request object is read again in its own success callback
 * for the response fields.
 */
package com.melsanor.util;

import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiMineHomework;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public abstract class SubmissionShareHelper {

    /**
     * Listener for fetchShareInfo; it is called without a null check, so callers must pass one.
     */
    public interface ShareCallback {

        void onError();

        /**
         * Gets the element's shareUrl, with its title as the content.
         */
        void onShareReady(String url, String content);

        /**
         * On early exits it comes before onError; for the element request it comes from that
         * request's end() callback.
         */
        void onFinish();
    }

    /**
     * activityId is used three times: as the submission session id, the homework parent id and the
     * element id.
     */
    public static void fetchShareInfo(String activityId, ShareCallback callback) {
        SubmissionApi submissionApi = new SubmissionApi()
                .sessionId(activityId);
        ApiAgent.request(submissionApi.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj apiObj) {
                // A null result or an already-submitted status stops the chain here.
                if (submissionApi.resultObj != null && !submissionApi.resultObj.isSubmitStatus()) {
                    ApiMineHomework homework = new ApiMineHomework();
                    homework.parentId = activityId;
                    ApiAgent.request(homework.buildApiObj(), new ApiCallback() {
                        @Override
                        public void success(String code, String message, ApiObj apiObj) {

                            // Only when no homework exists is the element's share data fetched;
                            // existing homework ends the chain with an error.
                            if (homework.homeworkInfo == null) {
                                ElementBean elementBean = new ElementBean();
                                elementBean.elementId = activityId;

                                ApiElementGet get = new ApiElementGet();
                                get.element = elementBean;

                                ApiAgent.request(get.buildApiObj(), new ApiCallback() {
                                    @Override
                                    public void success(String code, String message, ApiObj apiObj) {
                                        // After success, the request object holds the reply in
                                        // dataResult.
                                        ElementDataBean bean = get.dataResult;
                                        String url = bean.shareUrl;
                                        String title = bean.title;
                                        UMULog.e("goStudentShow", url + " ******** " + title);
                                        callback.onShareReady(url, title);
                                    }

                                    @Override
                                    public void start() {

                                    }

                                    @Override
                                    public void failure(String code, String message, String path) {
                                        callback.onError();
                                    }

                                    @Override
                                    public void end() {
                                        callback.onFinish();
                                    }
                                });

                            } else {
                                callback.onFinish();
                                callback.onError();
                            }
                        }

                        @Override
                        public void start() {

                        }

                        @Override
                        public void failure(String code, String message, String path) {
                            callback.onFinish();
                            callback.onError();
                        }

                        @Override
                        public void end() {

                        }
                    });
                } else {
                    callback.onFinish();
                    callback.onError();
                }
            }


            @Override
            public void failure(String code, String message, String errorPath) {
                callback.onFinish();
                callback.onError();
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        });
    }
}
