/*
 * Drives the frame, luma and subject-matte jobs over the engine's channel, using shadowed clips
 * and work directories laid out as earlier jobs leave them. Written frames are checked by decoding
 * the JPEG and reading one pixel. Jobs that need a decoder output or a model stop where it is
 * missing, and the tests check the code and message of that stop. reply joins an error's code to
 * the message captured in errorMessage. decoderThatCancels installs a codec whose every input
 * waits for a cancel call to reach the channel, so the cancel lands while the decode is running.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Frames, luma rows and the subject matte and alpha jobs, with their cancels. */
public class ReelFramesTest extends ReelEngineCase {
    /** The mask.json fields writeSubjectAlpha reads, of a soft-matte directory of 64x36 tiles for a clip of 20 frames. */
    private static final String ALPHA_MASK = "{\"kind\":\"alpha\",\"tileW\":64,\"tileH\":36,\"sourceFrames\":20}";

    /** The reply, an error's message following its code. */
    private String reply(String method, Map<String, Object> arguments) throws InterruptedException {
        Object value = call(method, arguments);
        // A reply starting with "error " gets the message that send stored; any other reply is
        // turned to text as it is, so null becomes "null".
        return String.valueOf(value).startsWith("error ") ? value + " " + errorMessage : String.valueOf(value);
    }

    /** A w x h frame, its left half one colour and its right half another. */
    private static Bitmap frame(int left, int right, int w, int h) {
        int[] pixels = new int[w * h];
        // i % w is the column, and columns below w / 2 take left. With w = 64, columns 0..31 are
        // left and 32..63 right; an odd w gives the right side the extra column.
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % w < w / 2 ? left : right;
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Asserts the JPEG's size and its pure colour at (x, y), each channel rounded past the JPEG's loss. */
    private static void assertJpeg(String path, int w, int h, int x, int y, int colour) {
        // Read back through BitmapFactory, so the pixel is the one left after JPEG loss.
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        int got = jpeg.getPixel(x, y);
        // Integer division snaps each channel to 0 or 255: 0..127 gives 0 and 128..255 gives 255,
        // so a red of 0xF5 still reads as ff. Size and colour share one string, so a failure shows
        // both.
        assertEquals(w + "x" + h + " " + Integer.toHexString(colour), jpeg.getWidth() + "x" + jpeg.getHeight() + " "
                + Integer.toHexString(Color.rgb(Color.red(got) / 128 * 255, Color.green(got) / 128 * 255, Color.blue(got) / 128 * 255)));
    }

    /** A work directory as an earlier job leaves it: the mask.json (when not null) and empty atlas files. */
    private static String workDir(String maskJson, String... atlases) throws Exception {
        File dir = Files.createTempDirectory("work").toFile();
        // null leaves no mask.json, for the jobs that write it themselves.
        if (maskJson != null) Files.writeString(new File(dir, "mask.json").toPath(), maskJson);
        // createNewFile returns false for a name already made, so a repeated atlas name fails
        // here.
        for (String name : atlases) assertTrue(new File(dir, name).createNewFile());
        return dir.getPath();
    }

    /** A decoder that, at each input, waits while the UI's thread calls the cancel method on the channel. */
    private void decoderThatCancels(String cancelMethod) {
        // The callback runs at each input the engine queues, and until it returns that input does
        // not move on.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {
            CountDownLatch called = new CountDownLatch(1);
            // The cancel is posted to the main looper, which await keeps idling. The call is thus
            // sent from the UI thread while the job is blocked here.
            new Handler(Looper.getMainLooper()).post(() -> {
                send(cancelMethod, null);
                called.countDown();
            });
            // Waits at most 10 s. The callback cannot throw a checked exception, so an interrupt
            // is rethrown unchecked.
            try { called.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }));
    }

    @Test
    public void videoFramesWritesTheFrameAtTheMiddleOfEachSlice() throws Exception {
        // 640x360 turned 90 degrees shows 360x640, so frames 64 high are asked 36 wide.
        String source = video(640, 360, 90);
        // The middles of four equal slices of the 2 s clip are 0.25, 0.75, 1.25 and 1.75 s. The
        // fifth time, 1 s, is the clip's middle, which a count of 0 takes.
        long[] times = {250_000, 750_000, 1_250_000, 1_750_000, 1_000_000};
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE};
        for (int i = 0; i < 5; i++) {
            // Each frame is registered at the scaled 36x64 size asked for and filled with one
            // colour, so any pixel tells which time was read.
            ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(source), times[i], 36, 64, frame(colours[i], colours[i], 36, 64));
        }
        String dir = source + ".frames";
        // Files are numbered from f_0000 in slice order.
        assertEquals(List.of(dir + "/f_0000.jpg", dir + "/f_0001.jpg", dir + "/f_0002.jpg", dir + "/f_0003.jpg"),
                call("videoFrames", Map.of("source", source, "outputDir", dir, "count", 4, "height", 64)));
        // f_0002 is the third slice, 1.25 s, so it is blue; (18, 32) is the centre of 36x64.
        assertJpeg(dir + "/f_0002.jpg", 36, 64, 18, 32, Color.BLUE);
        // A count of 0 takes one frame, the middle one, and writes it over f_0000.
        assertEquals(List.of(dir + "/f_0000.jpg"), call("videoFrames", Map.of("source", source, "outputDir", dir, "count", 0, "height", 64)));
        // White is the 1 s frame, which shows that count 0 picks the clip's middle.
        assertJpeg(dir + "/f_0000.jpg", 36, 64, 18, 32, Color.WHITE);
    }

    @Test
    public void videoFrameAtWritesTheCroppedFrameAtTheTime() throws Exception {
        // The retriever alone serves this clip: Robolectric's extractor would hold the frame walk at an unread sample.
        String source = File.createTempFile("frames", ".mp4").getPath();
        // Frames at 0 and 0.5 s; the one at 0.5 s is red on the left and blue on the right.
        ShadowMediaMetadataRetriever.addFrame(source, 0, frame(Color.GREEN, Color.GREEN, 64, 36));
        ShadowMediaMetadataRetriever.addFrame(source, 500_000, frame(Color.RED, Color.BLUE, 64, 36));
        String out = source + ".jpg";
        // The crop [0.5, 0, 1, 1] keeps the right half, so 64x36 becomes 32x36, all blue, and (16,
        // 18) is its middle.
        assertEquals(Map.of("path", out, "atSeconds", 0.5),
                call("videoFrameAt", Map.of("source", source, "output", out, "atSeconds", 0.5, "crop", List.of(0.5, 0, 1, 1))));
        assertJpeg(out, 32, 36, 16, 18, Color.BLUE);
        // A time before the start is the start; a crop of other than four numbers keeps the whole frame.
        assertEquals(Map.of("path", out, "atSeconds", 0.0),
                call("videoFrameAt", Map.of("source", source, "output", out, "atSeconds", -1, "crop", List.of(0.5, 0, 1))));
        assertJpeg(out, 64, 36, 48, 18, Color.GREEN);
    }

    @Test
    public void videoLumaSizesAndPacesTheWindowBeforeTheDecoder() throws Exception {
        // A rotation of -90 is answered as 270.
        String source = video(640, 360, -90);
        // 144 rows (the default) by 256; of the window's 15 frames at most 2 (maxFrames' floor) are
        // kept, every 8th: 3.75 fps. The decoder here hands out no images, so no frame is written.
        assertEquals(Map.of("width", 256, "height", 144, "count", 0, "fps", 3.75, "rotation", 270, "mirrored", false), call("videoLuma",
                Map.of("source", source, "output", source + ".luma", "maxFrames", 0, "startSec", 0.5, "durationSec", 0.5)));
        // Length 0: nothing was written (a file that was never made also gives 0).
        assertEquals(0, new File(source + ".luma").length());
    }

    @Test
    public void cancelsStopTheRunningDecode() throws Exception {
        // The codec is registered before the call, so the luma decode runs on it.
        decoderThatCancels("cancelVideoLuma");
        String source = video(64, 36, 0);
        // The cancel comes back as a CancelledException under the job's usual error code.
        assertEquals("error LUMA_DECODE CancelledException: cancelled",
                reply("videoLuma", Map.of("source", source, "output", source + ".luma")));
        // ALPHA_MASK gives 20 source frames, so frames 0..7 make one whole 8-frame block that
        // passes the cut checks and reaches the decoder.
        decoderThatCancels("cancelSubjectAlpha");
        assertEquals("error SUBJECT_ALPHA CancelledException: cancelled", reply("writeSubjectAlpha",
                Map.of("outDir", workDir(ALPHA_MASK), "colour", source, "matte", source, "frames", 8)));
    }

    @Test
    public void matteSubjectReusesAtlasesOnDiskAndStopsAtTheSegmenter() throws Exception {
        String source = video(640, 360, 0);
        // Aimed square: the middle 360x360 of the frame, frames 0..30 in the 16-frame blocks 0 and 1, both on disk.
        String dir = workDir(null, "atlas_0.png", "atlas_1.png");
        // toMs 1000 covers frames 0..30 of the 30 fps clip. Both of their blocks are on disk, so
        // blocks is empty.
        Map<?, ?> mask = (Map<?, ?>) call("matteSubject", Map.of("source", source, "outDir", dir, "aim", 1.0, "toMs", 1000));
        assertEquals(List.of(), mask.get("blocks"));
        // The crop is in fractions of the frame: 360 / 640 = 0.5625 wide, full height, starting at
        // (640 - 360) / 2 / 640 = 0.21875. sourceFrames is 2 s at 30 fps, 60, and the tiles are
        // 256x256.
        assertEquals(List.of(0.5625, 1.0, 0.21875, 256, 256, 60), List.of(mask.get("cropW"), mask.get("cropH"), mask.get("cropX"),
                mask.get("dispW"), mask.get("dispH"), mask.get("sourceFrames")));
        // Block 3 is missing, so the walk goes on to the segmenter, whose model is not there.
        assertEquals("error SUBJECT_MATTE FileNotFoundException: selfie_multiclass_256x256.tflite",
                reply("matteSubject", Map.of("source", source, "outDir", dir, "aim", 1.0, "toMs", 2000)));
    }

    @Test
    public void planSubjectAlphaListsTheBlocksTheWalkWouldWrite() throws Exception {
        String source = video(640, 360, 0);
        // 500..1000 ms at 30 fps is frames 15..30, the 8-frame blocks 1..3, of which 2 is on disk;
        // an existing refiner file makes the model 1005.
        String dir = workDir(null, "atlas_2.png");
        // 500..1000 ms is frames 15..30; 15 / 8 is block 1 and 30 / 8 is block 3.
        Map<?, ?> plan = (Map<?, ?>) call("planSubjectAlpha",
                Map.of("source", source, "outDir", dir, "fromMs", 500, "toMs", 1000, "aim", 1.0, "refiner", source));
        // Block 2 is on disk, so only 1 and 3 are wanted.
        assertEquals(List.of(1, 3), plan.get("wanted"));
        // 360x360 is the square crop of the 640x360 frame. The tiles are 512x512, and the crop
        // fractions match matteSubject's.
        assertEquals(List.of(360, 360, 512, 512, 60, 1005, 0.5625, 0.21875), List.of(plan.get("shownW"), plan.get("shownH"),
                plan.get("tileW"), plan.get("tileH"), plan.get("sourceFrames"), plan.get("model"), plan.get("cropW"), plan.get("cropX")));
        // planSubjectAlpha writes mask.json itself, recording the kind and the model it chose.
        JSONObject json = new JSONObject(Files.readString(new File(dir, "mask.json").toPath()));
        assertEquals(List.of("alpha", 1005), List.of(json.getString("kind"), json.getInt("model")));
    }

    /**
     * Native graphics, under which the still's Bitmap is compressed and read back with real
     * pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void matteSubjectAlphaReusesAtlasesOnDiskAndStopsAtTheModel() throws Exception {
        // The whole 360x640 shown frame; 0..500 ms is frames 0..15, blocks 0 and 1, both on disk.
        String source = video(640, 360, 90);
        String dir = workDir(null, "atlas_0.png", "atlas_1.png");
        // A mutable map, so later steps can change toMs and drop the model.
        Map<String, Object> args = new HashMap<>(Map.of("source", source, "outDir", dir, "model", dir + "/matte.tflite", "toMs", 500));
        Map<?, ?> atlas = (Map<?, ?>) call("matteSubjectAlpha", args);
        // Tiles of the model's 896 rows, as wide as the shown frame's ratio makes them: 504x896.
        assertEquals(List.of(List.of(), 1.0, 1.0, 1.0, 504, 896, 60), List.of(atlas.get("blocks"), atlas.get("coverage"),
                atlas.get("cropW"), atlas.get("cropH"), atlas.get("tileW"), atlas.get("tileH"), atlas.get("sourceFrames")));
        // A 300x400 still with its atlas on disk is answered from the disk, in tiles of the still's 3:4.
        String stillDir = workDir(null, "atlas_0.png");
        // The still gets real pixels, so its 300x400 size can be read back.
        try (FileOutputStream out = new FileOutputStream(stillDir + "/still.png")) {
            frame(Color.RED, Color.BLUE, 300, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<?, ?> still = (Map<?, ?>) call("matteSubjectAlpha", Map.of("source", stillDir + "/still.png", "outDir", stillDir, "model", "none", "still", true));
        // 512 wide by 512 * 4 / 3 = 682 high (rounded down) keeps the still's 3:4; a still counts
        // as one source frame.
        assertEquals(List.of(512, 682, 1), List.of(still.get("tileW"), still.get("tileH"), still.get("sourceFrames")));
        // Block 2 is missing, so the walk loads the model, which is not there; the model is required.
        args.put("toMs", 600);
        // The message carries the missing model path and the file system's reason.
        assertEquals("error SUBJECT_ALPHA FileNotFoundException: " + dir + "/matte.tflite (No such file or directory)",
                reply("matteSubjectAlpha", args));
        args.remove("model");
        // With no model argument the reply is the general REEL_ENGINE code rather than the job's
        // own.
        assertEquals("error REEL_ENGINE", call("matteSubjectAlpha", args));
    }

    @Test
    public void writeSubjectAlphaChecksTheCutBeforeDecoding() throws Exception {
        String source = video(64, 36, 0);
        // ALPHA_MASK gives 20 frames, so the 8-frame blocks are 0..7, 8..15 and the short 16..19.
        Map<String, Object> args = new HashMap<>(Map.of("outDir", workDir(ALPHA_MASK), "colour", source, "matte", source));
        // No frames were asked for, so there is nothing to write.
        assertEquals("error SUBJECT_ALPHA IllegalStateException: nothing to write", reply("writeSubjectAlpha", args));
        args.putAll(Map.of("startFrame", 4, "frames", 8));
        // 4 is not a multiple of 8.
        assertEquals("error SUBJECT_ALPHA IllegalArgumentException: frame 4 does not begin a block", reply("writeSubjectAlpha", args));
        args.putAll(Map.of("startFrame", 24));
        // 24 lies past the 20 frames in mask.json.
        assertEquals("error SUBJECT_ALPHA IllegalArgumentException: frames 24.. lie past the clip's 20", reply("writeSubjectAlpha", args));
        args.putAll(Map.of("startFrame", 0, "frames", 5));
        // 0..4 stops inside block 0 and before the clip ends.
        assertEquals("error SUBJECT_ALPHA IllegalArgumentException: frames 0..4 do not end a block", reply("writeSubjectAlpha", args));
        // The last block may end with the clip (16..19); the cut then stops at the decoder, which gives no frames here.
        args.putAll(Map.of("startFrame", 16, "frames", 8));
        // Having passed every check, the cut reaches the decoder and fails there.
        assertEquals("error SUBJECT_ALPHA IllegalStateException: the cut holds no frames", reply("writeSubjectAlpha", args));
    }
}
