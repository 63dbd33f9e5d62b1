/*
 * Builds SRT subtitle files from caption lists inside an app-private "subtitle" directory, and
 * empties that directory on request. writeSubtitleFile opens a uniquely named file, writes each
 * caption's sequence number, then passes timing and text to writeSubtitleEntry, which shifts times
 * 700 ms earlier, stops entries from overlapping and returns the end time that feeds the next
 * call. The shared static timeFormat renders millisecond values as SRT timestamps. getDirectory
 * and getFileInDir resolve the folder that clearSubtitles empties in the background.
 */
package app.subtitle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.library.util.NumberUtil;

import exo.bean.CaptionsBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 字幕文件工具类
 *
 */
public abstract class SubtitleFileUtils {

    /**
     * SimpleDateFormat is not thread-safe, and both methods in this class that use it hold the
     * class lock.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss,SSS");

    static {
        // Formatting in UTC applies no zone offset, so the text shows elapsed time.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * 清空字幕文件夹
     */
    public static synchronized void clearSubtitles(final Context context) {
        Log.e("clearSubtitle", "clearSubtitle");
        final File directory = getDirectory(context, "subtitle");
        // Only entry names are listed, and they are resolved against the directory inside the
        // task; an unreadable directory gives null, and nothing is deleted.
        String[] list = directory.list();
        if (list != null) {
            // A new cached pool on each call runs the deletions off the caller's thread, so the
            // method returns before the files are gone.
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(() -> {
                for (String path : list) {
                    Log.e("clearSubtitle", "path : " + path);
                    File file = new File(directory, path);
                    file.delete();
                }
            });
        }
    }

    /**
     * 获取字幕文件
     */
    public static File getFileInDir(Context context, String dir, String name) {
        if (context == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }

        // Returns a handle in the app-private directory; the file itself is created only when
        // something writes to it.
        File temp = context.getDir(dir, Context.MODE_PRIVATE);
        if (!temp.exists() || !temp.isDirectory()) {
            temp.mkdirs();
        }

        return new File(temp, name);
    }

    /**
     * 在存储应用数据的目录下获取对应目录文件夹
     */
    public static File getDirectory(Context context, String dir) {
        if (context == null || TextUtils.isEmpty(dir)) {
            return null;
        }
        File temp = context.getDir(dir, Context.MODE_PRIVATE);
        if (!temp.exists() || !temp.isDirectory()) {
            temp.mkdirs();
        }
        return temp;
    }

    /**
     * 将字幕内容写入文件, timeFormat是用来格式化显示时间信息的，时区的影响要注意
     */
    public synchronized static long writeSubtitleEntry(String word, long startTime, long endTime,
                                                      long lastEndTime, int index, FileOutputStream fos) {
        // For example, startTime 1000, endTime 3000, lastEndTime 0 and index 0 give start max(0,
        // max(0, 300)) = 300. A later entry with startTime 2500 after lastEndTime 2300 starts at
        // 2300, not 1800, so entries never overlap.
        long start = Math.max(lastEndTime, Math.max(index, startTime - 700));
        // End is at least 10 ms after start; with the numbers above it is max(310, 2300) = 2300,
        // written as 00:00:02,300.
        long end = Math.max(start + 10, endTime - 700);
        String srtStartTime = timeFormat.format(new Date(start));
        String srtEndTime = timeFormat.format(new Date(end));
        StringBuilder subtitleOneLine = new StringBuilder();
        subtitleOneLine.append(srtStartTime).append(" --> ").append(srtEndTime).append("\n");
        // The text line carries a marker and the 0-based index, and the blank line that follows
        // closes the SRT entry.
        subtitleOneLine.append(word).append("##&&##").append(index).append("\n").append("\n");

        try {
            // getBytes uses the platform default charset.
            fos.write(subtitleOneLine.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adjusted end, not endTime, is returned, so the caller's next entry starts no earlier
        // than this one ends.
        return end;
    }

    /**
     * 写入字幕文件
     */
    public static String writeSubtitleFile(Context context, List<CaptionsBean> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        // A random UUID name keeps each call's output separate from earlier files in the same
        // folder.
        File output = getFileInDir(context, "subtitle", UUID.randomUUID().toString() + ".srt");
        if (output == null) {
            return null;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(output);

            // Carries each entry's adjusted end into the next call; 0 lets the first entry start
            // as early as its own time allows.
            long lastTime = 0;
            for (int i = 0; i < list.size(); i++) {
                // The SRT sequence number counts from 1, while writeSubtitleEntry receives the
                // 0-based i.
                int index = i + 1;
                CaptionsBean captionsBean = list.get(i);
                // 写入序号
                fos.write((index + "\n").getBytes());
                // 去除 word 中的 换行符
                String word = captionsBean.getWords().trim().replaceAll("\n+", "\n");
                // 写入一行字幕数据，即序号， 时间， 字幕内容， 字幕文件中的对用关系
                lastTime = writeSubtitleEntry(word, NumberUtil.parseLong(captionsBean.getStart()), NumberUtil.parseLong(captionsBean.getEnd()), lastTime, i, fos);
                // On any exception, writing stops and null is returned.
                fos.flush();
            }

        } catch (Exception e) {
            Log.e("writeSubtitleFile", "write subtitle failed", e);
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {

            }
        }
        // Reached only when every entry was written and no exception occurred.
        return output.getAbsolutePath();

    }
}
