/*
 * Runnable that performs one of many deferred actions chosen by an integer type code, with each
 * branch casting the stored target to the class its action needs. The two narrower constructors
 * fix the code at 15 for a PendingMessage and 6 for a SessionHost. Code 19 runs the private
 * typeface loader, and any code outside 0 to 28 ends a PlatformViewsController frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import io.flutter.plugin.platform.PlatformViewsController;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class RunnableDispatcher implements Runnable {
   /**
    * Selects the switch branch in run. The target must be of the class that branch casts to, or
    * run fails with ClassCastException.
    */
   public final int type;
   public final Object target;

   public RunnableDispatcher(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   public RunnableDispatcher(InternalPlayer player, PendingMessage message) {
      this.type = 15;
      this.target = message;
   }

   public RunnableDispatcher(SessionHost host, SessionCallback callback) {
      this.type = 6;
      this.target = host;
   }

   private final void loadEmojiTypeface() {
      FontMetadataLoader loader = (FontMetadataLoader)this.target;
      synchronized(loader.lock) {
         // Nothing is loaded when no callback is registered; the check runs under loader.lock.
         if (loader.callback == null) {
            return;
         }
      }

      try {
         FontInfo font = loader.fetchFont();
         int resultCode = font.resultCode;
         if (resultCode == 2) {
            synchronized(loader.lock) {
            }
         }

         // Any non-zero result aborts. For example, code 1 throws "fetchFonts result is not OK.
         // (1)", which the outer catch hands to onFailed.
         if (resultCode != 0) {
            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
         }

         MultiRoleHolder metadata;
         try {
            // Trace sections nest, and each finally closes its own, so begin and end stay paired
            // even when building fails.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            FontProviderHelper helper = loader.fontHelper;
            Context context = loader.context;
            helper.getClass();
            Typeface typeface = TypefaceFactory.create(context, new FontInfo[]{font}, 0);
            MappedByteBuffer buffer = FileMapper.map(loader.context, font.uri);
            // A missing mapped file or typeface reaches the callback as a failure through the same
            // catch.
            if (buffer == null || typeface == null) {
               throw new RuntimeException("Unable to open file.");
            }

            try {
               Trace.beginSection("EmojiCompat.MetadataRepo.create");
               metadata = new MultiRoleHolder(typeface, MetadataParser.parse(buffer));
            } finally {
               Trace.endSection();
            }
         } finally {
            Trace.endSection();
         }

         // The callback is read again under the lock, so one cleared while the font was loading is
         // not called.
         synchronized(loader.lock) {
            LoaderCallback callback = loader.callback;
            if (callback != null) {
               callback.onLoaded(metadata);
            }
         }

         // cleanUp runs after success and after failure, and an exception thrown by onLoaded also
         // ends up in onFailed.
         loader.cleanUp();
      } catch (Throwable error) {
         synchronized(loader.lock) {
            LoaderCallback callback = loader.callback;
            if (callback != null) {
               callback.onFailed(error);
            }
         }

         loader.cleanUp();
      }
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0: {
         EventCollector collector = (EventCollector)this.target;
         collector.sendEvent(collector.currentEventTime(), 1028, new ReelEngineLog(9));
         collector.listeners.release();
         return;
      }
      case 1: {
         PlaybackMonitor monitor = (PlaybackMonitor)this.target;
         // The counter resets only at 300000 or more; for example, 299999 leaves both it and the
         // refresh flag untouched.
         if (monitor.elapsedMs >= 300000L) {
            ((SessionState)monitor.holder.value).needsRefresh = true;
            monitor.elapsedMs = 0L;
         }
         return;
      }
      case 2:
         ListDispatcher.dispatch(4, (ArrayList)this.target);
         return;
      case 3:
         ((CloseableResource)this.target).close();
         return;
      case 4: {
         DeferredAction action = (DeferredAction)this.target;
         action.triggered = true;
         action.update();
         return;
      }
      case 5:
         ((Refreshable)this.target).refresh();
         return;
      case 6:
         ((SessionHost)this.target).handler.invalidate();
         return;
      case 7:
         ((StateMachine)this.target).advance();
         return;
      case 8:
         ((EncoderHost)this.target).worker.flush();
         return;
      case 9:
         ((FutureWrapper)this.target).cancel(true);
         return;
      case 10:
         ((Pipeline)this.target).process();
         return;
      case 11: {
         DeferredUpdate update = (DeferredUpdate)this.target;
         update.requested = true;
         update.update();
         return;
      }
      case 12: {
         AbstractMap pending = (ResourceMap)((EventDefaults)this.target).pending;
         // With no pending map there is nothing to cancel; otherwise every value's task is
         // cancelled.
         if (pending != null) {
            for (Cancellable task : (Collection<Cancellable>)pending.values()) {
               task.cancel();
            }
         }
         return;
      }
      case 13:
         ((Releasable)this.target).release();
         return;
      case 14: {
         Muxer muxer = (Muxer)this.target;
         ThreadedValue sessionState = muxer.audioSessionState;
         Context context = muxer.context;
         String deviceInfo = Defaults.DEVICE_INFO;
         // generateAudioSessionId signals failure with -1, which is mapped to 0 here.
         int sessionId = AudioManagers.get(context).generateAudioSessionId();
         if (sessionId == -1) {
            sessionId = 0;
         }

         sessionState.getClass();
         Looper looper = Looper.myLooper();
         Object current;
         // The stored value is read from the copy owned by the calling thread's looper; a thread
         // that is neither the background nor the main one fails checkState.
         if (looper == ((HandlerWrapper)sessionState.backgroundHandler).handler.getLooper()) {
            current = sessionState.backgroundValue;
         } else {
            Checks.checkState(looper == ((HandlerWrapper)sessionState.mainHandler).handler.getLooper());
            current = sessionState.mainValue;
         }

         // This work happens only on a change. With 0 stored and a new id of 42, the main copy
         // becomes 42, a ValueUpdateTask is posted to the background handler if its thread is
         // alive, and both renderer messages carry 42.
         if (((Integer)current).intValue() != sessionId) {
            Integer boxed = (Integer)(sessionState.mainValue = sessionId);
            ValueUpdateTask updateTask = new ValueUpdateTask(sessionState, boxed, 0);
            HandlerWrapper background = (HandlerWrapper)sessionState.backgroundHandler;
            if (background.handler.getLooper().getThread().isAlive()) {
               background.post(updateTask);
            }

            muxer.sendRendererMessage(1, sessionId, 10);
            muxer.sendRendererMessage(2, sessionId, 10);
         }
         return;
      }
      case 15: {
         PendingMessage message = (PendingMessage)this.target;

         try {
            synchronized(message) {
            }

            try {
               message.receiver.handleMessage(message.type, message.payload);
            } finally {
               // The message is marked processed even if handleMessage throws.
               message.markProcessed(true);
            }
         } catch (PlaybackFailure failure) {
            android.util.Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
            // A PlaybackFailure is logged and then rethrown through Throwables.propagate rather
            // than swallowed.
            com.google.common.base.Throwables.propagate(failure);
         }
         return;
      }
      case 16: {
         ExecutorOwner owner = (ExecutorOwner)this.target;
         ((GlThread)owner.executor).submitTask(new OwnerTask(owner, 5), true);
         return;
      }
      case 17:
         ScheduledJob.execute((ScheduledJob)this.target);
         return;
      case 18: {
         PendingResult result = (PendingResult)this.target;
         ResultConsumer receiver = result.receiver;
         kotlin.Result.Companion instance = kotlin.Result.Companion;
         // A successful kotlin.Result is its value itself.
         receiver.accept(result.value);
         return;
      }
      case 19:
         this.loadEmojiTypeface();
         return;
      case 20: {
         GlTransitionPreview preview = (GlTransitionPreview)this.target;
         TaggedHolder egl = new TaggedHolder(1);
         EGLSurface surface = egl.createWindowSurface(preview.outputSurface);
         egl.makeCurrent(surface);
         ResourceLoader loader = new ResourceLoader(preview.context, 12);
         TextLayer program = new TextLayer(loader.load(preview.shaderSource), false);
         OesToTextureRenderer firstRenderer = new OesToTextureRenderer(preview.width, preview.height);
         OesToTextureRenderer secondRenderer = new OesToTextureRenderer(preview.width, preview.height);
         ClipDecoder firstDecoder = new ClipDecoder(preview.context, preview.firstClip);
         ClipDecoder secondDecoder = new ClipDecoder(preview.context, preview.secondClip);
         // The timeline is in microseconds: clip one plays alone until transitionStartUs, both
         // blend up to firstDurationUs, then clip two plays alone. For example, 3000 ms first,
         // 1000 ms transition and 4000 ms second give a blend from 2,000,000 to 3,000,000 and a
         // loop of 6,000,000.
         long firstDurationUs = preview.firstDurationMs * 1000L;
         long transitionUs = preview.transitionDurationMs * 1000L;
         long transitionStartUs = firstDurationUs - transitionUs;
         // A transition longer than clip one clamps the start to 0. With 1000 ms first and 2000 ms
         // transition, blending starts at once and mix reaches only 0.5 before clip two takes
         // over.
         if (transitionStartUs < 0L) {
            transitionStartUs = 0L;
         }

         long loopDurationUs = preview.secondDurationMs * 1000L + transitionStartUs;
         long startMillis = SystemClock.uptimeMillis();
         long positionUs = 0L;

         try {
            try {
               // running is checked on every pass, so clearing it ends the loop and reaches the
               // cleanup in finally.
               while(preview.running) {
                  if (!preview.playing) {
                     Thread.sleep(16L);
                     // Shift the start so that playback resumes at the paused position.
                     startMillis = SystemClock.uptimeMillis() - positionUs / 1000L;
                     continue;
                  }

                  // The position has millisecond granularity because it is derived from
                  // uptimeMillis.
                  positionUs = (SystemClock.uptimeMillis() - startMillis) * 1000L;
                  if (positionUs >= loopDurationUs) {
                     // Restart both clips once the loop has played through.
                     firstDecoder.release();
                     secondDecoder.release();
                     firstDecoder = new ClipDecoder(preview.context, preview.firstClip);
                     secondDecoder = new ClipDecoder(preview.context, preview.secondClip);
                     startMillis = SystemClock.uptimeMillis();
                     positionUs = 0L;
                  }

                  // Clip one alone is drawn with the same texture twice and mix 0.
                  if (positionUs < transitionStartUs) {
                     firstDecoder.seekTo(positionUs);
                     firstRenderer.render(firstDecoder, 1.0F, 1.0F, 0.0F, 0.0F);
                     int texture = firstRenderer.textures[0];
                     preview.drawFrame(program, texture, texture, 0.0F);
                  } else if (positionUs >= firstDurationUs) {
                     long secondPositionUs = positionUs - transitionStartUs;
                     secondDecoder.seekTo(secondPositionUs);
                     secondRenderer.render(secondDecoder, 1.0F, 1.0F, 0.0F, 0.0F);
                     int texture = secondRenderer.textures[0];
                     preview.drawFrame(program, texture, texture, 1.0F);
                  } else {
                     long secondPositionUs = positionUs - transitionStartUs;
                     float progress = (float)secondPositionUs / transitionUs;
                     float mix = MathUtil.clamp(progress, 0.0F, 1.0F);
                     firstDecoder.seekTo(positionUs);
                     firstRenderer.render(firstDecoder, 1.0F, 1.0F, 0.0F, 0.0F);
                     secondDecoder.seekTo(secondPositionUs);
                     secondRenderer.render(secondDecoder, 1.0F, 1.0F, 0.0F, 0.0F);
                     preview.drawFrame(program, firstRenderer.textures[0], secondRenderer.textures[0], mix);
                  }

                  // The frame is stamped with its timeline position in nanoseconds before the
                  // swap.
                  long presentationTimeNs = positionUs * 1000L;
                  EGLExt.eglPresentationTimeANDROID((EGLDisplay)egl.primary, surface, presentationTimeNs);
                  EGL14.eglSwapBuffers((EGLDisplay)egl.primary, surface);
               }
            } catch (Throwable error) {
               io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "gl preview loop failed", error);
            }
         } finally {
            program.release();
            firstRenderer.release();
            secondRenderer.release();
            firstDecoder.release();
            secondDecoder.release();
            EGL14.eglDestroySurface((EGLDisplay)egl.primary, surface);
            egl.resetEglState();
         }
         return;
      }
      case 21:
         ((PendingOperation)this.target).complete();
         return;
      case 22: {
         ImageQueue queue = (ImageQueue)this.target;
         // Under the lock the pending task is cleared and the waiting image is nulled before
         // deliver, so this run hands it over once.
         synchronized(queue.lock) {
            queue.pendingTask = null;
            ManagedImage image = queue.pendingImage;
            if (image != null) {
               queue.pendingImage = null;
               queue.deliver(image);
            }
         }
         return;
      }
      case 23: {
         FrameEncoder encoder = (FrameEncoder)this.target;
         encoder.unbindAll();
         EventDefaults defaults = (EventDefaults)encoder.cameraState;
         Set keys = (HashSet)encoder.surface;
         synchronized(defaults.lock) {
            // With no explicit key set, every registered key is notified; with one, only keys
            // still present in the registry are notified.
            for (Iterator iterator = (keys == null ? ((HashMap)defaults.registry).keySet() : keys).iterator(); iterator.hasNext();) {
               EntryKey key = (EntryKey)iterator.next();
               if (((HashMap)defaults.registry).containsKey(key)) {
                  defaults.notifyChanged((EntryState)((HashMap)defaults.registry).get(key));
               }
            }
         }
         return;
      }
      case 24: {
         MultiInputGraph graph = (MultiInputGraph)this.target;
         try {
            graph.objectsProvider.release(GlContextHelper.currentContext());
         } catch (Exception e) {
            android.util.Log.e("MultiInputVG", "Error releasing GlObjectsProvider", e);
         }
         return;
      }
      case 25: {
         MultiInputGraph graph = (MultiInputGraph)((Callback2)this.target).owner;
         graph.outputListener.onOutputReady(graph.outputInfo);
         return;
      }
      case 26: {
         NetworkTypeObserver observer = (NetworkTypeObserver)this.target;
         // When listenerRef yields null, nothing happens.
         BandwidthListener listener = (BandwidthListener)observer.listenerRef.get();
         if (listener != null) {
            int networkType = observer.monitor.currentType();
            BandwidthEstimator estimator = listener.estimator;
            synchronized(estimator) {
               int previousType = estimator.networkType;
               // An update needs an unset previous type or resetOnTypeChange, plus a changed type
               // or no country code yet. For example, previous type 2 without resetOnTypeChange
               // ignores every change.
               if ((previousType == 0 || estimator.resetOnTypeChange) && (previousType != networkType || estimator.countryCode == null)) {
                  estimator.networkType = networkType;
                  // Types 0, 1 and 8 are only recorded; other types also refresh the country, the
                  // estimate and the sample counters.
                  if (networkType != 1 && networkType != 0 && networkType != 8) {
                     if (estimator.countryCode == null) {
                        Context context = estimator.context;
                        String deviceInfo = Defaults.DEVICE_INFO;
                        String countryCode;
                        TelephonyManager telephonyManager;
                        String networkCountryIso;
                        // The country comes from the network ISO code when the phone service gives
                        // a non-empty one, else from the default locale, upper-cased either way.
                        if (context != null
                              && (telephonyManager = (TelephonyManager)context.getSystemService("phone")) != null
                              && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                           countryCode = com.google.common.base.Ascii.toUpperCase(networkCountryIso);
                        } else {
                           countryCode = com.google.common.base.Ascii.toUpperCase(Locale.getDefault().getCountry());
                        }

                        estimator.countryCode = countryCode;
                     }

                     estimator.estimate = estimator.estimateFor(networkType);
                     estimator.clock.getClass();
                     long elapsedRealtime = SystemClock.elapsedRealtime();
                     // The running sample is closed first, with its elapsed time counted only
                     // while transfers are active; then all counters and the weighted sample set
                     // start again from zero.
                     estimator.notifySample(estimator.activeTransfers > 0 ? (int)(elapsedRealtime - estimator.sampleStartMs) : 0, estimator.sampleBytes, estimator.estimate);
                     estimator.sampleStartMs = elapsedRealtime;
                     estimator.sampleBytes = 0L;
                     estimator.totalBytes = 0L;
                     estimator.totalElapsedMs = 0L;
                     WeightedSamples samples = estimator.percentile;
                     ((ArrayList)samples.samples).clear();
                     samples.sortOrder = -1;
                     samples.nextIndex = 0;
                     samples.totalWeight = 0;
                  }
               }
            }
         }
         return;
      }
      case 27: {
         java.util.concurrent.Future future = (java.util.concurrent.Future)this.target;
         // A cancelled future is skipped. Otherwise get waits for it, and any exception it raises
         // is reported rather than thrown.
         if (!future.isCancelled()) {
            try {
               future.get();
            } catch (Exception e) {
               ErrorReporter.report(e);
            }
         }
         return;
      }
      case 28:
         ((Function0)this.target).invoke();
         return;
      default:
         ((PlatformViewsController)this.target).onEndFrame();
         return;
      }
   }
}
