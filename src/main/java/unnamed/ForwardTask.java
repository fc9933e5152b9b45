/*
 * Runs one band of a split forward pass. Each task normalises its own rows of 26 values and writes
 * one network output per row into the shared output array. The bands never overlap, so tasks can
 * run at once without locking the output.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * One chunk of MultiRoleHolder.parallelForward (kind 7): rows [worker * chunk, min(count,
 * (worker + 1) * chunk)) are normalised with the stored means and stds and run through the
 * network, one sigmoid output per row.
 */
public final class ForwardTask implements Callable {
    private final int worker;
    private final int chunk;
    private final int count;
    private final float[] input;
    private final MultiRoleHolder network;
    private final float[] output;

    public ForwardTask(int worker, int chunk, int count, float[] input, MultiRoleHolder network, float[] output) {
        this.worker = worker;
        this.chunk = chunk;
        this.count = count;
        this.input = input;
        this.network = network;
        this.output = output;
    }

    @Override
    public Object call() {
        float[] mean = (float[]) network.second;
        float[] std = (float[]) network.fourth;
        // Each task makes its own scratch arrays, so parallel tasks never share them, and reuses
        // them for every row of its band.
        float[] row = new float[26];
        float[] hiddenFirst = new float[32];
        float[] hiddenSecond = new float[32];
        // For example, chunk 100, count 250 and worker 2 give rows 200 to 249, and a worker whose
        // first row is past count does nothing.
        int end = Math.min(count, (worker + 1) * chunk);
        for (int r = worker * chunk; r < end; r++) {
            for (int i = 0; i < 26; i++) {
                row[i] = (input[r * 26 + i] - mean[i]) / std[i];
            }
            output[r] = network.forward(row, 0, hiddenFirst, hiddenSecond);
        }
        return null;
    }
}
