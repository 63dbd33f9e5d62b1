/*
 * Chooses the compression limit for a video. A non-null whitelist entry from WhitelistManager
 * wins; otherwise the current Teacher's enterprise video compress config is turned into a
 * CompressLimit. The result is wrapped in the nested CompressPlan. It carries either a limit plus
 * its source tag ("whitelist" or "enterprise"), or a null limit plus a failure reason
 * ("not_configured" or "limit_invalid").
 */
package app.videocompress;

import com.melsanor.dao.Teacher;
import com.melsanor.model.EnterpriseInfo;
import com.melsanor.support.log.UMULog;

import video.compress.CompressLimit;

/**
 * 视频压缩规则解析。
 * <p>
 * 规则来源：白名单规则优先，未命中回退企业配置 {@code Teacher.newInstance().videoCompressConfig}。
 */
public abstract class CompressPlanResolver {

    /**
     * 携带解析后压缩上限的结果：{@code compressor = null} 且 {@code reason} 非空
     * 表示解析失败 / 未配置。
     */
    public static final class CompressPlan {
        public final CompressLimit compressor;
        public final String source;
        public final String reason;

        public CompressPlan(CompressLimit compressor, String source) {
            this(compressor, source, null);
        }

        /**
         * Failure plans leave both compressor and source null; only reason is set.
         */
        public static CompressPlan failure(String reason) {
            return new CompressPlan(null, null, reason);
        }

        public CompressPlan(CompressLimit compressor, String source, String reason) {
            this.compressor = compressor;
            this.source = source;
            this.reason = reason;
        }
    }

    /**
     * 按企业配置解析压缩上限：未配置返回 {@code not_configured}，上限非法返回 {@code limit_invalid}。
     */
    public static CompressPlanResolver.CompressPlan resolveEnterprisePlan() {
        Teacher teacher = Teacher.newInstance();
        EnterpriseInfo.VideoCompressConfig config = teacher != null ? teacher.videoCompressConfig : null;
        // Any missing link counts as not configured: no Teacher, no config, the switch off, or no
        // inner config object.
        if (config == null || !config.isConfigured || config.config == null) {
            UMULog.d("VideoCompress", "resolve: compress switch disabled, config=" + config);
            return CompressPlanResolver.CompressPlan.failure("not_configured");
        }

        // 由最高分辨率与最高码率得出压缩上限
        CompressLimit compressor = CompressLimit.ofKbps(config.config.maxResolution, config.config.maxBitrate);
        // Configured values that do not form a valid limit are logged as an error and reported as
        // limit_invalid, which keeps them apart from not_configured.
        if (!compressor.isValid()) {
            UMULog.e("VideoCompress", "resolve: invalid compress limit " + config);
            return CompressPlan.failure("limit_invalid");
        }
        return new CompressPlan(compressor, "enterprise");
    }

    /**
     * 解析视频压缩配置：白名单优先，未命中回退企业配置。
     * 返回 {@link CompressPlan#failure(String)} 表示未配置 / 解析非法。
     */
    public static CompressPlan resolveCompressPlan() {
        // A whitelist result is returned as it is, without the isValid check that the enterprise
        // path applies.
        CompressLimit whitelist = WhitelistManager.findCompressConfig();
        if (whitelist != null) {
            return new CompressPlan(whitelist, "whitelist");
        }
        return resolveEnterprisePlan();
    }

}
