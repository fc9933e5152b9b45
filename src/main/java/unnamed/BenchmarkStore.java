/*
 * Mirrors the preferences file in an in-memory map. M loads every stored entry, K reads the map to
 * find configs still to run, and P writes a record to both the map and the file. Before M runs the
 * map is empty, so K then returns every name. These three methods share the map and are
 * synchronized on the store. N, L and O only log or create events and hold no state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the pose benchmark's record of each acceleration config, by config name, in shared
 * preferences, and logs the benchmark pipeline's errors.
 */
public final class BenchmarkStore {
    private static final String TAG = "PoseBenchmark";

    private final SharedPreferences prefs;
    private final Map<String, Object> records = new HashMap<>();

    public BenchmarkStore(Context context) {
        this.prefs = context.getSharedPreferences("pose_benchmark", Context.MODE_PRIVATE);
    }

    /** Loads the stored records. */
    public synchronized void M() {
        // The map is cleared first so that entries removed from the file do not linger in it.
        records.clear();
        // Values keep their stored type; P stores strings, so records read back as their toString
        // text.
        records.putAll(prefs.getAll());
    }

    /**
     * The configs among names that have no record yet under options. A run that started and never
     * finished leaves its start record, so it is not run again.
     */
    public synchronized ArrayList K(PoseOptions options, List<String> names) {
        ArrayList pending = new ArrayList();
        for (String name : names) {
            // Any entry under the name counts, whatever its content, and the order of names is
            // kept.
            if (!records.containsKey(name)) {
                pending.add(name);
            }
        }
        return pending;
    }

    /** Stores the record of the config named name, which ran with options. */
    public synchronized void P(String name, PoseOptions options, BenchmarkRecord record) {
        records.put(name, record.toString());
        // apply writes the file in the background, while the map is updated at once, so K sees the
        // record immediately.
        prefs.edit().putString(name, record.toString()).apply();
    }

    /** Logs an error of the benchmark pipeline. */
    public static void N(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** A new event to fill in. */
    public BenchmarkEvent L() {
        return new BenchmarkEvent();
    }

    /** Logs events of the benchmark run with options. */
    public void O(PoseOptions options, List events) {
        for (Object event : events) {
            Log.w(TAG, options + ": " + event);
        }
    }
}
