/*
 * Parses fields of a bit-level audio frame header and of presentation and substream blocks, builds
 * a matching seven-byte sync header, and saves or loads a PersistedEventBatch in a private app
 * file through Java serialization. readChannelMode and readSubstreams write into a shared
 * PresentationInfo as they consume bits, so the reader must sit at the start of each block.
 * skipLanguageTag serves both readers. The two persistence methods share one file name, and
 * reading deletes the file.
 */
package unnamed

import androidx.media3.common.ParserException
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object AudioEventUtil {
    /**
     * Base counts indexed by the 4-bit rate index in parseFrameInfo; its 14 entries cover indexes
     * 0 to 13 only.
     */
    @JvmField
    val SAMPLE_RATES_TABLE: IntArray =
        intArrayOf(2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048)

    /** Writes a seven byte sync header carrying [frameSize] into [buffer]. */
    @JvmStatic
    fun writeSyncHeader(frameSize: Int, buffer: ParsableByteArray) {
        // reset can swap in a new backing array when the current one is smaller, so data is
        // fetched only after it.
        buffer.reset(7)
        val data = buffer.data
        data[0] = -84
        data[1] = 64
        // These two bytes read as 16 bits give 65535, the escape that makes parseFrameInfo take
        // the next 24 bits as the size.
        data[2] = -1
        data[3] = -1
        // Low 24 bits of frameSize, big-endian: 70000 gives 1, 17, 112; higher bits are dropped.
        data[4] = ((frameSize shr 16) and 0xff).toByte()
        data[5] = ((frameSize shr 8) and 0xff).toByte()
        data[6] = (frameSize and 0xff).toByte()
    }

    @JvmStatic
    fun parseFrameInfo(reader: ParsableBitArray): FrameInfo {
        val syncWord = reader.readBits(16)
        var frameSize = reader.readBits(16)
        val headerSize: Int
        // Example: a 16-bit size of 100 gives total 104, or 106 with sync word 44097; the escape
        // path adds a seven-byte header instead of four.
        if (frameSize == 65535) {
            frameSize = reader.readBits(24)
            headerSize = 7
        } else {
            headerSize = 4
        }
        var totalSize = frameSize + headerSize
        if (syncWord == 44097) {
            totalSize += 2
        }
        // A 2-bit value of 3 starts a run of 2-bit groups, each followed by a continue bit, which
        // is skipped.
        if (reader.readBits(2) == 3) {
            do {
                reader.readBits(2)
            } while (reader.readBit())
        }
        val frameCounter = reader.readBits(10)
        if (reader.readBit() && reader.readBits(3) > 0) {
            reader.skipBits(2)
        }
        val sampleRate = if (reader.readBit()) 48000 else 44100
        val rateIndex = reader.readBits(4)
        var sampleCount: Int
        // For 48000, index 8 and frame counter 7: 7 % 5 is 2, so the count is 800 + 1 = 801. Other
        // pairs give 0, not an error.
        if (sampleRate == 44100 && rateIndex == 13) {
            sampleCount = SAMPLE_RATES_TABLE[rateIndex]
        } else if (sampleRate == 48000 && rateIndex < 14) {
            sampleCount = SAMPLE_RATES_TABLE[rateIndex]
            // some frames in the five frame cycle carry one extra sample
            when (frameCounter % 5) {
                1, 3 -> if (rateIndex == 3 || rateIndex == 8) sampleCount++
                2 -> if (rateIndex == 8 || rateIndex == 11) sampleCount++
                4 -> if (rateIndex == 3 || rateIndex == 8 || rateIndex == 11) sampleCount++
            }
        } else {
            sampleCount = 0
        }
        return FrameInfo(sampleRate, totalSize, sampleCount)
    }

    /**
     * channelMode is set only while still -1, so the first mode from 0 to 15 with version 0 or 1
     * is kept; a 5-bit mode can reach 31.
     */
    @JvmStatic
    @Throws(ParserException::class)
    fun readChannelMode(reader: ParsableBitArray, info: PresentationInfo) {
        val mode = reader.readBits(5)
        reader.skipBits(2)
        if (reader.readBit()) {
            reader.skipBits(5)
        }
        if (mode >= 7 && mode <= 10) {
            reader.skipBit()
        }
        if (reader.readBit()) {
            val version = reader.readBits(3)
            if (info.channelMode == -1 && mode >= 0 && mode <= 15 && (version == 0 || version == 1)) {
                info.channelMode = mode
            }
            if (reader.readBit()) {
                skipLanguageTag(reader)
            }
        }
    }

    /**
     * The 8-bit count allows 0 to 255 entries. Each non-compact entry with the flag overwrites
     * channelCount with 1 to 64, so the last one wins.
     */
    @JvmStatic
    @Throws(ParserException::class)
    fun readSubstreams(reader: ParsableBitArray, info: PresentationInfo) {
        reader.skipBits(2)
        val compact = reader.readBit()
        val count = reader.readBits(8)
        for (i in 0 until count) {
            reader.skipBits(2)
            if (reader.readBit()) {
                reader.skipBits(5)
            }
            if (compact) {
                reader.skipBits(24)
            } else {
                if (reader.readBit()) {
                    if (!reader.readBit()) {
                        reader.skipBits(4)
                    }
                    info.channelCount = reader.readBits(6) + 1
                }
                reader.skipBits(4)
            }
        }
        if (reader.readBit()) {
            reader.skipBits(3)
            if (reader.readBit()) {
                skipLanguageTag(reader)
            }
        }
    }

    /** Reads persisted app events, then deletes the file they were stored in. */
    @JvmStatic
    @Synchronized
    fun readPersistedEvents(): PersistedEventBatch {
        val context = SdkRuntime.getContext()
        var events: PersistedEventBatch? = null
        var stream: ObjectInputStream? = null
        try {
            val fileStream = context.openFileInput("AppEventsLogger.persistedevents")
            stream = ObjectInputStream(BufferedInputStream(fileStream))
            // A stored null throws here and lands in the generic catch, giving an empty batch.
            val value = stream.readObject()
                ?: throw NullPointerException("null cannot be cast to non-null type com.facebook.appevents.PersistedEvents")
            events = value as PersistedEventBatch
        } catch (e: FileNotFoundException) {
            // nothing was persisted
        } catch (e: Exception) {
            io.sentry.android.core.SentryLogcatAdapter.w("g8", "Got unexpected exception while reading events: ", e)
        } finally {
            Util.closeQuietly(stream)
            try {
                // Deleted even after a failed read, so stored events are returned at most once and
                // a broken file is not retried.
                context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
            } catch (e: Exception) {
                io.sentry.android.core.SentryLogcatAdapter.w("g8", "Got unexpected exception when removing events file: ", e)
            }
        }
        return events ?: PersistedEventBatch()
    }

    @JvmStatic
    fun persistEvents(events: PersistedEventBatch?) {
        val context = SdkRuntime.getContext()
        var stream: ObjectOutputStream? = null
        try {
            // Mode 0 opens the file privately and replaces earlier contents.
            stream = ObjectOutputStream(BufferedOutputStream(context.openFileOutput("AppEventsLogger.persistedevents", 0)))
            stream.writeObject(events)
        } catch (e: Throwable) {
            io.sentry.android.core.SentryLogcatAdapter.w("g8", "Got unexpected exception while persisting events: ", e)
            try {
                // Removed so a later read finds no file rather than what the failed write left.
                context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
            } catch (ignored: Exception) {
                // removing a broken file is best effort
            }
        } finally {
            Util.closeQuietly(stream)
        }
    }

    @JvmStatic
    @Throws(ParserException::class)
    fun skipLanguageTag(reader: ParsableBitArray) {
        val length = reader.readBits(6)
        // Lengths 0 to 63 fit in 6 bits; only 2 to 42 pass, and 5 skips 40 bits.
        if (length < 2 || length > 42) {
            throw ParserException.createForMalformedContainer(
                String.format("Invalid language tag bytes number: %d. Must be between 2 and 42.", length), null
            )
        }
        reader.skipBits(length * 8)
    }
}
