package com.frank.command;

/**
 * Stand-in for FFmpegCmd (the FFmpeg command runner, a native library that is not served).
 * There is no FFmpeg here: a command is taken, nothing is encoded or cut, and the callback hears
 * the begin and an end with a non-zero exit code, as FFmpeg reports a run that made no output.
 * Called members only: {@code h} runs a command, {@code g} cancels a running session.
 */
public final class FFmpegCmd {

    /** Exit code reported for every run: no engine, so no output file was written. */
    public static final int RESULT_NO_ENGINE = 1;

    private static long nextSession = 1;

    private FFmpegCmd() {
    }

    /** Callback of a command run: begin, then the exit code (0 = success). */
    public interface OnHandleListener {
        void onBegin();

        void onEnd(int result);
    }

    /** Runs one command line. */
    public static void h(String cmd, OnHandleListener callback) {
        h(cmd == null ? new String[0] : cmd.trim().split("\\s+"), callback);
    }

    /** Runs one command given as its arguments; returns the session id for {@link #g(long)}. */
    public static synchronized long h(String[] cmds, OnHandleListener callback) {
        long session = nextSession++;
        if (callback != null) {
            callback.onBegin();
            callback.onEnd(RESULT_NO_ENGINE);
        }
        return session;
    }

    /** Cancels a session; runs end at once here, so there is nothing left to stop. */
    public static void g(long sessionId) {
    }
}
