package com.melsanor.util;

import android.app.Activity;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Opens screens for the account and home flows; the screens are opened as NavigationUtil opens them.
 */
public class ActivityNavigator {

    /** NavigationUtil.saveTinyReplyElement: a micro-lecture that answers students, from their pictures. */
    public static void saveTinyReplyElement(Activity activity, String groupId, String title, String desc,
                                            java.util.List<String> imagePaths, String studentIds, String commentIds,
                                            String photoIds, String sessionId) {
        NavigationUtil.saveTinyReplyElement(activity, groupId, title, desc, imagePaths, studentIds, commentIds, photoIds, sessionId);
    }


    /** The main screen over nothing else (after a phone binding or an account switch). */
    public static void goMainHome(Activity activity) {
        NavigationUtil.goMainHome(activity);
    }

    /** The log-in screen over the current one (adding an account); withBack gives it a back button. */
    public static void goLoginWithBack(Activity activity, boolean withBack) {
        activity.startActivity(new android.content.Intent().setClassName(activity, NavigationUtil.LOGIN)
                .putExtra("showBack", withBack));
    }

    public static void goSuperSettings(Activity activity) {
        NavigationUtil.goSuperSettings(activity);
    }

    public static void goBindResult(Activity activity, int bindType) {
        NavigationUtil.goBindResult(activity, bindType);
    }

    public static void goPasswordGetBackResultPhone(Activity activity, boolean registerAlready, String areaCode,
                                                    String phone, String token, String checkCode) {
        NavigationUtil.goPasswordGetBackResultPhone(activity, registerAlready, areaCode, phone, token, checkCode);
    }

    public static void goHome(Activity activity) {
        NavigationUtil.goHome(activity);
    }

    /** The main screen alone, every other screen closed. */
    public static void goMainIndexCleared(Activity activity) {
        NavigationUtil.goMainHome(activity);
    }

    public static void goGroupDetail(android.content.Context context, String groupId) {
        NavigationUtil.goGroupDetail(context, groupId);
    }

    public static void openGroupDetail(android.content.Context context, String groupId) {
        NavigationUtil.goGroupDetail(context, groupId);
    }

    public static void goGroupPreview(android.content.Context context, String groupId) {
        NavigationUtil.goGroupPreview(context, groupId);
    }

    public static void goGroupDetailWithPreview(android.content.Context context, String groupId, boolean preview) {
        NavigationUtil.goGroupDetailWithOptions(context, groupId, preview, false);
    }

    public static void goCountryAreaSelect(Activity activity, android.os.Parcelable selected,
                                           java.util.ArrayList<? extends android.os.Parcelable> areas, int requestCode) {
        NavigationUtil.goCountryAreaSelect(activity, selected, areas, requestCode);
    }

    public static void openWebWithTitle(android.content.Context context, String url, String title) {
        NavigationUtil.openWebUrl(context, url, title);
    }

    /** The page shown while the server limits the traffic. */
    public static void goStatsWait(Activity activity) {
        NavigationUtil.goStatsWait(activity);
    }

    public static void goClassCreate(android.content.Context context) {
        NavigationUtil.goClassCreate(context);
    }

    public static void goPhotoBrowse(android.content.Context context, java.util.List<String> urls, int position) {
        NavigationUtil.goPhotoBrowse(context, urls, position);
    }

    public static void goExamRankShare(Activity activity, String sessionId) {
        NavigationUtil.goExamRankShare(activity, sessionId);
    }

    public static void goQuestionaireResultPreview(Activity activity, String sessionId) {
        NavigationUtil.goQuestionaireResultPreview(activity, sessionId);
    }

    public static void openWebUrlFlags(Activity activity, String url, boolean canGoBack, boolean canShare) {
        NavigationUtil.openWebUrlFlags(activity, url, canGoBack, canShare);
    }

    public static void goClassCooperate(Activity activity, String clazzId) {
        NavigationUtil.goClassCooperate(activity, clazzId);
    }

    public static void goClazzAddMember(Activity activity, String clazzId, boolean fromCreate) {
        NavigationUtil.goClazzAddMember(activity, clazzId, fromCreate);
    }

    public static void goProfileEditList(Activity activity) {
        NavigationUtil.goProfileEditList(activity);
    }

    public static void goCourseEdit(Activity activity) {
        NavigationUtil.goCourseEdit(activity);
    }

    public static void goCourseSearch(Activity activity, java.util.Map<String, Object> searchParams) {
        NavigationUtil.goCourseSearch(activity, searchParams);
    }

    public static void goDocumentLocalChoose(Activity activity, int requestCode) {
        NavigationUtil.goDocumentLocalChoose(activity, requestCode);
    }

    public static void openUrlWithTitle(android.content.Context context, String url, String title, Object type) {
        NavigationUtil.openUrlWithTitle(context, url, title, type);
    }

    public static void goCourseSet(Activity activity, String groupId) {
        NavigationUtil.goCourseSet(activity, groupId);
    }

    public static void openMoreSettings(Activity activity, String groupId) {
        NavigationUtil.goCourseSet(activity, groupId);
    }

    public static void goCourseEditWithGroup(Activity activity, String groupId) {
        NavigationUtil.goCourseEditWithGroup(activity, groupId);
    }

    public static void openEditGroup(Activity activity, String groupId) {
        NavigationUtil.goCourseEditWithGroup(activity, groupId);
    }

    public static void goCooperateGroup(Activity activity, String groupId, int groupType) {
        NavigationUtil.goCooperateGroup(activity, groupId, groupType);
    }

    public static void openCooperate(Activity activity, String groupId, int groupType) {
        NavigationUtil.goCooperateGroup(activity, groupId, groupType);
    }

    public static void goAssignSet(Activity activity, String groupId, int repetitiveMode, boolean openOjt) {
        NavigationUtil.goGroupAssign(activity, groupId, repetitiveMode, openOjt);
    }

    public static void openAssign(Activity activity, String groupId, int repetitiveMode, boolean openOjt) {
        NavigationUtil.goGroupAssign(activity, groupId, repetitiveMode, openOjt);
    }

    /** The course as a learner sees it. */
    public static void openPreview(Activity activity, String groupId) {
        NavigationUtil.goGroupPreview(activity, groupId);
    }

    /** The course's QR code to show or save. */
    public static void openQrCodeDownload(Activity activity, String groupId, String qrUrl, String groupName, String sessionName) {
        NavigationUtil.goQrCodePreview(activity, groupId, qrUrl, groupName, sessionName);
    }

    public static void goQrCodeScan(Activity activity) {
        NavigationUtil.goQrCodeScan(activity);
    }

    public static void goAccessCodeSearch(Activity activity) {
        NavigationUtil.goAccessCodeSearch(activity);
    }

    public static void goPrivateChat(android.content.Context context, String umuId) {
        NavigationUtil.goPrivateChat(context, umuId);
    }

    public static void goImgtxtFeedbackSelect(Activity activity, String elementId, String homeworkSessionId, String resourceImgTextId) {
        NavigationUtil.goImgtxtFeedbackSelect(activity, elementId, homeworkSessionId, resourceImgTextId);
    }

    public static void goMessageTabBackToMain(Activity activity) {
        NavigationUtil.goMessageTabBackToMain(activity);
    }

    public static void goGroupSearch(Activity activity, int statusType) {
        NavigationUtil.goGroupSearch(activity, statusType);
    }

    public static void goContactUpgrade(Activity activity) {
        NavigationUtil.goContactUpgrade(activity);
    }

    public static void goLiveEdit(Activity activity, String elementId, boolean liveMediaShow) {
        NavigationUtil.goLiveEdit(activity, elementId, liveMediaShow);
    }

    public static void goLiveLib(Activity activity, String elementId) {
        NavigationUtil.goLiveLib(activity, elementId);
    }

    public static void goVisitSession(Activity activity, String groupId, String sessionId, int sessionType) {
        NavigationUtil.goVisitSession(activity, groupId, sessionId, sessionType);
    }

    public static void goAiLog(Activity activity, String content) {
        NavigationUtil.goAiLog(activity, content);
    }

    public static void goHomeworkTemplateList(Activity activity, String allowTeacherScore) {
        NavigationUtil.goHomeworkTemplateList(activity, allowTeacherScore);
    }

    public static void goCertificateEdit(Activity activity, String groupId) {
        NavigationUtil.goCertificateEdit(activity, groupId);
    }

    public static void goHomeworkScoreLimit(Activity activity, Serializable scoreLimit, boolean presentationCommentary, int requestCode) {
        NavigationUtil.goHomeworkScoreLimit(activity, scoreLimit, presentationCommentary, requestCode);
    }

    public static void goAiExpressivePreview(Activity activity, Parcelable label, boolean additionOpen, String fullMarkScore, String lowestSubmitScore) {
        NavigationUtil.goAiExpressivePreview(activity, label, additionOpen, fullMarkScore, lowestSubmitScore);
    }

    /** A homework session's page (s_type 16) by its id. */
    public static void goHomeworkShow(Activity activity, String elementId, boolean fromDirectory) {
        activity.startActivity(new android.content.Intent().setClassName(activity,
                "com.melsanor.activity.session.normal.show.homework.ElementShowHomeworkActivity")
                .putExtra("session_id", elementId));
    }

    /** A live session (element type 18) by its id: straight into the live screen. */
    public static void goElementDetail(Activity activity, String elementId) {
        NavigationUtil.skipShow(activity, elementId);
    }

    /** The comment timeline of one homework submission (homeworkInfo, a HomeworkItemBean). */
    public static void goHomeworkTimeline(Activity activity, boolean goNext, String sessionId,
                                          android.os.Parcelable homeworkInfo) {
        NavigationUtil.goHomeworkComment(activity, goNext, sessionId, homeworkInfo);
    }

    public static void goPhotoBrowseSingle(android.content.Context context, String url) {
        NavigationUtil.goPhotoBrowseSingle(context, url);
    }

    public static void goGroupInfo(android.content.Context context, boolean isStudent, com.melsanor.model.GroupData groupData) {
        NavigationUtil.goGroupInfo(context, isStudent, groupData);
    }

    public static void goTinyPhotoDiy(Activity activity, Serializable selectTemplate, java.util.List<?> templates, int requestCode) {
        NavigationUtil.goTinyPhotoDiy(activity, selectTemplate, templates, requestCode);
    }

    public static void goSort(android.content.Context context, int type, String id, java.util.List<?> sortInfos) {
        NavigationUtil.goSort(context, type, id, sortInfos);
    }

    public static void goGroupAccessibility(android.content.Context context, com.melsanor.model.GroupData groupData) {
        NavigationUtil.goGroupAccessibility(context, groupData);
    }

    public static void goShareSession(android.content.Context context, com.melsanor.model.GroupData groupData,
                                      com.melsanor.model.SessionData sessionData, int shareType) {
        NavigationUtil.goShareSession(context, groupData, sessionData, shareType);
    }

    public static void goCourseLeaderboard(android.content.Context context, com.melsanor.model.GroupData groupData, int board,
                                           boolean isStudentPerspective) {
        NavigationUtil.goCourseLeaderboard(context, groupData, board, isStudentPerspective);
    }

    public static void goPhotoBrowseWatchRaw(android.content.Context context, int position, java.util.List<?> images) {
        NavigationUtil.goPhotoBrowseWatchRaw(context, position, images);
    }

    public static void goEnrollCreate(android.content.Context context, String groupId, com.melsanor.model.GroupData groupData) {
        NavigationUtil.goEnrollCreate(context, groupId, groupData);
    }

    public static void goQuestionShowFillBlankDetail(Activity activity, String sessionId, Serializable question, String mode) {
        NavigationUtil.goQuestionShowFillBlankDetail(activity, sessionId, question, mode);
    }

    public static void goAudioCreate(Activity activity, Parcelable bundle) {
        NavigationUtil.goAudioCreate(activity, bundle);
    }

    public static void routeAudioCreate(Activity activity, com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle) {
        NavigationUtil.routeAudioCreate(activity, bundle);
    }

    public static void goVideoChooseLimit(Activity activity, boolean limitSize, boolean showRecord, int requestCode) {
        NavigationUtil.goVideoChooseLimit(activity, limitSize, showRecord, requestCode);
    }

    public static void goAllRemind(Activity activity, String groupId, String groupName, int maxRemindCount) {
        NavigationUtil.goAllRemind(activity, groupId, groupName, maxRemindCount);
    }

    public static void goVisitClazz(Activity activity, String clazzId, int permissionCode, java.util.ArrayList<Integer> codes, int requestCode) {
        NavigationUtil.goVisitClazz(activity, clazzId, permissionCode, codes, requestCode);
    }

    public static void goGroupPermission(Activity activity, com.melsanor.model.GroupData groupData) {
        NavigationUtil.goGroupPermission(activity, groupData);
    }

    public static void openPermissionSettings(Activity activity, com.melsanor.model.GroupData groupData) {
        NavigationUtil.goGroupPermission(activity, groupData);
    }

    public static void goEnrollAccessibility(Activity activity, com.melsanor.model.GroupData groupData) {
        NavigationUtil.goEnrollAccessibility(activity, groupData);
    }

    public static void goEnrollDetail(Activity activity, com.melsanor.model.GroupData groupData, int listType, int page,
                                      int position, java.util.List<?> students, int requestCode, String sourceMark,
                                      int totalNum, int remainNum, boolean enableExpiry) {
        NavigationUtil.goEnrollDetail(activity, groupData, listType, page, position, students, requestCode, sourceMark,
                totalNum, remainNum, enableExpiry);
    }

    /** The course's co-editors. */
    public static void goGroupCooperate(Activity activity, String groupId, int groupType) {
        NavigationUtil.goCooperateGroup(activity, groupId, groupType);
    }

    /** The course's settings. */
    public static void goGroupSetting(Activity activity, String groupId) {
        NavigationUtil.goCourseSet(activity, groupId);
    }

    public static void goQrCodePreview(Activity activity, String groupId, String qrUrl, String groupName, String sessionName) {
        NavigationUtil.goQrCodePreview(activity, groupId, qrUrl, groupName, sessionName);
    }

    public static void goSubmitTimeSetting(Activity activity, String elementId, int elementType) {
        NavigationUtil.goSubmitTimeSetting(activity, elementId, elementType);
    }

    public static void goCourseIntroduction(Activity activity, boolean editable, com.melsanor.model.GroupData groupData) {
        NavigationUtil.goCourseIntroduction(activity, editable, groupData);
    }

    /** The course's learners with their ranking (GroupStudentActivity, "all students"): the boards' tops over the member list. */
    public static void goStudentRank(Activity activity, com.melsanor.model.GroupData groupData) {
        int id = app.session.host.CacheHolder.nextId();
        app.session.host.CacheHolder.getInstance().putGroupData(id, groupData);
        activity.startActivity(new android.content.Intent().setClassName(activity,
                "com.melsanor.activity.course.display.student.GroupStudentActivity").putExtra("large_data_id", id));
    }

    public static void createSessionByType(Activity activity, com.melsanor.model.GroupData groupData, int type, String chapterId) {
        NavigationUtil.createSessionByType(activity, groupData, type, chapterId);
    }

    public static void goAiBelbeLorCreate(Activity activity, String groupId, String sessionId, String draftStatus, int requestCode) {
        NavigationUtil.goAiBelbeLorCreate(activity, groupId, sessionId, draftStatus, requestCode);
    }

    public static void goDataAnalysis(Activity activity, String groupId, int type) {
        NavigationUtil.goDataAnalysis(activity, groupId, type);
    }

    public static void goGroupElementSearch(Activity activity, boolean isStudent, com.melsanor.model.GroupData groupData) {
        NavigationUtil.goGroupElementSearch(activity, isStudent, groupData);
    }

    public static void goInElement(Activity activity, com.melsanor.model.GroupData groupData, String elementId) {
        NavigationUtil.goInElement(activity, groupData, elementId);
    }

    public static void goSessionPreview(Activity activity, String sessionId) {
        NavigationUtil.goSessionPreview(activity, sessionId);
    }

    public static void goHomeworkSubmitSimple(Activity activity, String parentId, String elementId) {
        NavigationUtil.goHomeworkSubmitSimple(activity, parentId, elementId);
    }

    public static void goSessionExamination(Activity activity, com.melsanor.model.GroupData groupData, String sessionId, int type) {
        NavigationUtil.goSessionExamination(activity, groupData, sessionId, type);
    }

    public static void goAssignSessionGroup(Activity activity, String objId, String objType) {
        NavigationUtil.goAssignSessionGroup(activity, objId, objType);
    }

    public static void goMivoViaHomeworkSubmit(Activity activity, String title, String elementId, String outputPath,
                                               String binOutputPath, String slideRecordPath, Parcelable aiScore,
                                               String selectCover, java.util.List<?> gestureScores, boolean isAi,
                                               boolean isGesture, boolean aiVoiceCheckSwitch, String aiLabel,
                                               java.util.ArrayList<String> urlList, Parcelable elementData, double gestureSubmitScore,
                                               String submitDraftHomeworkId, int asrType) {
        NavigationUtil.goMivoViaHomeworkSubmit(activity, title, elementId, outputPath, binOutputPath, slideRecordPath, aiScore,
                selectCover, gestureScores, isAi, isGesture, aiVoiceCheckSwitch, aiLabel, urlList, elementData,
                gestureSubmitScore, submitDraftHomeworkId, asrType);
    }

    public static void showInputDialog(Activity activity, String title, CharSequence message, String positiveText,
                                       String negativeText, String hint, String text, int maxLength,
                                       java.util.function.Function<String, Boolean> onConfirm,
                                       java.util.function.Consumer<String> onChange) {
        NavigationUtil.showInputDialog(activity, title, message, positiveText, negativeText, hint, text, maxLength,
                onConfirm, onChange);
    }

    public static void startHomeworkSubmit(Activity activity, String elementId, String desc, boolean aiEval, boolean aiExpress,
                                           String aiLabel, boolean isPractice, java.util.List<?> resources, Parcelable limit,
                                           Parcelable element, String homeworkId, boolean isReRecord, String videoUrl) {
        NavigationUtil.startHomeworkSubmit(activity, elementId, desc, aiEval, aiExpress, aiLabel, isPractice, resources, limit,
                element, homeworkId, isReRecord, videoUrl);
    }

    /** A live session that is on: straight into the live screen. */
    public static void skipShow(Activity activity, String elementId) {
        NavigationUtil.skipShow(activity, elementId);
    }

    public static void goStudentExamDetail(Activity activity, java.util.List<? extends Parcelable> students, int currentIndex,
                                           String fullMarks, String sessionId) {
        NavigationUtil.goStudentExamDetail(activity, students, currentIndex, fullMarks, sessionId);
    }

    /** More settings of an enrolment (EnrollSetActivity reads it as "enroll"). */
    public static void goEnrollSet(Activity activity, com.melsanor.model.Enroll enroll) {
        activity.startActivity(new android.content.Intent().setClassName(activity,
                "com.melsanor.activity.expand.set.EnrollSetActivity").putExtra("enroll", enroll));
    }

    /** The order of the course's sessions and chapters (a Flutter page); answers requestCode with the order settings. */
    public static void goElementSort(Activity activity, String groupId, boolean isDefaultSort,
                                     java.util.ArrayList<?> collapsedChapterIds, int requestCode) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("groupId", groupId);
        params.put("isDefaultSort", isDefaultSort);
        params.put("collapsedChapterIds", collapsedChapterIds);
        app.router3.RouterHelper.dispatchUri(activity, "umu://course/session/sort", params, requestCode);
    }

    /** A check-in's learner page (session type 6), answering requestCode. */
    public static void goStudentDetailShow(Activity activity, Object group, String sessionId, java.util.ArrayList<? extends Parcelable> questions,
                                           int listType, int page, int position, java.util.List<? extends Parcelable> data, int requestCode) {
        NavigationUtil.goStudentDetailShow(activity, group, sessionId, questions, listType, page, position, data, 6, requestCode);
    }

    /**
     * The guide for a new user's first session in the course groupId (opened once, see
     * GuideUserStore.isGuideSession): the micro-session maker's guide, creating in that course.
     */
    public static void goElementGuide(Activity activity, String groupId) {
        com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle bundle =
                new com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle();
        bundle.groupId = bundle.parentId = groupId;
        activity.startActivity(new android.content.Intent().setClassName(activity,
                "com.melsanor.activity.session.tiny.edit.SessionCreateAudioGuideActivity").putExtra("bundle", bundle));
    }

    /** Divides the course groupId's learners into classes: the class editor (umu://clazz/edit) for that course. */
    public static void goGroupClazz(Activity activity, String groupId) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("groupId", groupId);
        app.router3.RouterHelper.openUriWithParams(activity, "umu://clazz/edit", params);
    }

    /**
     * The homework editor of the course groupData: a new homework when elementId is null, with the
     * points state info (IntentModelReader reads "parent_id", "element_id" and
     * "commercialization_umu_point"); source names the entry that asked. Answers requestCode.
     */
    public static void goHomework(Activity activity, com.melsanor.model.GroupData groupData, String elementId,
                                  String source, int requestCode, Serializable info) {
        String groupId = groupData == null || groupData.groupInfo == null ? null : groupData.groupInfo.groupId;
        activity.startActivityForResult(new android.content.Intent().setClassName(activity, NavigationUtil.HOMEWORK_EDIT)
                .putExtra("parent_id", groupId).putExtra("element_id", elementId).putExtra("source", source)
                .putExtra("commercialization_umu_point", info), requestCode);
    }

    public static void goTalkContent(Activity activity, com.melsanor.model.SessionData session, Serializable question,
                                     String title, String hint, int requestCode, boolean selectContent) {
        NavigationUtil.goTalkContent(activity, session, question, title, hint, requestCode, selectContent);
    }

    public static void goTalkContent(Activity activity, com.melsanor.model.SessionData session, Serializable question,
                                     String title, String hint, int requestCode) {
        NavigationUtil.goTalkContent(activity, session, question, title, hint, requestCode);
    }

    /** Reviews the enrolments of the course groupData; payOpen when the enrolment is paid. */
    public static void goEnrollAudit(Activity activity, com.melsanor.model.GroupData groupData, boolean payOpen) {
        NavigationUtil.goEnrollAudit(activity, groupData, payOpen);
    }

    /** The course's co-authors page (as goGroupCooperate), answering requestCode when it closes. */
    public static void goCooperateGroupForResult(Activity activity, String groupId, int groupType, int requestCode) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("type", "group");
        params.put("id", groupId);
        params.put("groupType", groupType);
        app.router3.RouterHelper.dispatchUri(activity, "umu://course/cooperate", params, requestCode);
    }

    /**
     * The question editor (QuestionCreateActivity) over questions: question is the one to edit (null
     * adds one), sessionType the element type it belongs to, showType 1 a question or 2 a
     * description, isCreate whether it may be changed; the edited list comes back to requestCode.
     */
    public static void goQuestionEdit(Activity activity, java.util.List questions, com.melsanor.model.QuestionData question,
                                      int sessionType, int showType, boolean isCreate, int requestCode) {
        activity.startActivityForResult(new android.content.Intent().setClassName(activity,
                        "com.melsanor.activity.evaluate.question.create.QuestionCreateActivity")
                .putExtra("questionArray", questions == null ? null : new java.util.ArrayList<>(questions))
                .putExtra("question", question).putExtra("sessionType", sessionType).putExtra("showType", showType)
                .putExtra("element_is_create", isCreate), requestCode);
    }

    /** An input dialog (as showInputDialog, without a length limit): onConfirm gets the entered text. */
    public static void showInputDialogSimple(Activity activity, String title, CharSequence message, String positiveText,
                                             String negativeText, String hint, String text,
                                             app.callback3.Transformer2 onConfirm) {
        NavigationUtil.showInputDialog(activity, title, message, positiveText, negativeText, hint, text, Integer.MAX_VALUE,
                value -> onConfirm == null ? Boolean.FALSE : (Boolean) onConfirm.callback(value), null);
    }

    /** The evaluation-standard edit page (EvaluateQuestionCreateActivity) over the standard evaluate. */
    public static void goEvaluateQuestionCreate(Activity activity,
                                                com.melsanor.activity.evaluate.question.bean.IntentEvaluateA evaluate) {
        NavigationUtil.goEvaluateQuestionCreate(activity, evaluate);
    }

    /** The evaluation-standard show page over evaluate; allowTeacherScore as the template list's. */
    public static void goEvaluateQuestionShow(Activity activity,
                                              com.melsanor.activity.evaluate.question.bean.IntentEvaluateA evaluate,
                                              String allowTeacherScore) {
        NavigationUtil.goEvaluateQuestionShow(activity, evaluate, allowTeacherScore);
    }

    public static void goSessionEditByType(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        NavigationUtil.goSessionEditByType(activity, groupData, session);
    }

    public static void goSessionSettings(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session,
                                         int requestCode) {
        NavigationUtil.goSessionSettings(activity, groupData, session, requestCode);
    }

    public static void goSessionShowByType(Activity activity, com.melsanor.model.GroupData groupData, String elementId, int type,
                                           boolean shareDirectly) {
        NavigationUtil.goSessionShowByType(activity, groupData, elementId, type, shareDirectly);
    }

    public static void goTinySessionEdit(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        NavigationUtil.goTinySessionEdit(activity, groupData, session);
    }

    public static void goUploadPhotos(Activity activity, String elementId, java.util.List<? extends Parcelable> photos) {
        NavigationUtil.goUploadPhotos(activity, elementId, photos);
    }

    /** browseType: the wall's next page (its presenter's currentPage); the details screen finds the teacher through TeacherUtil itself. */
    public static void goPhotoBrowseWithDetails(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session,
                                                String elementId, java.util.List<?> photos, int position, String teacherId, int browseType) {
        NavigationUtil.goPhotoBrowseWithDetails(activity, groupData, session, elementId, photos, position, browseType);
    }

    public static void goTinyExplain(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        NavigationUtil.goTinyExplain(activity, groupData, session);
    }

    public static void goTinyExplainSelect(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session,
                                           java.util.List<?> photos) {
        NavigationUtil.goTinyExplainSelect(activity, groupData, session, photos);
    }

    public static void goTinyExplainCreate(Activity activity, String groupId, String title, String desc, java.util.List<String> imagePaths,
                                           String studentIds, String commentIds, String photoIds, String sessionId) {
        NavigationUtil.goTinyExplainCreate(activity, groupId, title, desc, imagePaths, studentIds, commentIds, photoIds, sessionId);
    }

    public static void goTinySatisfyList(Activity activity, boolean showSessionName, com.melsanor.model.GroupData groupData, String id,
                                         boolean isGroup, int count, int scope) {
        NavigationUtil.goTinySatisfyList(activity, showSessionName, groupData, id, isGroup, count, scope);
    }

    public static void goCommentManage(Activity activity, String groupId, String elementId, String questionId, int sortType,
                                       String keyword, String sessionTitle, boolean isNote) {
        NavigationUtil.goCommentManage(activity, groupId, elementId, questionId, sortType, keyword, sessionTitle, isNote);
    }

    public static void openWebUrlOptions(Activity activity, String url, boolean canGoBack, boolean canShare, boolean fixTitle) {
        NavigationUtil.openWebUrlOptions(activity, url, canGoBack, canShare, fixTitle);
    }

    public static void reuploadVideo(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session, Object video) {
        NavigationUtil.reuploadVideo(activity, groupData, session, video);
    }

    public static void goReviewArea(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        NavigationUtil.goReviewArea(activity, groupData, session);
    }

    public static void openReviewPage(Activity activity, com.melsanor.model.GroupData groupData, com.melsanor.model.SessionData session) {
        NavigationUtil.openReviewPage(activity, groupData, session);
    }

    /** Creates the document session session (its document chosen) in the course groupData. */
    public static void goDocumentCreate(Activity activity, com.melsanor.model.GroupData groupData,
                                        com.melsanor.model.SessionData session, int requestCode) {
        NavigationUtil.goDocumentCreate(activity, groupData, session, requestCode);
    }

    public static void goEnrollContactInfo(Activity activity, String groupId, java.util.List<com.melsanor.model.ContactInfo> contacts,
                                           java.util.List<?> questions, String enrollId, int requestCode) {
        NavigationUtil.goEnrollContactInfo(activity, groupId, contacts, questions, enrollId, requestCode);
    }

    public static void goEnrollSingleContact(Activity activity, String groupId, com.melsanor.model.ContactInfo contact, int requestCode) {
        NavigationUtil.goEnrollSingleContact(activity, groupId, contact, requestCode);
    }

    public static void goEnrollPrice(Activity activity, com.melsanor.model.Enroll enroll, int requestCode) {
        NavigationUtil.goEnrollPrice(activity, enroll, requestCode);
    }

    /** Asks to confirm a deletion ("sure to delete?", Delete / Cancel); the callback hears the button pressed. */
    public static void showDeleteConfirm(Activity activity, com.afollestad.materialdialogs.MaterialDialog.ButtonCallback callback) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                .title(activity.getString(com.melsanor.i18n.R.string.sure_delete))
                .positiveText(activity.getString(com.melsanor.i18n.R.string.del))
                .negativeText(activity.getString(com.melsanor.i18n.R.string.Cancel))
                .onPositive((dialog, which) -> callback.onPositive(dialog))
                .onNegative((dialog, which) -> callback.onNegative(dialog))
                .show();
    }

    public static void goTinyListener(Activity activity, int type, int count, String sessionId, String questionId) {
        NavigationUtil.goTinyListener(activity, type, count, sessionId, questionId);
    }

    public static void goPhotoLikeList(Activity activity, String sessionId, String photoId) {
        NavigationUtil.goPhotoLikeList(activity, sessionId, photoId);
    }
}
