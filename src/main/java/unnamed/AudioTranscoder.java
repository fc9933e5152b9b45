/*
 * Decodes the first audio track of a media file with MediaCodec and writes it out as headerless
 * 16-bit little-endian PCM at a chosen sample rate and channel count. transcodeToPcm finds the
 * track, feeds compressed samples to the decoder and drains decoded buffers in one polling loop.
 * Each decoded buffer goes to writePcmFrames, which averages the channels into one sample, picks
 * source frames by a fractional step and copies each result into every output channel. A
 * fractional read position passes from one writePcmFrames call to the next, so the spacing of
 * resampled frames stays even across buffer boundaries.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class AudioTranscoder {
   // Downmixes and resamples 16-bit PCM frames, returning the frames written and the carried-over read position.
   public static ObjectPair writePcmFrames(ByteBuffer buffer, int offset, int size, int sourceRate, int channels, int targetRate, int targetChannels, double position, BufferedOutputStream out) throws IOException {
      // One frame is one 16-bit sample per source channel, so 4096 bytes of stereo hold 4096 / 4 =
      // 1024 frames; a trailing partial frame is ignored.
      int frameCount = size / (channels * 2);
      // With no whole frame, nothing is written and the incoming position is handed back
      // unchanged.
      if (frameCount <= 0) {
         Long none = 0L;
         Double remaining = position;
         return new ObjectPair(none, remaining);
      } else {
         // Source frames advanced per output frame: 44100 to 22050 Hz gives 2.0 and keeps every
         // second frame, while 22050 to 44100 Hz gives 0.5 and emits each frame twice.
         double step = (double)sourceRate / (double)targetRate;
         byte[] frame = new byte[targetChannels * 2];
         long written = 0L;

         // Reads the frame at the floor of position, with no interpolation; with step 1.5 and 5
         // frames, positions 0, 1.5, 3 and 4.5 read frames 0, 1, 3 and 4, and position ends at
         // 6.0.
         while(position < frameCount) {
            int index = (int)position;
            int sum = 0;

            for(int channel = 0; channel < channels; ++channel) {
               // getShort reads at an absolute byte index in the buffer's own byte order, so the
               // caller must set little-endian first.
               sum += buffer.getShort((index * channels + channel) * 2 + offset);
            }

            // Integer average truncated toward zero, for example (1000 + -3001) / 2 = -1000.
            int sample = MathUtil.clamp(sum / channels, -32768, 32767);

            // The one mixed sample fills every target channel, so mono written as stereo gives
            // identical left and right samples.
            for(int channel = 0; channel < targetChannels; ++channel) {
               int byteIndex = channel * 2;
               // Low byte first, giving little-endian samples in the file.
               frame[byteIndex] = (byte)(sample & 255);
               frame[byteIndex + 1] = (byte)(sample >> 8 & 255);
            }

            out.write(frame);
            ++written;
            position += step;
         }

         Long writtenCount = written;
         // Overshoot past this buffer starts the next one: in the example above 6.0 - 5 = 1.0, so
         // the next buffer is read from its frame 1.
         Double remaining = position - (double)frameCount;
         return new ObjectPair(writtenCount, remaining);
      }
   }

   /**
    * Returns output frames written; an endTimeUs of zero or less decodes the whole track.
    */
   public static long transcodeToPcm(String inputPath, String outputPath, int targetRate, int targetChannels, long endTimeUs) throws IOException {
      MediaExtractor extractor = new MediaExtractor();
      extractor.setDataSource(inputPath);
      int trackCount = extractor.getTrackCount();
      int trackIndex = 0;
      MediaFormat format;
      // Stops at the first track whose MIME type starts with audio/; if none matches, trackIndex
      // ends as -1 and format as null.
      while (true) {
         if (trackIndex >= trackCount) {
            trackIndex = -1;
            format = null;
            break;
         }

         format = extractor.getTrackFormat(trackIndex);
         String mime = format.getString("mime");
         if (mime != null && mime.startsWith("audio/")) {
            break;
         }

         ++trackIndex;
      }

      // The extractor is released here because no finally block covers it yet.
      if (trackIndex < 0 || format == null) {
         extractor.release();
         throw new IllegalStateException("no audio track in ".concat(inputPath));
      }

      extractor.selectTrack(trackIndex);
      String mime = format.getString("mime");
      MediaCodec codec = MediaCodec.createDecoderByType(mime);
      codec.configure(format, null, null, 0);
      codec.start();
      File file = new File(outputPath);
      // Raw PCM with no header goes through a 64 KiB buffer around a Sentry-instrumented file
      // stream.
      BufferedOutputStream out = new BufferedOutputStream(io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(file), file), 65536);
      long written;
      try {
         MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
         written = 0L;
         double position = 0.0;
         boolean outputDone = false;
         boolean inputDone = false;
         // Input and output share one loop with 10 ms dequeue timeouts; it ends only when the
         // decoder emits a buffer carrying the end-of-stream flag, which follows the empty flagged
         // input queued below.
         while (!outputDone) {
            if (!inputDone) {
               int inputIndex = codec.dequeueInputBuffer(10000L);
               if (inputIndex >= 0) {
                  ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                  int sampleSize = extractor.readSampleData(inputBuffer, 0);
                  // A negative sampleSize means no samples remain; a sample timed after endTimeUs
                  // also ends input there.
                  if (sampleSize >= 0 && (endTimeUs <= 0L || extractor.getSampleTime() <= endTimeUs)) {
                     codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                     extractor.advance();
                  } else {
                     // Flag 4 marks the end of the stream.
                     codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                     inputDone = true;
                  }
               }
            }

            int outputIndex = codec.dequeueOutputBuffer(info, 10000L);
            // Negative results, including -2 for a format change, carry no buffer, so the loop
            // just polls again.
            if (outputIndex != -2 && outputIndex >= 0) {
               if (info.size > 0) {
                  // Rate and channel count come from the decoder's current output format for every
                  // buffer, not from the track format.
                  MediaFormat outputFormat = codec.getOutputFormat();
                  int sampleRate = outputFormat.getInteger("sample-rate");
                  int channelCount = outputFormat.getInteger("channel-count");
                  ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                  ByteBuffer buffer = outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                  ObjectPair result = writePcmFrames(buffer, info.offset, info.size, sampleRate, channelCount, targetRate, targetChannels, position, out);
                  long frames = ((Number)result.first).longValue();
                  position = ((Number)result.second).doubleValue();
                  written += frames;
               }

               // Each dequeued buffer, empty or not, goes back to the codec before the end flag is
               // checked.
               codec.releaseOutputBuffer(outputIndex, false);
               if ((info.flags & 4) != 0) {
                  outputDone = true;
               }
            }
         }
      } finally {
         // Runs whether decoding succeeded or threw, so the file is closed and codec and extractor
         // are released either way.
         out.flush();
         out.close();
         // Failures while stopping the codec are ignored.
         try {
            codec.stop();
         } catch (Throwable ignored) {
         }

         codec.release();
         extractor.release();
      }

      // A count of frames, not bytes: the file holds written * targetChannels * 2 bytes.
      return written;
   }
}
