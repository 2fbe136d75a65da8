/*
 * Process-wide holder of a scene's live values, read every frame by the renderer. The map is a
 * ConcurrentHashMap, so writes from other threads can interleave with reads in render.
 */
package params;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running scene's values: each setting's value by key (a Float, or an image name), the music's
 * latest waveform and the music volume (0..1).
 */
public class ConfigValues {
    public static byte[] waveformData;
    public static float volume;
    private static final Map<String, Object> values = new ConcurrentHashMap<>();

    public static void setVolume(int current, int max) {
        // Example: current 7 of max 15 gives about 0.467. A max of 0 or less gives 0 rather than a
        // division by zero.
        volume = max > 0 ? current / (float) max : 0;
    }

    public static Object get(String key, Object fallback) {
        Object value = values.get(key);
        // A ConcurrentHashMap holds no null values, so null here always means the key is absent.
        return value == null ? fallback : value;
    }

    public static boolean contains(String key) {
        return values.containsKey(key);
    }

    public static void put(String key, Object value) {
        values.put(key, value);
    }
}
