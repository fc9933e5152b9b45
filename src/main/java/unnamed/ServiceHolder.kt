package unnamed

import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * What first to fourth hold depends on kind, which each constructor sets; the casts in each method
 * rely on that layout.
 */
class ServiceHolder : z13, up0, pw0 {
  @JvmField
  val kind: Int

  @JvmField
  var first: Any? = null
  @JvmField
  var second: Any? = null
  @JvmField
  var third: Any? = null
  @JvmField
  var fourth: Any? = null

  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      3 -> {
        // The task i4 is started before the constructor returns, so the map and queue are assigned
        // first.
        val executor = Executors.newSingleThreadExecutor(h4(0))
        second = HashMap<ur1, j4>()
        third = ReferenceQueue<yq0>()
        first = executor
        executor.execute(i4(0, this))
      }
      10 -> {
        first = p62(0)
        third = HashSet<gz1>()
        // seconds since 1904-01-01
        val now = System.currentTimeMillis() / 1000L + 2082844800L
        fourth = q62(now, now)
      }
      14 -> {
        first = t9(0)
        second = SparseArray<Any?>()
        third = lx1()
        fourth = t9(0)
      }
      else -> {
        first = ArrayList<Any?>()
        second = HashMap<Any?, Any?>()
        third = HashMap<Any?, Any?>()
      }
    }
  }

  constructor(fourth: Any?, first: Any?, second: Any?, third: Any?, kind: Int) {
    this.kind = kind
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  constructor(source: ii6) {
    kind = 17
    val writers = HashMap<Any?, Any?>()
    first = writers
    val iteratorWriters = HashMap<Any?, Any?>()
    second = iteratorWriters
    writers.putAll(source.s as HashMap<Any?, Any?>)
    iteratorWriters.putAll(source.t as HashMap<Any?, Any?>)
    third = source.u as n84
    fourth = source.v as q84
  }

  constructor(first: jm2, second: jm2, third: hp2, fourth: jm2) {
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

  constructor(first: du, second: lq, third: hs, fourth: bz2) {
    kind = 5
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  constructor(items: qs2?, second: e82, third: e82, fourth: e82) {
    kind = 11
    // Null items fall back to qs2.v.
    val list: dn1 = if (items != null) {
      dn1.n(items)
    } else {
      qs2.v
    }
    this.first = list
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  constructor(store: vb0, tasks: List<*>) {
    kind = 6
    fourth = store
    first = t72()
    val job: fr1 = a20(true)
    job.F(null)
    second = job
    third = w00.I(tasks)
  }

  constructor(fourth: bi0, first: Executor, second: pr3, third: mr3, @Suppress("UNUSED_PARAMETER") extra: zt2) {
    kind = 7
    this.fourth = fourth
    this.first = first
    this.second = second
    this.third = third
  }

  constructor(first: ok3, second: BooleanArray) {
    kind = 12
    this.first = first
    this.second = second
    val size = first.a
    // Both arrays are sized from first.a and start all false.
    third = BooleanArray(size)
    fourth = BooleanArray(size)
  }

  companion object {
    @JvmField
    var instance: ServiceHolder? = null

    @JvmStatic
    fun getInstance(context: Context, taskExecutor: hp2): ServiceHolder {
      // Checked under the class lock, so only one instance is built. Later calls return it and
      // ignore their arguments. The application context is kept rather than the caller's.
      synchronized(ServiceHolder::class.java) {
        if (instance == null) {
          val holder = ServiceHolder(0, false)
          val applicationContext = context.applicationContext
          holder.first = ok(applicationContext, taskExecutor)
          holder.second = pk(applicationContext, taskExecutor)
          holder.third = m92(applicationContext, taskExecutor)
          holder.fourth = ub3(applicationContext, taskExecutor)
          instance = holder
        }
        return instance!!
      }
    }
  }

  @Synchronized
  fun register(key: ur1, resource: yq0) {
    // Replacing a key clears the old reference and nulls its c, so if it later reaches
    // onEntryRemoved it returns without releasing anything.
    val reference = j4(key, resource, third as ReferenceQueue<yq0>)
    val previous = (second as HashMap<ur1, j4>).put(key, reference)
    if (previous != null) {
      previous.c = null
      previous.clear()
    }
  }

  fun addFragment(fragment: d41) {
    val added = first as ArrayList<d41>
    // The contains check runs outside the lock. A duplicate is reported through ov0.g and not
    // added again.
    if (!added.contains(fragment)) {
      synchronized(added) {
        added.add(fragment)
      }
      fragment.mAdded = true
      return
    }
    ov0.g("Fragment already added: ", fragment)
  }

  fun addMetadata(metadata: x32) {
    when (metadata) {
      is p62 -> first = metadata
      is n62 -> second = metadata
      is q62 -> fourth = metadata
      is gz1 -> (third as HashSet<gz1>).add(metadata)
      else -> throw IllegalArgumentException("Unsupported metadata")
    }
  }

  override fun d() {
    (first as sp).b(null)
  }

  fun onEntryRemoved(reference: j4) {
    // The map is updated under the lock, but the release is built and passed to fourth outside it.
    // Nothing is released when b is false or c is null.
    val resource: hv2 = synchronized(this) {
      (second as HashMap<ur1, j4>).remove(reference.a)
      if (!reference.b) return
      reference.c ?: return
    }
    val released = yq0(resource, true, false, reference.a, fourth as tq0)
    (fourth as tq0).e(reference.a, released)
  }

  suspend fun load(): Any {
    val store = fourth as vb0
    val tasks = third as List<*>?
    val data = if (tasks != null && !tasks.isEmpty()) {
      store.h().b(bb0(store, this, null)) as aa0
    } else {
      vb0.g(store, false) as aa0
    }
    (fourth as vb0).h.s(data)
    return Unit
  }

  override fun g(lp: lp0) {
    val recording = third as th
    val v = fourth as op2
    // lp is closed on every path. While D is null the data is cached, or dropped once stopping,
    // and the muxer starts only when V is set.
    if (v.k0 == 3) {
      lp.close()
      throw AssertionError("Audio is not enabled but audio encoded data is being produced.")
    } else if (v.D == null) {
      if (!v.s) {
        v.W.c(an(lp))
        if (v.V != null) {
          dh5.a("Recorder", "Received audio data. Starting muxer...")
          v.F(recording)
        } else {
          dh5.a("Recorder", "Cached audio data while we wait for video keyframe before starting muxer.")
        }
      } else {
        dh5.a("Recorder", "Drop audio data since recording is stopping.")
      }
      lp.close()
      return
    }
    try {
      v.M(lp, recording)
    } catch (e: Throwable) {
      // A failure while closing is attached as suppressed, so the original exception propagates.
      try {
        lp.close()
      } catch (e1: Throwable) {
        e.addSuppressed(e1)
      }
      throw e
    }
    lp.close()
  }

  override fun get(): Any {
    return ii6(
      (first as jm2).get() as Executor,
      (second as jm2).get() as ez2,
      (third as hp2).get() as pn0,
      (fourth as jm2).get() as ez2,
    )
  }

  override fun h(e: Exception) {
    when (kind) {
      // Kind 8: if storage.a.d is set, all data is deleted as a fallback; otherwise the error is
      // wrapped with the name held in third.
      8 -> {
        val callback = first as z13
        io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Data migration failed: " + e.message, e)
        val storage = fourth as u11
        if (storage.a.d) {
          io.sentry.android.core.SentryLogcatAdapter.w(
            "FlutterSecureStorage",
            "resetOnError is enabled. Deleting all data as fallback..."
          )
          storage.g(second as mw1, callback)
        } else {
          io.sentry.android.core.SentryLogcatAdapter.e(
            "FlutterSecureStorage",
            "Set resetOnError=true to automatically delete data after migration failure."
          )
          val message = "Migration failed after algorithm change (" + (third as String) +
            "). Enable resetOnError=true or call deleteAll()."
          callback.h(Exception(message, e))
        }
      }
      else -> (third as y11).h(e)
    }
  }

  override fun i(value: ue) {
    (fourth as op2).J = value
  }

  override fun j(data: jp0) {
    if ((fourth as op2).X == null) {
      (second as lu).accept(data)
    }
  }

  fun findActiveFragment(who: String): d41? {
    val state = (second as HashMap<String, i51?>)[who]
    if (state != null) {
      return state.c
    }
    return null
  }

  fun findFragmentRecursive(who: String): d41? {
    for (state in (second as HashMap<String, i51?>).values) {
      if (state != null) {
        val fragment = state.c.findFragmentByWho(who)
        if (fragment != null) {
          return fragment
        }
      }
    }
    return null
  }

  fun getActiveFragments(): ArrayList<i51> {
    val list = ArrayList<i51>()
    for (state in (second as HashMap<String, i51?>).values) {
      if (state != null) {
        list.add(state)
      }
    }
    return list
  }

  fun getFragmentsWithNulls(): ArrayList<d41?> {
    val list = ArrayList<d41?>()
    for (state in (second as HashMap<String, i51?>).values) {
      if (state != null) {
        list.add(state.c)
      } else {
        list.add(null)
      }
    }
    return list
  }

  fun getAddedFragments(): List<d41> {
    val added = first as ArrayList<d41>
    if (added.isEmpty()) {
      return Collections.emptyList()
    }
    // Returns a copy taken under the same lock addFragment uses, so callers can iterate without
    // holding it. An empty list yields the shared empty list.
    synchronized(added) {
      return ArrayList(added)
    }
  }

  override fun onSuccess(o: Any?) {
    when (kind) {
      8 -> {
        Log.i("FlutterSecureStorage", "Data migration completed successfully!")
        (first as z13).onSuccess(null)
      }
      else -> {
        val cipher = o as tb3
        val value = second as String
        val key = first as String
        val storage = fourth as u11
        val callback = third as y11
        try {
          val editor = storage.c.edit()
          editor.putString(key, Base64.encodeToString(cipher.c(value.toByteArray(u11.f)), 0))
          editor.apply()
          callback.onSuccess(null)
        } catch (e: Exception) {
          // The write is retried once only when u11.a allows it; a second failure goes to the
          // callback.
          if (u11.a(storage, "write", key, e)) {
            try {
              val editor = storage.c.edit()
              editor.putString(key, Base64.encodeToString(cipher.c(value.toByteArray(u11.f)), 0))
              editor.apply()
              callback.onSuccess(null)
            } catch (e1: Exception) {
              callback.h(e1)
            }
          } else {
            callback.h(e)
          }
        }
      }
    }
  }

  fun makeActive(state: i51) {
    val fragment = state.c
    val active = second as HashMap<String, i51?>
    // Does nothing if a state is already registered under this mWho. A pending retain change is
    // applied once and the flag is cleared.
    if (active[fragment.mWho] != null) return
    active[fragment.mWho] = state
    if (fragment.mRetainInstanceChangedWhileDetached) {
      val retained = fourth as e51
      if (fragment.mRetainInstance) {
        retained.c(fragment)
      } else {
        retained.g(fragment)
      }
      fragment.mRetainInstanceChangedWhileDetached = false
    }
    if (a51.J(2)) {
      Log.v("FragmentManager", "Added fragment to active set $fragment")
    }
  }

  fun makeInactive(state: i51) {
    val active = second as HashMap<String, i51?>
    val fragment = state.c
    if (fragment.mRetainInstance) {
      (fourth as e51).g(fragment)
    }
    // The entry is set to null rather than removed, which getFragmentsWithNulls reports as null.
    // This happens only while the map still holds this exact state.
    if (active[fragment.mWho] === state && active.put(fragment.mWho, null) != null && a51.J(2)) {
      Log.v("FragmentManager", "Removed fragment from active set $fragment")
    }
  }

  fun runPending() {
    if ((fourth as bi0).w) {
      (first as Executor).execute(bd0(7, second as pr3))
      ac0.a()
    } else {
      (third as mr3).f(th0(fourth as bi0, 3), true)
    }
  }

  suspend fun collectJob(): Any {
    // Checked again after taking the mutex, so concurrent callers run load only once. The mutex is
    // released in finally even if load throws.
    if ((second as a20).B() !is zn1) {
      return Unit
    }
    val mutex = first as t72
    mutex.d()
    try {
      if ((second as a20).B() is zn1) {
        load()
        (second as fr1).I(Unit)
      }
    } finally {
      mutex.g(null)
    }
    return Unit
  }

  fun putSavedState(bundle: Bundle?, key: String): Bundle? {
    // A null bundle removes the key. Either way the previous bundle is returned.
    return if (bundle != null) {
      (third as HashMap<String, Bundle>).put(key, bundle)
    } else {
      (third as HashMap<String, Bundle>).remove(key)
    }
  }

  fun writeValue(key: p34, value: Any?, output: g74) {
    val writer = (first as HashMap<p34, n84>)[key]
    if (writer != null) {
      writer.a(key, value, output)
      return
    }
    (third as n84).a(key, value, output)
  }

  fun writeIterator(key: p34, iterator: Iterator<*>, output: g74) {
    val fallback = fourth as q84?
    val writer = (second as HashMap<p34, q84>)[key]
    if (writer != null) {
      writer.a(key, iterator, output)
      return
    }
    // With no fallback, or when the key has its own value writer, the elements are written one at
    // a time through writeValue.
    if (fallback == null || (first as HashMap<p34, n84>).containsKey(key)) {
      while (iterator.hasNext()) {
        writeValue(key, iterator.next(), output)
      }
      return
    }
    fallback.a(key, iterator, output)
  }
}
