/*
 * Loads a TensorFlow Lite model from a bundled asset or a file path, prefers the GPU delegate and
 * falls back to four CPU threads, then sizes its buffers from the model's input tensor.
 * processFrame converts a camera image into interleaved floats through FrameEncoder and hands them
 * to runInferenceAndCrop, which pads them to the model size, runs the interpreter and crops the
 * mask back out. The padding, mask and byte buffers are reused on every call, so calls must not
 * overlap, and close releases the interpreter and delegate.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.Image;

import java.io.File;
import java.io.FileInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.gpu.GpuDelegate;

/** Runs a person matting model on camera frames and returns the matte cropped to the requested size. */
public final class PersonMatter implements AutoCloseable {
	
	/**
	 * Returns "gpu" or "cpu", whichever the constructor ended up using.
	 */
	public final String getDelegateName() {
		
		return delegateName;
	}
	
	public final FrameEncoder timer;
	public final org.tensorflow.lite.Interpreter interpreter;
	public final int inputHeight;
	public final int inputWidth;
	public final float[] paddedInput;
	public final float[] maskOutput;
	public final ByteBuffer inputBuffer;
	public final ByteBuffer outputBuffer;
	public String delegateName;
	public GpuDelegate gpuDelegate;
	/**
	 * frameCount counts inference calls; convertNanos collects both frame conversion and padding
	 * time, inferNanos only interpreter time.
	 */
	public int frameCount;
	public long convertNanos;
	public long inferNanos;
	
	public final String getTimingSummary() {
		
		// With no frames the averages would divide by zero, so a dash is returned; otherwise 30 ms
		// of conversion over 3 frames prints as convert 10.
		if (frameCount == 0) {
			
			return "-";
		}
		return (String.format("convert %.0f / infer %.0f ms", (convertNanos / 1.0E6D / frameCount), (inferNanos / 1.0E6D / frameCount)));
	}
	
	@Override
	public final void close() {
		
		interpreter.close();
		GpuDelegate gpuDelegate = this.gpuDelegate;
		if (gpuDelegate != null) {
			
			gpuDelegate.close();
		}
		// Cleared so a repeated close does not close the delegate a second time.
		this.gpuDelegate = null;
	}
	public final float[] runInferenceAndCrop(int width, int height, float[] rawDisplay) {
		
		long convertDone = System.nanoTime();
		float[] padded = paddedInput;
		padded.getClass();
		// The frame is centered in the model input: a 480-wide frame in a 512-wide input gives
		// corL = 16. The crop below relies on width ≤ inputWidth and height ≤ inputHeight.
		int corL = (inputWidth - width) / 2;
		int corT = (inputHeight - height) / 2;
		int i = 0;
		for (int y = 0; y < inputHeight; y = y + 1) {
			
			// Clamping repeats the nearest edge pixel into the padding, so rows above the frame
			// copy row 0.
			int sy = MathUtil.clamp(y - corT, 0, height - 1);
			for (int x = 0; x < inputWidth; x = x + 1) {
				
				int position = ((sy * width) + MathUtil.clamp((x - corL), 0, width - 1)) * 3;
				// Each channel value v becomes 2v − 1, so 0 maps to −1, 0.5 to 0 and 1 to 1.
				padded[i] = ((rawDisplay[position] * 2.0F) - 1.0F);
				padded[(i + 1)] = ((rawDisplay[(position+1)] * 2.0F) - 1.0F);
				padded[(i + 2)] = ((rawDisplay[(position+2)] * 2.0F) - 1.0F);
				i = i+3;
			}
		}
		ByteBuffer in = inputBuffer;
		((Buffer)in).rewind();
		in.asFloatBuffer().put(padded);
		ByteBuffer out = outputBuffer;
		((Buffer)out).rewind();
		long inferStart = System.nanoTime();
		interpreter.run(in, out);
		inferNanos += (System.nanoTime() - inferStart);
		((Buffer)out).rewind();
		out.asFloatBuffer().get(maskOutput);
		float[] matte = new float[(width * height)];
		for (int y = 0; y < height; y = y + 1) {
			
			// Output row y is mask row y + corT starting at column corL, which undoes the
			// centering above.
			System.arraycopy(maskOutput, (((y + corT) * inputWidth) + corL), matte, (y * width), width);
		}
		frameCount = frameCount + 1;
		// convertDone was taken when this method started, so this adds the padding time to the
		// conversion total.
		convertNanos = convertNanos + (inferStart - convertDone);
		return matte;
	}
	public final float[] processFrame(Image frame, int x, int y, int width, int height, int rotation, YuvParams yuvParams, int mirror, int rotationToUpright, float[] out) {
		
		yuvParams.getClass();
		long start = System.nanoTime();
		timer.convertToYuv(frame, x, y, width,  height, rotation, yuvParams, mirror, rotationToUpright, out);
		convertNanos = convertNanos + (System.nanoTime() - start);
		return runInferenceAndCrop(mirror, rotationToUpright, out);
	}
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
	
	public PersonMatter(Context context, String modelPath) {
		
		GpuDelegate delegate;
		String name;
		MappedByteBuffer model;
		org.tensorflow.lite.Interpreter alsoInterp;
		try {
			
			context.getClass();
			timer = new FrameEncoder(2);
			// An empty path selects the bundled asset; any other path is opened as a file.
			if (modelPath.length() == 0) {
				
				AssetFileDescriptor fd = context.getAssets().openFd("ppmattingv2_896x512_fp16.tflite");
				try {
					
					// Only the asset's own byte range is mapped, from its start offset for its
					// declared length.
					model = fd.createInputStream().getChannel().map(FileChannel.MapMode.READ_ONLY, fd.getStartOffset(), fd.getDeclaredLength());
				} catch (Throwable pascal) {
					
					try {
						
						throw pascal;
					} finally {
						
						// On failure the descriptor goes with the error to CloseUtil.closeFinally
						// before the error propagates; on success it is closed below, and the
						// read-only mapping stays usable after that.
						CloseUtil.closeFinally(fd, pascal);
					}
				}
				fd.close();
			} else {
				
				File modelFile = new File(modelPath);
				FileInputStream pascalCase = io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(new FileInputStream(modelFile), modelFile);
				try {
					
					model = pascalCase.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, pascalCase.getChannel().size());
				} catch (Throwable pascal) {
					
					try {
						
						throw pascal;
					} finally {
						
						CloseUtil.closeFinally(pascalCase, pascal);
					}
				}
				pascalCase.close();
			}
			org.tensorflow.lite.Interpreter.Options options = new org.tensorflow.lite.Interpreter.Options();
			// If the device is not on the GPU compatibility list, or building the delegate throws,
			// the interpreter uses four CPU threads instead.
			if (new CompatibilityList().isDelegateSupportedOnThisDevice()) {
				
				try {
					
					delegate = new GpuDelegate(new GpuDelegate.Options());
					gpuDelegate = delegate;
					options.addDelegate(delegate);
					name = "gpu";
				} catch (Throwable t) {
					
					io.sentry.android.core.SentryLogcatAdapter.w("PersonMatter", "GPU delegate refused, on the CPU: " + t);
					gpuDelegate = null;
					options.setNumThreads(4);
					name = "cpu";
				}
			} else {
				
				options.setNumThreads(4);
				name = "cpu";
			}
			String lang = name;
			delegateName = lang;
			try {
				
				alsoInterp = new org.tensorflow.lite.Interpreter(model, options);
			} catch (Throwable t) {
				
				io.sentry.android.core.SentryLogcatAdapter.w("PersonMatter", "GPU interpreter failed, on the CPU: " + t);
				delegate = gpuDelegate;
				if (delegate != null) {
					
					delegate.close();
				}
				gpuDelegate = null;
				String pascalCase = "cpu";
				delegateName = pascalCase;
				org.tensorflow.lite.Interpreter.Options cpuOptions = new org.tensorflow.lite.Interpreter.Options();
				cpuOptions.setNumThreads(4);
				alsoInterp = new org.tensorflow.lite.Interpreter(model, cpuOptions);
			}
			interpreter = alsoInterp;
			int[] size = interpreter.getInputTensor(0).shape();
			// The model must take a rank-4 tensor with 3 channels last, read as batch, height,
			// width, channels.
			if (size.length != 4 || size[3] != 3) {
				
				Failures.raise("unexpected input ", ArrayFormat.format(size));
				throw null;
			}
			inputHeight = size[1];
			inputWidth = size[2];
			int pixels = inputWidth * inputHeight;
			paddedInput = new float[pixels * 3];
			maskOutput = new float[pixels];
			// Direct buffers in native byte order: 12 bytes per pixel for three float channels in,
			// 4 bytes per pixel for the single-channel mask out.
			ByteBuffer inputPtr = ByteBuffer.allocateDirect(pixels * 12).order(ByteOrder.nativeOrder());
			inputPtr.getClass();
			inputBuffer = inputPtr;
			ByteBuffer outputPtr = ByteBuffer.allocateDirect(pixels * 4).order(ByteOrder.nativeOrder());
			outputPtr.getClass();
			outputBuffer = outputPtr;
		} catch (Throwable pascal) {
			
			throw sneakyThrow(pascal);
		}
	}
}
