/*
 * Backpropagates one slice of a minibatch through a 26-32-32-1 network with ReLU hidden layers. It
 * reads weights from network.third and sums gradients into gradients[worker]. Each worker slices
 * the batch by worker * chunk from cursor.value, so workers touch separate rows and separate
 * accumulators.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * One worker's share of a training batch of MultiRoleHolder.trainNetwork (kind 7). The batch is
 * the shuffled rows order[start .. batchEnd), start being cursor.value; this worker takes chunk
 * rows of it and writes the binary cross-entropy gradient, averaged over the batch size, into its
 * own accumulator gradients[worker].
 */
public final class TrainingTask implements Callable {
    private final IntHolder cursor;
    private final int worker;
    private final int chunk;
    private final int batchEnd;
    private final float[][] gradients;
    private final MultiRoleHolder network;
    private final float[] features;
    private final float[] labels;
    private final int[] order;
    private final int batchSize;

    public TrainingTask(IntHolder cursor, int worker, int chunk, int batchEnd, float[][] gradients, MultiRoleHolder network,
            float[] features, float[] labels, int[] order, int batchSize) {
        this.cursor = cursor;
        this.worker = worker;
        this.chunk = chunk;
        this.batchEnd = batchEnd;
        this.gradients = gradients;
        this.network = network;
        this.features = features;
        this.labels = labels;
        this.order = order;
        this.batchSize = batchSize;
    }

    @Override
    public Object call() {
        float[] weights = (float[]) network.third;
        float[] grad = gradients[worker];
        // The accumulator is zeroed on every call, so it holds only this batch's share.
        java.util.Arrays.fill(grad, 0.0F);
        float[] h1 = new float[32];
        float[] h2 = new float[32];
        float[] dh1 = new float[32];
        // Example: chunk 8, worker 2 and cursor.value 64 cover rows 80..87, cut short at batchEnd.
        // A start at or past batchEnd leaves the gradient at zero.
        int start = cursor.value + worker * chunk;
        int end = Math.min(batchEnd, start + chunk);
        for (int i = start; i < end; i++) {
            int offset = order[i] * 26;
            float p = network.forward(features, offset, h1, h2);
            // p - label is the cross-entropy gradient at the logit. Dividing by batchSize, rather
            // than by this worker's row count, makes the workers' sums add up to the batch mean.
            float dLogit = (p - labels[order[i]]) / batchSize;
            // Parameter layout, as the indices use it: [0, 832) layer-1 weights with row j at j *
            // 26; [832, 864) layer-1 biases; [864, 1888) layer-2 weights with row u at 864 + u *
            // 32; [1888, 1920) layer-2 biases; [1920, 1952) output weights; 1952 output bias.
            grad[1952] += dLogit;
            java.util.Arrays.fill(dh1, 0.0F);
            for (int u = 0; u < 32; u++) {
                grad[1920 + u] += dLogit * h2[u];
                // ReLU: an inactive unit passes no gradient back to its inputs or bias.
                if (h2[u] <= 0.0F) {
                    continue;
                }
                float d2 = dLogit * weights[1920 + u];
                grad[1888 + u] += d2;
                int base = 864 + u * 32;
                for (int j = 0; j < 32; j++) {
                    grad[base + j] += d2 * h1[j];
                    dh1[j] += d2 * weights[base + j];
                }
            }
            for (int j = 0; j < 32; j++) {
                if (h1[j] <= 0.0F) {
                    continue;
                }
                grad[832 + j] += dh1[j];
                int base = j * 26;
                for (int k = 0; k < 26; k++) {
                    grad[base + k] += dh1[j] * features[offset + k];
                }
            }
        }
        return null;
    }
}
