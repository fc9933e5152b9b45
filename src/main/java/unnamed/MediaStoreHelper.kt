/*
 * Answers media queries and inserts for a Flutter method channel against the Android MediaStore,
 * handing most of the work to a MediaStoreProvider that getProvider picks from legacyMode at the
 * start of each public method. Query methods build a selection, run it through
 * MediaStoreProvider.query and send a count or column names to the channel result, while the page
 * and range loaders turn the 'isAll' marker into an empty id. Insert methods open the source,
 * guess a MIME type and read size and rotation, then reopen the source so the provider gets fresh
 * bytes along with the ContentValues. Thumbnail preloading submits Glide requests into
 * pendingTargets and then passes them to a shared pool of five threads.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MediaStoreHelper(val context: Context) {
    /**
     * Holds Glide targets only between the submit loop and the dispatch loop of preloadThumbnails,
     * which copies and clears it in the same call.
     */
    val pendingTargets = ArrayList<FutureTarget<Bitmap>>()
    /**
     * When true, getProvider returns LegacyMediaProvider.instance instead of
     * DefaultMediaProvider.instance; it is read per call, so changing it affects only later calls.
     */
    var legacyMode = false

    /**
     * Counts matching rows by projecting only _id and reporting the cursor's row count. With a
     * filter, the filter builds the selection and fills filterArgs; without one, the default type
     * selection for pathId is used. Any isAllStr other than "isAll" is treated as a bucket id and
     * bound as an extra argument.
     */
    @Throws(IOException::class)
    fun countInBucket(
        resultCallback: MethodChannel.Result,
        filter: MediaFilter?,
        pathId: Int,
        isAllStr: String,
    ) {
        getProvider()
        val context = context
        val filterArgs = ArrayList<String>()
        var selection =
            if (filter != null) filter.buildSelection(pathId, filterArgs, false) else SelectionDefaults.typeSelection(pathId)
        // AND is inserted only when the trimmed selection has text. For example, an empty
        // selection with isAllStr '42' gives 'bucket_id = ?' with args ['42'], while
        // 'media_type=1' gives 'media_type=1 AND bucket_id = ?'. The bucket id is appended after
        // the filter's own arguments, so it binds to the last placeholder.
        selection = selection + if (isAllStr == "isAll") "" else {
            "${if (TextUtil.trim(StringBuilder(selection)).isNotEmpty()) " AND " else ""}bucket_id = ?".also {
                filterArgs.add(isAllStr)
            }
        }
        var filterOrder = filter?.orderBy()
        val query = MediaStoreProvider.query(
            context.getContentResolver(),
            MediaUris.queryUri(),
            arrayOf("_id"),
            selection,
            filterArgs.toTypedArray(),
            filterOrder,
            false,
        )
        var count = 0
        // use closes the cursor even if reading the count throws, and the reply is sent only after
        // the cursor is closed.
        query.use { cursor ->
            count = cursor.count
        }
        resultCallback.success(count)
    }

    /**
     * Returns one page of assets from the current provider; "isAll" becomes an empty id, and any
     * other id passes through unchanged.
     */
    @Throws(IOException::class)
    fun loadMediaPage(
        id: String,
        requestType: Int,
        page: Int,
        pathId: Int,
        filter: MediaFilter?,
    ): List<*> {
        val provider = getProvider()
        val context = context
        val resolvedId = if (id == "isAll") "" else id
        return provider.getAssetsPage(context, resolvedId, page, pathId, requestType, filter)
    }

    /**
     * Uses the same id handling as loadMediaPage but calls getAssetsRange; the provider decides
     * how page maps to a range.
     */
    @Throws(IOException::class)
    fun loadMediaList(
        id: String,
        requestType: Int,
        page: Int,
        pathId: Int,
        filter: MediaFilter?,
    ): List<*> {
        val provider = getProvider()
        val context = context
        val resolvedId = if (id == "isAll") "" else id
        return provider.getAssetsRange(context, resolvedId, page, pathId, requestType, filter)
    }

    /**
     * A null projection, selection and order return every column the query URI exposes; only the
     * column names are read and sent back.
     */
    @Throws(IOException::class)
    fun queryColumnNames(resultCallback: MethodChannel.Result) {
        getProvider()
        val context = context
        val cursor = MediaStoreProvider.query(
            context.getContentResolver(),
            MediaUris.queryUri(),
            null,
            null,
            null,
            null,
            false,
        )
        var columns: List<String> = emptyList()
        cursor.use { cur ->
            columns = ArrayFormat.asList(cur.columnNames)
        }
        resultCallback.success(columns)
    }

    /**
     * Each public method calls this first, so the mode in effect at call time decides which
     * provider serves the call.
     */
    fun getProvider(): MediaStoreProvider =
        if (!legacyMode) DefaultMediaProvider.instance else LegacyMediaProvider.instance

    /**
     * Picks the location source by asset kind. Kind 2 parses the location metadata string read by
     * MediaMetadataRetriever, kind 1 reads coordinates from the provider's EXIF data, and kind 3,
     * any other kind or a missing asset give none. Exceptions are reported and treated as no
     * location. Both returned maps have lat and lng keys: both are null without coordinates;
     * otherwise index 0 is lat and index 1 is lng.
     */
    fun getLatLng(id: String): Map<String, Any?> {
        val provider = getProvider()
        val context = context
        val asset = provider.findAsset(context, id)
        val latLng: DoubleArray? = asset?.let { info ->
            when (info.kind) {
                3 -> null
                2 -> try {
                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(info.path)
                    val ll = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION)
                    retriever.release()
                    ll?.let { ll2 -> MediaStoreProvider.parseLocation(ll2) }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                    null
                }
                1 -> try {
                    val exif = provider.readExif(context, id)
                    exif?.getLatLong()
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                    null
                }
                else -> null
            }
        }
        if (latLng == null) {
            return Maps.mapOf(
                ObjectPair("lat", null),
                ObjectPair("lng", null),
            )
        }
        return Maps.mapOf(
            ObjectPair("lat", latLng[0] as Any?),
            ObjectPair("lng", latLng[1] as Any?),
        )
    }

    /**
     * Returns the asset's URI, or logs a warning and returns null when the provider finds no asset
     * for the id.
     */
    fun getAssetUri(id: String): Uri? {
        val provider = getProvider()
        val context = context
        val asset = provider.findAsset(context, id)
        if (asset != null) {
            return asset.toUri()
        }
        ErrorLog.warn("Failed to find asset $id")
        return null
    }

    /**
     * The provider performs the move and the reply is the moved asset's map form; an exception is
     * reported and sent as a channel error with code 'moveAsset' naming both ids.
     */
    fun moveAsset(id: String, galleryId: String, resultCallback: MethodChannel.Result) {
        try {
            val provider = getProvider()
            val context = context
            val asset = provider.moveToAlbum(context, id, galleryId)
            val responseMap = AssetMaps.toMap(asset)
            resultCallback.success(responseMap)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            resultCallback.error("moveAsset", "Failed to move asset $id to album $galleryId", e)
        }
    }

    /**
     * Submits one low-priority Glide bitmap request for each path the provider returns for
     * galleryIds. Each request is sized by requestType's width and height, with the video frame
     * set from requestType.frame. The channel gets 1 as soon as the requests are submitted, before
     * any of them completes; each target is then wrapped in a RunnableDispatcher and run on the
     * shared pool.
     */
    @Throws(IOException::class)
    fun preloadThumbnails(
        galleryIds: List<String>,
        requestType: ThumbOptions,
        resultCallback: MethodChannel.Result,
    ) {
        val provider = getProvider()
        val context = context
        val photoPaths = provider.getAssetPaths(context, galleryIds)
        for (path in photoPaths) {
            val glide = Glide.with(context).asBitmap()
            val options = (RequestOptions().set(VideoDecoder.TARGET_FRAME, requestType.frame) as RequestOptions)
                .priority(Priority.LOW)
            val request = glide.apply(options).load(path)
            val target = request.submit(requestType.width, requestType.height)
            pendingTargets.add(target)
        }
        resultCallback.success(1)
        // The loop works on a copy so that the field can be cleared at once and does not keep the
        // dispatched targets.
        val targets = ArrayList(pendingTargets)
        pendingTargets.clear()
        for (target in CollectionUtil.toList(targets)) {
            val runnable = RunnableDispatcher(27, target)
            threadPool.execute(runnable)
        }
    }

    @Throws(IOException::class)
    fun insertImage(
        path: String,
        title: String,
        desc: String?,
        relativePath: String?,
        orientation: Int?,
        lat: Double?,
        lng: Double?,
        dateTaken: Long?,
    ): AssetInfo? {
        val provider = getProvider()
        val context = context
        PathValidator.validate(path)
        val file = File(path)
        var stream: InputStream = io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(FileInputStream(file), file)
        var mimeType: String? = URLConnection.guessContentTypeFromName(title)
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(path)
            if (mimeType == null) {
                mimeType = URLConnection.guessContentTypeFromStream(stream)
                // The stream is reopened after sniffing so that EXIF reading starts from the
                // file's beginning.
                stream = io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(FileInputStream(file), file)
                if (mimeType == null) {
                    mimeType = "image/*"
                }
            }
        }
        val exifReader = ExifReader(stream)
        val width = exifReader.readInt(0, "ImageWidth")
        val height = exifReader.readInt(0, "ImageLength")
        // An explicit orientation, including 0, overrides the EXIF rotation.
        val had = orientation ?: exifReader.rotationDegrees
        var latLng: DoubleArray? = null
        // Location is stored only when both lat and lng are given; a single coordinate is dropped.
        if (lat != null && lng != null) {
            latLng = doubleArrayOf(lat, lng)
        }
        // A fresh stream for the provider, because EXIF parsing consumed the previous one.
        stream = io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(FileInputStream(file), file)
        // date_added and date_modified are in seconds while datetaken is in milliseconds, so the
        // default datetaken is now * 1000; for example, now 1,700,000,000 gives 1,700,000,000,000.
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues().apply {
            put("media_type", 1)
            put("description", desc)
            put("_display_name", title)
            put("mime_type", mimeType)
            put("title", title)
            put("date_added", now)
            put("date_modified", now)
            put("width", width)
            put("height", height)
            put("datetaken", dateTaken ?: (now * 1000))
            put("orientation", had)
            // relative_path is written only for a non-blank value; otherwise the column is left
            // out of the insert.
            if (!StringUtil.isBlank(relativePath)) {
                put("relative_path", relativePath)
            }
            if (latLng != null) {
                // firstOf and lastOf of the two-element array give latitude and longitude, in that
                // order.
                put("latitude", ArrayFormat.firstOf(latLng))
                put("longitude", ArrayFormat.lastOf(latLng))
            }
        }
        val inputStream = stream
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return provider.insert(context, inputStream, uri, values)
    }

    @Suppress("LongParameterList")
    @Throws(IOException::class)
    fun insertImageBytes(
        data: ByteArray,
        mimeType: String,
        title: String,
        desc: String?,
        relativePath: String?,
        orientation: Int?,
        lat: Double?,
        lng: Double?,
        dateTaken: Long?,
    ): AssetInfo? {
        val provider = getProvider()
        val context = context
        var stream: InputStream = ByteArrayInputStream(data)
        var typeName: String? = URLConnection.guessContentTypeFromName(mimeType)
        if (typeName == null) {
            typeName = URLConnection.guessContentTypeFromStream(stream)
            stream = ByteArrayInputStream(data)
            if (typeName == null) {
                typeName = "image/*"
            }
        }
        val exifReader = ExifReader(stream)
        val width = exifReader.readInt(0, "ImageWidth")
        val height = exifReader.readInt(0, "ImageLength")
        val had = orientation ?: exifReader.rotationDegrees
        var latLng: DoubleArray? = null
        if (lat != null && lng != null) {
            latLng = doubleArrayOf(lat, lng)
        }
        // New stream over the same bytes, so the provider reads from offset 0 after EXIF parsing.
        stream = ByteArrayInputStream(data)
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues().apply {
            put("media_type", 1)
            put("description", desc)
            put("_display_name", title)
            put("mime_type", typeName)
            put("title", title)
            put("date_added", now)
            put("date_modified", now)
            put("width", width)
            put("height", height)
            put("datetaken", dateTaken ?: (now * 1000))
            put("orientation", had)
            if (!StringUtil.isBlank(relativePath)) {
                put("relative_path", relativePath)
            }
            if (latLng != null) {
                put("latitude", ArrayFormat.firstOf(latLng))
                put("longitude", ArrayFormat.lastOf(latLng))
            }
        }
        val inputStream = stream
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return provider.insert(context, inputStream, uri, values)
    }

    @Suppress("LongParameterList")
    @Throws(IOException::class)
    fun insertVideo(
        path: String,
        title: String,
        desc: String?,
        relativePath: String?,
        orientation: Int?,
        lat: Double?,
        lng: Double?,
        dateTaken: Long?,
    ): AssetInfo? {
        val provider = getProvider()
        val context = context
        PathValidator.validate(path)
        val file = File(path)
        var stream: InputStream = io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(FileInputStream(file), file)
        var mimeType: String? = URLConnection.guessContentTypeFromName(title)
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(path)
            if (mimeType == null) {
                mimeType = URLConnection.guessContentTypeFromStream(stream)
                stream = io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(FileInputStream(file), file)
                if (mimeType == null) {
                    mimeType = "video/*"
                }
            }
        }
        var videoWidth: Int? = null
        var videoHeight: Int? = null
        var duration: Int? = null
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(path)
        mediaPlayer.setOnErrorListener(VideoErrorListener())
        // Without a successful prepare the size and duration stay unknown.
        val prepared = try {
            mediaPlayer.prepare()
            true
        } catch (e: Throwable) {
            mediaPlayer.release()
            false
        }
        if (prepared) {
            val vh = mediaPlayer.videoHeight
            videoWidth = mediaPlayer.videoWidth
            videoHeight = mediaPlayer.videoHeight
            duration = mediaPlayer.duration
            // Stop and release run only when prepare succeeded, because the failure path has
            // already released the player in the catch.
            mediaPlayer.stop()
            mediaPlayer.release()
        }
        val videoInfo = VideoMetadata(videoWidth, videoHeight, duration)
        // For videos, EXIF is read only for rotation; size and duration come from the player.
        val exifReader = ExifReader(stream)
        val had = orientation ?: exifReader.rotationDegrees
        var latLng: DoubleArray? = null
        if (lat != null && lng != null) {
            latLng = doubleArrayOf(lat, lng)
        }
        stream = io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(FileInputStream(file), file)
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues().apply {
            put("media_type", 3)
            put("description", desc)
            put("title", title)
            put("_display_name", title)
            put("mime_type", mimeType)
            put("date_added", now)
            put("date_modified", now)
            put("duration", videoInfo.duration)
            put("width", videoInfo.width)
            put("height", videoInfo.height)
            put("datetaken", dateTaken ?: (now * 1000))
            put("orientation", had)
            if (!StringUtil.isBlank(relativePath)) {
                put("relative_path", relativePath)
            }
            if (latLng != null) {
                put("latitude", ArrayFormat.firstOf(latLng))
                put("longitude", ArrayFormat.lastOf(latLng))
            }
        }
        val inputStream = stream
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        return provider.insert(context, inputStream, uri, values)
    }

    /**
     * Converts seconds to the milliseconds stored in datetaken (1,700,000,000 becomes
     * 1,700,000,000,000) and updates the row with the matching _id. Replies true when at least one
     * row changed, and false when nothing matched or an exception occurred, in which case the
     * exception is also reported.
     */
    fun updateDateTaken(id: String, dateTakenSeconds: Long, resultCallback: MethodChannel.Result) {
        try {
            val provider = getProvider()
            val context = context
            val resolver = context.getContentResolver()
            val values = ContentValues()
            values.put("datetaken", dateTakenSeconds * 1000)
            val rows = resolver.update(MediaUris.queryUri(), values, "_id = ?", arrayOf(id))
            resultCallback.success(rows > 0)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            resultCallback.success(false)
        }
    }

    companion object {
        /**
         * Lives in the companion object, so every MediaStoreHelper instance dispatches thumbnail
         * work to this one pool of five threads.
         */
        @JvmField
        val threadPool: ExecutorService = Executors.newFixedThreadPool(5)
    }
}
