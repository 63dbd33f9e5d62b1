/*
 * Holds a courseware timeline: a resource id list plus entries pairing an open timestamp with a
 * page index. Entries come from a server JSON string (fromServer) or a JSON file (loadBlocking, or
 * loadAsync on the RxJava io scheduler). fromServer translates each logged index through the log's
 * own resource ids onto the supplied list. Both factories sort entries by timestamp, and every
 * query relies on that order: an entry lasts until the next entry's timestamp, and the last one
 * lasts until a caller-given end time or -1. Any exception while building is logged and yields an
 * instance with no entries.
 */
package app.norretra;

import com.melsanor.support.log.UMULog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import model.LongIntPair;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课件时间线。记录了若干条打开课件的页号、时间戳信息。
 */
public class NorreTra {


    /**
     * In fromServer this is a copy of the caller's list; in loadBlocking it is the file's
     * "resource_ids". Entry codes are positions in this list.
     */
    public final List<String> resources;
    /**
     * Each pair holds the "st" timestamp in milliseconds and the page index as code.
     */
    public final List<LongIntPair> entries;


    /**
     * Stores both lists as given, without copying or sorting, so direct callers must pass entries
     * already sorted by timestamp.
     */
    public NorreTra(List<String> resources, List<LongIntPair> entries) {
        this.resources = resources;
        this.entries = entries;
    }

    /**
     * 根据字符串还原 stl 时间线。<br>
     * @param jsonLog 时间线文本
     * @param xResources 元资源清单，直接填入即可，新得到的 stl 对象会自行拷贝
     * @return 所得 stl 对象，一定不是 null，但可能没有数据
     */
    public static NorreTra fromServer(String jsonLog, List<String> xResources) {
        // 数据准备
        List<String> rss = new ArrayList<>(xResources);
        // With no log text or no resources, the result is returned empty; no entry could pass the
        // range check below anyway.
        List<LongIntPair> tl = new ArrayList<>();
        if (jsonLog == null || jsonLog.isEmpty() || rss.isEmpty()) {
            return new NorreTra(rss, tl);
        }

        try {
            JSONObject json = new JSONObject(jsonLog);
            // The resource order used by the log itself, needed to map its indices onto the
            // caller's order.
            List<String> idList = new ArrayList<>();

            JSONArray jIds = json.optJSONArray("resource_ids");
            if (jIds != null) {
                for (int i = 0; i < jIds.length(); i++) {
                    idList.add(jIds.optString(i));
                }
            }

            JSONArray jTl = json.optJSONArray("log");
            if (jTl != null) {
                for (int i = 0; i < jTl.length(); i++) {
                    JSONObject o = jTl.optJSONObject(i);
                    if (o == null) {
                        continue;
                    }

                    // A missing "index" becomes -1, which the range check below rejects, so that
                    // entry is dropped.
                    int index = o.optInt("index", -1);
                    // Example: log ids [a, b] and local list [b, a]; an entry with index 0 gives
                    // id a, which is local index 1. If the id is not in the local list, the
                    // original index is kept and only the range check decides.
                    if (index >= 0 && index < idList.size()) {
                        String id = idList.get(index);
                        int newIndex = rss.indexOf(id);
                        if (newIndex >= 0) {
                            index = newIndex;
                        }
                    }

                    if (index >= 0 && index < rss.size()) {
                        // A missing "st" is read as 0.
                        tl.add(new LongIntPair(o.optLong("st"), index));
                    }
                }
            }

            // 按照时间戳排序
            Collections.sort(tl, (a, b) -> Long.compare(a.timestamp, b.timestamp));
        } catch (Exception e) {
            // Keeps the resource copy but discards any entries parsed before the failure.
            UMULog.e("NorreTra", "fromServer error: " + e.getMessage());
            return new NorreTra(rss, new ArrayList<>());
        }

        return new NorreTra(rss, tl);
    }

    /**
     * 从 log json 文件加载 NorreTra 的异步方法。保护 Main Thread。
     */
    public static Single<NorreTra> loadAsync(String logJsonPath) {
        // Nothing is read until subscription, and subscribeOn moves the file read and parsing onto
        // the io scheduler, off the main thread.
        return Single.fromCallable(() -> loadBlocking(logJsonPath)).subscribeOn(
                Schedulers.io());
    }
    /** 从 log json 文件加载 NorreTra 的同步方法 */
    public static NorreTra loadBlocking(String logJsonPath) {
        // 数据准备
        List<String> rss = new ArrayList<>();
        List<LongIntPair> tl = new ArrayList<>();
        // A null or empty path yields an empty timeline without touching the file system.
        if (logJsonPath == null || logJsonPath.isEmpty()) {
            return new NorreTra(rss, tl);
        }

        File f = new File(logJsonPath);
        // A missing or zero-length file returns empty before parsing, so it does not log an error.
        if (!f.exists() || f.length() == 0) {
            return new NorreTra(rss, tl);
        }

        try {
            StringBuilder sb = new StringBuilder();
            // Uses the platform default charset. Lines are joined without separators, which leaves
            // JSON structure intact because line breaks are only whitespace there.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)))) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            }

            JSONObject json = new JSONObject(sb.toString());
            JSONArray jIds = json.optJSONArray("resource_ids");
            if (jIds != null) {
                for (int i = 0; i < jIds.length(); i++) {
                    rss.add(jIds.optString(i));
                }
            }

            JSONArray jTl = json.optJSONArray("log");
            if (jTl != null) {
                for (int i = 0; i < jTl.length(); i++) {
                    JSONObject o = jTl.optJSONObject(i);
                    if (o != null) {
                        // Unlike fromServer, indices are neither remapped nor range-checked, and a
                        // missing "index" becomes 0.
                        tl.add(new LongIntPair(o.optLong("st"), o.optInt("index")));
                    }
                }
            }

            // 按照时间戳排序
            Collections.sort(tl, new Comparator<LongIntPair>() {
                @Override
                public int compare(LongIntPair a, LongIntPair b) {
                    return Long.compare(a.timestamp, b.timestamp);
                }
            });
        } catch (Exception e) {
            UMULog.e("NorreTra", "loadBlocking error: " + e.getMessage());
            // Unlike fromServer, the resource list is also emptied on failure.
            return new NorreTra(new ArrayList<>(), new ArrayList<>());
        }

        return new NorreTra(rss, tl);
    }


    /**
     * 在使用 fromServer/loadAsync/loadBlocking 构建 stl 后，使用本方法，查询打开某页内容共计花费了多少毫秒。<br>
     * @param endTime 最后一项的结束时间，单位同 stl 内部记录的时间戳，毫秒级时间戳
     * @return 所得毫秒数，如果从未打开过该页面返回-1
     */
    public long getDurationOf(int index, long endTime) {
        // Adds, for each entry of the page, the gap up to the next entry (or endTime after the
        // last). Example: entries (0,p1), (100,p2), (250,p1) with endTime 400 give p1 100 + 150 =
        // 250 and p2 150.
        long duration = 0;
        boolean hasEntry = false;

        for (int i = 0; i < entries.size(); i++) {
            LongIntPair e = entries.get(i);
            if (e.code == index) {
                long end;
                if (i + 1 < entries.size()) {
                    end = entries.get(i + 1).timestamp;
                } else {
                    end = endTime;
                }

                // Zero or negative spans add nothing, but still count as a visit, so a page seen
                // only in such spans returns 0 rather than -1.
                if (end > e.timestamp) {
                    duration += end - e.timestamp;
                }

                hasEntry = true;
            }
        }

        if (hasEntry) {
            return duration;
        } else {
            return -1;
        }
    }


    /**
     * 在 stl 内查询指定时间戳位于哪个页号。<br>
     * @param timestamp 打开的时间
     * @return 应该落入哪一项的 index，没有数据时返回 -1
     */
    public int indexAt(long timestamp) {
        if (entries.isEmpty()) {
            return -1;
        }

        // Starts at 0, so a timestamp earlier than every entry maps to the first entry's page.
        int ret = 0;

        // 二分查找索引
        int low = 0;
        int high = entries.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            LongIntPair item = entries.get(mid);
            // Finds the last entry whose timestamp is at or before the query, and the later entry
            // wins on ties. Example: timestamps [0, 100, 250] and query 120: mid 1 (100 ≤ 120)
            // sets ret 1; mid 2 (250 > 120) lowers high; the result is entry 1's page.
            if (item.timestamp <= timestamp) {
                low = mid + 1;
                ret = mid;
            } else {
                high = mid - 1;
            }
        }

        return entries.get(ret).code;
    }

    /**
     * 查询某页面登记的开始时间，如果多次进入则返回最早的一次开始时间
     * @param index 页号
     * @return 开始时间，如果没有登记则返回 -1
     */
    public long getStartTime(int index) {
        // Because entries are sorted, the first match is the earliest opening.
        for (LongIntPair e : entries) {
            if (e.code == index) {
                return e.timestamp;
            }
        }
        return -1;
    }

    /**
     * 查询某页面第一次登记后的结束时间（即下一项的开始时间）。<br>
     * 如果这一项之后没有其他记录，返回 -1。
     * @param index 页号
     * @return 结束时间，如果没有登记则返回 -1
     */
    public long getEndTime(int index) {
        // Only the page's first occurrence counts. The next entry's timestamp is returned even if
        // that entry is the same page.
        for (int i = 0; i < entries.size(); i++) {
            LongIntPair e = entries.get(i);
            if (e.code == index) {
                i++;
                if (i < entries.size()) {
                    return entries.get(i).timestamp;
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }


    /**
     * 读取资源清单
     * @return 元资源清单
     */
    public List<String> getResources() {
        // Returns the internal list itself, so changes by the caller affect this instance.
        return resources;
    }

    /**
     * 检查特定页号有没有添加过
     */
    public boolean hasLog(int index) {
        // Relies on timestamps being non-negative: an entry with a negative timestamp would read
        // as never logged.
        return getStartTime(index) >= 0;
    }

    /**
     * 判断这个日志有没有数据
     */
    public boolean hasData() {
        // Requires both a resource list and at least one entry.
        return !resources.isEmpty() && !entries.isEmpty();
    }

    /**
     * 根据页号生成时间片段清单。<br>
     * 一次打开再次关闭，成为一段；首尾相接的片段合并成一段。当最后一段之后没有其他记录时，终点记录为-1。<br>
     * @param index 页号
     * @return 时间清单，由(起点，终点)的时间戳数组组成
     */
    public List<long[]> getRanges(int index) {
        // Example: (0,p1), (100,p1), (200,p2), (300,p1) give [0,100], which is extended to [0,200]
        // because the next span starts at 100, then [300,-1] as the open final span.
        List<long[]> ret = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            LongIntPair e = entries.get(i);
            if (e.code == index) {
                long end;

                if (i + 1 < entries.size()) {
                    end = entries.get(i + 1).timestamp;
                } else {
                    end = -1;
                }

                // Drops zero-length or backward spans, but keeps the open-ended last span marked
                // by -1.
                if (end < 0 || end > e.timestamp) {
                    // 合并区段
                    long[] last;
                    if (ret.isEmpty()) {
                        last = null;
                    } else {
                        last = ret.get(ret.size() - 1);
                    }
                    // Merges only when the new span starts exactly where the previous kept span
                    // ended.
                    if (last != null && last[1] == e.timestamp) {
                        last[1] = end;
                    } else {
                        ret.add(new long[]{e.timestamp, end});
                    }
                }
            }
        }
        return ret;
    }
}
