package unnamed;

import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
        assertEquals(4, errorMessage.split("; ").length);
        assertTrue(errorMessage, errorMessage.contains("software at 1920x1080: "));
    }
}
