/*
 * Gathers four unrelated jobs behind one set of Object fields, which each job's methods cast to
 * different types: binding camera use cases to lifecycle owners, encoding drawn bitmaps into an
 * MP4 through a MediaCodec, resampling and rotating YUV images into RGB floats, and finishing a
 * biometric storage migration as an AuthResultHandler. The binding methods expect bufferInfo to
 * hold a CameraRuntime. They share the camera registry, info cache and bound-key set that the
 * non-2 constructor mode creates. For video, drawFrame posts each frame and drains the encoder
 * without waiting, and releaseEncoder drains to end of stream before releasing codec, surface and
 * muxer. The YUV path keys its regions, buffers and index map on size strings, so repeated calls
 * with unchanged sizes reuse them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.biometrics.BiometricPrompt;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

public final class FrameEncoder implements AuthResultHandler {

    // The fields hold different objects depending on the role the instance is built for
    // (camera binding, video encoding, YUV conversion or storage migration).
    public Object options;
    public Object codec;
    public Object cameraState;
    /**
     * In the binding role this is a HashMap from CameraGroupKey to CameraInfoEntry guarded by
     * options; in the conversion role it holds the Y samples; in the migration role it holds the
     * values to re-encrypt.
     */
    public Object yBuffer;
    /**
     * Holds the owner/camera keys this instance bound (binding), the encoder input Surface
     * (video), the cached rotation index map (conversion) or the SecureStorage (migration).
     */
    public Object surface;
    public Object uBuffer;
    /**
     * Holds the size key the current regions and buffers were built for (conversion), or the
     * CameraRuntime, MediaCodec.BufferInfo or old StorageCipher in the other roles.
     */
    public Object bufferInfo;
    /**
     * Holds the size key of the cached rotation map (conversion), the MP4 muxer (video) or the
     * CompletionHolder told when a migration ends.
     */
    public Object muxerHolder;

    /**
     * Mode 2 prepares the conversion role: copyPlane resamples through the Resampler in options,
     * and convertImage replaces the zero-length buffers once it computes a size key. Every other
     * mode prepares the binding role.
     */
    public FrameEncoder(int mode) {
        switch (mode) {
            case 2:
                options = new Resampler(15);
                yBuffer = new float[0];
                uBuffer = new float[0];
                this.codec = new float[0];
                cameraState = EmptyList.EMPTY;
                bufferInfo = "";
                muxerHolder = "";
                surface = new int[0];
                return;
            default:
                {
                    // A plain Object is enough here because getCameraInfo only uses it as the
                    // monitor for its cache.
                    options = new Object();
                    this.codec = ProviderStates.INITIAL;
                    BoundCameraRegistry registry;
                    // The registry is created lazily under its lock as a process-wide instance, so
                    // instances built in this mode share one registry of bound cameras.
                    synchronized (BoundCameraRegistry.LOCK) {
                        if (BoundCameraRegistry.instance == null) {
                            BoundCameraRegistry.instance = new BoundCameraRegistry(2);
                        }
                        registry = BoundCameraRegistry.instance;
                    }
                    cameraState = registry;
                    yBuffer = new HashMap<>();
                    surface = new HashSet<>();
                    return;
                }
        }
    }

    public FrameEncoder() {}

    /**
     * Always returns CameraSetups.DEFAULT, whatever the filters hold.
     */
    public static final CameraSetup filterUseCases(FrameEncoder encoder, CameraSelector selector) {
        Iterator iterator = selector.filters.iterator();
        while (iterator.hasNext()) {
            CameraFilter filter = (CameraFilter) iterator.next();
            CompatibilityKey key = CameraFilter.SENTINEL;
            if (!Checks.areEqual(key, key)) {
                synchronized (ConfigProviderRegistry.LOCK) {
                    SetupProvider provider = (SetupProvider) ConfigProviderRegistry.PROVIDERS.get(key);
                }
            }
        }
        return CameraSetups.DEFAULT;
    }

    /**
     * Switches the operating mode held by the backend coordinator and updates its listeners. It
     * does nothing when bufferInfo holds no runtime or the mode is unchanged.
     */
    public static final void setCameraState(FrameEncoder encoder, int mode) {
        CameraRuntime owner = (CameraRuntime) encoder.bufferInfo;
        if (owner != null) {
            CameraBackend backend = owner.backend;
            if (backend == null) {
                ExceptionThrower.throwIllegalState("CameraX not initialized yet.");
                return;
            }
            OperatingModeCoordinator coordinator = backend.coordinator;
            int previousMode;
            ArrayList listeners;
            synchronized (coordinator.lock) {
                previousMode = coordinator.operatingMode;
                if (mode == previousMode) {
                    return;
                }
                coordinator.operatingMode = mode;
                // Listeners are copied while the lock is held, so they are called after the
                // coordinator lock is released and later changes to the list do not affect this
                // pass.
                listeners = new ArrayList<>(coordinator.modeListeners);
                // Leaving mode 2 empties activeCameras; moving between other modes keeps it.
                if (previousMode == 2 && mode != 2) {
                    coordinator.activeCameras.clear();
                }
            }
            // Listeners are refreshed only when switching into or out of mode 2
            for (ModeListener listener : (ArrayList<ModeListener>) listeners) {
                Object lock = listener.lock;
                synchronized (lock) {
                    // Listeners only ever see 2 or 1, so modes 0 and 1 look alike to them.
                    // Example: 1 to 2 sets 2 and refreshes; 0 to 1 sets 1 without refresh; 2 to 0
                    // sets 1 and refreshes.
                    listener.mode = mode == 2 ? 2 : 1;
                    boolean entering = previousMode != 2 && mode == 2;
                    boolean leaving = previousMode == 2 && mode != 2;
                    if (entering || leaving) {
                        listener.refresh();
                    }
                }
            }
        }
    }

    /**
     * Binds the bundle's use cases to the camera chosen by selector for lifecycleOwner. It reuses
     * the BoundCamera already registered for that owner and camera key, or creates one. It must
     * run on the main thread, and the trace section is closed in finally even when a check throws.
     */
    public static BoundCamera bindToLifecycle(
            FrameEncoder encoder,
            LifecycleHost lifecycleOwner,
            CameraSelector selector,
            UseCaseBundle useCases) {
        BindingSettings cameraConfigImpl = BindingSettings.DEFAULT;

        Trace.beginSection(TraceNames.sectionName("CX:bindToLifecycle-internal"));
        BoundCamera lifecycleCamera;
        try {
            Threads.checkMainThread();
            CameraRuntime owner = (CameraRuntime) encoder.bufferInfo;
            CameraHandle cameraConfig =
                    selector.select(owner.cameraRepository.getCameras());
            cameraConfig.setPrimary(true);
            String[] cameraIds = new String[1];
            CameraInfoEntry cameraInfoInternal =
                    encoder.getCameraInfo(selector);
            CompatibilityKey compatibilityId = ((CameraSetup) cameraInfoInternal.config).compatibilityId;
            cameraIds[0] = cameraInfoInternal.info.getCameraId();
            ArrayList list = ListUtil.arrayListOf(cameraIds);
            // The key holds exactly one camera id plus the compatibility id, so the same camera
            // with the same setup yields equal keys across calls.
            CameraGroupKey cameraKey = new CameraGroupKey(list, compatibilityId);

            BoundCameraRegistry repository = (BoundCameraRegistry) encoder.cameraState;
            // Reuse is keyed on System.identityHashCode of the owner together with the camera key,
            // so a distinct owner object gets its own camera even if it is equal by equals.
            synchronized (repository.lock) {
                // Check if need to reuse LifecycleCamera
                lifecycleCamera = (BoundCamera) ((HashMap) repository.cameras)
                        .get(new OwnerCameraKey(System.identityHashCode(lifecycleOwner), cameraKey));
            }
            Collection cameras = ((BoundCameraRegistry) encoder.cameraState).getBoundCameras();
            // A use case already bound on any registered camera whose owner is not equal to
            // lifecycleOwner aborts the whole call with IllegalStateException before anything is
            // created or bound.
            for (UseCaseEntry useCase : (List<UseCaseEntry>) useCases.useCases) {
                for (Object camera : cameras) {
                    BoundCamera otherLifecycleCamera = (BoundCamera) camera;
                    if (otherLifecycleCamera.isBound(useCase)
                            && !otherLifecycleCamera.getLifecycleOwner().equals(lifecycleOwner)) {
                        throw new IllegalStateException(
                                String.format(
                                        "Use case %s already bound to a different lifecycle.",
                                        Arrays.copyOf(new Object[]{useCase}, 1)));
                    }
                }
            }

            // Create the LifecycleCamera if cannot reuse from previous creation.
            if (lifecycleCamera == null) {
                BoundCameraRegistry lifecycleCameraRepository = (BoundCameraRegistry) encoder.cameraState;
                CameraRuntime runtime = (CameraRuntime) encoder.bufferInfo;
                CompletionHolder bindingLock = runtime.components;
                // Creating a camera needs the runtime's coordinator, surface registry and config
                // source, so an uninitialised runtime fails here. Both settings slots receive
                // BindingSettings.DEFAULT.
                if (bindingLock == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                lifecycleCamera =
                        lifecycleCameraRepository.createBoundCamera(
                                lifecycleOwner,
                                new CameraBinding(
                                        cameraConfig,
                                        null,
                                        cameraInfoInternal,
                                        null,
                                        cameraConfigImpl,
                                        cameraConfigImpl,
                                        ((OperatingModeCoordinator) bindingLock.coordinator),
                                        ((SurfaceRegistry) bindingLock.surfaceRegistry),
                                        ((UseCaseConfigSource) bindingLock.configSource)));
            }

            // An empty use-case list returns the camera without binding anything and without
            // recording its key, so unbindAll will not touch it.
            if (!((List) useCases.useCases).isEmpty()) {
                BoundCameraRegistry lifecycleCameraRepository = (BoundCameraRegistry) encoder.cameraState;
                CameraRuntime runtime = (CameraRuntime) encoder.bufferInfo;
                CameraBackend backend = runtime.backend;
                if (backend == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                // The owner/camera key joins the set that unbindAll later passes to the registry,
                // and only after binding succeeds.
                lifecycleCameraRepository.bindToCamera(lifecycleCamera, useCases, backend.coordinator);
                ((HashSet) encoder.surface).add(
                        new OwnerCameraKey(System.identityHashCode(lifecycleOwner), cameraKey));
            }
        } finally {
            Trace.endSection();
        }
        return lifecycleCamera;
    }

    /**
     * Returns the CameraInfoEntry for the camera selector picks, created once per camera id and
     * compatibility id and then served from the yBuffer map under the options monitor, so repeated
     * calls return the same instance. The compatibility part of the key comes from
     * CameraSetups.DEFAULT on every call.
     */
    public CameraInfoEntry getCameraInfo(CameraSelector selector) {
        Trace.beginSection(TraceNames.sectionName("CX:getCameraInfo"));
        try {
            String[] cameraIds = new String[1];
            CameraRuntime owner = (CameraRuntime) this.bufferInfo;
            CameraDetails cameraConfig =
                    selector
                            .select(owner.cameraRepository.getCameras())
                            .getInfo();
            CameraSetup cameraDeviceId =
                    filterUseCases(this, selector);
            cameraIds[0] = cameraConfig.getCameraId();
            CompatibilityKey cameraId = cameraDeviceId.compatibilityId;
            ArrayList list = ListUtil.arrayListOf(cameraIds);
            CameraGroupKey key = new CameraGroupKey(list, cameraId);

            Object cameraInfo;
            synchronized (options) {
                cameraInfo = ((HashMap) yBuffer).get(key);
                if (cameraInfo == null) {
                    cameraInfo = new CameraInfoEntry(cameraConfig, cameraDeviceId);
                    ((HashMap) yBuffer).put(key, cameraInfo);
                }
            }
            return (CameraInfoEntry) cameraInfo;
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Drops the operating mode to 0 before unbinding, which clears active cameras and refreshes
     * listeners if the mode was 2. It then unbinds the owner/camera keys this instance recorded,
     * and must run on the main thread.
     */
    public void unbindAll() {
        Trace.beginSection(TraceNames.sectionName("CX:unbindAll"));
        try {
            Threads.checkMainThread();

            setCameraState(this, 0);
            ((BoundCameraRegistry) cameraState).unbindAll((HashSet) surface);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public void onSuccess(Object result) {
        BiometricPrompt.AuthenticationResult authResult = (BiometricPrompt.AuthenticationResult) result;
        CompletionHolder emitter = (CompletionHolder) muxerHolder;
        Resampler markers = (Resampler) cameraState;
        SharedPreferences preferences = (SharedPreferences) uBuffer;
        SecureStorage storage = (SecureStorage) surface;
        try {
            Log.d("FlutterSecureStorage", "Step 3/7: Initializing current biometric cipher...");
            CipherFactory cipherFactory = storage.cipherFactory;
            Context context = storage.context;
            StorageCipher encryptedSharedPreferences =
                    cipherFactory.create(context, (Cipher) options);
            Log.d(
                    "FlutterSecureStorage",
                    "Step 4/7: Encrypting all data with current biometric cipher...");
            SecureStorage
                    .encryptAll((HashMap) yBuffer, preferences, encryptedSharedPreferences);
            Log.d("FlutterSecureStorage", "Step 5/7: Deleting backup after successful re-encryption...");
            BackupStore.deleteBackup(
                    preferences, (SharedPreferences) codec, markers, storage.options.prefsName);
            Log.d("FlutterSecureStorage", "Step 6/7: Updating algorithm markers to current...");
            storage.updateMarkers(markers);
            Log.d("FlutterSecureStorage", "Step 7/7: Deleting old RSA key from Android KeyStore...");
            // The old key is removed only when a legacy key exists and the storage options ask for
            // it; a failure here is logged and does not fail the migration.
            if (storage.cipherFactory.hasLegacyKey() && storage.options.deleteOldKeys()) {
                try {
                    storage.cipherFactory.legacyKeyCipher(context).deleteKey();
                    ((StorageCipher) bufferInfo).removeKey(context);
                    Log.d("FlutterSecureStorage", "Old key deleted from KeyStore");
                } catch (Exception e) {
                    io.sentry.android.core.SentryLogcatAdapter.w(
                            "FlutterSecureStorage",
                            "Failed to delete old key from KeyStore (may not exist)",
                            e);
                }
            }
            // The new cipher is installed only after every earlier step has succeeded, just before
            // the caller is told of success.
            storage.cipher = encryptedSharedPreferences;
            Log.i(
                    "FlutterSecureStorage",
                    "Non-biometric→Biometric migration WITH BACKUP completed! Data now requires biometric authentication.");
            emitter.onSuccess(null);
        } catch (Exception e) {
            io.sentry.android.core.SentryLogcatAdapter.e(
                    "FlutterSecureStorage",
                    "Failed to complete migration after authentication",
                    e);
            emitter.onError(e);
        }
    }

    @Override
    public void onError(Exception error) {
        io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Biometric authentication failed for migration", error);
        CompletionHolder emitter = (CompletionHolder) muxerHolder;
        emitter.onError(new Exception("Migration cancelled: Biometric authentication failed", error));
    }

    /**
     * Draws the bitmap at the top-left corner of the encoder's input surface and posts it, then
     * drains any encoded output already available without signalling end of stream. When surface
     * is null nothing is drawn, but the drain still runs.
     */
    public void drawFrame(Bitmap image) {
        final String manufacturer = Build.MANUFACTURER;
        Surface surface = (Surface) this.surface;
        Canvas canvas;

        // These vendors, SoCs and emulators get a software canvas, all others a hardware one
        if (StringUtil.stringEquals(manufacturer, "xiaomi", true)
                || StringUtil.stringEquals(manufacturer, "motorola", true)
                || io.sentry.android.replay.util.SystemProperties.get(io.sentry.android.replay.util.SystemProperties.Property.SOC_MANUFACTURER)
                .equalsIgnoreCase("spreadtrum")
                || io.sentry.android.replay.util.SystemProperties.get(io.sentry.android.replay.util.SystemProperties.Property.SOC_MANUFACTURER)
                .equalsIgnoreCase("unisoc")
                || StringUtil.stringEquals(Build.HARDWARE, "goldfish", true)
                || StringUtil.stringEquals(Build.HARDWARE, "ranchu", true)) {
            canvas = (surface != null) ? surface.lockCanvas(null) : null;
        } else {
            canvas = (surface != null) ? surface.lockHardwareCanvas() : null;
        }

        if (canvas != null) canvas.drawBitmap(image, 0F, 0F, null);
        if (surface != null) surface.unlockCanvasAndPost(canvas);
        drainCodec2(false);
    }

    /**
     * Drains to end of stream and stops the codec, logging rather than throwing on failure. The
     * finally block then releases codec, surface and muxer, each in its own try, so one failed
     * release does not skip the others.
     */
    public void releaseEncoder() {
        io.sentry.android.replay.video.SimpleMp4FrameMuxer muxer = (io.sentry.android.replay.video.SimpleMp4FrameMuxer) muxerHolder;
        MediaCodec encoder = (MediaCodec) codec;
        final SentryOptions options = (SentryOptions) this.options;

        try {
            drainCodec2(true);
            encoder.stop();
        } catch (RuntimeException e) {
            options.getLogger().log(SentryLevel.DEBUG, "Failed to properly release video encoder", e);
        } finally {
            try {
                encoder.release();
            } catch (RuntimeException e) {
                options.getLogger().log(SentryLevel.DEBUG, "Failed to release MediaCodec", e);
            }
            try {
                Surface surface = (Surface) this.surface;
                if (surface != null) {
                    surface.release();
                }
            } catch (RuntimeException e) {
                options.getLogger().log(SentryLevel.DEBUG, "Failed to release Surface", e);
            }
            try {
                muxer.release();
            } catch (RuntimeException e) {
                options.getLogger().log(SentryLevel.DEBUG, "Failed to release MediaMuxer", e);
            }
        }
    }

    /**
     * Moves encoded frames from the codec to the muxer. With endOfStream false it stops as soon as
     * no output is ready; with endOfStream true it waits for the end-of-stream buffer. In that
     * case each empty dequeue can wait 100 ms, so ten empty passes in a row end the loop after
     * about one second with a warning.
     */
    public void drainCodec2(boolean endOfStream) {
        io.sentry.android.replay.video.SimpleMp4FrameMuxer muxer = (io.sentry.android.replay.video.SimpleMp4FrameMuxer) muxerHolder;
        MediaCodec.BufferInfo bufferInfo = (MediaCodec.BufferInfo) this.bufferInfo;
        MediaCodec encoder = (MediaCodec) codec;
        final SentryOptions options = (SentryOptions) this.options;

        if (options.getSessionReplay().isDebug()) {
            options.getLogger().log(SentryLevel.DEBUG, "[Encoder]: drainCodec(" + endOfStream + ")");
        }

        if (endOfStream) {
            if (options.getSessionReplay().isDebug()) {
                options.getLogger().log(SentryLevel.DEBUG, "[Encoder]: sending EOS to encoder");
            }
            encoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        int spins = 0;
        //
        // spins counts passes in a row without progress, so that we can stop
        // if the encoder keeps spinning
        do {
            // The timeout is in microseconds: 100_000 is 100 ms.
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 100_000);

            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (endOfStream) {
                    spins += 1;

                    if (options.getSessionReplay().isDebug()) {
                        options.getLogger().log(SentryLevel.DEBUG, "[Encoder]: no output available, spinning to await EOS");
                    }
                    // In a do-while, continue jumps to the loop condition and skips the reset of
                    // spins below, so only these passes and the negative-status passes add up.
                    continue;
                } else {
                    // no output available yet
                    break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // the format may only change once
                if (muxer.started) {
                    ExceptionThrower.throwIllegalState("format changed twice");
                    return;
                }

                // The muxer track comes from the codec's output format, so the muxer starts only
                // once this status arrives; data buffers seen before it hit the "muxer hasn't
                // started" check.
                MediaFormat newFormat = encoder.getOutputFormat();

                if (options.getSessionReplay().isDebug()) {
                    options.getLogger().log(SentryLevel.DEBUG, "[Encoder]: encoder output format changed: " + newFormat);
                }

                // start the muxer
                MediaMuxer mMuxer = muxer.muxer;
                muxer.videoTrackIndex = mMuxer.addTrack(newFormat);
                mMuxer.start();
                muxer.started = true;
            } else if (encoderStatus < 0) {
                if (options.getSessionReplay().isDebug()) {
                    options.getLogger().log(SentryLevel.DEBUG,
                            StringJoin.suffixInt(encoderStatus,
                                    "[Encoder]: unexpected result from encoder.dequeueOutputBuffer: "));
                }

                spins += 1;
                // let's ignore it
                continue;
            } else {
                if (encoderOutputBuffers == null) {
                    ExceptionThrower.throwIllegalState(StringWrap.around(encoderStatus, "encoderOutputBuffer ", " was null"));
                    return;
                }

                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    ExceptionThrower.throwIllegalState(StringWrap.around(encoderStatus, "encoderOutputBuffer ", " was null"));
                    return;
                }

                // codec config data is not written to the muxer
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    if (options.getSessionReplay().isDebug()) {
                        options.getLogger().log(SentryLevel.DEBUG, "[Encoder]: ignoring BUFFER_FLAG_CODEC_CONFIG");
                    }
                    // Zeroing the size keeps the config buffer out of the muxer while it is still
                    // released below.
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    if (!muxer.started) {
                        ExceptionThrower.throwIllegalState("muxer hasn't started");
                        return;
                    }

                    // Timestamps are synthetic, frame index times frame duration, in place of the
                    // codec's own. With frameDurationUsec 100000, the third written frame
                    // (videoFrames 2) gets 200000 µs, and finalVideoTimeUsec tracks the last one.
                    bufferInfo.presentationTimeUs = muxer.finalVideoTimeUsec = muxer.frameDurationUsec * muxer.videoFrames++;
                    // write encoded data to muxer
                    muxer.muxer.writeSampleData(muxer.videoTrackIndex, encodedData, bufferInfo);

                    if (options.getSessionReplay().isDebug()) {
                        options.getLogger().log(SentryLevel.DEBUG,
                                StringJoin.appendIntAndText(
                                        new StringBuilder("[Encoder]: sent "), bufferInfo.size, " bytes to muxer"));
                    }
                }

                // The output buffer is returned to the codec for every data status, including
                // config and empty buffers, before the end-of-stream check.
                encoder.releaseOutputBuffer(encoderStatus, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (options.getSessionReplay().isDebug()) {
                        if (!endOfStream) {
                            options.getLogger().log(SentryLevel.DEBUG, "[Encoder]: reached end of stream unexpectedly");
                        } else {
                            options.getLogger().log(SentryLevel.DEBUG, "[Encoder]: end of stream reached");
                        }
                    }
                    // end of stream
                    break;
                }
            }
            // Any pass that handled a status clears the no-progress count.
            spins = 0;
        } while (spins < 10);

        if (spins >= 10) {
            options.getLogger().log(SentryLevel.WARNING,
                    StringWrap.around(spins, "[Encoder]: encoder made no progress for ",
                            " iterations, dropping the remaining frames"));
        }
    }

    /**
     * Crops the rectangle (x, y, width, height) of a YUV image and resamples its planes to the
     * scaled size in the unrotated orientation. For rotation 90 or 270 the output width and height
     * swap: scaled 640x480 at 90 gives buffers laid out 480 wide and 640 tall. The Y plane is
     * always resampled, U and V only when needsScaling is true.
     */
    public void convertImage(
            Image image,
            int x,
            int y,
            int width,
            int height,
            int rotation,
            int scaledWidth,
            int scaledHeight,
            boolean needsScaling) {
        boolean rotate = rotation == 90 || rotation == 270;
        int outWidth = rotate ? scaledHeight : scaledWidth;
        int outHeight = rotate ? scaledWidth : scaledHeight;

        String key =
                image.getWidth()
                        + "x"
                        + image.getHeight()
                        + ":"
                        + x
                        + ","
                        + y
                        + ","
                        + width
                        + ","
                        + height
                        + ":"
                        + outWidth
                        + " x "
                        + outHeight;
        // The regions and buffers are only rebuilt when the sizes change
        if (!key.equals((String) bufferInfo)) {
            this.bufferInfo = key;

            // Chroma planes are half resolution rounded up, so a 641-wide image has 321-wide
            // chroma. Crop edges are halved without rounding, so x 3 becomes 1.5.
            int uvWidth = (image.getWidth() + 1) / 2;
            int uvHeight = (image.getHeight() + 1) / 2;
            double uvLeft = x / 2.0;
            double uvTop = y / 2.0;
            double uvRight = (x + width) / 2.0;
            double uvBottom = (y + height) / 2.0;

            this.cameraState =
                    ListUtil.listOf(
                            new Region[] {
                                    new Region(image.getWidth(), x, x + width, outWidth),
                                    new Region(image.getHeight(), y, y + height, outHeight),
                                    new Region(uvWidth, uvLeft, uvRight, outWidth),
                                    new Region(uvHeight, uvTop, uvBottom, outHeight)
                            });

            // All three buffers have the full output size, so chroma is upsampled to one value per
            // output pixel.
            int areaSize = outWidth * outHeight;
            this.yBuffer = new float[areaSize];
            this.uBuffer = new float[areaSize];
            this.codec = new float[areaSize];
        }

        Image.Plane[] _planes = image.getPlanes();
        // Plane order 0, 1, 2 is Y, U, V, as Image.getPlanes returns it for YUV_420_888 images.
        Image.Plane yPlane = _planes[0];
        copyPlane(yPlane, image.getWidth(), (Region) ((List) cameraState).get(0), (Region) ((List) cameraState).get(1),
                (float[]) yBuffer);

        if (!needsScaling) return;

        Image.Plane uPlan = _planes[1];
        // The chroma planes use the halved width and the chroma regions at indices 2 and 3; the U
        // result goes to uBuffer and the V result to the codec field.
        copyPlane(uPlan, (image.getWidth() + 1) / 2, (Region) ((List) cameraState).get(2),
                (Region) ((List) cameraState).get(3), (float[]) uBuffer);

        Image.Plane vPlan = _planes[2];
        copyPlane(vPlan, (image.getWidth() + 1) / 2, (Region) ((List) cameraState).get(2),
                (Region) ((List) cameraState).get(3), (float[]) codec);
    }

    /**
     * Takes the column region first and the row region second, in the order convertImage passes
     * them.
     */
    public void copyPlane(
            Image.Plane plane,
            int imageWidth,
            Region verticalLerp,
            Region horizontalLerp,
            float[] output) {
        // duplicate gives an independent position over the same bytes, so reading leaves the plane
        // buffer's own position where it was.
        ByteBuffer data = plane.getBuffer().duplicate();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        // This is the byte span of one row of samples: 320 samples with pixel stride 2 span 1 +
        // 319 * 2 = 639 bytes, which leaves out the trailing byte of an interleaved row.
        int planeWidth = 1 + (imageWidth - 1) * pixelStride;

        ((Resampler) options).resample(
                planeWidth,
                pixelStride,
                0,
                verticalLerp,
                horizontalLerp,
                output,
                new PlaneRowReader(rowStride, planeWidth, data, 1));
    }

    /**
     * Writes three floats per pixel, in row order of the scaledWidth x scaledHeight result, so
     * output must hold 3 * scaledWidth * scaledHeight values. It always resamples chroma and reads
     * each pixel through the rotation index map.
     */
    public void convertToYuv(
            Image image,
            int x,
            int y,
            int width,
            int height,
            int rotation,
            YuvParams yuvParams,
            int scaledWidth,
            int scaledHeight,
            float[] output) {
        float brightness = yuvParams.scale;
        float blackLevel = yuvParams.offset;

        convertImage(image, x, y, width, height, rotation, scaledWidth, scaledHeight, true);

        int[] indices = getRotationIndexMap(rotation, scaledWidth, scaledHeight);
        for (int i = 0, source = 0; source < scaledWidth * scaledHeight; source++) {
            int rawIndex = indices[source];
            float luminanceRaw = ((float[]) yBuffer)[rawIndex];
            // U and V are centred by subtracting 128, and the luma term is (Y - offset) * scale.
            // Example with offset 16, scale 1 and V 128: Y 200 gives red (0 + 184) / 255 ≈ 0.72.
            float chromaRedRaw = ((float[]) uBuffer)[rawIndex] - 128f;
            float chromaBlueRaw = ((float[]) codec)[rawIndex] - 128f;

            float redScaled = (luminanceRaw - blackLevel) * brightness;
            float blueScaled = (luminanceRaw - blackLevel) * brightness;

            // Red combines vToRed with the codec-buffer value (the V plane) and blue combines
            // uToBlue with the uBuffer value (the U plane); each is clamped to 0..1.
            output[i++] = MathUtil.clamp((yuvParams.vToRed * chromaBlueRaw + redScaled) / 255f, 0f, 1f);
            output[i++] = yuvParams.green(luminanceRaw, chromaRedRaw, chromaBlueRaw);
            output[i++] = MathUtil.clamp((yuvParams.uToBlue * chromaRedRaw + blueScaled) / 255f, 0f, 1f);
        }
    }

    /**
     * Returns, for each target index of a width x height rotated image, the index of its sample in
     * the unrotated buffer. It rebuilds only when rotation or size change, keeping the key in
     * muxerHolder and the map in surface. Rotations other than 90, 180 and 270 map each index to
     * itself.
     */
    public int[] getRotationIndexMap(int rotation, int width, int height) {
        String key = rotation + ":" + width + " x " + height;
        if (!key.equals((String) muxerHolder)) {
            this.muxerHolder = key;

            boolean swapSides = rotation == 90 || rotation == 270;
            int sourceWidth = swapSides ? height : width;
            int sourceHeight = swapSides ? width : height;

            // Build up an array of input->output index mappings so that we can map quickly
            // from positions in the input image to the correct position in the rotated output.
            int[] _rotationIndexMap = new int[width * height];

            for (int target = 0, r = 0; r < height; r++) {
                for (int c = 0; c < width; c++) {
                    int source;
                    if (rotation == 90) {
                        // Example for 90 with target width 2 and height 3: the source is 3 wide
                        // and 2 tall, so target (r 0, c 0) reads (2 - 1 - 0) * 3 + 0 = 3 and (r 0,
                        // c 1) reads 0.
                        source = (sourceHeight - 1 - c) * sourceWidth + r;
                    } else if (rotation == 180) {
                        source = (sourceHeight - 1 - r) * sourceWidth + (sourceWidth - 1 - c);
                    } else if (rotation == 270) {
                        source = c * sourceWidth + (sourceWidth - 1 - r);
                    } else {
                        source = r * sourceWidth + c;
                    }
                    _rotationIndexMap[target++] = source;
                }
            }
            this.surface = _rotationIndexMap;
        }
        return (int[]) surface;
    }
}
