/*
 * Stand-in for androidx.work.multiprocess.RemoteCoroutineWorker (work-multiprocess is not served):
 * a worker whose work is a suspend function; its result, or its failure, completes future.
 */
package androidx.work.multiprocess

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class RemoteCoroutineWorker(context: Context, parameters: WorkerParameters) :
    ListenableWorker(context, parameters) {

    /** Completed with the result of [doRemoteWork]. */
    val future: SettableFuture<Result> = SettableFuture.create()

    /** The work, run in this (the remote) process. */
    abstract suspend fun doRemoteWork(): Result

    override fun startWork(): ListenableFuture<Result> {
        // Nothing cancels this coroutine when the worker stops, while the real worker cancels its
        // job then.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                future.set(doRemoteWork())
            } catch (t: Throwable) {
                future.setException(t)
            }
        }
        return future
    }
}
