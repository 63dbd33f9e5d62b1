/*
 * Lists the callbacks a group screen receives as results arrive: member and student lists,
 * loading, refreshing and paging states, toasts and error codes, and the group, enrollment, rank,
 * next learning element and certificate data to display.
 */
package app.group.detail;

import app.activity.data.ActivityData;
import app.mvp.ActivityView;

import com.melsanor.bean.GroupNextLearningElement;
import com.melsanor.bean.GroupStudentRank;
import com.melsanor.course.detail.certificate.caet.bean.CaetCertificateInfo;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;

import java.util.List;

public interface GroupHomeworkView extends ActivityView {
    void updateProgress(int arg1, int arg2);

    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    void showMemberList(List result);

    void showStudentList(List result);

    void showEmptyState();

    void showProgressBar2();

    void hideLoading4();

    void showContent();

    void setLoadingMore(boolean result);

    void setRefreshing(boolean result);

    void showPageCount(int result);

    void showToast(String msg);

    void showErrorCode(int result);

    void showNextLearningElement(GroupNextLearningElement result);

    void showGroupData(GroupData result);

    void showWarning(ActivityData result);

    void setSubmitEnabled(boolean enabled);

    void showStudentRank(GroupStudentRank result);

    void showEnrollInfo(Enroll result);

    void showCertificate(CaetCertificateInfo result);
}
