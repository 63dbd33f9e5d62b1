/*
 * Holds the certificate tab state for one group. initialize creates the learning, enterprise and
 * CAET items and hands each the group id and this model. It must run before any other method,
 * since those item fields are lateinit. updateSelectedVM turns the items' checks into the ordered
 * tab list and the selected item. The observe methods expose each item's load stream, and reload
 * detaches the learning and CAET observers.
 */
package com.melsanor.course.detail.certificate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.certificate2.CaetCertificateItem
import app.certificate2.CertificateLiveSource
import app.certificate2.EnterpriseCertificateItem
import app.certificate2.LearningCertificateItem
import com.melsanor.course.detail.certificate.caet.bean.CaetCertificateInfo
import com.melsanor.course.detail.certificate.common.CertificateType
import com.melsanor.model.GroupInfo
import io.reactivex.rxjava3.core.Observable
class GroupCertificateItemVM : ViewModel() {
    private var groupId: String? = null
    var groupInfo: GroupInfo? = null
    var caetEnabled = true
    var enterpriseEnabled = true
    lateinit var learningVM: LearningCertificateItem
    lateinit var enterpriseVM: EnterpriseCertificateItem
    lateinit var caetVM: CaetCertificateItem
    /**
     * The currently chosen item; it stays null until updateSelectedVM finds an eligible type.
     */
    val selectedVM: MutableLiveData<CertificateLiveSource> = MutableLiveData()
    val refreshCount: MutableLiveData<Int> = MutableLiveData(0)
    // Order Caet, Enterprise, Learning
    val certificateTypes: MutableLiveData<List<CertificateType>> = MutableLiveData()

    fun initialize(groupId: String) {
        this.groupId = groupId
        learningVM = LearningCertificateItem()
        learningVM.init(groupId, this)
        enterpriseVM = EnterpriseCertificateItem()
        enterpriseVM.init(groupId, this)
        caetVM = CaetCertificateItem()
        caetVM.init(groupId, this)
    }

    /**
     * @return whether any certificate type is available
     */
    fun updateSelectedVM(isShowResult: Boolean, isCertifiedCourse: Boolean, groupInfo: GroupInfo?): Boolean {
        // Learning is listed only when its own check passes and enterpriseVM.canReceive() is
        // false, so a receiving enterprise item hides the learning tab.
        val isLearningEligible = learningVM.checkVisible(isShowResult, isCertifiedCourse, groupInfo) && !enterpriseVM.canReceive()
        val isEnterpriseEligible = enterpriseVM.isReceivable()
        val isCaetEligible = caetVM.isReceivable()
        val tabCertificateTypeList = mutableListOf<CertificateType>()
        if (isCaetEligible) tabCertificateTypeList.add(CertificateType.CAET)
        if (isEnterpriseEligible) tabCertificateTypeList.add(CertificateType.Enterprise)
        if (isLearningEligible) tabCertificateTypeList.add(CertificateType.Learning)
        certificateTypes.value = tabCertificateTypeList
        // The current choice is kept unless nothing is chosen yet, or CAET is eligible but not
        // chosen. For example, with learning chosen and CAET now eligible, the choice moves to
        // caetVM. With no eligible type, the value is written back unchanged.
        if (selectedVM.value == null || isCaetEligible && selectedVM.value != caetVM) {
            selectedVM.value = when {
                isCaetEligible -> caetVM
                isEnterpriseEligible -> enterpriseVM
                isLearningEligible -> learningVM
                else -> selectedVM.value
            }
        }

        return isLearningEligible || isEnterpriseEligible || isCaetEligible
    }

    fun observeLearningInfo(): Observable<*> {
        return learningVM.loadStudents()
    }

    fun observeEnterpriseRefresh(): Observable<*> {
        return enterpriseVM.loadCertificate()
            .doOnNext {
                // Counts each enterprise load emission. It starts at 0, so the first emission sets
                // 1.
                refreshCount.value = refreshCount.value!! + 1
            }
    }

    fun observeCaetInfo(): Observable<*> {
        // The RxJava cast ends the stream with a ClassCastException error if an item is not a
        // CaetCertificateInfo.
        return caetVM.loadCaet().cast(CaetCertificateInfo::class.java)
    }

    fun reload() {
        learningVM.removeStudyObserver()
        caetVM.removeProgressObserver()
    }
}
