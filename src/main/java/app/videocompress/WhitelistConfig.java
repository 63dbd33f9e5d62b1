/*
 * Gson shape of the whitelist JSON: a "video_compress_config" list in which each item pairs
 * "umu_id" strings with one compression config; toString output appears in whitelist log lines.
 */
package app.videocompress;

import com.google.gson.annotations.SerializedName;
import com.melsanor.model.EnterpriseInfo;

import java.util.List;

/**
 * 视频压缩白名单配置
 */
public class WhitelistConfig {

	public static class WhitelistItem {

		/** 老师 ID 列表（命中判定：列表内任一等于当前用户 umuId 即命中） */
		@SerializedName("umu_id")
		public List<String> umuIds;

		/** 该白名单对应的压缩配置 */
		@SerializedName("config")
		public EnterpriseInfo.VideoCompressConfig.Config config;

		@Override
		public String toString() {
			return "WhitelistItem{" +
					"umuIds=" + umuIds +
					", config=" + config +
					'}';
		}
	}

	@SerializedName("video_compress_config")
	public List<WhitelistItem> items;

	@Override
	public String toString() {
		return "VideoCompressWhitelistConfig{" +
				"items=" + items +
				'}';
	}
}
