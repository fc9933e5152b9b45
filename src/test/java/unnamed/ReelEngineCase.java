/*
 * Base for the engine tests. Each test gets a fresh MainActivity, whose start attaches the reel
 * engine, and reaches the engine over the "obdavex/reel_engine" method channel as the Dart side
 * does. send posts a call and returns a list that its reply lands in. await then pumps the main
 * looper until that list fills, and call joins the two steps. The static helpers prepare the
 * shadows before a test calls: feedEgl for GL work, and video for a clip that the extractor and
 * the retriever describe alike.
 */
package unnamed;

import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Looper;

import androidkeystore.AndroidKeyStoreProvider;

import com.obdavex.app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reel engine as the program starts it (the registrant attaches it when MainActivity starts),
 * called on its channel as the Dart UI calls it, with media that Robolectric's shadows serve as a
 * device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReelEngineCase {
    /**
     * Rebuilt before every test by start; send reaches the engine through this activity's Flutter
     * engine.
     */
    protected MainActivity activity;
    /** The message of the last error reply. */
    protected String errorMessage;

    @Before
    public void start() throws Exception {
        // Runs before the activity is built, so the provider is already in place when the start
        // attaches the engine.
        AndroidKeyStoreProvider.install();
        // setup() takes the activity through create, start and resume, so the engine is on its
        // channel when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The reply to one call on the engine's channel, waiting for engine threads: a value or "error CODE". */
    protected Object call(String method, Object arguments) throws InterruptedException {
        // Fails the test unless exactly one reply comes within about 30 s.
        return await(send(method, arguments));
    }

    /** Sends one call and returns its replies so far, for a test that acts while the job runs. */
    protected List<Object> send(String method, Object arguments) {
        // Copy-on-write because replies are added on whatever thread the channel answers on, while
        // the test thread polls isEmpty in await.
        List<Object> replies = new CopyOnWriteArrayList<>();
        // Each call opens a new channel on the same messenger and name, and every reply goes to
        // this call's own Result. Calls sent in parallel therefore keep separate lists.
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), "obdavex/reel_engine")
                .invokeMethod(method, arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        // The message goes in a shared field so a test can check it after the
                        // code. The latest error overwrites it, including one from a call sent in
                        // the background.
                        errorMessage = message;
                        replies.add("error " + code);
                    }

                    @Override
                    public void notImplemented() {
                        // Answered when the engine has no handler for the method, as noSuchMethod
                        // shows.
                        replies.add("notImplemented");
                    }
                });
        return replies;
    }

    /** The one reply of a sent call, running the main looper while engine threads work. */
    protected Object await(List<Object> replies) throws InterruptedException {
        // At most 3000 rounds of 10 ms, about 30 s. Idling the main looper runs the reply
        // callbacks that engine threads post there; without it the list would never fill.
        for (int i = 0; i < 3000 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one reply: none by the deadline, or a second reply to the same call, fails the
        // test.
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    /**
     * The device's EGL: Robolectric's EGL14 answers displays, contexts and surfaces but leaves the
     * "none" handles that the driver sets at start unset.
     */
    protected static void feedEgl() {
        // Each handle is built through its hidden long constructor with 0, since these EGL classes
        // have no public constructor.
        EGL14.EGL_NO_DISPLAY = ReflectionHelpers.callConstructor(EGLDisplay.class, ClassParameter.from(long.class, 0L));
        EGL14.EGL_NO_CONTEXT = ReflectionHelpers.callConstructor(EGLContext.class, ClassParameter.from(long.class, 0L));
        EGL14.EGL_NO_SURFACE = ReflectionHelpers.callConstructor(EGLSurface.class, ClassParameter.from(long.class, 0L));
    }

    /**
     * A video file as a device reads it: a 2 s, 30 fps H.264 track of the stored size and rotation
     * in the extractor, and the same in the metadata retriever.
     */
    protected static String video(int width, int height, int rotation) throws Exception {
        // Only the path matters: the temp file stays empty, and the shadows key their data by this
        // path.
        File file = File.createTempFile("clip", ".mp4");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // Microseconds, so 2_000_000 is 2 s.
        format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // The rotation goes in the track format too, so the extractor and the retriever agree on
        // it.
        format.setInteger("rotation-degrees", rotation);
        // One 64-byte sample is all the track holds.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[64]);
        // The retriever entries repeat the track's width, height, rotation and duration, the last
        // as 2000 ms.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), 18, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), 19, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), 24, String.valueOf(rotation));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), 9, "2000");
        return file.getPath();
    }
}
