/*
 * Maps an integer message type code to a message object through one static switch, one case per
 * supported code. Most cases call the getDefault method of one message class. The codes 332, 333
 * and 334 instead return the MsgEnterpriseExpire.INSTANCE field. Any code without a case reaches
 * the default branch and gets MsgUnRecognize. The factory keeps no state of its own, so calls need
 * no particular order.
 */
package com.melsanor.model.msg;

import androidx.annotation.NonNull;

import com.melsanor.model.msg.certificate.course.MsgEnterpriseCertificateExpire;
import com.melsanor.model.msg.certificate.course.MsgEnterpriseCertificateGet;
import com.melsanor.model.msg.certificate.program.MsgProgramEnterpriseCertificateExpire;
import com.melsanor.model.msg.certificate.program.MsgProgramEnterpriseCertificateGet;
import com.melsanor.model.msg.enterpriselink.MsgEnterpriseLinkMembersApply;
import com.melsanor.model.msg.enterpriselink.MsgEnterpriseLinkMembersPass;
import com.melsanor.model.msg.enterpriselink.MsgEnterpriseLinkMembersRefuse;
import com.melsanor.model.msg.expire.MsgEnterpriseExpire;

public class MessageFactory {
    @NonNull
    public static MsgBase getDefault(@MessageConstants.Type int type) {
        // Arrow-form cases never fall through, so each code reaches exactly one return.
        switch (type) {
            // Codes 36 to 41 each select a different assessment message class, one per case.
            case 36 -> {
                return MsgAssessmentNewForAssessee.getDefault();
            }
            case 37 -> {
                return MsgAssessmentNewForDepartmentHead.getDefault();
            }
            case 38 -> {
                return MsgAssessmentNewForAssessor.getDefault();
            }
            case 39 -> {
                return MsgAssessmentNewForEvaluator.getDefault();
            }
            case 40 -> {
                return MsgAssessmentCompleteForAssessee.getDefault();
            }
            case 41 -> {
                return MsgAssessmentCompleteForDepartmentHead.getDefault();
            }

            // 322 and 321 pick the classes from the certificate.course package. 326 and 325
            // further down pick the Program-prefixed classes from certificate.program. Keep the
            // two pairs apart when editing.
            case 322 -> {
                return MsgEnterpriseCertificateGet.getDefault();
            }
            case 321 -> {
                return MsgEnterpriseCertificateExpire.getDefault();
            }
            case 310 -> {
                return MsgQuestionBankApproved.getDefault();
            }
            case 311 -> {
                return MsgQuestionBankCooperate.getDefault();
            }
            // 452 is listed among the 31x codes, but like every label here it is matched by value
            // alone, so its position has no effect.
            case 452 -> {
                return MsgAssessmentCooperate.getDefault();
            }
            case 312 -> {
                return MsgQuestionBankPermissionOn.getDefault();
            }
            case 315 -> {
                return MsgEnterpriseLinkMembersApply.getDefault();
            }
            case 316 -> {
                return MsgEnterpriseLinkMembersPass.getDefault();
            }
            case 317 -> {
                return MsgEnterpriseLinkMembersRefuse.getDefault();
            }

            case 326 -> {
                return MsgProgramEnterpriseCertificateGet.getDefault();
            }
            case 325 -> {
                return MsgProgramEnterpriseCertificateExpire.getDefault();
            }

            /*过期提醒*/

            case 332,
                333,
                334 -> {
                // Unlike the other branches, this returns whatever object the INSTANCE field holds
                // instead of calling getDefault, and it does so for all three codes.
                return MsgEnterpriseExpire.INSTANCE;
            }
            case 450,
                    451 -> {
                // 450 and 451 share one branch and yield the same message class.
                return MsgAssessmentExpirationReminder.getDefault();
            }
            // 邀请加入班级
            case 707 -> {
                return MsgClazzInviteAgree4Student.getDefault();
            }
            // 通知
            case 708 -> {
                return MsgClazzNotification4Student.getDefault();
            }
            // 加入班级申请审核
            case 709 -> {
                return MsgClazzJoinApply4Student.getDefault();
            }
            // 加入班级申请结果
            case 703 -> {
                return MsgClazzJoinAuditResult4Student.getDefault();
            }
            // Codes 700 to 711 map to the Clazz classes. 700, 701 and 706 return the 4Teacher
            // variants and the rest return 4Student variants.
            case 702 -> {
                return MsgClazzJoin4Student.getDefault();
            }
            case 704 -> {
                return MsgClazzQuit4Student.getDefault();
            }
            case 705 -> {
                return MsgClazzDelete4Student.getDefault();
            }
            case 700 -> {
                return MsgClazzJoinApply4Teacher.getDefault();
            }
            case 701 -> {
                return MsgClazzQuit4Teacher.getDefault();
            }
            case 706 -> {
                return MsgClazzJoin4Teacher.getDefault();
            }
            // 联合授课
            case 710 -> {
                return MsgClazzCooperate4Student.getDefault();
            }
            // 邀请被拒
            case 711 -> {
                return MsgClazzInviteRefuse4Student.getDefault();
            }
            // 评论
            case 32 -> {
                // Homework classes are spread over 22, 31 to 35, 112, 205 and 207. A homework code
                // is therefore not confined to one numeric range.
                return MsgHomeworkMessage4Student.getDefault();
            }
            // 成绩
            case 31 -> {
                return MsgHomeworkScore4Student.getDefault();
            }
            case 33 -> {
                return MsgHomeworkMessageWithReply.getDefault();
            }
            // 批改成绩
            case 34 -> {
                return MsgHomeworkScore4Teacher.getDefault();
            }
            // 评论老师
            case 35 -> {
                return MsgHomeworkMessage4Teacher.getDefault();
            }
            case 22 -> {
                return MsgHomeworkJudge4Teacher.getDefault();
            }
            case 207 -> {
                return MsgHomeworkMessageReply.getDefault();
            }
            case 205 -> {
                return MsgHomeworkJudge4Student.getDefault();
            }
            case 112 -> {
                return MsgHomeworkMessageEndorse.getDefault();
            }
            // 901 and 902 are the only 9xx codes handled. Any other 9xx value falls to the default
            // branch.
            case 901 -> {
                return MsgExamDailyNotice.getDefault();
            }
            case 902 -> {
                return MsgExamUncompletedNotice.getDefault();
            }
            case 801 -> {
                // 801 to 823 form an unbroken run. Within it, 818 to 820 return LeaveMessage
                // classes instead of Planet-prefixed ones.
                return MsgPlanetManagerEnrollSuccess.getDefault();
            }
            case 802 -> {
                return MsgPlanetManagerEnrollPaySuccess.getDefault();
            }
            case 803 -> {
                return MsgPlanetManagerEnrollToBeAudited.getDefault();
            }
            case 804 -> {
                return MsgPlanetManagerEnrollPaidToBeAudited.getDefault();
            }
            case 805 -> {
                return MsgPlanetStudentEnrollPaySuccess.getDefault();
            }
            case 806 -> {
                return MsgPlanetStudentEnrollSuccess.getDefault();
            }
            case 807 -> {
                return MsgPlanetStudentEnrollAudited.getDefault();
            }
            case 808 -> {
                return MsgPlanetStudentEnrollReject.getDefault();
            }
            case 809 -> {
                return MsgPlanetRoleBecomeManager.getDefault();
            }
            case 810 -> {
                return MsgPlanetNewTopic.getDefault();
            }
            case 811 -> {
                return MsgPlanetCommentorWhenCommentBeLiked.getDefault();
            }
            case 812 -> {
                return MsgPlanetCommentorWhenCommentReplied.getDefault();
            }
            case 813 -> {
                return MsgPlanetTopicCreatorWhenTopicBeLiked.getDefault();
            }
            case 814 -> {
                return MsgPlanetTopicCreatorWhenTopicReplied.getDefault();
            }
            case 815 -> {
                return MsgPlanetQuestionReceiverWhenQuestionCreated.getDefault();
            }
            case 816 -> {
                return MsgPlanetAskWhenQuestionBeAnswered.getDefault();
            }
            case 817 -> {
                return MsgPlanetForwardCreatorWhenCommentReplied.getDefault();
            }
            case 818 -> {
                return MsgLeaveMessageNew.getDefault();
            }
            case 819 -> {
                return MsgLeaveMessageUpvote.getDefault();
            }
            case 820 -> {
                return MsgLeaveMessageRecommend.getDefault();
            }
            case 821 -> {
                return MsgPlanetCreateCheckInTask.getDefault();
            }
            case 822 -> {
                return MsgPlanetCheckInTaskNotice.getDefault();
            }
            case 823 -> {
                return MsgPlanetExpired.getDefault();
            }
            case 42 -> {
                // 42, 410 and 412 are also the codes for which MessageInfo.jsonToObj reads a
                // nested group_info object, and 42 alone also reads session_info. Renumbering
                // these cases means updating that method too.
                return MsgOjtGetMentorEvaluationPhaseEvaluation.getDefault();
            }
            case 43 -> {
                return MsgOjtGetMentorEvaluationExercise.getDefault();
            }
            case 313 -> {
                return MsgOjtBecomeMentor.getDefault();
            }
            case 314 -> {
                return MsgOjtStudentGetMentor.getDefault();
            }
            case 410 -> {
                return MsgOjtAssignMentorshipTaskForMentor.getDefault();
            }
            case 412 -> {
                return MsgOjtAskMentorEvaluationPhaseEvaluation.getDefault();
            }
            case 413 -> {
                return MsgOjtAskMentorEvaluationExercise.getDefault();
            }
            default -> {
                // Reached by every code with no case, including zero and negative values.
                return MsgUnRecognize.getDefault();
            }
        }
    }
}
