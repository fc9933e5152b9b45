/*
 * Encodes H.264 video drawn into an input Surface and writes it to a MediaMuxer file at
 * outputPath. The constructor creates the codec by name or by MIME type, lets configureCodec try a
 * tuned format before plain defaults, then opens the muxer, releasing what it has made if a later
 * step fails. drainEncoder moves encoded output into the muxer, adding the track on the codec's
 * first format change, and release frees the codec, surface and muxer.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Result;
import kotlin.Unit;

public final class VideoEncoder {
    public final MediaCodec.BufferInfo bufferInfo;
    public final MediaCodec codec;
    public final Surface inputSurface;
    public final MediaMuxer muxer;
    public final String codecName;
    public final String outputPath;
    public int writtenFrames;
    public int trackIndex;
    public boolean muxerStarted;


    public VideoEncoder(int width, int height, int fps, int bitrate, String outputPath, String requestCodec) {
        try {
            this.outputPath = outputPath;
            // -1 means no muxer track exists until drainEncoder sees the output format.
            this.trackIndex = -1;
            this.bufferInfo = new MediaCodec.BufferInfo();

            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            // COLOR_FormatSurface: input comes from a Surface
            format.setInteger("color-format", 2130708361);
            format.setInteger("bitrate", bitrate);
            format.setInteger("frame-rate", fps);
            // The bitrate-mode and color keys set here are the ones configureCodec drops if the
            // codec refuses the tuned format.
            format.setInteger("i-frame-interval", 1);
            format.setInteger("bitrate-mode", 1);
            format.setInteger("color-standard", 1);
            format.setInteger("color-range", 2);
            format.setInteger("color-transfer", 3);

            String str;
            MediaCodec codec;
            try {
                // A named codec is used when one is given; otherwise the platform picks an AVC
                // encoder. Either failure becomes an EncoderStartException carrying the requested
                // name, which may be null.
                if (requestCodec != null) {
                    codec = MediaCodec.createByCodecName(requestCodec);
                } else {
                    codec = MediaCodec.createEncoderByType("video/avc");
                }

            } catch (Exception e) {
                throw new EncoderStartException(requestCodec, e);
            }

            Object tmp;
            try {
                tmp = codec.getName();
            } catch (Throwable e) {
                tmp = FormatUtil.createFailure(e);
            }
            // If getName fails, the requested name is used instead, and codecName becomes
            // "unknown" when that is null too.
            if (tmp instanceof Result.Failure) tmp = null;
            String str2 = (String) tmp;
            if (str2 != null) str = str2;
            else str = requestCodec;

            Surface inputSurface;
            try {
                inputSurface = configureCodec(codec, format);
            } catch (Exception e) {
                // Release errors are swallowed so that the configuration error is the one
                // reported; configureCodec has already freed any surface it made.
                try {
                    codec.release();
                } catch (Throwable ignored) {
                    new Result.Failure(ignored);
                }
                throw new EncoderStartException(str, e);
            }
            MediaMuxer muxer;
            try {
                // On failure the started codec is stopped and released and the surface freed, with
                // release errors swallowed, before the original exception is rethrown.
                muxer = new MediaMuxer(outputPath, 0);
            } catch (Exception e) {
                try {
                    codec.stop();
                } catch (Throwable ignored) {
                    new Result.Failure(ignored);
                }
                try {
                    codec.release();
                } catch (Throwable ignored2) {
                    new Result.Failure(ignored2);
                }
                inputSurface.release();
                throw e;
            }
            this.codec = codec;
            this.inputSurface = inputSurface;
            this.muxer = muxer;
            this.codecName = str == null ? "unknown" : str;
        } catch (Throwable thrown) {
            // Checked exceptions such as the muxer's IOException leave the constructor through
            // sneakyThrow without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tries the best supported level for profile 8 with every tuned key. If configure,
     * createInputSurface or start throws, it logs, resets the codec, strips the profile, level,
     * bitrate-mode and color keys, and tries once more, letting a second failure propagate.
     * Returns the running codec's input surface.
     */
    public static Surface configureCodec(MediaCodec codec, MediaFormat format) {
        Object o;
        try {
            // Any failure while reading capabilities is caught and just leaves profile and level
            // unset.
            MediaCodecInfo.CodecProfileLevel[] profileLevels = codec.getCodecInfo().getCapabilitiesForType("video/avc").profileLevels;
            profileLevels.getClass();

            ArrayList list = new ArrayList();
            for (MediaCodecInfo.CodecProfileLevel type : profileLevels) {
                if (type.profile == 8) {
                    list.add(type);
                }
            }

            // Pick the highest level among the matching profile entries.
            Iterator iterator = list.iterator();
            // For levels 256, 2048 and 512 the scan keeps 2048; among equal levels the first one
            // wins.
            Object obj;
            if (!iterator.hasNext()) {
                obj = null;
            } else {
                obj = iterator.next();
                if (iterator.hasNext()) {
                    int p = ((MediaCodecInfo.CodecProfileLevel) obj).level;
                    do {
                        Object obj2 = iterator.next();
                        int next = ((MediaCodecInfo.CodecProfileLevel) obj2).level;
                        if (p < next) {
                            obj = obj2;
                            p = next;
                        }
                    } while (iterator.hasNext());
                }
            }
            o = (MediaCodecInfo.CodecProfileLevel) obj;
        } catch (Throwable obj3) {
            o = FormatUtil.createFailure(obj3);

        }
        if (o instanceof Result.Failure) {
            o = null;
        }
        MediaCodecInfo.CodecProfileLevel level = (MediaCodecInfo.CodecProfileLevel) o;
        if (level != null) {
            format.setInteger("profile", level.profile);
            format.setInteger("level", level.level);
        }
        try {
            // Flag 1 configures an encoder; MediaCodec requires createInputSurface to come after
            // configure and before start.
            codec.configure(format, null, null, 1);
            Surface surface = codec.createInputSurface();
            surface.getClass();
            try {
                codec.start();
                return surface;
            } catch (Exception e) {
                surface.release();
                throw e;
            }
        } catch (Exception e2) {
            io.sentry.android.core.SentryLogcatAdapter.w("SurfaceEncoder", "the tuned format was refused; encoding at the defaults", e2);
            // reset returns the codec to its unconfigured state so it can be configured again.
            codec.reset();
            format.removeKey("profile");
            format.removeKey("level");
            format.removeKey("bitrate-mode");
            format.removeKey("color-standard");
            format.removeKey("color-range");
            format.removeKey("color-transfer");
            codec.configure(format, null, null, 1);
            Surface surface = codec.createInputSurface();
            surface.getClass();
            try {
                codec.start();
                return surface;
            } catch (Exception e3) {
                surface.release();
                throw e3;
            }
        }
    }

    public final void drainEncoder(boolean endOfStream) {
        // At end of stream each dequeue waits up to 10 ms for output; otherwise it returns at
        // once.
        long timeoutUs = endOfStream ? 10000L : 0L;
        while (true) {
            MediaCodec mediaCodec = this.codec;
            MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
            int dequeueOutputBuffer = mediaCodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
            MediaMuxer muxer = this.muxer;
            // -1 means no output yet: a mid-stream drain stops there, while an end-of-stream drain
            // keeps polling until the end flag arrives.
            if (dequeueOutputBuffer == -1) {
                if (!endOfStream) break;
            } else if (dequeueOutputBuffer == -2) {
                if (this.muxerStarted) {
                    CueFunctions.throwIllegalState("format changed twice");
                    break;
                }
                this.trackIndex = muxer.addTrack(this.codec.getOutputFormat());
                muxer.start();
                this.muxerStarted = true;
            } else if (dequeueOutputBuffer >= 0) {
                ByteBuffer outputBuffer = this.codec.getOutputBuffer(dequeueOutputBuffer);
                outputBuffer.getClass();
                // Flag 2 marks codec config data, which reaches the muxer through the track
                // format, so it is not written as a sample.
                if ((bufferInfo.flags & 2) != 0) {
                    bufferInfo.size = 0;
                }
                // Samples dequeued before the muxer starts are dropped; position and limit select
                // the valid bytes before the write.
                if (bufferInfo.size > 0 && this.muxerStarted) {
                    ((Buffer) outputBuffer).position(bufferInfo.offset);
                    ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(this.trackIndex, outputBuffer, bufferInfo);
                    this.writtenFrames++;
                }
                this.codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                // Flag 4 is end of stream; other negative dequeue results just loop again.
                if ((bufferInfo.flags & 4) != 0) break;
            }
        }
    }

    public final void release() {
        MediaMuxer muxer = this.muxer;
        MediaCodec codec = this.codec;
        try {
            codec.stop();
        } catch (Exception ignored) {
        }
        codec.release();
        this.inputSurface.release();
        try {
            // The muxer is stopped only if it was started, and errors from stop are ignored so
            // that release still runs.
            if (this.muxerStarted) {
                muxer.stop();
            }
        } catch (Exception ignored2) {
        }
        muxer.release();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the throwable is thrown as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
