/*
 * Keeps a per-user compression whitelist from the config center and turns a match into a
 * CompressLimit. loadWhitelist drops the stored config when the version type has changed, requests
 * the config again, and on success parses the body through OS.async into the static
 * whitelistConfig, together with the version it was loaded for. findCompressConfig reads that
 * snapshot, finds the current teacher's umuId and returns the limit of the first item whose list
 * holds it, or null.
 */
package app.videocompress;

import android.text.TextUtils;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.ConfigApi;
import app.http.callback.RetrofitClient;
import app.rx.AndroidSchedulers;

import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.OS;
import com.library.util.VersionTypeHelper;
import com.melsanor.dao.Teacher;
import com.melsanor.model.EnterpriseInfo;
import com.melsanor.support.log.UMULog;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

import video.compress.CompressLimit;

public abstract class WhitelistManager {

	public static volatile WhitelistConfig whitelistConfig;

	public static String whitelistVersion;

	public static WhitelistConfig getWhitelistConfig() {
		return whitelistConfig;
	}

	public static void setWhitelistConfig(WhitelistConfig whitelistConfig) {
		WhitelistManager.whitelistConfig = whitelistConfig;
	}

	public static void setWhitelistVersion(String whitelistVersion) {
		WhitelistManager.whitelistVersion = whitelistVersion;
	}

	/** 判断某老师 umuId 是否在白名单 umuIds 列表内 */
	public static boolean containsUmuId(List<String> umuIds, String umuId) {
		// A null or empty list is a miss; otherwise umuId must be non-null because it is trimmed
		// before the loop.
		if (umuIds == null || umuIds.isEmpty()) {
			return false;
		}
		String target = umuId.trim();
		for (String id : umuIds) {
			// Both sides are trimmed and null entries are skipped. Example: [" 42", null] matches
			// "42 ".
			if (id != null && target.equals(id.trim())) {
				return true;
			}
		}
		return false;
	}

	public static void loadWhitelist() {
		// 视频压缩白名单
		final String versionType = String.valueOf(VersionTypeHelper.getVersionType());
		// A config loaded for another version type is dropped at once, so findCompressConfig
		// returns null until the new load completes.
		if (whitelistVersion == null || !whitelistVersion.equals(versionType)) {
			whitelistVersion = null;
			whitelistConfig = null;
		}
		RetrofitClient.getInstance(HostUtil.HOST_M).getService(ConfigApi.class).getConfigCenter("app_exercise_video_compress_whitelist", System.currentTimeMillis())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
					@Override
					public void accept(final ResponseBodyWrapper o) {
						super.accept(o);
						OS.async(() -> {
							try {
								// If parsing throws, the exception is printed and the values stay
								// as they were after the reset above.
								WhitelistConfig config = JsonUtil.json2Object(new JSONObject(o.body), WhitelistConfig.class);
								setWhitelistConfig(config);
								setWhitelistVersion(versionType);
								UMULog.d(TAG, "whitelist loaded : " + getWhitelistConfig());
							} catch (Exception e) {
								e.printStackTrace();
							}
						});
					}
				}, new FailureConsumer() {
					@Override
					public boolean onInterceptHandleException(ErrorInfoBean errorInfo) {
						return true;
					}
				}, new BaseConsumer() {
					@Override
					public void run() {

					}
				});
	}

	/** 按 umuId 匹配白名单，命中且配置有效返回压缩上限，否则返回 null。 */
	public static CompressLimit findCompressConfig() {
		WhitelistConfig config = getWhitelistConfig();
		if (config == null || config.items == null || config.items.isEmpty()) {
			return null;
		}
		Teacher teacher = Teacher.newInstance();
		String umuId = teacher == null ? null : teacher.umuId;
		if (TextUtils.isEmpty(umuId)) {
			return null;
		}
		for (WhitelistConfig.WhitelistItem item : config.items) {
			// The first matching item decides: if its limit is invalid, null is returned and later
			// items are not tried.
			if (item != null && item.config != null && containsUmuId(item.umuIds, umuId)) {
				EnterpriseInfo.VideoCompressConfig.Config cfg = item.config;
				CompressLimit cc = CompressLimit.ofKbps(cfg.maxResolution, cfg.maxBitrate);
				if (!cc.isValid()) {
					UMULog.e(TAG, "whitelist hit but config invalid : " + item);
					return null;
				}
				UMULog.d(TAG, "whitelist hit, umuId=" + umuId + ", limit=" + cc);

				return cc;
			}
		}
		return null;
	}



	private final static String TAG = "VideoCompress";

}
