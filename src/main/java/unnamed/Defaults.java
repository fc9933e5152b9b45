/*
 * Static helpers for the media code: a device description, time and sample-count conversions,
 * clamping, handler creation, an emulator check, and zlib inflation between DecoderInput buffers.
 * The conversions pass the Long.MIN_VALUE markers through unchanged and split their products so
 * they do not overflow.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** Device facts, value bounds and handler creation shared by the media code. */
public final class Defaults {
    /** Log tag of these helpers; reading it makes sure the class is initialised. */
    public static final String TAG = "Util";

    /** Device, model, maker and API level, for logs and error reports. */
    public static final String DEVICE_INFO = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    /** Name of the charset that text in media files is read with. */
    public static final String ENCODING = "UTF-8";

    private Defaults() {
    }

    /** True when the array holds an element equal to the value (both may be null). */
    public static boolean contains(Object[] array, Object value) {
        for (Object element : array) {
            if (EqualityUtil.areEqual(element, value)) {
                return true;
            }
        }
        return false;
    }

    /** Milliseconds to microseconds; the unset (Long.MIN_VALUE + 1) and end-of-source (Long.MIN_VALUE) markers pass unchanged. */
    public static long toRtpTime(long timeMs) {
        // Example: 5 ms becomes 5000 us; the two markers are returned as they are so they are
        // never multiplied.
        return timeMs == Long.MIN_VALUE + 1 || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000L;
    }

    /** How long media of the given duration takes to play at the speed, rounded to the nearest microsecond. */
    public static long scaleDuration(long mediaDurationUs, float speed) {
        // Speed 1 returns the input exactly; otherwise, for example, 1000000 us at speed 2 gives
        // 500000.
        return speed == 1.0f ? mediaDurationUs : Math.round((double) mediaDurationUs / speed);
    }

    /** The duration of that many samples at the rate, rounded down. */
    public static long sampleCountToDurationUs(long sampleCount, int sampleRate) {
        // Example: 44100 samples at 44100 Hz give 1000000 us.
        return scale(sampleCount, 1000000L, sampleRate, false);
    }

    /** The number of samples at the rate that cover the duration, rounded up. */
    public static long durationUsToSampleCount(long durationUs, int sampleRate) {
        // Example: 1 us at 44100 Hz is 0.0441 samples, which rounds up to 1.
        return scale(durationUs, sampleRate, 1000000L, true);
    }

    /** value * multiplier / divisor for non-negative values, without overflowing the product. */
    private static long scale(long value, long multiplier, long divisor, boolean roundUp) {
        // Splitting value into a quotient and a remainder of divisor keeps the products small:
        // only remainder times multiplier is formed, and it stays below divisor times multiplier.
        long remainderProduct = value % divisor * multiplier;
        long result = value / divisor * multiplier + remainderProduct / divisor;
        // Example: scale(10, 3, 4, true) gives 2*3 = 6 plus (2*3)/4 = 1, which is 7; the remainder
        // 6 % 4 is not zero, so the result is 8 (the exact value is 7.5).
        return roundUp && remainderProduct % divisor != 0 ? result + 1 : result;
    }

    /** The value held within [min, max]. */
    public static int clamp(int value, int min, int max) {
        // When min is greater than max, the outer max wins and min is returned.
        return Math.max(min, Math.min(value, max));
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** A handler on the calling thread's looper, or on the main looper when the thread has none. */
    public static Handler createHandler(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        // Falling back to the main looper lets a thread with no looper create a handler, instead
        // of passing a null looper.
        return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
    }

    /** True on an emulator, where waits on the GPU and codecs need longer timeouts. */
    public static boolean useLongTimeouts() {
        // A null device name is treated as empty, and Locale.ROOT keeps the lowercase match the
        // same under every device locale.
        String device = Build.DEVICE == null ? "" : Build.DEVICE.toLowerCase(Locale.ROOT);
        return device.contains("emulator") || device.contains("emu64a") || device.contains("emu64x") || device.contains("generic");
    }

    /**
     * When input's unread bytes start with a zlib header (0x78), inflates them into output and
     * returns true; output then holds the inflated bytes up to its limit. Returns false, leaving
     * output as it was, for other data or data that does not inflate whole.
     */
    public static boolean decompressInto(DecoderInput input, DecoderInput output, Inflater inflater) {
        int left = input.limit - input.position;
        // With no unread bytes, or a first byte other than 0x78, the method returns at once and
        // leaves both buffers as they were.
        if (left <= 0 || (input.data[input.position] & 0xFF) != 0x78) {
            return false;
        }
        byte[] outputData = output.data;
        // A too-small array is replaced by one twice the input size; output only takes the new
        // array on success, through reset.
        if (outputData.length < left) {
            outputData = new byte[2 * left];
        }
        inflater.setInput(input.data, input.position, left);
        try {
            int size = 0;
            while (true) {
                // Each pass writes from size onward; the loop ends when the stream finishes, stops
                // for lack of input or a dictionary, or throws.
                size += inflater.inflate(outputData, size, outputData.length - size);
                if (inflater.finished()) {
                    output.reset(size, outputData);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) {
                    return false;
                }
                // A full buffer doubles, for example from 200 to 400 bytes, and inflation goes on
                // into the new space.
                if (size == outputData.length) {
                    outputData = Arrays.copyOf(outputData, outputData.length * 2);
                }
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            // reset runs on every exit, so the same Inflater can be passed to the next call.
            inflater.reset();
        }
    }
}
