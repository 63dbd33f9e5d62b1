/*
 * Loads one page of group or chapter elements over Retrofit, parses page_info.list_total_num and
 * list from the JSON body, and reports them through a BiConsumer callback after observeOn to the
 * main-thread scheduler. Unless skipMergePhase is set, the parsed list first goes through
 * loadSessionDetails. That function fires up to three requests keyed by comma-joined session
 * element ids and writes open and close times, the not-enough-question flag and subtitles into the
 * same GroupElement objects before the callback sees them. Failures reach the callback as 0 with a
 * null list.
 */
package com.melsanor.course.detail.sessionlist

import android.text.TextUtils
import com.library.constants.ElementType
import com.library.util.HostUtil
import com.library.util.JsonUtil
import com.melsanor.bean.GroupElement
import com.melsanor.bean.subtitle.SubtitleRes
import element.ElementTimeApi
import app.failure.BaseConsumer
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.http.callback.RetrofitClient
import io.reactivex.rxjava3.schedulers.Schedulers
import app.json.JsonUtil2
import org.json.JSONObject
import app.homework.result.ResponseBodyWrapper
import java.util.function.BiConsumer

// 集中处理「分组页/章节页」列表加载及 session 详情补全逻辑。

/**
 * 拉取列表完整关联（开放时间、题目是否充足、字幕），结束后回调 [onFinished]。
 */
private fun loadSessionDetails(
    list: List<GroupElement>,
    forbidErrorToast: Boolean,
    onFinished: (List<GroupElement>) -> Unit
) {
    // Every non-chapter element whose session elementId is non-empty goes into elementIdList. EXAM
    // sessions also go into the exam list, and TINY or VIDEO sessions into the tiny list. For
    // example, sessions a (EXAM), b (VIDEO) and c (another type) give the joints "a,b,c", "a" and
    // "b".
    val elementIdList: MutableList<String> = ArrayList()
    val examElementIdList: MutableList<String> = ArrayList()
    val tinyElementIdList: MutableList<String> = ArrayList()
    for (ele in list) {
        if (ele.isChapter) continue
        val session = ele.session
        val parentId = session?.elementId
        if (!TextUtils.isEmpty(parentId)) {
            // TextUtils.isEmpty returned false, so parentId is non-null at this point.
            elementIdList.add(parentId!!)
            val type = session.type
            if (type == ElementType.EXAM.value()) {
                examElementIdList.add(parentId)
            } else if (type == ElementType.TINY.value() || type == ElementType.VIDEO.value()) {
                tinyElementIdList.add(parentId)
            }
        }
    }
    // An empty id list joins to an empty joint, and the isEmpty checks below use that to skip the
    // matching request entirely.
    val elementIdJoint = java.lang.String.join(",", elementIdList)
    val examElementIdJoint = java.lang.String.join(",", examElementIdList)
    val tinyElementIdJoint = java.lang.String.join(",", tinyElementIdList)

    // Observable.empty completes at once without emitting, so a skipped request sends nothing and
    // does not hold back the merge below.
    val outElementTimeCall = if (elementIdJoint.isEmpty()) {
        io.reactivex.rxjava3.core.Observable.empty()
    } else {
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(ElementTimeApi::class.java)
            .getElementTime(elementIdJoint)
            .map(object : io.reactivex.rxjava3.functions.Function<ResponseBodyWrapper, Unit> {
                // Runs only for its side effect. Each key of the response object is compared with
                // the elementId of the list elements, and the break stops at the first match, so a
                // duplicated id updates only its first element.
                override fun apply(wrapper: ResponseBodyWrapper) {
                    try {
                        val jsonObject = JSONObject(wrapper.body)
                        val it = jsonObject.keys()
                        while (it.hasNext()) {
                            val parentId = it.next()
                            for (ele in list) {
                                if (parentId == ele.elementId) {
                                    val json = jsonObject.optJSONObject(parentId)
                                    json?.let { j ->
                                        ele.session.openTime = j.optInt("open_time")
                                        ele.session.closeTime = j.optInt("close_time")
                                    }
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    val outElementStateCall = if (examElementIdJoint.isEmpty()) {
        io.reactivex.rxjava3.core.Observable.empty()
    } else {
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(SessionAiApi::class.java)
            .getSessionStatus(examElementIdJoint)
            .map(object : io.reactivex.rxjava3.functions.Function<ResponseBodyWrapper, Unit> {
                override fun apply(wrapper: ResponseBodyWrapper) {
                    try {
                        val jsonObject = JSONObject(wrapper.body)
                        val it = jsonObject.keys()
                        while (it.hasNext()) {
                            val parentId = it.next()
                            for (ele in list) {
                                if (parentId == ele.elementId) {
                                    val json = jsonObject.optJSONObject(parentId)
                                    val haveEnoughQuestions = json?.optString("have_enough_questions")
                                    // The flag stays false when the id's value is not a JSON
                                    // object. Otherwise it is true unless have_enough_questions
                                    // reads "1".
                                    ele.session.notEnoughQuestion = haveEnoughQuestions != null && haveEnoughQuestions != "1"
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    val aiSubtitleCall = if (tinyElementIdJoint.isEmpty()) {
        io.reactivex.rxjava3.core.Observable.empty()
    } else {
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(SessionAiApi::class.java)
            .postAiSubtitle(tinyElementIdJoint)
            .map(object : io.reactivex.rxjava3.functions.Function<ResponseBodyWrapper, Unit> {
                override fun apply(wrapper: ResponseBodyWrapper) {
                    try {
                        val jsonObject = JSONObject(wrapper.body)
                        val it = jsonObject.keys()
                        while (it.hasNext()) {
                            val parentId = it.next()
                            for (ele in list) {
                                if (parentId == ele.elementId) {
                                    val json = jsonObject.optJSONObject(parentId)
                                    if (json != null) {
                                        // Each subtitle object is serialized back to text and
                                        // parsed into SubtitleRes. A value that is not a JSON
                                        // object leaves the existing subtitleRes unchanged.
                                        val subtitleRes = JsonUtil.Json2Object(json.toString(), SubtitleRes::class.java)
                                        ele.session.subtitleRes = subtitleRes
                                    }
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    // merge subscribes to all three calls together and completes only after each of them has
    // completed. An error from any one ends the merge early, so some sessions may stay unpatched
    // when onFinished runs.
    io.reactivex.rxjava3.core.Observable.merge(outElementTimeCall, outElementStateCall, aiSubtitleCall)
        .subscribeOn(Schedulers.io())
        .observeOn(app.rx.AndroidSchedulers.mainThread())
        .subscribe(
            NoOpConsumer<Any>(),
            object : FailureConsumer() {
                // On failure, onFinished still receives the list as patched so far. The returned
                // value is true only when forbidErrorToast is false.
                override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                    onFinished.invoke(list)
                    return !forbidErrorToast
                }
            },
            object : BaseConsumer() {
                // Normal completion, including the case where all three calls were skipped, hands
                // the list to onFinished after observeOn to the main-thread scheduler.
                override fun run() {
                    onFinished.invoke(list)
                }
            }
        )
}

/**
 * Requests one page of a group's elements, sets isOuter on each, and hands list_total_num and the
 * list to callback. Passing skipMergePhase true bypasses loadSessionDetails.
 */
fun fetchGroupElements(
    groupId: String,
    page: Int,
    failNonBlocking: Boolean,
    skipMergePhase: Boolean,
    callback: BiConsumer<Int, List<GroupElement>?>
) {
    // Only groupId and page vary between calls; the other two arguments are fixed.
    RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(ElementApiV2::class.java)
        .getElementList("1", groupId, page, 20)
        .subscribeOn(Schedulers.io())
        .observeOn(app.rx.AndroidSchedulers.mainThread())
        .subscribe(
            object : NoOpConsumer<ResponseBodyWrapper?>() {
                override fun accept(showPageData: ResponseBodyWrapper?) {
                    try {
                        // A null response or body, or a logged parse exception, hands the callback
                        // a null list paired with 0.
                        if (showPageData != null && showPageData.body != null) {
                            val jsonObject = JSONObject(showPageData.body)
                            val pageInfo = jsonObject.optJSONObject("page_info")
                            // A missing page_info gives a total of 0, even when list has items.
                            val listTotalNum = pageInfo?.optInt("list_total_num") ?: 0
                            // A null parse result leaves list empty rather than null, so on this
                            // path the callback always gets a non-null list. For example, a body
                            // with list_total_num 45 and 20 parsed items leads to callback(45,
                            // those 20 items).
                            val elementList = JsonUtil2.parseList(jsonObject.optJSONArray("list"), GroupElement::class.java) as List<GroupElement>?
                            val list: MutableList<GroupElement> = ArrayList()
                            // isOuter is true for every group-page element and false on the
                            // chapter path below.
                            elementList?.forEach { it.isOuter = true }
                            if (elementList != null) list.addAll(elementList)
                            if (skipMergePhase) {
                                callback.accept(listTotalNum, list)
                                return
                            }
                            // The callback waits until loadSessionDetails calls onFinished, and it
                            // then receives this same list with its sessions updated in place.
                            loadSessionDetails(list, failNonBlocking) {
                                callback.accept(listTotalNum, list)
                            }
                        } else {
                            callback.accept(0, null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.accept(0, null)
                    }
                }
            },
            object : FailureConsumer() {
                override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                    // A request failure also hands the callback a null list, paired with 0.
                    callback.accept(0, null)
                    // The result passed back to FailureConsumer is true only when failNonBlocking
                    // is false.
                    return !failNonBlocking
                }
            }
        )
}

/**
 * Follows the same flow as fetchGroupElements, but the request carries chapterId together with
 * groupId, and every element gets isOuter false.
 */
fun fetchChapterElements(
    chapterId: String,
    groupId: String,
    page: Int,
    failNonBlocking: Boolean,
    skipMergePhase: Boolean,
    callback: BiConsumer<Int, List<GroupElement>?>
) {
    RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(ElementApiV2::class.java)
        .getChapterSession("1", chapterId, groupId, page, 20)
        .subscribeOn(Schedulers.io())
        .observeOn(app.rx.AndroidSchedulers.mainThread())
        .subscribe(
            object : NoOpConsumer<ResponseBodyWrapper?>() {
                override fun accept(showPageData: ResponseBodyWrapper?) {
                    try {
                        if (showPageData != null && showPageData.body != null) {
                            val jsonObject = JSONObject(showPageData.body)
                            val pageInfo = jsonObject.optJSONObject("page_info")
                            val listTotalNum = pageInfo?.optInt("list_total_num") ?: 0
                            val elementList = JsonUtil2.parseList(jsonObject.optJSONArray("list"), GroupElement::class.java) as List<GroupElement>?
                            val list: MutableList<GroupElement> = ArrayList()
                            elementList?.forEach { it.isOuter = false }
                            if (elementList != null) list.addAll(elementList)
                            if (skipMergePhase) {
                                callback.accept(listTotalNum, list)
                                return
                            }
                            loadSessionDetails(list, failNonBlocking) {
                                callback.accept(listTotalNum, list)
                            }
                        } else {
                            callback.accept(0, null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.accept(0, null)
                    }
                }
            },
            object : FailureConsumer() {
                override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                    // A request failure also hands the callback a null list, paired with 0.
                    callback.accept(0, null)
                    return !failNonBlocking
                }
            }
        )
}
