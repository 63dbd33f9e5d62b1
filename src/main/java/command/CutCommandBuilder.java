package command;

import java.util.ArrayList;
import java.util.List;

/** Builds the FFmpeg command lines for cutting a clip out of a video and for compressing one. */
public final class CutCommandBuilder {

    private CutCommandBuilder() {
    }

    /** Short clips are re-encoded, so the cut starts exactly at {@code start} (seconds). */
    public static String buildShortClipCommand(String input, int start, int end, String output) {
        return "ffmpeg -y -i " + input + " -ss " + start + " -to " + end
                + " -c:v libx264 -preset ultrafast -c:a aac " + output;
    }

    /** Long clips copy the streams, cutting at the key frames around {@code start} (seconds). */
    public static String buildLongClipCommand(String input, int start, int end, String output) {
        return "ffmpeg -y -ss " + start + " -i " + input + " -to " + (end - start)
                + " -c copy -avoid_negative_ts 1 " + output;
    }

    /**
     * Compress command: scaled to width x height at videoBitrate (bps), frame rate fps (0 keeps
     * the source's), a key frame every gop frames, the given encoder, audio at audioBitrate (bps);
     * with a progress path FFmpeg writes its progress (out_time_us) there.
     */
    public static String[] buildCompressCommand(String input, int width, int height, int videoBitrate,
                                                int fps, int gop, String encoder, int audioBitrate,
                                                String progressPath, String output) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(input);
        if (width > 0 && height > 0) {
            cmd.add("-vf");
            cmd.add("scale=" + width + ":" + height);
        }
        if (fps > 0) {
            cmd.add("-r");
            cmd.add(String.valueOf(fps));
        }
        cmd.add("-c:v");
        cmd.add(encoder);
        if (videoBitrate > 0) {
            cmd.add("-b:v");
            cmd.add(String.valueOf(videoBitrate));
        }
        cmd.add("-g");
        cmd.add(String.valueOf(gop));
        cmd.add("-c:a");
        cmd.add("aac");
        cmd.add("-b:a");
        cmd.add(String.valueOf(audioBitrate));
        if (progressPath != null) {
            cmd.add("-progress");
            cmd.add(progressPath);
        }
        cmd.add(output);
        return cmd.toArray(new String[0]);
    }
}
