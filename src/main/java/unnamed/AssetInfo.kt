/*
 * Holds media-store rows and turns them into two outputs: a content URI in the collection for
 * their kind, and the map sent over the channel. Also holds the size and frame of a thumbnail to
 * preload, a readability check for paths given for insertion, and a media player error listener
 * used while probing a video's size.
 */
package unnamed

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

/**
 * One row of the media store: [kind] is 1 for an image, 2 for a video and 3 for audio; [path] is
 * the file path (legacy storage) or the content URI string.
 */
class AssetInfo(
    @JvmField val id: Long,
    @JvmField val path: String,
    @JvmField val duration: Long,
    @JvmField val createDt: Long,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val kind: Int,
    @JvmField val displayName: String?,
    @JvmField val modifiedDate: Long,
    @JvmField val orientation: Int,
    @JvmField val mimeType: String?,
    @JvmField val relativePath: String?,
) {
    /** The content URI of this row in the collection of its kind. */
    fun toUri(): Uri {
        // Any kind other than 1, 2 or 3 falls back to the collection from MediaUris.queryUri.
        val collection = when (kind) {
            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            2 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            3 -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaUris.queryUri()
        }
        // The URI is built from the row id alone, so path plays no part here.
        return ContentUris.withAppendedId(collection, id)
    }
}

/** Turns assets into the maps the channel sends. */
object AssetMaps {
    /**
     * id goes out as a string, and duration is divided by 1000 with integer truncation, so 1999
     * becomes 1; the path field is not sent.
     */
    @JvmStatic
    fun toMap(asset: AssetInfo): Map<String, Any?> = mapOf(
        "id" to asset.id.toString(),
        "duration" to asset.duration / 1000,
        "type" to asset.kind,
        "createDt" to asset.createDt,
        "width" to asset.width,
        "height" to asset.height,
        "orientation" to asset.orientation,
        "modifiedDt" to asset.modifiedDate,
        "title" to asset.displayName,
        "relativePath" to asset.relativePath,
        "mimeType" to asset.mimeType,
    )
}

/** Size and video frame time of a thumbnail to preload. */
class ThumbOptions(@JvmField val width: Int, @JvmField val height: Int, @JvmField val frame: Long)

/** Checks a path given for insertion before it is read. */
object PathValidator {
    @JvmStatic
    fun validate(path: String) {
        val file = java.io.File(path)
        // isFile is false both for a missing path and for a directory, so both are rejected along
        // with unreadable files.
        if (!file.isFile || !file.canRead()) {
            throw IllegalArgumentException("File $path is not a readable file")
        }
    }
}

/** Logs a media player error while a video's size is probed; the probe then gives up. */
class VideoErrorListener : android.media.MediaPlayer.OnErrorListener {
    override fun onError(mp: android.media.MediaPlayer, what: Int, extra: Int): Boolean {
        ErrorLog.warn("Media player error $what ($extra) while reading a video")
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called for it.
        return true
    }
}
