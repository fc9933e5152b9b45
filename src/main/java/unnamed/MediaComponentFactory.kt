/*
 * Gathers several media, camera and ML Kit factory roles behind one class, and the kind value
 * picks the behaviour in the two methods that read it. Subtitle and metadata formats are matched
 * by MIME type in parallel places: supportsFormat answers yes or no, the create methods build a
 * parser or decoder, and getSubtitleSupport gives a support level. Unknown types in the latter go
 * to CueFunctions.throwIllegalArgument with the type in the message. Codec adapters come from
 * createCodec, then are configured and started under trace sections. The companion holds preset
 * instances, a lazily made instance and the error-classification cache used by getClassification.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.media.CamcorderProfile
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.Trace
import android.view.Surface
import androidx.camera.camera2.internal.CamcorderProfileHelper
import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.extractor.text.ssa.SsaParser
import androidx.media3.extractor.text.subrip.SubripParser
import androidx.media3.extractor.text.ttml.TtmlParser
import androidx.media3.extractor.text.tx3g.Tx3gParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.mlkit.common.sdkinternal.ExecutorSelector
import com.google.mlkit.common.sdkinternal.MlKitContext as ModelContext
import com.google.mlkit.common.sdkinternal.MlKitThreadPool
import com.google.mlkit.common.sdkinternal.model.ModelFileHelper
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter.Configuration as CodecRequest
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo as CodecInfo
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory
import androidx.media3.extractor.metadata.MetadataDecoder
import androidx.media3.extractor.metadata.dvbsi.AppInfoTableDecoder
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder
import androidx.media3.extractor.metadata.icy.IcyDecoder
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.metadata.scte35.SpliceInfoDecoder
import com.facebook.internal.FacebookRequestErrorClassification as ErrorClassification
import java.io.IOException
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import org.json.JSONObject

/**
 * Only supportsFormat and create read kind; every other method behaves the same for all kinds.
 */
class MediaComponentFactory(val kind: Int) : OnFailureListener, CamcorderProfileHelper, SubtitleFactory, MediaCodecAdapter.Factory, EncoderFactory, ComponentFactory<Any>, MetadataDecoderFactory {

    /**
     * The failure is only logged under the OptionalModuleUtils tag; nothing is rethrown.
     */
    override fun onFailure(e: Exception) {
        io.sentry.android.core.SentryLogcatAdapter.e("OptionalModuleUtils", "Failed to request modules install request", e)
    }

    override fun get(cameraId: Int, quality: Int): CamcorderProfile? {
        return CamcorderProfile.get(cameraId, quality)
    }

    /**
     * A null MIME type, or one with no branch below, skips the when and reaches the
     * illegal-argument call with that type in the message.
     */
    override fun createSubtitleDecoder(format: Format): CueParser? {
        val mimeType = format.sampleMimeType
        val initData = format.initializationData
        if (mimeType != null) {
            when (mimeType) {
                "text/vtt" -> return MediaSubtitleParser(WebvttParser())
                "text/x-ssa" -> return MediaSubtitleParser(SsaParser(initData))
                "application/x-quicktime-tx3g" -> return MediaSubtitleParser(Tx3gParser(initData))
                "application/x-mp4-vtt" -> return TypedHolder(4)
                "application/x-subrip" -> return MediaSubtitleParser(SubripParser())
                "application/ttml+xml" -> return MediaSubtitleParser(TtmlParser())
                "application/pgs" -> return MultiRoleHolder(11)
                "application/vobsub" -> return lu3(initData)
                "application/dvbsubs" -> {
                    // The DVB parser is assembled field by field: two paints, a canvas, and
                    // default display and colour-table definitions are set before the service,
                    // which takes the first two unsigned 16-bit values of the first initialization
                    // entry in read order.
                    val granted = DvbSubtitleParser()
                    // Needs at least one initialization entry, since an empty list makes
                    // initData[0] throw IndexOutOfBoundsException.
                    val ce = DecoderInput(initData[0])
                    val pageWidth = ce.readUnsignedShort()
                    val pageHeight = ce.readUnsignedShort()
                    val paint = Paint()
                    granted.defaultPaint = paint
                    paint.style = Paint.Style.FILL_AND_STROKE
                    // With SRC this paint replaces destination pixels, alpha included. The fill
                    // paint below uses DST_OVER, so it only shows where the canvas is still
                    // transparent.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                    paint.pathEffect = null
                    val paint1 = Paint()
                    granted.fillRegionPaint = paint1
                    paint1.style = Paint.Style.FILL
                    paint1.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    paint1.pathEffect = null
                    granted.canvas = Canvas()
                    granted.displayDefinition = DvbSubtitleParser.DisplayDefinition(719, 575, 0, 719, 0, 575)
                    granted.clutDefinition = DvbSubtitleParser.ClutDefinition(0, intArrayOf(0, -1, -16777216, -8421505), DvbSubtitleParser.default4BitClut(), DvbSubtitleParser.default8BitClut())
                    granted.subtitleService = DvbSubtitleParser.SubtitleService(pageWidth, pageHeight)
                    return granted
                }
            }
        }
        CueFunctions.throwIllegalArgument(FormatUtil.concat("Unsupported MIME type: ", mimeType))
        return null
    }

    override fun hasProfile(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    /**
     * Level 1 covers WebVTT, SSA, SubRip and TTML, and level 2 the other five types. Together they
     * are the same nine types that createSubtitleDecoder builds.
     */
    override fun getSubtitleSupport(format: Format): Int {
        val mimeType = format.sampleMimeType
        if (mimeType != null) {
            when (mimeType) {
                "text/vtt", "text/x-ssa", "application/x-subrip", "application/ttml+xml" -> return 1
                "application/x-quicktime-tx3g", "application/x-mp4-vtt", "application/pgs", "application/vobsub", "application/dvbsubs" -> return 2
            }
        }
        CueFunctions.throwIllegalArgument(FormatUtil.concat("Unsupported MIME type: ", mimeType))
        return 0
    }

    @Throws(IOException::class)
    override fun createAdapter(o: CodecRequest): MediaCodecAdapter {
        // codec stays null until createCodec returns, so the catch blocks release only a codec
        // that was actually created.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(o)
            Trace.beginSection("configureCodec")
            val u = o.surface as Surface?
            // Flag 8 is only requested without an output surface, when the codec allows it, on API 35+
            val i = if (u == null && (o.codecInfo as CodecInfo).capabilities?.isFeatureSupported("detached-surface") == true && Build.VERSION.SDK_INT >= 35) 8 else 0
            // Format, surface and crypto come straight from the request; the flag value is chosen
            // on the line above.
            codec.configure(o.mediaFormat as MediaFormat?, u, o.crypto as MediaCrypto?, i)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            // Only a configured and started codec is wrapped. Both catch blocks release it and
            // rethrow, so a failure after creation does not leave the MediaCodec allocated.
            return SynchronousCodecAdapter(codec)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    override fun supportsFormat(format: Format): Boolean {
        // Kind 1 accepts the five metadata MIME types that createMetadataDecoder handles. Every
        // other kind accepts the nine subtitle types that createSubtitleDecoder handles.
        when (kind) {
            1 -> {
                val mimeType = format.sampleMimeType
                return "application/id3" == mimeType || "application/x-emsg" == mimeType || "application/x-scte35" == mimeType || "application/x-icy" == mimeType || "application/vnd.dvb.ait" == mimeType
            }
            else -> {
                val mimeType = format.sampleMimeType
                return "text/vtt" == mimeType || "text/x-ssa" == mimeType || "application/x-mp4-vtt" == mimeType || "application/x-subrip" == mimeType || "application/x-quicktime-tx3g" == mimeType || "application/pgs" == mimeType || "application/vobsub" == mimeType || "application/dvbsubs" == mimeType || "application/ttml+xml" == mimeType
            }
        }
    }

    /**
     * Messages.ordinalOf(i) picks a delegate factory, which then receives the same three arguments. Values
     * 9, 12, 13 and anything above 15 have no delegate and reach the illegal-argument call.
     */
    override fun createEncoder(s: String, i: Int, map: EnumMap<*, *>?): ql? {
        val py: EncoderFactory
        when (Messages.ordinalOf(i)) {
            0 -> py = EventParamsBuilder(0)
            1 -> py = xz()
            2 -> py = sj1(2)
            3 -> py = sj1(3)
            4 -> py = sj1(1)
            5 -> py = f42()
            6 -> py = fn0(1)
            7 -> py = fn0(0)
            8 -> py = sj1(0)
            10 -> py = ActivityLauncher(8)
            11 -> py = pp3()
            15 -> py = fn0(2)
            14 -> py = ke2(12)
            else -> {
                CueFunctions.throwIllegalArgument("No encoder available for format " + Messages.ordinalOf(i))
                return null
            }
        }
        // The delegate receives the raw i, not the value that ordinalOf returned.
        return py.createEncoder(s, i, map)
    }

    override fun create(context: ComponentContainer): Any {
        // Kind 2 wraps a provider of MlKitThreadPool in an ExecutorSelector. Any other kind builds
        // a ModelFileHelper from the container's MlKitContext, and a missing context fails at the
        // non-null assertion.
        when (kind) {
            2 -> {
                val km = context.getProvider(MlKitThreadPool::class.java)
                return ExecutorSelector(km)
            }
            else -> {
                val s = ModelFileHelper.INVALID_INDEX
                val z = context.get(ModelContext::class.java) as ModelContext?
                return ModelFileHelper(z!!)
            }
        }
    }

    /**
     * Each of the five MIME types gets its own new decoder. A null type or any other type goes to
     * the illegal-argument call.
     */
    fun createMetadataDecoder(format: Format): MetadataDecoder? {
        val mimeType = format.sampleMimeType
        if (mimeType != null) {
            when (mimeType) {
                "application/id3" -> return Id3Decoder(null)
                "application/x-icy" -> return IcyDecoder()
                "application/x-emsg" -> return EventMessageDecoder()
                "application/x-scte35" -> return SpliceInfoDecoder()
                "application/vnd.dvb.ait" -> return AppInfoTableDecoder()
            }
        }
        CueFunctions.throwIllegalArgument(FormatUtil.concat("Attempted to create decoder for unsupported MIME type: ", mimeType))
        return null
    }

    /**
     * The non-null assertion turns a null from createMetadataDecoder into a NullPointerException.
     */
    override fun createDecoder(format: Format): MetadataDecoder = createMetadataDecoder(format)!!

    /**
     * The classification is built on the first call and stored in cachedClassification. Later
     * calls return that same object.
     */
    @Synchronized
    fun getClassification(): ErrorClassification {
        if (cachedClassification == null) {
            cachedClassification = buildClassification()
        }
        return cachedClassification as ErrorClassification
    }

    companion object {
        /**
         * These preset instances differ only by kind, which decides the branches taken in
         * supportsFormat and create.
         */
        val SUBTITLE_FACTORY: MediaComponentFactory = MediaComponentFactory(1)
        val METADATA_FACTORY: MediaComponentFactory = MediaComponentFactory(2)
        /**
         * ensureInstance sets this once, with kind 0, which takes the else branches in
         * supportsFormat and create.
         */
        var cachedInstance: MediaComponentFactory? = null
        var cachedClassification: ErrorClassification? = null

        @Synchronized
        fun ensureInstance() {
            if (cachedInstance == null) {
                cachedInstance = MediaComponentFactory(0)
            }
        }

        @Throws(IOException::class)
        fun createCodec(o: CodecRequest): MediaCodec {
            // The codec is created from the component name in codecInfo. The trace label includes
            // that name, so each creation shows separately in a system trace.
            val a = (o.codecInfo as CodecInfo).name
            Trace.beginSection("createCodec:$a")
            val codec = MediaCodec.createByCodecName(a)
            Trace.endSection()
            return codec
        }

        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
        fun buildClassification(): ErrorClassification {
            // Both maps pair each code with a null subcode set, and the four remaining arguments
            // are null.
            return ErrorClassification(
                null,
                hashMapOf<Int, Set<Int>?>(2 to null, 4 to null, 9 to null, 17 to null, 341 to null),
                hashMapOf<Int, Set<Int>?>(102 to null, 190 to null, 412 to null),
                null,
                null,
                null
            )
        }

        /**
         * Reads a JSON items array of code and subcodes entries into a map from code to subcode
         * set. Example: items [{code 102, subcodes [1,0,3]}, {code 0}, {code 190}] gives
         * {102={1,3}, 190=null}. A missing or empty items array returns null, not an empty map.
         */
        fun parseCodeMap(obj: JSONObject): HashMap<Int, HashSet<Int>?>? {
            val array = obj.optJSONArray("items")
            if (array == null || array.length() == 0) {
                return null
            }
            val map = HashMap<Int, HashSet<Int>?>()
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped. Because optInt returns 0 for a missing
                // or non-numeric code, such entries are dropped too, and a repeated code keeps its
                // last entry.
                val item = array.optJSONObject(i) ?: continue
                val optInt = item.optInt("code")
                if (optInt == 0) {
                    continue
                }
                val array1 = item.optJSONArray("subcodes")
                var set: HashSet<Int>? = null
                // Missing or empty subcodes map the code to null, while an array holding only
                // zeros gives an empty set.
                if (array1 != null && array1.length() > 0) {
                    val resultSet = HashSet<Int>()
                    for (i2 in 0 until array1.length()) {
                        val optInt1 = array1.optInt(i2)
                        if (optInt1 != 0) {
                            resultSet.add(optInt1)
                        }
                    }
                    set = resultSet
                }
                map[Integer.valueOf(optInt)] = set
            }
            return map
        }
    }
}
