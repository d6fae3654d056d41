/*
 * Keeps a process-wide map in memory from a string key to a last-modified time; nothing is saved,
 * so the map starts empty again in a new process, and a put on an existing key overwrites it.
 */
package be.elletec.info.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton to keep the date of the last update of the objects.
 */
public class UpdateDateManager {

    private static UpdateDateManager ourInstance = new UpdateDateManager();

    private Map<String, Long> mUpdateDates;

    public static UpdateDateManager getInstance() {
        return ourInstance;
    }

    private UpdateDateManager() {
        mUpdateDates = new HashMap<String, Long>();
    }

    public void put(String key, long lastModifiedDate) {
        mUpdateDates.put(key, lastModifiedDate);
    }

    /**
     * Returns null for an unknown key; put takes a primitive long, so a stored value is never
     * null.
     */
    public Long get(String key) {
        if (mUpdateDates.containsKey(key)) {
            return mUpdateDates.get(key);
        }
        return null;
    }
}
