/*
 * One method, create, returning an Encoder for a format and track index; it may throw IOException.
 */
package unnamed;

import android.media.MediaFormat;

import java.io.IOException;

/**
 * Makes the output of an encoder stage for a format and a track index.
 */
public interface EncoderFactory {
    Encoder create(MediaFormat format, int trackIndex) throws IOException;
}
