/*
 * Stand-in for androidx.camera.video.Recorder (CameraX is not served): the audio state and cached
 * data its audio encoder callback reads, the muxer it starts once video has arrived, and audio
 * writes into it.
 */
package androidx.camera.video;

import android.media.MediaMuxer;

import androidx.camera.video.internal.encoder.EncodedData;
import androidx.camera.video.internal.encoder.OutputConfig;

import java.io.IOException;
import java.util.ArrayDeque;

public final class Recorder {
    /** audioState value of a recording without audio. */
    public static final int AUDIO_DISABLED = 3;

    public int audioState;
    public MediaMuxer muxer;
    public boolean recordingStopping;
    public final ArrayDeque<EncodedData> pendingAudio = new ArrayDeque<>();
    public EncodedData pendingFirstVideoData;
    public OutputConfig audioOutputConfig;
    public OutputConfig videoOutputConfig;
    public Throwable audioErrorCause;
    /** The recording in progress, the error waiting to be reported, and the status a normal end reports. */
    public RecordingRecord inProgressRecording;
    public Throwable pendingError;
    public int finishStatus;
    private int audioTrack = -1;
    private int videoTrack = -1;

    /** A recording in progress: where its file goes; finalized once it has ended, with its status. */
    public static final class RecordingRecord {
        public final String outputPath;
        public boolean finalized;
        public int finalStatus;

        public RecordingRecord(String outputPath) {
            this.outputPath = outputPath;
        }
    }

    /** Starts the muxer for recording and writes the cached first video data and audio into it. */
    public void startMuxer(RecordingRecord recording) {
        try {
            muxer = new MediaMuxer(recording.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create the muxer for " + recording.outputPath, e);
        }
        if (videoOutputConfig != null) {
            videoTrack = muxer.addTrack(videoOutputConfig.getMediaFormat());
        }
        if (audioOutputConfig != null) {
            audioTrack = muxer.addTrack(audioOutputConfig.getMediaFormat());
        }
        muxer.start();
        if (pendingFirstVideoData != null && videoTrack >= 0) {
            try (EncodedData video = pendingFirstVideoData) {
                muxer.writeSampleData(videoTrack, video.getByteBuffer(), video.getBufferInfo());
            }
            pendingFirstVideoData = null;
        }
        while (!pendingAudio.isEmpty()) {
            try (EncodedData audio = pendingAudio.poll()) {
                writeAudioData(audio, recording);
            }
        }
    }

    /**
     * Ends the recording in progress with the status (a VideoRecordEvent.Finalize error code): its
     * muxer is stopped and released, and it is finalized and no longer in progress.
     */
    public void finishRecording(int status) {
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                // nothing was written; the file stays unfinished
            }
            muxer.release();
            muxer = null;
        }
        if (inProgressRecording != null) {
            inProgressRecording.finalized = true;
            inProgressRecording.finalStatus = status;
            inProgressRecording = null;
        }
    }

    /** Writes one audio sample of recording; the caller closes it. */
    public void writeAudioData(EncodedData data, RecordingRecord recording) {
        // The recording argument is ignored and no byte count, duration or size limit is kept,
        // whereas CameraX's Recorder updates the recording's statistics and checks its file size
        // limit for each sample.
        if (muxer != null && audioTrack >= 0) {
            muxer.writeSampleData(audioTrack, data.getByteBuffer(), data.getBufferInfo());
        }
    }
}
