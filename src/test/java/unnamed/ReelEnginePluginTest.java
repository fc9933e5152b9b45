/*
 * Checks the engine's answers that need no GL and no codec. It covers the start on its channel,
 * the media queries on a PNG and on shadowed clips, and the error code each decode job gives for a
 * missing source. It also covers detection and face signals with no models, and the preview
 * controls when no preview runs. Before each test a blank 64x32 PNG is written as the still
 * source.
 */
package unnamed;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start, the media queries, the decode error codes, detection and the preview controls. */
public class ReelEnginePluginTest extends ReelEngineCase {
    private File image;

    @Before
    public void picture() throws Exception {
        // 64x32, so its display aspect is 64 / 32 = 2.0.
        image = File.createTempFile("wide", ".png");
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", image);
    }

    @Test
    public void startAttachesTheEngineToItsChannel() throws Exception {
        // A Long reply shows the engine answers on the channel; an unknown method gets
        // notImplemented rather than an error.
        assertTrue(call("freeDiskBytes", null) instanceof Long);
        assertEquals("notImplemented", call("noSuchMethod", null));
    }

    @Test
    public void mediaQueriesReadTheSource() throws Exception {
        Map<String, Object> source = Map.of("source", image.getPath());
        assertEquals(2.0, call("mediaDisplayAspect", source));
        assertEquals(false, call("mediaHasAudio", source));
        // A missing file answers null, not an error.
        assertNull(call("mediaDuration", Map.of("source", new File(image.getParent(), "missing.mp4").getPath())));
        // A video's ratio is that of its displayed frame: a rotation of 90 degrees turns it.
        assertEquals(1920 / 1080.0, call("mediaDisplayAspect", Map.of("source", video(1920, 1080, 0))));
        // At 90 degrees the shown frame is 1080x1920, so the ratio is 1080 / 1920 = 0.5625.
        assertEquals(1080 / 1920.0, call("mediaDisplayAspect", Map.of("source", video(1920, 1080, 90))));
    }

    @Test
    public void decodeErrorsAnswerTheirJobsCodes() throws Exception {
        String missing = new File(image.getParent(), "missing.mp4").getPath();
        assertEquals("error AUDIO_DECODE", call("decodeAudioPcm", Map.of("source", missing, "output", missing + ".pcm")));
        assertEquals("error LUMA_DECODE", call("videoLuma", Map.of("source", missing, "output", missing + ".luma")));
        assertEquals("error FRAME_GRAB", call("videoFrameAt", Map.of("source", missing, "output", missing + ".jpg", "atSeconds", 1)));
        // outDir does not exist and both inputs are missing, so the alpha job answers with its own
        // code.
        assertEquals("error SUBJECT_ALPHA", call("writeSubjectAlpha", Map.of("outDir", image.getParent() + "/none", "colour", missing, "matte", missing)));
    }

    @Test
    public void detectionFindsNothingAndFaceSignalsFailWithoutModels() throws Exception {
        Map<?, ?> boxes = (Map<?, ?>) call("detectBoxesInImage", Map.of("path", image.getPath()));
        // A blank image gives an empty box list rather than an error.
        assertEquals(List.of(), boxes.get("boxes"));
        String clip = video(640, 360, 0);
        // The frame sits at 0.5 s, in microseconds, the one time asked of faceLooksAt.
        ShadowMediaMetadataRetriever.addFrame(clip, 500_000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        assertEquals("error SUBJECT_IMAGE", call("faceLooksAt", Map.of("source", clip, "times", List.of(0.5))));
        // The frame reaches the face detector, which runs no model here.
        assertTrue(errorMessage, errorMessage.contains("No face detection model runs here"));
    }

    @Test
    public void previewControlsAnswerWithoutAPreview() throws Exception {
        // With no preview started, position is null and setting effects answers false.
        assertNull(call("glPreviewPosition", null));
        assertFalse((Boolean) call("glPreviewSetEffect", Map.of("effects", "[]")));
        // With no shaders checked, count is 0 and the failure list is empty.
        assertEquals(Map.of("count", 0, "failures", List.of()), call("validateShaders", null));
    }
}
