/*
 * A single-method interface, so a lambda can serve as the listener.
 */
package unnamed;

/** Told when an audio encoder fails while it runs. */
public interface EncoderListener {
    void onEncoderFailure(Exception e);
}
