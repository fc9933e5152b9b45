/*
 * Builds an audio encoder for a recording config and returns it paired with the MediaFormat it
 * will use. The config's encoder enum first selects a FormatProvider. config.numChannels is then
 * narrowed to what the input device offers; if no device is set, a short AudioRecord session finds
 * the routed one. The provider builds the MediaFormat from the adjusted config. For the raw MIME
 * type the format's values are copied back into config and a RawEncoder is returned; otherwise the
 * first platform encoder that passes CodecSupport.supports is wrapped in a CodecEncoder. Callers
 * should expect config to be changed by this call.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public abstract class AudioEncoderFactory {

    public static ObjectPair createEncoder(RecordConfig config, EncoderListener listener) throws Exception {

        FormatProvider formatProvider;
        // Ordinals 0 to 2 share one StandardFormat, each other ordinal up to 8 gets its own
        // provider, and any larger ordinal throws NoWhenBranchMatchedException.
        switch (config.encoder.ordinal()) {
            case 0:
            case 1:
            case 2:
                formatProvider = new StandardFormat(0);
                break;

            case 3:
                formatProvider = new VariantFormat(0);
                break;

            case 4:
                formatProvider = new VariantFormat(1);
                break;

            case 5:
                formatProvider = new VariantFormat(2);
                break;

            case 6:
                formatProvider = new StandardFormat(1);
                break;

            case 7:
                formatProvider = new VariantFormat(3);
                break;

            case 8:
                formatProvider = new StandardFormat(2);
                break;

            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }


        AudioDeviceInfo audioDeviceInfo = config.device;
        if (audioDeviceInfo == null) {
            // Briefly record to find out which input device the system routes to.
            int sampleRate = 8000;
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, 16, 2);
            // A non-positive size means the buffer query failed, so probing is skipped and the
            // device stays null.
            if (minBufferSize > 0) {
                // Any failure while creating or starting the recorder is swallowed, and the
                // factory continues without device info.
                try {
                    AudioRecord audioRecord = new AudioRecord(0, sampleRate, 16, 2, minBufferSize);
                    // Only a recorder whose state reports 1 is started; any other recorder is
                    // released at once.
                    if (audioRecord.getState() == 1) {
                        try {
                            audioRecord.startRecording();
                            audioDeviceInfo = audioRecord.getRoutedDevice();
                        } finally {
                            // A failing stop is ignored so that release still runs and the
                            // recorder is freed.
                            try {
                                audioRecord.stop();
                            } catch (Exception unused2) {
                            }
                            audioRecord.release();
                        }
                    } else {
                        audioRecord.release();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        if (audioDeviceInfo != null) {
            int[] channelCounts = audioDeviceInfo.getChannelCounts();
            ArrayList destination = new ArrayList<>();
            // Only counts of 2 or less are kept; for example, a device reporting {1, 2, 4} yields
            // {1, 2}.
            for (int item : channelCounts) {
                if (item <= 2) {
                    destination.add(item);
                }
            }
            int[] accessed = CollectionsKt.toIntArray(destination);
            // If the device reports no usable count, the configured channel count is left as it
            // is.
            if (accessed.length != 0) {
                config.numChannels = ChannelCountPicker.pick(config.numChannels, accessed);
            }
        }
        // The format is built after the channel adjustment so that it reflects the picked count.
        MediaFormat mediaFormat = formatProvider.createFormat(config);

        String mime = formatProvider.mimeType();
        // On the raw path, sample rate, channel count and bitrate (when present) are written back
        // so that config matches the format actually used.
        if (mime.equals("audio/raw")) {
            config.sampleRate = mediaFormat.getInteger("sample-rate");
            config.numChannels = mediaFormat.getInteger("channel-count");
            if (mediaFormat.containsKey("bitrate")) {
                config.bitRate = mediaFormat.getInteger("bitrate");
            }
            return new ObjectPair(new RawEncoder(config, formatProvider, mediaFormat, listener), mediaFormat);
        }

        // Codecs are tried in list order, and the first encoder that supports the MIME type and
        // passes CodecSupport.supports wins.
        MediaCodecInfo[] mediaCodecInfos = new MediaCodecList(0).getCodecInfos();
        int length = mediaCodecInfos.length;
        for (int i = 0; i < length; i++) {
            MediaCodecInfo mediaCodecInfo = mediaCodecInfos[i];
            if (mediaCodecInfo.isEncoder()) {
                try {
                    MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(formatProvider.mimeType());
                    if (capabilities != null && CodecSupport.supports(capabilities, config, mediaFormat)) {
                        return new ObjectPair(new CodecEncoder(config, formatProvider, mediaFormat, listener, Objects.requireNonNull(mediaCodecInfo.getName())), mediaFormat);
                    }
                } catch (IllegalArgumentException ex) {
                    // getCapabilitiesForType throws IllegalArgumentException for a codec that does
                    // not handle the MIME type, so that codec is skipped.
                    continue;
                }
            }
        }
        // Reached only when no encoder matched; the message includes the format so the failing
        // values can be seen.
        throw new Exception("No codec found for given config " + mediaFormat + ". You should try with other values.");
    }

}
