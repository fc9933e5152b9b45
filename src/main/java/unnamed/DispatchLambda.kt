package unnamed

import android.view.ViewGroup
import androidx.credentials.CredentialManagerCallback
import io.flutter.plugin.common.MethodChannel
import io.sentry.SentryOptions
import io.sentry.SentryReplayEvent
import io.sentry.android.replay.capture.BaseCaptureStrategy
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

/** Function0 whose body is chosen by [kind]; each kind runs one small callback on the captured values. */

class DispatchLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * Any kind other than 0 to 8 falls to the last branch, and a capture of the wrong type throws
     * ClassCastException. Every branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        // Wraps the held method-channel result in a new callback and hands it the payload
        0 -> {
            val result: MethodChannel.Result =
                ((second as ResultHolder).resultCallback as ResultCallback2).result
            // A new wrapper with selector 3 around the same result receives the payload. The held
            // callback object itself is never invoked.
            val function = ResultCallback2(result, 3) as (Any?) -> Any?
            function.invoke(first as TrialSubscriptionInfo)
            Unit
        }
        1 -> {
            (first as Executor).execute { (second as CredentialManagerCallback<Any?, Any?>).onResult(third) }
            Unit
        }
        2 -> {
            (first as Executor).execute {
                (second as CredentialManagerCallback<Any?, Any?>).onError((third as Ref.ObjectRef<*>).element)
            }
            Unit
        }
        // Logs the sign-out failure and reports the exception to the callback on the executor
        3 -> {
            val it = first as Exception
            io.sentry.android.core.SentryLogcatAdapter.w("PlayServicesImpl", "During clear credential sign out failed with $it")
            (second as Executor).execute { (third as CredentialManagerCallback<Any?, Any?>).onError(ClearCredentialUnknownException(it.message)) }
            Unit
        }
        4 -> {
            (first as TransitionEffect).transitionImpl.beginDelayedTransition(second as ViewGroup, third)
            Unit
        }
        // Lets the configure function fill a scope, then passes the list to the scope's callback
        5 -> {
            val scope = ListBuilder()
            ((second as InterpreterOptions).payload as (Any?) -> Any?).invoke(scope)
            // onList is read only after configure has run on the scope, so whatever configure
            // assigned there receives the list.
            scope.success.invoke(first as ArrayList<*>)
            Unit
        }
        // Persists the segment id in the replay cache
        6 -> {
            val segmentId = second as Int?
            (third as BaseCaptureStrategy).cache?.persistSegmentValues("segment.id", "$segmentId")
            Unit
        }
        // Persists the replay type in the replay cache
        7 -> {
            val replayType = second as SentryReplayEvent.ReplayType?
            (third as BaseCaptureStrategy).cache?.persistSegmentValues("replay.type", "$replayType")
            Unit
        }
        // Persists the flushed flag in the replay cache
        8 -> {
            val replayFlushed = second as Boolean?
            (third as BaseCaptureStrategy).cache?.persistSegmentValues("replay.flushed", "$replayFlushed")
            Unit
        }
        // Persists release, environment, dist and SDK name/version
        else -> {
            val config = second as SentryOptions
            val segment = first as SentryOptions
            val newSegmentData = third as BaseCaptureStrategy
            newSegmentData.cache?.persistSegmentValues("replay.release", config.release)
            newSegmentData.cache?.persistSegmentValues("replay.environment", config.environment)
            newSegmentData.cache?.persistSegmentValues("replay.dist", config.dist)
            val sdkVersion = config.sdkVersion
            newSegmentData.cache?.persistSegmentValues("replay.sdk-name", sdkVersion?.name)
            newSegmentData.cache?.persistSegmentValues("replay.sdk-version", sdkVersion?.version)
            Unit
        }
    }
}
