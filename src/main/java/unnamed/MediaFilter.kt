/*
 * Builds WHERE clauses for media store queries: the type list from typeSelection comes first, then
 * each bound as a ? placeholder whose value is appended to args in the same order.
 */
package unnamed

import android.provider.MediaStore

/** The media store collection every query reads, and the type clauses of its rows. */
object MediaUris {
    /**
     * The files collection of the external volume holds image, video and audio rows together, so
     * one query can mix types.
     */
    @JvmStatic
    fun queryUri(): android.net.Uri = MediaStore.Files.getContentUri("external")
}

object SelectionDefaults {
    /** The media_type clause for [requestType], a bit set: 1 images, 2 videos, 4 audio. */
    @JvmStatic
    fun typeSelection(requestType: Int): String {
        // requestType 3 gives media_type IN (1,3), the platform's image and video codes; 0 leaves
        // the list empty.
        val types = ArrayList<Int>()
        if (requestType and 1 == 1) types.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        if (requestType and 2 == 2) types.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        if (requestType and 4 == 4) types.add(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)
        return "media_type IN (${types.joinToString(",")})"
    }
}

/**
 * Limits of an asset query: size and duration bounds (0 means none) and the order of the rows.
 */
class MediaFilter(
    @JvmField val minWidth: Int = 0,
    @JvmField val maxWidth: Int = 0,
    @JvmField val minHeight: Int = 0,
    @JvmField val maxHeight: Int = 0,
    @JvmField val minDurationMs: Long = 0,
    @JvmField val maxDurationMs: Long = 0,
    @JvmField val order: String? = null,
) {
    /**
     * The type clause for [requestType] and this filter's bounds, whose values are added to
     * [args] in placeholder order; [needAnd] puts " AND " in front.
     */
    fun buildSelection(requestType: Int, args: ArrayList<String>, needAnd: Boolean): String {
        val parts = arrayListOf("(" + SelectionDefaults.typeSelection(requestType) + ")")
        fun bound(column: String, op: String, value: Long) {
            // Only positive bounds become clauses, so 0 or a negative means no limit.
            if (value > 0) {
                parts.add("$column $op ?")
                args.add(value.toString())
            }
        }
        bound("width", ">=", minWidth.toLong())
        bound("width", "<=", maxWidth.toLong())
        bound("height", ">=", minHeight.toLong())
        bound("height", "<=", maxHeight.toLong())
        // Images and audio rows have no video duration, so the bounds apply to video-only queries.
        if (requestType == 2) {
            bound("duration", ">=", minDurationMs)
            bound("duration", "<=", maxDurationMs)
        }
        // For requestType 2, minWidth 720 and maxDurationMs 60000 this gives (media_type IN (3))
        // AND width >= ? AND duration <= ?, with 720 and 60000 appended to args.
        return (if (needAnd) " AND " else "") + parts.joinToString(" AND ")
    }

    fun orderBy(): String? = order
}
