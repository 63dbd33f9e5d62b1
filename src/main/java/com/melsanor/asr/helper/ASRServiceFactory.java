/*
 * Chooses which ASRProtocol implementation to build from an optional AsrConfig, falling back to
 * the platform that ASRHelper picks. A config with uasrEnabled always yields UASRService.
 * Otherwise a vendor id selects its service only when that vendor's config list is non-empty.
 */
package com.melsanor.asr.helper;

import com.melsanor.asr.basic.ASRProtocol;
import com.melsanor.asr.config.AsrConfig;
import com.melsanor.asr.service.ali.AliASRService;
import com.melsanor.asr.service.ami.AmiASRService;
import com.melsanor.asr.service.azure.AzureASRService;
import com.melsanor.asr.service.tencent.TencentASRService;
import com.melsanor.asr.service.tw.TwASRService;
import com.melsanor.asr.service.umu.UASRService;

import util.ListUtil;

public class ASRServiceFactory {

    public static ASRProtocol buildASRService(AsrConfig config) {
        if (config == null) {
            return buildASRService();
        }
        if (config.uasrEnabled) {
            return new UASRService();
        }

        // Vendor ids match the ASRPlatformType codes (7 AMI, 8 TW, 6 AZURE, 5 TENCENT). An unknown
        // id, or an empty list for the chosen vendor (for example id 6 with an empty azureConfig),
        // falls through to the default at the end.
        if (config.asrVendorId == 7 && ListUtil.isNotEmpty(config.amiConfig)) {
            return new AmiASRService();
        }

        if (config.asrVendorId == 8 && ListUtil.isNotEmpty(config.twConfig)) {
            return new TwASRService();
        }

        if (config.asrVendorId == 6 && ListUtil.isNotEmpty(config.azureConfig)) {
            return new AzureASRService();
        }

        if (config.asrVendorId == 5 && ListUtil.isNotEmpty(config.tencentConfig)) {
            return new TencentASRService();
        }

        return buildASRService();
    }

    public static ASRProtocol buildASRService() {
        // Only ALI maps to its own service; UMU and any other value get UASRService.
        switch (ASRHelper.getASRPlatformType()) {
            case ALI:
                return new AliASRService();
            case UMU:
            default:
                return new UASRService();
        }
    }
}
