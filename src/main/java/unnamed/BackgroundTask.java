package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Pair;
import android.view.View;

import com.google.mlkit.acceleration.internal.MiniBenchmarkWorker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * call dispatches on taskType. payload must have the type that case casts to, otherwise
 * ClassCastException. Any unlisted taskType falls to default.
 */
public final class BackgroundTask implements Callable {

   public final int taskType;
   public final Object payload;

   @Override
   public final Object call() throws IOException {
      switch(this.taskType) {
      case 0: {
         nk0 cache = (nk0)this.payload;
         // The whole check-and-reset runs under the cache lock. B goes back to 0 only after K0 has
         // run.
         synchronized(cache) {
            if(cache.z != null) {
               cache.M0();
               if(cache.I()) {
                  cache.K0();
                  cache.B = 0;
               }
            }
         }

         return null;
      }
      case 1:
         ((Runnable)this.payload).run();
         return null;
      case 2: {
         pa task = (pa)this.payload;
         AtomicBoolean cancelled = task.t;
         // u is set before any work, so it is already true even if the work fails.
         task.u.set(true);
         try {
            // 10 is Android's background thread priority.
            android.os.Process.setThreadPriority(10);
            try {
               task.v.d();
            } catch (jc2 e) {
               // jc2 is swallowed only when cancellation was already flagged, and otherwise
               // propagates.
               if(!cancelled.get()) {
                  throw e;
               }
            }
            Binder.flushPendingCommands();
         } catch (Throwable e) {
            try {
               // Any failure flags cancellation and rethrows. The finally block still calls
               // task.a(null), so a(null) runs once on every path.
               cancelled.set(true);
               throw e;
            } finally {
               task.a(null);
            }
         }
         task.a(null);
         return null;
      }
      case 3: {
         // A WeakReference keeps this task from holding the view alive.
         View view = (View)((WeakReference)this.payload).get();
         String encoded;
         // Bitmap.createBitmap rejects zero dimensions, and a collected or unsized view yields an
         // empty string.
         if(view != null && view.getWidth() != 0 && view.getHeight() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // RGB_565 drops alpha, and JPEG quality 10 keeps the output small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream);
            // Flag 2 is Base64.NO_WRAP, which gives one line with no newlines.
            encoded = Base64.encodeToString(stream.toByteArray(), 2);
         } else {
            encoded = "";
         }

         return encoded;
      }
      case 4:
         return os1.c.a(((iy5)this.payload).g);
      case 5:
         return os1.c.a(((i36)this.payload).g);
      case 6:
         return os1.c.a(((y46)this.payload).g);
      case 7:
         return os1.c.a(((qd6)this.payload).g);
      case 8:
         return os1.c.a(((ud6)this.payload).a);
      case 9:
         return os1.c.a(((kf6)this.payload).a);
      case 10: {
         MiniBenchmarkWorker worker = (MiniBenchmarkWorker)this.payload;
         e9 store = worker.F;
         w42 client = worker.C;
         store.M();
         MiniBenchmarkWorker.k("Prepares test inputs", null);
         e9 configStore = worker.F;
         fj2 options = worker.E;
         ArrayList configNames = configStore.K(options, worker.D);
         pu1 result;
         // With nothing to benchmark, no detector is created and no input is loaded.
         if(configNames.isEmpty()) {
            MiniBenchmarkWorker.k("Worker finishes: no configs need benchmark", null);
            result = new pu1(z90.c);
         } else {
            no1[] inputs = new no1[5];
            r04 detectorClient = (r04)client;
            inputs[0] = detectorClient.d("mlkit_pose/benchmark_breaking1.data");
            inputs[1] = detectorClient.d("mlkit_pose/benchmark_breaking2.data");
            inputs[2] = detectorClient.d("mlkit_pose/benchmark_halfbody.data");
            inputs[3] = detectorClient.d("mlkit_pose/benchmark_jump.data");
            inputs[4] = detectorClient.d("mlkit_pose/benchmark_plant.data");
            List inputList = Arrays.asList(inputs);
            ArrayList expectedResults = new ArrayList();
            dj2 defaultBuilder = options.c("default_config", true).d();
            defaultBuilder.a = 2;
            fj2 defaultOptions = new fj2(defaultBuilder);
            cj2 defaultDetector = new cj2(z42.c(), defaultOptions);
            detectorClient.s = defaultDetector;
            cj2.h(o86.ON_DEVICE_POSE_PRELOAD, defaultDetector.x);
            synchronized(defaultDetector) {
            }

            // Reference results from the default configuration
            for(Object inputObject : inputList) {
               no1 input = (no1)inputObject;
               aj2 pose = (aj2)r04.e(detectorClient.c(input));
               expectedResults.add(new Pair(input, pose));
            }

            // Closes the default detector before the per-config detectors take its place in
            // detectorClient.s.
            r04.e(detectorClient.a());

            for(Object nameObject : configNames) {
               String configName = (String)nameObject;
               fj2 configOptions = options.c(configName, true);

               try {
                  lk5.f(configName);
                  MiniBenchmarkWorker.k("Starts benchmarking ".concat(configName), null);
                  // A start record with zeroed score and latency is stored first, so a failed run
                  // still leaves a record for configName.
                  t64 startRecord = new t64();
                  startRecord.a = false;
                  byte startFlags = (byte)(startRecord.e | 1);
                  startRecord.b = 0;
                  startRecord.c = 0.0F;
                  startRecord.d = 0;
                  startRecord.e = (byte)(startFlags | 2 | 4 | 8);
                  configStore.P(configName, configOptions, startRecord.a());
                  MiniBenchmarkWorker.k("Step1: Measures correctness", null);
                  dj2 correctnessBuilder = configOptions.d();
                  correctnessBuilder.a = 2;
                  fj2 correctnessOptions = new fj2(correctnessBuilder);
                  cj2 correctnessDetector = new cj2(z42.c(), correctnessOptions);
                  detectorClient.s = correctnessDetector;
                  cj2.h(o86.ON_DEVICE_POSE_PRELOAD, correctnessDetector.x);
                  cj6 correctnessInit;
                  synchronized(correctnessDetector) {
                     correctnessInit = correctnessDetector.v;
                  }

                  worker.i(correctnessInit, "correctness initDetector");
                  Iterator iterator = expectedResults.iterator();
                  // Five inputs always replace the initial MAX_VALUE, so the stored score is the
                  // worst one across them.
                  float minScore = Float.MAX_VALUE;

                  while(iterator.hasNext()) {
                     Pair pair = (Pair)iterator.next();
                     Object input = pair.first;
                     Object expected = pair.second;
                     Object actual = worker.i(detectorClient.c((no1)input), "correctness runDetector");
                     float score = detectorClient.b(input, expected, actual);
                     MiniBenchmarkWorker.k("correctnessScore = " + score, null);
                     minScore = Math.min(minScore, score);
                  }

                  worker.i(detectorClient.a(), "correctness closeDetector");
                  MiniBenchmarkWorker.k("Step2: Measures run latency", null);
                  // Latency uses the first input only, with configOptions unchanged, while the
                  // correctness pass set a = 2.
                  Object latencyInput = ((Pair)expectedResults.get(0)).first;
                  cj2 latencyDetector = new cj2(z42.c(), configOptions);
                  detectorClient.s = latencyDetector;
                  cj2.h(o86.ON_DEVICE_POSE_PRELOAD, latencyDetector.x);
                  cj6 latencyInit;
                  synchronized(latencyDetector) {
                     latencyInit = latencyDetector.v;
                  }

                  MiniBenchmarkWorker.j(latencyInit, "latency initDetector", 5);
                  // An untimed warm-up run comes before the 15 timed runs.
                  MiniBenchmarkWorker.j(detectorClient.c((no1)latencyInput), "latency runDetector", 5);
                  ArrayList latencies = new ArrayList();
                  for(int i = 0; i < 15; ++i) {
                     // elapsedRealtime counts whole milliseconds, so fast runs may record 0.
                     long start = SystemClock.elapsedRealtime();
                     MiniBenchmarkWorker.j(detectorClient.c((no1)latencyInput), "latency runDetector", 5);
                     latencies.add(Long.valueOf(SystemClock.elapsedRealtime() - start));
                  }

                  worker.i(detectorClient.a(), "latency closeDetector");
                  Collections.sort(latencies);

                  // Average of the middle nine runs, dropping the three fastest and three slowest
                  long total = 0L;
                  for(int i = 3; i < 12; ++i) {
                     total += (Long)latencies.get(i);
                  }

                  // Indexes 3 to 11 of the 15 sorted runs. Integer division truncates, so a total
                  // of 95 ms averages to 10.
                  long averageLatency = total / 9L;
                  MiniBenchmarkWorker.k("Mini-benchmark completed successfully for ".concat(configName), null);
                  MiniBenchmarkWorker.k("    minCorrectnessScore = " + minScore, null);
                  MiniBenchmarkWorker.k("    avgRunLatencyMs = " + averageLatency, null);
                  t64 doneRecord = new t64();
                  doneRecord.a = false;
                  byte doneFlags = (byte)(doneRecord.e | 1);
                  doneRecord.b = 1;
                  doneRecord.c = minScore;
                  doneRecord.d = (int)averageLatency;
                  doneRecord.e = (byte)(doneFlags | 2 | 4 | 8);
                  configStore.P(configName, configOptions, doneRecord.a());
               } catch (RuntimeException failure) {
                  e9 errorLogger = (e9)worker.G;
                  e9.N("logBenchmarkPipelineError for options: ".concat(String.valueOf(configOptions)), failure);
                  String configId = configOptions.f;
                  lk5.f(configId);
                  Throwable cause = failure;
                  int errorCode;

                  // Walks the cause chain, and the first a52 or TimeoutException decides the code.
                  // -2 means timeout and -1 means neither was found.
                  while(true) {
                     if(cause == null) {
                        errorCode = -1;
                        break;
                     }
                     if(cause instanceof a52) {
                        errorCode = ((a52)cause).r;
                        break;
                     }
                     if(cause instanceof TimeoutException) {
                        errorCode = -2;
                        break;
                     }
                     cause = cause.getCause();
                  }

                  Object[] events = new Object[1];
                  ni event = errorLogger.L();
                  r21 configInfo = new r21(3);
                  configInfo.s = configId;
                  event.e = new ah6(configInfo);
                  event.h = fh6.PIPELINE_ERROR;
                  Object[] errors = new Object[1];
                  r04 errorInfo = new r04(16, false);
                  errorInfo.s = tg6.MLKIT;
                  errorInfo.t = errorCode;
                  errors[0] = new vg6(errorInfo);
                  event.g = w74.j(1, errors);
                  events[0] = new kh6(event);
                  errorLogger.O(configOptions, w74.j(1, events));
                  // Rethrowing ends the loop, so configs after a failing one are not benchmarked.
                  throw failure;
               }
            }

            MiniBenchmarkWorker.k("Worker finishes", null);
            result = new pu1(z90.c);
         }

         return result;
      }
      default:
         return os1.c.a(((nj6)this.payload).g);
      }
   }

   public BackgroundTask(int taskType, Object payload) {
      this.taskType = taskType;
      this.payload = payload;
   }

   /**
    * Shortcut for the view-snapshot case (taskType 3), holding the view weakly.
    */
   public BackgroundTask(View view) {
      this.taskType = 3;
      this.payload = new WeakReference<>(view);
   }
}
