/*
 * Packs many small deferred actions into one Runnable: kind selects the branch, and target and
 * argument are cast to what that branch needs, so a wrong pairing fails with ClassCastException
 * only when run. Branches deliver credential results and errors, start a URI load, complete
 * fragment transitions, set view bounds, attach input and output surfaces to single- and
 * dual-input GL processors, notify or unregister state observers, trim an encoder's pending
 * buffers and pass codec errors and format changes to the encoder. Kind 22 and the format change
 * branch hand their work on to an executor; the rest act directly.
 */
package unnamed

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.View
import androidx.camera.video.internal.encoder.EncodedData
import androidx.camera.video.internal.encoder.InputBuffer
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse as RequestResponse
import androidx.credentials.exceptions.GetCredentialUnknownException as RequestRejection
import androidx.fragment.app.FragmentManager as FragmentLogging
import androidx.media3.common.VideoSize as VideoDimensions
import unnamed.ClearCredentialUnknownException as GenericRequestFailure
import unnamed.CredentialController as CallbackOperation
import unnamed.CredentialController as CallbackRequest
import unnamed.CredentialRetrievalException as RequestFailure
import unnamed.DeferrableSurface as TrackedSurface
import unnamed.ErrorHelper as Errors
import unnamed.FragmentOperation as TransitionOperation
import unnamed.FragmentTransitionSupport as ViewBoundsHelper
import unnamed.Messages as EnumSupport
import unnamed.RunnableDispatcher as SingleArgTask
import unnamed.SurfaceCleanupAction as SurfaceReleaseCallback
import unnamed.SurfaceOwner as SurfaceRenderProcessor
import unnamed.SurfaceSession as InputSurfaceRequest

import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

/** A credential callback whose response and error types are not fixed. */
@Suppress("UPPER_BOUND_VIOLATED")
private typealias ResultCallback = CredentialManagerCallback<Any?, Any?>

/** An observed value: observables hand on values of any type. */
private typealias ObservedValue = Any

/** The encoder whose int states the names are looked up for. */
private typealias StateNames = MediaEncoder

/** Runnable that performs one of several small callback actions, chosen by [kind], on [target] and [argument]. */
class CallbackTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    /**
     * Runs as kind 13 with the view as target and the rect as argument.
     */
    constructor(helper: ViewBoundsHelper, view: View, rect: Rect) : this(13, view, rect)

    /**
     * The value becomes target and the observer argument, the order kind 27 reads them in.
     */
    constructor(observer: StateObserver, value: ObservedValue) : this(27, value, observer)

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as ValueHolder
                val observer = argument as StateObserver
                try {
                    // Only ExecutionException and InterruptedException from reading the value go
                    // to onError; any other exception leaves run.
                    observer.onNewData(holder.state.value)
                } catch (e: ExecutionException) {
                    observer.onError(e)
                } catch (e: InterruptedException) {
                    observer.onError(e)
                }
            }
            1 -> {
                // Kinds 1 to 3 and 5 to 7 cast to the same controller type, so 1 and 5, 2 and 6,
                // and 3 and 7 act alike.
                val request = target as CallbackRequest
                val response = argument as RequestResponse
                request.callback().onResult(response)
            }
            2 -> {
                val request = target as CallbackRequest
                // The error is taken from the Ref's element when the task runs, not when it is
                // built.
                val ref = argument as Ref.ObjectRef<*>
                request.callback().onError(ref.element)
            }
            3 -> {
                val request = target as CallbackRequest
                val failure = argument as RequestFailure
                request.callback().onError(failure)
            }
            // Kinds 4, 9 and 10 call the callback directly: 4 passes the argument as the error, 9
            // unwraps a Ref, and 10 wraps the exception's message, which may be null, in a new
            // failure.
            4 -> (target as ResultCallback).onError(argument)
            5 -> {
                val operation = target as CallbackOperation
                val response = argument as RequestResponse
                operation.callback().onResult(response)
            }
            6 -> {
                val operation = target as CallbackOperation
                val ref = argument as Ref.ObjectRef<*>
                operation.callback().onError(ref.element)
            }
            7 -> {
                val operation = target as CallbackOperation
                val failure = argument as RequestFailure
                operation.callback().onError(failure)
            }
            8 -> {
                val operation = target as CallbackOperation
                val rejection = argument as RequestRejection
                operation.callback().onError(rejection)
            }
            9 -> (target as ResultCallback).onError((argument as Ref.ObjectRef<*>).element)
            10 -> {
                val callback = target as ResultCallback
                val message = (argument as Exception).message
                callback.onError(GenericRequestFailure(message))
            }
            11 -> {
                val loader = target as UriLoader
                val uri = argument as Uri
                // The flag is cleared first, so it is already false while load runs.
                loader.loadPosted = false
                loader.load(uri)
            }
            12 -> {
                val operation = target as TransitionOperation
                val effect = argument as TransitionEffect
                // Level 2 is the verbose level; the message is built only when that level is
                // enabled.
                if (FragmentLogging.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed")
                }
                operation.complete(effect)
            }
            13 -> ViewBoundsHelper.setBounds(target as View, argument as Rect)
            14 -> {
                val processor = target as SurfaceRenderProcessor
                val request = argument as SnapshotRequest
                // The request is only queued on the processor; nothing is drawn in this branch.
                processor.pendingSnapshots.add(request)
            }
            15 -> {
                val processor = target as SurfaceRenderProcessor
                val output = argument as OutputTarget
                // The close listener is bound to this processor and output (kind 1 here, 2 in kind
                // 21); the surface is registered with the renderer before being recorded under its
                // output.
                val surface = output.openSurface(processor.glExecutor, OutputCloseListener(1, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            16 -> {
                val processor = target as SurfaceRenderProcessor
                val request = argument as InputSurfaceRequest
                // Counts this input; the two checks then assert the renderer is initialized and on
                // its GL thread before a texture is made from its texture name.
                processor.activeSurfaces++
                val renderer = processor.renderer
                RenderChecks.checkInitialized(renderer.initialized as AtomicBoolean, true)
                RenderChecks.checkGlThread(renderer.glThread as Thread)
                val texture = SurfaceTexture(renderer.textureName)
                val resolution = request.resolution
                // Sizes the texture's buffers to the requested resolution before wrapping it in a
                // Surface.
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val executor = processor.glExecutor
                // Info updates and the release callback both run on the GL executor; the release
                // callback gets the texture and surface to free.
                request.setInfoListener(executor, InfoListener(13, processor, request))
                request.provideSurface(surface, executor, SurfaceReleaseCallback(processor, request, texture, surface))
                // Frame callbacks go to the processor on its GL handler, and are set only after
                // the surface is handed over.
                texture.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            17 -> {
                val source = target as EventSource
                val holder = argument as EventHolder
                source.handler.dispatch(holder.event.payload)
            }
            18 -> {
                val wrapper = target as PlayerListenerWrapper
                val size = argument as VideoDimensions
                (wrapper.owner as PlayerCore).listener.onVideoSizeChanged(size)
            }
            19 -> {
                val surface = target as TrackedSurface
                val stackTrace = argument as String
                try {
                    // Blocks until termination completes; only then is the active count
                    // decremented and logged with the total.
                    surface.terminationFuture.get()
                    surface.printCounts(
                        "Surface terminated",
                        TrackedSurface.activeCount.decrementAndGet(),
                        TrackedSurface.totalCount.get()
                    )
                } catch (e: Exception) {
                    // Any failure, including one from printCounts, logs the stored stack trace,
                    // then throws with the closed flag and use count read under the surface's
                    // lock.
                    CameraLog.error(
                        "DeferrableSurface",
                        "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace
                    )
                    synchronized(surface.lock) {
                        val message = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            surface, surface.closed, surface.useCount
                        )
                        throw IllegalArgumentException(message, e)
                    }
                }
            }
            20 -> {
                val processor = target as DualInputProcessor
                val request = argument as InputSurfaceRequest
                processor.inputCount++
                val renderer = processor.renderer
                // Each input gets its own texture name, but only the secondary texture gets a
                // frame listener, so new frames are signalled by the secondary input alone.
                val primary = request.isPrimary
                val resolution = request.resolution
                RenderChecks.checkInitialized(renderer.initialized as AtomicBoolean, true)
                RenderChecks.checkGlThread(renderer.glThread as Thread)
                val textureName = if (primary) renderer.primaryTextureName else renderer.secondaryTextureName
                val texture = SurfaceTexture(textureName)
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                request.provideSurface(surface, processor.glExecutor, DualSurfaceReleaseCallback(processor, texture, surface))
                if (primary) {
                    processor.primaryTexture = texture
                } else {
                    processor.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            21 -> {
                val processor = target as DualInputProcessor
                val output = argument as OutputTarget
                val surface = output.openSurface(processor.glExecutor, OutputCloseListener(2, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            22 -> {
                val executor = target as Executor
                val callback = argument as CodecCallback
                // Acts on nothing itself; it posts a kind 13 dispatcher task for the callback.
                executor.execute(SingleArgTask(13, callback))
            }
            23 -> {
                val encoder = target as MediaEncoder
                val buffer = argument as InputBuffer
                // Kinds 23 and 24 drop a finished input buffer or encoded output from the
                // encoder's pending collections.
                encoder.pendingInputBuffers.remove(buffer)
            }
            24 -> {
                val encoder = target as MediaEncoder
                val data = argument as EncodedData
                encoder.pendingEncodedData.remove(data)
            }
            25 -> {
                // The entry's key is the observer, notified with the value carried in argument.
                val entry = target as Map.Entry<*, *>
                val value = argument as ObservedValue
                (entry.key as StateObserver).onNewData(value)
            }
            26 -> {
                val registry = target as ObserverRegistry
                val observer = argument as StateObserver
                registry.observers.remove(observer)
            }
            27 -> (argument as StateObserver).onNewData(target as ObservedValue)
            28 -> {
                val callback = target as CodecCallback
                val error: Throwable = argument as MediaCodec.CodecException
                val encoder = callback.encoder
                // States match by ordinal: 0, 7 and 8 ignore the error, 1 to 6 report it with code
                // 1, and any other is passed to Errors.illegalState with the state's name.
                when (EnumSupport.ordinalOf(encoder.state)) {
                    0, 7, 8 -> {
                        // nothing to report in these states
                    }
                    1, 2, 3, 4, 5, 6 -> encoder.handleEncodeError(1, error.message, error)
                    else -> Errors.illegalState("Unknown state: " + StateNames.nameOf(encoder.state))
                }
            }
            else -> {
                // Runs for kind 29 and any other unmatched kind, handling a changed codec output
                // format.
                val callback = target as CodecCallback
                val format = argument as MediaFormat
                val reset = callback.isReset
                val encoder = callback.encoder
                // A format change after the codec was reset is only logged.
                if (reset) {
                    CameraLog.warn(encoder.tag, "Receives onOutputFormatChanged after codec is reset.")
                } else {
                    when (EnumSupport.ordinalOf(encoder.state)) {
                        0, 7, 8 -> {
                            // nothing to report in these states
                        }
                        1, 2, 3, 4, 5, 6 -> {
                            val current = callback.encoder
                            // For time-lapse video the format gets the time-lapse flag and the
                            // capture frame rate before being handed on.
                            if (current.isVideoEncoder && current.shouldEnableTimeLapse()) {
                                format.setInteger("time-lapse-enable", 1)
                                format.setInteger(
                                    "time-lapse-fps",
                                    (callback.encoder.config as VideoEncoderConfig).captureFrameRate
                                )
                            }
                            // Callback and executor are read together under the encoder's lock so
                            // they match; the post happens outside the lock.
                            val pending = synchronized(callback.encoder.lock) {
                                val locked = callback.encoder
                                Pair(locked.encoderCallback, locked.callbackExecutor)
                            }
                            val encoderCallback = pending.first
                            val executor = pending.second
                            try {
                                executor.execute(EncoderCallbackTask(0, encoderCallback, format))
                            } catch (e: RejectedExecutionException) {
                                CameraLog.error(callback.encoder.tag, "Unable to post to the supplied executor.", e)
                            }
                        }
                        else -> Errors.illegalState("Unknown state: " + StateNames.nameOf(callback.encoder.state))
                    }
                }
            }
        }
    }
}
