/*
 * Stand-in for androidx.media3's VideoCompositorSettings (media3-effect is not served): how a
 * compositor sizes its output and places each input sequence's frame at a time.
 */
package androidx.media3.effect;

import androidx.media3.common.util.Size;

import java.util.List;

/**
 * No DEFAULT constant is declared here, unlike the library's interface.
 */
public interface VideoCompositorSettings {
    Size getOutputSize(List<Size> inputSizes);

    OverlaySettings getOverlaySettings(int inputId, long presentationTimeUs);
}
