/*
 * Loads the country and area list for the current app language from a bundled raw JSON file,
 * adjusts it for the build's version type, caches it, and hands a filtered copy to a callback on
 * the UI thread. loadCountriesWithFilter checks countryCache first; on a miss it parses the file
 * in the background, may rename and re-sort entries, stores non-empty results, then calls
 * deliverCountries. getRemovalFilter supplies an exclusion filter for some version types. The find
 * methods pick a default entry from a delivered list.
 */
package com.melsanor.util;

import android.content.Context;
import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.library.util.OS;
import com.library.util.RawUtils;
import com.library.util.VersionTypeHelper;
import com.melsanor.i18n.R;
import com.melsanor.model.CountryArea;

import app.callback3.ObjectCallback;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class CountryAreas {
    /**
     * Maps a language alias to its parsed list. All access is synchronized on the class, and a
     * miss clears the map, so it holds at most one language at a time.
     */
    public static HashMap countryCache;

    public static void loadCountries(final BaseActivity baseActivity, ObjectCallback objectCallback) {
        loadCountriesWithFilter(baseActivity, objectCallback, null);
    }

    /**
     * 加载国家
     *
     * @param baseActivity     baseActivity
     * @param objectCallback   回调
     * @param listFilter       过滤器
     */
    public static void loadCountriesWithFilter(final BaseActivity baseActivity, final ObjectCallback objectCallback, final ListResultCallback listFilter) {
        // Without an activity or a callback the call does nothing and no callback fires.
        if (baseActivity == null || objectCallback == null) {
            return;
        }

        String language = LanguageUtil.getLanguage().getAlias();
        List list;
        synchronized (CountryAreas.class) {
            if (countryCache == null) {
                countryCache = new HashMap();
            }
            list = (List) countryCache.get(language);
        }
        // On a cache hit, filtering runs on the calling thread while the callback still runs on
        // the UI thread.
        if (list != null) {
            deliverCountries(list, listFilter, objectCallback);
            return;
        }
        // Other languages' lists are dropped before this one is loaded.
        synchronized (CountryAreas.class) {
            countryCache.clear();
        }

        OS.async(() -> {
            List<CountryArea> areaList = null;

            // 拼接语言常量
            if (!TextUtils.isEmpty(language)) {
                // The resource name is built from the lowercased alias; for example, alias EN
                // gives config_country_en.
                int rawCodeId = MiscUtil.getRawResId("config_country_" + language.toLowerCase());
                String rawFileString = RawUtils.getRawFileString(baseActivity, rawCodeId);
                areaList = JsonUtil.Json2Object(rawFileString, new CountryListToken());
            } else {
                // 如果没有设定语言取美国的使用
                String rawFileString = RawUtils.getRawFileString(baseActivity, com.melsanor.R.raw.config_country_us);
                areaList = JsonUtil.Json2Object(rawFileString, new CountryListToken());
            }
            // A missing file or a parse failure yields an empty list, which is delivered but not
            // cached, so the next call tries again.
            if (areaList == null) {
                areaList = new ArrayList<>();
            }

            // 版本类型为 1 时做特殊处理
            if (VersionTypeHelper.getRawVersionType() == 1) {
                ListResultCallback reversalFilter = areas -> {
                    if (areas != null && !areas.isEmpty()) {
                        // 替换香港、澳门、台湾地区的名字
                        for (CountryArea item : (List<CountryArea>) areas) {
                            switch (item.c) {
                                case "852":
                                    item.a = baseActivity.getString(R.string.china_hong_kong);
                                    break;
                                case "853":
                                    item.a = baseActivity.getString(R.string.china_macao);
                                    break;
                                case "886":
                                    // This string comes from the top context; the other two come
                                    // from baseActivity.
                                    item.a = XApplication.getTopContext().getString(R.string.china_taiwan);
                                    break;
                            }
                        }
                        try {
                            // 重排序
                            Locale loc = LanguageUtil.getLocale(baseActivity);
                            if (loc.equals(Locale.TAIWAN)) {
                                // 台湾地区沿用简体中文排序
                                loc = Locale.CHINA;
                            }
                            final Collator instance = Collator.getInstance(loc);
                            // Sort failures are swallowed and leave the list in file order.
                            Collections.sort((List<CountryArea>) areas, (o1, o2) -> instance.compare(o1.a, o2.a));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                reversalFilter.onResult(areaList);
            }

            // 缓存数据
            if (!areaList.isEmpty()) {
                synchronized (CountryAreas.class) {
                    countryCache.put(language, areaList);
                }
            }

            // 用于UI显示的，进行过滤。
            deliverCountries(areaList, listFilter, objectCallback);
        });

    }


    /**
     * Only for raw version types 2 and 5, reads com_apk_removal_area and parses each entry as an
     * int; a non-numeric entry throws NumberFormatException. It returns a CountryAreaFilter whose
     * excluded codes are those ints. Any other version type returns null, meaning no filtering.
     */
    public static ListResultCallback getRemovalFilter(Context ctx) {
        if (ctx == null) {
            return null;
        }
        int rawVersionType = VersionTypeHelper.getRawVersionType();
        if (rawVersionType == 2 || rawVersionType == 5) {
            String[] removalCodes = ctx.getResources().getStringArray(R.array.com_apk_removal_area);
            final int[] removalAreas = new int[removalCodes.length];
            for (int i = 0, s = removalCodes.length; i < s; i++) {
                removalAreas[i] = Integer.parseInt(removalCodes[i]);
            }
            return new CountryAreaFilter() {
                @Override
                public int[] getExcludedCodes() {
                    return removalAreas;
                }
            };
        }
        return null;
    }

    /**
     * Copies the list before filtering, so a filter that removes or reorders entries never changes
     * the cached list.
     */
    public static void deliverCountries(List baseList, ListResultCallback listFilter, final ObjectCallback objectCallback) {
        ArrayList countries = new ArrayList();
        if (baseList != null) {
            countries.addAll(baseList);
        }
        if (listFilter != null) {
            listFilter.onResult(countries);
        }
        final ArrayList countryArrayList = countries;
        OS.runOnUiThread(() -> objectCallback.callback(countryArrayList));
    }

    public static CountryArea findDefaultArea(ArrayList arrayList0) {
        if (arrayList0 == null || arrayList0.isEmpty()) {
            return null;
        }
        // Looks up code 44 with indexOf against a CountryArea built from it; when that is absent,
        // the first entry is the default.
        int index = arrayList0.indexOf(new CountryArea(44));
        if (index == -1) {
            index = 0;
        }
        return (CountryArea) arrayList0.get(index);
    }

    public static CountryArea findVersionDefaultArea(ArrayList arrayList0) {
        if (arrayList0 == null || arrayList0.isEmpty()) {
            return null;
        }

        int countryCode;
        // Uses getVersionType rather than the getRawVersionType that the loader uses. Type 3, for
        // example, searches for 506 and falls back to index 0 if it is not in the list. Type 5
        // reuses the first entry's p, or 44 if that entry is null.
        switch (VersionTypeHelper.getVersionType()) {
            case 2:
                countryCode = 44;
                break;
            case 3:
                countryCode = 506;
                break;
            case 4:
                countryCode = 429;
                break;
            case 5:
                CountryArea area = (CountryArea) arrayList0.get(0);
                countryCode = area != null ? area.p : 44;
                break;
            default:
                countryCode = 825;
                break;
        }
        int index = arrayList0.indexOf(new CountryArea(countryCode));
        if (index == -1) {
            index = 0;
        }
        return (CountryArea) arrayList0.get(index);
    }
}
