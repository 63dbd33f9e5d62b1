package video.compress;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Range;

import com.melsanor.support.log.UMULog;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

/**
 * Hardware encoder capability probe backed by {@link MediaCodecList}.
 * <p>
 * Results are cached in {@code static volatile} fields, so each query is probed
 * once and the encoder list is enumerated only once per process.
 */
public abstract class CodecProbe {

    /**
     * Name of the encoder whose capabilities are in videoCaps. It is written together with
     * videoCaps, so it is null whenever videoCaps is null.
     */
    private static final String TAG = "VideoCompress";

    /** Cached encoder range info; {@code videoCaps} is null if the detection failed entirely. */
    public static volatile android.media.MediaCodecInfo.VideoCapabilities videoCaps;
    public static volatile String codecName;
    /** Non-HEVC mime type whose capabilities are held in videoCaps. */
    private static volatile String capsMimeType;
    /** Flag to prevent repeated detection on every getEncoderRange() call. */
    public static volatile boolean capsLoaded;

    /** Cached HEVC encoder range info, lazily loaded on first HEVC query. */
    public static volatile android.media.MediaCodecInfo.VideoCapabilities hevcVideoCaps;
    public static volatile String hevcCodecName;
    public static volatile boolean hevcCapsLoaded;

    /** Tri-state caches: -1 not probed yet, 1 supported, 0 not supported. */
    public static volatile int hevcEncoderCache = -1;
    /**
     * Every non-HEVC mime type shares this slot; it holds the answer for the type in vbrMimeType.
     */
    public static volatile int vbrCache = -1;
    private static volatile String vbrMimeType;
    public static volatile int hevcVbrCache = -1;

    /** Cached list of all encoders reported by the platform. */
    public static volatile android.media.MediaCodecInfo[] codecInfos;

    /** Encoder capability snapshot; {@code name} may be null when the codec name could not be read. */
    public static final class EncoderRange {
        public final String name;
        public final Range<Integer> widths;
        public final Range<Integer> heights;
        public final Range<Double> frameRates;
        public final Range<Integer> bitrates;
        public final int widthAlignment;
        public final int heightAlignment;
        public final int probeWidth;
        public final int probeHeight;

        public EncoderRange(String name, Range<Integer> widths, Range<Integer> heights,
                            Range<Double> frameRates, Range<Integer> bitrates,
                            int widthAlignment, int heightAlignment,
                            int probeWidth, int probeHeight) {
            this.name = name;
            this.widths = widths;
            this.heights = heights;
            this.frameRates = frameRates;
            this.bitrates = bitrates;
            this.widthAlignment = widthAlignment;
            this.heightAlignment = heightAlignment;
            this.probeWidth = probeWidth;
            this.probeHeight = probeHeight;
        }

        /** Returns "20~60fps" style text, or null when frame rate is unknown. */
        public String getFrameRateText() {
            if (frameRates == null) {
                return null;
            }
            return formatNumber(frameRates.getLower()) + "~" + formatNumber(frameRates.getUpper()) + "fps";
        }

        @Override
        public String toString() {
            return "HardwareRange{" +
                    name +
                    ", widths=" + widths +
                    ", heights=" + heights +
                    ", frameRatesAt" + probeWidth + "x" + probeHeight + "=" + frameRates +
                    ", bitrates=" + bitrates +
                    ", alignment=" + widthAlignment + "/" + heightAlignment +
                    '}';
        }

        /** Formats whole values as integers ("60") and fractional values as one decimal ("29.5"). */
        public static String formatNumber(double value) {
            // Locale.US keeps '.' as the separator. Whole values drop the decimal and others round
            // to one place, e.g. 60.0 gives "60" and 23.976 gives "24.0".
            if (value == Math.floor(value)) {
                return String.valueOf((long) value);
            }
            return String.format(Locale.US, "%.1f", value);
        }
    }

    /**
     * Returns the first matching hardware encoder range for the given mime type.
     * Detection runs once for HEVC and again when a different non-HEVC type is requested; results are cached.
     *
     * @return the encoder range, or null if no capability information is available
     */
    public static EncoderRange getEncoderRange(String mimeType, int probeWidth, int probeHeight) {
        // Only HEVC gets its own cache slots. Every other mime type reads and fills the shared
        // videoCaps, which is reloaded when a different non-HEVC type is requested.
        boolean isHevc = MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType);
        boolean loaded = isHevc ? hevcCapsLoaded : (capsLoaded && Objects.equals(capsMimeType, mimeType));
        if (!loaded) {
            loadEncoderRange(mimeType, isHevc);
        }
        android.media.MediaCodecInfo.VideoCapabilities caps = isHevc ? hevcVideoCaps : videoCaps;
        if (caps == null) {
            return null;
        }
        String name = isHevc ? hevcCodecName : codecName;
        Range<Integer> widths = caps.getSupportedWidths();
        Range<Integer> heights = caps.getSupportedHeights();
        // Frame rates depend on the probe size, so they are queried on every call. Only the
        // capabilities object is cached.
        Range<Double> frameRates = getFrameRateRange(caps, probeWidth, probeHeight);
        Range<Integer> bitrates = caps.getBitrateRange();
        int widthAlignment = caps.getWidthAlignment();
        int heightAlignment = caps.getHeightAlignment();

        EncoderRange info = new EncoderRange(
                name, widths, heights, frameRates, bitrates,
                widthAlignment, heightAlignment, probeWidth, probeHeight
        );

        UMULog.d(TAG, "encoder range, mime=" + mimeType + ", range=" + info);
        return info;
    }

    /** Returns true when a hardware HEVC encoder is available on this device. */
    public static boolean isHevcEncoderSupported() {
        // Tri-state check: any value other than -1 is a cached answer and skips the probe.
        if (hevcEncoderCache != -1) {
            return hevcEncoderCache == 1;
        }
        boolean supported = hasEncoder(MediaFormat.MIMETYPE_VIDEO_HEVC);
        hevcEncoderCache = supported ? 1 : 0;
        UMULog.d(TAG, "hevc encoder supported = " + supported);
        return supported;
    }

    /** Returns true when an encoder for {@code mimeType} advertises VBR bitrate mode. */
    public static boolean isVbrSupported(String mimeType) {
        boolean isHevc = MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType);
        int cached = isHevc ? hevcVbrCache : (Objects.equals(vbrMimeType, mimeType) ? vbrCache : -1);
        if (cached != -1) {
            return cached == 1;
        }
        boolean supported = probeVbrSupport(mimeType);
        if (isHevc) {
            hevcVbrCache = supported ? 1 : 0;
        } else {
            vbrCache = supported ? 1 : 0;
            vbrMimeType = mimeType;
        }
        UMULog.d(TAG, "encoder vbr supported, mime=" + mimeType + ", supported=" + supported);
        return supported;
    }

    /** Returns every encoder (hardware and software) reported by the platform. */
    public static android.media.MediaCodecInfo[] listEncoders() {
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        android.media.MediaCodecInfo[] all = list.getCodecInfos();
        if (all == null) {
            return new android.media.MediaCodecInfo[0];
        }
        // The buffer is sized for all codecs and trimmed afterwards. When every codec is an
        // encoder, it is returned without copying.
        android.media.MediaCodecInfo[] tmp = new android.media.MediaCodecInfo[all.length];
        int count = 0;
        for (android.media.MediaCodecInfo info : all) {
            if (info.isEncoder()) {
                tmp[count++] = info;
            }
        }
        if (count == tmp.length) {
            return tmp;
        }
        return Arrays.copyOf(tmp, count);
    }

    /**
     * Picks the first hardware encoder for the type that reports video capabilities. A failure or
     * an empty search is cached as null with the loaded flag set, so detection is not retried in
     * this process.
     */
    public static void loadEncoderRange(String mimeType, boolean isHevc) {
        android.media.MediaCodecInfo.VideoCapabilities found = null;
        String foundName = null;
        try {
            android.media.MediaCodecInfo[] codecInfos = getCodecInfos();
            int size = codecInfos.length;
            for (int i = 0; i < size; i++) {
                android.media.MediaCodecInfo info = codecInfos[i];
                if (!supportsType(info, mimeType) || !isHardwareCodec(info)) {
                    continue;
                }
                android.media.MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(mimeType);
                android.media.MediaCodecInfo.VideoCapabilities candidate = (caps == null)
                        ? null
                        : caps.getVideoCapabilities();
                // A codec without video capabilities is skipped rather than ending the search.
                if (candidate != null) {
                    found = candidate;
                    foundName = info.getName();
                    break;
                }
            }
        } catch (Throwable error) {
            UMULog.e(TAG, "detect encoder range failed, mime=" + mimeType + " : " + error.getMessage());
        }
        // The loaded flag is written last, so a reader that sees it set also sees the stored caps
        // and name.
        if (isHevc) {
            hevcVideoCaps = found;
            hevcCodecName = foundName;
            hevcCapsLoaded = true;
        } else {
            videoCaps = found;
            codecName = foundName;
            capsMimeType = mimeType;
            capsLoaded = true;
        }
    }

    /**
     * Only hardware encoders count. A failed enumeration is reported as no encoder.
     */
    public static boolean hasEncoder(String mimeType) {
        try {
            for (android.media.MediaCodecInfo info : getCodecInfos()) {
                if (supportsType(info, mimeType) && isHardwareCodec(info)) {
                    return true;
                }
            }
        } catch (Throwable error) {
            UMULog.e(TAG, "detect encoder failed, mime=" + mimeType + " : " + error.getMessage());
        }
        return false;
    }

    /**
     * Returns true when the codec is a hardware codec. On API 29+ the framework
     * answers this directly; before that the codec name decides: known software
     * prefixes are excluded, other "omx." or "c2." modules count as hardware.
     */
    public static boolean isHardwareCodec(android.media.MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isHardwareAccelerated();
        }
        // Lower-cased with Locale.US so the prefix checks do not depend on the device locale.
        // "arc." is checked before the software list. Any name outside omx. and c2. is treated as
        // software.
        String name = info.getName().toLowerCase(Locale.US);
        // Codecs with the "arc." prefix count as hardware.
        if (name.startsWith("arc.")) {
            return true;
        }
        // Known software codec prefixes.
        return !(name.startsWith("omx.google.")
                || name.startsWith("omx.ffmpeg.")
                // omx.sec.* codecs marked ".sw." are software
                || (name.startsWith("omx.sec.") && name.contains(".sw."))
                || name.startsWith("c2.android.")
                || name.startsWith("c2.google."))
                // Treat other omx.* / c2.* modules as hardware codecs
                && (name.startsWith("omx.") || name.startsWith("c2."));
    }

    /**
     * Returns true at the first encoder for the mime type that advertises VBR mode.
     * When a hardware encoder exists for the mime type, software encoders are skipped.
     */
    public static boolean probeVbrSupport(String mimeType) {
        try {
            // Detect whether this device has a hardware encoder at all for this mime.
            boolean hasHardware = hasEncoder(mimeType);
            // When no hardware encoder exists, software encoders are checked too, so true may come
            // from a software codec.
            for (android.media.MediaCodecInfo info : getCodecInfos()) {
                if (!supportsType(info, mimeType)) {
                    continue;
                }
                // Skip software codecs when a hardware encoder exists for this mime.
                if (hasHardware && !isHardwareCodec(info)) {
                    continue;
                }
                android.media.MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(mimeType);
                android.media.MediaCodecInfo.EncoderCapabilities encoderCaps = (caps == null)
                        ? null
                        : caps.getEncoderCapabilities();
                if (encoderCaps != null
                        && encoderCaps.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)) {
                    return true;
                }
            }
        } catch (Throwable error) {
            UMULog.e(TAG, "detect vbr support failed : " + error.getMessage());
        }
        return false;
    }

    public static android.media.MediaCodecInfo[] getCodecInfos() {
        // The volatile field is read once, so the null check and the return see the same array.
        // Concurrent first calls may each enumerate, and the last write is kept.
        android.media.MediaCodecInfo[] cached = codecInfos;
        if (cached != null) {
            return cached;
        }
        android.media.MediaCodecInfo[] detected = listEncoders();
        codecInfos = detected;
        return detected;
    }

    /**
     * Reports the supported frame-rate range for the given size, or null when the
     * size is not positive or the query fails.
     */
    public static Range<Double> getFrameRateRange(
            android.media.MediaCodecInfo.VideoCapabilities caps,
            int width,
            int height) {
        // getSupportedFrameRatesFor throws for sizes the encoder does not support. That case maps
        // to null, the same as a non-positive size.
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            return caps.getSupportedFrameRatesFor(width, height);
        } catch (Throwable error) {
            UMULog.d(TAG, "frame rate range unavailable for " + width + "x" + height + " : " + error.getMessage());
            return null;
        }
    }

    public static boolean supportsType(android.media.MediaCodecInfo info, String mimeType) {
        String[] supportedTypes = info.getSupportedTypes();
        if (supportedTypes == null) {
            return false;
        }
        for (String supportedType : supportedTypes) {
            // Case-insensitive, so "video/AVC" matches "video/avc".
            if (mimeType.equalsIgnoreCase(supportedType)) {
                return true;
            }
        }
        return false;
    }
}
