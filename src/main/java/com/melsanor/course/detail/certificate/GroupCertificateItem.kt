/*
 * Renders a group's certificate section inside a list row and swaps among a learning, an
 * enterprise and a CAET certificate view, depending on which certificate source `vm.selectedVM`
 * holds. Picking a tab writes the matching source into `selectedVM`. Observing `selectedVM` drops
 * the old source's observers, rebuilds the views through `refreshCertificateViews`, then
 * subscribes to the new source so later emissions update the title, the student count or the
 * certificate binding. `certificateTypes` drives the tabs, which show only when there is more than
 * one type. The learning source's `enabled` flag works as a one-shot refresh trigger that is reset
 * to false after it is handled.
 */
package com.melsanor.course.detail.certificate

import app.dialog3.ActivityResolver
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.certificate2.CertificateLiveSource
import app.certificate2.CertificateProvider
import app.certificate2.LearningCertificateItem
import app.certificate2.CaetCertificateItem
import com.google.android.material.tabs.TabLayout
import com.library.base.XApplication
import com.melsanor.R
import com.melsanor.activity.course.display.certificate.CertificateBrowseActivity
import com.melsanor.adapter.item.base.Item
import com.melsanor.constants.ConstantDisplayUtil
import com.melsanor.course.detail.certificate.caet.CaetCertificateBrowseActivity
import com.melsanor.course.detail.certificate.common.CertificateType
import com.melsanor.model.GroupInfo
import com.melsanor.support.ui.widget.UMUTabLayout
import com.melsanor.util.ActivityNavigator
import com.melsanor.util.GroupDataCache
import app.ui.helper.CooperationPermission
import com.melsanor.i18n.R as I18nR
import com.melsanor.support.ui.R as UR

/**
 * 群组证书条目，按选中的证书类型切换展示
 */
class GroupCertificateItem(
    parent: ViewGroup?,
    private val vm: GroupCertificateItemVM
) : Item<GroupInfo>(R.layout.adapter_group_certificate, parent) {
    /**
     * Holds exactly one certificate view at a time, because `switchFragment` clears it before
     * adding the new view.
     */
    private var itemContainer: ViewGroup

    /**
     * The certificate view currently shown. Its type is compared with the selected type to avoid
     * rebuilding the view, and it stays null until the first switch.
     */
    private var fragment: CertificateProvider? = null
    private lateinit var tabRoot: UMUTabLayout
    private var statusTipsLayout: View
    private var statusTipsText: TextView

    /**
     * A distinct owner object that forwards the activity's lifecycle.
     * `removeObservers(lifecycleOwner)` therefore removes only observers registered through this
     * wrapper and keeps those registered with the activity itself.
     */
    private val lifecycleOwner: LifecycleOwner

    init {
        // The item's context must resolve to an `AppCompatActivity`, otherwise this cast throws.
        val activity = ActivityResolver.getActivity(itemView.context) as AppCompatActivity
        lifecycleOwner = object : LifecycleOwner {
            override val lifecycle: Lifecycle
                get() = activity.lifecycle
        }

        itemContainer = findViewById(R.id.certificate_item_container)
        statusTipsLayout = findViewById(R.id.ll_certificate_status_tips)
        statusTipsText = findViewById(R.id.tv_certificate_status_tips)

        // Runs after the views are found, because an observer registered here can deliver a stored
        // value once the activity is active, and that path touches the container and the tip
        // views.
        initTabLayout()

        // 状态变为true时刷新证书视图并复位
        vm.learningVM.enabled.observe(activity, Observer {
            // Writing false makes this a one-shot trigger, and the notification caused by that
            // write is ignored by this check.
            if (it) {
                this.refreshCertificateViews(this.data)
                vm.learningVM.enabled.value = false
            }
        })
    }

    override fun bindData(position: Int, data: GroupInfo) {
        // Stored on the VM before refreshing, because click handlers and the bind methods read
        // `vm.groupInfo` rather than the parameter.
        vm.groupInfo = data

        // -------- 证书 --------
        this.refreshCertificateViews(data)
    }

    override fun initViews() {

    }

    override fun bindListeners(context: Context?) {

    }

    /**
     * `switchFragment` runs first so the later steps act on the view for the current type. Each
     * later step checks the concrete view type and skips the kinds it does not handle.
     */
    fun refreshCertificateViews(groupInfo: GroupInfo?) {
        this.switchFragment()
        this.updateFragmentTitle()
        this.updateGroupFragment()
        this.bindCertificateFragment()
        this.updateEditableState()
        this.updateStatusTips(groupInfo)
    }

    /**
     * Clears all five observed sources no matter which one is selected, so updates from a
     * previously selected source cannot reach the new view.
     */
    fun removeObservers2() {
        vm.learningVM.liveData.removeObservers(lifecycleOwner)
        vm.learningVM.studentInfo.removeObservers(lifecycleOwner)
        vm.enterpriseVM.liveData.removeObservers(lifecycleOwner)
        vm.caetVM.liveData.removeObservers(lifecycleOwner)
        vm.caetVM.certificateLive.removeObservers(lifecycleOwner)
    }

    // 延后清除tab的长按提示
    fun scheduleTooltipClear() {
        // Posting delays the clear until after the current tab change has been handled on the main
        // thread.
        tabRoot.post { clearTabTooltips(this) }
    }

    /**
     * Only stores the flags. The views pick them up on the next refresh or click.
     */
    fun updateEnabledFlags(caetEnabled: Boolean, enterpriseEnabled: Boolean) {
        vm.caetEnabled = caetEnabled
        vm.enterpriseEnabled = enterpriseEnabled
    }

    private fun initTabLayout() {

        tabRoot = itemView.findViewById(R.id.group_certificate_item_tab)
        tabRoot.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tag comes from `populateTabs`. Any tag other than CAET or Enterprise, null
                // included, selects the learning source.
                when (tab?.tag) {
                    CertificateType.CAET -> {
                        vm.selectedVM.value = vm.caetVM
                    }
                    CertificateType.Enterprise -> {
                        vm.selectedVM.value = vm.enterpriseVM
                    }
                    else -> { // default
                        vm.selectedVM.value = vm.learningVM
                    }
                }
                clearTooltipsLater(this@GroupCertificateItem)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        // Stays hidden until `populateTabs` receives more than one type.
        tabRoot.setVisibility(View.GONE) // default gone

        val activity = ActivityResolver.getActivity(itemView.context) as AppCompatActivity

        // Registered with the activity directly, so `removeObservers2` never removes these two
        // observers.
        vm.certificateTypes.observe(activity, Observer { types ->
            populateTabs(this, types)
        })
        vm.selectedVM.observe(activity, Observer { appCertificate ->
            onCertificateStateChanged(this, appCertificate)
        })
    }

    /**
     * 切换fragment
     */
    private fun switchFragment() {
        val appCertificate: CertificateLiveSource? = vm.selectedVM.value
        val curr = appCertificate?.getType()

        // When the type is unchanged, the existing view and its listeners are kept. If both the
        // selection and the current view are null, no view is built. A null selection with an
        // existing CAET view rebuilds as the learning view.
        if (curr == fragment?.type) {
            return
        }

        itemContainer.removeAllViews()
        if (curr == CertificateType.CAET) {
            val view = CertificateCaetFragment(activity)
            view.setOnCertificateClickListener {
                // The group is read at click time, so the click uses the most recently bound
                // group.
                val group = vm.groupInfo!!
                CaetCertificateBrowseActivity.start(activity, group.groupId)
            }
            itemContainer.addView(view)
            fragment = view
        } else if (curr == CertificateType.Enterprise) {
            val view = CertificateEnterpriseFragment(activity)
            view.setOnCertificateClickListener {
                openPreview(CertificateType.Enterprise)
            }
            itemContainer.addView(view)
            fragment = view
        } else {  // 走学习证书
            val view = CertificateGroupFragment(activity)
            view.setOnCertificateEditListener { v ->
                val group = vm.groupInfo!!
                ActivityNavigator.goCertificateEdit(activity, group.groupId)
            }
            view.setOnCertificateClickListener {
                // When CAET is enabled, a learning click opens the preview with only the Learning
                // type. Otherwise it opens the browse screen with the open, receivable and passed
                // flags.
                if (vm.caetEnabled) {
                    openPreview(CertificateType.Learning)
                } else {
                    val group = vm.groupInfo!!
                    CertificateBrowseActivity.start(
                        activity,
                        group.groupId,
                        data.isOpenCertificate,
                        vm.learningVM.canReceive(),
                        vm.learningVM.isCertificatePassed
                    )
                }
            }
            itemContainer.addView(view)
            fragment = view
        }
    }

    // 是否可以编辑
    private fun updateEditableState() {
        val frag = fragment


        // 编辑有两处地方：总的编辑开关  项目组合作权限
        if(frag !is CertificateGroupFragment) return // enterprise caet不涉及编辑

        // 总的编辑开关
        val certificateVM = vm.selectedVM.value as LearningCertificateItem
        // Editability is first set from `canReceive`. The third and fourth cooperation callbacks
        // then force it to false, while the first two leave it unchanged.
        frag.setEditable(certificateVM.canReceive())

        // 组合作权限
        CooperationPermission.dispatchByGroupData(
            GroupDataCache.findCachedGroup(vm.groupInfo?.groupId),
            {
                // 无需处理
            },
            {
                // 无需处理
            }, {
                (fragment as CertificateGroupFragment).setEditable(false)
            },
            {
                (fragment as CertificateGroupFragment).setEditable(false)
            }
        )
    }

    private fun openPreview(type: CertificateType) {
        // The preview receives a one-element list containing only the requested type.
        val list = mutableListOf(type)
        // 打开预览
        GroupCertificatePreviewActivity.launch(
            ActivityResolver.getActivity(itemView.context),
            vm.groupInfo!!.groupId,
            list
        )
    }

    /**
     * Registered through the wrapper owner so that `removeObservers2` can detach them. Learning
     * sources refresh the student count, CAET sources refresh the binding, and every source's
     * `liveData` refreshes the title.
     */
    private fun observeCertificateState(appCertificate: CertificateLiveSource) {
        (appCertificate as? LearningCertificateItem)?.apply {
            studentInfo.observe(lifecycleOwner, Observer {
                updateGroupFragment()
            })
        }
        (appCertificate as? CaetCertificateItem)?.apply {
            certificateLive.observe(lifecycleOwner, Observer {
                bindCertificateFragment()
            })
        }
        appCertificate.liveData.observe(lifecycleOwner, Observer {
            updateFragmentTitle()
        })
    }

    /**
     * 绑定证书状态
     */
    private fun bindCertificateFragment() {
        // Falls back to an empty string when no group is bound yet.
        val groupId = if (vm.groupInfo == null) "" else vm.groupInfo!!.groupId
        val frag = fragment

        if (frag is CertificateGroupFragment) {
            val certificateVM = vm.selectedVM.value!! as LearningCertificateItem
            // The second argument is true only when CAET is disabled and the learning certificate
            // is not open. For example, with caetEnabled=false and isCertificateOpen=false it
            // passes true.
            frag.setCertificateData(certificateVM.isCertificatePassed, !vm.caetEnabled && !certificateVM.isCertificateOpen, groupId)
        } else if (frag is CertificateEnterpriseFragment) {
            frag.setCertificateData(groupId)
        } else if (frag is CertificateCaetFragment){
            val certificateVM = vm.selectedVM.value as CaetCertificateItem
            frag.bind(groupId, certificateVM.isToReceive(), certificateVM.isCaetSent(), certificateVM.getCaetId())
        }
    }

    /**
     * 绑定状态提示
     */
    private fun updateStatusTips(groupInfo: GroupInfo?) {
        // The tip is hidden when there is no enterprise certificate or when either enabled flag is
        // set.
        if (groupInfo?.enterpriseCertificate == null || vm.enterpriseEnabled || vm.caetEnabled) {
            // 隐藏提示
            statusTipsLayout.visibility = View.GONE
            return
        }
        // Status 0 hides the tip. Statuses 1 and 2 show different localized texts that include the
        // website domain. Any other value leaves the current visibility unchanged.
        when (groupInfo.enterpriseCertificate.status) {
            0 -> statusTipsLayout.visibility = View.GONE
            1 -> {
                statusTipsLayout.visibility = View.VISIBLE
                statusTipsText.text = XApplication.getTopContext().getString(I18nR.string.certificate_info_for_associated
                    , ConstantDisplayUtil.getWebsiteDomain())
            }
            2 -> {
                statusTipsLayout.visibility = View.VISIBLE
                statusTipsText.text = XApplication.getTopContext().getString(I18nR.string.certificate_info_for_block_up
                    , ConstantDisplayUtil.getWebsiteDomain())
            }
            else -> {
            }
        }
    }

    /**
     * 更新获得证书的人数
     */
    private fun updateGroupFragment() {
        val frag = fragment
        if (frag is CertificateGroupFragment) {
            val certificateVM = vm.selectedVM.value as LearningCertificateItem
            // The first call only starts `loadStudents` and returns. The count appears once
            // `studentInfo` emits to the observer added in `observeCertificateState`. Both
            // subscribe callbacks are empty.
            if (!certificateVM.isLoaded) {
                certificateVM.loadStudents().subscribe({
                }, {
                })
                return
            }
            // Nothing is shown while `studentInfo` has no value.
            certificateVM.studentInfo.value?.run {
                frag.setObtainPeople(this.certificateNum, this.certificateStudents as List<com.melsanor.activity.course.display.certificate.model.StudentBean?>?)
            }
        }
    }

    /**
     * 刷新title
     *
     */
    private fun updateFragmentTitle() {
        // With nothing selected, the title is left as it is.
        val appCertificate = vm.selectedVM.value ?: return
        val frag = fragment

        if (frag is CertificateCaetFragment) {
            val certificateVM = vm.selectedVM.value as CaetCertificateItem
            frag.setTitleAndHint(certificateVM.getTitle(), certificateVM.getHintText())
            return
        }

        // `sortOrder` is used as a string resource id, and 0 yields empty hint text.
        val groupDataResId: Int = appCertificate.sortOrder
        val groupDataText: String =
            if (groupDataResId == 0) "" else XApplication.getTopContext().getString(groupDataResId)

        // The source's `liveData` value is read as a Boolean: true gives black text, false gives
        // `Text1`.
        val isOpen = appCertificate.liveData.value as Boolean
        val colorId = if (isOpen) UR.color.black else UR.color.Text1
        val color = ContextCompat.getColor(activity, colorId)

        if (frag is CertificateGroupFragment) {
            frag.setHint(color, groupDataText)
        } else if (frag is CertificateEnterpriseFragment) {
            frag.setHint(color, groupDataText)
        }
    }

    // 更新tab
    private fun populateTabs(item: GroupCertificateItem, types: List<CertificateType>) {
        // With zero or one type, the tab bar is hidden and the tabs are left as they were.
        if (types.size > 1) {
            // Read before rebuilding, because adding the first tab can select it and fire
            // `onTabSelected`, which overwrites `vm.selectedVM`.
            val selectedType = item.vm.selectedVM.value?.getType()
            item.tabRoot.removeAllTabs()
            types.forEach { type ->
                val tab = item.tabRoot.newTab()
                // When the new tab has no custom view, the width adjustment is skipped.
                val tv = tab.customView?.findViewById<TextView>(android.R.id.text1)
                tv?.also {
                    val params = it.layoutParams
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.layoutParams = params
                }
                tab.text = XApplication.getTopContext().getString(type.tabResId)
                tab.tag = type
                item.tabRoot.addTab(tab)
            }
            // Reselects the tab of the current type after the tabs are rebuilt. The index falls
            // back to 0 when the type list is null or does not hold that type.
            val curr = item.vm.certificateTypes.value?.indexOf(
                selectedType
            )?.coerceAtLeast(0) ?: 0
            item.tabRoot.selectTab(item.tabRoot.getTabAt(curr))
            item.tabRoot.visibility = View.VISIBLE
        } else {
            item.tabRoot.visibility = View.GONE
        }
    }

    // 证书类型变化
    private fun onCertificateStateChanged(
        item: GroupCertificateItem,
        appCertificate: CertificateLiveSource?
    ) {
        // The order matters: detach the old source, refresh the views for the new one, then
        // observe it. A null selection throws here.
        item.removeObservers2()
        item.refreshCertificateViews(item.data)
        item.observeCertificateState(appCertificate!!)

        // 修改tab选中
        val curr = item.vm.certificateTypes.value?.indexOf(appCertificate.getType()) ?: 0
        item.tabRoot.selectTab(item.tabRoot.getTabAt(curr))
    }

    private fun clearTooltipsLater(item: GroupCertificateItem) {
        item.scheduleTooltipClear()
    }

    // 去除长按气泡提示
    private fun clearTabTooltips(item: GroupCertificateItem) {
        // Takes the first child of the tab layout as the strip that holds the tab views. If it is
        // not a ViewGroup, nothing is cleared.
        val tabStrip = item.tabRoot.getChildAt(0) as? ViewGroup
        tabStrip?.let {
            for (i in 0 until it.childCount) {
                // Passing null removes the long-press tooltip from each tab view.
                TooltipCompat.setTooltipText(it.getChildAt(i), null)
            }
        }
    }

}
