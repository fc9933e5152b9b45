/*
 * Bundles a role tag and three untyped slots so one final class can serve many unrelated roles:
 * object pool, image-type and bitmap source, line reader, encoder-profile cache, transport-stream
 * packet reader, EGL context holder, work-request builder, secure-storage and login callbacks,
 * graph runner, reflective socket call, upload scheduler and loudness codec tracker. Each
 * constructor sets kind and fills the slots in a layout that the role's methods later cast back. A
 * method called on an instance built for another role would fail on a cast or read the wrong slot.
 * Several methods switch on kind to pick their branch. Some methods replace slot contents as they
 * run, for example build, hasNextLine and the EGL methods.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.biometrics.BiometricPrompt;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.video.internal.compat.quirk.StretchedVideoResolutionQuirk;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.SystemClock;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.work.OverwritingInputMerger;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;
import com.facebook.login.GetTokenLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginMethodHandler;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.mediapipe.framework.AndroidAssetUtil;
import com.google.mediapipe.framework.AndroidPacketCreator;
import com.google.mediapipe.framework.Graph;
import com.google.mediapipe.framework.MediaPipeException;
import com.google.research.xeno.effect.AssetRegistry;
import com.google.research.xeno.effect.AssetRegistryService;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Adler32;

import javax.crypto.Cipher;
import javax.net.ssl.SSLSocket;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedHolder implements Runnable, ObjectPool, AuthResultHandler, PacketReader, CompleterResolver, ResultCallback, ObservableSource, FutureProvider, ProfileProvider {

    /**
     * Role tag fixed at construction. Methods serving several roles switch on it, and the general
     * constructors accept any value, so a caller's number must match the slot layout that the
     * switch branch will cast.
     */
    public final int kind;
    /**
     * Content depends on kind: the login bundle for kind 2, the wrapped provider for 28, the graph
     * config for 22, the work id for 25, the EGL display for the EGL role, the reader for the line
     * reader.
     */
    public Object primary;
    /**
     * Content depends on kind: the login handler for kind 2, the quirk list for 28, the graph
     * runner for 22 (null until load), the work spec for 25, the EGL context for the EGL role.
     */
    public Object secondary;
    /**
     * Content depends on kind: the login request for kind 2, the profile cache for 28, the closed
     * flag for 22, the tag set for 25, the chosen EGL config, or the pending lookahead line for
     * the line reader.
     */
    public Object tertiary;

    /**
     * Login callback role (kind 2). onResult and onError read the request, the handler that
     * completes it, and the bundle that onResult fills.
     */
    public TaggedHolder(LoginClient.Request s1, GetTokenLoginMethodHandler s2, Bundle s3) {
        this.kind = 2;
        this.tertiary = s1;
        this.secondary = s2;
        this.primary = s3;
    }

    /**
     * Kind 28 wraps another ProfileProvider. The HashMap in tertiary caches every lookup by
     * quality, including misses stored as null, and resolveProfile consults the quirk list in
     * secondary.
     */
    public TaggedHolder(ProfileProvider provider, HeaderList quirks) {
        this.kind = 28;
        HashMap hashMap = new HashMap();
        this.tertiary = hashMap;
        this.primary = provider;
        this.secondary = quirks;
    }

    /**
     * Kind 22 graph runner. The runner in secondary stays null until load creates it. Setting the
     * AtomicBoolean in tertiary marks the holder closed, after which run and load throw
     * GraphException.
     */
    public TaggedHolder(GraphConfig modelConfiguration) {
        this.kind = 22;
        this.primary = modelConfiguration;
        this.tertiary = new AtomicBoolean(false);
    }

    /**
     * Kind 25 work-request builder. It starts with a random id, a spec naming the worker class,
     * and a tag set seeded with that class name. It then sets the input merger to
     * OverwritingInputMerger before build is called.
     */
    public TaggedHolder(Class c) {
        this.kind = 25;
        HashSet hashSet = new HashSet();
        this.tertiary = hashSet;
        this.primary = UUID.randomUUID();
        this.secondary = new WorkSpecData(((UUID) this.primary).toString(), c.getName());
        hashSet.add(c.getName());
        WorkSpecData workSpec = (WorkSpecData) this.secondary;
        String name = OverwritingInputMerger.class.getName();
        workSpec.inputMergerClassName = name;
    }

    /**
     * Kind 29 task for run. The getClass calls throw NullPointerException at construction if str
     * or function12 is null; only these two arguments are checked here.
     */
    public TaggedHolder(String str, Function2 function2, Function1 function12) {
        this.kind = 29;
        str.getClass();
        function12.getClass();
        this.primary = str;
        this.secondary = function2;
        this.tertiary = function12;
    }

    /**
     * Kind 29, run on a background executor: applies the function to the string and hands the
     * result to the callback.
     */
    @Override
    public void run() {
        ((Function1) this.tertiary).invoke(((Function2) this.secondary).invoke(this.primary, null));
    }

    private final void emptyHook() {
    }

    private final void secondEmptyHook() {
    }

    /**
     * Kind 15 image source backed by a stream. The stream is wrapped in a rewinder that buffers
     * through the byte array pool, so header detection and decoding can each restart from the
     * beginning. A null pool or parser list fails with the given message.
     */
    public TaggedHolder(InputStream dataRewinder, ArrayList parsers, ArrayPool byteArrayPool) {
        this.kind = 15;
        Preconditions.checkNotNullWithMessage("Argument must not be null", byteArrayPool);
        this.secondary = byteArrayPool;
        Preconditions.checkNotNullWithMessage("Argument must not be null", parsers);
        this.tertiary = parsers;
        this.primary = new InputStreamRewinder(dataRewinder, byteArrayPool);
    }

    /**
     * Kind 16 image source backed by a file descriptor. The slot order differs from kind 15: pool
     * in primary, parsers in secondary, rewinder in tertiary. The default branches of
     * detectImageType and decodeBitmap read this layout.
     */
    public TaggedHolder(ParcelFileDescriptor parcelFileDescriptor, ArrayList parsers, ArrayPool byteArrayPool) {
        this.kind = 16;
        Preconditions.checkNotNullWithMessage("Argument must not be null", byteArrayPool);
        this.primary = byteArrayPool;
        Preconditions.checkNotNullWithMessage("Argument must not be null", parsers);
        this.secondary = parsers;
        this.tertiary = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
    }

    /**
     * Kind 3. The context is held only through a WeakReference, so this holder does not keep it
     * alive. A device-id change listener is registered on the context and dispatched through a
     * handler built from the muxer's clock and playback looper.
     */
    public TaggedHolder(Muxer muxer, Context context) {
        this.kind = 3;
        this.tertiary = muxer;
        this.primary = new WeakReference(context);
        IntEventForwarder intEventForwarder = new IntEventForwarder(this);
        this.secondary = intEventForwarder;
        Clock clock = muxer.clock;
        Looper looper = muxer.playbackLooper;
        androidx.media3.common.util.HandlerWrapper handler = ((SystemClock) clock).createHandler(looper, null);
        context.registerDeviceIdChangeListener(new HandlerExecutor(1, handler), intEventForwarder);
    }

    /**
     * General constructor that copies its arguments into kind and the slots in order; the boolean
     * is not used.
     */
    public TaggedHolder(int i, Object obj, Object obj2, Object obj3, boolean z) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    /**
     * Kind 27 builds a Format for the packet reader: a transport-stream container with the given
     * sample MIME type, both normalized. Any other kind stores the string as a name and puts one
     * fresh Resampler node into both secondary and tertiary. toString for kind 24 starts printing
     * at that node's next link, so the node itself is never printed.
     */
    public TaggedHolder(String str, int i) {
        this.kind = i;
        switch (i) {
            case 27: {
                Format.Builder builder = new Format.Builder();
                builder.setContainerMimeType(MimeTypes.normalizeMimeType("video/mp2t"));
                builder.setSampleMimeType(MimeTypes.normalizeMimeType(str));
                this.primary = builder.build();
                return;
            }
            default:
                this.tertiary = this.secondary = new Resampler(7, false);
                this.primary = str;
                return;
        }
    }

    /**
     * Kind 0 per-cell buffers for an i by i2 grid: three floats, one flag and one int per cell.
     * For example, 4 by 3 gives 36 floats, 12 booleans and 12 ints. The sizes are computed in int
     * arithmetic, so a product past the int range wraps, and a negative result throws
     * NegativeArraySizeException.
     */
    public TaggedHolder(int i, int i2) {
        this.kind = 0;
        this.primary = new float[i * i2 * 3];
        this.secondary = new boolean[i * i2];
        this.tertiary = new int[i * i2];
    }

    /**
     * Kind 13 line reader. Lines queued in the deque are handed out before anything is read from
     * the reader, and tertiary holds the current lookahead line.
     */
    public TaggedHolder(ArrayDeque arrayDeque, BufferedReader bufferedReader) {
        this.kind = 13;
        this.secondary = arrayDeque;
        this.primary = bufferedReader;
    }

    /**
     * Kind 19 holds an observed state plus an observer-to-executor map for addObserver and
     * removeObserver. Kind 20 holds the codec set used by removeCodec and
     * rebuildLoudnessController; its controller slot starts null. Every other kind sets up an EGL
     * display, config and context.
     */
    public TaggedHolder(int i) {
        this.kind = i;
        switch (i) {
            case 19:
                this.primary = new ObservedState();
                this.secondary = new HashMap();
                return;
            case 20: {
                DefaultListener listener = DefaultListener.INSTANCE;
                this.primary = new HashSet();
                this.secondary = listener;
                return;
            }
            default: {
                // The slots start as the no-display and no-context values, and each getClass call
                // acts as a null check.
                EGLDisplay noDisplay = EGL14.EGL_NO_DISPLAY;
                noDisplay.getClass();
                this.primary = noDisplay;
                EGLContext noContext = EGL14.EGL_NO_CONTEXT;
                noContext.getClass();
                this.secondary = noContext;
                EGLDisplay display = EGL14.eglGetDisplay(0);
                display.getClass();
                this.primary = display;
                // Each failed EGL step aborts construction through ExceptionThrower, with a
                // message naming the step.
                if (EqualityUtil.areEqual(display, EGL14.EGL_NO_DISPLAY)) {
                    ExceptionThrower.throwIllegalState("no EGL display");
                    throw null;
                }
                // eglInitialize writes the major version into index 0 and the minor version into
                // index 1 of the same array, as the two offsets show.
                int[] version = new int[2];
                if (!EGL14.eglInitialize((EGLDisplay) this.primary, version, 0, version, 1)) {
                    ExceptionThrower.throwIllegalState("eglInitialize failed");
                    throw null;
                }
                // eglChooseConfig reads this array as key/value pairs. Only one matching config is
                // requested, since the output array and limit are both 1.
                int[] configAttributes = {12352, 64, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12339, 5, 12344};
                EGLConfig[] configs = new EGLConfig[1];
                int[] configCount = new int[1];
                // The constructor fails both when the call returns false and when it succeeds with
                // zero matching configs.
                if (!EGL14.eglChooseConfig((EGLDisplay) this.primary, configAttributes, 0, configs, 0, 1, configCount, 0) || configCount[0] <= 0) {
                    ExceptionThrower.throwIllegalState("no matching EGL config");
                    throw null;
                }
                EGLConfig config = configs[0];
                // The config is kept in tertiary because createWindowSurface and
                // createPbufferSurface need it later.
                this.tertiary = config;
                int[] contextAttributes = {12440, 3, 12344};
                // The context is created without a shared context and with the listed attributes.
                // The result is checked against the no-context value, because failure is reported
                // that way rather than by an exception.
                EGLContext context = EGL14.eglCreateContext((EGLDisplay) this.primary, config, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
                context.getClass();
                this.secondary = context;
                if (EqualityUtil.areEqual(context, EGL14.EGL_NO_CONTEXT)) {
                    ExceptionThrower.throwIllegalState("eglCreateContext failed");
                    throw null;
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 24 prints the name followed by each node value in braces, separated by commas. For
        // example, values "a" and int[]{1, 2} print as name{a, [1, 2]}. Every other kind uses
        // Object's default toString.
        switch (this.kind) {
            case 24:
                StringBuilder sb = new StringBuilder(32);
                sb.append((String) this.primary);
                sb.append('{');
                String str = "";
                for (Resampler node = (Resampler) ((Resampler) this.secondary).next; node != null; node = (Resampler) node.next) {
                    Object obj = node.value;
                    sb.append(str);
                    if (obj == null || !obj.getClass().isArray()) {
                        sb.append(obj);
                    } else {
                        // Wrapping the array in a one-element Object array lets deepToString
                        // format primitive arrays too. For int[]{1, 2} it gives "[[1, 2]]", and
                        // the substring removes the outer brackets to leave "[1, 2]".
                        String deepToString = Arrays.deepToString(new Object[]{obj});
                        sb.append(deepToString, 1, deepToString.length() - 1);
                    }
                    str = ", ";
                }
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Writes each packet as one sample to the output track, but only once the adjuster reports
     * both a last adjusted timestamp and an offset. While either still equals the special value
     * compared below, the packet is dropped. Both values are read while holding the adjuster's
     * lock. initialize must run first to fill secondary and tertiary.
     */
    @Override
    public void acceptPacket(DecoderInput decoderInputBuffer) {
        ((TimestampAdjuster) this.secondary).getClass();
        String str = Defaults.TAG;
        TimestampAdjuster adjuster = (TimestampAdjuster) this.secondary;
        long timeUs;
        synchronized (adjuster) {
            timeUs = adjuster.getLastAdjustedTimestampUs();
        }
        TimestampAdjuster offsetSource = (TimestampAdjuster) this.secondary;
        long offsetUs;
        synchronized (offsetSource) {
            offsetUs = offsetSource.getTimestampOffsetUs();
        }
        if (timeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            Format format = (Format) this.primary;
            // The format is rebuilt only when the offset has changed. The new format is sent to
            // the output before the sample data, so the sample is tagged with it.
            if (offsetUs != format.subsampleOffsetUs) {
                Format.Builder builder = format.buildUpon();
                builder.setSubsampleOffsetUs(offsetUs);
                Format updatedFormat = builder.build();
                this.primary = updatedFormat;
                ((TrueHdChunkSink) this.tertiary).format(updatedFormat);
            }
            // All remaining bytes of the buffer form one sample. Its metadata records that size at
            // offset 0 with the last adjusted timestamp.
            int i = decoderInputBuffer.bytesLeft();
            ((TrueHdChunkSink) this.tertiary).sampleData(i, decoderInputBuffer);
            ((TrueHdChunkSink) this.tertiary).sampleMetadata(timeUs, 1, i, 0, null);
        }
    }

    /**
     * Registration happens under the map's lock. The first observer to join an empty map triggers
     * an ObserverNotifyTask on the main executor. Each later observer instead gets its own
     * RootSignalTask on the executor it supplied, which must be a TaskExecutor.
     */
    @Override
    public void addObserver(Executor executor, StateObserver observer) {
        synchronized (((HashMap) this.secondary)) {
            boolean isEmpty = ((HashMap) this.secondary).isEmpty();
            ((HashMap) this.secondary).put(observer, executor);
            if (isEmpty) {
                ExecutorProvider.mainExecutor().execute(new ObserverNotifyTask(this, 1));
            } else {
                RootSignalTask rootSignalTask = new RootSignalTask(19, this, observer);
                ((TaskExecutor) executor).execute(rootSignalTask);
            }
        }
    }

    /**
     * Throws for an expedited request that has charging, idle, battery-not-low or content-URI
     * constraints. Otherwise it builds the request from the current id, spec and tag set before
     * replacing them. The holder then gets a new random id and a spec copy carrying it, so a
     * second build produces a distinct id. The tag set object is shared across builds.
     */
    public WorkRequestData build() {
        UUID id = (UUID) this.primary;
        WorkSpecData spec = (WorkSpecData) this.secondary;
        HashSet tags = (HashSet) this.tertiary;
        WorkRequestData request = new WorkRequestData(id, spec, tags);
        WorkConstraints constraints = spec.constraints;
        // For example, an expedited spec with requiresCharging set fails here, while one with only
        // network or storage constraints passes.
        boolean hasUnsupportedConstraints = constraints.contentUriTriggers.triggers.size() > 0 || constraints.requiresBatteryNotLow || constraints.requiresCharging || constraints.requiresDeviceIdle;
        if (((WorkSpecData) this.secondary).expedited && hasUnsupportedConstraints) {
            ExceptionThrower.throwIllegalArgument("Expedited jobs only support network and storage constraints");
            return null;
        }
        this.primary = UUID.randomUUID();
        WorkSpecData source = (WorkSpecData) this.secondary;
        // The copy is first filled with defaults, then overwritten with the source's values; state
        // is assigned twice and ends up as the source's state.
        WorkSpecData copy = new WorkSpecData();
        copy.state = androidx.work.WorkInfo.State.ENQUEUED;
        copy.output = copy.input = androidx.work.Data.EMPTY;
        copy.constraints = WorkConstraints.NONE;
        copy.backoffPolicy = 0;
        copy.backoffDelayDuration = 30000L;
        copy.scheduleRequestedAt = -1L;
        copy.outOfQuotaPolicy = 1;
        copy.id = source.id;
        copy.workerClassName = source.workerClassName;
        copy.state = source.state;
        copy.inputMergerClassName = source.inputMergerClassName;
        // Input and output Data objects are rebuilt from the source's Data, so the copy does not
        // share those instances.
        copy.input = new androidx.work.Data(source.input);
        copy.output = new androidx.work.Data(source.output);
        copy.initialDelay = source.initialDelay;
        copy.intervalDuration = source.intervalDuration;
        copy.flexDuration = source.flexDuration;
        WorkConstraints sourceConstraints = source.constraints;
        // The constraints start from defaults and are then overwritten field by field.
        // contentUriTriggers is assigned the source's instance, so the old and new specs share
        // that object.
        WorkConstraints constraintsCopy = new WorkConstraints(0);
        constraintsCopy.requiredNetworkType = 1;
        constraintsCopy.triggerContentUpdateDelay = -1L;
        constraintsCopy.triggerMaxContentDelay = -1L;
        constraintsCopy.contentUriTriggers = new ContentUriTriggers();
        constraintsCopy.requiresCharging = sourceConstraints.requiresCharging;
        constraintsCopy.requiresDeviceIdle = sourceConstraints.requiresDeviceIdle;
        constraintsCopy.requiredNetworkType = sourceConstraints.requiredNetworkType;
        constraintsCopy.requiresBatteryNotLow = sourceConstraints.requiresBatteryNotLow;
        constraintsCopy.requiresStorageNotLow = sourceConstraints.requiresStorageNotLow;
        constraintsCopy.contentUriTriggers = sourceConstraints.contentUriTriggers;
        copy.constraints = constraintsCopy;
        copy.runAttemptCount = source.runAttemptCount;
        copy.backoffPolicy = source.backoffPolicy;
        copy.backoffDelayDuration = source.backoffDelayDuration;
        copy.lastEnqueueTime = source.lastEnqueueTime;
        copy.minimumRetentionDuration = source.minimumRetentionDuration;
        copy.scheduleRequestedAt = source.scheduleRequestedAt;
        copy.expedited = source.expedited;
        copy.outOfQuotaPolicy = source.outOfQuotaPolicy;
        this.secondary = copy;
        // The copied spec's id string is set to match the new UUID in primary, keeping the two in
        // step for the next build.
        copy.id = ((UUID) this.primary).toString();
        return request;
    }

    /**
     * Delegates to resolveProfile, so results pass through the cache and the resolution quirk.
     */
    @Override
    public EncoderProfilesData getProfile(int i) {
        return resolveProfile(i);
    }

    /**
     * Takes an object from the backing pool and falls back to the factory when the pool returns
     * null. New objects are logged only when VERBOSE logging is enabled for the tag. The verifier
     * flag is cleared so a pooled object is marked as in use.
     */
    @Override
    public Object acquire() {
        Object obj = ((BackingPool) this.tertiary).acquire();
        if (obj == null) {
            obj = ((ObjectFactory) this.primary).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + String.valueOf(obj.getClass()));
            }
        }
        if (obj instanceof PooledObject) {
            ((PooledObject) obj).getVerifier().recycled = false;
        }
        return obj;
    }

    /**
     * Marks the object recycled and runs the reset action before handing it back. It returns
     * whatever the backing pool reports for the release.
     */
    @Override
    public boolean release(Object obj) {
        if (obj instanceof PooledObject) {
            ((PooledObject) obj).getVerifier().recycled = true;
        }
        ((ResetAction) this.secondary).reset(obj);
        return ((BackingPool) this.tertiary).release(obj);
    }

    /**
     * When the map becomes empty, an ObserverNotifyTask is posted to the main executor. This also
     * happens when the removed observer was never registered and the map was already empty.
     */
    @Override
    public void removeObserver(StateObserver observer) {
        synchronized (((HashMap) this.secondary)) {
            ((HashMap) this.secondary).remove(observer);
            if (((HashMap) this.secondary).isEmpty()) {
                ExecutorProvider.mainExecutor().execute(new ObserverNotifyTask(this, 0));
            }
        }
    }

    /**
     * Kind 14 rewinds the byte buffer and asks the parsers in secondary. Kind 15 rewinds the
     * buffered stream and resets it so parsing starts at the beginning. The default branch handles
     * kind 16 with a file descriptor.
     */
    public ImageHeaderParser.ImageType detectImageType() throws IOException {
        ImageHeaderParser.ImageType imageType;
        switch (this.kind) {
            case 14:
                return ImageHeaderParserUtils.getType((List) this.secondary, ByteBufferUtil.rewind((ByteBuffer) this.primary));
            case 15:
                InputStreamRewinder holder = (InputStreamRewinder) this.primary;
                List list = (List) this.tertiary;
                ArrayPool byteArrayPool = (ArrayPool) this.secondary;
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) holder.rewindAndGet();
                stream.reset();
                return ImageHeaderParserUtils.getType(list, stream, byteArrayPool);
            default:
                List list2 = (List) this.secondary;
                ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) this.tertiary;
                ArrayPool byteArrayPool2 = (ArrayPool) this.primary;
                int size = list2.size();
                // Each parser gets a fresh buffered stream over the descriptor. The first result
                // other than UNKNOWN wins, and an empty parser list returns UNKNOWN.
                for (int i = 0; i < size; i++) {
                    ImageHeaderParser parser = (ImageHeaderParser) list2.get(i);
                    RecyclableBufferedInputStream stream2 = null;
                    try {
                        FileDescriptor fileDescriptor = rewinder.rewindAndGet().getFileDescriptor();
                        // The file stream is wrapped through the Sentry file-stream factory before
                        // buffering through the pool.
                        stream2 = new RecyclableBufferedInputStream(io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(new FileInputStream(fileDescriptor), fileDescriptor), byteArrayPool2);
                        imageType = parser.getType(stream2);
                    } finally {
                        // The finally block returns the buffer to the pool and rewinds the
                        // descriptor. This lets the next parser, and a later decodeBitmap, start
                        // at offset 0 even if getType throws.
                        if (stream2 != null) {
                            stream2.release();
                        }
                        rewinder.rewindAndGet();
                    }
                    if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                        return imageType;
                    }
                }
                return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    /**
     * Uses the same kind layout as detectImageType. Each branch rewinds its source first, so the
     * bitmap is decoded from the start even after header detection has read from it.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        switch (this.kind) {
            case 14:
                return BitmapFactory.decodeStream(ByteBufferUtil.toStream(ByteBufferUtil.rewind((ByteBuffer) this.primary)), null, options);
            case 15:
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((InputStreamRewinder) this.primary).rewindAndGet();
                stream.reset();
                return BitmapFactory.decodeStream(stream, null, options);
            default:
                FileDescriptor fileDescriptor = ((ParcelFileDescriptorRewinder) this.tertiary).rewindAndGet().getFileDescriptor();
                return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        }
    }

    /**
     * Both found and missing profiles are cached; a miss is stored as null, so containsKey tells a
     * cached null apart from a quality not yet looked up. With the stretched-resolution quirk
     * present, qualities 4, 5 and 6 have every video profile rewritten to 640x480, 960x720 or
     * 1440x1080. For example, a 1280x720 profile at quality 5 becomes 960x720 and keeps its codec,
     * bitrate and frame rate.
     */
    public EncoderProfilesData resolveProfile(int i) {
        ProfileProvider provider = (ProfileProvider) this.primary;
        HashMap cache = (HashMap) this.tertiary;
        if (cache.containsKey(i)) {
            return (EncoderProfilesData) cache.get(i);
        }
        EncoderProfilesData profile;
        // A quality the wrapped provider lacks skips the whole block and is cached as null.
        if (provider.hasProfile(i)) {
            profile = provider.getProfile(i);
            Objects.requireNonNull(profile);
            HeaderList headerList = (HeaderList) this.secondary;
            Iterator it = headerList.getAllInstancesOf(StretchedVideoResolutionQuirk.class).iterator();
            Size size = null;
            while (it.hasNext()) {
                // Null quirk entries are skipped. The loop stops at the first real quirk, and size
                // stays null for any quality other than 4, 5 or 6.
                if (((StretchedVideoResolutionQuirk) it.next()) == null) {
                    continue;
                }
                if (i == 4) {
                    size = new Size(640, 480);
                } else if (i == 5) {
                    size = new Size(960, 720);
                } else if (i == 6) {
                    size = new Size(1440, 1080);
                }
                break;
            }
            // With no size override, the provider's profile is cached and returned unchanged.
            if (size == null) {
                cache.put(i, profile);
                return profile;
            }
            ArrayList videoProfilesList = new ArrayList();
            for (VideoProfileData videoProfile : (List<VideoProfileData>) profile.videoProfiles()) {
                int codec = videoProfile.codec;
                String str = videoProfile.mediaType;
                int bitrate = videoProfile.bitrate;
                int frameRate = videoProfile.frameRate;
                int width = size.getWidth();
                int height = size.getHeight();
                int profileId = videoProfile.profile;
                int bitDepth = videoProfile.bitDepth;
                int chromaSubsampling = videoProfile.chromaSubsampling;
                int hdrFormat = videoProfile.hdrFormat;
                videoProfilesList.add(new VideoProfileData(codec, str, bitrate, frameRate, width, height, profileId, bitDepth, chromaSubsampling, hdrFormat));
            }
            // An empty list means the original profile had no video profiles. In that case null is
            // cached and returned instead of the unmodified profile.
            if (!videoProfilesList.isEmpty()) {
                profile = EncoderProfilesData.create(profile.defaultDurationSeconds(), profile.recommendedFileFormat(), profile.audioProfiles(), videoProfilesList);
                cache.put(i, profile);
                return profile;
            }
        }
        profile = null;
        cache.put(i, profile);
        return profile;
    }

    /**
     * True only when the wrapped provider has the quality and resolution yields a profile. A
     * quirk-adjusted quality with no video profiles therefore reports false.
     */
    @Override
    public boolean hasProfile(int i) {
        ProfileProvider provider = (ProfileProvider) this.primary;
        return provider.hasProfile(i) && resolveProfile(i) != null;
    }

    /**
     * Returns the lookahead line and clears it, so the next hasNextLine fetches another. When
     * nothing remains, it calls Precondition.missingNext, and returns null if that call returns.
     */
    public String readLine2() throws IOException {
        if (hasNextLine()) {
            String str = (String) this.tertiary;
            this.tertiary = null;
            return str;
        }
        Precondition.missingNext();
        return null;
    }

    /**
     * A pending line in tertiary is kept until readLine2 consumes it, so repeated calls do not
     * skip lines. Queued lines are returned as stored, without trimming. Reader lines are trimmed
     * and blank ones skipped. For example, input "  " then " foo " leaves "foo" pending. At end of
     * input, tertiary is left null and false is returned.
     */
    public boolean hasNextLine() throws IOException {
        ArrayDeque arrayDeque = (ArrayDeque) this.secondary;
        if (((String) this.tertiary) == null) {
            if (!arrayDeque.isEmpty()) {
                String str = (String) arrayDeque.poll();
                str.getClass();
                this.tertiary = str;
                return true;
            }
            while (true) {
                String readLine = ((BufferedReader) this.primary).readLine();
                this.tertiary = readLine;
                if (readLine == null) {
                    return false;
                }
                String trim = readLine.trim();
                this.tertiary = trim;
                if (!trim.isEmpty()) {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Must run before acceptPacket, which reads the adjuster and track stored here. It advances
     * the id generator, opens an output track with the new id and type 5, and declares the format
     * built in the constructor.
     */
    @Override
    public void initialize(TimestampAdjuster timestampAdjuster, SampleFormat extractorOutput, StaggeredIdGenerator trackIdGenerator) {
        this.secondary = timestampAdjuster;
        trackIdGenerator.advanceId();
        trackIdGenerator.ensureIdGenerated();
        TrueHdChunkSink output = extractorOutput.track(trackIdGenerator.currentId, 5);
        this.tertiary = output;
        output.format((Format) this.primary);
    }

    /**
     * Completes the pending login request with an ERROR result. The text is "Caught exception"
     * alone, or followed by ": " and the exception message when one exists. A null exception gives
     * the bare text.
     */
    @Override
    public void onError(PlatformException shareContent) {
        LoginMethodHandler device = (GetTokenLoginMethodHandler) this.secondary;
        LoginClient flow = device.getLoginClient();
        LoginClient.Request requestKey = device.getLoginClient().getPendingRequest();
        String message;
        if (shareContent == null) {
            message = null;
        } else {
            message = shareContent.getMessage();
        }
        ArrayList parts = new ArrayList();
        parts.add("Caught exception");
        if (message != null) {
            parts.add(message);
        }
        String text = TextUtils.join(": ", parts);
        flow.complete(new LoginClient.Result(requestKey, LoginClient.Result.Code.ERROR, null, null, text, null));
    }

    /**
     * Puts the JSON "id" into the bundle as the user id, or null when the JSON object itself is
     * null, then completes the request. A missing "id" makes getString throw JSONException, which
     * becomes the same error result that onError builds.
     */
    @Override
    public void onResult(JSONObject jSONObject) {
        Bundle bundle = (Bundle) this.primary;
        GetTokenLoginMethodHandler device = (GetTokenLoginMethodHandler) this.secondary;
        try {
            bundle.putString("com.facebook.platform.extra.USER_ID", jSONObject == null ? null : jSONObject.getString("id"));
            device.onComplete((LoginClient.Request) this.tertiary, bundle);
        } catch (JSONException e) {
            LoginClient flow = device.getLoginClient();
            LoginClient.Request requestKey = device.getLoginClient().getPendingRequest();
            String message = e.getMessage();
            ArrayList parts = new ArrayList();
            parts.add("Caught exception");
            if (message != null) {
                parts.add(message);
            }
            String text = TextUtils.join(": ", parts);
            flow.complete(new LoginClient.Result(requestKey, LoginClient.Result.Code.ERROR, null, null, text, null));
        }
    }

    /**
     * Runs the encoder's dispatcher task on the main thread and waits for it. On the main thread
     * it runs directly; otherwise it is posted and this call blocks up to 30 seconds. A rejected
     * post, timeout or interrupt throws IllegalStateException. It then shuts down any runtime and
     * clears the encoder's state.
     */
    public void onFailure(Throwable throwable) {
        FrameEncoder encoder = (FrameEncoder) this.primary;
        RunnableDispatcher task = new RunnableDispatcher(23, encoder);
        if (Threads.isMainThread()) {
            task.run();
        } else {
            CountDownLatch latch = new CountDownLatch(1);
            // Handler.post returns false when the main looper cannot accept the message, and
            // checkState turns that into an error instead of waiting the full timeout.
            Checks.checkState("Unable to post to main thread", new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable2(14, task, latch)));
            try {
                if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                    throw new IllegalStateException("Timeout to wait main thread execution");
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        CameraRuntime runtime = (CameraRuntime) encoder.bufferInfo;
        ObservableFuture shutdown;
        if (runtime != null) {
            synchronized (runtime.lock) {
                // Pending callbacks tagged with the retry token are removed first, so no retry
                // runs after shutdown.
                runtime.handler.removeCallbacksAndMessages("retry_token");
                // State index 0 completes immediately and index 1 throws. Indexes 2 and 3 mark the
                // runtime shut down, release its executor and create a new shutdown future. Any
                // other index reuses the future already stored.
                int state = StateIndex.of(runtime.state);
                if (state != 0) {
                    if (state == 1) {
                        throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                    }
                    if (state == 2 || state == 3) {
                        runtime.state = 5;
                        CameraRuntime.releaseExecutor(runtime.executor);
                        runtime.shutdownFuture = FutureAdapter.getFuture(new ShutdownResolver(5, runtime));
                    }
                    shutdown = runtime.shutdownFuture;
                } else {
                    runtime.state = 5;
                    shutdown = CompletedFuture.NULL_RESULT;
                }
            }
        } else {
            shutdown = CompletedFuture.NULL_RESULT;
        }
        shutdown.getClass();
        // The shutdown future is stored in the encoder's codec field under the options lock, while
        // the buffer maps and surface set are cleared. The runtime and context references are
        // dropped last.
        synchronized (encoder.options) {
            encoder.uBuffer = null;
            encoder.codec = shutdown;
            ((HashMap) encoder.yBuffer).clear();
            ((HashSet) encoder.surface).clear();
        }
        encoder.bufferInfo = null;
        encoder.muxerHolder = null;
    }

    /**
     * Kind selects the flow; date is used only by kinds 6 and 10. The default branch records the
     * camera runtime and a context holder on the encoder, which onFailure later clears.
     */
    @Override
    public void onSuccess(Object date) {
        switch (this.kind) {
            case 5: {
                // Final step of a biometric-to-biometric migration. It builds a cipher from the
                // authenticated Cipher and re-encrypts every entry in the map into the target
                // preferences. The storage switches to the new cipher only after encryptAll
                // succeeds, so a failure keeps the previous cipher and reports the exception.
                BiometricMigration biometricStorage = (BiometricMigration) this.tertiary;
                SecureStorageCallback internalStorageHandler = biometricStorage.callback;
                try {
                    Log.d("FlutterSecureStorage", "Step 6/7: Initializing current biometric cipher...");
                    SecureStorage storage = biometricStorage.storage;
                    StorageCipher secretKeyWrapper = storage.cipherFactory.create(storage.context, (Cipher) this.primary);
                    Log.d("FlutterSecureStorage", "Step 7/7: Encrypting all data with current biometric cipher...");
                    SecureStorage.encryptAll((HashMap) this.secondary, biometricStorage.targetPreferences, secretKeyWrapper);
                    storage.cipher = secretKeyWrapper;
                    Log.i("FlutterSecureStorage", "Biometric\u2192Biometric migration completed! Data now uses new biometric cipher.");
                    internalStorageHandler.onSuccess(null);
                } catch (Exception e) {
                    io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Failed to complete migration after second authentication", e);
                    internalStorageHandler.onException(e);
                }
                return;
            }
            case 6: {
                // Reads one value: the Base64 text stored under the key is decoded and decrypted
                // with the supplied cipher, and a missing key yields null. After a failure, the
                // read is retried once only if recoverFromError returns true. A second failure
                // reports the retry's exception; otherwise the original error is reported.
                StorageCipher secretKeyWrapper2 = (StorageCipher) date;
                String key = (String) this.secondary;
                SecureStorage storage = (SecureStorage) this.tertiary;
                SecureStorageCallback ioCallback = (SecureStorageCallback) this.primary;
                try {
                    String stored = storage.preferences.getString(key, null);
                    String value;
                    if (stored == null) {
                        value = null;
                    } else {
                        value = new String(secretKeyWrapper2.decrypt(Base64.decode(stored, 0)), SecureStorage.CHARSET);
                    }
                    ioCallback.onSuccess(value);
                } catch (Exception e2) {
                    if (SecureStorage.recoverFromError(storage, "read", key, e2)) {
                        try {
                            String stored2 = storage.preferences.getString(key, null);
                            String value2;
                            if (stored2 == null) {
                                value2 = null;
                            } else {
                                value2 = new String(secretKeyWrapper2.decrypt(Base64.decode(stored2, 0)), SecureStorage.CHARSET);
                            }
                            ioCallback.onSuccess(value2);
                        } catch (Exception retryException) {
                            ioCallback.onException(retryException);
                        }
                    } else {
                        ioCallback.onException(e2);
                    }
                }
                return;
            }
            case 7: {
                // Prepares storage. Before preparing keys, it tries to move a wrapped key between
                // the shared key store and the namespaced one. Normally the shared store is the
                // target and the namespaced one the source; with the legacy namespace the two
                // swap. legacyOptions always describe the source side used to unwrap.
                SecureStorage secureStorage = (SecureStorage) this.tertiary;
                StorageSettings options = (StorageSettings) this.primary;
                SecureStorageCallback callback3 = (SecureStorageCallback) this.secondary;
                Context context = secureStorage.context;
                SharedPreferences sharedPreferences = context.getSharedPreferences(options.preferencesName(), 0);
                Resampler keyManager = new Resampler(context, options.preferencesName());
                KeyCipherFactory desiredCipherTransformation = KeyCipherAlgorithm.RSA_ECB_OAEPwithSHA_256andMGF1Padding.keyCipher;
                String namespace = options.preferencesName();
                String backupKey = options.dataKey;
                SharedPreferences targetStore = context.getSharedPreferences("FlutterSecureKeyStorage", 0);
                SharedPreferences sourceStore = context.getSharedPreferences("FlutterSecureKeyStorage:" + namespace, 0);
                StorageSettings legacyOptions;
                if (options.usesLegacyNamespace()) {
                    legacyOptions = options.withoutNamespace();
                    SharedPreferences swap = targetStore;
                    targetStore = sourceStore;
                    sourceStore = swap;
                } else {
                    legacyOptions = options.withNamespace(namespace);
                }
                String wrappedKeyName = "AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK";
                // Move a wrapped key found only in the other store, provided it still decrypts this instance's data.
                if (targetStore.getString(wrappedKeyName, null) == null && sourceStore.getString(wrappedKeyName, null) != null && KeyProbe.findEncryptedSample(context, namespace, backupKey) != null) {
                    try {
                        // The key is unwrapped with the source-side options, checked to be 16
                        // bytes and to decrypt a sample of this instance's data, then rewrapped
                        // with the current options. For example, a 32-byte or null encoding is
                        // rejected.
                        byte[] wrappedKey = Base64.decode(sourceStore.getString(wrappedKeyName, null), 0);
                        Key key2 = desiredCipherTransformation.createKeyCipher(context, legacyOptions).unwrap(wrappedKey);
                        byte[] encoded = key2.getEncoded();
                        if (encoded == null || encoded.length != 16) {
                            throw new Exception(new StringBuilder("Unwrapped key is not AES-key-shaped (")
                                    .append(encoded == null ? "null" : encoded.length + " bytes")
                                    .append("); likely belongs to a different instance").toString());
                        }
                        if (!KeyProbe.keyDecryptsData(context, namespace, backupKey, encoded)) {
                            throw new Exception("Unwrapped key does not decrypt this instance's own data; likely a different instance's key under the same preference name");
                        }
                        byte[] rewrappedKey = desiredCipherTransformation.createKeyCipher(context, options).wrap(key2);
                        // apply writes asynchronously. Any failure other than a
                        // VirtualMachineError is only logged, and the flow continues to
                        // prepareKeys either way.
                        targetStore.edit().putString(wrappedKeyName, Base64.encodeToString(rewrappedKey, 0)).apply();
                        Log.i("LegacyNamespaceKeyRecovery", "Moved wrapped key for namespace '" + namespace + "'");
                    } catch (Throwable t) {
                        if (t instanceof VirtualMachineError) {
                            throw (VirtualMachineError) t;
                        }
                        io.sentry.android.core.SentryLogcatAdapter.w("LegacyNamespaceKeyRecovery", "Could not move wrapped key for namespace '" + namespace + "'", t);
                    }
                }
                // The four-argument constructor puts its first argument in tertiary, its second in
                // primary and its third in secondary. That places the storage, preferences and
                // callback where kind 8 reads them.
                secureStorage.prepareKeys(keyManager, new TaggedHolder(secureStorage, sharedPreferences, callback3, 8));
                return;
            }
            case 8: {
                SecureStorage storage = (SecureStorage) this.tertiary;
                SecureStorageCallback callback4 = (SecureStorageCallback) this.secondary;
                // Installs the opened preferences on the storage before reporting success, so
                // later reads use them.
                storage.preferences = (SharedPreferences) this.primary;
                callback4.onSuccess(null);
                return;
            }
            case 9: {
                // Encrypts the app key with the authenticated cipher and stores it as Base64 in
                // the key preferences for the new namespace. The outcome goes to the holder kept
                // in the context's fourth slot.
                MultiRoleHolder callbackContext = (MultiRoleHolder) this.tertiary;
                TaggedHolder handler = (TaggedHolder) callbackContext.fourth;
                try {
                    Context appContext = ((SecureStorage) callbackContext.third).context;
                    StorageSettings options = (StorageSettings) callbackContext.first;
                    Cipher cipher = (Cipher) this.primary;
                    byte[] appKey = (byte[]) this.secondary;
                    SharedPreferences sharedPreferences = appContext.getSharedPreferences(options.keyPreferencesName(), 0);
                    byte[] encryptedKey = cipher.doFinal(appKey);
                    sharedPreferences.edit().putString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", Base64.encodeToString(encryptedKey, 0)).apply();
                    Log.i("FlutterSecureStorage", "Biometric app key relocated for the new storage namespace.");
                    handler.onSuccess(null);
                } catch (Exception e3) {
                    io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Failed to store relocated biometric app key", e3);
                    handler.onError(e3);
                }
                return;
            }
            case 10: {
                // After biometric authentication, the storage cipher is built from the prompt's
                // Cipher. Any failure other than a VirtualMachineError is passed to
                // handleKeyFailure wrapped in an Exception, with the key data from secondary.
                BiometricPrompt.AuthenticationResult result3 = (BiometricPrompt.AuthenticationResult) date;
                AuthResultHandler handler2 = (AuthResultHandler) this.primary;
                SecureStorage storage2 = (SecureStorage) this.tertiary;
                try {
                    storage2.cipher = storage2.cipherFactory.create(storage2.context, result3.getCryptoObject().getCipher());
                    Log.d("FlutterSecureStorage", "Biometric authentication succeeded");
                    handler2.onSuccess(null);
                } catch (Throwable decryptFailure) {
                    if (decryptFailure instanceof VirtualMachineError) {
                        throw (VirtualMachineError) decryptFailure;
                    }
                    storage2.handleKeyFailure((Resampler) this.secondary, handler2, new Exception(decryptFailure), "Biometric key decrypt failed after successful authentication");
                }
                return;
            }
            default: {
                FrameEncoder codecPool = (FrameEncoder) this.primary;
                codecPool.bufferInfo = (CameraRuntime) this.secondary;
                codecPool.muxerHolder = ContextHolders.of((Context) this.tertiary);
                return;
            }
        }
    }

    /**
     * Sends the error to the callback for each kind; which slot holds that callback differs by
     * kind. Kind 5 wraps the error with a cancellation message. Kind 9 forwards it to the outer
     * holder. Any kind without its own case hands it to the AuthResultHandler in primary.
     */
    @Override
    public void onError(Exception e) {
        switch (this.kind) {
            case 5:
                io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Second biometric authentication failed for migration", e);
                ((BiometricMigration) this.tertiary).callback.onException(new Exception("Migration cancelled: Second biometric authentication failed", e));
                return;
            case 6:
                ((SecureStorageCallback) this.primary).onException(e);
                return;
            case 7:
                ((SecureStorageCallback) this.secondary).onException(e);
                return;
            case 8:
                ((SecureStorageCallback) this.secondary).onException(e);
                return;
            case 9:
                io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Authentication failed while relocating biometric app key (new location)", e);
                ((TaggedHolder) ((MultiRoleHolder) this.tertiary).fourth).onError(e);
                return;
            default:
                ((AuthResultHandler) this.primary).onError(e);
                return;
        }
    }

    /**
     * The returned future is driven by a ResolverTask built on this holder.
     */
    @Override
    public ObservableFuture toListenableFuture() {
        return FutureAdapter.getFuture(new ResolverTask(6, this));
    }

    /**
     * Registers a cancellation listener that runs directly on the cancelling thread. It then
     * stores the completion in the scheduled handle so the handle can complete it later. The
     * returned string names the callable and serves only as a description.
     */
    @Override
    public Object describeTask(Completion completion) {
        completion.addCancellationListener(new CancelTask(11, this), ExecutorProvider.directExecutor());
        ((ScheduledFutureHandle) this.tertiary).completerRef.set(completion);
        return "HandlerScheduledFuture-" + ((Callable) this.secondary).toString();
    }

    /**
     * Fails with code 13 once closed, and loads the graph on first use. The trace is closed on
     * both paths; a failure while closing after an error is attached to the original exception as
     * suppressed instead of replacing it.
     */
    public Object run(GraphInput input, RunOptions options) throws GraphException {
        if (((AtomicBoolean) this.tertiary).get()) {
            throw new GraphException("close() already called, can't send any more inputs.", 13);
        }
        if (this.secondary == null) {
            load();
        }
        TraceSection trace = TraceSection.create("MediaPipeGraphRunner#run");
        trace.begin();
        Object result;
        try {
            GraphRunner runner = (GraphRunner) this.secondary;
            Checks.checkNotNull(runner);
            result = runner.process(input, options);
        } catch (Throwable e) {
            try {
                trace.close();
            } catch (Throwable closeFailure) {
                e.addSuppressed(closeFailure);
            }
            throw e;
        }
        trace.close();
        return result;
    }

    /**
     * Does nothing once a runner exists. Otherwise it reads and parses the graph asset, loads it
     * into a new Graph with the asset registry service, and sets side packets before start. It
     * then adds the output callback, starts the graph once and waits until it is idle. Asset IO
     * failures become RuntimeException; parse and MediaPipe failures become GraphException with
     * code 13.
     */
    public void load() {
        try {
            String fallbackMessage = "";
            if (((AtomicBoolean) this.tertiary).get()) {
                throw new GraphException("close() already called, can't call load().", 13);
            }
            if (this.secondary == null) {
                GraphConfig config = (GraphConfig) this.primary;
                GraphEnvironment environment = config.environment;
                GraphRunner runner = new GraphRunner(config);
                this.secondary = runner;
                Graph graph;
                try {
                    AndroidAssetUtil.initializeNativeAssetManager(environment.getContext());
                    GraphConfigProto proto;
                    try {
                        AssetManager assets = environment.getContext().getAssets();
                        byte[] bytes;
                        try {
                            InputStream stream = assets.open(config.graphAssetPath);
                            bytes = StreamBytes.readAll(stream);
                            stream.close();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        proto = GraphConfigProto.parseFrom(bytes, ProtoExtensions.EMPTY);
                    } catch (ProtoParseException e) {
                        String localizedMessage = e.getLocalizedMessage();
                        throw new GraphException(localizedMessage != null ? localizedMessage : fallbackMessage, 13);
                    }
                    // The config proto is used as parsed, since the option override below is
                    // skipped.
                    ProtoSupport.ensureInitialized();
                    ProtoSupport.ensureInitialized();
                    // Parsing an empty string always yields false, so this override is never applied.
                    if (Boolean.parseBoolean("")) {
                        ProtoBuilder optionsBuilder = GraphOptionsProto.newBuilder();
                        optionsBuilder.copyOnWrite();
                        GraphOptionsProto.clearValue((GraphOptionsProto) optionsBuilder.instance);
                        GraphOptionsProto graphOptions = (GraphOptionsProto) optionsBuilder.build();
                        ProtoBuilder configBuilder = (ProtoBuilder) proto.dynamicMethod(5, null);
                        if (!configBuilder.defaultInstance.equals(proto)) {
                            if (!configBuilder.instance.isMutable()) {
                                configBuilder.copyOnWriteInternal();
                            }
                            ProtoBuilder.mergeFrom(configBuilder.instance, proto);
                        }
                        ProtoBuilder typedBuilder = (GraphConfigBuilder) configBuilder;
                        typedBuilder.copyOnWrite();
                        GraphConfigProto.setOptions((GraphConfigProto) typedBuilder.instance, graphOptions);
                        proto = (GraphConfigProto) typedBuilder.build();
                    }
                    graph = new Graph();
                    graph.loadBinaryGraph(proto.toByteArray());
                    HashMap assetMap = config.assets;
                    AssetRegistry registry = new AssetRegistry(assetMap);
                    graph.setServiceObject(new AssetRegistryService(), registry);
                } catch (MediaPipeException e) {
                    throw new GraphException("Error loading MediaPipe graph. ".concat(String.valueOf(e.getLocalizedMessage())), 13);
                }
                runner.graph = graph;
                runner.callbacks = new ConcurrentHashMap();
                runner.packetCreator = new AndroidPacketCreator(runner.graph);
                // Side packets must be set after the packet creator exists and before the graph
                // starts; these checks enforce that order.
                Checks.checkState("setInputSidePackets must be called before the graph is started", !runner.started.get());
                Checks.checkState("setInputSidePackets must be called after packetCreator is created", runner.packetCreator != null);
                HashMap sidePackets = config.sidePackets;
                if (!sidePackets.isEmpty()) {
                    HashMap packets = new HashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) sidePackets.entrySet()) {
                        // Each side-packet source builds its packet through the runner's packet
                        // creator, keyed by the same name.
                        packets.put((String) entry.getKey(), ((SidePacketSource) entry.getValue()).create(runner.packetCreator));
                    }
                    Graph sideGraph = runner.graph;
                    Checks.checkNotNull(sideGraph);
                    sideGraph.setInputSidePackets(packets);
                }
                Graph outputGraph = runner.graph;
                Checks.checkNotNull(outputGraph);
                // Output packets from the configured stream are routed to the runner through a
                // PacketCallbackAdapter.
                outputGraph.addPacketCallback(config.outputStreamName, new PacketCallbackAdapter(25, runner));
                GraphRunner current = (GraphRunner) this.secondary;
                // getAndSet makes sure only the first caller starts the graph and waits for it to
                // become idle.
                if (!current.started.getAndSet(true)) {
                    Graph startGraph = current.graph;
                    Checks.checkNotNull(startGraph);
                    startGraph.startRunningGraph();
                    Graph runGraph = current.graph;
                    Checks.checkNotNull(runGraph);
                    runGraph.waitUntilGraphIdle();
                }
            }
        } catch (Throwable t) {
            // The throwable is rethrown as-is without being declared, so callers see the original
            // GraphException or runtime error.
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up a method on the runtime class using the name in secondary and the parameter types
     * in tertiary. It returns null when the method is absent, not public, or, when primary is set,
     * has a return type not assignable to primary.
     */
    public Method findMethod(Class clazz) {
        Method method;
        try {
            method = clazz.getMethod((String) this.secondary, (Class[]) this.tertiary);
            if (!Modifier.isPublic(method.getModifiers())) {
                method = null;
            }
        } catch (NoSuchMethodException e) {
            method = null;
        }
        if (method == null || (((Class) this.primary) != null && !((Class) this.primary).isAssignableFrom(method.getReturnType()))) {
            return null;
        }
        return method;
    }

    /**
     * Calls the method on the socket and returns its result; a missing method is an
     * AssertionError. An access failure becomes an AssertionError with the cause attached. An
     * InvocationTargetException is rethrown itself, not its target.
     */
    public Object updated(SSLSocket sSLSocket, Object... objArr) {
        Method mutableConfig = findMethod(sSLSocket.getClass());
        if (mutableConfig == null) {
            throw new AssertionError("Method " + ((String) this.secondary) + " not supported for object " + sSLSocket);
        }
        try {
            return mutableConfig.invoke(sSLSocket, objArr);
        } catch (IllegalAccessException e) {
            AssertionError assertionError = new AssertionError("Unexpectedly could not call: " + mutableConfig);
            assertionError.initCause(e);
            throw assertionError;
        } catch (InvocationTargetException e2) {
            throw sneakyThrow(e2);
        }
    }

    /**
     * Optional variant: a missing method or an access failure does nothing. A RuntimeException
     * thrown by the method is rethrown unwrapped, and any other thrown exception is wrapped in an
     * AssertionError.
     */
    public void invokeOptional(SSLSocket sSLSocket, Object... objArr) {
        Method mutableConfig = findMethod(sSLSocket.getClass());
        if (mutableConfig == null) {
            return;
        }
        try {
            mutableConfig.invoke(sSLSocket, objArr);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e2) {
            if (e2.getTargetException() instanceof RuntimeException) {
                throw ((RuntimeException) e2.getTargetException());
            }
            AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(e2.getTargetException());
            throw assertionError;
        }
    }

    public void scheduleUpload(TransportContext miVar, int i, boolean z) {
        SchedulerConfig schedulerConfig = (SchedulerConfig) this.tertiary;
        ComponentName componentName = new ComponentName((Context) this.primary, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) ((Context) this.primary).getSystemService("jobscheduler");
        // The job id is an Adler32 checksum over the package name, backend name, priority as 4
        // big-endian bytes, and the extras when present. The same transport context therefore
        // always maps to the same job id.
        Adler32 adler32 = new Adler32();
        adler32.update(((Context) this.primary).getPackageName().getBytes(Charset.forName("UTF-8")));
        String str = miVar.getBackendName();
        adler32.update(str.getBytes(Charset.forName("UTF-8")));
        adler32.update(ByteBuffer.allocate(4).putInt(PriorityMapping.toInt(miVar.getPriority())).array());
        byte[] bArr = miVar.getExtras();
        if (bArr != null) {
            adler32.update(bArr);
        }
        // getValue returns an unsigned 32-bit value as a long; the cast keeps those 32 bits, so
        // the id can be negative.
        int value = (int) adler32.getValue();
        // Unless forced, scheduling is skipped when a pending job with this id already has an
        // attempt number at least i. For example, pending attempt 3 blocks i = 2 but not i = 4.
        // The search stops at the first job with a matching id.
        if (!z) {
            Iterator it = jobScheduler.getAllPendingJobs().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                JobInfo jobInfo = (JobInfo) it.next();
                int attemptNumber = jobInfo.getExtras().getInt("attemptNumber");
                if (jobInfo.getId() == value) {
                    if (attemptNumber >= i) {
                        Logging.d("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", miVar);
                        return;
                    } else {
                        break;
                    }
                }
            }
        }
        // Reads the backend's next allowed request time for this backend and priority; a missing
        // row gives 0. The cursor is closed in every case.
        Cursor cursorRawQuery = ((SQLiteOpenHelper) this.secondary).getWritableDatabase().rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?", new String[]{str, String.valueOf(PriorityMapping.toInt(miVar.getPriority()))});
        long j;
        try {
            if (cursorRawQuery.moveToNext()) {
                j = cursorRawQuery.getLong(0);
            } else {
                j = 0L;
            }
        } finally {
            cursorRawQuery.close();
        }
        JobInfo.Builder builder = new JobInfo.Builder(value, componentName);
        // The delay comes from the scheduler config using priority, that timestamp and the attempt
        // number.
        long delay = schedulerConfig.getScheduleDelay(miVar.getPriority(), j, i);
        builder.setMinimumLatency(delay);
        Set set = schedulerConfig.getFlags(miVar.getPriority());
        // JobInfo network type 2 requires an unmetered network and 1 accepts any network.
        if (set.contains(SchedulerConfig.Flag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }
        if (set.contains(SchedulerConfig.Flag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (set.contains(SchedulerConfig.Flag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        // The extras store the attempt number, backend name, priority and Base64 extras, so the
        // job service can rebuild the context when the job runs.
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt("attemptNumber", i);
        persistableBundle.putString("backendName", miVar.getBackendName());
        persistableBundle.putInt("priority", PriorityMapping.toInt(miVar.getPriority()));
        if (miVar.getExtras() != null) {
            persistableBundle.putString("extras", Base64.encodeToString(miVar.getExtras(), 0));
        }
        builder.setExtras(persistableBundle);
        Object[] objArr = new Object[5];
        objArr[0] = miVar;
        objArr[1] = Integer.valueOf(value);
        objArr[2] = Long.valueOf(delay);
        objArr[3] = Long.valueOf(j);
        objArr[4] = Integer.valueOf(i);
        Log.d("TransportRuntime.".concat("JobInfoScheduler"), String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d", objArr));
        // Scheduling with an existing id replaces that pending job in JobScheduler.
        jobScheduler.schedule(builder.build());
    }

    /**
     * Only codecs tracked in the set are removed from the controller. The controller may still be
     * null before rebuildLoudnessController has run.
     */
    public void removeCodec(MediaCodec mediaCodec) {
        if (((HashSet) this.primary).remove(mediaCodec)) {
            LoudnessCodecController controller = (LoudnessCodecController) this.tertiary;
            if (controller != null) {
                controller.removeMediaCodec(mediaCodec);
            }
        }
    }

    /**
     * Closes any previous controller and creates one for the session with a listener bound to this
     * holder. It then re-adds every tracked codec, dropping from the set any codec the new
     * controller rejects.
     */
    public void rebuildLoudnessController(int sessionId) {
        LoudnessCodecController loudnessCodecController = (LoudnessCodecController) this.tertiary;
        if (loudnessCodecController != null) {
            loudnessCodecController.close();
            this.tertiary = null;
        }
        LoudnessCodecController controller = LoudnessCompat.createController(sessionId, new LoudnessParameterListener(this));
        this.tertiary = controller;
        Iterator iterator = ((HashSet) this.primary).iterator();
        while (iterator.hasNext()) {
            if (!controller.addMediaCodec((MediaCodec) iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * The argument order rotates into the slots: first goes to tertiary, second to primary, third
     * to secondary, unlike the five-argument constructor.
     */
    public TaggedHolder(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.tertiary = first;
        this.primary = second;
        this.secondary = third;
    }

    /**
     * When a display is active, it unbinds the context, destroys it, releases the thread and
     * terminates the display. The slots are then reset, so a second call skips the EGL teardown.
     */
    public void resetEglState() {
        if (!EqualityUtil.areEqual((EGLDisplay) this.primary, EGL14.EGL_NO_DISPLAY)) {
            EGL14.eglMakeCurrent((EGLDisplay) this.primary, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext((EGLDisplay) this.primary, (EGLContext) this.secondary);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate((EGLDisplay) this.primary);
        }
        EGLDisplay eGL_NO_DISPLAY = EGL14.EGL_NO_DISPLAY;
        eGL_NO_DISPLAY.getClass();
        this.primary = eGL_NO_DISPLAY;
        EGLContext eGL_NO_CONTEXT = EGL14.EGL_NO_CONTEXT;
        eGL_NO_CONTEXT.getClass();
        this.secondary = eGL_NO_CONTEXT;
        this.tertiary = null;
    }

    /**
     * Binds the surface as both draw and read target with the stored context; failure is reported
     * through ExceptionThrower.
     */
    public void makeCurrent(EGLSurface eGLSurface) {
        if (!EGL14.eglMakeCurrent((EGLDisplay) this.primary, eGLSurface, eGLSurface, (EGLContext) this.secondary)) {
            ExceptionThrower.throwIllegalState("eglMakeCurrent failed");
            return;
        }
    }

    /**
     * Creates a window surface on the stored display and config. A result equal to the no-surface
     * value is reported through ExceptionThrower instead of being returned.
     */
    public EGLSurface createWindowSurface(Surface surface) {
        surface.getClass();
        EGLSurface eglCreateWindowSurface = EGL14.eglCreateWindowSurface((EGLDisplay) this.primary, (EGLConfig) this.tertiary, surface, new int[]{12344}, 0);
        if (!EqualityUtil.areEqual(eglCreateWindowSurface, EGL14.EGL_NO_SURFACE)) {
            eglCreateWindowSurface.getClass();
            return eglCreateWindowSurface;
        }
        ExceptionThrower.throwIllegalState("eglCreateWindowSurface failed");
        return null;
    }

    /**
     * Creates an offscreen surface; i and i2 each follow their key in the attribute list. Failure
     * is detected the same way as for window surfaces.
     */
    public EGLSurface createPbufferSurface(int i, int i2) {
        EGLSurface pbufferSurface = EGL14.eglCreatePbufferSurface((EGLDisplay) this.primary, (EGLConfig) this.tertiary, new int[]{12375, i, 12374, i2, 12344}, 0);
        if (!EqualityUtil.areEqual(pbufferSurface, EGL14.EGL_NO_SURFACE)) {
            pbufferSurface.getClass();
            return pbufferSurface;
        }
        ExceptionThrower.throwIllegalState("eglCreatePbufferSurface failed");
        return null;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(t) to end control
        // flow.
        throw (T) thrown;
    }
}
