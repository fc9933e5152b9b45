/*
 * Runs a 256x256 person segmentation model on camera frames or bitmaps. The constructor
 * memory-maps the model asset and builds a TensorFlow Lite interpreter: on the GPU delegate when
 * the device supports it, and on four CPU threads otherwise or when GPU setup fails. segmentImage
 * crops and resamples the YUV planes, rotates them and converts them to RGB. resampleFloats and
 * segmentBitmap scale other inputs. All three fill inputFloats and inputBuffer, then call
 * runInference on shared buffers, so calls must not overlap and close() must come last.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.Image;

import java.io.FileInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.sentry.android.core.SentryLogcatAdapter;
import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.gpu.GpuDelegate;

public final class PersonSegmenter implements AutoCloseable {

  private static final int TILE_PX = 256;

  public final org.tensorflow.lite.Interpreter interpreter;
  public final ByteBuffer inputBuffer;
  public final ByteBuffer outputBuffer;
  public final float[] inputFloats = new float[TILE_PX * TILE_PX * 3];
  /**
   * Six model outputs per tile pixel; runInference overwrites this array on every call and returns
   * it.
   */
  public final float[] outputFloats = new float[TILE_PX * TILE_PX * 6];
  public final Resampler resampler = new Resampler(15);
  /**
   * Resampled Y, U and V samples of the current crop, one per tile pixel; segmentBitmap reuses the
   * three arrays for the bitmap's channels.
   */
  public final float[] yPlaneValues = new float[65536];
  public final float[] uPlaneValues = new float[65536];
  public final float[] vPlaneValues = new float[65536];

  public List regions = EmptyList.INSTANCE;
  public String lastConfigKey = "";
  /**
   * Regions are rebuilt only when lastConfigKey changes, and the index map only when the rotation
   * differs from lastRotation; -1 forces the first build.
   */
  public int lastRotation = -1;
  public final int[] rotationIndexMap = new int[65536];

  public GpuDelegate gpuDelegate;
  public String backendName;
  public long segmentTimeNanos;
  public long inferenceTimeNanos;
  public long processingTimeNanos;
  public int inferenceCount;

  public PersonSegmenter(Context context) {
    try {
      AssetFileDescriptor descriptor = context.getAssets().openFd("selfie_multiclass_256x256.tflite");
      MappedByteBuffer model;
      try {
        FileInputStream inputStream = descriptor.createInputStream();
        FileChannel channel = inputStream.getChannel();
        model = channel.map(FileChannel.MapMode.READ_ONLY, descriptor.getStartOffset(), descriptor.getDeclaredLength());
      } catch (Throwable mapError) {
        try {
          throw mapError;
        } finally {
          CloseUtil.closeFinally(descriptor, mapError);
        }
      }
      descriptor.close();
      org.tensorflow.lite.Interpreter.Options options = new org.tensorflow.lite.Interpreter.Options();
      // The GPU delegate is tried only on devices the compatibility list accepts. If creating it
      // throws, a warning is logged and the four-thread CPU path is used.
      boolean gpuOk = (new CompatibilityList()).isDelegateSupportedOnThisDevice();
      String backend;
      if (gpuOk) {
        try {
          GpuDelegate.Options delegateOptions = new GpuDelegate.Options();
          GpuDelegate delegate = new GpuDelegate(delegateOptions);
          gpuDelegate = delegate;
          options.addDelegate(delegate);
          backend = "gpu";
        } catch (Throwable delegateError) {
          SentryLogcatAdapter.w("PersonSegmenter", "GPU delegate refused, on the CPU: " + delegateError);
          gpuDelegate = null;
          options.setNumThreads(4);
          backend = "cpu";
        }
      } else {
        options.setNumThreads(4);
        backend = "cpu";
      }

      backendName = backend;
      org.tensorflow.lite.Interpreter created;
      try {
        created = new org.tensorflow.lite.Interpreter(model, options);
      } catch (Throwable err) {
        // Interpreter creation can still fail with the delegate attached. The delegate is then
        // closed and cleared, so close() will not close it twice, and the model is loaded again
        // with fresh CPU options.
        SentryLogcatAdapter.w("PersonSegmenter", "GPU interpreter failed, on the CPU: " + err);
        GpuDelegate delegate = gpuDelegate;
        if (delegate != null) {
          delegate.close();
        }

        gpuDelegate = null;
        backendName = "cpu";
        org.tensorflow.lite.Interpreter.Options options2 = new org.tensorflow.lite.Interpreter.Options();
        options2.setNumThreads(4);
        created = new org.tensorflow.lite.Interpreter(model, options2);
      }

      interpreter = created;
      // 786432 bytes is 256 x 256 x 3 floats of 4 bytes, and 1572864 is 256 x 256 x 6 floats.
      ByteBuffer inputBuffer = ByteBuffer.allocateDirect(786432).order(ByteOrder.nativeOrder());
      this.inputBuffer = inputBuffer;
      ByteBuffer outputBuffer = ByteBuffer.allocateDirect(1572864).order(ByteOrder.nativeOrder());
      this.outputBuffer = outputBuffer;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Crop coordinates are in luma pixels of the full image. Only 90, 180 and 270 rotate; any other
   * value leaves the tile unrotated. Returns a fresh copy of the six-channel output.
   */
  public final float[] segmentImage(Image image, int cropLeft, int cropUp, int cropWidth, int cropHeight, int rotation, YuvParams uv) {
    float yScale = uv.yScale;
    float yOffset = uv.yOffset;
    long startTimeXD = System.nanoTime();
    // Example key: 640x480:0,0,480,480; the same key on the next frame reuses the four regions.
    String configKey = image.getWidth() + "x" + image.getHeight() + ":" + cropLeft + "," + cropUp + "," + cropWidth + "," + cropHeight;
    if (!configKey.equals(lastConfigKey)) {
      lastConfigKey = configKey;
      // Chroma planes are subsampled by two in both directions
      int chromaWidth = (image.getWidth() + 1) / 2;
      // Rounding up covers odd sizes: a 641-pixel width gives 321 chroma columns. Chroma crop
      // edges are the luma edges halved.
      int chromaHeight = (image.getHeight() + 1) / 2;
      double left = cropLeft;
      double right = cropLeft + cropWidth;
      double top = cropUp;
      double bottom = cropUp + cropHeight;
      regions = Arrays.asList(new Region[]{new Region(image.getWidth(), left, right, TILE_PX),
              new Region(image.getHeight(), top, bottom, TILE_PX),
              new Region(chromaWidth, left / 2.0, right / 2.0, TILE_PX),
              new Region(chromaHeight, top / 2.0, bottom / 2.0, TILE_PX)});
    }

    Image.Plane[] planes = image.getPlanes();
    Image.Plane plane = planes[0];

    // Planes 0, 1 and 2 are read as Y, U and V; both chroma planes share regions 2 and 3 and the
    // chroma width.
    readPlane(plane, image.getWidth(), (Region) regions.get(0), (Region) regions.get(1), yPlaneValues);

    plane = planes[1];

    readPlane(plane, (image.getWidth() + 1) / 2, (Region) regions.get(2), (Region) regions.get(3), uPlaneValues);

    plane = planes[2];

    readPlane(plane, (image.getWidth() + 1) / 2, (Region) regions.get(2), (Region) regions.get(3), vPlaneValues);
    int[] indexMap = rotationIndexMap;
    // Rebuild the lookup from output pixel to source pixel when the rotation changes
    if (rotation != lastRotation) {
      lastRotation = rotation;
      int dstXXX = 0;

      for (int r = 0; r < TILE_PX; ++r) {
        for (int c = 0; c < TILE_PX; ++c) {
          int srcIdxXXX = dstXXX++;

          int source;
          // For output pixel r=0, c=0: rotation 90 reads source 65280 (row 255, column 0), 180
          // reads 65535, 270 reads 255 (row 0, column 255), and any other value reads 0.
          if (rotation != 90) {
            if (rotation == 180) {
              source = 255 - c + (255 - r) * TILE_PX;
            } else if (rotation == 270) {
              source = c * TILE_PX + (255 - r);
            } else {
              source = r * TILE_PX + c;
            }
          } else {
            source = (255 - c) * TILE_PX + r;
          }

          indexMap[srcIdxXXX] = source;
        }
      }
    }

    int pX = 0;

    for (int wY = 0; wY < 65536; ++wY) {
      int source = indexMap[wY];
      float yRaw = yPlaneValues[source];
      // Chroma is centred on zero by removing the 128 offset before the YuvParams coefficients are
      // applied.
      float uRaw = uPlaneValues[source] - 128.0F;
      float vRaw = vPlaneValues[source] - 128.0F;
      // Red and blue are computed here and clamped to 0..1 after dividing by 255; green comes from
      // toGreen. The result is interleaved RGB, three floats per pixel.
      inputFloats[pX] = MathUtil.clamp((uv.vToRed * vRaw + (yRaw - yOffset) * yScale) / 255.0F, 0.0F, 1.0F);
      inputFloats[pX + 1] = uv.toGreen(yRaw, uRaw, vRaw);
      inputFloats[pX + 2] = MathUtil.clamp((uv.uToBlue * uRaw + (yRaw - yOffset) * yScale) / 255.0F, 0.0F, 1.0F);
      pX += 3;
    }

    ((Buffer) this.inputBuffer).rewind();
    this.inputBuffer.asFloatBuffer().put(this.inputFloats);
    long endTimeXDD = System.nanoTime();
    segmentTimeNanos += endTimeXDD - startTimeXD;
    float[] inferenceResult = runInference();
    // runInference returns the shared outputFloats, so a copy keeps this result valid after the
    // next call.
    return Arrays.copyOf(inferenceResult, inferenceResult.length);
  }

  /**
   * rgb holds interleaved RGB floats with row stride width. A non-negative cropSize selects a
   * square of that side at offsetX, offsetY; otherwise the whole image is scaled to 256x256.
   */
  public final float[] resampleFloats(float[] rgb, int width, int height, int offsetX, int offsetY, int cropSize) {
    long startTime = System.nanoTime();
    int w = cropSize < 0 ? width : cropSize;
    int hh = cropSize < 0 ? height : cropSize;
    int pX = 0;

    float xa;
    float xb;
    float ya;
    float yb;
    for (int i = 0; i < TILE_PX; ++i) {

      // Pixel-centre mapping: with hh 512 and i 0, ya is 0.5 x 2 - 0.5 = 0.5, so rows 0 and 1 are
      // blended half and half. Clamping keeps edge samples inside the crop.
      ya = MathUtil.clamp((float) (((float) i + 0.5F) * (float) hh / (float) TILE_PX - 0.5F), 0.0F, (float) hh - 1.0F);
      int r0 = (int) ya;
      int r1 = Math.min(r0 + 1, hh - 1);
      yb = ya - (float) r0;

      for (int j = 0; j < TILE_PX; ++j) {
        float xx = MathUtil.clamp((float) ((float) j + 0.5F) * (float) w / (float) TILE_PX - 0.5F, 0.0F, (float) w - 1.0F);
        int c0 = (int) xx;
        int c1 = Math.min(c0 + 1, w - 1);
        xb = xx - (float) c0;

        for (int c = 0; c < 3; ++c) {
          float topLeft = rgb[((offsetY + r0) * width + offsetX + c0) * 3 + c] * (1.0F - xb);
          float bb = rgb[((offsetY + r0) * width + offsetX + c1) * 3 + c];
          xa = rgb[((offsetY + r1) * width + offsetX + c0) * 3 + c] * (1.0F - xb);
          inputFloats[pX++] = (topLeft + bb * xb) * (1.0F - yb) + (xa + rgb[((offsetY + r1) * width + offsetX + c1) * 3 + c] * xb) * yb;
        }
      }
    }

    ((Buffer) inputBuffer).rewind();

    inputBuffer.asFloatBuffer().put(this.inputFloats);

    long endTime = System.nanoTime();
    segmentTimeNanos += endTime - startTime;
    float[] inferenceResult = runInference();
    return Arrays.copyOf(inferenceResult, inferenceResult.length);
  }

  @Override
  public final void close() {
    interpreter.close();
    GpuDelegate delegate = gpuDelegate;
    if (delegate != null) {
      delegate.close();
    }
    gpuDelegate = null;
  }

  public final void readPlane(Image.Plane plane, int width, Region regionA, Region regionB, float[] out) {
    ByteBuffer buffer = plane.getBuffer().duplicate();
    int rowStride = plane.getRowStride();
    int step = plane.getPixelStride();
    // The row span stops at the last sample: width 320 with pixel stride 2 gives 639 bytes, so
    // trailing padding is never required.
    PlaneRowReader reader = new PlaneRowReader(rowStride, (width - 1) * step + 1, buffer, 0);
    resampler.resample((width - 1) * step + 1, step, 0, regionA, regionB, out, reader);
  }

  /**
   * Both buffers are rewound so the interpreter reads and writes from byte 0. The returned array
   * is outputFloats itself, which the next call overwrites.
   */
  public final float[] runInference() {
    ((Buffer) this.inputBuffer).rewind();
    ((Buffer) this.outputBuffer).rewind();
    long start = System.nanoTime();

    interpreter.run(inputBuffer, outputBuffer);
    long end = System.nanoTime();
    inferenceTimeNanos += end - start;
    ++inferenceCount;
    ((Buffer) outputBuffer).rewind();
    FloatBuffer outputView = this.outputBuffer.asFloatBuffer();
    float[] result = this.outputFloats;

    outputView.get(result);
    return this.outputFloats;
  }

  /**
   * Scales the whole bitmap, with no crop or rotation, to 256x256 and builds a SessionResult
   * through MaskFactory. segmentTimeNanos is not updated here, and processingTimeNanos covers only
   * the mask construction.
   */
  public final SessionResult segmentBitmap(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    Region columns = new Region(width, 0.0, width, TILE_PX);
    Region rows = new Region(height, 0.0, height, TILE_PX);
    int[] rowBuf = new int[width];
    float[][] channels = new float[][]{yPlaneValues, uPlaneValues, vPlaneValues};
    List channelList = Arrays.asList(channels);
    int dst = 0;

    for (int c = 0; c < 3; ++c) {
      float[] plane = (float[]) channelList.get(c);
      resampler.resample(width * 3, 3, c, columns, rows, plane, new BitmapRowReader(bitmap, rowBuf, width));
    }

    for (int len = 0; dst < 65536; len += 3) {
      // 0.003921569 is 1/255, mapping 0..255 samples to 0..1; for example, 128 becomes about
      // 0.502.
      inputFloats[len] = MathUtil.clamp(yPlaneValues[dst] * 0.003921569F, 0.0F, 1.0F);
      inputFloats[len + 1] = MathUtil.clamp(uPlaneValues[dst] * 0.003921569F, 0.0F, 1.0F);
      inputFloats[len + 2] = MathUtil.clamp(vPlaneValues[dst] * 0.003921569F, 0.0F, 1.0F);
      ++dst;
    }

    ((Buffer) inputBuffer).rewind();
    inputBuffer.asFloatBuffer().put(inputFloats);
    float[] inferenceResult = runInference();
    long xd = System.nanoTime();
    SessionResult result = MaskFactory.fromFloats(inferenceResult);
    processingTimeNanos += System.nanoTime() - xd;
    return result;
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
