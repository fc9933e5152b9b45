/*
 * Checks and requests Android media read permissions for a request type whose bits 1, 2 and 4
 * select images, videos and audio. requestPermissions stores the result callback and asks with
 * code 3002. requestPermissionsWithRationale checks the current grants and either reports success
 * to the host listener at once or asks with code 3001. onRequestPermissionsResult finishes both
 * flows: for code 3002 it hands 1 to the stored callback once and clears it, and for other codes
 * it re-checks grants and calls onGranted or onDenied on the host listener. getPermissionStatus
 * merges the per-type checks into one status.
 */
package unnamed

import android.Manifest
import android.app.Application
import android.content.Context

class MediaPermissionHandler : PermissionHandler() {

    override fun onRequestPermissionsResult(
        host: PermissionRequestHost,
        context: Context,
        permissions: Array<out String>,
        grantResults: IntArray,
        onGrantedList: ArrayList<String>,
        onRationaleList: ArrayList<String>,
        onDeniedList: ArrayList<String>,
        requestCode: Int,
    ) {
        // This branch handles results of requestPermissions. The callback is cleared before
        // onResult runs, so a repeated result with this code finds it null and reports nothing;
        // the listener's onResume is called first.
        if (requestCode == 3002) {
            callback?.let {
                callback = null

                host.listener?.onResume()
                it.onResult(1)
            }
            return
        }

        // Only the media permissions that were part of this request are checked below, so a
        // request without audio or location never fails on those.
        val hasImages = permissions.any { it == Manifest.permission.READ_MEDIA_IMAGES }
        val hasVideos = permissions.any { it == Manifest.permission.READ_MEDIA_VIDEO }
        val hasAudios = permissions.any { it == Manifest.permission.READ_MEDIA_AUDIO }
        val hasLocation = permissions.any { it == Manifest.permission.ACCESS_MEDIA_LOCATION }
        val hasPartialGranted = permissions.any { it == Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED }

        var granted = true
        // Visual media counts as granted if any one of the selected-photos, images or video checks
        // passes, so partial selection is enough here.
        if (hasImages || hasVideos || hasPartialGranted) {
            granted = isLimitedAccessGranted(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    || isLimitedAccessGranted(context, Manifest.permission.READ_MEDIA_IMAGES)
                    || isLimitedAccessGranted(context, Manifest.permission.READ_MEDIA_VIDEO)
        }
        if (hasAudios) {
            granted = granted && isPermissionGranted(context, Manifest.permission.READ_MEDIA_AUDIO)
        }
        if (hasLocation) {
            granted = granted && isLimitedAccessGranted(context, Manifest.permission.ACCESS_MEDIA_LOCATION)
        }
        // The decision comes from the grant state re-read through context; the three lists passed
        // in are forwarded to the listener unchanged.
        if (granted) {
            val messageCallback = host.listener
            messageCallback?.onGranted(onGrantedList)
        } else {
            val messageCallback = host.listener
            messageCallback?.onDenied(
                onRationaleList,
                onDeniedList,
                onGrantedList
            )
        }
    }

    override fun isAccessMediaLocationGranted(context: Context): Boolean {
        return isPermissionGranted(context, Manifest.permission.ACCESS_MEDIA_LOCATION)
    }

    override fun getPermissionStatus(
        application: Application,
        requestType: Int,
    ): PermissionStatus {
        // Starts as NotDetermined; the first update takes the new status as it is, and later
        // updates merge with it.
        var status = PermissionStatus.NotDetermined

        // Merge rule: repeated Authorized or repeated Denied keeps that value, any mix gives
        // Limited, and Limited never changes. For example, audio Denied then images Authorized
        // gives Limited, while images Denied alone gives Denied.
        fun update(newStatus: PermissionStatus) {
            if (status == PermissionStatus.NotDetermined) {
                status = newStatus
                return
            }

            when (status) {
                PermissionStatus.Limited -> {
                    if (newStatus == PermissionStatus.Authorized || newStatus == PermissionStatus.Denied) {
                        status = PermissionStatus.Limited
                    }
                }

                PermissionStatus.Authorized -> {
                    if (newStatus == PermissionStatus.Limited || newStatus == PermissionStatus.Denied) {
                        status = PermissionStatus.Limited
                    }
                }

                PermissionStatus.Denied -> {
                    if (newStatus == PermissionStatus.Limited || newStatus == PermissionStatus.Authorized) {
                        status = PermissionStatus.Limited
                    }
                }

                PermissionStatus.NotDetermined -> {
                    // already NotDetermined, do nothing
                }
            }
        }

        // A requestType with none of bits 1, 2 or 4 set makes no update, so the result stays
        // NotDetermined.
        val hasImages = requestType and 1 == 1
        val hasVideos = requestType and 2 == 2
        val hasAudios = requestType and 4 == 4
        if (hasAudios) {
            val audioPermissionGranted = hasPermission(
                application, Manifest.permission.READ_MEDIA_AUDIO
            )
            update(if (audioPermissionGranted) PermissionStatus.Authorized else PermissionStatus.Denied)
        }
        // Video and images each fall back to Limited when only the selected-photos permission
        // passes. Because the merge gives the same result in any order, checking audio, then
        // video, then images does not change the outcome.
        if (hasVideos) {
            val videoPermissionGranted = hasPermission(application, Manifest.permission.READ_MEDIA_VIDEO)
            update(
                when {
                    videoPermissionGranted -> PermissionStatus.Authorized
                    isLimitedAccessGranted(application, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) -> PermissionStatus.Limited
                    else -> PermissionStatus.Denied
                }
            )
        }
        if (hasImages) {
            val photoPermissionGranted = hasPermission(application, Manifest.permission.READ_MEDIA_IMAGES)
            update(
                when {
                    photoPermissionGranted -> PermissionStatus.Authorized
                    isLimitedAccessGranted(application, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) -> PermissionStatus.Limited
                    else -> PermissionStatus.Denied
                }
            )
        }

        return status
    }

    override fun requestPermissions(
        host: PermissionRequestHost,
        application: Application,
        requestType: Int,
        resultCallback: PermissionResultCallback
    ) {
        // The callback stays on the instance until a 3002 result arrives; a second call before
        // then replaces it.
        callback = resultCallback

        val permissionNeeded = ArrayList<String>()
        val hasImages = requestType and 1 == 1
        val hasVideos = requestType and 2 == 2

        if (hasImages) {
            permissionNeeded.add(Manifest.permission.READ_MEDIA_IMAGES)
        }
        if (hasVideos) {
            permissionNeeded.add(Manifest.permission.READ_MEDIA_VIDEO)
        }
        // Selected-photos is requested alongside either visual type; bit 4 is not read here, so
        // audio is never asked for by this method.
        if (hasImages || hasVideos) {
            permissionNeeded.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        }

        requestPermissionsWithCode(host, permissionNeeded, 3002)
    }

    override fun requestPermissionsWithRationale(
        host: PermissionRequestHost,
        context: Context,
        requestType: Int,
        isNeedAccessMediaLocation: Boolean,
    ) {
        val hasImages = requestType and 1 == 1
        val hasVideos = requestType and 2 == 2
        val hasAudios = requestType and 4 == 4
        var isAllGranted = true

        if (hasImages || hasVideos) {
            val isGrantedImages = isPermissionGranted(context, Manifest.permission.READ_MEDIA_IMAGES)
            val isGrantedVideos = isPermissionGranted(context, Manifest.permission.READ_MEDIA_VIDEO)
            val isPartialGranted = isPermissionGranted(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)

            // Visual access passes when selected-photos is granted or every requested visual type
            // is granted; e.g. images requested and denied, selected-photos denied, gives false
            // even if video is granted.
            isAllGranted = if (hasImages || hasVideos) {
                isPartialGranted
                        || !((hasImages && !isGrantedImages) || (hasVideos && !isGrantedVideos))
            } else {
                true
            }
        }

        if (hasAudios) {
            isAllGranted = isAllGranted && isPermissionGranted(context, Manifest.permission.READ_MEDIA_AUDIO)
        }

        // Location is checked only when isNeedAccessMediaLocation is true; success reports an
        // empty granted list.
        if (isAllGranted && (!isNeedAccessMediaLocation ||
                    isPermissionGranted(context, Manifest.permission.ACCESS_MEDIA_LOCATION))) {
            val messageCallback = host.listener
            messageCallback?.onGranted(ArrayList())
        } else {
            // Builds the full set for the requested types; location is added only together with
            // images or videos.
            val permissionNeeded = ArrayList<String>()
            if (hasImages) {
                permissionNeeded.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
            if (hasVideos) {
                permissionNeeded.add(Manifest.permission.READ_MEDIA_VIDEO)
            }
            if (hasImages || hasVideos) {
                permissionNeeded.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                if (isNeedAccessMediaLocation) {
                    permissionNeeded.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
                }
            }
            if (hasAudios) {
                permissionNeeded.add(Manifest.permission.READ_MEDIA_AUDIO)
            }
            // If the whole set is already held, no request is made and the listener gets that set
            // as granted; otherwise code 3001 is used, so the result goes through the re-check
            // branch of onRequestPermissionsResult.
            if (!hasPermission(
                    context,
                    *permissionNeeded.toTypedArray()
                )
            ) {
                requestPermissionsWithCode(host, permissionNeeded, 3001)
                return
            }
            host.listener?.onGranted(permissionNeeded)
        }
    }
}
