/*
 * Shows a group's certificate panel. onCreate takes the GroupInfo from CacheHolder by the intent's
 * id, finishes if none is found, builds a GroupCertificateItem over a GroupCertificateItemVM,
 * hides it, and starts loadCertificate. loadCertificate merges the completion-rate request with
 * three VM streams. String values fill both progress fields. On completion, the item is bound and
 * shown only if updateSelectedVM accepts. onDestroy puts the GroupInfo back under the same key
 * when the activity is recreated for a configuration change, so the new instance can take it
 * again.
 */
package com.melsanor.biz.group.detail

import app.session.host.CacheHolder
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.library.base.BaseActivity
import com.library.util.HostUtil
import com.melsanor.biz.group.R
import com.melsanor.course.detail.certificate.GroupCertificateItem
import com.melsanor.course.detail.certificate.GroupCertificateItemVM
import com.melsanor.model.GroupColor
import com.melsanor.model.GroupInfo
import com.melsanor.support.ui.UmuSwipeRefreshLayout
import com.melsanor.util.PadLayoutUtil
import property.delegate.DelegateFactory
import app.http.callback.RetrofitClient
import io.reactivex.rxjava3.schedulers.Schedulers
import app.failure.BaseConsumer
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.rx.UiSchedulers
import io.reactivex.rxjava3.core.Observable
import certificate.CourseApi

class GroupCertificateActivity : BaseActivity() {
    companion object

    /**
     * Read from the "hasSession" extra and passed to updateSelectedVM once loading completes.
     */
    private var hasSession: Boolean by DelegateFactory.create()

    private lateinit var groupId: String
    private lateinit var groupInfo: GroupInfo
    private lateinit var swipeRefreshLayout: UmuSwipeRefreshLayout
    private lateinit var contentLayout: FrameLayout
    private lateinit var groupCertificateItem: GroupCertificateItem
    override fun isWhiteTheme(): Boolean {
        // Until onCreate sets groupId, the white theme is assumed.
        return if (::groupId.isInitialized) GroupColor.isWhiteTheme(groupId) else true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras default to true; a missing id becomes key 0.
        val isStudent = intent.getBooleanExtra("isStudent", true)
        hasSession = intent.getBooleanExtra("hasSession", true)
        val largeDataId = intent.getIntExtra("large_data_id", 0)
        val groupInfo: Any? = CacheHolder.getInstance().takeObject(largeDataId)

        // Also covers null. Returning keeps the lateinit fields from being used unassigned.
        if (groupInfo !is GroupInfo) {
            finish()
            return
        }
        this.groupInfo = groupInfo
        groupId = groupInfo.groupId
        GroupColor.installGroupTheme(this, groupId)
        setContentView(R.layout.activity_certificate)
        PadLayoutUtil.adjustRootPad(findViewById<View>(R.id.swipeRefreshLayout))
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.certificate))
        swipeRefreshLayout = findViewById<View>(R.id.swipeRefreshLayout) as UmuSwipeRefreshLayout
        // A pull refresh skips the progress bar and clears the swipe indicator instead.
        swipeRefreshLayout.setOnRefreshListener({ loadCertificate(true) })
        contentLayout = findViewById(R.id.fl_content)
        // ViewModelProvider(this) returns the same instance for this activity, so loadCertificate
        // works on the VM initialized here.
        val groupCertificateItemVM = ViewModelProvider(this)[GroupCertificateItemVM::class.java]
        groupCertificateItemVM.initialize(groupId)
        groupCertificateItem = GroupCertificateItem(contentLayout, groupCertificateItemVM)
        groupCertificateItem.updateEnabledFlags(isStudent, true)
        contentLayout.addView(groupCertificateItem.itemView)
        //默认隐藏，等接口通顺后再展示
        contentLayout.visibility = View.INVISIBLE
        // The first load shows the progress bar rather than the swipe indicator.
        loadCertificate(false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbarBuilder.setMenu(menu!!).apply()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs only on a configuration change, and only if onCreate got as far as assigning
        // groupInfo.
        if (isChangingConfigurations && ::groupInfo.isInitialized) {
            val groupInfoKey = intent.getIntExtra("large_data_id", 0)
            CacheHolder.getInstance().putObject(groupInfoKey, groupInfo)
        }
    }

    private fun loadCertificate(isPullRefresh: Boolean) {
        if (!isPullRefresh) {
            showProgressBar()
        }
        val groupCertificateItemVM = ViewModelProvider(this)[GroupCertificateItemVM::class.java]
        val api =
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CourseApi::class.java)
        // Items from all four sources arrive interleaved on the main thread. Completion runs only
        // after every source completes, and an error from any one ends the whole load in the
        // failure consumer.
        Observable.merge(
            api.getCompleteRate(groupId),
            groupCertificateItemVM.observeLearningInfo(),
            groupCertificateItemVM.observeEnterpriseRefresh(),
            groupCertificateItemVM.observeCaetInfo()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(object : NoOpConsumer<Any>() {
                // Only String results are used: the course's completion rate, shown as the
                // progress of both the learning VM and the caet VM.
                override fun accept(result: Any) {
                    if (result is String) {
                        groupCertificateItemVM.learningVM.studyProgress.value = result
                        groupCertificateItemVM.caetVM.progressText.value = result
                    }
                }
            }, object : FailureConsumer() {
                // Clears whichever indicator this load started before default error handling. The
                // content stays invisible.
                override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                    if (isPullRefresh) {
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        hideProgressBar()
                    }
                    return super.onInterceptHandleException(throwable)
                }
            }, object : BaseConsumer() {
                override fun run() {
                    if (isPullRefresh) {
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        hideProgressBar()
                    }
                    // When updateSelectedVM returns false, the content stays hidden.
                    if (!groupCertificateItemVM.updateSelectedVM(true, hasSession, groupInfo)) {
                        return
                    }
                    // The item is always bound at position 0 with this activity's GroupInfo.
                    groupCertificateItem.bind(0, groupInfo)
                    contentLayout.visibility = View.VISIBLE
                }
            })
    }
}
