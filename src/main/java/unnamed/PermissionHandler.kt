/*
 * Media-permission plumbing between an activity and a version-specific PermissionHandler. A
 * request goes out through requestPermissionsWithCode, using the host's activity. The activity
 * feeds its result back into PermissionRequestHost. The host sorts every permission into granted,
 * rationale or denied and passes those lists, the raw results and the request code to the handler.
 * The handler's callback and the host's listener are the hooks for telling the caller.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

/** What the app may read of a kind of media. */
enum class PermissionStatus { NotDetermined, Authorized, Denied, Limited }

/** Receives the result code of a permission request. */
fun interface PermissionResultCallback {
    fun onResult(result: Int)
}

/** Told the outcome of a permission request made through a [PermissionRequestHost]. */
interface PermissionsListener {
    /** Every asked permission is held; [granted] lists those granted by this request. */
    fun onGranted(granted: List<String>)

    /** Some permission was refused; those in [needRationale] may be explained and asked again. */
    fun onDenied(needRationale: List<String>, denied: List<String>, granted: List<String>)

    /** The permission screen has closed and the app is back in front. */
    fun onResume()
}

/**
 * Asks the system for permissions on behalf of a [PermissionHandler] and sorts the answer: the
 * activity passes its onRequestPermissionsResult here, and the handler gets the granted, denied
 * and rationale lists.
 */
class PermissionRequestHost(
    @JvmField var activity: Activity?,
    @JvmField var handler: PermissionHandler,
) {
    /**
     * Assigned by the caller; the host's own code never reads it, so reporting to it is left to
     * the handler.
     */
    @JvmField
    var listener: PermissionsListener? = null

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Without an activity the result is dropped: no rationale check can be made and the
        // handler is not called.
        val activity = activity ?: return
        val granted = ArrayList<String>()
        val rationale = ArrayList<String>()
        val denied = ArrayList<String>()
        for (i in permissions.indices) {
            when {
                // getOrNull treats a missing result as not granted. Example: permissions [A, B]
                // with results [GRANTED] put A in granted, and B goes on to the rationale check.
                grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED -> granted.add(permissions[i])
                // A refused permission for which the system would show a rationale may be asked
                // again; the rest go to denied.
                activity.shouldShowRequestPermissionRationale(permissions[i]) -> rationale.add(permissions[i])
                else -> denied.add(permissions[i])
            }
        }
        handler.onRequestPermissionsResult(this, activity, permissions, grantResults, granted, rationale, denied, requestCode)
    }
}

/** Media permission logic for one range of Android versions. */
abstract class PermissionHandler {
    /** The callback of the request in flight, if it wants the result code. */
    @JvmField
    var callback: PermissionResultCallback? = null

    abstract fun onRequestPermissionsResult(
        host: PermissionRequestHost,
        context: Context,
        permissions: Array<out String>,
        grantResults: IntArray,
        onGrantedList: ArrayList<String>,
        onRationaleList: ArrayList<String>,
        onDeniedList: ArrayList<String>,
        requestCode: Int,
    )

    abstract fun isAccessMediaLocationGranted(context: Context): Boolean

    /** [requestType] is a bit set: 1 images, 2 videos, 4 audio. */
    abstract fun getPermissionStatus(application: Application, requestType: Int): PermissionStatus

    abstract fun requestPermissions(
        host: PermissionRequestHost,
        application: Application,
        requestType: Int,
        resultCallback: PermissionResultCallback,
    )

    abstract fun requestPermissionsWithRationale(
        host: PermissionRequestHost,
        context: Context,
        requestType: Int,
        isNeedAccessMediaLocation: Boolean,
    )

    /**
     * Any result other than PERMISSION_GRANTED, denied included, counts as not held.
     */
    fun isPermissionGranted(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** A partial (user-selected) access is a grant of its own permission. */
    fun isLimitedAccessGranted(context: Context, permission: String): Boolean =
        isPermissionGranted(context, permission)

    /**
     * all is true for an empty array, so calling with no permissions returns true.
     */
    fun hasPermission(context: Context, vararg permissions: String): Boolean =
        permissions.all { isPermissionGranted(context, it) }

    /** Shows the system prompt for [permissions]; the answer comes back with [requestCode]. */
    fun requestPermissionsWithCode(host: PermissionRequestHost, permissions: List<String>, requestCode: Int) {
        // Throws with a message rather than silently skipping the prompt when the host has no
        // activity.
        val activity = host.activity ?: throw NullPointerException("Activity for the permission request is null.")
        activity.requestPermissions(permissions.toTypedArray(), requestCode)
    }
}
