/*
 * Builds the contact fields for an enrollment from two lists: the field definitions saved locally,
 * with their titles and radio options, and the student's own entries, which hold the values.
 * fillContactInfos must run first. It loads the saved definitions, puts the student's name into a
 * username entry and keeps only entries with a displayable value. getAnswers then pairs each kept
 * entry with its saved definition to give the server a key, title and display text, and
 * hasContactInfos tells whether anything remains.
 */
package app.enroll2;

import android.app.Activity;
import android.text.TextUtils;

import com.melsanor.model.ContactInfo;
import com.melsanor.model.EnrollStudent;
import com.melsanor.model.QuestionDefaultValue;
import com.melsanor.util.ContactInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系方式填写补充的辅助函数
 */
public
class EnrollContactHelper {

    /**
     * Both are raw lists of ContactInfo. Entries are matched across them with indexOf, so by
     * ContactInfo.equals.
     */
    public List savedContactInfos;// local
    public List contactInfos;//remote

    /**
     * 返回给后台的格式
     *
     * @return []
     */
    public List getAnswers() {

        // Returns an empty list when there is nothing to send, never null.
        List<ContactAnswer> contactAnswers = new ArrayList<>();
        if (contactInfos == null || contactInfos.isEmpty()) {
            return contactAnswers;
        }

        for (Object contactInfo : contactInfos) {

            ContactInfo info = (ContactInfo) contactInfo;
            ContactInfo cc = info;

            // Looks up the saved definition; without one, the entry's own title and options are
            // used.
            int index = savedContactInfos.indexOf(contactInfo);
            if (index != -1) {
                cc = (ContactInfo) savedContactInfos.get(index);
            }

            final String ccTitle = cc.questionTitle;
            final String ccValue = info.value;

            String value = ccValue;
            // Radio and sex fields store an option value, which is swapped for its option text.
            // For example, value 1 with an option {1, Male} becomes Male; with no match the raw
            // value is kept.
            if ("radio".equals(info.domType) || "sex".equals(info.key)) {
                // 需要对应选项
                for (QuestionDefaultValue qdv : cc.questionDefaultValue) {
                    if (qdv == null || qdv.value == null) {
                        continue;
                    }

                    if (qdv.value.equals(ccValue)) {
                        value = qdv.text;
                        break;
                    }
                }
            }

            // Entries without a title or key are dropped from the answers.
            if (!TextUtils.isEmpty(ccTitle) && !TextUtils.isEmpty(info.key)) {
                ContactAnswer answer = new ContactAnswer(info.key, ccTitle, value);
                contactAnswers.add(answer);
            }
        }

        return contactAnswers;
    }

    /**
     * 是否有填写项. 未填写时, 可跳过
     *
     * @return true 有填写项
     */
    public boolean hasContactInfos() {
        // Also false when fillContactInfos returned before ever setting contactInfos.
        if (contactInfos == null || contactInfos.isEmpty()) {
            return false;
        }

        return true;
    }

    public void fillContactInfos(EnrollStudent student, Activity activity) {
        if (student == null) {
            return;
        }

        //1.获取本地联系方式字段
        savedContactInfos = ContactInfoUtil.getContactInfo(activity);

        if (savedContactInfos == null || savedContactInfos.isEmpty()) {
            return;
        }

        //2.获取已添加联系方式字段
        contactInfos = student.contactInfo;
        if (contactInfos == null) {
            contactInfos = new ArrayList();
        }

        //3.获取姓名
        ContactInfo nameInfo = null;
        // The name entry copies the key and title from the saved username definition and takes its
        // value from the student. It replaces an equal entry or is appended.
        ContactInfo contactInfo = new ContactInfo();
        for (ContactInfo info : (List<ContactInfo>) savedContactInfos) {
            if ("username".equals(info.key)) {
                nameInfo = info;
                break;
            }
        }
        if (nameInfo != null) {
            contactInfo.key = nameInfo.key;
            contactInfo.questionTitle = nameInfo.questionTitle;
            contactInfo.value = student.getName();
            int index = contactInfos.indexOf(contactInfo);
            if (index == -1) {
                contactInfos.add(contactInfo);
            } else {
                contactInfos.set(index, contactInfo);
            }
        }

        //4.获取预览列表
        if (contactInfos != null) {
            // Keeps only non-null entries whose displayed value is non-empty after the same option
            // mapping that getAnswers uses. The result is a new list, so the student's list is no
            // longer shared.
            List brotherList = new ArrayList();
            for (Object checkContactInfo : contactInfos) {
                if (checkContactInfo == null) {
                    continue;
                }
                ContactInfo info = (ContactInfo) checkContactInfo;
                ContactInfo cc = info;
                int index = savedContactInfos.indexOf(checkContactInfo);
                if (index != -1) {
                    cc = (ContactInfo) savedContactInfos.get(index);
                }
                if (cc == null) {
                    continue;
                }
                String value = info.value;
                if ("radio".equals(info.domType) || "sex".equals(info.key)) {
                    for (QuestionDefaultValue defaultValue : cc.questionDefaultValue) {
                        if (defaultValue == null || defaultValue.value == null) {
                            continue;
                        }
                        if (defaultValue.value.equals(info.value)) {
                            value = defaultValue.text;
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                brotherList.add(checkContactInfo);
            }
            contactInfos = brotherList;
        }
    }
}
