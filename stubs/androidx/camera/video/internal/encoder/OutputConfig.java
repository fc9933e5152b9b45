/*
 * Stand-in for androidx.camera.video.internal.encoder.OutputConfig (CameraX is not served): the
 * format an encoder produces.
 */
package androidx.camera.video.internal.encoder;

import android.media.MediaFormat;

public interface OutputConfig {
    MediaFormat getMediaFormat();
}
