/*
 * Decodes DVB subtitle segments by handing each call to a media3 DvbParser that is built lazily
 * from the two page ids of subtitleService. The companion object computes the default 4-bit and
 * 8-bit colour tables, deriving each ARGB entry from the bits of its index.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import androidx.media3.extractor.text.dvb.DvbParser

/**
 * DVB bitmap subtitles (media3's DvbParser role). MediaComponentFactory sets up the paints, the
 * canvas, the default display and colour table and the page ids; the segments are decoded by
 * media3's DvbParser for those page ids, which starts from the same defaults.
 */
class DvbSubtitleParser : CueParser {
    var defaultPaint: Paint? = null
    var fillRegionPaint: Paint? = null
    var canvas: Canvas? = null
    var displayDefinition: DisplayDefinition? = null
    var clutDefinition: ClutDefinition? = null
    var subtitleService: SubtitleService? = null

    /**
     * Built on the first parse or replacementBehavior call, so subtitleService must be set by then
     * or !! throws; later changes to subtitleService do not rebuild it.
     */
    private val parser: MediaSubtitleParser by lazy {
        val service = subtitleService!!
        // Each page id is written as two bytes, high byte first, keeping only its low 16 bits:
        // subtitle page 0x0102 gives 0x01, 0x02, then the ancillary page's two bytes.
        val ids = byteArrayOf((service.subtitlePageId shr 8).toByte(), service.subtitlePageId.toByte(), (service.ancillaryPageId shr 8).toByte(), service.ancillaryPageId.toByte())
        MediaSubtitleParser(DvbParser(listOf(ids)))
    }

    override fun replacementBehavior(): Int = parser.replacementBehavior()

    override fun parse(data: ByteArray, offset: Int, length: Int, options: ParseOptions, consumer: CueConsumer) {
        parser.parse(data, offset, length, options, consumer)
    }

    /** The display size and the window within it, in pixels. */
    class DisplayDefinition(val width: Int, val height: Int, val horizontalPositionMinimum: Int, val horizontalPositionMaximum: Int, val verticalPositionMinimum: Int, val verticalPositionMaximum: Int)

    /** A colour table: ARGB entries for 2-, 4- and 8-bit pixel codes. */
    class ClutDefinition(val id: Int, val clutEntries2Bit: IntArray, val clutEntries4Bit: IntArray, val clutEntries8Bit: IntArray)

    /** The composition page and the ancillary page a subtitle stream shows. */
    class SubtitleService(val subtitlePageId: Int, val ancillaryPageId: Int)

    companion object {
        /**
         * Packs four 0-255 channels into one Int; alpha 255 sets the sign bit, the usual form of
         * an ARGB int.
         */
        private fun argb(a: Int, r: Int, g: Int, b: Int): Int = (a shl 24) or (r shl 16) or (g shl 8) or b

        /** Bit n of i selects level when set: bit 0 red, bit 1 green, bit 2 blue (shift 0, 1, 2). */
        private fun level(i: Int, bit: Int, value: Int): Int = if (i and bit != 0) value else 0

        /** Entry 0 transparent; 1-7 the opaque full colours; 8-15 the opaque half colours. */
        @JvmStatic
        fun default4BitClut(): IntArray = IntArray(16) { i ->
            val v = if (i < 8) 255 else 127
            // Example: i = 9 has v = 127 and only bit 1 set, giving opaque (127, 0, 0); i = 7
            // gives opaque (255, 255, 255).
            if (i == 0) 0 else argb(255, level(i, 1, v), level(i, 2, v), level(i, 4, v))
        }

        /** The default 256-entry table of ETSI EN 300 743: bits 0-2 and 4-6 give each colour's level. */
        @JvmStatic
        fun default8BitClut(): IntArray = IntArray(256) { i ->
            if (i < 8) {
                argb(63, level(i, 1, 255), level(i, 2, 255), level(i, 4, 255))
            } else {
                val low = if (i and 0x80 == 0) 0x55 else 0x2B
                val high = if (i and 0x80 == 0) 0xAA else 0x55
                // Bits 7 and 3 together pick the case: bit 7 alone adds 127 to every channel, bit
                // 3 alone makes alpha 127, otherwise alpha is 255 and there is no base.
                val base = if (i and 0x88 == 0x80) 127 else 0
                val alpha = if (i and 0x88 == 0x08) 127 else 255
                // Example: i = 0x12 gives alpha 255 and (0xAA, 0x55, 0). i = 0x81 gives base 127
                // and low 0x2B, so red is 170 and green and blue are 127.
                argb(alpha, base + level(i, 0x01, low) + level(i, 0x10, high), base + level(i, 0x02, low) + level(i, 0x20, high), base + level(i, 0x04, low) + level(i, 0x40, high))
            }
        }
    }
}
