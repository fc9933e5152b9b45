/*
 * Stand-in for androidx.media3.transformer.ProgressHolder (media3-transformer is not served): the
 * holder that Transformer.getProgress fills with a percentage.
 */
package androidx.media3.transformer;

public final class ProgressHolder {
    public int progress;
}
