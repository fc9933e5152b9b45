/*
 * Holds the state that a recording thread and its controller share: running and paused flags, a
 * semaphore that wakes a paused thread, and the live recorder. It reports starts, encoder failures
 * and stops to the recorder listener.
 */
package unnamed;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One recording. Its thread (DispatchRunnable kind 14) reads the microphone into the encoder while
 * running, and waits on resumeSignal while paused.
 */
public final class AudioCapture implements EncoderListener {
    public final RecordConfig config;
    public final RecorderEvents listener;
    public final AtomicBoolean running = new AtomicBoolean();
    public final AtomicBoolean paused = new AtomicBoolean();
    public final Semaphore resumeSignal = new Semaphore(0);
    /** Set once pausing is possible for this recording; null leaves pause requests unheeded. */
    public Object pauseRequest;
    public AudioRecorderSession activeRecorder;

    public AudioCapture(RecordConfig config, RecorderEvents listener) {
        this.config = config;
        this.listener = listener;
    }

    public boolean isRunning() {
        return running.get();
    }

    /** Recording and encoding have begun. */
    public void onStarted() {
        // Stores the paused flag object itself rather than its current value, so later reads
        // through pauseRequest see every change.
        pauseRequest = paused;
        listener.stateSink.emit(RecorderState.RECORD);
    }

    @Override
    public void onEncoderFailure(Exception e) {
        listener.onError(e);
    }

    /** Stops and frees whichever of the two were made, then reports the stop. */
    public void release(AudioRecorderSession session, AudioEncoder encoder) {
        // Cleared first, so isRunning is already false while the recorder and encoder are torn
        // down.
        running.set(false);
        if (session != null) {
            try {
                session.audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            // release runs whether or not stop threw, so a recorder that never started is still
            // freed.
            session.audioRecord.release();
        }
        if (encoder != null) {
            encoder.release();
        }
        // STOP is emitted even when both arguments are null.
        listener.stateSink.emit(RecorderState.STOP);
    }
}
