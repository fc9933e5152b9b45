/*
 * Refines the alpha of one tile at a time with a TFLite model loaded from a file path. The
 * constructor memory-maps the model, builds the interpreter, and sizes reusable buffers from the
 * input tensor shape. Each refineTile call follows the same steps. It builds a trimap from the
 * tile's probabilities, pads the tile at the centre of the model input, runs the model and crops
 * the result back out. It then keeps certain pixels from the trimap. Every call reuses the same
 * input and output buffers and adds its run time to the latency counters. close releases the
 * interpreter and any GPU delegate.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;

import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.gpu.GpuDelegate;

/**
 * 边缘精炼器：用 TFLite 模型细化 tile 的抠图边缘。
 *
 * 设备支持时使用 GPU 委托，否则（或 GPU 初始化失败时）退回 CPU。
 */
public final class EdgeRefiner implements AutoCloseable {
    // Pre-allocated input / output buffers
    public final ByteBuffer inputBuffer;

    /**
     * Interleaved per model pixel: three RGB values scaled to [-1,1], then one trimap value.
     */
    public final float[] inputFloats;
    /**
     * Direct buffer in native order holding one float (4 bytes) per model pixel.
     */
    public final ByteBuffer outputBuffer;
    public final float[] outputFloats;
    /**
     * Sum of interpreter.run durations; runCount counts those runs, and both feed
     * formatAverageLatency.
     */
    public long totalNanos;
    public int runCount;


    /**
     * Set to "gpu+cpu" or "cpu" after any fallback has happened.
     */
    public String backend;

    public final int width;
    public final int height;

    /**
     * Non-null only while a delegate is attached; it is closed and cleared on fallback and in
     * close.
     */
    public GpuDelegate gpuDelegate;

    public final org.tensorflow.lite.Interpreter interpreter;


    //将输入的模型加载出来
    public EdgeRefiner(String assetFile) {
        try {
            File file = new File(assetFile);
            FileInputStream stream = io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(new FileInputStream(file), file);
            MappedByteBuffer buffer;
            try {
                // Maps the whole file read-only. The mapping stays valid after the stream is
                // closed.
                buffer = stream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, stream.getChannel().size());
            } catch (Throwable t) {
                // Closes the stream before rethrowing the mapping failure.
                CloseUtil.closeFinally(stream, t);
                throw t;
            }
            stream.close();

            org.tensorflow.lite.Interpreter.Options options = new org.tensorflow.lite.Interpreter.Options();
            org.tensorflow.lite.Interpreter.Options opt = options;
            opt.setNumThreads(4);
            // The GPU delegate is attempted only on devices the compatibility list accepts.
            if (new CompatibilityList().isDelegateSupportedOnThisDevice()) {
                try {

                    GpuDelegate.Options delegateOptions = new GpuDelegate.Options();
                    GpuDelegate delegate = new GpuDelegate(delegateOptions);
                    gpuDelegate = delegate;
                    opt.addDelegate(delegate);
                    backend = "gpu+cpu";

                } catch (Throwable t) {
                    io.sentry.android.core.SentryLogcatAdapter.w("EdgeRefiner", "GPU delegate refused, on the CPU: " + t);

                    gpuDelegate = null;
                    backend = "cpu";

                }
            } else {
                backend = "cpu";
            }


            org.tensorflow.lite.Interpreter created;
            try {
                // The delegate is applied only when the interpreter is built, so GPU problems can
                // surface here too.
                created = new org.tensorflow.lite.Interpreter(buffer, opt);
            } catch (Throwable t) {

                io.sentry.android.core.SentryLogcatAdapter.w("EdgeRefiner", "GPU interpreter failed, on the CPU: " + t);
                // Fallback: release the delegate and rebuild with delegate-free options. If the
                // CPU build also throws, the error propagates.
                GpuDelegate delegate = gpuDelegate;
                if (delegate != null) {
                    delegate.close();
                }
                gpuDelegate = null;
                backend = "cpu";
                org.tensorflow.lite.Interpreter.Options cpuOptions = new org.tensorflow.lite.Interpreter.Options();
                cpuOptions.setNumThreads(4);
                created = new org.tensorflow.lite.Interpreter(buffer, cpuOptions);
            }
            interpreter = created;
            int[] inputShape = interpreter.getInputTensor(0).shape();

            // Requires rank 4 with 4 channels, e.g. [1, H, W, 4]; any other shape aborts
            // construction.
            if (inputShape.length != 4 || inputShape[3] != 4) {
                ReelEngineLog.warn("unexpected input ", ArrayFormat.format(inputShape));
                throw null;
            }

            height = inputShape[1];
            width = inputShape[2];

            inputFloats = new float[width * height * 4];
            outputFloats = new float[width * height];

            // 16 bytes per pixel is 4 floats times 4 bytes; a 512x512 input takes 4,194,304 bytes.
            inputBuffer = ByteBuffer.allocateDirect(width * height * 16).order(ByteOrder.nativeOrder());
            outputBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        } catch (Throwable thrown) {
            // Rethrows checked errors such as IOException unchanged, without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    public final String getBackend() {
        return backend;
    }

    /**
     * Mean run time in milliseconds, or "-" before any run. For example, 90,000,000 ns over 3 runs
     * gives "30 ms".
     */
    public final String formatAverageLatency() {
        if (runCount == 0) {
            return "-";
        }
        String string = String.format("%.0f ms", Arrays.copyOf(new Object[]{Double.valueOf(((double) totalNanos) / 1000000.0d / ((double) runCount))}, 1));


        return string;

    }

    @Override
    public void close() {
        // The interpreter is closed first because it uses the delegate.
        interpreter.close();
        GpuDelegate delegate = gpuDelegate;
        if (delegate != null) {
            delegate.close();
        }
        gpuDelegate = null;
    }

    //进行tile的边缘细化
    public final float[] refineTile(float[] rgb, float[] p, int tileWidth, int tileHeight) {

        if (tileWidth > width || tileHeight > height) {
            throw new IllegalArgumentException(("tile " + tileWidth + "x" + tileHeight + " over the input " + width + "x" + height).toString());
        }

        //按 tile 宽度缩放的膨胀半径
        int radius = Math.max(1, FloorUtil.roundUp((13 * tileWidth) / 504.0d));
        int pixelCount = tileWidth * tileHeight;
        boolean[] one = new boolean[pixelCount];
        for (int i = 0; i < pixelCount; i++) {
            // Confident foreground seeds, grown by radius so the certain area expands around them.
            one[i] = p[i] > 0.9f;
        }
        boolean[] sureForeground = BitmapUtils.dilate(one, tileWidth, tileHeight, radius);
        boolean[] two = new boolean[pixelCount];
        for (int i = 0; i < pixelCount; i++) {
            two[i] = p[i] < 0.1f;
        }
        boolean[] sureBackground = BitmapUtils.dilate(two, tileWidth, tileHeight, radius);

        //图的输入，进行第一次预处理，选取前景和背景
        float[] trimap = new float[pixelCount];
        for (int i = 0; i < pixelCount; i++) {
            // Where both dilated masks overlap, foreground wins. Pixels in neither mask are marked
            // unknown (0.5).
            trimap[i] = sureForeground[i] ? 1.0f : sureBackground[i] ? 0.0f : 0.5f;
        }



        float[] input = inputFloats;
        int inputWidth = width;
        //tile 居中放进模型输入，越界处取最近的边缘像素
        int offsetX = (inputWidth - tileWidth) / 2;
        int offsetY = (height - tileHeight) / 2;

        //长宽的最大下标
        int maxX = tileWidth - 1;
        int maxY = tileHeight - 1;
        //长宽*4的信道内
        int out = 0;
        for (int y = 0; y < height; y++) {
            // Clamping copies the tile's edge pixels into the padding, both rows and columns.
            int srcY = MathUtil.clamp(y - offsetY, 0, maxY);
            for (int x = 0; x < inputWidth; x++) {
                int pixel = srcY * tileWidth + MathUtil.clamp(x - offsetX, 0, maxX);
                int rgbIndex = pixel * 3;


                // Maps [0,1] colour to [-1,1]; the fourth channel carries the trimap value.
                input[out] = (rgb[rgbIndex] * 2.0f) - 1.0f;
                input[out + 1] = (rgb[rgbIndex + 1] * 2.0f) - 1.0f;
                int alphaIndex = out + 3;
                input[out + 2] = (rgb[rgbIndex + 2] * 2.0f) - 1.0f;
                out += 4;
                input[alphaIndex] = trimap[pixel];
            }
        }


        //输入到缓存中
        ByteBuffer inBytes = inputBuffer;
        // The float view starts at the byte buffer's position, so rewinding makes the data start
        // at byte 0.
        inBytes.rewind();
        inBytes.asFloatBuffer().put(input);
        ByteBuffer outBytes = outputBuffer;
        outBytes.rewind();


        //输出模块
        long nanoTime = System.nanoTime();
        interpreter.run(inBytes, outBytes);

        // Only the inference itself is timed, not the pre- or post-processing.
        this.totalNanos = (System.nanoTime() - nanoTime) + this.totalNanos;
        this.runCount++;
        outBytes.rewind();
        outBytes.asFloatBuffer().get(this.outputFloats);
        float[] raw = new float[pixelCount];
        //从模型输出中裁出 tile 区域
        for (int row = 0; row < tileHeight; row++) {

            // Copies one tile row at a time. Row r starts at (offsetY + r) * width + offsetX in
            // the model output.
            System.arraycopy(outputFloats, ((offsetY + row) * width) + offsetX, raw, row * tileWidth, tileWidth);
        }
        for (int i = 0; i < pixelCount; i++) {
            // A single NaN rejects the whole tile.
            if (Float.isNaN(raw[i])) {
                ReelEngineLog.warn("the refiner answered NaN on the ", this.backend);
                return null;
            }
        }

        //对输出进行处理，通过前背景确定最终像素
        float[] result = new float[pixelCount];
        for (int i = 0; i < pixelCount; i++) {
            float f = trimap[i];
            // Certain foreground and background keep their trimap value. Unknown pixels take the
            // model output clamped to [0,1].
            result[i] = (f == 1.0f || f == 0.0f) ? f : MathUtil.clamp(raw[i], 0.0f, 1.0f);
        }
        return result;
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
