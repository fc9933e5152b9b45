/*
 * Maps window tokens to activities through weak references, so the map does not keep an activity
 * alive. addToken is synchronized, and adding a token again replaces its earlier entry.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Knows which activity owns each window token; activities are held weakly.
 */
public final class TokenManager {
    public final Map<IBinder, WeakReference<Activity>> activities = new HashMap<>();

    public synchronized void addToken(IBinder token, Activity activity) {
        this.activities.put(token, new WeakReference<>(activity));
    }

}
