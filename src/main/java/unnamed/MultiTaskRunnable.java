/*
 * Runs one background job chosen by kind, with source, target and payload holding that job's
 * inputs cast to the types each case expects. Kinds 0 to 12 have their own cases, and any other
 * value runs a remote-config load. The jobs cover WorkManager constraint proxies and work
 * execution, transport event scheduling, future chaining, in-app billing queries and ML Kit image
 * logging. Which field holds which input depends on the constructor, because the two four-argument
 * constructors fill the fields in different orders. Kind 8 calls queryWorkInfo, which builds and
 * runs a SQL query, and puts the result into the future that the kind-8 constructor creates.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.PackageManagerHelper;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;
import androidx.collection.ArrayMap;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.util.Consumer;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkTypeConverters;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugin.common.MethodChannel;
import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch of run: 0 to 12 have their own case, and any other value runs the default
     * config load.
     */
    public final int kind;
    /**
     * These hold the inputs for the chosen kind, and their types differ per case, so pairing a
     * kind with the wrong constructor or values fails with a ClassCastException when run casts
     * them.
     */
    public Object payload;
    public Object source;
    public Object target;

    @Override
    public final void run() {
        int kind = this.kind;
        Bundle bundle = null;
        // Stays true unless the kind-2 future delivers a value, so an interrupted or failed wait
        // tells the listener the work needs rescheduling.
        boolean needsReschedule = true;
        // Shared by kinds 4, 5 and 6: it holds the callable's result in kind 4 and marks a usable
        // response bundle in kinds 5 and 6.
        Object value = null;
        switch (kind) {
            // Applies the enable flags from a constraint-proxy update broadcast; a missing extra
            // reads as false, which disables that proxy component.
            case 0:
                BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult) this.payload;
                Context context = (Context) this.target;
                Intent intent = (Intent) this.source;
                try {
                    boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    androidx.work.Logger.get().debug(androidx.work.Logger.tagWithPrefix("ConstrntProxyUpdtRecvr"), "Updating proxies: BatteryNotLowProxy enabled (" + booleanExtra + "), BatteryChargingProxy enabled (" + booleanExtra2 + "), StorageNotLowProxy (" + booleanExtra3 + "), NetworkStateProxy enabled (" + booleanExtra4 + ")");
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy.BatteryNotLowProxy, booleanExtra);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy.BatteryChargingProxy, booleanExtra2);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy.StorageNotLowProxy, booleanExtra3);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy.NetworkStateProxy, booleanExtra4);
                    return;
                } finally {
                    // Runs after success and after an exception, so the broadcast's pending result
                    // is always finished.
                    result.finish();
                }
            // Finds the backend named by the transport context, lets it decorate the event, and
            // persists the decorated event inside the guard's critical section.
            case 1:
                EventScheduler scheduler = (EventScheduler) this.source;
                TransportContext message = (TransportContext) this.target;
                String backendName = message.getBackendName();
                EventInternal event = (EventInternal) this.payload;
                Logger logger = EventScheduler.LOGGER;
                try {
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    // An unregistered backend name only logs a warning, and the event is not
                    // persisted.
                    if (backend == null) {
                        final String error = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(error);
                        final IllegalArgumentException ex = new IllegalArgumentException(error);
                        return;
                    }
                    EventInternal decorated = backend.decorate(event);
                    scheduler.guard.runCriticalSection(() -> scheduler.persist(message, decorated));
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    return;
                }
            // Blocks on the future, then tells the execution listener whether the finished work
            // needs rescheduling.
            case 2:
                try {
                    // On interruption or an execution failure, needsReschedule keeps its default
                    // of true, and the listener receives that value.
                    needsReschedule = (Boolean) ((ResultFuture) this.payload).get();
                } catch (InterruptedException | ExecutionException unused) {
                }
                ((ExecutionListener) this.source).onExecuted((WorkGenerationalId) this.target, needsReschedule);
                return;
            // Passes a completed future's value through the target function and stores the mapped
            // value in resultFuture, as one transform step in a future chain.
            case 3:
                ResultFuture resultFuture = (ResultFuture) this.payload;
                try {
                    Object input = ((Future) this.source).get();
                    resultFuture.set(((TypedHolder) this.target).apply(input));
                    return;
                } catch (Throwable th) {
                    // A failure from get usually arrives wrapped, for example as an
                    // ExecutionException around the real error, so the cause is stored when there
                    // is one and the throwable itself otherwise.
                    Throwable cause = th.getCause();
                    resultFuture.setException(cause != null ? cause : th);
                    return;
                }
            // Calls the callable on the current thread, then posts a task carrying the consumer
            // and the outcome to the handler's thread.
            case 4:
                try {
                    // An exception from call is swallowed and value stays null, so the posted task
                    // receives null in place of a result.
                    value = ((Callable) this.source).call();
                } catch (Exception unused2) {
                }
                Consumer callback = (Consumer) this.target;
                ((Handler) this.payload).post(new CleanerTask(9, callback, value));
                return;
            // Checks for a trial subscription through the billing service and reports the outcome
            // to the holder's result callback through the main-thread handler.
            case 5:
                IInAppBillingService service = (IInAppBillingService) this.source;
                BillingFlow consumeConfig = ((BillingServiceConnection) this.target).consumeFlow;
                ResultHolder holder = (ResultHolder) this.payload;
                MainThreadHandler handler = consumeConfig.mainHandler;
                service.getClass();
                ResultCallback2 resultCallback = (ResultCallback2) holder.resultCallback;
                try {
                    BaseBundle featureConfig = service.getFeatureConfig();
                    // A missing feature bundle, or one without INTENT_TRIAL_SUBSCRIPTION_SUPPORT
                    // set to true, is treated as unsupported and reported at once with
                    // FeatureNotSupportedError.
                    if (featureConfig != null ? !featureConfig.getBoolean("INTENT_TRIAL_SUBSCRIPTION_SUPPORT", false) : true) {
                        MethodChannel.Result channelResult = resultCallback.result;
                        // A new ResultCallback2 of kind 4 wraps the same channel result and
                        // delivers the error. It is invoked directly on this thread instead of
                        // being posted.
                        Function1 function1 = new ResultCallback2(channelResult, 4);
                        Unit unit = Unit.INSTANCE;
                        function1.invoke(new FeatureNotSupportedError());
                        return;
                    }
                    Bundle trialBundle = service.checkTrialSubscription(consumeConfig.context.getPackageName());
                    if (trialBundle != null) {
                        // Any RESPONSE_CODE other than the integer 0 posts an error task of kind 1
                        // and clears the bundle, so the later steps skip it.
                        if (!EqualityUtil.areEqual(trialBundle.get("RESPONSE_CODE"), 0)) {
                            handler.post(new CallbackErrorTask(resultCallback, 1));
                            trialBundle = null;
                        }
                        if (trialBundle != null) {
                            // A successful response must also contain
                            // CHECK_TRIAL_SUBSCRIPTION_DATA. Without it, an error task of kind 0
                            // is posted and value stays null.
                            if (trialBundle.containsKey("CHECK_TRIAL_SUBSCRIPTION_DATA")) {
                                bundle = trialBundle;
                                value = bundle;
                            } else {
                                handler.post(new CallbackErrorTask(resultCallback, 0));
                            }
                            if (value != null) {
                                // If the mapper returns null, nothing more is posted. Otherwise a
                                // DispatchLambda carrying the data, holder and service is posted
                                // to the handler.
                                TrialSubscriptionInfo trialData = TrialSubscriptionMapper.fromBundle(bundle);
                                if (trialData != null) {
                                    handler.post(new DispatchLambda(trialData, holder, service, 0)::invoke);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (RemoteException e2) {
                    handler.post(new ErrorHandlerRunnable(0, holder, e2));
                    return;
                }
            // Queries SKU details for the request's item ids and purchase type, using the same
            // pattern of response checks and handler posts as kind 5.
            case 6:
                IInAppBillingService skuService = (IInAppBillingService) this.source;
                BillingFlow purchaseConfig = ((BillingServiceConnection) this.target).purchaseFlow;
                InterpreterOptions request = (InterpreterOptions) this.payload;
                MainThreadHandler skuHandler = purchaseConfig.mainHandler;
                skuService.getClass();
                Function1 onResult = (Function1) request.payload;
                try {
                    Bundle query = new Bundle();
                    // The item ids come from request.headers and are copied into a new ArrayList,
                    // the type that putStringArrayList requires.
                    query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>((Collection) ((List) request.headers)));
                    // The first argument selects billing API version 3, and the purchase type
                    // string is derived from request.number.
                    Bundle skuDetails = skuService.getSkuDetails(3, purchaseConfig.context.getPackageName(), ReflectUtil.purchaseTypeName(request.number), query);
                    if (skuDetails != null) {
                        // A nonzero RESPONSE_CODE posts SkuErrorTask of kind 1, and a bundle
                        // without DETAILS_LIST posts kind 0; in both cases no details are
                        // dispatched.
                        if (!EqualityUtil.areEqual(skuDetails.get("RESPONSE_CODE"), 0)) {
                            skuHandler.post(new SkuErrorTask(1, onResult));
                            skuDetails = null;
                        }
                        if (skuDetails != null) {
                            if (skuDetails.containsKey("DETAILS_LIST")) {
                                bundle = skuDetails;
                                value = bundle;
                            } else {
                                skuHandler.post(new SkuErrorTask(0, onResult));
                            }
                            if (value != null) {
                                // Only a non-null parsed list is passed on, through a
                                // DispatchLambda of kind 5 that carries the list, request and
                                // service.
                                ArrayList list = SkuDetailsMapper.fromBundle(bundle);
                                if (list != null) {
                                    skuHandler.post(new DispatchLambda(list, request, skuService, 5)::invoke);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (RemoteException e3) {
                    // A RemoteException goes to the handler as an ErrorHandlerRunnable of kind 15,
                    // together with the request.
                    skuHandler.post(new ErrorHandlerRunnable(15, request, e3));
                    return;
                }
            // Asks the work processor to start the work identified by the token and passes the
            // runtime extras along.
            case 7:
                ((WorkManagerHolder) this.source).processor.startWork((StartStopToken) this.target, (WorkerParameters.RuntimeExtras) this.payload);
                return;
            // Runs the work-info query on this thread and completes the future created by the
            // kind-8 constructor with either the list or the thrown error.
            case 8:
                ResultFuture queryFuture = (ResultFuture) this.source;
                try {
                    queryFuture.set(queryWorkInfo());
                    return;
                } catch (Throwable th2) {
                    queryFuture.setException(th2);
                    return;
                }
            // Loads the work spec by id and starts tracking it only if it exists and has
            // constraints; other specs are ignored.
            case 9:
                WorkSpec workSpec = ((WorkDatabase) this.source).workSpecDao().getWorkSpec((String) this.target);
                if (workSpec != null && workSpec.hasConstraints()) {
                    // The map, the tracked set and the constraints tracker are all updated while
                    // holding the tracker's lock, so code that takes the same lock sees the three
                    // change together.
                    synchronized (((WorkTracker) this.payload).lock) {
                        ((WorkTracker) this.payload).workSpecs.put((String) this.target, workSpec);
                        ((WorkTracker) this.payload).trackedSpecs.add(workSpec);
                        WorkTracker tracker = (WorkTracker) this.payload;
                        // The whole tracked set is passed to the constraints tracker on each
                        // addition, not only the new spec.
                        tracker.constraintsTracker.replace(tracker.trackedSpecs);
                    }
                    return;
                }
                return;
            // Waits for the source future, then starts the worker and links the worker's future
            // into workFuture; the worker's future is also kept on the runner as innerFuture.
            case 10:
                ResultFuture workFuture = (ResultFuture) this.target;
                WorkerRunnable runner = (WorkerRunnable) this.payload;
                try {
                    ((Future) this.source).get();
                    androidx.work.Logger.get().debug(WorkerRunnable.TAG, "Starting work for " + runner.workSpec.workerClassName);
                    workFuture.setFuture(runner.innerFuture = runner.worker.startWork());
                    return;
                } catch (Throwable th3) {
                    workFuture.setException(th3);
                    return;
                }
            // Collects the worker's result, records it on the wrapper and logs the outcome;
            // workDescription names the work in the log messages.
            case 11:
                String workDescription = (String) this.target;
                WorkerRunnable wrapper = (WorkerRunnable) this.payload;
                try {
                    ListenableWorker.Result workResult = (ListenableWorker.Result) ((ResultFuture) this.source).get();
                    // A null result is logged as an error and is not stored, so wrapper.result
                    // keeps its previous value.
                    if (workResult == null) {
                        androidx.work.Logger.get().error(WorkerRunnable.TAG, wrapper.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                        return;
                    }
                    androidx.work.Logger.get().debug(WorkerRunnable.TAG, String.format("%s returned a %s result.", wrapper.workSpec.workerClassName, workResult));
                    wrapper.result = workResult;
                    return;
                } catch (CancellationException e4) {
                    androidx.work.Logger.get().info(WorkerRunnable.TAG, workDescription + " was cancelled", e4);
                    return;
                } catch (InterruptedException | ExecutionException e5) {
                    androidx.work.Logger.get().error(WorkerRunnable.TAG, workDescription + " failed because it threw an exception/error", e5);
                    return;
                } finally {
                    // Runs after every outcome, including a null result and a failure, so the
                    // wrapper is always told that the work has finished.
                    wrapper.onWorkFinished();
                }
            // Fills an ImageResult describing the app, the device languages and the SDK, attaches
            // it to the request and logs the request, after first setting the request stage to
            // INPUT_IMAGE_CONSTRUCTION.
            case 12:
                ImageConfig config = (ImageConfig) this.source;
                ImageRequest imageRequest = (ImageRequest) this.target;
                ImageStage stage = ImageStage.INPUT_IMAGE_CONSTRUCTION;
                String sdkName = (String) this.payload;
                RequestState state = (RequestState) imageRequest.state;
                state.stage = stage;
                ImageInfo info = (ImageInfo) state.info;
                String sdkVersion;
                // The SDK version falls back to NA when the request has no image info or when its
                // version is null or empty.
                if (info != null) {
                    sdkVersion = info.version;
                    int version = ImageVersion.VERSION;
                    if (sdkVersion == null || sdkVersion.isEmpty()) {
                        sdkVersion = "NA";
                    }
                } else {
                    sdkVersion = "NA";
                }
                ImageResult imageResult = new ImageResult();
                imageResult.appId = config.appId;
                imageResult.appVersion = config.appVersion;
                // The system locales' language tags are collected once and cached
                TagList languageTags;
                // Locking on the ImageConfig class means the first caller builds the cached tag
                // list while concurrent callers wait, and later calls reuse the stored list.
                synchronized (ImageConfig.class) {
                    languageTags = ImageConfig.languageTags;
                    if (languageTags == null) {
                        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                        // The array starts with room for four tags and grows on demand while the
                        // loop copies each locale's BCP 47 language tag in order.
                        Object[] tags = new Object[4];
                        int count = 0;
                        int index = 0;
                        while (index < locales.size()) {
                            Locale locale = locales.get(index);
                            String tag = locale.toLanguageTag();
                            tag.getClass();
                            int newCount = count + 1;
                            int length = tags.length;
                            if (length < newCount) {
                                // The array grows to about one and a half times its length plus
                                // one. For example, adding the fifth tag with count 4 and length 4
                                // gives 4 + 2 + 1 = 7 slots.
                                int newLength = length + (length >> 1) + 1;
                                if (newLength < newCount) {
                                    // If the larger size is still too small, the fallback is twice
                                    // the highest one-bit of count.
                                    int highestOneBit = Integer.highestOneBit(count);
                                    newLength = highestOneBit + highestOneBit;
                                }
                                // A size that overflowed int becomes Integer.MAX_VALUE.
                                if (newLength < 0) {
                                    newLength = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, newLength);
                            }
                            tags[count] = tag;
                            index++;
                            count = newCount;
                        }
                        // When there are no locales, the shared TagList.EMPTY is used instead of a
                        // new empty list.
                        if (count == 0) {
                            languageTags = TagList.EMPTY;
                        } else {
                            languageTags = new TagList(count, tags);
                        }
                        ImageConfig.languageTags = languageTags;
                    }
                }
                imageResult.languages = languageTags;
                imageResult.standalone = Boolean.TRUE;
                imageResult.sdkVersion = sdkVersion;
                imageResult.sdkName = sdkName;
                // The instance id uses the installation id when one is present and otherwise asks
                // the id provider.
                imageResult.instanceId = config.installationId.isPresent() ? (String) config.installationId.get() : config.idProvider.getMlSdkInstanceId();
                imageResult.level = 10;
                imageResult.moduleVersion = config.moduleVersion;
                imageRequest.result = imageResult;
                config.eventLogger.log(imageRequest);
                return;
            // Loads the cached remote config and completes the task with null on success, or with
            // the exception on a RuntimeException.
            default:
                ConfigSource configSource = (ConfigSource) this.source;
                ConfigRequest configRequest = (ConfigRequest) this.target;
                TaskCompletionSource configCallback = (TaskCompletionSource) this.payload;
                MlKitEventLogger eventLogger = configSource.eventLogger;
                try {
                    // A null cached config is only logged as a warning, and the task still
                    // completes successfully.
                    if (configSource.loadConfig(configRequest, true) == null) {
                        SentryLogcatAdapter.w("MLKit RemoteConfigRestC", "Cached remote config was null!");
                    } else {
                        Log.d("MLKit RemoteConfigRestC", "Loaded cached remote config.");
                    }
                    configCallback.setResult(null);
                    return;
                } catch (RuntimeException e6) {
                    SentryLogcatAdapter.e("MLKit RemoteConfigRestC", "Load failed", e6);
                    configCallback.setException(e6);
                    return;
                } finally {
                    // Runs after success and failure alike, so each load completes the request and
                    // logs one REMOTE_CONFIG_LOAD event.
                    configRequest.complete();
                    eventLogger.getClass();
                    eventLogger.logEvent(ConfigEvent.REMOTE_CONFIG_LOAD, configRequest);
                }
        }
    }

    /**
     * Builds a filtered query over workspec from the holder's lists, runs it through Room, and
     * turns each row into a WorkInfoModel with its tag and progress lists.
     */
    public List queryWorkInfo() {
        ISpan executionMode;
        DaoHolder dao = new DaoHolder(((WorkManagerHolder) this.target).workDatabase);
        MultiRoleHolder query = (MultiRoleHolder) this.payload;
        ArrayList args = new ArrayList();
        // For example, no states, two ids and one tag produce a WHERE on the id placeholders, then
        // AND on the worktag subquery, with the arguments bound in clause order.
        StringBuilder sb = new StringBuilder("SELECT * FROM workspec");
        // query.third holds the states, first the ids, fourth the tags and second the names; an
        // empty list leaves its condition out of the query.
        ArrayList states = (ArrayList) query.third;
        boolean isEmpty = states.isEmpty();
        // This is the connector for the next condition: AND once a WHERE has been written,
        // otherwise WHERE. Each clause that is added sets it back to AND.
        String str = " AND";
        if (!isEmpty) {
            ArrayList stateArgs = new ArrayList(states.size());
            Iterator it = states.iterator();
            while (it.hasNext()) {
                // States are bound as integers, using the same converter that turns the state
                // column back into a state for each row.
                stateArgs.add(Integer.valueOf(WorkTypeConverters.stateToInt((WorkInfo.State) it.next())));
            }
            sb.append(" WHERE state IN (");
            PlaceholderUtil.appendPlaceholders(stateArgs.size(), sb);
            sb.append(")");
            // Arguments are appended in the same order as the clauses, states then ids, tags and
            // names, so each placeholder binds to its own value.
            args.addAll(stateArgs);
        } else {
            str = " WHERE";
        }
        ArrayList ids = (ArrayList) query.first;
        if (!ids.isEmpty()) {
            ArrayList idArgs = new ArrayList(ids.size());
            Iterator it2 = ids.iterator();
            while (it2.hasNext()) {
                // UUIDs are bound in their string form.
                idArgs.add(((UUID) it2.next()).toString());
            }
            sb.append(str);
            sb.append(" id IN (");
            PlaceholderUtil.appendPlaceholders(ids.size(), sb);
            sb.append(")");
            args.addAll(idArgs);
            str = " AND";
        }
        ArrayList tags = (ArrayList) query.fourth;
        if (!tags.isEmpty()) {
            sb.append(str);
            sb.append(" id IN (SELECT work_spec_id FROM worktag WHERE tag IN (");
            PlaceholderUtil.appendPlaceholders(tags.size(), sb);
            sb.append("))");
            args.addAll(tags);
            str = " AND";
        }
        ArrayList names = (ArrayList) query.second;
        if (!names.isEmpty()) {
            sb.append(str);
            sb.append(" id IN (SELECT work_spec_id FROM workname WHERE name IN (");
            PlaceholderUtil.appendPlaceholders(names.size(), sb);
            sb.append("))");
            args.addAll(names);
        }
        sb.append(";");
        SimpleSQLiteQuery bz = new SimpleSQLiteQuery(sb.toString(), args.toArray());
        WorkDatabase database = (WorkDatabase) dao.database;
        // A child span is opened only when an active span exists, and it is finished in the
        // finally block after the cursor is closed.
        ISpan apply = Sentry.getSpan();
        if (apply != null) {
            executionMode = apply.startChild("db.sql.room", "androidx.work.impl.model.RawWorkInfoDao");
        } else {
            executionMode = null;
        }
        // Fails if called inside a suspending transaction, because this query blocks the calling
        // thread.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, bz, true, null);
        try {
            // getColumnIndex returns -1 for a column the result lacks, and the row loop below then
            // leaves that field unset.
            int idIndex = CursorUtil.getColumnIndex(cursor, "id");
            int stateIndex = CursorUtil.getColumnIndex(cursor, "state");
            int outputIndex = CursorUtil.getColumnIndex(cursor, "output");
            int attemptIndex = CursorUtil.getColumnIndex(cursor, "run_attempt_count");
            ArrayMap tagMap = new ArrayMap(0);
            ArrayMap progressMap = new ArrayMap(0);
            // The first pass registers an empty tag list and an empty progress list for each
            // non-null id, so a repeated id keeps a single entry.
            while (cursor.moveToNext()) {
                if (!cursor.isNull(idIndex)) {
                    String string = cursor.getString(idIndex);
                    if (((ArrayList) tagMap.get(string)) == null) {
                        tagMap.put(string, new ArrayList<>());
                    }
                }
                if (!cursor.isNull(idIndex)) {
                    String string2 = cursor.getString(idIndex);
                    if (((ArrayList) progressMap.get(string2)) == null) {
                        progressMap.put(string2, new ArrayList<>());
                    }
                }
            }
            // Rewinds the cursor so the second pass starts before the first row; without this, the
            // second loop would read no rows.
            cursor.moveToPosition(-1);
            // Both maps are given to the DAO holder before the second pass reads the lists out of
            // them.
            dao.putFirst(tagMap);
            dao.putSecond(progressMap);
            ArrayList infos = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A row with a null id, or with an id missing from the map, gets a fresh empty
                // list.
                ArrayList rowTags = !cursor.isNull(idIndex) ? (ArrayList) tagMap.get(cursor.getString(idIndex)) : null;
                if (rowTags == null) {
                    rowTags = new ArrayList();
                }
                ArrayList rowProgress = !cursor.isNull(idIndex) ? (ArrayList) progressMap.get(cursor.getString(idIndex)) : null;
                if (rowProgress == null) {
                    rowProgress = new ArrayList();
                }
                WorkInfoModel workInfo = new WorkInfoModel();
                if (idIndex != -1) {
                    workInfo.id = cursor.getString(idIndex);
                }
                if (stateIndex != -1) {
                    workInfo.state = WorkTypeConverters.intToState(cursor.getInt(stateIndex));
                }
                if (outputIndex != -1) {
                    // The output column is a blob that is decoded back into Data.
                    workInfo.output = Data.fromByteArray(cursor.getBlob(outputIndex));
                }
                if (attemptIndex != -1) {
                    workInfo.runAttemptCount = cursor.getInt(attemptIndex);
                }
                workInfo.tags = rowTags;
                workInfo.progress = rowProgress;
                infos.add(workInfo);
            }
            // The models are converted through the shared WORK_INFO_MAPPER before they are
            // returned.
            return (List) WorkInfoModel.WORK_INFO_MAPPER.apply(infos);
        } finally {
            // Closes the cursor even when reading the rows throws.
            cursor.close();
            if (executionMode != null) {
                executionMode.finish();
            }
        }
    }

    /**
     * Takes arguments in the order payload, source, target; the trailing boolean is not stored.
     */
    public MultiTaskRunnable(int i, Object obj, Object obj2, Object obj3, boolean z) {
        this.kind = i;
        this.payload = obj;
        this.source = obj2;
        this.target = obj3;
    }

    /**
     * Takes arguments in the order source, target, payload, with kind last.
     */
    public MultiTaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.source = obj;
        this.target = obj2;
        this.payload = obj3;
    }

    /**
     * Fixes kind 12, with the image config as source, the request as target and the SDK name as
     * payload.
     */
    public MultiTaskRunnable(ImageConfig s, ImageRequest t, String str) {
        this.kind = 12;
        this.source = s;
        this.target = t;
        this.payload = str;
    }

    /**
     * Leaves source, target and payload null, so any field the kind reads must be set before run.
     */
    public MultiTaskRunnable(int i) {
        this.kind = i;
    }

    /**
     * Fixes kind 8 and keeps in source the ResultFuture that run completes with the work-info
     * list.
     */
    public MultiTaskRunnable(WorkManagerHolder workManager, MultiRoleHolder multiRoleHolder) {
        this.kind = 8;
        this.target = workManager;
        this.payload = multiRoleHolder;
        this.source = new ResultFuture();
    }
}
