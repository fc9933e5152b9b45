/*
 * Exposes the Google Play services client version constant used by image logging.
 */
package unnamed;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/** The Google Play services client version that ML Kit's image logging is built against. */
public final class ImageVersion {
    /**
     * This is read from GoogleApiAvailabilityLight when the class is set up.
     */
    public static final int VERSION = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    private ImageVersion() {
    }
}
