/*
 * All shared behaviour lives in the interface's default methods, so the two providers differ only
 * in usesFilePaths and moveToAlbum. Reads run through query on the files collection with COLUMNS,
 * and toAsset turns each row into an AssetInfo; a page becomes an index range, and a range becomes
 * a cursor walk. findAsset is the one lookup by id, reused by readExif, getAssetPaths, insert and
 * both moves to return an asset as the store now holds it.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.InputStream

/**
 * Reads and changes assets in the media store. [DefaultMediaProvider] works through content URIs
 * and relative paths (scoped storage); [LegacyMediaProvider] through the file paths of the DATA
 * column.
 */
interface MediaStoreProvider {
    /** True when assets are reached through their file paths. */
    val usesFilePaths: Boolean

    /**
     * Page 2 of size 30 asks for indices 60 to 90, end excluded.
     */
    fun getAssetsPage(
        context: Context, galleryId: String, page: Int, size: Int, requestType: Int, filter: MediaFilter?,
    ): List<AssetInfo> = getAssetsRange(context, galleryId, page * size, page * size + size, requestType, filter)

    /** Assets from index [start] (inclusive) to [end] (exclusive) of an album, or of all albums for "". */
    fun getAssetsRange(
        context: Context, galleryId: String, start: Int, end: Int, requestType: Int, filter: MediaFilter?,
    ): List<AssetInfo> {
        val args = ArrayList<String>()
        // A filter's bound values are in args before the bucket id is appended, matching the order
        // of the placeholders.
        var selection = filter?.buildSelection(requestType, args, false) ?: SelectionDefaults.typeSelection(requestType)
        if (galleryId.isNotEmpty()) {
            selection += " AND bucket_id = ?"
            args.add(galleryId)
        }
        val order = filter?.orderBy() ?: "datetaken DESC"
        val list = ArrayList<AssetInfo>()
        query(context.contentResolver, MediaUris.queryUri(), COLUMNS, selection, args.toTypedArray(), order, false).use {
            // A negative start or one past the last row gives an empty list; the return inside use
            // still closes the cursor.
            if (start < 0 || !it.moveToPosition(start)) return list
            // Reads from the row at start until end - start rows are collected or the cursor runs
            // out; start 60 and end 90 gives at most 30.
            do {
                list.add(toAsset(it))
            } while (list.size < end - start && it.moveToNext())
        }
        return list
    }

    fun findAsset(context: Context, id: String): AssetInfo? =
        query(context.contentResolver, MediaUris.queryUri(), COLUMNS, "_id = ?", arrayOf(id), null, false).use {
            if (it.moveToFirst()) toAsset(it) else null
        }

    fun readExif(context: Context, id: String): ExifInterface? {
        val asset = findAsset(context, id) ?: return null
        // No asset or no stream gives null; use closes the stream after the ExifInterface
        // constructor has read it.
        return context.contentResolver.openInputStream(asset.toUri())?.use { ExifInterface(it) }
    }

    /** Moves an asset into the album [galleryId] and returns it as it now is. */
    fun moveToAlbum(context: Context, id: String, galleryId: String): AssetInfo

    fun getAssetPaths(context: Context, ids: List<String>): List<String> =
        ids.mapNotNull { findAsset(context, it) }.map { if (usesFilePaths) it.path else it.toUri().toString() }

    /** Inserts a row with [values] into [uri], writes [stream] into it and returns the new asset. */
    fun insert(context: Context, stream: InputStream, uri: Uri, values: ContentValues): AssetInfo? {
        val resolver = context.contentResolver
        val inserted = resolver.insert(uri, values) ?: return null
        // stream.use closes the input even when opening the output or copying throws; a null
        // output stream skips the copy.
        stream.use { input ->
            resolver.openOutputStream(inserted)?.use { input.copyTo(it) }
        }
        // The new row's id is the last segment of the URI insert returned, so findAsset reads the
        // row back as the store filled it.
        return findAsset(context, inserted.lastPathSegment ?: return null)
    }

    fun toAsset(cursor: Cursor): AssetInfo {
        // A missing or NULL numeric column reads as 0; a missing string column reads as null.
        fun long(column: String) = cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) 0L else cursor.getLong(it) }
        fun string(column: String) = cursor.getColumnIndex(column).let { if (it < 0) null else cursor.getString(it) }
        val id = long("_id")
        val kind = when (long("media_type").toInt()) {
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> 1
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> 2
            else -> 3
        }
        val collection = when (kind) {
            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            2 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        // Under scoped storage the path is the id appended to its type's own collection URI, not
        // to the files collection queried above.
        val path = if (usesFilePaths) string("_data") ?: "" else ContentUris.withAppendedId(collection, id).toString()
        return AssetInfo(id, path, long("duration"), long("date_added"), long("width").toInt(), long("height").toInt(),
            kind, string("_display_name"), long("date_modified"), long("orientation").toInt(), string("mime_type"),
            string("relative_path"))
    }

    companion object {
        @JvmField
        val COLUMNS = arrayOf(
            "_id", "_data", "media_type", "duration", "date_added", "date_modified", "width", "height",
            "orientation", "_display_name", "mime_type", "relative_path", "bucket_id",
        )

        /** Runs a query; a null cursor (no such provider) is an error. */
        @JvmStatic
        fun query(
            resolver: ContentResolver, uri: Uri, projection: Array<String>?, selection: String?,
            args: Array<String>?, order: String?, notify: Boolean,
        ): Cursor {
            val cursor = resolver.query(uri, projection, selection, args, order)
                ?: throw IllegalStateException("Query of $uri returned no cursor")
            // notify registers the cursor to hear of changes under uri; every call shown here
            // passes false.
            if (notify) cursor.setNotificationUri(resolver, uri)
            return cursor
        }

        /** Parses an ISO 6709 location such as "+37.5090+127.0243/" into latitude and longitude. */
        @JvmStatic
        fun parseLocation(location: String): DoubleArray? {
            val match = Regex("([+-][0-9.]+)([+-][0-9.]+)").find(location) ?: return null
            val lat = match.groupValues[1].toDoubleOrNull() ?: return null
            val lng = match.groupValues[2].toDoubleOrNull() ?: return null
            return doubleArrayOf(lat, lng)
        }
    }
}

/** The media store under scoped storage: an asset moves by changing its relative path. */
class DefaultMediaProvider : MediaStoreProvider {
    override val usesFilePaths = false

    override fun moveToAlbum(context: Context, id: String, galleryId: String): AssetInfo {
        val resolver = context.contentResolver
        // The album's relative path comes from the first row the store returns for the bucket, so
        // an album with no rows cannot be a target.
        val albumPath = MediaStoreProvider.query(resolver, MediaUris.queryUri(), arrayOf("relative_path"),
            "bucket_id = ?", arrayOf(galleryId), null, false).use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: throw IllegalArgumentException("No album $galleryId")
        val asset = findAsset(context, id) ?: throw IllegalArgumentException("No asset $id")
        val values = ContentValues()
        values.put("relative_path", albumPath)
        // An update that changes no rows counts as a failed move.
        if (resolver.update(asset.toUri(), values, null, null) <= 0) {
            throw IllegalStateException("Asset $id was not moved")
        }
        return findAsset(context, id) ?: throw IllegalStateException("Asset $id is gone after the move")
    }

    companion object {
        @JvmField
        val instance = DefaultMediaProvider()
    }
}

/** The media store before scoped storage: an asset moves by moving its file. */
class LegacyMediaProvider : MediaStoreProvider {
    override val usesFilePaths = true

    override fun moveToAlbum(context: Context, id: String, galleryId: String): AssetInfo {
        val resolver = context.contentResolver
        // The album's folder is the parent of the first file found in the bucket; the moved file
        // keeps its own name.
        val albumFile = MediaStoreProvider.query(resolver, MediaUris.queryUri(), arrayOf("_data"),
            "bucket_id = ?", arrayOf(galleryId), null, false).use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: throw IllegalArgumentException("No album $galleryId")
        val asset = findAsset(context, id) ?: throw IllegalArgumentException("No asset $id")
        val source = File(asset.path)
        val target = File(File(albumFile).parentFile, source.name)
        // renameTo reports failure only by returning false, so it is turned into an exception.
        if (!source.renameTo(target)) {
            throw IllegalStateException("Could not move ${source.path} to ${target.path}")
        }
        val values = ContentValues()
        values.put("_data", target.path)
        resolver.update(asset.toUri(), values, null, null)
        return findAsset(context, id) ?: throw IllegalStateException("Asset $id is gone after the move")
    }

    companion object {
        @JvmField
        val instance = LegacyMediaProvider()
    }
}
