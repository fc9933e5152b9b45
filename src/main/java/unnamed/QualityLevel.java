/*
 * Declares four standard recording qualities as static VideoQualityProfile constants, each with a
 * quality number, a display name, and an unmodifiable list of frame sizes. SD and UHD list two
 * sizes each; HD and FHD list one.
 */
package unnamed;

import android.util.Size;

import java.util.Arrays;
import java.util.Collections;

/** A video recording quality; the constant ones carry a camcorder quality value and their sizes. */
public abstract class QualityLevel {
    public static final VideoQualityProfile SD = new VideoQualityProfile(4, "SD",
            Collections.unmodifiableList(Arrays.asList(new Size(720, 480), new Size(640, 480))));
    public static final VideoQualityProfile HD = new VideoQualityProfile(5, "HD",
            Collections.singletonList(new Size(1280, 720)));
    public static final VideoQualityProfile FHD = new VideoQualityProfile(6, "FHD",
            Collections.singletonList(new Size(1920, 1080)));
    public static final VideoQualityProfile UHD = new VideoQualityProfile(8, "UHD",
            Collections.unmodifiableList(Arrays.asList(new Size(3840, 2160), new Size(4096, 2160))));
}
