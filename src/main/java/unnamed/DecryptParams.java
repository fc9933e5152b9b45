/*
 * A mutable holder of per-sample encryption settings; clearBytes and encryptedBytes are parallel
 * arrays with one entry per sub-sample.
 */
package unnamed;

/**
 * How a sample is encrypted: sub-sample sizes (clear and encrypted bytes), key, IV, mode and the
 * encryption pattern (encrypted and clear blocks).
 */
public final class DecryptParams {
    public int subSampleCount;
    public int[] clearBytes;
    public int[] encryptedBytes;
    public byte[] key;
    public byte[] iv;
    public int mode;
    public int encryptedBlocks;
    public int clearBlocks;
}
