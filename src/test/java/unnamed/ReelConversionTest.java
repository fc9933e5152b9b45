/*
 * Exercises the playback probe, the conversion job with its size fallback and its cancel, and the
 * encoder size check against a registered test codec. Conversion failures are read through
 * errorMessage to see which attempts ran.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Probing a source for playback and converting it. */
public class ReelConversionTest extends ReelEngineCase {

    @Test
    public void probeWithoutADecoderProposesASmallerTargetOfTheSameShape() throws Exception {
        Map<?, ?> probe = (Map<?, ?>) call("probePlayback", Map.of("source", video(1920, 1080, 0)));
        assertEquals(false, probe.get("playable"));
        assertEquals("no_decoder", probe.get("reason"));
        Map<?, ?> target = (Map<?, ?>) probe.get("target");
        // The largest candidate long side below the source's, the short side scaled with it.
        assertEquals(1280, target.get("width"));
        assertEquals(720, target.get("height"));
    }

    @Test
    public void conversionStepsDownOnceToAShortSideOf1080AndThenEnds() throws Exception {
        String source = video(3840, 2160, 0);
        Object reply = call("convertForPlayback", Map.of("source", source, "output", source + ".out.mp4",
                "target", Map.of("width", 3840, "height", 2160, "frameRate", 30, "bitrate", 8_000_000)));
        assertEquals("error PLAYBACK_CONVERT", reply);
        // Each mode fails at the asked size and at 1920x1080; no third size is tried.
        assertTrue(errorMessage, errorMessage.startsWith("IllegalStateException: could not convert 3840x2160 video/avc"));
        // Four attempts are joined by semicolons: two modes, each at 3840x2160 and then at
        // 1920x1080, which halves both sides to bring the short side to 1080.
        assertEquals(4, errorMessage.split("; ").length);
        assertTrue(errorMessage, errorMessage.contains("software at 1920x1080: "));
    }

    @Test
    public void cancelEndsTheRunningConversion() throws Exception {
        String source = video(1920, 1080, 0);
        List<Object> replies = send("convertForPlayback", Map.of("source", source, "output", source + ".out.mp4",
                "target", Map.of("width", 1280, "height", 720, "frameRate", 30, "bitrate", 4_000_000)));
        // The cancel call answers null itself; the conversion's own reply is the cancel error.
        assertNull(call("cancelPlaybackConversion", null));
        assertEquals("error PLAYBACK_CONVERT_CANCELLED", await(replies));
    }

    @Test
    public void encodeSizeIsSupportedWhenAnH264EncoderTakesItEitherWayRound() throws Exception {
        // The encoder's capabilities: frames of up to 1920x1088 (in 16x16 blocks), at H.264 level 5.1.
        MediaFormat capabilities = MediaFormat.createVideoFormat("video/avc", 1920, 1088);
        capabilities.setString("size-range", "16x16-1920x1088");
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        // Registering the encoder in Robolectric's codec list makes it visible to the size check.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(capabilities)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        // 1080x1920 does not fit 1920x1088 as given but fits when turned round, so it counts;
        // 3840x2160 fits neither way, and a missing height answers false.
        assertEquals(true, call("supportsEncodeSize", Map.of("width", 1080, "height", 1920)));
        assertEquals(false, call("supportsEncodeSize", Map.of("width", 3840, "height", 2160)));
        assertEquals(false, call("supportsEncodeSize", Map.of("width", 1280)));
    }
}
