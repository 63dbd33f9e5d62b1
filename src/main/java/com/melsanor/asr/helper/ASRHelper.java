/*
 * Picks the speech recognition platform for the current user: guests always get UMU, and other
 * users get ALI when VersionTypeHelper.isRawCn() is true and UMU otherwise.
 */
package com.melsanor.asr.helper;

import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;

import app.callbacks.UserSession;

public class ASRHelper {

    public enum ASRPlatformType {
        UMU(1),
        TENCENT(5),
        AZURE(6),
        AMI(7),
        TW(8),
        ALI(10000);

        /**
         * Numeric vendor id; ASRServiceFactory matches config vendor ids against these values, and
         * AliASRService tags every result with ALI's code.
         */
        public final int code;

        ASRPlatformType(int code) {
            this.code = code;
        }
    }

    public static ASRPlatformType getASRPlatformType() {
        if (((UserSession) Router.getService(
                UserSession.class,
                "/open_app_page_service"
        )).isGuest()) {
            return ASRPlatformType.UMU;
        }
        return VersionTypeHelper.isRawCn() ? ASRPlatformType.ALI : ASRPlatformType.UMU;
    }
}
