/*
 * One class serving several roles, each role a different interface method that casts payload to
 * the type it needs. The roles are: a fetcher factory, face detection throttled per feature, a
 * two-way binder call chosen by kind, copying an input stream into a file, opening a content URI
 * fetcher, and running a task when a future succeeds. The constructors set kind and payload; an
 * instance must be used only through the method matching its payload, otherwise the cast throws
 * ClassCastException.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public final class ResourceDispatcher implements FetcherFactory, ValueAcceptor, ResourceReleaser, ResultListener, ValueProvider, DataSource {
   /**
    * Read only by accept, where 7 selects one binder call and every other value the other.
    */
   public final int kind;
   public Object payload;

   public ResourceDispatcher(int kind) {
      this.kind = kind;
   }

   public ResourceDispatcher(FactoryHook hook, ResourceHandler handler, int kind) {
      this.kind = kind;
      this.payload = handler;
   }

   public ResourceDispatcher(PayloadSource source) {
      super();
      this.kind = 5;
      // Forces ProtocolVersion to be initialized.
      int version = ProtocolVersion.version;
      this.payload = source;
   }

   public ResourceDispatcher(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   /**
    * kind 2 with an empty SparseArray as payload.
    */
   public ResourceDispatcher() {
      this.kind = 2;
      this.payload = new SparseArray();
   }

   @Override
   public Decoder createFetcher(MultiRoleHolder holder) {
      return new DecoderImpl(this);
   }

   public void detectFaces(FaceOptions options, FeatureType feature, DetectionCallback callback) {
      FaceDetectorSettings request = new FaceDetectorSettings();
      // For each option code, 2 selects the full setting and any other value the reduced one.
      if (options.classificationMode == 2) {
         request.classificationMode = ClassificationMode.ALL_CLASSIFICATIONS;
      } else {
         request.classificationMode = ClassificationMode.NO_CLASSIFICATIONS;
      }

      if (options.landmarkMode == 2) {
         request.landmarkMode = LandmarkMode.ALL_LANDMARKS;
      } else {
         request.landmarkMode = LandmarkMode.NO_LANDMARKS;
      }

      if (options.contourMode == 2) {
         request.contourMode = ContourMode.ALL_CONTOURS;
      } else {
         request.contourMode = ContourMode.NO_CONTOURS;
      }

      if (options.performanceMode == 2) {
         request.performanceMode = PerformanceMode.ACCURATE;
      } else {
         request.performanceMode = PerformanceMode.FAST;
      }

      request.minFaceSize = options.minFaceSize;
      request.trackingEnabled = options.trackingEnabled;
      DetectorRequest detectorRequest = new DetectorRequest(request);
      int createFlag;
      // Only the create feature sets the flag passed to the interpreter options.
      if (feature == FeatureType.OPTIONAL_MODULE_FACE_DETECTION_CREATE) {
         createFlag = 1;
      } else {
         createFlag = 0;
      }

      DetectorSession session = (DetectorSession)this.payload;
      java.util.Optional override = session.modelNameOverride;
      HashMap lastRequestTimes = session.lastRequestTimes;
      long now = SystemClock.elapsedRealtime();
      // Runs at most once per feature every 30 seconds.
      if (lastRequestTimes.get(feature) == null || now - (Long)lastRequestTimes.get(feature) > 30000L) {
         // The time is stored before the task starts, so a failed load still blocks retries for
         // the same 30 seconds.
         lastRequestTimes.put(feature, now);
         PipelineBuilder builder = new PipelineBuilder(4);
         AnalyzerConfig config = new AnalyzerConfig(11, false);
         config.request = detectorRequest;
         config.callback = callback;
         builder.analyzer = new ConfigAnalyzer(config);
         InterpreterOptions interpreterOptions = new InterpreterOptions(builder, createFlag);
         String modelName;
         // An override name is used as is; only the session's own name goes through ModelLocator.
         if (override.isPresent()) {
            modelName = (String)override.get();
         } else {
            modelName = session.modelName;
            modelName = ModelLocator.INSTANCE.resolve(modelName);
         }

         ModelLoadTask task = new ModelLoadTask(session, interpreterOptions, feature, modelName, 7, false);
         TaskExecutors.INSTANCE.execute(task);
      }

   }

   @Override
   public void accept(Object client, Object callback) {
      try {
         // Both branches write an interface token, a callback stub, the value 1 and the payload
         // parcelable; they differ in the payload type and in how the call is sent.
         switch (this.kind) {
            case 7:
               ServiceHolder holder = (ServiceHolder)client;
               ResponseCallback responseCallback = (ResponseCallback)callback;
               ForwardingStub stub = new ForwardingStub(responseCallback);
               RemoteSession remoteSession = (RemoteSession)holder.getService();
               RequestParcelable requestParcelable = (RequestParcelable)this.payload;
               Parcel data = Parcel.obtain();
               data.writeInterfaceToken(remoteSession.descriptor);
               int loaded = BinderConstants.LOADED;
               data.writeStrongBinder(stub);
               // The 1 tells the receiving side that a non-null parcelable follows, as in
               // generated AIDL stubs.
               data.writeInt(1);
               requestParcelable.writeToParcel(data, 0);
               data.writeStrongBinder(null);
               remoteSession.transact(data, 2);
               break;
            default:
               ClientHolder clientHolder = (ClientHolder)client;
               ResponseCallback legacyCallback = (ResponseCallback)callback;
               LegacyForwardingStub legacyStub = new LegacyForwardingStub(legacyCallback);
               ClientSession clientSession = (ClientSession)clientHolder.getService();
               ResultParcelable resultParcelable = (ResultParcelable)this.payload;
               Parcel request = Parcel.obtain();
               request.writeInterfaceToken(clientSession.descriptor);
               int clientLoaded = ClientConstants.LOADED;
               request.writeStrongBinder(legacyStub);
               request.writeInt(1);
               resultParcelable.writeToParcel(request, 0);
               Parcel reply = Parcel.obtain();

               try {
                  // Two-way call with code 1; reply.readException rethrows an exception reported
                  // by the remote side.
                  clientSession.remote.transact(1, request, reply, 0);
                  reply.readException();
               } finally {
                  // Both parcels are recycled even when the call throws.
                  request.recycle();
                  reply.recycle();
               }

               return;
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }

   }

   @Override
   public boolean encode(Object data, File file, CacheOptions options) {
      InputStream input = (InputStream)data;
      BufferPool pool = (BufferPool)this.payload;
      // A 64 KiB buffer borrowed from the pool; the finally block returns it on every path.
      byte[] buffer = (byte[])pool.get(65536, byte[].class);
      boolean success = false;
      OutputStream output = null;

      try {
         // The input stream is never closed here; it stays with the caller.
         output = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);

         while(true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }

         // true is set only after every byte is written and close succeeds.
         output.close();
         success = true;
      } catch (IOException e) {
         if (Log.isLoggable("StreamEncoder", 3)) {
            Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
         }
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (IOException ignored) {
            }
         }

         pool.put(buffer);
      }

      return success;
   }

   @Override
   public DataFetcher openFetcher(Uri uri) {
      return new ContentUriFetcher((ContentResolver)this.payload, uri, 1);
   }

   @Override
   public void onFailure(Throwable e) {
   }

   @Override
   public void onSuccess(Object result) {
      // The result is ignored; success just runs the task held in payload.
      Void ignored = (Void)result;
      ((CompletionTask)this.payload).run();
   }

   // Rethrows checked exceptions from the binder calls without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
