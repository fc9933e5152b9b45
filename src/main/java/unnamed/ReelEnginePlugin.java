/*
 * Bridges a Flutter method channel to native Android media work: previews, exports, frame and
 * audio extraction, subject matting and tracking, and stabilisation. onMethodCall switches on the
 * method name; short calls reply directly, while long ones hand the Result to a task on a new
 * thread or on the shared single-thread EXECUTOR, and that task sends the reply. The instance
 * fields hold the live Media3 preview player, the GL preview renderers and their Flutter texture
 * producer, and the current exporter and converter. preparePreview first calls releasePreview, and
 * both GL preview starters first call stopPreviews, so at most one preview of each kind is held at
 * a time. Detaching from the engine tears all of these down and raises the cancel flags of running
 * jobs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.common.util.Size;
import androidx.media3.effect.DefaultVideoFrameProcessor;
import androidx.media3.effect.PreviewingMultipleInputVideoGraph;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.CompositionPlayer;
import androidx.media3.transformer.Transformer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves each attached Flutter engine; worker tasks receive this instance so they can
 * reply through the Result they were given.
 */
public final class ReelEnginePlugin
        implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Log tag used for both the repeated-attach warning and the per-call failure log.
     */
    private static final String TAG = "ReelEngine";
    /**
     * Channel name; the Dart side must open a MethodChannel with the same string or calls will
     * never reach this handler.
     */
    private static final String CHANNEL = "obdavex/reel_engine";

    // Time of the last detach, used to describe a repeated attach.
    public static volatile long lastDetachedMs = 0L;
    // Counts attaches over the life of the process.
    public static final AtomicInteger attachCount = new AtomicInteger(0);
    /**
     * Static, so every plugin instance in the process shares one worker thread; media queries
     * queued by runMediaQuery therefore run one at a time, in submission order.
     */
    public static final ExecutorService EXECUTOR;

    /**
     * Application context taken from the binding on attach; used for cache and files directories,
     * content resolution and the Media3 builders.
     */
    public Context context;
    /**
     * Source of the SurfaceProducers whose ids are returned to Dart as texture ids.
     */
    public TextureRegistry textures;
    public MethodChannel channel;
    /**
     * Texture target of the Media3 CompositionPlayer preview; created in preparePreview and
     * released in releasePreview.
     */
    public TextureRegistry.SurfaceProducer previewProducer;
    /**
     * One producer shared by whichever GL preview is active (transition or reel); stopPreviews
     * releases it and clears the field.
     */
    public TextureRegistry.SurfaceProducer glProducer;
    public GlTransitionPreview glTransitionPreview;
    public GlReelPreview glReelPreview;
    /**
     * Null whenever no Media3 preview exists; play, pause and seekTo check for null and then just
     * reply.
     */
    public CompositionPlayer player;
    /**
     * Held so that detaching can cancel an export started by export().
     */
    public Transformer transformer;
    /**
     * Latest reel exporter; cancelGlExport and detach only set its cancelled flag, so the
     * exporting thread has to notice it.
     */
    public GlReelExporter glExporter;
    /**
     * Latest playback converter; a new conversion raises the previous one's cancelled flag before
     * replacing it.
     */
    public VideoConverter videoConverter;
    public ReelTimeline reelTimeline;
    /**
     * Last position asked for by glPreviewSeek, stored in microseconds (milliseconds times 1000).
     */
    public long previewPositionUs;
    /**
     * Mirrors the GL preview play state as set by glPreviewPlay and glPreviewPause.
     */
    public boolean playing;
    /**
     * Handler on the main looper, for posting work back to the platform thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // Created once when the class loads; EngineThreadFactory supplies the single worker
        // thread.
        ExecutorService service = Executors.newSingleThreadExecutor(new EngineThreadFactory());
        EXECUTOR = service;
    }

    /**
     * Writes {@code count} evenly spaced JPEG frames of {@code source} into {@code outDir}
     * and returns their paths.
     */
    public static List writeVideoFrames(int count, int height, String source, String outDir) throws IOException {
        File dir = new File(outDir);
        // A directory that already exists is fine; the returned boolean is not checked.
        dir.mkdirs();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        ArrayList<String> paths = new ArrayList<>();
        try {
            retriever.setDataSource(source);
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing or non-numeric duration text becomes null and then 0, which leads to the
            // empty-list return below.
            Long parsedDuration = durationText != null ? kotlin.text.StringsKt.toLongOrNull(durationText) : null;
            long durationMs = parsedDuration != null ? parsedDuration : 0L;
            // No frames can be spaced over an unknown or zero duration, so an empty list is
            // returned; the finally block still releases the retriever.
            if (durationMs <= 0L) {
                return EmptyList.INSTANCE;
            }
            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Integer parsedRotation = rotationText != null ? kotlin.text.StringsKt.toIntOrNull(rotationText) : null;
            int rotation = parsedRotation != null ? parsedRotation : 0;
            String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            Integer parsedWidth = widthText != null ? kotlin.text.StringsKt.toIntOrNull(widthText) : null;
            int videoWidth = parsedWidth != null ? parsedWidth : 0;
            String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Integer parsedHeight = heightText != null ? kotlin.text.StringsKt.toIntOrNull(heightText) : null;
            int videoHeight = parsedHeight != null ? parsedHeight : 0;
            // With a 90 or 270 degree rotation tag the stored width and height are swapped to get
            // the size as shown on screen.
            boolean sideways = rotation == 90 || rotation == 270;
            int displayWidth = sideways ? videoHeight : videoWidth;
            int displayHeight = sideways ? videoWidth : videoHeight;
            int frameWidth;
            if (displayWidth > 0 && displayHeight > 0) {
                // The product is taken in long so large heights times widths cannot overflow int;
                // the result is floored at 1 pixel.
                int scaled = (int) ((long) height * displayWidth / displayHeight);
                frameWidth = scaled < 1 ? 1 : scaled;
            } else {
                // When either dimension is unknown the frames are made square, height by height.
                frameWidth = height;
            }
            for (int index = 0; index < count; index++) {
                // Sample the middle of each of the count equal slices.
                Bitmap frame = retriever.getScaledFrameAtTime(
                        (long) ((index + 0.5) * (durationMs * 1000.0) / count),
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC, frameWidth, height);
                // A frame that cannot be decoded is skipped silently, leaving a gap in the
                // numbering.
                if (frame == null) {
                    continue;
                }
                // Zero-padded four-digit index, e.g. index 7 becomes f_0007.jpg; Locale.ROOT keeps
                // the digits ASCII on every device locale.
                File file = new File(dir, String.format(Locale.ROOT, "f_%04d.jpg", index));
                // The stream is wrapped by the Sentry file instrumentation factory, which still
                // writes to the same file.
                FileOutputStream stream = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
                try {
                    // Bitmap.compress reports failure by returning false rather than throwing, so
                    // that is turned into an IOException here.
                    if (!frame.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                        throw new IOException("JPEG write failed for " + file);
                    }
                } catch (Throwable e) {
                    // On any failure the stream is closed with the original error passed along,
                    // and that error is then rethrown.
                    CloseUtil.closeFinally(stream, e);
                    throw e;
                }
                // The stream is closed before the path is recorded, so every returned path names a
                // fully written JPEG.
                stream.close();
                frame.recycle();
                paths.add(file.getAbsolutePath());
            }
            return paths;
        } finally {
            // Runs on every exit, including the early empty-list return and thrown errors.
            retriever.release();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        textures = binding.getTextureRegistry();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);

        int attaches = attachCount.incrementAndGet();
        if (attaches > 1) {
            long lastDetached = lastDetachedMs;
            // lastDetachedMs stays 0 until the first detach, so a repeat attach with 0 means an
            // earlier engine is still attached; otherwise the gap is elapsed-realtime
            // milliseconds, e.g. detach at 50,000 and attach at 50,250 reports 250 ms.
            String gap = lastDetached > 0
                    ? ", " + (SystemClock.elapsedRealtime() - lastDetached)
                            + " ms after the last one let go"
                    : ", with another still attached";
            io.sentry.android.core.SentryLogcatAdapter.w(TAG, "attached to engine #" + attaches + " in this process" + gap);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Recorded first so a following attach can report the gap.
        lastDetachedMs = SystemClock.elapsedRealtime();
        // Unhooking the handler first stops new calls from arriving while the teardown below runs.
        channel.setMethodCallHandler(null);
        // Teardown order: Media3 preview, then the GL previews (which join their threads and
        // release the texture), then the running Transformer, then cancel flags on the GL exporter
        // and converter, whose threads stop once they see the flag.
        releasePreview();
        stopPreviews();
        if (transformer != null) {
            transformer.cancel();
        }
        transformer = null;
        if (glExporter != null) glExporter.cancelled = true;
        if (videoConverter != null) videoConverter.cancelled = true;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            String method = call.method;
            switch (method != null ? method : "") {
                case "preparePreview":
                    result.success(preparePreview(call));
                    break;
                case "releasePreview":
                    releasePreview();
                    result.success(null);
                    break;
                case "play":
                    // With no prepared player, play and pause still succeed and do nothing.
                    if (player != null) player.setPlayWhenReady(true);
                    result.success(null);
                    break;
                case "pause":
                    if (player != null) player.setPlayWhenReady(false);
                    result.success(null);
                    break;
                case "seekTo":
                    if (player != null) {
                        Number ms = call.argument("ms");
                        // Missing ms seeks to the start; the value is passed to the player as
                        // milliseconds.
                        player.seekTo(ms != null ? ms.longValue() : 0L);
                    }
                    result.success(null);
                    break;
                case "export":
                    export(call, result);
                    break;
                case "decodeAudioPcm":
                    decodeAudioPcm(call, result);
                    break;
                case "allocatableDiskBytes":
                    // Answered from a fresh thread; DispatchRunnable with code 24 does the work
                    // and replies.
                    new Thread(new DispatchRunnable(24, this, result)).start();
                    break;
                case "freeDiskBytes": {
                    // Answered synchronously: the bytes available on the volume that holds the
                    // app's files directory.
                    String filesDir = context.getFilesDir().getAbsolutePath();
                    StatFs stat = new StatFs(filesDir);
                    result.success(stat.getAvailableBytes());
                    break;
                }
                case "frameClip":
                    frameClip(call, result);
                    break;
                case "startGlPreview":
                    result.success(startGlPreview(call));
                    break;
                case "stopGlPreview": {
                    Number textureId = call.argument("textureId");
                    Long target = textureId != null ? textureId.longValue() : null;
                    // The id check makes a stop request for an older texture a no-op, so a late
                    // stop cannot tear down a preview that replaced it; the reply is null either
                    // way.
                    if (target != null && glProducer != null && glProducer.id() == target) {
                        stopPreviews();
                    }
                    result.success(null);
                    break;
                }
                case "startGlReelPreview":
                    result.success(startGlReelPreview(call));
                    break;
                case "glPreviewPlay": {
                    // Play flags are set on whichever GL preview exists; the reel preview also
                    // records the position and uptime at which play began.
                    if (glTransitionPreview != null) glTransitionPreview.playing = true;
                    playing = true;
                    GlReelPreview reel = glReelPreview;
                    if (reel != null) {
                        reel.playStartPosition = reel.position;
                        reel.playStartUptimeMs = SystemClock.uptimeMillis();
                        reel.playing = true;
                    }
                    result.success(null);
                    break;
                }
                case "glPreviewPause": {
                    if (glTransitionPreview != null) glTransitionPreview.playing = false;
                    playing = false;
                    GlReelPreview reel = glReelPreview;
                    if (reel != null) {
                        // The current position is read and stored before playing is cleared, so a
                        // later play resumes from where this pause stopped.
                        reel.position = reel.currentPosition();
                        reel.playing = false;
                    }
                    result.success(null);
                    break;
                }
                case "glPreviewSeek": {
                    Number ms = call.argument("ms");
                    // Missing ms means 0. The field keeps microseconds while reel.seek gets
                    // milliseconds, e.g. 1500 ms is stored as 1,500,000.
                    long target = ms != null ? ms.longValue() : 0L;
                    previewPositionUs = target * 1000L;
                    GlReelPreview reel = glReelPreview;
                    if (reel != null) reel.seek(target);
                    result.success(null);
                    break;
                }
                case "glPreviewPosition": {
                    GlReelPreview reel = glReelPreview;
                    // The reply is null when there is no reel preview. Otherwise MathUtil.atMost is applied
                    // to the current position and the duration, and the result is divided by 1000.
                    Long posMs = reel != null
                            ? MathUtil.atMost(reel.currentPosition(), reel.state.duration()) / 1000L
                            : null;
                    result.success(posMs);
                    break;
                }
                case "glPreviewSetEffect": {
                    // Each glPreviewSet* branch replies false when there is no reel preview and
                    // true after changing it; setting dirty makes the preview pick up the new
                    // state.
                    GlReelPreview reel = glReelPreview;
                    if (reel == null) {
                        result.success(false);
                        break;
                    }
                    // A non-null effects string replaces the whole effects list. An empty string
                    // clears it to EmptyList.INSTANCE, and anything else must be a JSON array, which is wrapped
                    // under the key "effects" for the parser. A JSONException here goes to the
                    // error reply. When effects is absent, clipEffects is parsed instead.
                    String one = call.argument("effects");
                    if (one != null) {
                        List effects = EmptyList.INSTANCE;
                        if (one.length() != 0) {
                            effects = ProjectJsonParser.parseEffectList(
                                    new JSONObject().put("effects", new JSONArray(one)));
                        }
                        // The parsed list replaces the whole effects list in one assignment.
                        reel.state.cachedSpans = new TimelineSource(effects);
                        reel.dirty = true;
                    } else {
                        // A JSON parse failure here goes to the error reply through the catch
                        // below.
                        reel.setClipEffects(ProjectJsonParser.parseEffects((String) call.argument("clipEffects")));
                    }
                    result.success(true);
                    break;
                }
                case "glPreviewSetRelight": {
                    GlReelPreview reel = glReelPreview;
                    if (reel == null) {
                        result.success(false);
                        break;
                    }
                    String json = call.argument("relight");
                    // An absent or empty relight string clears relight to EmptyList.INSTANCE and
                    // the reply is still true.
                    List spans = EmptyList.INSTANCE;
                    // Malformed relight JSON does not fail the call: relight is reset to EmptyList.INSTANCE,
                    // the reel is marked dirty, and the reply is still true.
                    if (json != null && json.length() != 0) {
                        JSONArray arr;
                        try {
                            arr = new JSONArray(json);
                        } catch (JSONException e) {
                            // Malformed JSON clears relight here and leaves the branch at once
                            // with true, skipping the shared assignment below.
                            reel.state.cachedItems = EmptyList.INSTANCE;
                            reel.dirty = true;
                            result.success(true);
                            break;
                        }
                        int length = arr.length();
                        ArrayList<List> built = new ArrayList<>(length);
                        for (int i = 0; i < length; i++) {
                            // Each input entry yields exactly one list, so positions stay aligned
                            // with the input array. A parsed shading covers 0 through
                            // Long.MAX_VALUE, and an entry the parser rejects becomes EmptyList.INSTANCE.
                            Shading shader = RelightParser.parse(arr.optJSONObject(i));
                            built.add(shader != null
                                    ? ListUtil.listOf(new TimeSpan(0L, Long.MAX_VALUE, shader))
                                    : EmptyList.INSTANCE);
                        }
                        spans = built;
                    }
                    reel.state.cachedItems = spans;
                    reel.dirty = true;
                    result.success(true);
                    break;
                }
                case "glPreviewSetMotion": {
                    GlReelPreview reel = glReelPreview;
                    if (reel == null) {
                        result.success(false);
                        break;
                    }
                    // The argument nests clips, then rows, then numbers; each row becomes a float
                    // array. Example: [[[1, 2], [3]], null] gives a list holding one clip with
                    // rows {1, 2} and {3}, followed by null.
                    List<List<List<Number>>> raw = call.argument("motion");
                    // When motion is absent, listCache is set to null rather than to an empty
                    // list.
                    ArrayList<List<float[]>> motion = null;
                    if (raw != null) {
                        motion = new ArrayList<>(ListCapacityKt.collectionSizeOrDefault(raw));
                        for (List<List<Number>> clip : raw) {
                            ArrayList<float[]> perClip;
                            if (clip != null) {
                                perClip = new ArrayList<>(ListCapacityKt.collectionSizeOrDefault(clip));
                                for (List<Number> row : clip) {
                                    float[] vals = new float[row.size()];
                                    for (int j = 0; j < vals.length; j++) {
                                        // A null number inside a row throws, which the outer catch
                                        // turns into an error reply.
                                        vals[j] = row.get(j).floatValue();
                                    }
                                    perClip.add(vals);
                                }
                            } else {
                                // A null clip stays null, so later clips keep their index.
                                perClip = null;
                            }
                            motion.add(perClip);
                        }
                    }
                    reel.state.listCache = motion;
                    reel.dirty = true;
                    result.success(true);
                    break;
                }
                case "exportGlTransition":
                    exportGlTransition(call, result);
                    break;
                case "exportGlReel":
                    exportGlReel(call, result);
                    break;
                case "cancelGlExport": {
                    // Only raises the flag; the reply comes at once and does not wait for the
                    // export to stop.
                    if (glExporter != null) glExporter.cancelled = true;
                    result.success(null);
                    break;
                }
                case "renderTransitionStill":
                    result.success(renderTransitionStill(call));
                    break;
                case "videoLuma":
                    videoLuma(call, result);
                    break;
                case "videoFirstFrame":
                    // All five media queries go through runMediaQuery, so they run one at a time
                    // on EXECUTOR; the integer picks the MediaQueryFunction variant and is passed
                    // through unchanged.
                    runMediaQuery(call, result, new MediaQueryFunction(this, call, 0));
                    break;
                case "mediaDuration":
                    runMediaQuery(call, result, new MediaQueryFunction(this, call, 1));
                    break;
                case "mediaHasAudio":
                    runMediaQuery(call, result, new MediaQueryFunction(this, call, 3));
                    break;
                case "mediaDisplayAspect":
                    // This query uses TaskRunner with code 2 instead of MediaQueryFunction.
                    runMediaQuery(call, result, new TaskRunner(2, this, call));
                    break;
                case "mediaIsHdr":
                    runMediaQuery(call, result, new MediaQueryFunction(this, call, 2));
                    break;
                // This runs synchronously on the platform thread. The reply is built by Maps.mapOf from
                // two ObjectPair pairs, "count" and "failures".
                case "validateShaders": {
                    // Built on the platform thread for each call, so a large shader set delays
                    // this reply.
                    ShaderLibrary shaders = new ShaderLibrary(context, 0);
                    ObjectPair[] entries = new ObjectPair[2];
                    Integer count = shaders.shaderCount();
                    entries[0] = new ObjectPair("count", count);
                    ArrayList failures = shaders.failures();
                    entries[1] = new ObjectPair("failures", failures);
                    result.success(Maps.mapOf(entries));
                    break;
                }
                case "cancelVideoLuma":
                    // Static flag, so it reaches any running luma extraction regardless of which
                    // call started it.
                    LumaFrameExtractor.cancelRequested = true;
                    result.success(null);
                    break;
                case "videoFrames":
                    videoFrames(call, result);
                    break;
                case "videoFrameAt":
                    videoFrameAt(call, result);
                    break;
                case "supportsEncodeSize": {
                    Number widthArg = call.argument("width");
                    // Missing width or height becomes 0. The size counts as supported if
                    // ViewportFit.fit returns non-null with either value of its boolean flag.
                    int w = widthArg != null ? widthArg.intValue() : 0;
                    Number heightArg = call.argument("height");
                    int h = heightArg != null ? heightArg.intValue() : 0;
                    result.success(ViewportFit.fit(w, false, h) != null
                            || ViewportFit.fit(w, true, h) != null);
                    break;
                }
                case "convertForPlayback":
                    convertForPlayback(call, result);
                    break;
                case "cancelPlaybackConversion": {
                    if (videoConverter != null) videoConverter.cancelled = true;
                    result.success(null);
                    break;
                }
                case "mixAudio":
                    mixAudio(call, result);
                    break;
                case "planSubjectAlpha":
                    planSubjectAlpha(call, result);
                    break;
                case "matteSubjectAlpha":
                    matteSubjectAlpha(call, result);
                    break;
                case "writeSubjectAlpha":
                    writeSubjectAlpha(call, result);
                    break;
                case "cancelSubjectAlpha": {
                    // Each cancel* branch sets a static flag on the worker class and replies at
                    // once; running jobs stop when they next check it.
                    AtlasBuilder.cancelled = true;
                    result.success(null);
                    break;
                }
                case "matteSubject":
                    matteSubject(call, result);
                    break;
                case "cancelSubjectMatte": {
                    CropRotator.cancelled = true;
                    result.success(null);
                    break;
                }
                case "cancelSubjectTrack": {
                    ReelFrameAnalyzer.cancelRequested = true;
                    result.success(null);
                    break;
                }
                case "trackSubjects": {
                    trackSubjects(call, result);
                    break;
                }
                case "detectSubjectsAt": {
                    // A missing required argument makes requireNonNull throw, which becomes an
                    // error reply before any thread starts.
                    String subjectSource = (String) Objects.requireNonNull(call.argument("source"));
                    Number atArg = call.argument("atSeconds");
                    // Seconds become microseconds with truncation, e.g. 1.5 becomes 1,500,000.
                    long atUs = (long) ((atArg != null ? atArg.doubleValue() : 0.0) * 1e6);
                    new Thread(new DetectSubjectsTask(subjectSource, atUs, this, result)).start();
                    break;
                }
                case "faceLooksAt": {
                    String source2 = (String) Objects.requireNonNull(call.argument("source"));
                    List times = call.argument("times");
                    // Missing times turn into an empty list rather than null.
                    List atTimes = times != null ? times : EmptyList.INSTANCE;
                    new Thread(new FaceSignalTask(source2, atTimes, this, result)).start();
                    break;
                }
                case "stabilizeClip": {
                    stabilizeClip(call, result);
                    break;
                }
                case "cancelStabilize": {
                    Stabilizer.cancelled = true;
                    result.success(null);
                    break;
                }
                case "detectFacesInImage": {
                    String imagePath = (String) Objects.requireNonNull(call.argument("path"));
                    // detectFacesInImage, detectBoxesInImage and probePlayback share DetectTask,
                    // told apart by modes 2, 1 and 0.
                    new Thread(new DetectTask(imagePath, this, result, 2)).start();
                    break;
                }
                case "detectBoxesInImage": {
                    String imagePath = (String) Objects.requireNonNull(call.argument("path"));
                    new Thread(new DetectTask(imagePath, this, result, 1)).start();
                    break;
                }
                case "probePlayback": {
                    String playSource = (String) Objects.requireNonNull(call.argument("source"));
                    new Thread(new DetectTask(playSource, this, result, 0)).start();
                    break;
                }
                case "cancelFrameClip": {
                    FrameClipper.cancelled = true;
                    result.success(null);
                    break;
                }
                default:
                    // Unknown names are reported as not implemented, not as errors.
                    result.notImplemented();
            }
        } catch (Throwable t) {
            // Logged with the method name before replying, so the failure shows in logcat as well
            // as in Dart.
            io.sentry.android.core.SentryLogcatAdapter.e(TAG, "method " + call.method + " failed", t);
            result.error("REEL_ENGINE", t.getClass().getSimpleName() + ": " + t.getMessage(),
                    Log.getStackTraceString(t));
        }
    }

    /**
     * Reads tracking options with defaults and floors, then runs TrackSubjectsTask on a new thread
     * that sends the reply. Example: maxFrames 1 is raised to 2, stride 0 to 1; missing options
     * give height 360, 600 frames, stride 2, minSize 0.1 and mode "face".
     */
    public final void trackSubjects(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        Number height = call.argument("detectHeight");
        int detectH = height != null ? height.intValue() : 360;
        Number frames = call.argument("maxFrames");
        int framesValue = frames != null ? frames.intValue() : 600;
        int maxFrames = framesValue < 2 ? 2 : framesValue;
        Number step = call.argument("stride");
        int stepValue = step != null ? step.intValue() : 2;
        int stride = stepValue < 1 ? 1 : stepValue;
        Number size = call.argument("minSize");
        float minArea = size != null ? size.floatValue() : 0.1f;
        String modeArg = call.argument("mode");
        String mode = modeArg == null ? "face" : modeArg;
        new Thread(new TrackSubjectsTask(source2, detectH, maxFrames,
                stride, minArea, mode, this, result)).start();
    }

    /**
     * Builds a luma extraction job and replies from its thread. Height defaults to 144 and
     * maxFrames to 900 with a floor of 2; seconds become microseconds, e.g. startSec 2.25 becomes
     * 2,250,000, and a missing durationSec becomes 0.
     */
    public final void videoLuma(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String out = (String) Objects.requireNonNull(call.argument("output"));
        Number height = call.argument("height");
        int h = height != null ? height.intValue() : 144;
        Number frames = call.argument("maxFrames");
        int framesValue = frames != null ? frames.intValue() : 900;
        int maxFrames = framesValue < 2 ? 2 : framesValue;
        Number startArg = call.argument("startSec");
        long startUs = (long) ((startArg != null ? startArg.doubleValue() : 0.0) * 1e6);
        Number durationArg = call.argument("durationSec");
        long durationUs = (long) ((durationArg != null ? durationArg.doubleValue() : 0.0) * 1e6);
        new Thread(new LumaTask(this, source2, out, h, maxFrames, startUs, durationUs, result)).start();
    }

    /**
     * Extracts one frame at atSeconds on a new thread. A crop is passed only when exactly four
     * numbers arrive; any other length, or none, passes null.
     */
    public final void videoFrameAt(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String out = (String) Objects.requireNonNull(call.argument("output"));
        Number at = call.argument("atSeconds");
        long us = (long) ((at != null ? at.doubleValue() : 0.0) * 1e6);
        float[] crop = null;
        List<Number> raw = call.argument("crop");
        if (raw != null && raw.size() == 4) {
            crop = new float[4];
            for (int i = 0; i < 4; i++) crop[i] = raw.get(i).floatValue();
        }
        new Thread(new VideoFrameTask(source2, out, us, crop, this, result)).start();
    }

    public final void videoFrames(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String dir = (String) Objects.requireNonNull(call.argument("outputDir"));
        Number countArg = call.argument("count");
        // count passes through MathUtil.clamp with the bounds 1 and 240, and the height is floored at 16,
        // defaulting to 180.
        int count = MathUtil.clamp(countArg != null ? countArg.intValue() : 12, 1, 240);
        Number heightArg = call.argument("height");
        int h = heightArg != null ? heightArg.intValue() : 180;
        // The 16-pixel floor is applied in the call, e.g. height 8 becomes 16.
        new Thread(new FramesTask(this, source2, dir, count, h < 16 ? 16 : h, result)).start();
    }

    /**
     * The target map must hold all four keys; a missing one fails while unboxing and becomes an
     * error reply before any thread starts.
     */
    public final void convertForPlayback(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String out = (String) Objects.requireNonNull(call.argument("output"));
        Map<String, Object> t = Objects.requireNonNull(call.argument("target"));
        int w = ((Number) t.get("width")).intValue();
        int h = ((Number) t.get("height")).intValue();
        double frameRate = ((Number) t.get("frameRate")).doubleValue();
        int bitrate = ((Number) t.get("bitrate")).intValue();
        ResolutionChoice target = new ResolutionChoice(
                w, h, frameRate, bitrate);
        // The earlier converter is only flagged, not joined, so it may still be finishing while
        // the new one starts.
        if (videoConverter != null) videoConverter.cancelled = true;
        VideoConverter converter = videoConverter = new VideoConverter(context);
        new Thread(new ConvertTask(converter, source2, out, target, this, result)).start();
    }

    /**
     * Defaults are 8000 Hz mono; a missing maxSeconds becomes 0 microseconds and is passed on as
     * 0.
     */
    public final void decodeAudioPcm(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String out = (String) Objects.requireNonNull(call.argument("output"));
        Number rateArg = call.argument("sampleRate");
        int sampleRate = rateArg != null ? rateArg.intValue() : 8000;
        Number channelsArg = call.argument("channels");
        int channels = channelsArg != null ? channelsArg.intValue() : 1;
        Number maxArg = call.argument("maxSeconds");
        long maxUs = (long) ((maxArg != null ? maxArg.doubleValue() : 0.0) * 1e6);
        new Thread(new DecodeAudioTask(source2, out, sampleRate, channels, maxUs, this, result)).start();
    }

    /**
     * Turns each source map into a MediaMixFragment and starts the mix on a new thread. A value of
     * the wrong type is ignored and its default used: start 0, gain 1.0, loop false, fades 0; only
     * uri is required. Example: startSec 1.5 and fadeInSec 0.25 become 1,500,000 and 250,000
     * microseconds.
     */
    public final void mixAudio(MethodCall call, MethodChannel.Result result) {
        String videoPath = call.argument("videoPath");
        String out = (String) Objects.requireNonNull(call.argument("output"));
        Number totalArg = call.argument("totalSec");
        long totalUs = (long) ((totalArg != null ? totalArg.doubleValue() : 0.0) * 1e6);
        Boolean keepRaw = call.argument("keepVideoAudio");
        // The video's own audio is kept unless keepVideoAudio is explicitly false.
        boolean keepVideoAudio = keepRaw == null || keepRaw.booleanValue();
        List<Map<String, Object>> raw = call.argument("sources");
        List<Map<String, Object>> rawList = raw != null ? raw : EmptyList.INSTANCE;
        ArrayList<MediaMixFragment> audioTracks = new ArrayList<>(ListCapacityKt.collectionSizeOrDefault(rawList));
        for (Map<String, Object> m : rawList) {
            String songPath = (String) Objects.requireNonNull(m.get("uri"));
            Object startRaw = m.get("startSec");
            Number startNum = startRaw instanceof Number ? (Number) startRaw : null;
            long startUs = (long) ((startNum != null ? startNum.doubleValue() : 0.0) * 1e6);
            Object gainRaw = m.get("gain");
            Number gainNum = gainRaw instanceof Number ? (Number) gainRaw : null;
            float gain = (float) (gainNum != null ? gainNum.doubleValue() : 1.0);
            Object ssRaw = m.get("sourceStartSec");
            Number ssNum = ssRaw instanceof Number ? (Number) ssRaw : null;
            long sourceStartUs = (long) ((ssNum != null ? ssNum.doubleValue() : 0.0) * 1e6);
            Object sdRaw = m.get("durationSec");
            Number sdNum = sdRaw instanceof Number ? (Number) sdRaw : null;
            long sourceDurationUs = (long) ((sdNum != null ? sdNum.doubleValue() : 0.0) * 1e6);
            Object lr = m.get("loop");
            Boolean loopBool = lr instanceof Boolean ? (Boolean) lr : null;
            boolean loop = loopBool != null && loopBool.booleanValue();
            Object foRaw = m.get("fadeOutSec");
            Number foNum = foRaw instanceof Number ? (Number) foRaw : null;
            long fadeOutUs = (long) ((foNum != null ? foNum.doubleValue() : 0.0) * 1e6);
            Object fiRaw = m.get("fadeInSec");
            Number fiNum = fiRaw instanceof Number ? (Number) fiRaw : null;
            double fiSec = fiNum != null ? fiNum.doubleValue() : 0.0;
            audioTracks.add(new MediaMixFragment(
                    songPath,
                    startUs,
                    gain,
                    sourceStartUs,
                    sourceDurationUs,
                    loop,
                    fadeOutUs,
                    (long) (fiSec * 1e6)
            ));
        }
        // With no sources there is nothing to mix, so the reply is the input video path (possibly
        // null) and no thread starts.
        if (audioTracks.isEmpty()) {
            result.success(videoPath);
            return;
        }
        new Thread(new MixAudioTask(this, videoPath, audioTracks, out, totalUs, keepVideoAudio, result)).start();
    }

    /**
     * Defaults are 30 rows per second, no trim, speed 1 and a 1080x1920 target; each row of
     * numbers becomes a float array, and a null row throws before the thread starts.
     */
    public final void frameClip(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String out = (String) Objects.requireNonNull(call.argument("output"));
        Number fpsArg = call.argument("rowsFps");
        double fps = fpsArg != null ? fpsArg.doubleValue() : 30.0;
        Number trimArg = call.argument("trimStartSec");
        double trimStartSec = trimArg != null ? trimArg.doubleValue() : 0.0;
        Number speedArg = call.argument("speed");
        double speed = speedArg != null ? speedArg.doubleValue() : 1.0;
        Number widthArg = call.argument("width");
        int targetW = widthArg != null ? widthArg.intValue() : 1080;
        Number heightArg = call.argument("height");
        int targetH = heightArg != null ? heightArg.intValue() : 1920;
        List<List<Number>> rawRows = call.argument("rows");
        List<List<Number>> rowsRaw = rawRows != null ? rawRows : EmptyList.INSTANCE;
        ArrayList<float[]> rows = new ArrayList<>(ListCapacityKt.collectionSizeOrDefault(rowsRaw));
        for (List<Number> row : rowsRaw) {
            float[] vals = new float[row.size()];
            for (int i = 0; i < vals.length; i++) vals[i] = row.get(i).floatValue();
            rows.add(vals);
        }
        new Thread(new FrameClipTask(this, source2, out, rows, fps, trimStartSec, speed, targetW, targetH, result)).start();
    }

    /**
     * Same row and timing parsing as frameClip but without a target size; StabilizeTask does the
     * work and replies.
     */
    public final void stabilizeClip(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String out = (String) Objects.requireNonNull(call.argument("output"));
        Number fpsArg = call.argument("rowsFps");
        double fps = fpsArg != null ? fpsArg.doubleValue() : 30.0;
        Number trimArg = call.argument("trimStartSec");
        double trimStartSec = trimArg != null ? trimArg.doubleValue() : 0.0;
        Number speedArg = call.argument("speed");
        double speed = speedArg != null ? speedArg.doubleValue() : 1.0;
        List<List<Number>> rawRows = call.argument("rows");
        List<List<Number>> rowsRaw = rawRows != null ? rawRows : EmptyList.INSTANCE;
        ArrayList<float[]> rows = new ArrayList<>(ListCapacityKt.collectionSizeOrDefault(rowsRaw));
        for (List<Number> row : rowsRaw) {
            float[] vals = new float[row.size()];
            for (int i = 0; i < vals.length; i++) vals[i] = row.get(i).floatValue();
            rows.add(vals);
        }
        new Thread(new StabilizeTask(this, source2, out, rows, fps, trimStartSec, speed, result)).start();
    }

    /**
     * still is true only for an explicit Boolean true; range and aim default to 0 when absent.
     */
    public final void matteSubject(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String outDir = (String) Objects.requireNonNull(call.argument("outDir"));
        boolean still = Boolean.TRUE.equals(call.argument("still"));
        Number fromArg = call.argument("fromMs");
        long fromMs = fromArg != null ? fromArg.longValue() : 0L;
        Number toArg = call.argument("toMs");
        long toMs = toArg != null ? toArg.longValue() : 0L;
        Number aimArg = call.argument("aim");
        double aim = aimArg != null ? aimArg.doubleValue() : 0.0;
        new Thread(new MatteSubjectTask(still, this, source2, outDir, fromMs, toMs, aim, result)).start();
    }

    /**
     * model is required while refiner may be null; otherwise this matches matteSubject.
     */
    public final void matteSubjectAlpha(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String outDir = (String) Objects.requireNonNull(call.argument("outDir"));
        String model = (String) Objects.requireNonNull(call.argument("model"));
        Number fromArg = call.argument("fromMs");
        long fromMs = fromArg != null ? fromArg.longValue() : 0L;
        Number toArg = call.argument("toMs");
        long toMs = toArg != null ? toArg.longValue() : 0L;
        Number aimArg = call.argument("aim");
        double aim = aimArg != null ? aimArg.doubleValue() : 0.0;
        String refiner = call.argument("refiner");
        boolean still = Boolean.TRUE.equals(call.argument("still"));
        new Thread(new MatteSubjectAlphaTask(still, this, source2, outDir, model, refiner, fromMs, toMs, aim,
                result)).start();
    }

    /**
     * Takes the same range, aim and refiner arguments as matteSubjectAlpha, minus model and still.
     */
    public final void planSubjectAlpha(MethodCall call, MethodChannel.Result result) {
        String source2 = (String) Objects.requireNonNull(call.argument("source"));
        String outDir = (String) Objects.requireNonNull(call.argument("outDir"));
        Number fromArg = call.argument("fromMs");
        long fromMs = fromArg != null ? fromArg.longValue() : 0L;
        Number toArg = call.argument("toMs");
        long toMs = toArg != null ? toArg.longValue() : 0L;
        Number aimArg = call.argument("aim");
        double aim = aimArg != null ? aimArg.doubleValue() : 0.0;
        String refiner = call.argument("refiner");
        new Thread(new PlanSubjectAlphaTask(source2, outDir, fromMs, toMs, aim, refiner, this, result)).start();
    }

    /**
     * startFrame and frames default to 0 when absent.
     */
    public final void writeSubjectAlpha(MethodCall call, MethodChannel.Result result) {
        String outDir = (String) Objects.requireNonNull(call.argument("outDir"));
        String colour = (String) Objects.requireNonNull(call.argument("colour"));
        String matte = (String) Objects.requireNonNull(call.argument("matte"));
        Number startArg = call.argument("startFrame");
        int startFrame = startArg != null ? startArg.intValue() : 0;
        Number framesArg = call.argument("frames");
        int frames = framesArg != null ? framesArg.intValue() : 0;
        new Thread(new WriteAlphaTask(outDir, colour, matte, startFrame, frames, this, result)).start();
    }

    /**
     * MediaQueryTask with code 2 runs fn on EXECUTOR and sends the reply through result.
     */
    public final void runMediaQuery(
            MethodCall call, MethodChannel.Result result,
            Function0 fn) {
        EXECUTOR.execute(new MediaQueryTask(fn, this, call, result, 2));
    }

    /**
     * Replaces any GL preview with a transition preview and returns the new texture id. Size
     * defaults to 720x1280, and clip and transition lengths to 3000, 3000 and 800 ms. running and
     * playing are set before the thread starts so its first pass already renders and advances.
     */
    public final long startGlPreview(MethodCall call) {
        stopPreviews();
        Number wArg = call.argument("width");
        int w = wArg != null ? wArg.intValue() : 720;
        Number hArg = call.argument("height");
        int h = hArg != null ? hArg.intValue() : 1280;
        TextureRegistry.SurfaceProducer producer = textures.createSurfaceProducer();
        // The producer is sized before its surface is handed to the renderer.
        producer.setSize(w, h);
        glProducer = producer;
        Surface surface = producer.getSurface();
        String from = (String) Objects.requireNonNull(call.argument("fromUri"));
        String to = (String) Objects.requireNonNull(call.argument("toUri"));
        Number fromArg = call.argument("fromDurationMs");
        long fromMs = fromArg != null ? fromArg.longValue() : 3000L;
        Number toArg = call.argument("toDurationMs");
        long toMs = toArg != null ? toArg.longValue() : 3000L;
        Number transitionArg = call.argument("transitionMs");
        long transitionMs = transitionArg != null ? transitionArg.longValue() : 800L;
        String shaderName = (String) Objects.requireNonNull(call.argument("shader"));
        GlTransitionPreview preview = new GlTransitionPreview(context, surface,
                from, to, fromMs, toMs, transitionMs, shaderName, w, h);
        preview.running = true;
        preview.playing = true;
        // RunnableDispatcher with code 20 runs the preview on a thread named gl-preview; the
        // thread is stored so stopPreviews can join it.
        Thread thread = new Thread(new RunnableDispatcher(20, preview), "gl-preview");
        thread.start();
        preview.thread = thread;
        glTransitionPreview = preview;
        return producer.id();
    }

    /**
     * The texture takes the timeline's own width and height. The preview starts paused at position
     * 0, and the stored position and play flag are reset to match.
     */
    public final long startGlReelPreview(MethodCall call) {
        stopPreviews();
        // If the timeline JSON fails to parse, the earlier previews have already been stopped and
        // the error reply follows.
        ReelTimeline timeline = ProjectJsonParser.parseProject((String) Objects.requireNonNull(call.argument("timeline")));
        TextureRegistry.SurfaceProducer producer = textures.createSurfaceProducer();
        producer.setSize(timeline.width, timeline.height);
        glProducer = producer;
        reelTimeline = timeline;
        previewPositionUs = 0L;
        playing = false;
        bindReelPreview(producer, timeline, 0L, false);
        // The callback receives this plugin and the producer; bindReelPreview's position and
        // autoPlay parameters allow a preview to be bound again at a saved position.
        producer.setCallback(new ReelSurfaceCallback(this, producer));
        return producer.id();
    }

    /**
     * Makes a GlReelPreview draw into the producer's current surface on a new thread named
     * gl-reel-preview. It overwrites glReelPreview without stopping the old one, so callers stop
     * any previous preview first.
     */
    public final void bindReelPreview(
            TextureRegistry.SurfaceProducer producer, ReelTimeline timeline, long positionUs,
            boolean autoPlay) {
        GlReelPreview preview = new GlReelPreview(context, producer.getSurface(), timeline,
                new ProgressCallback(this, 1));
        preview.running = true;
        preview.playing = false;
        Thread thread = new Thread(new ReelPreviewRunnable(preview, 0), "gl-reel-preview");
        thread.start();
        preview.thread = thread;
        // Microseconds become milliseconds for seek, e.g. 2,500,000 becomes 2500.
        preview.seek(positionUs / 1000L);
        if (autoPlay) {
            // Auto-play records the same start position and uptime that glPreviewPlay does.
            preview.playStartPosition = preview.position;
            preview.playStartUptimeMs = SystemClock.uptimeMillis();
            preview.playing = true;
        }
        glReelPreview = preview;
    }

    /**
     * Reads the same arguments as startGlPreview plus fps (default 30) and runs the export on a
     * new thread. The output is always reel_gl_export.mp4 in the cache directory, so each export
     * overwrites the previous file.
     */
    public final void exportGlTransition(MethodCall call, MethodChannel.Result result) {
        String from = (String) Objects.requireNonNull(call.argument("fromUri"));
        String to = (String) Objects.requireNonNull(call.argument("toUri"));
        Number fromArg = call.argument("fromDurationMs");
        long fromMs = fromArg != null ? fromArg.longValue() : 3000L;
        Number toArg = call.argument("toDurationMs");
        long toMs = toArg != null ? toArg.longValue() : 3000L;
        Number transitionArg = call.argument("transitionMs");
        long transitionMs = transitionArg != null ? transitionArg.longValue() : 800L;
        String shaderName = (String) Objects.requireNonNull(call.argument("shader"));
        Number wArg = call.argument("width");
        int w = wArg != null ? wArg.intValue() : 720;
        Number hArg = call.argument("height");
        int h = hArg != null ? hArg.intValue() : 1280;
        Number fpsArg = call.argument("fps");
        int fps = fpsArg != null ? fpsArg.intValue() : 30;
        String out = context.getCacheDir() + "/reel_gl_export.mp4";
        new Thread(new GlExportTask(this, from, to, fromMs, toMs, transitionMs, shaderName,
                w, h, fps, out, result)).start();
    }

    /**
     * Exports a parsed reel timeline on a new thread, reporting progress through ProgressCallback
     * with code 0 and replying when done.
     */
    public final void exportGlReel(MethodCall call, MethodChannel.Result result) {
        ReelTimeline timeline = ProjectJsonParser.parseProject((String) Objects.requireNonNull(call.argument("timeline")));
        String audioUri = call.argument("audioUri");
        String outParam = call.argument("output");
        String out = outParam != null ? outParam : context.getCacheDir() + "/reel_gl_reel.mp4";
        // A sibling path for the silent video is made by replacing a trailing .mp4 with
        // _video.mp4, e.g. /x/out.mp4 becomes /x/out_video.mp4 and /x/out becomes
        // /x/out_video.mp4.
        String base = out.endsWith(".mp4") ? out.substring(0, out.length() - 4) : out;
        String videoPath = base.concat("_video.mp4");
        File videoFile = new File(out);
        File outDir = videoFile.getParentFile();
        // Only the final output's parent is created; the sibling video path shares it.
        if (outDir != null) outDir.mkdirs();
        // The field points at the newest exporter so cancelGlExport and detach can flag it.
        GlReelExporter exporter = glExporter = new GlReelExporter(context);
        ProgressCallback progress = new ProgressCallback(this, 0);
        new Thread(new GlReelExportTask(audioUri, exporter, timeline, out, progress,
                videoPath, this, result)).start();
    }

    /**
     * Renders one transition frame synchronously on the calling thread into an offscreen EGL
     * pbuffer, saves it as a PNG at a fixed cache path, and returns that path. Any error is
     * rethrown unchecked so onMethodCall replies with an error.
     */
    public final String renderTransitionStill(MethodCall call) {
        try {
            ShaderLibrary shaders = new ShaderLibrary(context, 1);
            String out = context.getCacheDir() + "/reel_transition_still.png";
            String fromUri = (String) Objects.requireNonNull(call.argument("fromUri"));
            String toUri = (String) Objects.requireNonNull(call.argument("toUri"));
            String shader = (String) Objects.requireNonNull(call.argument("shader"));
            Number pArg = call.argument("progress");
            float p = pArg != null ? pArg.floatValue() : 0.5f;
            Number wArg = call.argument("width");
            int w = wArg != null ? wArg.intValue() : 720;
            Number hArg = call.argument("height");
            int h = hArg != null ? hArg.intValue() : 1280;
            List<Number> prow = call.argument("premiereRow");
            float[] premiere = null;
            // The optional premiereRow argument also decides which shader program is used below.
            if (prow != null) {
                premiere = new float[prow.size()];
                for (int i = 0; i < premiere.length; i++) premiere[i] = prow.get(i).floatValue();
            }
            List<Number> crow = call.argument("capcut");
            float[] capcut = null;
            if (crow != null) {
                capcut = new float[crow.size()];
                for (int i = 0; i < capcut.length; i++) capcut[i] = crow.get(i).floatValue();
            }

            // Both images are loaded at the output size, so the two textures match the pbuffer.
            Bitmap bmpA = shaders.loadBitmap(fromUri, w, h);
            Bitmap bmpB = shaders.loadBitmap(toUri, w, h);

            TaggedHolder egl = new TaggedHolder(1);
            // The pbuffer must be current before any GL call below, including texture creation.
            EGLSurface surface = egl.createPbufferSurface(w, h);
            egl.makeCurrent(surface);

            String fragSrc = shaders.assets.load(shader);
            // Exactly one of these two programs is created: QuadRenderProgram when a premiereRow
            // came in, otherwise TextLayer, which also takes the progress value (default 0.5) and
            // the optional capcut row.
            TextLayer slotFx = premiere == null ? new TextLayer(fragSrc, false) : null;
            QuadRenderProgram track = premiere != null ? new QuadRenderProgram(fragSrc, false) : null;

            int texA = GlUtil.createTexture(bmpA);
            int texB = GlUtil.createTexture(bmpB);

            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (track != null) {
                track.draw(texA, texB, w, h, premiere);
            } else {
                slotFx.draw(texA, texB, p, w, h, null, capcut);
            }

            // Read back and flip vertically, since GL rows start at the bottom.
            ByteBuffer buf = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
            ((Buffer) buf).rewind();
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.copyPixelsFromBuffer(buf);
            Matrix m = new Matrix();
            // A vertical mirror; createBitmap applies the matrix while copying into a new bitmap.
            m.preScale(1f, -1f);
            result = Bitmap.createBitmap(result, 0, 0, w, h, m, false);

            // GL objects are deleted while the context is still current, then the surface is
            // destroyed and the EGL state reset.
            GLES20.glDeleteTextures(2, new int[]{texA, texB}, 0);
            if (slotFx != null) slotFx.release();
            if (track != null) GLES20.glDeleteProgram(track.program);
            EGL14.eglDestroySurface((EGLDisplay) egl.primary, surface);
            egl.resetEglState();
            bmpA.recycle();
            bmpB.recycle();

            File outFile = new File(out);
            File outFileDir = outFile.getParentFile();
            if (outFileDir != null) outFileDir.mkdirs();
            FileOutputStream fos = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(out), out);
            try {
                // Bitmap.compress signals failure by returning false, so that is raised as an
                // IOException; the stream is closed either way.
                if (!result.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    throw new IOException("PNG write failed for " + out);
                }
            } catch (Throwable e) {
                CloseUtil.closeFinally(fos, e);
                throw e;
            }
            fos.close();
            result.recycle();
            return out;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the EXIF Orientation value of an image from a content URI, a file URI, or else the
     * plain path argument. Every failure, including a null stream from the resolver, returns 1.
     */
    public final int readOrientation(Uri uri, String path) {
        ExifReader exif;
        try {
            String scheme = uri.getScheme();
            switch (scheme != null ? scheme : "") {
                case "content": {
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    if (stream == null) {
                        return 1;
                    }
                    try {
                        exif = new ExifReader(stream);
                    } catch (Throwable e) {
                        // The stream is closed with the original error attached, and the error
                        // then reaches the outer catch, which returns 1.
                        CloseUtil.closeFinally(stream, e);
                        throw e;
                    }
                    // The content stream is closed once ExifReader has been built, before the tag
                    // is read.
                    stream.close();
                    break;
                }
                case "file":
                    exif = new ExifReader(Objects.requireNonNull(uri.getPath()));
                    break;
                default:
                    exif = new ExifReader(path);
                    break;
            }
            return exif.readInt(1, "Orientation");
        } catch (Throwable ignore) {
            return 1;
        }
    }

    /**
     * Asks each GL preview thread to stop and waits at most 1000 ms (transition) and 1500 ms
     * (reel) for it. The fields are cleared whether or not the thread ended in time; the shared
     * texture is released last, after the threads have been signalled.
     */
    public final void stopPreviews() {
        if (glTransitionPreview != null) {
            glTransitionPreview.running = false;
            Thread thread = glTransitionPreview.thread;
            if (thread != null) {
                try {
                    thread.join(1000);
                } catch (InterruptedException e) {
                    // An interrupt while waiting is rethrown unchecked, leaving the remaining
                    // teardown undone.
                    throw sneakyThrow(e);
                }
            }
            glTransitionPreview.thread = null;
        }
        glTransitionPreview = null;

        if (glReelPreview != null) {
            glReelPreview.running = false;
            Thread thread = glReelPreview.thread;
            if (thread != null) {
                try {
                    thread.join(1500);
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
            }
            glReelPreview.thread = null;
        }
        glReelPreview = null;
        // The stored timeline is dropped along with the reel preview that used it.
        reelTimeline = null;
        if (glProducer != null) glProducer.release();
        glProducer = null;
    }

    /**
     * Builds a Media3 CompositionPlayer preview of the parsed timeline into a new texture and
     * returns its id. The surface and composition are set before prepare.
     */
    public final long preparePreview(MethodCall call) {
        releasePreview();

        PreviewTimeline timeline = TimelineParser.parse((String) Objects.requireNonNull(call.argument("timeline")));
        int height = timeline.height;
        int width = timeline.width;
        Composition composition = MediaSourceBuilder.buildSource(timeline);

        TextureRegistry.SurfaceProducer producer = textures.createSurfaceProducer();
        producer.setSize(width, height);
        previewProducer = producer;

        CompositionPlayer.Builder builder = new CompositionPlayer.Builder(context);
        // Two-clip timelines other than "swirl" use their own frame processor factory.
        if (timeline.clips.size() == 2 && !timeline.transition.equals("swirl")) {
            // The multi-input previewing graph factory is built on a default
            // DefaultVideoFrameProcessor factory.
            DefaultVideoFrameProcessor.Factory processorFactory = new DefaultVideoFrameProcessor.Factory.Builder().build();
            builder.setPreviewingVideoGraphFactory(new PreviewingMultipleInputVideoGraph.Factory(processorFactory));
        }
        // A builder builds one player only.
        CompositionPlayer compositionPlayer = builder.build();
        this.player = compositionPlayer;
        // PreviewListener is attached before the composition is set and the player prepared.
        compositionPlayer.addListener(new PreviewListener());
        Surface surface = producer.getSurface();
        Size outputSize = new Size(width, height);
        compositionPlayer.setVideoSurface(surface, outputSize);

        // Setting the composition on the player.
        compositionPlayer.setComposition(composition);
        TextureRegistry.TextureEntry entry = producer;

        // Prepare the player.
        compositionPlayer.prepare();
        // The returned id is what Dart uses to show this texture.
        return entry.id();
    }

    /**
     * Releases the player, then its texture, and nulls both fields, so calling it again with
     * nothing prepared changes nothing.
     */
    public final void releasePreview() {
        CompositionPlayer current = this.player;
        if (current != null) {
            current.release();
        }
        this.player = null;
        TextureRegistry.TextureEntry entry = this.previewProducer;
        if (entry != null) entry.release();
        previewProducer = null;
    }

    /**
     * Starts a Media3 Transformer export of the parsed timeline to outputPath. No reply is sent
     * here; ExportListener receives the result and output path and replies when the export ends.
     */
    public final void export(MethodCall call, MethodChannel.Result result) {
        PreviewTimeline timeline =
                TimelineParser.parse((String) Objects.requireNonNull(call.argument("timeline")));
        String outputPath = (String) Objects.requireNonNull(call.argument("outputPath"));
        Composition composition = MediaSourceBuilder.buildSource(timeline);

        Transformer.Builder builder = new Transformer.Builder(context);
        builder.addListener(new ExportListener(this, result, outputPath));
        Transformer build = builder.build();
        // Stored before start so detach can cancel an export that is still running.
        transformer = build;
        build.start(composition, outputPath);
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable, checked ones included, is thrown
     * without being declared. The method never returns; its return type only lets callers write
     * throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
