package unnamed;

import android.os.Looper;

import androidkeystore.AndroidKeyStoreProvider;

import com.obdavex.app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reel engine as the program starts it: the registrant attaches it when MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class ReelEnginePluginTest {
    private MainActivity activity;
    private File image;

    @Before
    public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        image = File.createTempFile("wide", ".png");
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", image);
    }

    /** The reply to one call on the engine's channel, waiting for engine threads: a value or "error CODE". */
    private Object call(String method, Object arguments) throws InterruptedException {
        List<Object> replies = new ArrayList<>();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), "obdavex/reel_engine")
                .invokeMethod(method, arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        replies.add("error " + code);
                    }

                    @Override
                    public void notImplemented() {
                        replies.add("notImplemented");
                    }
                });
        for (int i = 0; i < 1000 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @Test
    public void startAttachesTheEngineToItsChannel() throws Exception {
        assertTrue(call("freeDiskBytes", null) instanceof Long);
        assertEquals("notImplemented", call("noSuchMethod", null));
    }

    @Test
    public void mediaQueriesReadTheSource() throws Exception {
        Map<String, Object> source = Map.of("source", image.getPath());
        assertEquals(2.0, call("mediaDisplayAspect", source));
        assertEquals(false, call("mediaHasAudio", source));
        assertNull(call("mediaDuration", Map.of("source", new File(image.getParent(), "missing.mp4").getPath())));
    }

    @Test
    public void decodeErrorsAnswerTheirJobsCodes() throws Exception {
        String missing = new File(image.getParent(), "missing.mp4").getPath();
        assertEquals("error AUDIO_DECODE", call("decodeAudioPcm", Map.of("source", missing, "output", missing + ".pcm")));
        assertEquals("error LUMA_DECODE", call("videoLuma", Map.of("source", missing, "output", missing + ".luma")));
        assertEquals("error FRAME_GRAB", call("videoFrameAt", Map.of("source", missing, "output", missing + ".jpg", "atSeconds", 1)));
        assertEquals("error SUBJECT_ALPHA", call("writeSubjectAlpha", Map.of("outDir", image.getParent() + "/none", "colour", missing, "matte", missing)));
    }

    @Test
    public void detectionAndFaceSignalsFindNothingWithoutModels() throws Exception {
        Map<?, ?> boxes = (Map<?, ?>) call("detectBoxesInImage", Map.of("path", image.getPath()));
        assertEquals(List.of(), boxes.get("boxes"));
        List<?> faces = (List<?>) call("faceLooksAt", Map.of("source", image.getPath(), "times", List.of(0.5)));
        assertEquals(false, ((Map<?, ?>) faces.get(0)).get("found"));
    }

    @Test
    public void previewControlsAnswerWithoutAPreview() throws Exception {
        assertNull(call("glPreviewPosition", null));
        assertFalse((Boolean) call("glPreviewSetEffect", Map.of("effects", "[]")));
        assertEquals(Map.of("count", 0, "failures", List.of()), call("validateShaders", null));
    }
}
