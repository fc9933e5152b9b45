/*
 * Runs one of several background jobs when call() is invoked, and taskType picks the job to run on
 * the payload. Type 0 flushes a Glide DiskLruCache, 1 runs a Runnable, 2 runs an AsyncLoadTask at
 * background priority, 3 captures a weakly held View as a Base64 JPEG string, and 10 runs a
 * pose-detection mini benchmark. Types 4 through 9, and any value not listed, return a library
 * version for the LibraryLogger's g. The payload must be of the type its branch casts to, or
 * call() throws ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.OperationCanceledException;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Pair;
import android.view.View;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.google.android.gms.common.internal.LibraryVersion;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.ImmutableList;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTask implements Callable {

   /**
    * Chooses the branch in call(); the two-argument constructor accepts any int, and any value
    * outside 0 to 10 falls to the version lookup in the default branch.
    */
   public final int taskType;
   /**
    * call() casts this to the type its branch expects; for type 3 it holds a WeakReference, so the
    * view can still be collected while the task waits to run.
    */
   public final Object payload;

   @Override
   public final Object call() throws IOException {
      switch(this.taskType) {
      case 0: {
         DiskLruCache cache = (DiskLruCache)this.payload;
         // The whole check runs under the cache lock. Glide keeps the journal rebuild to itself:
         // setting the size limit again has the cache run its own cleanup, which rebuilds it.
         synchronized(cache) {
            // A closed cache is skipped, so flush and setMaxSize never run on it; null is returned
            // either way.
            if(!cache.isClosed()) {
               cache.flush();
               cache.setMaxSize(cache.getMaxSize());
            }
         }

         return null;
      }
      case 1:
         ((Runnable)this.payload).run();
         return null;
      case 2: {
         AsyncLoadTask task = (AsyncLoadTask)this.payload;
         // t is the task's cancellation flag, and u is set to true before any work starts.
         AtomicBoolean cancelled = task.t;
         task.u.set(true);
         try {
            // Priority 10 is Android's THREAD_PRIORITY_BACKGROUND, which puts this thread below
            // foreground work.
            android.os.Process.setThreadPriority(10);
            try {
               task.v.d();
            } catch (OperationCanceledException e) {
               // It is swallowed only when cancellation was already flagged, and otherwise
               // propagates.
               if(!cancelled.get()) {
                  throw e;
               }
            }
            // Pushes Binder commands still pending on this thread out to the driver, so object
            // references are not held after the work ends.
            Binder.flushPendingCommands();
         } catch (Throwable e) {
            // On any failure the task is marked cancelled, and a(null) still runs in the finally
            // block before the throwable is rethrown.
            try {
               cancelled.set(true);
               throw e;
            } finally {
               task.a(null);
            }
         }
         // A successful run calls a(null) here, and a failed run calls it in the finally above, so
         // each run reaches it once.
         task.a(null);
         return null;
      }
      case 3: {
         // The view may already have been collected; a missing view, or one with zero width or
         // height, gives an empty string, because createBitmap rejects zero sizes.
         View view = (View)((WeakReference)this.payload).get();
         String encoded;
         if(view != null && view.getWidth() != 0 && view.getHeight() != 0) {
            // RGB_565 stores two bytes per pixel and drops alpha, which JPEG does not keep anyway.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 10 of 100 keeps the encoded string small at the cost of heavy loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream);
            // Flag 2 is Base64.NO_WRAP, so the string has no line breaks.
            encoded = Base64.encodeToString(stream.toByteArray(), 2);
         } else {
            encoded = "";
         }

         return encoded;
      }
      // Types 4 to 9 and the default branch all return the same thing: the LibraryVersion entry
      // for the payload's g.
      case 4:
         return LibraryVersion.getInstance().getVersion(((LibraryLogger)this.payload).g);
      case 5:
         return LibraryVersion.getInstance().getVersion(((LibraryLogger)this.payload).g);
      case 6:
         return LibraryVersion.getInstance().getVersion(((LibraryLogger)this.payload).g);
      case 7:
         return LibraryVersion.getInstance().getVersion(((LibraryLogger)this.payload).g);
      case 8:
         return LibraryVersion.getInstance().getVersion(((LibraryLogger)this.payload).g);
      case 9:
         return LibraryVersion.getInstance().getVersion(((LibraryLogger)this.payload).g);
      case 10: {
         MiniBenchmarkWorker worker = (MiniBenchmarkWorker)this.payload;
         BenchmarkStore store = worker.F;
         PoseBenchmarkClient client = worker.C;
         store.M();
         MiniBenchmarkWorker.k("Prepares test inputs", null);
         BenchmarkStore configStore = worker.F;
         PoseOptions options = worker.E;
         // K gives the config names that still need a benchmark for these options; an empty list
         // ends with success and no output data.
         ArrayList configNames = configStore.K(options, worker.D);
         ListenableWorker.Result result;
         if(configNames.isEmpty()) {
            MiniBenchmarkWorker.k("Worker finishes: no configs need benchmark", null);
            result = new ListenableWorker.Result.Success(Data.EMPTY);
         } else {
            // Five bundled test frames are loaded; the first of them is also the only input the
            // latency step uses.
            InputImage[] inputs = new InputImage[5];
            PoseBenchmarkClient detectorClient = (PoseBenchmarkClient)client;
            inputs[0] = detectorClient.d("mlkit_pose/benchmark_breaking1.data");
            inputs[1] = detectorClient.d("mlkit_pose/benchmark_breaking2.data");
            inputs[2] = detectorClient.d("mlkit_pose/benchmark_halfbody.data");
            inputs[3] = detectorClient.d("mlkit_pose/benchmark_jump.data");
            inputs[4] = detectorClient.d("mlkit_pose/benchmark_plant.data");
            List inputList = Arrays.asList(inputs);
            ArrayList expectedResults = new ArrayList();
            // The reference detector uses the default_config options with builder field a set to
            // 2, the same override the correctness step applies below; the latency step does not
            // apply it.
            PoseOptions.Builder defaultBuilder = options.c("default_config", true).d();
            defaultBuilder.a = 2;
            PoseOptions defaultOptions = new PoseOptions(defaultBuilder);
            PoseDetector defaultDetector = new PoseDetector(TaskExecutors.INSTANCE, defaultOptions);
            // Each new detector is stored in detectorClient.s before the client's c and a calls
            // that follow it.
            detectorClient.s = defaultDetector;
            PoseDetector.h(PoseDetector.Event.ON_DEVICE_POSE_PRELOAD, defaultDetector.x);
            synchronized(defaultDetector) {
            }

            // Reference results from the default configuration
            for(Object inputObject : inputList) {
               InputImage input = (InputImage)inputObject;
               Pose pose = (Pose)PoseBenchmarkClient.e(detectorClient.c(input));
               expectedResults.add(new Pair(input, pose));
            }

            // Passes the client's a() through e after the reference pass, as each later phase does
            // with a() under its closeDetector label.
            PoseBenchmarkClient.e(detectorClient.a());

            for(Object nameObject : configNames) {
               String configName = (String)nameObject;
               PoseOptions configOptions = options.c(configName, true);

               try {
                  Objects.requireNonNull(configName);
                  MiniBenchmarkWorker.k("Starts benchmarking ".concat(configName), null);
                  // The first record stores status 0 with zero score and latency before anything
                  // is measured, so if the run throws, this is the last record handed to P for the
                  // config.
                  BenchmarkRecord startRecord = new BenchmarkRecord();
                  startRecord.a = false;
                  byte startFlags = (byte)(startRecord.e | 1);
                  startRecord.b = 0;
                  startRecord.c = 0.0F;
                  startRecord.d = 0;
                  // Bits 1, 2, 4 and 8 of e are set once fields a to d have been assigned.
                  startRecord.e = (byte)(startFlags | 2 | 4 | 8);
                  configStore.P(configName, configOptions, startRecord.a());
                  MiniBenchmarkWorker.k("Step1: Measures correctness", null);
                  PoseOptions.Builder correctnessBuilder = configOptions.d();
                  correctnessBuilder.a = 2;
                  PoseOptions correctnessOptions = new PoseOptions(correctnessBuilder);
                  PoseDetector correctnessDetector = new PoseDetector(TaskExecutors.INSTANCE, correctnessOptions);
                  detectorClient.s = correctnessDetector;
                  PoseDetector.h(PoseDetector.Event.ON_DEVICE_POSE_PRELOAD, correctnessDetector.x);
                  Task correctnessInit;
                  synchronized(correctnessDetector) {
                     correctnessInit = correctnessDetector.v;
                  }

                  // Each detector task goes through worker.i or MiniBenchmarkWorker.j under a
                  // label naming its step; any RuntimeException thrown in this try block lands in
                  // the catch below.
                  worker.i(correctnessInit, "correctness initDetector");
                  Iterator iterator = expectedResults.iterator();
                  // Starts at Float.MAX_VALUE so the first score replaces it; with five inputs,
                  // the stored value is the lowest of five scores.
                  float minScore = Float.MAX_VALUE;

                  while(iterator.hasNext()) {
                     Pair pair = (Pair)iterator.next();
                     Object input = pair.first;
                     Object expected = pair.second;
                     Object actual = worker.i(detectorClient.c((InputImage)input), "correctness runDetector");
                     // b receives the input, the pose from the default-config pass and this
                     // config's output for that input.
                     float score = detectorClient.b(input, expected, actual);
                     MiniBenchmarkWorker.k("correctnessScore = " + score, null);
                     minScore = Math.min(minScore, score);
                  }

                  worker.i(detectorClient.a(), "correctness closeDetector");
                  MiniBenchmarkWorker.k("Step2: Measures run latency", null);
                  // Latency is measured with the config's own options, without the a = 2 override,
                  // on the first frame only.
                  Object latencyInput = ((Pair)expectedResults.get(0)).first;
                  PoseDetector latencyDetector = new PoseDetector(TaskExecutors.INSTANCE, configOptions);
                  detectorClient.s = latencyDetector;
                  PoseDetector.h(PoseDetector.Event.ON_DEVICE_POSE_PRELOAD, latencyDetector.x);
                  Task latencyInit;
                  synchronized(latencyDetector) {
                     latencyInit = latencyDetector.v;
                  }

                  // Initialisation and one untimed run are awaited before timing starts, with the
                  // same argument 5 the timed runs pass, so warm-up cost stays out of the samples.
                  MiniBenchmarkWorker.j(latencyInit, "latency initDetector", 5);
                  MiniBenchmarkWorker.j(detectorClient.c((InputImage)latencyInput), "latency runDetector", 5);
                  ArrayList latencies = new ArrayList();
                  // Fifteen timed runs; elapsedRealtime is in milliseconds and does not go
                  // backwards.
                  for(int i = 0; i < 15; ++i) {
                     long start = SystemClock.elapsedRealtime();
                     MiniBenchmarkWorker.j(detectorClient.c((InputImage)latencyInput), "latency runDetector", 5);
                     latencies.add(Long.valueOf(SystemClock.elapsedRealtime() - start));
                  }

                  worker.i(detectorClient.a(), "latency closeDetector");
                  Collections.sort(latencies);

                  // Average of the middle nine runs, dropping the three fastest and three slowest
                  long total = 0L;
                  // For example, sorted samples of 1 to 15 ms keep indexes 3 to 11, which are 4 to
                  // 12 ms; these sum to 72, and 72 / 9 gives 8 ms, with integer division dropping
                  // any remainder.
                  for(int i = 3; i < 12; ++i) {
                     total += (Long)latencies.get(i);
                  }

                  long averageLatency = total / 9L;
                  MiniBenchmarkWorker.k("Mini-benchmark completed successfully for ".concat(configName), null);
                  MiniBenchmarkWorker.k("    minCorrectnessScore = " + minScore, null);
                  MiniBenchmarkWorker.k("    avgRunLatencyMs = " + averageLatency, null);
                  BenchmarkRecord doneRecord = new BenchmarkRecord();
                  doneRecord.a = false;
                  byte doneFlags = (byte)(doneRecord.e | 1);
                  // The final record holds status 1, the lowest correctness score and the average
                  // latency narrowed to int, and it is handed to P for the same config after the
                  // start record.
                  doneRecord.b = 1;
                  doneRecord.c = minScore;
                  doneRecord.d = (int)averageLatency;
                  doneRecord.e = (byte)(doneFlags | 2 | 4 | 8);
                  configStore.P(configName, configOptions, doneRecord.a());
               } catch (RuntimeException failure) {
                  BenchmarkStore errorLogger = (BenchmarkStore)worker.G;
                  BenchmarkStore.N("logBenchmarkPipelineError for options: ".concat(String.valueOf(configOptions)), failure);
                  String configId = configOptions.f;
                  Objects.requireNonNull(configId);
                  Throwable cause = failure;
                  int errorCode;

                  // Walks the cause chain, and the first MlKitException or TimeoutException decides the code.
                  // -2 means timeout and -1 means neither was found.
                  while(true) {
                     // For example, a RuntimeException whose cause is a TimeoutException gives -2,
                     // and one with no such cause gives -1.
                     if(cause == null) {
                        errorCode = -1;
                        break;
                     }
                     if(cause instanceof MlKitException) {
                        errorCode = ((MlKitException)cause).getErrorCode();
                        break;
                     }
                     if(cause instanceof TimeoutException) {
                        errorCode = -2;
                        break;
                     }
                     cause = cause.getCause();
                  }

                  // The event carries the config id, the type PIPELINE_ERROR and one MLKIT failure
                  // holding errorCode, and it is passed to O together with the options.
                  Object[] events = new Object[1];
                  BenchmarkEvent event = errorLogger.L();
                  BenchmarkEvent.Config configInfo = new BenchmarkEvent.Config();
                  configInfo.s = configId;
                  event.e = new BenchmarkEvent.Config(configInfo);
                  event.h = BenchmarkEvent.Type.PIPELINE_ERROR;
                  Object[] errors = new Object[1];
                  BenchmarkEvent.Failure errorInfo = new BenchmarkEvent.Failure();
                  errorInfo.s = BenchmarkEvent.Source.MLKIT;
                  errorInfo.t = errorCode;
                  errors[0] = new BenchmarkEvent.Failure(errorInfo);
                  event.g = ImmutableList.copyOf(errors);
                  events[0] = new BenchmarkEvent(event);
                  errorLogger.O(configOptions, ImmutableList.copyOf(events));
                  throw failure;
               }
            }

            MiniBenchmarkWorker.k("Worker finishes", null);
            result = new ListenableWorker.Result.Success(Data.EMPTY);
         }

         return result;
      }
      default:
         return LibraryVersion.getInstance().getVersion(((LibraryLogger)this.payload).g);
      }
   }

   public BackgroundTask(int taskType, Object payload) {
      this.taskType = taskType;
      this.payload = payload;
   }

   /**
    * Builds a type 3 task that holds the view only weakly.
    */
   public BackgroundTask(View view) {
      this.taskType = 3;
      this.payload = new WeakReference<>(view);
   }
}
