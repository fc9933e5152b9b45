/*
 * A single holder whose behavior is chosen by an integer kind and an untyped payload; most methods
 * cast the payload to the type they need, so each works only on an instance built with the
 * matching payload. Constructors fill the payload with a fresh map, set, decoder buffer or table
 * for plain kinds, or with a codec, recording options, field, context service chain or coded
 * output. The methods cover separate jobs: one-way telemetry over a binder, remote worker cleanup,
 * feeding a media codec, building an event store, launching purchases, finishing a recording,
 * parsing WebVTT-in-MP4 cues, scheduling uploads and writing protobuf fields.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;

import androidx.arch.core.util.Function;
import androidx.camera.video.Recorder;
import androidx.media3.decoder.CryptoInfo;
import androidx.media3.exoplayer.dash.DashSegmentIndex;
import androidx.media3.exoplayer.dash.manifest.RangedUri;
import androidx.work.multiprocess.RemoteListenableWorker;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;

import com.android.vending.billing.IInAppBillingService;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.FutureCallback;

import io.flutter.plugin.common.MethodChannel;

import ir.cafebazaar.flutter_poolakey.PaymentActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TypedHolder implements CueParser, RemoteCall, BufferEnqueuer, FutureCallback, Function, javax.inject.Provider, DashSegmentIndex, com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, OutputStorage, FieldWriter, ClassResolver {
    /**
     * Decides what the int constructor creates and which branch onSuccess takes; the other methods
     * ignore it and rely on the payload's type instead.
     */
    public final int kind;
    /**
     * Its real type depends on how the holder was built; calling a method on a holder of the wrong
     * kind fails with ClassCastException.
     */
    public Object payload;

    public TypedHolder(int kind) {
        this.kind = kind;
        // Kind 4 gets the decoder buffer that parse reuses, 11 an insertion-ordered set, 16 a
        // table built with 5, and 25 leaves the payload null; every other kind gets an empty map.
        switch (kind) {
            case 4:
                this.payload = new DecoderInput();
                return;
            case 11:
                this.payload = new LinkedHashSet<>();
                return;
            case 16:
                this.payload = new SlotTable(5);
                return;
            case 25:
                return;
            default:
                // Access-ordered map.
                this.payload = new LinkedHashMap<>(0, 0.75F, true);
                return;
        }
    }

    /**
     * Binds the holder and the coded output to each other: the output's wrapper points back here,
     * and the write methods hand that wrapper to schemas so nested fields are written through this
     * holder.
     */
    public TypedHolder(CodedOutput output) {
        this.kind = 26;
        Charset charset = StandardCharsets.UTF_8;
        this.payload = output;
        output.wrapper = this;
    }

    public TypedHolder(RecordingOutputOptions options) {
        this.kind = 5;
        this.payload = options;
    }

    public TypedHolder(int kind, Object obj) {
        this.kind = kind;
        this.payload = obj;
    }

    public TypedHolder(Context context) {
        this.kind = 23;
        LocalState state = new LocalState();
        // Kind 23 wraps a service facade built from the context, a helper and a bridge that share
        // a new LocalState, inside a TypedRef of kind 9.
        this.payload = new TypedRef(9, new ServiceFacade(context, new ContextHelper(context), new ServiceBridge(context, state, 0)));
    }

    public TypedHolder(Field field) {
        this.kind = 13;
        this.payload = field;
        // Accessibility is enabled once here, so later reflective access through this field does
        // not throw IllegalAccessException for non-public fields.
        field.setAccessible(true);
    }

    @Override
    public int replacementBehavior() {
        return 2;
    }

    /**
     * Sends the telemetry payload to the remote service and completes the task with null once the
     * call is handed off.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        try {
            GmsClient client = (GmsClient) obj;
            TaskCompletionSource completionSource = (TaskCompletionSource) obj2;
            ServiceProxy proxy = (ServiceProxy) client.getService();
            TelemetryData request = (TelemetryData) this.payload;
            // Parcel layout: the interface token, then a presence flag of 0 for a null request or
            // 1 followed by the request's parcelled data.
            Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken(proxy.descriptor);
            if (request == null) {
                obtain.writeInt(0);
            } else {
                obtain.writeInt(1);
                request.writeToParcel(obtain, 0);
            }
            try {
                // Transaction code 1 with flag 1 (one-way) and no reply parcel, so the call does
                // not wait for the remote side to finish.
                proxy.remote.transact(1, obtain, null, 1);
            } finally {
                // The parcel goes back to the pool even when transact throws.
                obtain.recycle();
            }
            completionSource.setResult(null);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves this method unchecked, so it never reaches
            // setResult.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public Object apply(Object obj) {
        // The worker's result arrives as marshalled bytes and is rebuilt through its parcel
        // creator before cleanup.
        ParcelableResult result = (ParcelableResult) ParcelUtils.unmarshall((byte[]) obj, ParcelableResult.CREATOR);
        androidx.work.Logger.get().debug(RemoteListenableWorker.TAG, "Cleaning up");
        WorkerClient client = ((RemoteListenableWorker) this.payload).client;
        // Unbinding and clearing the connection under the client lock means a second cleanup finds
        // null and skips unbindService.
        synchronized (client.lock) {
            WorkerConnection connection = client.connection;
            if (connection != null) {
                client.context.unbindService(connection);
                client.connection = null;
            }
        }
        return result.value;
    }

    @Override
    public boolean isSupported(Class cls) {
        // Asks the two resolvers in the payload array in order and answers true as soon as one
        // supports the class; the array must hold at least two entries.
        for (int i = 0; i < 2; i++) {
            if (((ClassResolver[]) this.payload)[i].isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec) this.payload).setParameters(bundle);
    }

    /**
     * Together with the other segment-index methods, describes a single segment that starts at 0,
     * lasts the whole period, is always segment number 0 and has the payload as its URL.
     */
    @Override
    public long getTimeUs(long segmentNum) {
        return 0;
    }

    /**
     * Data is always taken from offset 0 of the codec buffer, and the crypto info is converted to
     * the framework form the codec expects.
     */
    @Override
    public void queueSecureInputBuffer(int index, CryptoInfo info, long presentationTime, int flags) {
        ((MediaCodec) this.payload).queueSecureInputBuffer(index, 0, info.getFrameworkCryptoInfo(), presentationTime, flags);
    }

    /**
     * Both no-ops: each buffer is handed straight to the codec when queued, so nothing is held
     * here to wait for or drop.
     */
    @Override
    public void waitUntilQueued() {
    }

    @Override
    public void flush() {
    }

    /**
     * As with the secure variant, the input always starts at offset 0 and size bytes are queued.
     */
    @Override
    public void queueInputBuffer(int index, int size, long presentationTime, int flags) {
        ((MediaCodec) this.payload).queueInputBuffer(index, 0, size, presentationTime, flags);
    }

    @Override
    public Object get() {
        // A new event store is built on every call, with a wall clock, an uptime clock, the
        // default config and a schema manager taken from the provider in the payload.
        WallTimeClock schedulingClock = new WallTimeClock();
        UptimeClock activityLauncher = new UptimeClock();
        SchemaManager schemaManager = (SchemaManager) ((javax.inject.Provider) this.payload).get();
        return new EventStore(schedulingClock, activityLauncher, EventStoreConfig.DEFAULT, schemaManager);
    }

    @Override
    public long getDurationUs(long segmentNum, long periodDuration) {
        return periodDuration;
    }

    /**
     * Returns the free bytes on the volume that holds the output file's parent directory.
     */
    public long availableStorageBytes() {
        RecordingOutputOptions options = (RecordingOutputOptions) this.payload;
        try {
            // A null payload fails this check and throws AssertionError, which is not a
            // RuntimeException and so escapes the catch below.
            if (options instanceof RecordingOutputOptions) {
                File parentFile = options.fileOptions.file.getParentFile();
                String path = parentFile.getPath();
                return new StatFs(path).getAvailableBytes();
            }
            throw new AssertionError("Unknown OutputOptions: " + options);
        } catch (RuntimeException e) {
            CameraLog.warn("OutputStorageImpl", "Fail to access the available bytes.", e);
            return Long.MAX_VALUE;
        }
    }

    @Override
    public long getSegmentNum(long time, long periodDuration) {
        return 0;
    }

    @Override
    public long getNextSegmentAvailableTimeUs(long periodDuration, long now) {
        // Long.MIN_VALUE + 1, the value Media3 uses for an unset time.
        return -9223372036854775807L;
    }

    @Override
    public long getFirstSegmentNum() {
        return 0;
    }

    @Override
    public RangedUri getSegmentUrl(long segmentNum) {
        // Every segment number maps to the one RangedUri held in the payload.
        return (RangedUri) this.payload;
    }

    /**
     * Starts a purchase through the billing service's first buy-intent call and passes the
     * resulting IntentSender to the request's callback.
     */
    public void launchBuy(BuyRequest request, IInAppBillingService billingService, FallbackAction fallback) throws RemoteException {
        PurchaseParams params = (PurchaseParams) request.params;
        PurchaseResultHandler handler = (PurchaseResultHandler) request.resultHandler;
        PaymentActivity activity = handler.activity;
        MethodChannel.Result result = handler.result;
        String token = params.dynamicPriceToken;
        // A non-empty dynamic price token is refused at once with DynamicPriceUnsupportedException
        // through a new result handler, and no billing call is made.
        if (token != null && token.length() != 0) {
            PaymentActivity.Companion companion = PaymentActivity.Companion;
            Function1 callback = new PurchaseResultHandler(result, activity, 3);
            Unit unit = Unit.INSTANCE;
            callback.invoke(new DynamicPriceUnsupportedException());
            return;
        }
        int purchaseType = request.purchaseType;
        // API version 3 and the package name of the activity in the payload go with the product
        // id, the purchase type's name and the developer payload.
        Bundle buyIntent = billingService.getBuyIntent(3, ((Activity) this.payload).getPackageName(), params.productId, ReflectUtil.purchaseTypeName(purchaseType), params.payload);
        Bundle response;
        if (buyIntent == null) {
            response = null;
        } else if (!EqualityUtil.areEqual(buyIntent.get("RESPONSE_CODE"), 0)) {
            PaymentActivity.Companion companion = PaymentActivity.Companion;
            Function1 callback = new PurchaseResultHandler(result, activity, 3);
            Unit unit = Unit.INSTANCE;
            callback.invoke(new ResultNotOkException());
            response = null;
        } else {
            response = buyIntent;
        }
        if (response != null) {
            Bundle withIntent;
            // A successful response without BUY_INTENT runs the fallback instead of the callback.
            if (response.getParcelable("BUY_INTENT") != null) {
                withIntent = response;
            } else {
                fallback.invoke();
                withIntent = null;
            }
            if (withIntent != null) {
                PendingIntent pendingIntent = (PendingIntent) withIntent.getParcelable("BUY_INTENT");
                if (pendingIntent != null) {
                    IntentCallback intentCallback = (IntentCallback) request.onPendingIntent;
                    IntentSender intentSender = pendingIntent.getIntentSender();
                    intentCallback.invoke(intentSender);
                }
            }
        }
    }

    /**
     * Same flow as launchBuy but through getBuyIntentV2, and BUY_INTENT is read as an Intent
     * handed to the request's onIntent callback instead of an IntentSender.
     */
    public void launchBuyV2(BuyRequest request, IInAppBillingService billingService, FallbackAction fallback) throws RemoteException {
        PurchaseParams params = (PurchaseParams) request.params;
        PurchaseResultHandler handler = (PurchaseResultHandler) request.resultHandler;
        PaymentActivity activity = handler.activity;
        MethodChannel.Result result = handler.result;
        String token = params.dynamicPriceToken;
        if (token != null && token.length() != 0) {
            PaymentActivity.Companion companion = PaymentActivity.Companion;
            Function1 callback = new PurchaseResultHandler(result, activity, 3);
            Unit unit = Unit.INSTANCE;
            callback.invoke(new DynamicPriceUnsupportedException());
            return;
        }
        int purchaseType = request.purchaseType;
        Bundle buyIntentV2 = billingService.getBuyIntentV2(3, ((Activity) this.payload).getPackageName(), params.productId, ReflectUtil.purchaseTypeName(purchaseType), params.payload);
        Bundle response;
        if (buyIntentV2 == null) {
            response = null;
        } else if (!EqualityUtil.areEqual(buyIntentV2.get("RESPONSE_CODE"), 0)) {
            PaymentActivity.Companion companion = PaymentActivity.Companion;
            Function1 callback = new PurchaseResultHandler(result, activity, 3);
            Unit unit = Unit.INSTANCE;
            callback.invoke(new ResultNotOkException());
            response = null;
        } else {
            response = buyIntentV2;
        }
        if (response != null) {
            Bundle withIntent;
            if (response.getParcelable("BUY_INTENT") != null) {
                withIntent = response;
            } else {
                fallback.invoke();
                withIntent = null;
            }
            if (withIntent != null) {
                Intent intent = (Intent) withIntent.getParcelable("BUY_INTENT");
                if (intent != null) {
                    ((IntentCallback) request.onIntent).invoke(intent);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable th) {
        // After an encoder failure, ends the in-progress recording unless it is already finalized;
        // status 6 is used when an error was stored earlier and 8 otherwise.
        Recorder recorder = (Recorder) this.payload;
        // A holder with no in-progress recording fails this state check before anything is
        // finished.
        StateChecks.checkState("In-progress recording shouldn't be null", recorder.inProgressRecording != null);
        if (!recorder.inProgressRecording.finalized) {
            CameraLog.debug("Recorder", "Encodings end with error: " + th);
            recorder.finishRecording(recorder.pendingError == null ? 8 : 6);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Kind 9 finishes the recording with its stored finish status; every other kind treats the
        // payload as a mask state and completes its task source with null.
        switch (this.kind) {
            case 9:
                List list = (List) obj;
                CameraLog.debug("Recorder", "Encodings end successfully.");
                Recorder recorder = (Recorder) this.payload;
                recorder.finishRecording(recorder.finishStatus);
                return;
            default:
                Void voidR = (Void) obj;
                ((TaskCompletionSource) ((MaskState) this.payload).source).setResult(null);
                return;
        }
    }

    /**
     * Unlike the other launch methods, a dynamic price token is not refused here: it travels with
     * the cutout flag in an extras bundle, no purchase type is sent, and the response is then
     * handled as in launchBuyV2.
     */
    public void launchBuyV3(BuyRequest request, IInAppBillingService billingService, FallbackAction fallback) throws RemoteException {
        PurchaseParams params = (PurchaseParams) request.params;
        Bundle extras = new Bundle();
        extras.putString("DYNAMIC_PRICE_TOKEN", params.dynamicPriceToken);
        extras.putBoolean("CUTOUT_MODE_IS_SHORT_EDGES", params.cutoutShortEdges);
        PurchaseResultHandler handler = (PurchaseResultHandler) request.resultHandler;
        Bundle buyIntentV3 = billingService.getBuyIntentV3(3, ((Activity) this.payload).getPackageName(), params.productId, params.payload, extras);
        Bundle response;
        if (buyIntentV3 == null) {
            response = null;
        } else if (!EqualityUtil.areEqual(buyIntentV3.get("RESPONSE_CODE"), 0)) {
            MethodChannel.Result result = handler.result;
            PaymentActivity activity = handler.activity;
            PaymentActivity.Companion companion = PaymentActivity.Companion;
            Function1 callback = new PurchaseResultHandler(result, activity, 3);
            Unit unit = Unit.INSTANCE;
            callback.invoke(new ResultNotOkException());
            response = null;
        } else {
            response = buyIntentV3;
        }
        if (response != null) {
            Bundle withIntent;
            if (response.getParcelable("BUY_INTENT") != null) {
                withIntent = response;
            } else {
                fallback.invoke();
                withIntent = null;
            }
            if (withIntent != null) {
                Intent intent = (Intent) withIntent.getParcelable("BUY_INTENT");
                if (intent != null) {
                    ((IntentCallback) request.onIntent).invoke(intent);
                }
            }
        }
    }

    @Override
    public MessageInfo resolve(Class cls) {
        for (int i = 0; i < 2; i++) {
            // Returns the message info from the first of the two resolvers that supports the
            // class.
            ClassResolver factory = ((ClassResolver[]) this.payload)[i];
            if (factory.isSupported(cls)) {
                return factory.resolve(cls);
            }
        }
        // If neither resolver supports the class, the error is reported and null returned, so
        // callers must handle null.
        ErrorLog.report("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public void parse(byte[] data, int offset, int length, ParseOptions options, CueConsumer consumer) {
        DecoderInput decoderInput = (DecoderInput) this.payload;
        // The buffer is limited to offset + length and positioned at offset, so only the given
        // slice is read; offset 10 with length 40 reads bytes 10 to 49.
        decoderInput.reset(length + offset, data);
        decoderInput.setPosition(offset);
        ArrayList arrayList = new ArrayList();
        while (decoderInput.bytesLeft() > 0) {
            // Each top-level box starts with a 4-byte size and a 4-byte type, so fewer than 8
            // bytes left means a truncated header.
            Checks.require("Incomplete Mp4Webvtt Top Level box header found.", decoderInput.bytesLeft() >= 8);
            int boxSize = decoderInput.readInt();
            // 'vttc' box
            if (decoderInput.readInt() == 1987343459) {
                // The box size includes its own 8-byte header, so a 40-byte box leaves 32 bytes of
                // child boxes to walk.
                int remaining = boxSize - 8;
                CueBuilder cueBuilder = null;
                CharSequence charSequence = null;
                while (remaining > 0) {
                    Checks.require("Incomplete vtt cue box header found.", remaining >= 8);
                    int childSize = decoderInput.readInt();
                    int childType = decoderInput.readInt();
                    remaining -= 8;
                    int payloadSize = childSize - 8;
                    String encoding = Defaults.ENCODING;
                    // The child body is decoded as UTF-8 straight from the buffer and then
                    // skipped, leaving the position at the next child header.
                    String str = new String(decoderInput.data, decoderInput.position, payloadSize, StandardCharsets.UTF_8);
                    decoderInput.skipBytes(payloadSize);
                    remaining -= payloadSize;
                    // 'sttg' holds cue settings, 'payl' holds the cue text
                    if (childType == 1937011815) {
                        CueInfoBuilder infoBuilder = new CueInfoBuilder();
                        WebvttCueParser.parseCueSettings(str, infoBuilder);
                        cueBuilder = infoBuilder.build();
                    } else if (childType == 1885436268) {
                        charSequence = WebvttCueParser.parseCueText(null, str.trim(), Collections.emptyList());
                    }
                }
                // A cue box with no text child still yields a cue, with empty text.
                if (charSequence == null) {
                    charSequence = "";
                }
                TextCue cue = null;
                // With settings, the parsed builder takes the text and its text alignment is
                // cleared; without, a default builder carrying only the text is used.
                if (cueBuilder != null) {
                    cueBuilder.text = charSequence;
                    cueBuilder.textAlignment = null;
                    cue = cueBuilder.build();
                } else {
                    Pattern pattern = WebvttCueParser.CUE_HEADER;
                    CueInfoBuilder infoBuilder = new CueInfoBuilder();
                    infoBuilder.text = charSequence;
                    cue = infoBuilder.build().build();
                }
                arrayList.add(cue);
            } else {
                // Other top-level boxes are skipped whole, using the size already read.
                decoderInput.skipBytes(boxSize - 8);
            }
        }
        // All cues from the sample are delivered in one call, with both time values set to
        // Media3's unset value.
        consumer.accept(new CuesWithTiming(-9223372036854775807L, -9223372036854775807L, arrayList));
    }

    @Override
    public Object execute() {
        // In one transaction, collects each distinct transport context that still has at least one
        // stored event, then schedules an upload for each with arguments 1 and false.
        MultiRoleHolder holder = (MultiRoleHolder) this.payload;
        SQLiteDatabase database = ((EventStore) holder.second).getDatabase();
        database.beginTransaction();
        List list;
        try {
            list = (List) EventStore.tryWithCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), ContextMappers.LOAD_CONTEXTS);
            // Marked successful only after the query returns, so a failing query rolls back and
            // its exception propagates before any scheduling.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Scheduling runs after the transaction has ended, so the database is no longer held while
        // uploads are queued.
        for (TransportContext context : (List<TransportContext>) list) {
            ((TaggedHolder) holder.fourth).scheduleUpload(context, 1, false);
        }
        return null;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void start() {
    }

    @Override
    public long getFirstAvailableSegmentNum(long periodDuration, long now) {
        return 0;
    }

    /**
     * Writes a group: a start tag with wire type 3, the message's fields through the wrapper
     * holder, then an end tag with wire type 4 and the same field number.
     */
    public void writeGroupField(int fieldNumber, Object obj, MessageSchema schema) throws IOException {
        ProtoMessage message = (ProtoMessage) obj;
        CodedOutput output = (CodedOutput) this.payload;
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    public void writeLengthDelimitedField(int fieldNumber, Object obj, MessageSchema schema) throws IOException {
        ProtoMessage message = (ProtoMessage) obj;
        CodedOutput output = (CodedOutput) this.payload;
        // The tag is fieldNumber << 3 | 2 for a length-delimited field; field 5 gives 40 | 2 = 42.
        output.writeVarint32((fieldNumber << 3) | 2);
        // The size must come from the same schema used to write the body, or readers would split
        // the stream at the wrong byte.
        output.writeVarint32(message.serializedSize(schema));
        schema.writeTo(message, output.wrapper);
    }

    @Override
    public long getSegmentCount(long periodDuration) {
        return 1;
    }

    @Override
    public long getAvailableSegmentCount(long periodDuration, long now) {
        return 1;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the same throwable, checked or not, propagates
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
