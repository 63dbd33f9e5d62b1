/*
 * Static helpers that read fields from the object returned by Teacher.newInstance() and turn them
 * into typed values with fallbacks, plus comparison, URL and string utilities. Nearly every getter
 * calls Teacher.newInstance() again and picks a default when it returns null, so results follow
 * whatever that call currently yields. The download-report quota is shared through MemoryStore
 * under one key: requestDownloadReportQuota fills it asynchronously, getDownloadReportLimitCount
 * reads it with -1 as the default, and resetDownloadReportLimitCount clears it so the next request
 * fetches again. The network helpers start a request and, on success, post the result on the
 * default EventBus instead of returning it, while updateDraftElementIds maintains the static draft
 * id set.
 */
package com.melsanor.constants;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.HttpUrlPathUtils;
import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.i18n.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.course.ImageCoverParam;
import com.melsanor.business.common.model.BDVideoInfo;
import com.melsanor.business.common.model.ImageBannerParam;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiUserQuotaInfo;
import com.melsanor.model.UserMedal;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MemoryStore;

import app.storage.ShowConfigStore;

import app.event.ElementKeyCount;
import app.event.MutableCounter;
import app.event.SubmissionTime;

import app.subtitle3.SubmissionManager;
import app.mediaconfig.MediaConfig;
import util.AiSubtitleCheck;
import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.melsanor.model.QuestionData;

public abstract class TeacherUtil {

    /**
     * Counter seeded with 1; AtomicInteger updates are atomic, so values taken from it by
     * concurrent threads do not repeat.
     */
    public static final AtomicInteger idSequence = new AtomicInteger(1);

    /**
     * Element ids whose most recent bean passed to updateDraftElementIds was a draft; stays null
     * until the first non-empty update.
     */
    public static HashSet<String> draftElementIds;

    public static int getPublicPadding8(Activity context) {
        // getDimensionPixelOffset converts the dimension to pixels and truncates the fractional
        // part to an int.
        return context.getResources().getDimensionPixelOffset(com.melsanor.R.dimen.public_padding_8);
    }

    public static String getStudentId() {
        Teacher teacher = Teacher.newInstance();
        // A missing teacher and a null studentId both become "", so this getter never returns
        // null.
        String value = teacher != null ? teacher.studentId : null;
        return value == null ? "" : value;
    }

    public static String getTeacherId() {
        Teacher teacher = Teacher.newInstance();
        // Only a missing teacher maps to ""; for a present teacher the field is returned as is,
        // including null, and the name and photo getters below follow the same pattern.
        return teacher == null ? "" : teacher.teacherId;
    }

    public static String getTeacherName() {
        Teacher teacher = Teacher.newInstance();
        return teacher == null ? "" : teacher.teacherName;
    }

    public static String getPhotoUrl() {
        Teacher teacher = Teacher.newInstance();
        return teacher == null ? "" : teacher.photoUrl;
    }

    /**
     * 空间额度
     */
    public static int getQuota() {
        Teacher teacher = Teacher.newInstance();
        // Whatever parseInt yields for a missing teacher or an unparsable quota, any result of
        // zero or below falls back to 30.
        int quota = NumberUtil.parseInt(teacher == null ? "" : teacher.quota);
        // 未设置时默认30
        return quota > 0 ? quota : 30;
    }

    public static String getTeacherStatus() {
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            return teacher.getTeacherStatus();
        }
        return "";
    }

    public static String getAccountId() {
        Teacher teacher = Teacher.newInstance();
        String value = teacher != null ? teacher.umuId : null;
        return value == null ? "" : value;
    }

    /**
     * 图片上传失败弹框内容
     */
    public static String getUploadFailureContent() {
        // canWritePhoto is true when no teacher is available, so the no-permission text is chosen
        // only when the write permission is exactly "0".
        if (canWritePhoto()) {
            return XApplication.getTopContext().getString(R.string.tiny_upload_failure_dialog_content);
        } else {
            return XApplication.getTopContext().getString(R.string.tiny_upload_failure_dialog_content_no_write_permission);
        }
    }

    /**
     * 返回用户级别。
     */
    public static int getUserLevel() {
        Teacher teacher = Teacher.newInstance();
        // Without a teacher the level is 1, not 0.
        if (teacher != null) {
            return NumberUtil.parseInt(teacher.userLevel);
        }
        return 1;
    }

    public static int getMedalTypeCode() {
        return getUserMedalCode();
    }

    public static int getUserMedalCode() {
        Teacher teacher = Teacher.newInstance();
        // With no teacher, null is passed on and getSmallMedalIconOf decides the icon for that
        // case.
        return ConstantDisplayUtil.getSmallMedalIconOf(teacher != null ? teacher.userMedalType : null);
    }

    public static UserMedal getUserMedal() {
        Teacher teacher = Teacher.newInstance();
        return teacher != null ? teacher.userMedalType : null;
    }

    /**
     * 勋章总数
     */
    public static int getMedalCount() {
        Teacher teacher = Teacher.newInstance();
        // Like the user level, the count defaults to 1 when no teacher is available.
        if (teacher != null) {
            return NumberUtil.parseInt(teacher.medalCount);
        }
        return 1;
    }

    /**
     * 勋章列表
     */
    public static List getMedalTypeList() {
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            return teacher.medalTypeList;
        }
        // A null list here is treated as empty by isMedalTypeListEmpty.
        return null;
    }

    public static boolean isMedalTypeListEmpty() {
        List list = getMedalTypeList();
        return list == null || list.isEmpty();
    }

    public static int getVideoMaxSize() {
        Teacher teacher = Teacher.newInstance();
        int size = NumberUtil.parseInt(teacher == null ? "" : teacher.videoMaxSize);
        // Any size of zero or below, including a missing teacher, becomes 1024.
        if (size <= 0) {
            size = 1024;
        }
        return size;
    }

    /**
     * 角色类型 1、2、3
     */
    public static boolean isBasicRole(int roleType) {
        return roleType == 1 || roleType == 2 || roleType == 3;
    }

    /**
     * @param roleType 角色类型
     * @return 是否还有下载报表的权限。
     */
    public static boolean hasDownloadReportQuota(int roleType) {
        // Until requestDownloadReportQuota stores a value the count reads as -1, so this stays
        // false until a positive quota is cached, and it is false for role types other than 1, 2
        // and 3.
        return isBasicRole(roleType) && getDownloadReportLimitCount() > 0;
    }

    public static boolean canReadPhoto() {
        Teacher teacher = Teacher.newInstance();
        // Reading is allowed without a teacher and for any value except exactly "0", including
        // null; canWritePhoto applies the same rule to the write permission.
        return teacher == null || !"0".equals(teacher.photo_read_permission);
    }

    public static boolean canWritePhoto() {
        Teacher teacher = Teacher.newInstance();
        return teacher == null || !"0".equals(teacher.photo_write_permission);
    }

    public static boolean isOpenAIAudio() {
        Teacher teacher = Teacher.newInstance();
        // Any non-zero parsed value, negatives included, counts as open.
        int openAIAudio = NumberUtil.parseInt(teacher == null ? "" : teacher.openAIAudio);
        return openAIAudio != 0;
    }

    public static boolean isStringChanged(String str1, String str2) {
        // Null and "" are treated alike: (null, "") gives false, ("a", "") gives true, ("a", "a")
        // gives false.
        return (!(TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2))) && (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2) || !str1.equals(str2));
    }

    public static boolean isLongChanged(Long long1, Long long2) {
        // True when exactly one side is null or both are present and unequal by equals; both null
        // gives false, and isIntegerChanged applies the same rule.
        return (!(long1 == null && long2 == null)) && (long1 == null || long2 == null || !long1.equals(long2));
    }

    public static boolean isIntegerChanged(Integer i1, Integer i2) {
        return (!(i1 == null && i2 == null)) && (i1 == null || i2 == null || !i1.equals(i2));
    }

    public static boolean isListChanged(List l1, List l2) {
        // Only nullness and size are compared, so ["a"] and ["b"] give false.
        if (l1 == null && l2 == null) {
            return false;
        }
        if (l1 == null || l2 == null) {
            return true;
        }
        return l1.size() != l2.size();
    }

    /**
     * Whether two question lists differ in size, order or members (QuestionData.equals: the same
     * question, or copies of one); one null and one not counts as a change.
     */
    public static boolean isQuestionListChanged(List<QuestionData> list1, List<QuestionData> list2) {
        if (isNullMismatch(list1, list2)) {
            return true;
        }
        // Both lists null reaches this line and yields false; otherwise List.equals compares the
        // elements pairwise in order.
        return list1 != null && !list1.equals(list2);
    }

    public static boolean isNullMismatch(Object t1, Object t2) {
        // True exactly when one argument is null and the other is not.
        if (t1 == null && t2 == null) {
            return false;
        }
        return (t1 == null || t2 == null);
    }

    public static boolean isAglEnabled() {
        Teacher teacher = Teacher.newInstance();
        // enableAGL is a boxed value; null and 0 both mean disabled.
        return teacher != null && teacher.enableAGL != null && teacher.enableAGL != 0;
    }

    /**
     * 角色类型 4 或 5
     */
    public static boolean isSubAdminRole() {
        // getRoleType returns 0 for a missing teacher or unknown role, so those cases give false
        // here.
        int roleType = getRoleType();
        return roleType == 4 || roleType == 5;
    }

    public static boolean isTeacherRole() {
        return getRoleType() == 1;
    }

    public static boolean isEnterprise() {
        Teacher teacher = Teacher.newInstance();
        // A teacher counts as enterprise when enterpriseId parses to a non-zero number;
        // isEnterpriseTeacher applies the same test to a given teacher instead of fetching one.
        return NumberUtil.parseInt(teacher == null ? "" : teacher.enterpriseId) != 0;
    }

    public static boolean isEnterpriseTeacher(Teacher teacher) {
        return NumberUtil.parseInt(teacher == null ? "" : teacher.enterpriseId) != 0;
    }

    public static String appendParam(String url, String key, String value) {
        return HttpUrlPathUtils.appendParam(url, key, value);
    }

    public static boolean canUseHomeworkGesture() {
        Teacher teacher = Teacher.newInstance();
        // Gesture use defaults to false without a teacher, while canUseHomeworkVideo below
        // defaults to true.
        return teacher != null && teacher.isHomeworkGestureCanUse();
    }

    public static boolean canUseHomeworkVideo() {
        Teacher teacher = Teacher.newInstance();
        return teacher == null || teacher.isHomeworkVideoCanUse();
    }

    public static boolean canCreateCircle() {
        boolean enterprise = TeacherUtil.isEnterprise();
        // Non-enterprise users may always create circles; enterprise users need display permission
        // first.
        if (!enterprise) {
            return true;
        }
        //  企业则判断是否可以显示圈子
        if (!canDisplayCircleForEnterprise()) {
            return false;
        }
        Teacher teacher = Teacher.newInstance();
        // For an enterprise user a null create flag counts as allowed, but a missing teacher does
        // not.
        return teacher != null && (teacher.allowCreateCircle4Enterprise == null || teacher.allowCreateCircle4Enterprise);
    }

    public static boolean canDisplayCircleForEnterprise() {
        Teacher teacher = Teacher.newInstance();
        // A null display flag counts as allowed; a missing teacher gives false.
        return teacher != null && (teacher.allowDisplayCircle4Enterprise == null || teacher.allowDisplayCircle4Enterprise);
    }

    public static boolean isImgOpened() {
        Teacher teacher = Teacher.newInstance();
        return teacher != null && (NumberUtil.parseInt(teacher.openImg) == 1);
    }

    public static void requestDownloadReportQuota(int roleType) {
        // The request is skipped for roles other than 1 to 3 and whenever the cache key already
        // holds a value, so at most one fetch result is kept until resetDownloadReportLimitCount
        // clears it.
        if (isBasicRole(roleType) && MemoryStore.getInstance().get("downloadReportPeopleLimitCount") == null) {
            ApiUserQuotaInfo apiUserQuotaInfo = new ApiUserQuotaInfo();
            ApiAgent.request(apiUserQuotaInfo.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String s, String s1, ApiObj apiObj) {
                    // Reads the quota field of the same ApiUserQuotaInfo object that built the
                    // request; on failure nothing is stored, so the key stays null and a later
                    // call tries again.
                    MemoryStore.getInstance().put("downloadReportPeopleLimitCount", apiUserQuotaInfo.quota);
                }

                @Override
                public void end() {

                }

                @Override
                public void onToast(int httpCode, String message) {

                }

                @Override
                public void failure(String s, String s1, String s2) {

                }
            });
        }
    }

    public static boolean isEnterpriseCertificateValid() {
        Teacher teacher = Teacher.newInstance();
        // The parsed certificate status is judged by AiSubtitleCheck.isValid; without a teacher
        // the result is false.
        return teacher != null && AiSubtitleCheck.isValid(NumberUtil.parseInt(teacher.enterpriseCertificateStat));
    }

    public static void resetDownloadReportLimitCount() {
        // Stores null under the key whose null value requestDownloadReportQuota tests before
        // fetching.
        MemoryStore.getInstance().put("downloadReportPeopleLimitCount", null);
    }

    public static boolean isShowUserLevel() {
        Teacher teacher = Teacher.newInstance();
        return teacher != null && (NumberUtil.parseInt(teacher.showUserLevel) == 1);
    }

    public static int newViewId() {
        // View.generateViewId returns an id that does not clash with ids generated for resources.
        return View.generateViewId();
    }

    public static int getMaxValue() {
        return Integer.MAX_VALUE;
    }

    public static String identity(String s) {
        return s;
    }

    public static Object deepCopy(Object source) {
        if (source == null) {
            return null;
        }

        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            // Serializes the whole reachable object graph; any non-Serializable member raises
            // NotSerializableException, an IOException, and the method returns null.
            oos.writeObject(source);

            try (ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                 ObjectInputStream ois = new ObjectInputStream(bis)) {
                // Reading the bytes back builds new instances of every object in the graph; the
                // caller must cast the result.
                return ois.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Null therefore means either a null source or a failed copy.
            return null;
        }
    }

    public static void updateDraftElementIds(List<ElementDataBean> list) {
        // An empty or null list leaves the set as it was, still null if never created.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (draftElementIds == null) {
            draftElementIds = new HashSet<>();
        }
        // Beans are applied in list order, so for a duplicate elementId the last bean decides
        // whether it is kept.
        for (ElementDataBean bean : list) {
            String elementId = bean.elementId;
            if (bean.isDraft()) {
                draftElementIds.add(elementId);
            } else {
                draftElementIds.remove(elementId);
            }
        }
    }

    public static boolean isExcludedType(String type) {
        // A null type counts as excluded along with "3" and "4".
        return "3".equals(type) || "4".equals(type) || type == null;
    }

    /** Links of the platform's own hosts and CDN. */
    public static boolean isUmuCdnUrl(String url) {
        return isTrustedHostUrl(url);
    }

    /**
     * 是否为可信主机的http链接
     */
    public static boolean isTrustedHostUrl(String url) {
        // Only strings accepted by StringUtil.isHttpUrl are examined; everything else gives false.
        if (url != null && StringUtil.isHttpUrl(url)) {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            String feature = HostUtil.getHostFeatureString();
            // The leading dot forces a label boundary: with feature f, host "a.f" matches but "xf"
            // does not.
            if (host.equals(feature) || host.endsWith("." + feature)) {
                return true;
            }
            // split takes a regex, so the dot is escaped; host "a.examplecdn.b" gives three parts
            // and parts[1] is compared.
            String[] parts = host.split("\\.");
            int length = parts.length;
            // A single-label host has no second-to-last label to check.
            if (length < 2) {
                return false;
            }
            return "examplecdn".equals(parts[length - 2]);
        }
        return false;
    }

    public static void loadElementAndPost(String elementId) {
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        ApiElementGet elementGet = new ApiElementGet();
        // The id must be set on the nested element before buildApiObj, which builds the request
        // from this object.
        elementGet.element.elementId = elementId;
        ApiAgent.request(elementGet.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String code, String message, ApiObj apiObj) {
                // The result is read from the same request object after success; a null result
                // posts nothing.
                ElementDataBean bean = elementGet.dataResult;
                if (bean == null) {
                    return;
                }
                // Failures and toasts post no event, so subscribers hear only about successful
                // loads.
                EventBus.getDefault().post(new ElementKeyCount(bean.parentId, 3, bean));
            }

            @Override
            public void onToast(int httpCode, String message) {

            }

            @Override
            public void failure(String code, String message, String serverTime) {

            }

            @Override
            public void end() {

            }
        });
    }

    public static void queryAndPublish(String topicId) {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        SubmissionManager manager = new SubmissionManager();
        // The callback pairs the requested topicId with the returned bean so subscribers know
        // which topic the time belongs to.
        manager.requestSubmissionTime(topicId, (SubmissionTimeBean submissionTimeBean) ->
                EventBus.getDefault().post(new SubmissionTime(topicId, submissionTimeBean)));
    }

    public static int getRoleType() {
        Teacher teacher = Teacher.newInstance();
        if (teacher != null && teacher.role_type != null) {
            // Only the exact strings "1" to "5" map to a role; anything else, such as "01" or "
            // 1", falls through to 0.
            switch (teacher.role_type) {
                case "1":
                    return 1;
                case "2":
                    return 2;
                case "3":
                    return 3;
                case "4":
                    return 4;
                case "5":
                    return 5;
            }
        }
        return 0;
    }

    /**
     * 国内企业
     */
    public static boolean isCnEnterprise() {
        // True only when VersionTypeHelper.isCn() holds and enterpriseId is non-zero.
        return VersionTypeHelper.isCn() && isEnterprise();
    }

    public static String getEncryptAccountId() {
        Teacher teacher = Teacher.newInstance();
        // A missing teacher and a null field both become "".
        String value = teacher != null ? teacher.encryptUmuId : null;
        return value == null ? "" : value;
    }

    public static boolean isVideoCheckNeeded() {
        Teacher teacher = Teacher.newInstance();
        // Only a parsed value of exactly 1 requires the check.
        int shouldCheck = NumberUtil.parseInt(teacher == null ? "" : teacher.needCheckVideo);
        return shouldCheck == 1;
    }

    public static int getWeikeQuotaMillis() {
        Teacher teacher = Teacher.newInstance();
        int minutes = NumberUtil.parseInt(teacher == null ? "" : teacher.weikeQuota);
        // Non-positive values fall back to 600, so the default result is 600 * 1000 = 600000, and
        // a stored "5" gives 5000.
        if (minutes <= 0) {
            minutes = 600;
        }
        return minutes * 1000;
    }

    public static String extractGroupId(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The name must follow ? or & so "subgroupId=" is not matched, and the value stops at
            // the next &: "?a=1&group_id=42&b=2" gives "42", "?groupId=" gives "", and the first
            // match wins.
            Pattern pattern = Pattern.compile("([?&])(groupId|group_id)=([^&]*)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return matcher.group(3);
            }
        }
        return null;
    }

    public static long getEnterpriseCertificateCount() {
        Teacher teacher = Teacher.newInstance();
        // Without a teacher the count is 0 and parseLong is not called.
        if (teacher == null) {
            return 0;
        }
        return NumberUtil.parseLong(teacher.enterpriseCertificateCount);
    }

    public static String getEnterpriseId() {
        Teacher teacher = Teacher.newInstance();
        if (teacher == null) {
            return "";
        }
        // A present teacher's enterpriseId is returned as is, even when null.
        return teacher.enterpriseId;
    }

    public static int getHomeworkVoiceQuotaMillis() {
        Teacher teacher = Teacher.newInstance();
        int minutes = NumberUtil.parseInt(teacher == null ? "" : teacher.homeworkVoiceQuota);
        // Non-positive values fall back to 1800, giving 1800 * 1000 = 1800000.
        if (minutes <= 0) {
            minutes = 1800; //30 分钟
        }
        return minutes * 1000;
    }

    public static BDVideoInfo getVideoInfo(Context context) {
        // A new MediaConfig is created per call; the image helpers below do the same.
        return MediaConfig.create().getVideoInfo(context);
    }

    public static ImageBannerParam getImageBannerParam(Context context) {
        return MediaConfig.create().getImageBannerParam(context);
    }

    public static ImageCoverParam getImageCoverParam(Context context) {
        return MediaConfig.create().getImageCoverParam(context);
    }

    /**
     * 将逗号分隔的各个值按map替换
     */
    public static String mapCommaSeparatedValues(Map map, String value) {
        // A null map or value returns the value unchanged.
        if (map == null || value == null) {
            return value;
        }

        // split drops trailing empty strings, and a value without a comma takes the single-lookup
        // branch below.
        String[] separatedValues = value.split(",");
        if (separatedValues == null || separatedValues.length <= 1) {
            // The cast requires map values to be Strings; keys that are absent keep the original
            // text.
            String temp = (String) map.get(value);
            return temp == null ? value : temp;
        }

        StringBuilder builder = new StringBuilder();
        // With map {a: A}, "a,b" builds "A,b," because unknown parts are kept as they are.
        for (String separatedValue : separatedValues) {
            String temp = (String) map.get(separatedValue);
            if (temp != null) {
                separatedValue = temp;
            }
            builder.append(separatedValue).append(",");
        }

        String result = builder.toString();
        // Removes the final comma, so the example ends as "A,b".
        return result.substring(0, result.length() - 1);
    }

    public static boolean isOpenVideo() {
        Teacher teacher = Teacher.newInstance();
        int video = NumberUtil.parseInt(teacher == null ? "" : teacher.openVideo);
        // Only a parsed value of exactly 1 enables video.
        return video == 1;
    }

    public static String getHomeUrl() {
        Teacher teacher = Teacher.newInstance();
        // Unlike most string getters here, this returns null when no teacher is available.
        return teacher != null ? teacher.homeUrl : null;
    }

    public static long getDownloadReportLimitCount() {
        // -1 is the default for an absent value, which hasDownloadReportQuota treats as no quota.
        return MemoryStore.getInstance().getLong("downloadReportPeopleLimitCount", -1L);
    }

    public static boolean isOpenOjt() {
        Teacher teacher = Teacher.newInstance();
        // openOjt is boxed; null and 0 both mean closed.
        return teacher != null && teacher.openOjt != null && teacher.openOjt != 0;
    }

    public static String[] getChannelNames(Context context) {
        return ShowConfigStore.create().getEmailList(context);
    }

    public static void postDefaultEvent() {
        // Posts a fresh MutableCounter that carries no data from this method.
        EventBus.getDefault().post(new MutableCounter());
    }

    /**
     * 重排并Base64解码，校验key后返回其中的值
     */
    public static String decodeUrlParam(String src, String key) {
        if (TextUtils.isEmpty(src)) return null;
        if (TextUtils.isEmpty(key)) return null;
        // At least 16 characters are needed to cut a 7-character head and a 9-character tail.
        if (src.length() < 16) return null;
        String[] arrKeys = StringUtil.getStringSplit(key, "_");
        // The key must split on "_" into at least two parts: the first is matched against the
        // decoded text and the second gives the padding count.
        if (arrKeys == null || arrKeys.length < 2) return null;
        int lenHead = 7;
        // For a 20-character src, head is chars 0 to 6, tail chars 11 to 19 and body chars 7 to
        // 10; the text is rebuilt as tail, body, head before decoding.
        String head = src.substring(0, lenHead);
        String tail = src.substring(src.length() - 9);
        if (lenHead > src.length() - 9) return null;
        String body = src.substring(lenHead, src.length() - 9);
        String text = tail + body + head;
        // The second key part sets how many "=" are appended, so a key "k_2" adds "==".
        int lenPadding = NumberUtil.parseInt(arrKeys[1]);
        String padding = "";
        for (int i = 0; i < lenPadding; i++) {
            padding += "=";
        }
        text += padding;
        // Base64.decode throws IllegalArgumentException on malformed input, and this method does
        // not catch it.
        text = new String(Base64.decode(text, Base64.DEFAULT));
        String[] values = StringUtil.getStringSplit(text, "_");
        // The decoded text must split on "_" into at least three fields, and its first field must
        // equal the key's first part before the second field is returned.
        if (values == null || values.length < 3) return null;
        if (!(values[0].equals(arrKeys[0]))) return null;
        return values[1];
    }
}
