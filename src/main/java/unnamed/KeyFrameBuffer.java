/*
 * Holds four int and object fields that each constructor puts to a different use, with the methods
 * casting them to match. Mode 4 builds an OpenGL offscreen target that beginRender binds and
 * release deletes. The default mode collects key frames through addKeyFrame; buildRefiner then
 * trains a MatteRefiner from them and leaves a status text for getStatus. The no-argument
 * constructor makes a timestamped ring queue that push, poll and start use under the instance
 * lock. Other methods read the fields as a bit string and byte grid, or as a font request with its
 * TextView.
 */
package unnamed;

import android.graphics.Typeface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class KeyFrameBuffer {

    /**
     * Framebuffer id array in mode 4, key-frame list in the default mode, timestamp array in the
     * queue; setBit reads it as a String and applyTypeface as a WeakReference to a TextView.
     */
    public Object storage;
    /**
     * Texture id array, status text, or queue payloads; setBit writes it as a byte grid and
     * applyTypeface reads it as a FontRequest.
     */
    public Object values;
    /**
     * Width in mode 4 and the default mode, and the index of the oldest entry in the queue.
     */
    public int head;
    /**
     * Height in mode 4 and the default mode, and the number of queued entries in the queue.
     */
    public int count;

    public KeyFrameBuffer(int head, int count, int mode) {
        switch (mode) {
            case 4: {
                // Offscreen render target: an RGBA texture attached to a framebuffer
                this.head = head;
                this.count = count;
                int[] framebuffers = new int[1];
                this.storage = framebuffers;
                int[] textures = new int[1];
                this.values = textures;
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                // Allocates a head by count RGBA texture with no pixel data; rendering fills it
                // later.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, head, count, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glGenFramebuffers(1, framebuffers, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[0], 0);
                // Unbinds again so later drawing goes to the default framebuffer until beginRender
                // binds this one.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return;
            }
            default:
                this.head = head;
                this.count = count;
                this.storage = new ArrayList();
                // Reported by getStatus until buildRefiner replaces it.
                this.values = "no key frames";
                return;
        }
    }

    /**
     * Queue starting with capacity 10, empty, with head at slot 0.
     */
    public KeyFrameBuffer() {
        this.storage = new long[10];
        this.values = new Object[10];
    }

    /**
     * Leaves every field null or zero; the caller must assign storage and values before any method
     * uses them.
     */
    public KeyFrameBuffer(int mode) {}

    /**
     * Requires the default mode; the key-frame list is emptied even when training throws.
     */
    public static MatteRefiner buildAndClear(KeyFrameBuffer kfrm) throws Exception {
        ArrayList keyFrames = (ArrayList) kfrm.storage;
        try {
            return kfrm.buildRefiner();
        } finally {
            keyFrames.clear();
        }
    }

    /**
     * Appends at slot (head + count) % capacity, after growing if full.
     */
    public synchronized void push(long timestamp, Object value) {
        if (this.count > 0) {
            // Slot of the newest entry: head 8, count 3 and capacity 10 give slot 0.
            int index = (this.head + this.count - 1) % ((Object[]) this.values).length;
            // A timestamp that does not move forward resets the queue
            if (timestamp <= ((long[]) this.storage)[index]) {
                // Dropping everything keeps timestamps ordered, which start relies on; the old
                // timestamps stay in the array but are out of reach once count is 0.
                synchronized (this) {
                    this.head = 0;
                    this.count = 0;
                    Arrays.fill((Object[]) this.values, null);
                }
            }
        }

        // Must run before the slot is computed so the slot is free.
        this.grow();

        int index = (this.head + this.count) % ((Object[]) this.values).length;
        ((long[]) this.storage)[index] = timestamp;
        ((Object[]) this.values)[index] = value;
        ++this.count;
    }

    public void addKeyFrame(float[] matteAlpha, float[] image, float[] keepMask) {
        ArrayList keyFrames = (ArrayList) this.storage;
        // Quantizes each alpha to a byte: 0.5 becomes (int)(127.5 + 0.5) = 128, and values outside
        // 0..1 are clamped first.
        byte[] charSequence = new byte[matteAlpha.length];

        for (int i = 0; i < charSequence.length; i++) {
            float alpha = matteAlpha[i];
            float clamped = MathUtil.clamp(alpha, 0.0F, 1.0F);
            float normalized = clamped * 255.0F;
            int rounded = (int) (normalized + 0.5F);
            charSequence[i] = (byte) rounded;
        }

        // The image array is copied so the caller can reuse its own; the other arrays are stored
        // as passed.
        image = Arrays.copyOf(image, image.length);
        keyFrames.add(new KeyFrame(charSequence, image, keepMask));
    }

    /**
     * Requires mode 4 and the GL thread: it draws into the texture at head by count and clears it
     * to opaque black.
     */
    public void beginRender() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[]) this.storage)[0]);
        GLES20.glViewport(0, 0, this.head, this.count);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Hands a Barrier for this buffer to the main thread's looper.
     */
    public void redrawRequested() {
        new Handler(Looper.getMainLooper()).post(
            new Barrier(this)
        );
    }

    // Doubles the ring buffer when full and unwraps it so that the head starts at index 0
    public void grow() {
        int capacity = ((Object[]) this.values).length;
        if (this.count >= capacity) {
            int newCapacity = capacity * 2;
            long[] newProportions = new long[newCapacity];
            Object[] newValues = new Object[newCapacity];

            int index = 0;

            long[] proportions = (long[]) this.storage;
            // With capacity 10 and head 7, slots 7 to 9 move to 0 to 2, then slots 0 to 6 move to
            // 3 to 9; count is unchanged.
            java.lang.System.arraycopy(proportions, this.head, newProportions, index, capacity - this.head);
            Object[] values = (Object[]) this.values;
            java.lang.System.arraycopy(values, this.head, newValues, index, capacity - this.head);
            index += capacity - this.head;
            if (this.head > 0) {
                proportions = (long[]) this.storage;
                java.lang.System.arraycopy(proportions, 0, newProportions, index, this.head);
                values = (Object[]) this.values;
                java.lang.System.arraycopy(values, 0, newValues, index, this.head);
            }
            this.storage = newProportions;
            this.values = newValues;
            this.head = 0;
        }
    }

    /**
     * Only valid in the default mode, where values is the status text.
     */
    public String getStatus() {
        return (String) this.values;
    }

    /**
     * Writes one bit of a character from the bit string into the byte grid at row z, column
     * hashCode, with count as row width. A negative row wraps by adding head and shifts the column
     * by 4 - (head + 4) % 8; a negative column wraps by adding count and shifts the row the same
     * way. With head 10 the column shift is 4 - 14 % 8 = -2.
     */
    public void setBit(int z, int hashCode, int i, int shift) {
        int pixelSize = this.count;
        if (z < 0) {
            int head = this.head;
            z += head;
            hashCode += 4 - (head + 4) % 8;
        }
        if (hashCode < 0) {
            hashCode += pixelSize;
            z += 4 - (pixelSize + 4) % 8;
        }

        String bitOperation = (String) this.storage;
        char c = bitOperation.charAt(i);
        // Binds as 1 << (8 - shift), so shift 1 tests bit value 128 and shift 8 tests bit value 1.
        int flag = 1 << 8 - shift;
        boolean result = (c & flag) != 0;

        ((byte[]) this.values)[(z * pixelSize) + hashCode] = (byte) (result ? 1 : 0);
    }

    /**
     * A head of -1 keeps the base typeface; otherwise head is the weight and bit 2 of count is the
     * flag passed to FontUtil.withWeight. Nothing happens unless the request is still pending or
     * once the TextView has been collected.
     */
    public void applyTypeface(Typeface baseTypeface) {
        Typeface resolvedTypeface = this.head != -1
            ? FontUtil.withWeight(baseTypeface, this.head, (this.count & 2) != 0)
            : baseTypeface;

        FontRequest previousRequest = (FontRequest) this.values;
        WeakReference<TextView> weakReference = (WeakReference<TextView>) this.storage;

        if (previousRequest.fontPending) {
            previousRequest.typeface = resolvedTypeface;
            TextView textView = weakReference.get();
            if (textView != null) {
                Object viewState = ViewState.INSTANCE;
                // An attached view gets the typeface through its own post; a detached one is set
                // at once.
                if (textView.isAttachedToWindow()) {
                    textView.post(new TypefaceApplier(textView, resolvedTypeface, previousRequest.style, 0));
                } else {
                    textView.setTypeface(resolvedTypeface, previousRequest.style);
                }
            }
        }
    }

    /**
     * Returns null on empty instead of tripping the check in head.
     */
    public synchronized Object poll() {
        return this.count == 0 ? null : this.head();
    }

    /**
     * Removes every entry stamped at or before keyFrameTimestamp and returns the last one removed,
     * or null if none. With stamps 10, 20, 30 and argument 25, the entries at 10 and 20 go and the
     * value at 20 is returned.
     */
    public synchronized Object start(long keyFrameTimestamp) {
        Object value = null;
        while (this.count > 0) {
            long storedTimestamp = ((long[]) this.storage)[this.head];
            long timestampDifference = keyFrameTimestamp - storedTimestamp;
            // Stops at the first newer entry; valid because push keeps stamps increasing.
            if (timestampDifference < 0L) break;

            Object polledValue = this.head();
            value = polledValue;
        }
        return value;
    }

    /**
     * Not synchronized itself; poll and start call it while holding the lock. Clearing the slot
     * drops the queue's reference to the payload.
     */
    public Object head() {
        Checks.checkState(this.count > 0);
        Object[] array = (Object[]) this.values;
        int index = this.head;
        Object element = array[index];
        array[index] = null;
        this.head = (index + 1) % array.length;
        --this.count;
        return element;
    }

    /**
     * Frees the ids created in mode 4; the buffer must not be bound after this.
     */
    public void release() {
        GLES20.glDeleteFramebuffers(1, (int[]) this.storage, 0);
        GLES20.glDeleteTextures(1, (int[]) this.values, 0);
    }

    public synchronized int getCount() {
        return this.count;
    }

    /**
     * Returns null when there are no key frames, when fewer than 2048 samples are drawn, or when
     * the trained refiner is not more accurate than the stored matte; the last two also set the
     * status text.
     */
    public MatteRefiner buildRefiner() throws Exception {
        int height = this.count;
        int width = this.head;

        ArrayList keyFrames = (ArrayList) this.storage;
        if (!keyFrames.isEmpty()) {
            TaggedHolder holder = new TaggedHolder(width, height);
            // From the uses below: tertiary counts samples per pixel, primary sums RGB per pixel,
            // and secondary marks pixels that got a sample.
            int[] keptCount = (int[]) holder.tertiary;
            float[] rgbAccumulatedSum = (float[]) holder.primary;

            int floatCount = width * height * 3;
            float[] frameRgb = new float[floatCount];

            // Accumulate the colour of confidently kept pixels over all key frames
            Iterator frames = keyFrames.iterator();
            while (frames.hasNext()) {
                KeyFrame keyFrame = (KeyFrame) frames.next();
                for (int i = 0; i < floatCount; i++) {
                    // Bytes become 0..1: 255 gives 1.0, and & 0xff stops negative bytes.
                    frameRgb[i] = (keyFrame.pixels[i] & 0xff) / 255.0F;
                }
                float[] weights = keyFrame.weights;
                int pixelCount = width * height;
                boolean[] mask = new boolean[pixelCount];
                for (int i = 0; i < pixelCount; i++) {
                    // Pixels weighted below 0.04 are passed to BitmapUtils.dilate with argument 2,
                    // and its result picks whose colour is summed.
                    mask[i] = weights[i] < 0.04F;
                }
                boolean[] keep = BitmapUtils.dilate(mask, width, height, 2);
                for (int i = 0; i < pixelCount; i++) {
                    if (keep[i]) {
                        int base = i * 3;
                        rgbAccumulatedSum[base] += frameRgb[base];
                        rgbAccumulatedSum[base + 1] += frameRgb[base + 1];
                        rgbAccumulatedSum[base + 2] += frameRgb[base + 2];
                        keptCount[i]++;
                    }
                }
            }

            // Average the sums and mark every pixel that got at least one sample
            int pixelCount = width * height;
            for (int i = 0; i < pixelCount; i++) {
                int kept = keptCount[i];
                if (kept != 0) {
                    int base = i * 3;
                    float divisor = kept;
                    // Three kept frames summing to 1.5 average to 0.5.
                    rgbAccumulatedSum[base] = rgbAccumulatedSum[base] / divisor;
                    rgbAccumulatedSum[base + 1] /= divisor;
                    rgbAccumulatedSum[base + 2] /= divisor;
                    ((boolean[]) holder.secondary)[i] = true;
                }
            }

            // Splits about 120000 samples over the frames: 7 frames allow 17142 each, and more
            // than 120000 frames still allow 1.
            int trainingPatchesPerFrame = Math.max(1, 120000 / keyFrames.size());
            // Each training sample has 26 descriptor floats.
            float[] trainingDescriptors = new float[keyFrames.size() * trainingPatchesPerFrame * 26];
            float[] trainingLabels = new float[keyFrames.size() * trainingPatchesPerFrame];
            float[] baselinePredictions = new float[keyFrames.size() * trainingPatchesPerFrame];

            BandFeatureExtractor extractor = new BandFeatureExtractor(width, height);
            // The fixed seed makes the sample choice repeat for the same key frames.
            Random rng = new Random(7L);

            // Draw a random subset of band pixels from each key frame as training samples
            Iterator samples = keyFrames.iterator();
            int totalKept = 0;
            while (samples.hasNext()) {
                KeyFrame keyFrame = (KeyFrame) samples.next();
                float[] frameDescriptors = keyFrame.features;
                for (int i = 0; i < floatCount; i++) {
                    frameRgb[i] = (keyFrame.pixels[i] & 0xff) / 255.0F;
                }
                // Returns how many candidates it found, which then sit in extractor.features and
                // extractor.indices.
                int patchCount = extractor.collect(frameRgb, frameDescriptors, holder);
                if (patchCount != 0) {
                    int[] rankedPositions = new int[patchCount];
                    for (int i = 0; i < patchCount; i++) {
                        rankedPositions[i] = i;
                    }
                    int patchesKept = Math.min(patchCount, trainingPatchesPerFrame);
                    for (int rank = 0; rank < patchesKept; rank++) {
                        // Partial Fisher-Yates shuffle: each rank takes a distinct remaining
                        // position, so no candidate is drawn twice.
                        int swapIndex = rng.nextInt(patchCount - rank) + rank;
                        int tmp = rankedPositions[rank];
                        rankedPositions[rank] = rankedPositions[swapIndex];
                        rankedPositions[swapIndex] = tmp;
                        int chosen = rankedPositions[rank];
                        java.lang.System.arraycopy(extractor.features, chosen * 26, trainingDescriptors, totalKept * 26, 26);
                        float[] weights = keyFrame.weights;
                        int featuresRow = extractor.indices[chosen];
                        // The label is the weight at the chosen pixel, and the baseline is the
                        // frame's features value there.
                        trainingLabels[totalKept] = weights[featuresRow];
                        baselinePredictions[totalKept] = frameDescriptors[featuresRow];
                        totalKept++;
                    }
                }
            }

            // Too few samples to train; the status gives the sample and frame counts.
            if (totalKept < 2048) {
                this.values = Registry.messageBuilder(totalKept, "band too small (", " px over ")
                        .append(keyFrames.size()).append(" keys)").toString();
                return null;
            }

            ExecutorService service = Executors.newFixedThreadPool(4);
            MultiRoleHolder weights = new MultiRoleHolder(service);
            long startNanos = java.lang.System.nanoTime();
            float[] refinedPredictions = new float[totalKept];
            try {
                weights.trainNetwork(totalKept, trainingDescriptors, trainingLabels);
                weights.parallelForward(totalKept, trainingDescriptors, refinedPredictions);
            } finally {
                // Runs even if training throws, so the four worker threads are always stopped.
                weights.first = null;
                service.shutdownNow();
            }

            double baselineError = 0.0;
            double refinedError = 0.0;
            for (int i = 0; i < totalKept; i++) {
                // Mean absolute errors of the stored values and of the network against the same
                // labels decide which is kept.
                baselineError += (double) Math.abs(baselinePredictions[i] - trainingLabels[i]);
                refinedError += (double) Math.abs(refinedPredictions[i] - trainingLabels[i]);
            }
            double sampleCount = totalKept;
            double meanBaseline = baselineError / sampleCount;
            double meanRefined = refinedError / sampleCount;
            // Covers training, the forward pass and the error sums.
            long elapsedMs = (java.lang.System.nanoTime() - startNanos) / 1000000L;
            String format = Messages.finish(new StringBuilder().append(keyFrames.size()).append(" keys, ").append(totalKept)
                    .append(" px, off the refiner %.4f -> %.4f, taught in "), elapsedMs, " ms");
            // Locale.ROOT keeps a decimal point in the two %.4f slots, which take the baseline and
            // refined errors.
            this.values = String.format(Locale.ROOT, format, Arrays.copyOf(new Object[] {meanBaseline, meanRefined}, 2));
            // Only keep the refiner when it beats the unrefined matte
            if (meanRefined < meanBaseline) {
                return new MatteRefiner(width, height, holder, weights);
            }
        }

        return null;
    }

    /**
     * Sets eight cells of the 3 by 3 block ending at (row, col), all except (row - 2, col), from
     * the eight bits of the character at index value, most significant bit first.
     */
    public void markNeighbors(int row, int col, int value) {
        this.setBit(row - 2, col - 2, value, 1);
        this.setBit(row - 2, col - 1, value, 2);
        this.setBit(row - 1, col - 2, value, 3);
        this.setBit(row - 1, col - 1, value, 4);
        this.setBit(row - 1, col, value, 5);
        this.setBit(row, col - 2, value, 6);
        this.setBit(row, col - 1, value, 7);
        this.setBit(row, col, value, 8);
    }
}
