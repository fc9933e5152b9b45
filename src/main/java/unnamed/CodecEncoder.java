package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes recorded PCM with a platform encoder. AAC goes into MP4, AMR into 3GP and Opus into Ogg
 * by MediaMuxer; FLAC frames, which no muxer takes, are written as a raw FLAC stream.
 */
public final class CodecEncoder implements AudioEncoder {
    public final RecordConfig config;
    public final FormatProvider formatProvider;
    public final MediaFormat format;
    public final EncoderListener listener;
    public final String codecName;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaCodec codec;
    private MediaMuxer muxer;
    private FileOutputStream flacOut;
    private int track = -1;
    private long framesIn;

    public CodecEncoder(RecordConfig config, FormatProvider formatProvider, MediaFormat format,
            EncoderListener listener, String codecName) {
        this.config = config;
        this.formatProvider = formatProvider;
        this.format = format;
        this.listener = listener;
        this.codecName = codecName;
    }

    @Override
    public void start() throws IOException {
        codec = MediaCodec.createByCodecName(codecName);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        String mime = formatProvider.mimeType();
        if (mime.equals(MediaFormat.MIMETYPE_AUDIO_FLAC)) {
            flacOut = new FileOutputStream(config.path);
        } else {
            int container = mime.equals(MediaFormat.MIMETYPE_AUDIO_OPUS) ? MediaMuxer.OutputFormat.MUXER_OUTPUT_OGG
                    : mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC) ? MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
                    : MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP;
            muxer = new MediaMuxer(config.path, container);
        }
    }

    @Override
    public void encode(byte[] pcm) throws IOException {
        int offset = 0;
        while (offset < pcm.length) {
            int index = codec.dequeueInputBuffer(10_000L);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                int size = Math.min(input.remaining(), pcm.length - offset);
                input.put(pcm, offset, size);
                codec.queueInputBuffer(index, 0, size, presentationUs(), 0);
                framesIn += size / (2L * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                offset += size;
            }
            drain(false);
        }
    }

    private long presentationUs() {
        return framesIn * 1_000_000L / format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    private void drain(boolean untilEnd) throws IOException {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, untilEnd ? 10_000L : 0L);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && muxer != null) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (info.size > 0 && flacOut != null) {
                    byte[] bytes = new byte[info.size];
                    output.position(info.offset);
                    output.get(bytes);
                    flacOut.write(bytes);
                } else if (info.size > 0 && !config && track >= 0) {
                    muxer.writeSampleData(track, output, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !untilEnd) {
                return;
            }
        }
    }

    @Override
    public void release() {
        if (codec == null) {
            return;
        }
        try {
            int index = codec.dequeueInputBuffer(10_000L);
            if (index >= 0) {
                codec.queueInputBuffer(index, 0, 0, presentationUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            }
            codec.stop();
            if (muxer != null && track >= 0) {
                muxer.stop();
            }
            if (flacOut != null) {
                flacOut.close();
            }
        } catch (Exception e) {
            listener.onEncoderFailure(e);
        } finally {
            codec.release();
            if (muxer != null) {
                muxer.release();
            }
            codec = null;
        }
    }
}
