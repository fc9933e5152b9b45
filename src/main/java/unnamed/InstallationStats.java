/*
 * Writes one debug log line per installation step, with the package name, the step, the time it
 * took and the errors recorded in its TimingScope.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/** Records each installation step's event, time taken and errors in the log. */
public final class InstallationStats {
    private final String packageName;

    public InstallationStats(Context context) {
        // The package name is read once, when the object is built, and reused for every log line.
        this.packageName = context.getPackageName();
    }

    public void record(InstallationEvent event, TimingScope scope) {
        Log.d("MLKitInstallationIdStats", packageName + " " + event + " took " + scope.elapsedMs + " ms, errors: "
                + scope.errors.list);
    }
}
