/*
 * Keeps one value in pluggable storage with an in-memory, versioned copy that readers observe as a
 * flow. Updates queue on an unlimited channel and runUpdates drains them one by one: it waits for
 * the init tasks, then under the coordinator's mutex reads storage, applies the transform, writes
 * when the result changed and caches the new DataState. Each write raises the coordinator's
 * version, and readState trusts the cache only while its DataState carries that same version.
 * close pins the cache at FinalState and closes the queue.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A state of a [StateStore]'s data; a newer read has a higher [version]. */
sealed class StoreState(@JvmField val version: Int)

/** Nothing read yet. */
object Uninitialized : StoreState(-1)

/**
 * value is what storage returned, hash its hashCode (0 for null), and version the coordinator's
 * count at read time or the new count after a write.
 */
class DataState(@JvmField val value: Any?, @JvmField val hash: Int, version: Int) : StoreState(version)

/** The last read failed with [cause]. */
class ErrorState(version: Int, @JvmField val cause: Throwable) : StoreState(version)

/** The store is closed; no state follows. */
class FinalState(@JvmField val cause: Throwable) : StoreState(Int.MAX_VALUE)

/** The state a store holds in memory; every change is seen by [flow]. */
class StateCache {
    /**
     * Starts Uninitialized; updateAndGet retries the rule in tryUpdate atomically, so with
     * DataState v3 held an ErrorState v2 is dropped while a DataState v3 or ErrorState v4 is
     * taken. Only a DataState blocks older versions, and a FinalState blocks everything.
     */
    private val state = MutableStateFlow<StoreState>(Uninitialized)

    val flow: Flow<StoreState> get() = state

    fun current(): StoreState = state.value

    /** Takes [newState] unless the store is closed or already holds a newer version. */
    fun tryUpdate(newState: StoreState): StoreState = state.updateAndGet { current ->
        if (current is FinalState || (current is DataState && newState.version < current.version)) current else newState
    }
}

/** Runs the reads and writes of a store one at a time and numbers its versions. */
class StoreCoordinator {
    /**
     * A kotlinx Mutex is not reentrant, so a block passed to lock must not call lock again.
     */
    private val mutex = Mutex()

    /**
     * Counts completed writes from 0; getVersion reads it without taking the mutex.
     */
    @Volatile
    private var version = 0

    /** Signalled after each write. */
    val updates = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    suspend fun <T> lock(block: suspend () -> T): T = mutex.withLock { block() }

    fun getVersion(): Int = version

    /**
     * writeData calls this right after a successful storage write, and every cached state with the
     * old number becomes stale for readState.
     */
    fun incrementAndGetVersion(): Int = ++version
}

/** Where a store keeps its data. */
interface StoreStorage {
    suspend fun read(): Any?

    suspend fun write(value: Any?)
}

/**
 * Data kept in [storage], cached in memory. [initTasks] (each turns the stored data into new data,
 * as a migration does) run once before the first read; [updateData] changes run one at a time.
 */
class StateStore(
    private val storage: StoreStorage,
    initTasks: List<suspend (Any?) -> Any?>,
    private val scope: CoroutineScope,
) {
    @JvmField
    val cache = StateCache()

    private val coordinator = StoreCoordinator()

    /** Runs the init tasks once; its second field completes when they have run. */
    @JvmField
    val initializer = ServiceHolder(this, initTasks)

    /**
     * Unlimited capacity, so send in updateData never waits for room; once close has run, send
     * throws and updateData fails.
     */
    private val messages = Channel<Pair<suspend (Any?) -> Any?, CompletableDeferred<Any?>>>(Channel.UNLIMITED)

    init {
        // Two ChannelFlowJob coroutines, kinds 0 and 1, start in the given scope as soon as the
        // store is built.
        scope.launch { ChannelFlowJob(this@StateStore, 0).invoke(null) }
        scope.launch { ChannelFlowJob(this@StateStore, 1).invoke(null) }
    }

    fun coordinator(): StoreCoordinator = coordinator

    /** The stored data, then every change of it; a failed read is thrown to the collector. */
    val data: Flow<Any?> = flow {
        // Kind 2's result decides whether the flow fails at once: an ErrorState is rethrown before
        // anything is emitted.
        val state = ChannelFlowJob(this@StateStore, 2).invoke(null)
        if (state is ErrorState) throw state.cause
        // dropWhile skips only the leading Uninitialized values; every state after the first real
        // one is handed to FlowAdapter.
        emitAll(FlowAdapter(0, cache.flow.dropWhile { it is Uninitialized }))
    }

    suspend fun initialize() {
        // runUpdates calls this before each update, so no transform runs ahead of the init tasks.
        initializer.collectJob()
    }

    /** Applies [transform] to the current data, stores the result and returns it. */
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        // The deferred carries the reply: runUpdates completes it with the new data or the
        // failure, and await rethrows that failure here.
        val ack = CompletableDeferred<Any?>()
        messages.send(transform to ack)
        return ack.await()
    }

    /** Closes the store: the cache takes a final state and later updates fail. */
    fun close() {
        // FinalState has version Int.MAX_VALUE and tryUpdate never replaces it, so later reads
        // cannot bring the cache back.
        cache.tryUpdate(FinalState(IllegalStateException("The store is closed")))
        // Closing still lets runUpdates take the updates already queued; its loop ends when the
        // queue is empty.
        messages.close()
    }

    /** Under the coordinator's lock: reads the data, runs the init tasks on it, writes a change. */
    internal suspend fun runInitTasks(tasks: List<*>): DataState {
        // Reads storage rather than the cache, so the tasks start from the stored data.
        val initial = readDataOrHandleCorruption(this, true)
        var current = initial.value
        for (task in tasks) {
            @Suppress("UNCHECKED_CAST")
            current = (task as suspend (Any?) -> Any?).invoke(current)
        }
        // Compares with equals: if the stored value is "a" at v0 and the tasks return an equal
        // "a", nothing is written and the read's v0 is kept.
        if (current == initial.value) return initial
        return writeData(current)
    }

    private suspend fun writeData(value: Any?): DataState {
        // Storage comes first: if write throws, neither the version nor the update signal moves.
        storage.write(value)
        val state = DataState(value, value.hashCode(), coordinator.incrementAndGetVersion())
        // One buffer slot that drops the oldest signal means tryEmit always succeeds without
        // suspending.
        coordinator.updates.tryEmit(Unit)
        return state
    }

    companion object {
        /** Consumes the update queue until the store is closed. */
        @JvmStatic
        suspend fun runUpdates(store: StateStore) {
            // The loop takes one message at a time, so updates run in send order and never
            // overlap; it ends once the channel is closed and drained.
            for ((transform, ack) in store.messages) {
                try {
                    store.initialize()
                    val result = store.coordinator.lock {
                        // Reads under the lock instead of trusting the cache, so the transform
                        // sees the last written data.
                        val current = readDataOrHandleCorruption(store, true)
                        val newData = transform(current.value)
                        // Writes and caches only when the result differs by equals; unchanged data
                        // is returned without a new version.
                        if (newData != current.value) store.cache.tryUpdate(store.writeData(newData))
                        newData
                    }
                    ack.complete(result)
                } catch (e: Throwable) {
                    // Any failure, whether from the init tasks, the read, the transform or the
                    // write, goes to this caller's deferred, and the loop moves on to the next
                    // message.
                    ack.completeExceptionally(e)
                }
            }
        }

        /** The cached state while it is current; otherwise the data read again. */
        @JvmStatic
        suspend fun readState(store: StateStore, requireLock: Boolean): StoreState {
            val current = store.cache.current()
            // With DataState v4 cached and the coordinator at 4, the cache is returned; after a
            // write moves it to 5, or while the cache holds ErrorState or Uninitialized, the data
            // is read again.
            if (current is DataState && current.version == store.coordinator.getVersion()) return current
            return readDataAndUpdateCache(store, requireLock)
        }

        /** Reads the data, under the lock when [requireLock], and puts the outcome in the cache. */
        @JvmStatic
        suspend fun readDataAndUpdateCache(store: StateStore, requireLock: Boolean): StoreState {
            val state: StoreState = try {
                if (requireLock) {
                    store.coordinator.lock { readDataOrHandleCorruption(store, true) }
                } else {
                    readDataOrHandleCorruption(store, false)
                }
            } catch (e: Throwable) {
                // A failed read becomes an ErrorState at the current version instead of being
                // thrown.
                ErrorState(store.coordinator.getVersion(), e)
            }
            // Returns what the cache holds after its rule, which may be a newer DataState or the
            // FinalState rather than the state just read.
            return store.cache.tryUpdate(state)
        }

        /**
         * Reads the stored data as of the current version. The store has no corruption handler, so
         * unreadable data is thrown whether or not the caller holds the write lock.
         */
        @JvmStatic
        suspend fun readDataOrHandleCorruption(store: StateStore, @Suppress("UNUSED_PARAMETER") hasWriteFileLock: Boolean): DataState {
            // The version is taken before the read, so data written while an unlocked read runs is
            // tagged with the older number and readState reads it again.
            val version = store.coordinator.getVersion()
            val value = store.storage.read()
            return DataState(value, value.hashCode(), version)
        }
    }
}
