@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.multiprocess.RemoteCoroutineWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Suspend job that runs a worker's work and completes the worker's future
 * (field future of a CoroutineWorker or of a RemoteCoroutineWorker) with the
 * result, or fails it with the thrown error.
 *
 * [mode] selects the job body:
 *   0 -> CoroutineWorker path
 *   1 -> always throws a NullPointerException
 *   other -> RemoteCoroutineWorker path
 */
class WorkerDoWorkJob : suspend (Any?) -> Unit {
    val mode: Int
    val target: Any

    /**
     * This form always sets mode 1, so invoking it always throws. owner is not stored.
     */
    constructor(owner: CoroutineScope, handle: Job) {
        mode = 1
        target = handle
    }

    constructor(worker: ListenableWorker, mode: Int) {
        this.mode = mode
        target = worker
    }

    override suspend fun invoke(scope: Any?) {
        when (mode) {
            0 -> doWorkCoroutine(target as CoroutineWorker)
            1 -> throw NullPointerException()
            else -> doWorkRemote(target as RemoteCoroutineWorker)
        }
    }

    private suspend fun doWorkCoroutine(worker: CoroutineWorker) {
        val completer = worker.future
        // An error from the work fails the future instead of escaping this job. An error thrown by
        // complete itself also ends up in fail.
        try {
            val result = worker.doWork()
            completer.set(result)
        } catch (t: Throwable) {
            completer.setException(t)
        }
    }

    /**
     * This mirrors doWorkCoroutine for the remote worker type.
     */
    private suspend fun doWorkRemote(worker: RemoteCoroutineWorker) {
        val callback = worker.future
        try {
            val result = worker.doRemoteWork()
            callback.set(result)
        } catch (t: Throwable) {
            callback.setException(t)
        }
    }
}
