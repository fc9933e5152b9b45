/*
 * Runs a QueuedDecoder on its own named thread, calling decodeNext until it returns false; an
 * interruption during decoding is rethrown unchecked as IllegalStateException.
 */
package unnamed;

public final class DecoderThread extends Thread {

    public final QueuedDecoder decoder;

    public DecoderThread(QueuedDecoder decoder) {
        super("ExoPlayer:SimpleDecoder");
        this.decoder = decoder;
    }

    @Override
    public final void run() {
        QueuedDecoder decoder = this.decoder;
        try {
            // Keep decoding until the decoder reports that it has stopped
            while (decoder.decodeNext()) {}
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

}
