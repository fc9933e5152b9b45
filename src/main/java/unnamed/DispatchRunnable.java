/*
 * Carries out one of many unrelated small jobs chosen by an integer selector, using two untyped
 * objects that each branch casts to the types it expects. Many branches just forward the second
 * object to a consumer, listener or sink held by the first. Others classify the active network
 * connection, drive an audio recording loop, hand camera capture results to callback executors, or
 * build maps and lists and answer a Flutter MethodChannel.Result with them. The instance keeps no
 * state of its own besides the three final fields set once by the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * Runs one of several small tasks, selected by {@code kind}, on the two objects it was given.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 through 28 have their own case, and any other value,
     * negative ones included, falls to the default branch.
     */
    public final int kind;
    /**
     * The chosen branch casts first and second, so they must match the types it expects or run()
     * fails with a ClassCastException.
     */
    public final Object first;
    public final Object second;


    public DispatchRunnable(int kind, Object first, Object second) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Here and in cases 7, 8, 13 and 16, the second object is simply passed to the
                // consumer or listener held in the first.
                ValueConsumer consumer = (ValueConsumer) first;
                TaskResult result = (TaskResult) second;

                consumer.accept(result);
                break;
            }
            case 1: {
                // This case has the roles reversed: the handler is the second object and the data
                // is the first.
                DataItem data = (DataItem) first;
                DataHandler handler = (DataHandler) second;

                handler.handle(data);
                break;
            }
            case 2: {
                View hostView = (View) first;
                ViewWatcher watcher = (ViewWatcher) second;

                // The attach step is skipped entirely while ErrorReporter lists ViewWatcher as
                // disabled; otherwise any Throwable from it is caught and reported against
                // ViewWatcher instead of escaping run().
                if (!ErrorReporter.disabledClasses.contains(ViewWatcher.class)) {
                    try {
                        // Only EditText views get a watcher; any other view is left alone.
                        if (hostView instanceof EditText) {
                            watcher.attach(hostView);
                        }
                    }
                    catch (Throwable th) {
                        ErrorReporter.report(th, ViewWatcher.class);
                    }
                }
                break;
            }
            case 3: {
                CallbackHost host = (CallbackHost) first;
                FactoryException e = (FactoryException) second;

                // The exception is delivered through the host's callback field with no other
                // handling here.
                host.callback.deliver(e);
                break;

            }
            case 4: {
                NetworkTypeMonitor listener = (NetworkTypeMonitor) first;
                Context context = (Context) second;

                // A receiver is built with selector 5 and the monitor as its target, then
                // registered with the given context for connectivity-change broadcasts; case 5
                // below reads that target back from a SwitchingReceiver.
                IntentFilter filter =
                        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(new SwitchingReceiver(5, listener), filter);
                break;
            }
            case 5: {
                SwitchingReceiver receiver = (SwitchingReceiver) first;
                Context context = (Context) second;

                NetworkTypeMonitor listener = (NetworkTypeMonitor) receiver.target;
                // detected stays 0 when no ConnectivityManager is available or when reading the
                // network throws a SecurityException, and it becomes 1 when there is no connected
                // active network.
                int detected = 0;
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    try {
                        NetworkInfo active = cm.getActiveNetworkInfo();
                        if ((active != null) && (active.isConnected())) {
                            // Connection types 0, 4 and 5 are refined by subtype below; type 1
                            // gives 2, type 6 gives 5, type 9 gives 7, and any other type gives 8.
                            int type = active.getType();
                            if ((type == 0) || (type == 4) || (type == 5)) {
                                // mobile connections are classified by their subtype
                                switch (active.getSubtype()) {
                                    // For example, subtype 13 yields 5, 18 yields 2 and 20 yields
                                    // 9, subtypes 1 and 2 yield 3, and any subtype not listed,
                                    // such as 0, yields 6.
                                    case 1:
                                    case 2:
                                        detected = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        detected = 4;
                                        break;
                                    case 13:
                                        detected = 5;
                                        break;
                                    case 18:
                                        detected = 2;
                                        break;
                                    case 20:
                                        detected = 9;
                                        break;
                                    default:
                                        detected = 6;
                                        break;
                                }
                            }
                            else if (type == 1) {
                                detected = 2;
                            }
                            else if (type == 6) {
                                detected = 5;
                            }
                            else if (type == 9) {
                                detected = 7;
                            }
                            else {
                                detected = 8;
                            }
                        }
                        else {
                            detected = 1;
                        }
                    }
                    catch (SecurityException ignored){
                        detected = 0;
                    }
                }
                // On API level 31 and later, a result of 5 (from subtype 13 or connection type 6)
                // is not reported here. Instead a TelephonyListener is registered and then
                // unregistered on the monitor's executor, and 5 is reported directly only if that
                // throws a RuntimeException.
                if ((Build.VERSION.SDK_INT >= 31) && (detected == 5)) {
                    try {
                        TelephonyManager
                                telephonyManager =
                                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        TelephonyListener telCallback = new TelephonyListener(0, listener);
                        telephonyManager.registerTelephonyCallback((Executor) listener.executor,
                                telCallback);
                        telephonyManager.unregisterTelephonyCallback(telCallback);
                    }
                    catch (RuntimeException e1) {
                        listener.updateNetworkType(5);
                    }
                }
                else {
                    // Every other result, and every result below API level 31, is passed on
                    // unchanged.
                    listener.updateNetworkType(detected);
                }
                break;
            }
            case 6: {
                final String eventName = (String) first;
                AppEvent data = (AppEvent) second;
                // Two guards nest here. The outer try reports failures against EventForwarder and
                // is skipped when that class is disabled; the inner one does the same for
                // RemoteEventService around the actual send.
                if (!ErrorReporter.disabledClasses.contains(EventForwarder.class)) {
                    try {
                        final RemoteEventService service = RemoteEventService.INSTANCE;
                        // The event is sent as a one-element list under the CUSTOM_APP_EVENTS
                        // type, with the given event name.
                        final List keys = ListUtil.singletonList(data);
                        if (!ErrorReporter.disabledClasses.contains(RemoteEventService.class)) {
                            try {
                                RemoteEventService.INSTANCE.send(RemoteEventType.CUSTOM_APP_EVENTS, eventName, keys);
                            }
                            catch (Throwable th) {
                                ErrorReporter.report(th, RemoteEventService.class);
                            }
                        }
                    }
                    catch (Throwable th) {
                        ErrorReporter.report(th, EventForwarder.class);
                    }
                }
                break;
            }
            case 7: {
                ((Listener) first).onVideoSizeChanged((androidx.media3.common.VideoSize) second);
                break;
            }
            case 8: {
                UpdateListener listener = (UpdateListener) first;

                listener.onUpdate((UpdateEvent) second);
                break;
            }
            case 9: {
                CaptureSession session = (CaptureSession) first;
                ManagedImage image = (ManagedImage) second;

                CaptureTracker tracker = session.tracker;
                // Cases 9 to 12 must run on the main thread, which is checked before the capture
                // tracker is touched.
                Threads.checkMainThread();
                // An aborted capture closes the image here, since it is not handed on to any
                // callback.
                if (tracker.aborted) {
                    image.close();
                }
                else {
                    // The capture-state future must already be done before onCaptured() is called;
                    // otherwise Checks.checkState fails with the given message.
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()",
                            tracker.captureState.future.isDone());
                    tracker.onCaptured();
                    CaptureCallbacks callback = tracker.callback;
                    // The image is delivered on the callback's own executor, wrapped in a Barrier
                    // together with the callbacks.
                    callback.executor.execute(new Barrier(callback, image));
                }
                break;
            }
            case 10: {
                CaptureSession session = (CaptureSession) first;
                SavedOutput image = (SavedOutput) second;

                CaptureTracker tracker = session.tracker;
                Threads.checkMainThread();
                // Unlike case 9, an aborted capture leaves the saved output without doing anything
                // further.
                if (!tracker.aborted) {
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()",
                            tracker.captureState.future.isDone());
                    tracker.onCaptured();
                    CaptureCallbacks callback = tracker.callback;
                    // Selector 12 of MultiTaskRunnable2 carries the saved output to the callbacks
                    // on their executor.
                    callback.executor.execute(new MultiTaskRunnable2(12, callback, image));
                }
                break;
            }
            case 11: {
                CaptureSession session = (CaptureSession) first;
                Bitmap bitmap = (Bitmap) second;

                CaptureTracker tracker = session.tracker;
                Threads.checkMainThread();
                // This branch performs neither the future check nor onCaptured(); when not
                // aborted, it only forwards the bitmap with selector 11.
                if (!tracker.aborted) {
                    CaptureCallbacks callback = tracker.callback;
                    callback.executor.execute(new MultiTaskRunnable2(11, callback, bitmap));
                }
                break;
            }
            case 12: {
                CaptureSession session = (CaptureSession) first;
                CaptureError image = (CaptureError) second;

                CaptureTracker tracker = session.tracker;
                Threads.checkMainThread();
                if (!tracker.aborted) {
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()",
                            tracker.captureState.future.isDone());
                    tracker.onCaptured();
                    // The main-thread check is repeated before the callbacks are read, and the
                    // error then goes out with selector 13.
                    Threads.checkMainThread();
                    CaptureCallbacks callback = tracker.callback;
                    callback.executor.execute(new MultiTaskRunnable2(13, callback, image));
                }
                break;
            }
            case 13: {
                SubtitleSink sink = (SubtitleSink) first;
                androidx.media3.common.text.CueGroup subtitles = (androidx.media3.common.text.CueGroup) second;

                sink.onSubtitles(subtitles);
                break;
            }
            case 14: {
                AudioCapture audioSource = (AudioCapture) first;
                final CountDownLatch latch = (CountDownLatch) second;

                // Both start as null so the finally block can pass whatever was actually created
                // to release(), including nothing when creation fails early.
                AudioRecorderSession session = null;
                AudioEncoder encoder = null;

                try {
                    // The factory returns the encoder and its MediaFormat as a pair, and the
                    // recorder session is built from the same config and that format.
                    ObjectPair encoderConfig =
                            AudioEncoderFactory.createEncoder(audioSource.config, audioSource);
                    AudioEncoder createdEncoder = (AudioEncoder) encoderConfig.first;
                    MediaFormat format = (MediaFormat) encoderConfig.second;
                    session = new AudioRecorderSession(audioSource.config, format);
                    session.audioRecord.startRecording();
                    // the encoder is released only once recording has started
                    encoder = createdEncoder;
                    encoder.start();
                    // The session is published and onStarted() is called before the latch opens,
                    // so a thread waiting on the latch sees a started recorder.
                    audioSource.activeRecorder = session;
                    audioSource.onStarted();
                    latch.countDown();

                    // The loop runs until isRunning() turns false. Each pass either parks on
                    // resumeSignal while a pause is requested and flagged, or reads one buffer and
                    // encodes it.
                    while (audioSource.isRunning()) {
                        boolean paused =
                                (audioSource.pauseRequest != null) && (audioSource.paused.get());
                        // A pause needs both a non-null pauseRequest and the paused flag set; the
                        // PAUSE state is emitted before blocking on acquire().
                        if (paused) {
                            audioSource.listener.stateSink.emit(RecorderState.PAUSE);
                            audioSource.resumeSignal.acquire();
                        }
                        else {
                            byte[] data = session.read();
                            // Empty reads are skipped without calling the encoder, and the loop
                            // checks isRunning() again.
                            if (data.length == 0) {
                                continue;
                            }
                            encoder.encode(data);
                        }
                    }
                }
                catch (Exception ex2) {
                    // Any exception from setup, from the loop or from an interrupted acquire()
                    // goes to the listener rather than out of run().
                    audioSource.listener.onError(ex2);
                }
                finally {
                    // The latch is counted down again so a waiter is released even when setup
                    // failed before the first countDown(); if the count is already zero, this has
                    // no effect.
                    latch.countDown();
                    audioSource.activeRecorder = null;
                    audioSource.release(session, encoder);
                }
                break;
            }
            case 15: {
                Executor executor = (Executor) first;
                Runnable runnable =(Runnable) second;

                // The second object must be a Runnable; it is only scheduled on the executor, not
                // run here.
                executor.execute(runnable);
                break;
            }
            case 16: {
                PlayerEventSource source = (PlayerEventSource) first;
                PlaybackEvent event = (PlaybackEvent) second;

                source.eventConsumer.accept(event);
                break;
            }
            case 17: {
                AudioStreamHandler c = (AudioStreamHandler) first;
                Throwable error = (Exception) second;

                EventChannel.EventSink s = c.eventSink;
                // With no eventSink set, the error is dropped; otherwise it is sent with the
                // string code "-1", the exception's message, and the exception itself as details.
                if (s != null) {
                    s.error(String.valueOf(-1), error.getMessage(), error);
                }
                break;
            }
            case 18: {
                AudioStreamHandler handler = (AudioStreamHandler) first;
                byte[] buffer = (byte[]) second;

                EventChannel.EventSink s = handler.eventSink;
                // Audio bytes are forwarded only while an eventSink is set; otherwise the buffer
                // is silently dropped.
                if (s != null) {
                    s.success(buffer);
                }
                break;
            }
            case 19: {
                RecorderStateStreamHandler handler = (RecorderStateStreamHandler) first;
                RecorderState state = (RecorderState) second;

                EventChannel.EventSink s = handler.eventSink;
                if (s != null) {
                    // The state's value field, not the enum itself, is what goes to the stream.
                    s.success(state.value);
                }
                break;
            }
            case 20: {
                RecorderStateStreamHandler handler = (RecorderStateStreamHandler) first;
                Throwable error = (Exception) second;

                EventChannel.EventSink s = handler.eventSink;
                if (s != null) {
                    // This uses the same error shape as case 17, for the recorder-state stream.
                    s.error(String.valueOf(-1), error.getMessage(), error);
                }
                break;
            }
            case 21: {
                MethodChannel.Result result = (MethodChannel.Result) first;
                Throwable e = (ExportCancelledException) second;

                // Cancelled exports answer with the fixed code GL_REEL_EXPORT_CANCELLED, the
                // exception message and no details.
                result.error("GL_REEL_EXPORT_CANCELLED", e.getMessage(), null);
                break;
            }
            case 22: {
                MethodChannel.Result result = (MethodChannel.Result) first;
                Throwable e = (ExportBusyException) second;

                // The busy message is prefixed with the exception's simple class name, giving
                // "ExportBusyException: " followed by the message.
                result.error("GL_REEL_EXPORT_BUSY", ExportBusyException.class.getSimpleName() + ": "
                        + e.getMessage(), null);
                break;
            }
            case 23: {
                MethodChannel.Result result = (MethodChannel.Result) first;
                List faces = (List) second;

                // The face list is returned as given, without conversion.
                result.success(faces);
                break;
            }
            case 24: {
                ReelEnginePlugin plugin = (ReelEnginePlugin) first;
                MethodChannel.Result result = (MethodChannel.Result) second;

                Context ctx = plugin.context;
                // StatFs on the app's files directory gives the first estimate of free bytes.
                String dir = ctx.getFilesDir().getAbsolutePath();
                StatFs fs=new StatFs(dir);
                long available =fs.getAvailableBytes();
                try {
                    Context c2 = plugin.context;
                    StorageManager sm = (StorageManager) c2.getSystemService(StorageManager.class);

                    UUID uuid = sm.getUuidForPath(c2.getFilesDir());
                    // The larger of the StatFs figure and the volume's allocatable bytes is kept;
                    // if the StorageManager lookup fails, a warning is logged and the StatFs
                    // figure stands.
                    available = Math.max(available, sm.getAllocatableBytes(uuid));
                }
                catch (Exception ex1) {
                    SentryLogcatAdapter.w("ReelEngine", "allocatable bytes unavailable", ex1);
                }
                // The answer is posted to the plugin's main handler rather than sent directly from
                // this thread.
                plugin.mainHandler.post(new ResultPoster(result, available, 0));
                break;
            }
            case 25: {
                MethodChannel.Result r = (MethodChannel.Result) first;
                ProbeResult pr = (ProbeResult) second;

                // A missing source or target becomes a null map entry; durationMs uses integer
                // division, so 1,500,999 microseconds become 1500 ms.
                Map src = (pr.source == null)
                        ? null
                        : Maps.mapOf(new ObjectPair("mime", pr.source.mime), new ObjectPair("width",
                                  (pr.source.width)), new ObjectPair("height",
                                  (pr.source.height)), new ObjectPair("rotation",
                                  (pr.source.rotation)), new ObjectPair("frameRate",
                                  (pr.source.frameRate)), new ObjectPair("bitrate",
                                  (pr.source.bitrate)), new ObjectPair("hdr",
                                  (pr.source.isHdr)), new ObjectPair("durationMs",
                                  ((pr.source.durationUs) / 1000L)));

                Map tgt = (pr.target == null)
                        ? null
                        : Maps.mapOf(new ObjectPair("width",
                                  (pr.target.width)), new ObjectPair("height",
                                  (pr.target.height)), new ObjectPair("frameRate",
                                  (pr.target.frameRate)), new ObjectPair("bitrate",
                                  (pr.target.bitrate)));

                r.success(Maps.mapOf(new ObjectPair("playable",
                        (pr.playable)), new ObjectPair("reason",
                        (pr.reason)), new ObjectPair("decoder",
                        (pr.decoder)), new ObjectPair("source",
                        (src)), new ObjectPair("target",
                        (tgt))));
                break;
            }
            case 26: {
                MethodChannel.Result r = (MethodChannel.Result) first;
                StreamResult result = (StreamResult) second;

                // blocks is converted to a list, and block, cols, rows and model are fixed values
                // sent with every result; the other fields are copied from the stream result.
                r.success(Maps.mapOf(new ObjectPair("blocks",
                        ArrayFormat.toList(result.blocks)), new ObjectPair("coverage",
                        result.coverage),
                        new ObjectPair("fps", result.fps),
                        new ObjectPair("tileW", result.tileW),
                        new ObjectPair("tileH", result.tileH),
                        new ObjectPair("dispW", result.dispW),
                        new ObjectPair("dispH", result.dispH),
                        new ObjectPair("sourceFrames", result.sourceFrames),
                        new ObjectPair("block", 0x10),
                        new ObjectPair("cols", 4),
                        new ObjectPair("rows", 4),
                        new ObjectPair("model", 14),
                        new ObjectPair("cropW", result.cropW),
                        new ObjectPair("cropH", result.cropH),
                        new ObjectPair("cropX", result.cropX),
                        new ObjectPair("cropY", result.cropY),
                        new ObjectPair("aim", result.aim)));
                break;
            }
            case 27: {
                MethodChannel.Result r = (MethodChannel.Result) first;
                List<FaceSignal> signals = (ArrayList) second;

                // The output list is presized from the input's size, and each signal becomes one
                // map.
                ArrayList<Object> signalList = new ArrayList<Object>(ListCapacityKt.collectionSizeOrDefault(signals));

                for (FaceSignal row : signals) {
                    // atSeconds is atMicros divided by 1,000,000 as a double, so 2,500,000 becomes
                    // 2.5.
                    signalList.add(
                            Maps.mapOf(new ObjectPair("atSeconds",
                                            (row.atMicros / 1000000.0)
                                    ), new ObjectPair("found",
                                            (row.found)),
                                    new ObjectPair("eyes",
                                            (row.eyes)), new ObjectPair("mouth",
                                            (row.mouth)), new ObjectPair("smile",
                                            (row.smile)), new ObjectPair("yaw",
                                            (row.yaw)), new ObjectPair("roll",
                                            (row.roll)), new ObjectPair("sharp",
                                            (row.sharp)))
                    );
                }
                r.success(signalList);
                break;
            }
            case 28: {
                MethodChannel.Result r = (MethodChannel.Result) first;
                InterpreterOptions result = (InterpreterOptions) second;

                // A null options object answers with null; otherwise faceCount is always present,
                // smiling only when non-null, and labels only when the list is non-empty.
                MapBuilder mapBuilder = null;
                if (result != null) {
                    List labelList = (List) result.labels;
                    MapBuilder builder = new MapBuilder(0x8);

                    builder.put("faceCount", (result.faceCount));
                    Double smiling = (Double) result.smiling;
                    if (smiling != null) {
                        builder.put("smiling", (smiling));
                    }
                    if (!labelList.isEmpty()) {
                        builder.put("labels", labelList);
                    }
                    mapBuilder = builder.build();
                }
                r.success(mapBuilder);
                break;
            }
            default: {
                // Every selector without its own case lands here and is answered as a scene frame,
                // with its path and its time in seconds.
                MethodChannel.Result r = (MethodChannel.Result) first;
                SceneFrame scene = (SceneFrame) second;

                r.success(Maps.mapOf(new ObjectPair("path",
                        (scene.path)), new ObjectPair("atSeconds",
                        (scene.atMicros / 1000000.0))));
            }
        }

    }
}
