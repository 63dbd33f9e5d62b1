package com.melsanor.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.library.util.RawUtils;
import com.library.util.VersionTypeHelper;
import com.melsanor.model.ContactInfo;

import java.util.List;

/**
 * The contact fields an enrolment form can ask for (name, phone, e-mail...), as the app ships them
 * in raw/enroll_info_[locale]_[raw version type] (for example enroll_info_zh_cn_1). The list is
 * read afresh on each call, so callers may change its entries; it falls back to the en-us list
 * when the app's language has none, and gives null when nothing can be read.
 */
public class ContactInfoUtil {

    private ContactInfoUtil() {
    }

    public static List<ContactInfo> getContactInfo(Context context) {
        String locale = LanguageUtil.getLocaleString(LanguageUtil.getLanguage());
        int version = VersionTypeHelper.getRawVersionType();
        int rawId = MiscUtil.getRawResId("enroll_info_" + locale.replace('-', '_') + "_" + version);
        if (rawId == 0) {
            rawId = MiscUtil.getRawResId("enroll_info_en_us_" + version);
        }
        if (rawId == 0) {
            return null;
        }
        String json = RawUtils.getRawFileString(context, rawId);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtil.Json2ListObject(json, new TypeToken<List<ContactInfo>>() {});
    }
}
