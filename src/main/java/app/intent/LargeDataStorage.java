/*
 * Keeps arbitrary objects in one shared map under integer IDs, so callers can hand over an ID
 * instead of the object. add takes an ID from nextId and stores the object under it. get only
 * reads an entry; pop and remove delete it, and an entry stays referenced until one of them is
 * called. The instance methods that touch the map are synchronized on the single INSTANCE, and the
 * map's length listener logs every size change.
 */
package app.intent;

import android.util.Log;

import com.melsanor.support.log.UMULog;

import app.report.ReportLogger;

import java.util.concurrent.atomic.AtomicInteger;

import collection.ObservableMap;

/**
 * 大数据存储
 * 1、该对象会持有数据引用，需要使用pop手动清理；
 * 2、使用AtomicInteger对ID自增，限制范围为0x000001-0xFFFFFF；
 */
public final class LargeDataStorage {

    public static final LargeDataStorage INSTANCE = new LargeDataStorage();

    /**
     * 缓冲区
     */
    public static final ObservableMap cache = new ObservableMap(new ObservableMap.LengthListener() {

        @Override
        public void onLengthChanged(int length) {
            UMULog.d("LargeDataStorage", "onLengthChanged : " + length);
            // Once the map holds more than 20 entries, each size change is also reported, whether
            // it grows or shrinks; for example the 21st add reports "size : 21".
            if (length > 20) {
                ReportLogger.reportLog("ListenWarning", "LargeDataStorage", "size : " + length, "info");
            }
        }
    });

    /**
     * ID自增器
     */
    public static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * 添加数据
     * @return 数据ID
     */
    public final synchronized int add(Object object) {
        int id = nextId();
        cache.put(id, object);
        Log.d("LargeDataStorage", "add " + id + " " + object);
        return id;
    }

    /**
     * 获取下一个ID
     */
    public final int nextId() {
        int current, next;
        // Compare-and-set loop that returns the value it read and stores that value's successor.
        // The successor wraps from 0xFFFFFF back to 1, so IDs stay within 1..0xFFFFFF and 0 is
        // never issued: reading 0xFFFFFF returns 0xFFFFFF and leaves 1. If another thread moves
        // the counter between get and compareAndSet, the loop retries.
        do {
            current = idCounter.get();
            next = current + 1;
            if (next > 0xFFFFFF) {
                next = 1;
            }
        } while (!idCounter.compareAndSet(current, next));
        return current;
    }

    /**
     * 获取数据
     */
    public final synchronized Object get(int id) {
        Log.d("LargeDataStorage", "get " + id);
        return cache.get(id);
    }

    /**
     * 取出数据
     */
    public final synchronized Object pop(int id) {
        Log.d("LargeDataStorage", "pop " + id);
        // Unlike get, this deletes the entry, so the storage no longer references the object and
        // hands it back to the caller.
        return cache.remove(Integer.valueOf(id));
    }

    /**
     * 删除数据
     */
    public final synchronized void remove(int id) {
        Log.d("LargeDataStorage", "remove " + id);
        cache.remove(Integer.valueOf(id));
    }
}
