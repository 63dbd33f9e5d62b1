/*
 * Stores the chosen version type under one preference key and reads it back on every query, so
 * each isX check and getSystem reads storage again rather than a cached value. setVersionType
 * writes the value and then notifies a single static listener. It also URL-encodes the locale
 * string, with a character-escaping fallback.
 */
package com.library.util;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.net.URLEncoder;

/**
 * 版本类型辅助类
 */
public class VersionTypeHelper {

    /**
     * A stored 0 and any value outside 1 to 5 both read as VERSION_CN; for example, a stored 9
     * returns 1.
     */
    @VersionType
    public static int getVersionType() {

        int versionType = new SharePreferenceUtil().getParameterInt(TABLE_NAME_APP_VERSION_TYPE);
        if (versionType == 0) {
            versionType = VersionType.VERSION_CN;
        }
        switch (versionType) {
            case VersionType.VERSION_CN:
            case VersionType.VERSION_COM:
            case VersionType.VERSION_EM:
            case VersionType.VERSION_TW:
            case VersionType.VERSION_CO:
                return versionType;
            default:
                return VersionType.VERSION_CN;
        }
    }

    /**
     * 设置版本类型
     *
     * @param type 版本类型
     */
    public static void setVersionType(int type) {
        // Any int is stored unchecked; getVersionType later maps unknown values to VERSION_CN, but
        // the listener receives the raw value.
        new SharePreferenceUtil().addParameter(TABLE_NAME_APP_VERSION_TYPE, type);
        if (versionChangedListener != null) {
            versionChangedListener.onVersionChanged(type);
        }
    }

    /**
     * Only one listener is held; setting another replaces it and null removes it.
     */
    private static OnVersionChangedListener versionChangedListener;

    public static void setVersionChangedListener(OnVersionChangedListener versionChangedListener) {
        VersionTypeHelper.versionChangedListener = versionChangedListener;
    }

    public interface OnVersionChangedListener {
        void onVersionChanged(int type);
    }

    /**
     * True when versionType would move between CN and non-CN: current 1 with versionType 2 gives
     * true, current 2 with versionType 3 gives false.
     */
    public static boolean isCnChange(int versionType) {
        return isCn() != (versionType == VersionType.VERSION_CN);
    }

    /**
     * URL编码方法
     *
     * @param input 输入串
     * @return 编码串
     */
    public static String encode(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder output = new StringBuilder();
        if (input != null) {
            int length = input.length();
            for (int i = 0; i < length; i++) {
                char c = input.charAt(i);
                if ((c > 31) && (c < 127)) {
                    output.append(c);
                } else {
                    String t = String.format("\\u%04x", (int) c);
                    output.append(t);
                }
            }
        }
        return output.toString();
    }

    /**
     * @return URL编码后的语言区域串
     */
    public static String getUMUUl() {
        // An empty locale string gives "".
        return encode(LanguageUtil.getLocaleString());
    }

    public static boolean isCn() {
        return getVersionType() == VersionType.VERSION_CN;
    }

    public static boolean isCom() {
        return getVersionType() == VersionType.VERSION_COM;
    }

    public static boolean isTw() {
        return getVersionType() == VersionType.VERSION_TW;
    }

    public static boolean isAsia(){
        int versionType = getVersionType();
        // True for CN, CO and TW only.
        return versionType == VersionType.VERSION_CN || versionType == VersionType.VERSION_CO || versionType == VersionType.VERSION_TW;
    }

    @VersionType
    public static int getRawVersionType(){
        // Always CN, whatever is stored; isRawCn likewise always returns true.
        return VersionType.VERSION_CN;
    }

    public static boolean isRawCn(){
        return true;
    }

    public static boolean isCo(){
        return  getVersionType() == VersionType.VERSION_CO;
    }

    public static boolean isEm(){
        return  getVersionType() == VersionType.VERSION_EM;
    }

    @NonNull
    public static String getSystem(){
       // The default branch is not reached, since getVersionType only returns 1 to 5.
       int versionType = VersionTypeHelper.getVersionType();
       switch (versionType){
           case VersionType.VERSION_CN:
               return "cn";
           case VersionType.VERSION_COM:
               return "en";
           case VersionType.VERSION_TW:
              return "tw";
           case VersionType.VERSION_CO:
               return "jp";
          case VersionType.VERSION_EM:
               return "em";
           default:
               return "cn";
       }
    }
    /**
     * 匹配国内版的包
     */
    public static boolean isMatchType(){
        return isCn();
    }

    @IntDef({VersionType.VERSION_CN, VersionType.VERSION_COM, VersionType.VERSION_EM, VersionType.VERSION_TW, VersionType.VERSION_CO})
    public @interface VersionType {
        /**
         * 版本常量
         */
        int VERSION_CN = 1;
        int VERSION_COM = 2;
        int VERSION_TW = 3;
        int VERSION_CO = 4;
        int VERSION_EM = 5;
    }

    private static final String TABLE_NAME_APP_VERSION_TYPE = "appVersionType";
}
