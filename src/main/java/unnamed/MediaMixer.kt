/*
 * Mixes a list of audio fragments, optionally over a video, into one exported file using a media3
 * Transformer composition. mixAudio builds one base sequence, which is either the video (with or
 * without its own audio) or a silent gap of totalUs. It then adds one audio-only sequence for each
 * usable fragment; a looping fragment is repeated in clipped chunks until it fills the segment.
 * The composition goes to MixExportTask on the main looper while the calling thread waits on a
 * latch. The latch, activeExport and thrown are shared between that thread and the posted tasks.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

object MediaMixer {
  /**
   * Blocks until the export finishes, so it must not be called on the main thread, because the
   * export is posted to that thread's looper and could not start. All durations, offsets and clip
   * points are in microseconds.
   */
  @JvmStatic
  fun mixAudio(
    ctx: Context,
    videoPath: String?,
    audioTracks: List<MediaMixFragment>,
    outputPath: String,
    totalUs: Long,
    keepVideoAudio: Boolean,
    checkAborted: () -> Boolean
  ): String? {
    if (audioTracks.isEmpty()) {
      throw IllegalArgumentException("nothing to mix")
    }

    val sequenceItems = mutableListOf<EditedMediaItemSequence>()

    if (videoPath != null) {
      val clipping = MediaItem.ClippingConfiguration.Builder()
      val live = MediaItem.LiveConfiguration.Builder()
      val uri = Uri.parse(videoPath)
      val src: Uri? = uri

      val mediaItem = MediaItem.Builder().setUri(src).setClippingConfiguration(clipping.build()).setLiveConfiguration(live.build()).build()
      val ms = EditedMediaItem.Builder(mediaItem).apply { setRemoveAudio(!keepVideoAudio) }
      val sourceFactory = EditedMediaItemSequence.Builder(ms.build()).apply { experimentalSetForceAudioTrack(true) }
      sequenceItems.add(sourceFactory.build())
    } else if (totalUs > 0) {
      val sourceFactory = EditedMediaItemSequence.Builder().apply {
        addGap(totalUs)
        experimentalSetForceAudioTrack(true)
      }
      sequenceItems.add(sourceFactory.build())
    }

    for (item in audioTracks) {
      val path = item.path
      val loop = item.loop
      val offset = item.startOffset
      val clipStart = item.clipStart
      var duration = item.duration

      if (duration <= 0) {
        // Unknown length: read it from the file (milliseconds, scaled by 1000)
        val mmr = MediaMetadataRetriever()
        val fileDuration = try {
          mmr.setDataSource(path)
          mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ?.toLongOrNull()
            ?.times(1000L)
            ?.takeIf { it > 0 }
        } catch (e: Throwable) {
          null
        } finally {
          mmr.release()
        }
        if (fileDuration == null) continue
        // Example: a 5,000 ms file gives 5,000,000, and with clipStart 1,000,000 the usable
        // duration is 4,000,000. A fragment whose clip start is at or past its end is skipped.
        duration = fileDuration - clipStart
        if (duration <= 0) continue
      }

      val mediaSource = EditedMediaItemSequence.Builder().apply {
        experimentalSetForceAudioTrack(true)
        // The offset is a leading gap, so the fragment starts that far into the composition.
        if (offset > 0) addGap(offset)
      }

      // A looping fragment fills the rest of the segment, otherwise it plays once
      val availableSpace = max(0L, if (loop) totalUs - offset else duration)
      if (availableSpace <= 0) continue

      // Example: segment 10,000,000, offset 2,000,000, duration 3,000,000 gives 8,000,000 of
      // space and ceil(8/3) = 3 chunks of 3M, 3M and 2M.
      val chunkLimit = if (loop) {
        max(1, ceil(availableSpace.toDouble() / duration).toInt())
      } else 1

      var chunkOffset = 0L

      for (i in 0 until chunkLimit) {
        val remaining = availableSpace - chunkOffset
        if (remaining <= 0) break
        val currentBlock = min(duration, remaining)
        val isLastBlock = i == chunkLimit - 1
        // Trimming applies to the final chunk, or to any chunk that uses up exactly the remaining
        // space. With fadeOut 500,000 and a last chunk of 2,000,000 the clamp is 1,500,000; -1
        // marks chunks that are not trimmed.
        val applyTrim = (isLastBlock || currentBlock == remaining)

        val playbackClamp = if (applyTrim && item.fadeOut > 0) {
          max(0L, currentBlock - item.fadeOut)
        } else -1L

        val itemBuilder = MediaItem.Builder()
        val live = MediaItem.LiveConfiguration.Builder()
        val uri = if (path == null) null else Uri.parse(path)
        val clippingBuilder = MediaItem.ClippingConfiguration.Builder()
        // clipStart is cut to whole milliseconds and converted back, so 1,500,700 becomes
        // 1,500,000. Every chunk starts at clipStart, so each repeat plays the same stretch of the
        // source.
        val startSeconds = Util.msToUs(clipStart / 1000L)
        Checks.checkArgument(startSeconds >= 0)
        clippingBuilder.setStartPositionUs(startSeconds)
        clippingBuilder.setEndPositionUs(Util.msToUs((clipStart + currentBlock) / 1000L))

        val mm = clippingBuilder.build()
        val src: Uri? = uri
        val ms = EditedMediaItem.Builder(itemBuilder.setUri(src).setClippingConfiguration(mm).setLiveConfiguration(live.build()).build()).apply {
          setRemoveVideo(true)
          // Fade-in is given only to the first chunk and is capped at that chunk's length.
          setEffects(Effects(
            listOf(
              FragmentAudioProcessor(
                item.volume,
                playbackClamp,
                item.fadeOut,
                if (i == 0) min(item.fadeIn, currentBlock) else 0L
              )
            ),
            listOf()
          ))
        }

        mediaSource.addItem(ms.build())
        chunkOffset += currentBlock
      }

      sequenceItems.add(mediaSource.build())
    }

    // Fewer than two sequences leaves nothing to mix. The video path is returned untouched, or an
    // error is thrown when there is no video.
    if (sequenceItems.size <= 1) {
      return videoPath ?: throw IllegalStateException("no usable audio source")
    }

    val composition = Composition.Builder(sequenceItems).apply { experimentalSetForceAudioTrack(true) }.build()
    val completion = CountDownLatch(1)
    val thrown = Ref.ObjectRef<Throwable?>()
    val activeExport = Ref.ObjectRef<Any?>()

    val handler = Handler(Looper.getMainLooper())
    handler.post(MixExportTask(ctx, activeExport, composition, outputPath, thrown, completion))

    // Each 100 ms wait gives checkAborted a chance to run. On abort, the cancel task is posted to
    // the same looper, and the thread then waits without timeout for the latch before throwing.
    while (!completion.await(100, TimeUnit.MILLISECONDS)) {
      if (checkAborted()) {
        handler.post(MixCancelTask(completion, activeExport))
        completion.await()
        throw ExportCancelledException()
      }
    }

    // An error stored in thrown during the export is rethrown here; otherwise the output path is
    // the result.
    thrown.element?.let { throw it }
    return outputPath
  }
}
