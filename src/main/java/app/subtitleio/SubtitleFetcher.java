package app.subtitleio;

import com.library.util.OS;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.HttpClientFactory;
import app.subtitlemodel.SubtitleEntry;
import okhttp3.Request;
import okhttp3.Response;
import zv.SubtitleItem;

/** Fetches a subtitle file (SRT or WebVTT, from http(s) or a local path) and parses its lines. */
public final class SubtitleFetcher {

    public interface SubtitleFetchListener {
        void onSuccess(SubtitleEntry entry);

        void onError(Exception e);
    }

    private static final Pattern TIMING = Pattern.compile(
            "((?:\\d+:)?\\d{1,2}:\\d{2}[,.]\\d{3})\\s*-->\\s*((?:\\d+:)?\\d{1,2}:\\d{2}[,.]\\d{3})");

    private SubtitleFetcher() {
    }

    /**
     * Runs in the background; the listener is told on the main thread, where SubtitleLoader counts
     * the files and its callers bind the player.
     */
    public static void fetch(String url, SubtitleFetchListener listener) {
        OS.async(() -> {
            try {
                SubtitleEntry entry = new SubtitleEntry(parse(read(url)));
                OS.runOnUiThread(() -> listener.onSuccess(entry));
            } catch (Exception e) {
                OS.runOnUiThread(() -> listener.onError(e));
            }
        });
    }

    private static String read(String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Request request = new Request.Builder().url(url).build();
            try (Response response = HttpClientFactory.getClient(30).newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("subtitle HTTP " + response.code());
                }
                return response.body().string();
            }
        }
        String path = url.startsWith("file://") ? url.substring(7) : url;
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Each cue: a timing line "start --> end", then its text lines up to a blank line. */
    public static List<SubtitleItem> parse(String text) {
        List<SubtitleItem> items = new ArrayList<>();
        String[] lines = text.replace("\r", "").split("\n");
        for (int i = 0; i < lines.length; i++) {
            Matcher m = TIMING.matcher(lines[i]);
            if (!m.find()) {
                continue;
            }
            StringBuilder cue = new StringBuilder();
            int j = i + 1;
            for (; j < lines.length && !lines[j].trim().isEmpty(); j++) {
                if (cue.length() > 0) {
                    cue.append('\n');
                }
                cue.append(lines[j]);
            }
            items.add(new SubtitleItem(toMillis(m.group(1)), toMillis(m.group(2)), cue.toString()));
            i = j;
        }
        return items;
    }

    static long toMillis(String time) {
        String[] parts = time.replace(',', '.').split("[:.]");
        long ms = Long.parseLong(parts[parts.length - 1]);
        long seconds = 0;
        for (int k = 0; k < parts.length - 1; k++) {
            seconds = seconds * 60 + Long.parseLong(parts[k]);
        }
        return seconds * 1000 + ms;
    }
}
