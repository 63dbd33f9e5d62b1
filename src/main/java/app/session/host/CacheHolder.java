/*
 * Keeps one shared in-memory store mapping integer ids from nextId to group data, session data or
 * arbitrary objects, so a value put under an id can be fetched by whoever holds that id. The put
 * methods for group and session data store whatever GroupData.simple or SessionData.simple returns
 * for the argument. Each take both returns and removes the entry, so a second take of the same id
 * returns null.
 */
package app.session.host;

import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds group data, session data and other objects under auto-incremented integer ids.
 * Each entry is removed once it is taken.
 */
public class CacheHolder {

    public static CacheHolder instance;

    /**
     * Creates the instance lazily on the first call; the second null check inside the class lock
     * stops two threads that both saw null from each creating one.
     */
    public static CacheHolder getInstance() {
        if (instance == null) {
            synchronized (CacheHolder.class) {
                if (instance == null) {
                    instance = new CacheHolder();
                }
            }
        }

        return instance;
    }

    /**
     * Ids wrap back to 1 after 0xFFFFFF.
     */
    public static final AtomicInteger idCounter = new AtomicInteger(1);
    public HashMap<Integer, GroupData> groupDataMap = new HashMap<>();
    public HashMap<Integer, SessionData> sessionDataMap = new HashMap<>();
    public HashMap<Integer, Object> objectMap = new HashMap<>();

    /**
     * Returns the current counter value and advances it with a compare-and-set loop, retrying if
     * another thread changed the counter in between; e.g. counter 5 returns 5 and stores 6, and
     * counter 0xFFFFFF returns 0xFFFFFF and stores 1.
     */
    public static int nextId() {
        for (; ; ) {
            int current = idCounter.get();
            int next = (current >= 0x00ffffff) ? 1 : current + 1;
            if (idCounter.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    /**
     * A missing id yields null, and the remove is then a no-op.
     */
    public GroupData takeGroupData(int id) {
        GroupData gd = groupDataMap.get(id);
        groupDataMap.remove(id);

        return gd;
    }

    public Object takeObject(int id) {
        Object o = objectMap.get(id);
        objectMap.remove(id);
        return o;
    }

    public SessionData takeSessionData(int id) {
        SessionData sd = sessionDataMap.get(id);
        sessionDataMap.remove(id);

        return sd;
    }

    public void putGroupData(int id, GroupData groupData) {
        groupDataMap.put(id, GroupData.simple(groupData));
    }

    public void putSessionData(int id, SessionData sessionData) {
        sessionDataMap.put(id, SessionData.simple(sessionData));
    }

    public void putObject(int id, Object object) {
        objectMap.put(id, object);
    }
}
