/*
 * Holds four untyped slots whose meaning is fixed by the constructor that filled them and by kind.
 * Each method casts the slots to the types its role needs. The roles include active-resource
 * tracking with a background cleaner, MP4 metadata collection, a fragment store, field writers
 * with fallbacks, a provider-backed factory, secure-storage write and migration callbacks, a
 * recorder audio callback, one-time data loading and pending work. Calling a method on an instance
 * built for a different role fails with a ClassCastException.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import android.util.Base64
import android.util.Log
import android.util.LongSparseArray
import android.util.SparseArray
import androidx.camera.video.Recorder
import androidx.camera.video.internal.encoder.BufferCopiedEncodedData
import androidx.camera.video.internal.encoder.EncodedData
import androidx.camera.video.internal.encoder.EncoderCallback
import androidx.camera.video.internal.encoder.OutputConfig
import androidx.media3.common.Metadata
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.container.MdtaMetadataEntry
import androidx.media3.container.Mp4LocationData
import androidx.media3.container.Mp4OrientationData
import androidx.media3.container.Mp4TimestampData
import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.NetworkStateTracker
import androidx.work.impl.constraints.trackers.StorageNotLowTracker
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.Resource
import com.google.common.collect.ImmutableList
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Provider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex

class ServiceHolder : AuthResultHandler, EncoderCallback, Provider<Any> {
  /**
   * Only onError and onSuccess branch on kind, where 8 selects the migration behaviour; the other
   * methods rely only on slot contents.
   */
  @JvmField
  val kind: Int

  /**
   * The four slots below are shared by every role; which object sits in which slot is decided
   * entirely by the constructor used.
   */
  @JvmField
  var first: Any? = null
  @JvmField
  var second: Any? = null
  @JvmField
  var third: Any? = null
  @JvmField
  var fourth: Any? = null

  /**
   * For kinds other than 3, 10 and 14, this constructor prepares the fragment store. first is the
   * added list, second is the active map keyed by mWho, third is the saved-state map, and fourth
   * stays null.
   */
  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      3 -> {
        // The cleaner is started before the constructor returns, so the map and queue are assigned
        // first.
        val executor = Executors.newSingleThreadExecutor(BackgroundThreadFactory("glide-active-resources"))
        second = HashMap<Key, ResourceReference>()
        third = ReferenceQueue<EngineResource>()
        first = executor
        executor.execute(ReferenceQueueCleaner(this))
      }
      10 -> {
        first = Mp4OrientationData(0)
        third = HashSet<MdtaMetadataEntry>()
        // seconds since 1904-01-01
        val now = System.currentTimeMillis() / 1000L + 2082844800L
        fourth = Mp4TimestampData(now, now)
      }
      14 -> {
        first = ArrayMap<Any?, Any?>(0)
        second = SparseArray<Any?>()
        third = LongSparseArray<Any?>()
        fourth = ArrayMap<Any?, Any?>(0)
      }
      else -> {
        first = ArrayList<Any?>()
        second = HashMap<Any?, Any?>()
        third = HashMap<Any?, Any?>()
      }
    }
  }

  /**
   * Parameters come in the order fourth, first, second, third, so callers must match that order
   * rather than the slot numbering.
   */
  constructor(fourth: Any?, first: Any?, second: Any?, third: Any?, kind: Int) {
    this.kind = kind
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  /**
   * The source maps are copied into fresh HashMaps, so later changes to source do not reach this
   * holder. writeValue and writeIterator read these slots.
   */
  constructor(source: FieldWriterSet) {
    kind = 17
    val writers = HashMap<Any?, Any?>()
    first = writers
    val iteratorWriters = HashMap<Any?, Any?>()
    second = iteratorWriters
    writers.putAll(source.writers as HashMap<Any?, Any?>)
    iteratorWriters.putAll(source.iteratorWriters as HashMap<Any?, Any?>)
    third = source.fallback
    fourth = source.iteratorFallback
  }

  /**
   * These four providers are resolved again on every get call.
   */
  constructor(first: Provider<*>, second: Provider<*>, third: Provider<*>, fourth: Provider<*>) {
    kind = 15
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  // Creates an instance whose fields are filled in by the caller
  constructor(kind: Int, @Suppress("UNUSED_PARAMETER") bare: Boolean) {
    this.kind = kind
  }

  constructor(first: Any, second: Any, third: Any, fourth: Any) {
    kind = 5
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  constructor(items: ImmutableList<*>?, second: Any, third: Any, fourth: Any) {
    kind = 11
    // Null items fall back to the empty list.
    val list: ImmutableList<*> = if (items != null) {
      ImmutableList.copyOf(items)
    } else {
      ImmutableList.of<Any>()
    }
    this.first = list
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  /**
   * fourth is the store, first is the lock, second marks that loading finished, and third is a
   * snapshot of the task list. All of them are used by collectJob and load.
   */
  constructor(store: StateStore, tasks: List<*>) {
    kind = 6
    fourth = store
    first = Mutex()
    val job = CompletableDeferred<Unit>()
    second = job
    third = tasks.toList()
  }

  /**
   * The last argument is ignored; the slots feed runPending.
   */
  constructor(fourth: PendingWork, first: Executor, second: Runnable, third: PendingWork.Scheduler, @Suppress("UNUSED_PARAMETER") extra: Any?) {
    kind = 7
    this.fourth = fourth
    this.first = first
    this.second = second
    this.third = third
  }

  constructor(first: TrackGroupArray, second: BooleanArray) {
    kind = 12
    this.first = first
    this.second = second
    val size = first.length
    // Both arrays are sized from first.length and start all false.
    third = BooleanArray(size)
    fourth = BooleanArray(size)
  }

  companion object {
    @JvmField
    var instance: ServiceHolder? = null

    @JvmStatic
    fun getInstance(context: Context, taskExecutor: TaskExecutor): ServiceHolder {
      synchronized(ServiceHolder::class.java) {
        if (instance == null) {
          val holder = ServiceHolder(0, false)
          val applicationContext = context.applicationContext
          holder.first = BatteryChargingTracker(applicationContext, taskExecutor)
          holder.second = BatteryNotLowTracker(applicationContext, taskExecutor)
          holder.third = NetworkStateTracker(applicationContext, taskExecutor)
          holder.fourth = StorageNotLowTracker(applicationContext, taskExecutor)
          instance = holder
        }
        return instance!!
      }
    }
  }

  /** The service of a client holder: the one it was given as first. */
  fun getService(): Any? = first

  /**
   * This method shares the lock on this with onEntryRemoved. The new reference is tied to the
   * queue held in third.
   */
  @Synchronized
  fun register(key: Key, resource: EngineResource) {
    // Replacing a key clears the old reference and nulls its resource, so if it later reaches
    // onEntryRemoved it returns without releasing anything.
    val reference = ResourceReference(key, resource, third as ReferenceQueue<EngineResource>)
    val previous = (second as HashMap<Key, ResourceReference>).put(key, reference)
    if (previous != null) {
      previous.resource = null
      previous.clear()
    }
  }

  fun addFragment(fragment: FragmentRecord) {
    val added = first as ArrayList<FragmentRecord>
    // The contains check runs outside the lock. A duplicate is reported with an
    // IllegalStateException and not added again.
    if (!added.contains(fragment)) {
      synchronized(added) {
        added.add(fragment)
      }
      fragment.mAdded = true
      return
    }
    throw IllegalStateException("Fragment already added: $fragment")
  }

  /**
   * Orientation, location and timestamp entries replace any earlier value. Mdta entries accumulate
   * in a set, so an equal entry is kept once.
   */
  fun addMetadata(metadata: Metadata.Entry) {
    when (metadata) {
      is Mp4OrientationData -> first = metadata
      is Mp4LocationData -> second = metadata
      is Mp4TimestampData -> fourth = metadata
      is MdtaMetadataEntry -> (third as HashSet<MdtaMetadataEntry>).add(metadata)
      else -> throw IllegalArgumentException("Unsupported metadata")
    }
  }

  /**
   * first must hold a CompletableFuture; completing it again after the first time has no effect.
   */
  override fun onEncodeStop() {
    (first as CompletableFuture<Any?>).complete(null)
  }

  fun onEntryRemoved(reference: ResourceReference) {
    // The map is updated under the lock, but the release is built and passed to fourth outside it.
    // Nothing is released when isCacheable is false or resource is null.
    val resource: Resource<*> = synchronized(this) {
      (second as HashMap<Key, ResourceReference>).remove(reference.key)
      if (!reference.isCacheable) return
      reference.resource ?: return
    }
    // fourth is both the listener built into the released wrapper and the listener that is
    // notified.
    val released = EngineResource(resource, true, false, reference.key, fourth as ResourceListener)
    (fourth as ResourceListener).onResourceReleased(reference.key, released)
  }

  /**
   * When init tasks exist, they run under the coordinator's lock and produce the data; otherwise
   * the data is read directly with the flag false. Either way the result is offered to the cache.
   */
  suspend fun load(): Any {
    val store = fourth as StateStore
    val tasks = third as List<*>?
    val data = if (tasks != null && !tasks.isEmpty()) {
      store.coordinator().lock { store.runInitTasks(tasks) }
    } else {
      StateStore.readDataOrHandleCorruption(store, false)
    }
    (fourth as StateStore).cache.tryUpdate(data)
    return Unit
  }

  override fun onEncodedData(lp: EncodedData) {
    val recording = third as Recorder.RecordingRecord
    val v = fourth as Recorder
    // lp is closed on every path. While the muxer is null the data is cached, or dropped once
    // stopping, and the muxer starts only when the first video data is set.
    if (v.audioState == Recorder.AUDIO_DISABLED) {
      lp.close()
      throw AssertionError("Audio is not enabled but audio encoded data is being produced.")
    } else if (v.muxer == null) {
      if (!v.recordingStopping) {
        v.pendingAudio.add(BufferCopiedEncodedData(lp))
        if (v.pendingFirstVideoData != null) {
          Log.d("Recorder", "Received audio data. Starting muxer...")
          v.startMuxer(recording)
        } else {
          Log.d("Recorder", "Cached audio data while we wait for video keyframe before starting muxer.")
        }
      } else {
        Log.d("Recorder", "Drop audio data since recording is stopping.")
      }
      lp.close()
      return
    }
    // If the write fails, a failure in close is attached as suppressed so the write error stays
    // the one thrown.
    try {
      v.writeAudioData(lp, recording)
    } catch (e: Throwable) {
      try {
        lp.close()
      } catch (e1: Throwable) {
        e.addSuppressed(e1)
      }
      throw e
    }
    lp.close()
  }

  /**
   * Each call builds a new initializer from fresh provider results.
   */
  override fun get(): Any {
    return WorkInitializer_Factory.newInstance(
      (first as Provider<*>).get() as Executor,
      (second as Provider<*>).get() as EventStore,
      (third as Provider<*>).get() as WorkScheduler,
      (fourth as Provider<*>).get() as SynchronizationGuard,
    )
  }

  /**
   * Kind 8 handles a failed migration. It either deletes all data with first as the callback, or
   * reports a wrapped error naming the value in third. Every other kind forwards the error to the
   * handler in third.
   */
  override fun onError(e: Exception) {
    when (kind) {
      8 -> {
        val callback = first as AuthResultHandler
        io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Data migration failed: " + e.message, e)
        val storage = fourth as SecureStorage
        if (storage.options.resetOnError) {
          io.sentry.android.core.SentryLogcatAdapter.w(
            "FlutterSecureStorage",
            "resetOnError is enabled. Deleting all data as fallback..."
          )
          storage.deleteAll(second as Resampler, callback)
        } else {
          io.sentry.android.core.SentryLogcatAdapter.e(
            "FlutterSecureStorage",
            "Set resetOnError=true to automatically delete data after migration failure."
          )
          val message = "Migration failed after algorithm change (" + (third as String) +
            "). Enable resetOnError=true or call deleteAll()."
          callback.onError(Exception(message, e))
        }
      }
      else -> (third as AuthResultHandler).onError(e)
    }
  }

  override fun onOutputConfigUpdate(value: OutputConfig) {
    (fourth as Recorder).audioOutputConfig = value
  }

  /**
   * Data is forwarded to the consumer in second only while no audio error is recorded; otherwise
   * it is dropped.
   */
  override fun onDataAvailable(data: EncodedData) {
    if ((fourth as Recorder).audioErrorCause == null) {
      (second as java.util.function.Consumer<EncodedData>).accept(data)
    }
  }

  fun findActiveFragment(who: String): FragmentRecord? {
    // A missing key and a null placeholder left by makeInactive both give null.
    val state = (second as HashMap<String, FragmentStateRecord?>)[who]
    if (state != null) {
      return state.fragment
    }
    return null
  }

  /**
   * This returns the first match in HashMap iteration order, which is unspecified.
   */
  fun findFragmentRecursive(who: String): FragmentRecord? {
    for (state in (second as HashMap<String, FragmentStateRecord?>).values) {
      if (state != null) {
        val fragment = state.fragment.findFragmentByWho(who)
        if (fragment != null) {
          return fragment
        }
      }
    }
    return null
  }

  fun getActiveFragments(): ArrayList<FragmentStateRecord> {
    val list = ArrayList<FragmentStateRecord>()
    for (state in (second as HashMap<String, FragmentStateRecord?>).values) {
      if (state != null) {
        list.add(state)
      }
    }
    return list
  }

  /**
   * Each null placeholder adds a null, so the result size equals the active map size.
   */
  fun getFragmentsWithNulls(): ArrayList<FragmentRecord?> {
    val list = ArrayList<FragmentRecord?>()
    for (state in (second as HashMap<String, FragmentStateRecord?>).values) {
      if (state != null) {
        list.add(state.fragment)
      } else {
        list.add(null)
      }
    }
    return list
  }

  fun getAddedFragments(): List<FragmentRecord> {
    val added = first as ArrayList<FragmentRecord>
    // The emptiness check runs without the lock. A non-empty list is snapshotted under the lock,
    // so callers may iterate the copy freely.
    if (added.isEmpty()) {
      return Collections.emptyList()
    }
    synchronized(added) {
      return ArrayList(added)
    }
  }

  /**
   * Kind 8 reports a finished migration. Other kinds encrypt the value in second with the given
   * cipher, store it Base64-encoded under the key in first, and report to third. On failure,
   * recoverFromError decides whether a single retry is made; a second failure is reported without
   * another retry.
   */
  override fun onSuccess(o: Any?) {
    when (kind) {
      8 -> {
        Log.i("FlutterSecureStorage", "Data migration completed successfully!")
        (first as AuthResultHandler).onSuccess(null)
      }
      else -> {
        val cipher = o as StorageCipher
        val value = second as String
        val key = first as String
        val storage = fourth as SecureStorage
        val callback = third as AuthResultHandler
        try {
          val editor = storage.preferences.edit()
          editor.putString(key, Base64.encodeToString(cipher.encrypt(value.toByteArray(SecureStorage.CHARSET)), 0))
          editor.apply()
          callback.onSuccess(null)
        } catch (e: Exception) {
          if (SecureStorage.recoverFromError(storage, "write", key, e)) {
            try {
              val editor = storage.preferences.edit()
              editor.putString(key, Base64.encodeToString(cipher.encrypt(value.toByteArray(SecureStorage.CHARSET)), 0))
              editor.apply()
              callback.onSuccess(null)
            } catch (e1: Exception) {
              callback.onError(e1)
            }
          } else {
            callback.onError(e)
          }
        }
      }
    }
  }

  fun makeActive(state: FragmentStateRecord) {
    val fragment = state.fragment
    val active = second as HashMap<String, FragmentStateRecord?>
    // An existing non-null entry for the same mWho makes this a no-op, and the pending
    // retain-change flag is left untouched.
    if (active[fragment.mWho] != null) return
    active[fragment.mWho] = state
    // A retain-instance change made while detached is applied on activation and then cleared, so
    // it is applied once.
    if (fragment.mRetainInstanceChangedWhileDetached) {
      val retained = fourth as RetainedFragments
      if (fragment.mRetainInstance) {
        retained.addRetainedFragment(fragment)
      } else {
        retained.removeRetainedFragment(fragment)
      }
      fragment.mRetainInstanceChangedWhileDetached = false
    }
    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
      Log.v("FragmentManager", "Added fragment to active set $fragment")
    }
  }

  fun makeInactive(state: FragmentStateRecord) {
    val active = second as HashMap<String, FragmentStateRecord?>
    val fragment = state.fragment
    // Retained removal happens even when state is not the mapped entry. The entry becomes a null
    // placeholder only when it is this exact state.
    if (fragment.mRetainInstance) {
      (fourth as RetainedFragments).removeRetainedFragment(fragment)
    }
    if (active[fragment.mWho] === state && active.put(fragment.mWho, null) != null && Log.isLoggable("FragmentManager", Log.VERBOSE)) {
      Log.v("FragmentManager", "Removed fragment from active set $fragment")
    }
  }

  fun runPending() {
    // When the work is ready, second runs on the executor and the work is drained. Otherwise a
    // retry is scheduled.
    if ((fourth as PendingWork).ready) {
      (first as Executor).execute(PendingWork.Step(7, second as Runnable))
      (fourth as PendingWork).drain()
    } else {
      (third as PendingWork.Scheduler).schedule(PendingWork.Retry(fourth as PendingWork, 3), true)
    }
  }

  suspend fun collectJob(): Any {
    // The fast path skips the lock once loading is done. The second check under the mutex ensures
    // concurrent callers run load at most once. If load throws, the deferred stays incomplete, the
    // mutex is released, and a later call tries again.
    if ((second as CompletableDeferred<*>).isCompleted) {
      return Unit
    }
    val mutex = first as Mutex
    mutex.lock()
    try {
      if (!(second as CompletableDeferred<*>).isCompleted) {
        load()
        (second as CompletableDeferred<Unit>).complete(Unit)
      }
    } finally {
      mutex.unlock(null)
    }
    return Unit
  }

  /**
   * A null bundle removes the key. Either way the previous bundle for that key is returned.
   */
  fun putSavedState(bundle: Bundle?, key: String): Bundle? {
    return if (bundle != null) {
      (third as HashMap<String, Bundle>).put(key, bundle)
    } else {
      (third as HashMap<String, Bundle>).remove(key)
    }
  }

  /**
   * A writer registered for the key wins; otherwise the fallback in third writes the value.
   */
  fun writeValue(key: ValueSink, value: Any?, output: ValueWriter) {
    val writer = (first as HashMap<ValueSink, FieldValueWriter>)[key]
    if (writer != null) {
      writer.write(key, value, output)
      return
    }
    (third as FieldValueWriter).write(key, value, output)
  }

  /**
   * Order of preference: the key's iterator writer, then element-by-element writeValue, then the
   * iterator fallback. Elements are written one by one when there is no iterator fallback or when
   * the key has its own value writer.
   */
  fun writeIterator(key: ValueSink, iterator: Iterator<*>, output: ValueWriter) {
    val fallback = fourth as FieldIteratorWriter?
    val writer = (second as HashMap<ValueSink, FieldIteratorWriter>)[key]
    if (writer != null) {
      writer.write(key, iterator, output)
      return
    }
    if (fallback == null || (first as HashMap<ValueSink, FieldValueWriter>).containsKey(key)) {
      while (iterator.hasNext()) {
        writeValue(key, iterator.next(), output)
      }
      return
    }
    fallback.write(key, iterator, output)
  }
}
