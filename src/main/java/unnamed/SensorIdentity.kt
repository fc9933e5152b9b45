@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.codeless.ViewIndexingTrigger
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object SensorIdentity {

    @JvmField
    var session: ViewIndexer? = null

    @Volatile
    @JvmField
    var initialized = false

    @JvmField
    val firstRun = AtomicBoolean(true)

    @JvmField
    val enabled = AtomicBoolean(false)

    @JvmField
    val lock: SensorEventListener = ViewIndexingTrigger()

    @JvmField
    var sensorManager: SensorManager? = null

    // Random ID created on first request and kept in memory for the process lifetime
    @JvmField
    var anonymousId: String? = null

    /**
     * Returns the random ID, creating it on first use, or null when this class
     * has been disabled after an earlier failure or creating it fails.
     */
    @JvmStatic
    fun getAnonymousId(): String? {
        // Once ErrorReporter has disabled this class, every call returns null, even when an ID was
        // already created.
        if (ErrorReporter.disabled.contains(SensorIdentity::class.java)) return null
        return try {
            if (anonymousId == null) {
                anonymousId = UUID.randomUUID().toString()
            }
            anonymousId as String
        } catch (t: Throwable) {
            // A failure is reported against this class and turned into a null result, so callers
            // never see the exception.
            ErrorReporter.report(t, SensorIdentity::class.java)
            null
        }
    }
}
