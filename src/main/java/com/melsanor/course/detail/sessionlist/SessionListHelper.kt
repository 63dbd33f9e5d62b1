package com.melsanor.course.detail.sessionlist

import android.text.TextUtils
import app.callback.BooleanCallback
import app.delete.ElementOpenTimeApi
import app.failure.BaseConsumer
import app.failure.FailureConsumer
import app.failure.FailureConsumer.ErrorInfoBean
import app.failure.NoOpConsumer
import app.homework.result.ResponseBodyWrapper
import app.http.callback.RetrofitClient
import app.json.JsonUtil2
import io.reactivex.rxjava3.core.Observable
import com.library.constants.ElementType
import com.library.util.HostUtil
import com.library.util.JsonUtil
import com.melsanor.bean.ElementExtendBean
import com.melsanor.bean.ElementStat
import com.melsanor.bean.GroupElement
import com.melsanor.bean.ResourceSimpleInfo4List
import com.melsanor.bean.subtitle.SubtitleRes
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.function.BiConsumer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only non-chapter elements with a session and an accessPermission of exactly 0 are raised to 1.
 * Other values and chapters stay as they are.
 */
private fun unlockElement(item: GroupElement) {
    if (!item.isChapter && item.session != null && item.session.accessPermission == 0) {
        item.session.accessPermission = 1
    }
}

/**
 * Fills detail fields of items in place by calling up to six endpoints, each with a comma-joined
 * id list. Each endpoint is skipped when its list is empty. Chapters only feed the study-progress
 * request. A TINY or VIDEO session lands in three lists: session, talk and resource.
 */
private fun fetchElements(
    groupId: String,
    items: List<GroupElement>,
    swallowError: Boolean,
    callback: BooleanCallback
) {
    val chapterIds = ArrayList<String>()
    val sessionIds = ArrayList<String>()
    val resourceSessionIds = ArrayList<String>()
    val questionnaireIds = ArrayList<String>()
    val talkIds = ArrayList<String>()

    for (item in items) {
        if (item.isChapter) {
            val chapterId = item.chapter?.chapterId
            if (!TextUtils.isEmpty(chapterId)) {
                chapterIds.add(chapterId!!)
            }
            continue
        }

        val id = item.session?.elementId
        if (!TextUtils.isEmpty(id)) {
            sessionIds.add(id!!)
            // The type is read once and decides both the talk/exam list and the resource list
            // below.
            val type = ElementType.valueOf(item.session.type)
            when (type) {
                ElementType.TINY, ElementType.VIDEO -> talkIds.add(id)
                ElementType.EXAM -> questionnaireIds.add(id)
                else -> {}
            }
            if (type == ElementType.TINY
                || type == ElementType.VIDEO
                || type == ElementType.LIVE_NEW
                || type == ElementType.AI_MICRO_COURSE
                || type == ElementType.MEETING
                || type == ElementType.DOCUMENT
            ) {
                resourceSessionIds.add(id)
            }
        }
    }
    // Example: ids "a" and "b" give "a,b". An empty list gives "", which picks Observable.empty for
    // that request.
    val chapterIdString = chapterIds.joinToString(",")
    val sessionIdString = sessionIds.joinToString(",")
    val resourceSessionIdString = resourceSessionIds.joinToString(",")
    val questionnaireIdString = questionnaireIds.joinToString(",")
    val talkIdString = talkIds.joinToString(",")
    val openTimes =
        if (sessionIdString.isEmpty()) Observable.empty()
        else RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(ElementOpenTimeApi::class.java)
            .getOpenTime(sessionIdString)
            .map<Any> {
                // A body that fails to parse is only printed. Items keep their earlier values and
                // the merged stream goes on.
                try {
                    val json = JSONObject(it.body)
                    val iterator = json.keys()
                    while (iterator.hasNext()) {
                        val id = iterator.next()
                        // Linear scan per returned id; break stops at the first item with that id.
                        // If ids repeat in items, only the first copy is updated.
                        for (session in items) {
                            if (id == session.elementId) {
                                val openTime = json.optJSONObject(id)
                                // An id whose value is not an object leaves the item untouched,
                                // and the scan still stops there.
                                if (openTime != null) {
                                    // optInt reads a missing or non-numeric time as 0.
                                    session.session.openTime = openTime.optInt("open_time")
                                    session.session.closeTime = openTime.optInt("close_time")
                                }
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

    val statuses = if (questionnaireIdString.isEmpty()) {
        Observable.empty<Any>()
    } else {
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(SessionAiApi::class.java).getSessionStatus(
                questionnaireIdString
            ).map<Any> {
                try {
                    val json = JSONObject(it.body)
                    val iterator = json.keys()
                    while (iterator.hasNext()) {
                        val id = iterator.next()
                        for (session in items) {
                            if (id == session.elementId) {
                                // optString returns "" when "have_enough_questions" is missing, so
                                // a present entry without that key still sets notEnoughQuestion to
                                // true. Only the string "1" clears it, and an entry that is not an
                                // object leaves it false.
                                val status = json.optJSONObject(id)?.optString(
                                    "have_enough_questions"
                                )
                                session.session.notEnoughQuestion =
                                    status != null && status != "1"
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    val aiSubtitles = if (talkIdString.isEmpty()) {
        Observable.empty()
    } else {
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(SessionAiApi::class.java
        ).postAiSubtitle(
            talkIdString
        ).map<Any> {
            try {
                val json = JSONObject(it.body)
                val iterator = json.keys()
                while (iterator.hasNext()) {
                    val id = iterator.next()
                    for (session in items) {
                        if (id == session.elementId) {
                            // Only object values are converted to SubtitleRes. Other values leave
                            // the existing subtitleRes as it is.
                            val subtitle = json.optJSONObject(id)
                            if (subtitle != null) {
                                val res: SubtitleRes = JsonUtil.Json2Object(
                                    subtitle.toString(),
                                    SubtitleRes::class.java
                                )
                                session.session.subtitleRes = res
                            }
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Sent when either list is non-empty. The other one then goes as "".
    val studyProgresses = if (chapterIdString.isEmpty() && sessionIdString.isEmpty()) {
        Observable.empty()
    } else {
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CourseSessionApi::class.java
        ).getUserElementStatus(
            groupId,
            chapterIdString,
            sessionIdString
        ).map<Any> {
            try {
                val json = JSONObject(it.body)
                val chapterList = json.optJSONArray("chapter")
                if (chapterList != null) {
                    for (i in 0 until chapterList.length()) {
                        val chapter = chapterList.optJSONObject(i)
                            ?.optString("chapter_id")
                        if (TextUtils.isEmpty(chapter)) {
                            continue
                        }
                        for (item in items) {
                            if (chapter == item.chapter?.chapterId) {
                                // Example: a progress of 0 or below gives 0, 0.4 gives 1, and 1.0
                                // or more gives 2. A missing or non-numeric "chapter_progress"
                                // reads as 0.0 and gives 0.
                                val progress =
                                    chapterList.optJSONObject(i)
                                        .optDouble("chapter_progress", 0.0)
                                if (progress <= 0f) {
                                    item.chapter.completionStatus = 0
                                } else if (progress >= 1) {
                                    item.chapter.completionStatus = 2
                                } else {
                                    item.chapter.completionStatus = 1
                                }
                                break
                            }
                        }
                    }
                }
                val sessionList = json.optJSONArray("session")
                if (sessionList != null) {
                    for (i in 0 until sessionList.length()) {
                        val session =
                            sessionList.optJSONObject(i)?.optString("session_id")
                        if (TextUtils.isEmpty(session)) {
                            continue
                        }
                        for (item in items) {
                            if (session == item.session?.elementId) {
                                // learnStatus and lockType become "" when the key is missing, not
                                // null.
                                item.session?.learnStatus =
                                    sessionList.optJSONObject(i).optString("learn_status")
                                // isLock is true only for a "lock" of exactly 1. A missing key
                                // reads as 0, so the session counts as unlocked.
                                item.session?.isLock =
                                    sessionList.optJSONObject(i).optInt("lock") == 1
                                item.session?.lockType =
                                    sessionList.optJSONObject(i).optString("lock_type")
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    val answerStats = if (sessionIdString.isEmpty()) {
        Observable.empty()
    } else {
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(CourseSessionApi::class.java)
            .getSessionStat(
                groupId,
                sessionIdString
            )
            .map<Any> { body ->
                try {
                    // This response is a top-level array of per-session objects. The other detail
                    // responses are objects keyed by element id.
                    val jsonArray = JSONArray(body.body)
                    for (i in 0 until jsonArray.length()) {
                        val id =
                            jsonArray.optJSONObject(i)?.optString("session_id")
                        if (TextUtils.isEmpty(id)) {
                            continue
                        }
                        for (item in items) {
                            if (id == item.session?.elementId) {
                                val type = ElementType.valueOf(
                                    item.session.type
                                )
                                // Each matched session gets a fresh ElementStat that replaces any
                                // earlier one. Fields outside its type's case keep their defaults,
                                // and types with no case get an empty stat.
                                val stat =
                                    ElementStat()
                                when (type) {
                                    ElementType.QUESTION, ElementType.TALK -> {
                                        stat.commentNum =
                                            jsonArray.optJSONObject(i).optString("comment_num")
                                        stat.likeNum =
                                            jsonArray.optJSONObject(i).optString("like_num")
                                    }

                                    // For live types "like_num" goes into imlikeNum, not likeNum.
                                    ElementType.LIVE, ElementType.LIVE_NEW -> {
                                        stat.imlikeNum =
                                            jsonArray.optJSONObject(i).optString("like_num")
                                        stat.participateNum =
                                            jsonArray.optJSONObject(i)
                                                .optString("participate_num")
                                    }

                                    ElementType.IMGTXT, ElementType.ARTICLE, ElementType.DOCUMENT, ElementType.VIDEO, ElementType.TINY, ElementType.AI_MICRO_COURSE -> {
                                        stat.likeNum =
                                            jsonArray.optJSONObject(i).optString("like_num")
                                        stat.participateNum =
                                            jsonArray.optJSONObject(i)
                                                .optString("participate_num")
                                    }

                                    ElementType.IN, ElementType.EXAM, ElementType.RAFFLE -> {
                                        stat.participateNum =
                                            jsonArray.optJSONObject(i)
                                                .optString("participate_num")
                                        stat.questionNum =
                                            jsonArray.optJSONObject(i).optString("question_num")
                                    }

                                    ElementType.PHOTO -> {
                                        stat.photoNum =
                                            jsonArray.optJSONObject(i).optString("photo_num")
                                        stat.likeNum =
                                            jsonArray.optJSONObject(i).optString("like_num")
                                    }

                                    ElementType.QUESTIONNAIRE -> {
                                        stat.submitCount =
                                            jsonArray.optJSONObject(i).optString("submit_cnt")
                                        stat.questionNum =
                                            jsonArray.optJSONObject(i)
                                                .optString("question_num")
                                    }

                                    ElementType.GAME, ElementType.MEETING, ElementType.HOMEWORK, ElementType.PHASE_EVALUATION, ElementType.PROMPT -> stat.participateNum =
                                        jsonArray.optJSONObject(i)
                                            .optString("participate_num")

                                    else -> {}
                                }
                                item.session.stat = stat
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }
    // Sent only for session types listed in resourceSessionIds.
    val singleSessionInfo =
        if (resourceSessionIdString.isEmpty()) Observable.empty()
        else RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(CourseSessionApi::class.java)
            .getSessionListResource(groupId, resourceSessionIdString)
            .map<Any> { body ->
                try {
                    val jsonArray = JSONArray(body.body)
                    for (i in 0 until jsonArray.length()) {
                        val id =
                            jsonArray.optJSONObject(i)?.optString("session_id")
                        if (TextUtils.isEmpty(id)) {
                            continue
                        }
                        for (item in items) {
                            if (id == item.session?.elementId) {
                                val info =
                                    ResourceSimpleInfo4List()
                                val type = ElementType.valueOf(
                                    item.session.type
                                )
                                // TINY gets no status, and only LIVE_NEW reads
                                // "transcoding_status". A returned id whose session type has no
                                // case here still stores an empty info.
                                when (type) {
                                    ElementType.TINY -> {
                                        info.coverImage =
                                            jsonArray.optJSONObject(i).optString("cover_image")
                                        info.duration =
                                            jsonArray.optJSONObject(i).optString("duration")
                                    }

                                    ElementType.VIDEO, ElementType.LIVE_NEW, ElementType.AI_MICRO_COURSE -> {
                                        info.coverImage =
                                            jsonArray.optJSONObject(i).optString("cover_image")
                                        info.duration =
                                            jsonArray.optJSONObject(i).optString("duration")
                                        info.status =
                                            jsonArray.optJSONObject(i).optString("status")
                                        if (type == ElementType.LIVE_NEW) {
                                            info.transcodingStatus =
                                                jsonArray.optJSONObject(i)
                                                    .optString("transcoding_status")
                                        }
                                    }

                                    ElementType.MEETING, ElementType.DOCUMENT -> {
                                        info.status =
                                            jsonArray.optJSONObject(i).optString("status")
                                    }

                                    else -> {}
                                }
                                // The extend bean is created only when absent, so fields already
                                // set on an existing one are kept. Only resourceSimpleInfo4List is
                                // replaced.
                                if (item.session.extend == null) {
                                    item.session.extend =
                                        ElementExtendBean()
                                }
                                item.session.extend.resourceSimpleInfo4List = info
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    // The items are handed back once every detail request has finished or failed
    Observable.mergeArray(
        openTimes,
        statuses,
        aiSubtitles,
        studyProgresses,
        answerStats,
        singleSessionInfo
    )
        .subscribeOn(Schedulers.io())
        .observeOn(app.rx.AndroidSchedulers.mainThread())
        .subscribe(object : NoOpConsumer<Any>() {
            // Emitted values are ignored: each map block has already written its results into
            // items.
            override fun accept(apiResult: Any) {}
        }, object : FailureConsumer() {
            override fun onInterceptHandleException(error: ErrorInfoBean): Boolean {
                callback.invoke(items)
                // The same items go to callback whether the merged requests fail or complete.
                // Items hold whatever the requests that finished before the error wrote.
                // swallowError only changes the value returned here.
                return !swallowError
            }
        }, object : BaseConsumer() {
            override fun run() {
                callback.invoke(items)
            }
        })
}

/**
 * Loads one page of 20 group-level elements, then fills their details before calling back.
 * callback gets list_total_num from page_info (0 when absent) and the filled list. On request
 * failure it gets 0 and null.
 */
fun loadGroupPage(
    groupId: String,
    pageIndex: Int,
    swallowError: Boolean,
    callback: BiConsumer<Int, List<GroupElement>?>
) {
    RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CourseSessionApi::class.java)
        .getElementList(groupId, pageIndex, 20)
        .subscribeOn(Schedulers.io())
        .observeOn(app.rx.AndroidSchedulers.mainThread())
        .subscribe(object : NoOpConsumer<ResponseBodyWrapper?>() {
            override fun accept(t: ResponseBodyWrapper?) {
                // A null response or body hands the callback a null list paired with 0.
                if (t == null || t.body == null) {
                    callback.accept(0, null)
                    return
                }
                try {
                    val json = JSONObject(t.body)
                    val pageInfo = json.optJSONObject("page_info")
                    val total: Int = pageInfo?.optInt("list_total_num") ?: 0
                    // When "list" is absent or does not parse, results stays empty. fetchElements
                    // then skips every request and callback receives the total with an empty list.
                    val results = ArrayList<GroupElement>()
                    val allItems = JsonUtil2.parseList(
                        json.optJSONArray("list"),
                        GroupElement::class.java
                    ) as List<GroupElement>?
                    if (allItems != null) {
                        for (item in allItems) {
                            // Group-level pages mark items as outer. Chapter pages mark them
                            // false.
                            item.isOuter = true
                            unlockElement(item)
                        }
                        results.addAll(allItems)
                    }
                    fetchElements(
                        groupId,
                        results,
                        swallowError,
                        BooleanCallback {
                            // results is the same list fetchElements has just filled.
                            callback.accept(
                                total,
                                results
                            )
                        }
                    )
                } catch (e: java.lang.Exception) {
                    // An exception here is printed, and callback gets a null list paired with 0.
                    e.printStackTrace()
                    callback.accept(0, null)
                }
            }
        }, object : FailureConsumer() {
            override fun onInterceptHandleException(t: ErrorInfoBean): Boolean {
                callback.accept(0, null)
                return !swallowError
            }
        })
}

/**
 * Same flow as loadGroupPage, but for one chapter's sessions, 20 per page. groupId is still passed
 * because the detail requests are scoped to the group.
 */
fun loadChapterPage(
    chapterId: String,
    groupId: String,
    pageIndex: Int,
    swallowError: Boolean,
    callback: BiConsumer<Int, List<GroupElement>?>
) {
    RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CourseSessionApi::class.java)
        .getChapterSession(groupId, chapterId, pageIndex, 20)
        .subscribeOn(Schedulers.io())
        .observeOn(app.rx.AndroidSchedulers.mainThread())
        .subscribe(object : NoOpConsumer<ResponseBodyWrapper?>() {
            override fun accept(t: ResponseBodyWrapper?) {
                if (t == null || t.body == null) {
                    callback.accept(0, null)
                    return
                }
                try {
                    val json = JSONObject(t.body)
                    val pageInfo = json.optJSONObject("page_info")
                    val total: Int = pageInfo?.optInt("list_total_num") ?: 0
                    val results = ArrayList<GroupElement>()
                    val allItems = JsonUtil2.parseList(
                        json.optJSONArray("list"),
                        GroupElement::class.java
                    ) as List<GroupElement>?
                    if (allItems != null) {
                        for (item in allItems) {
                            // Sessions loaded inside a chapter are marked as not outer.
                            item.isOuter = false
                            unlockElement(item)
                        }
                        results.addAll(allItems)
                    }
                    fetchElements(
                        groupId,
                        results,
                        swallowError,
                        BooleanCallback {
                            callback.accept(
                                total,
                                results
                            )
                        }
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    callback.accept(0, null)
                }
            }
        }, object : FailureConsumer() {
            override fun onInterceptHandleException(t: ErrorInfoBean): Boolean {
                callback.accept(0, null)
                return !swallowError
            }
        })
}
